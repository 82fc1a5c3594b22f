/*
 * Draws PLT point groups scaled into the view, keeping their aspect ratio and centring them.
 * setPltPointGroupList stores the groups, computes one bounding box over every point of every
 * group, and asks for a redraw. onDraw then maps each point through one shared scale and offset,
 * so all groups keep their relative positions. Each non-empty group is drawn as an open polyline,
 * black when isBorder is set and red otherwise.
 */
package com.selnolin.lensuncustomizpro.ui.activity.testplt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 PLT 图形按比例缩放到控件内居中绘制（保持宽高比，四周留 20px 边距）。外框为黑色，其余图形为红色。
 */
public class DrawPLTPathView extends View {

    /**
     * Gap in pixels kept clear on each side; onDraw subtracts it twice from the width and the
     * height.
     */
    private static final float MARGIN = 20f;

    private List<PLTPointGroup> pltPointGroupList = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Bounding box of all points, shared by setPltPointGroupList (which writes it) and onDraw
     * (which reads it).
     */
    private int minX, minY, maxX, maxY;

    public DrawPLTPathView(Context context) {
        this(context, null);
    }

    public DrawPLTPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(2f);
        pathPaint.setColor(Color.RED);
        setBackgroundColor(Color.WHITE);
    }

    public void setPltPointGroupList(List<PLTPointGroup> list) {
        // A null list is stored as an empty list, so onDraw can call isEmpty without a null check.
        this.pltPointGroupList = list == null ? new ArrayList<PLTPointGroup>() : list;
        // The first point seeds all four bounds; comparing against field values left over from an
        // earlier list would give a wrong box.
        boolean first = true;
        for (PLTPointGroup group : pltPointGroupList) {
            if (group.pltPointList == null) continue;
            for (PLTPoint point : group.pltPointList) {
                if (first) {
                    minX = maxX = point.x;
                    minY = maxY = point.y;
                    first = false;
                } else {
                    minX = Math.min(minX, point.x);
                    minY = Math.min(minY, point.y);
                    maxX = Math.max(maxX, point.x);
                    maxY = Math.max(maxY, point.y);
                }
            }
        }
        // Requests a redraw so the new groups and bounds are used on the next onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a non-empty list has been set.
        if (pltPointGroupList.isEmpty()) {
            return;
        }
        float availableWidth = getWidth() - 2 * MARGIN;
        float availableHeight = getHeight() - 2 * MARGIN;
        // Clamped to at least 1, so points that all share one x (or one y) do not cause a division
        // by zero in the scale.
        float dataWidth = Math.max(1, maxX - minX);
        float dataHeight = Math.max(1, maxY - minY);
        // The smaller ratio makes the whole box fit on both axes; e.g. in a 440x240 view the free
        // area is 400x200, and a 1000x1000 box gives min(0.4, 0.2) = 0.2.
        float scale = Math.min(availableWidth / dataWidth, availableHeight / dataHeight);
        // Centres the scaled box in the free area; with the numbers above, offsetX = 20 + (400 -
        // 200) / 2 = 120 and offsetY = 20 + (200 - 200) / 2 = 20.
        float offsetX = MARGIN + (availableWidth - dataWidth * scale) / 2f;
        float offsetY = MARGIN + (availableHeight - dataHeight * scale) / 2f;
        for (PLTPointGroup group : pltPointGroupList) {
            if (group.pltPointList == null || group.pltPointList.isEmpty()) continue;
            path.reset();
            for (int i = 0; i < group.pltPointList.size(); i++) {
                PLTPoint point = group.pltPointList.get(i);
                // Data y is mapped to canvas y as it is, with y growing downward; with the numbers
                // above and minX = minY = 0, point (500, 500) lands at (220, 120).
                float x = offsetX + (point.x - minX) * scale;
                float y = offsetY + (point.y - minY) * scale;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            // The shared Path is reset at the start of each group, so each group becomes its own
            // polyline and is never joined to the previous one.
            canvas.drawPath(path, group.isBorder ? borderPaint : pathPaint);
        }
    }
}
