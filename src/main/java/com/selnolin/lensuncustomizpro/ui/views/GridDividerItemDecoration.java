/*
 * RecyclerView decoration that puts equal gaps between grid cells but none on the outer edges.
 * getItemOffsets splits each horizontal gap across the columns and adds a top gap to every row
 * after the first. onDraw fills those gaps with the colour only when a non-zero colour was given.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间留 spacing 像素（最外侧不留），color 不为 0 时用该颜色填充间隙
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint;

    public GridDividerItemDecoration(int spacing, int color) {
        this.spacing = spacing;
        // A colour of 0 leaves paint null, and onDraw then paints nothing.
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        // Any other layout manager is handled as a single column.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Assumes each item takes exactly one span.
        int column = position % spanCount;
        // 每个格子分担的间距，使各列宽度相同
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Items in the first row (position below spanCount) get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Bounds that include the margins and the insets from getItemOffsets; the four rects
            // below cover the band between these bounds and the child's own edges.
            parent.getDecoratedBoundsWithMargins(child, offsets);
            // 画出子项四周装饰区域
            c.drawRect(offsets.left, offsets.top, offsets.right, child.getTop(), paint);
            c.drawRect(offsets.left, child.getBottom(), offsets.right, offsets.bottom, paint);
            c.drawRect(offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), offsets.right, child.getBottom(), paint);
        }
    }
}
