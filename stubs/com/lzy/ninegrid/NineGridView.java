/* Stand-in for NineGridView (com.lzy.ninegrid, not served by the registry): only the members this project calls, written for it. */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid: one image takes two thirds of the width, four images make a 2x2
 * grid, otherwise three columns. Images are loaded through the ImageLoader set with
 * setImageLoader; a tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    private static ImageLoader mImageLoader;

    private static final int MAX_SIZE = 9;
    private final int gridSpacing;
    private int columnCount;
    private int rowCount;
    private int gridSize;
    private final List<ImageView> imageViews = new ArrayList<>();
    private List<ImageInfo> imageInfo = new ArrayList<>();
    private NineGridViewAdapter mAdapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> list = adapter.getImageInfo();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Images after the ninth are dropped with no mark, whereas NineGridView with its wrapper
        // cells shows a "+N" count on the last cell.
        int count = Math.min(list.size(), MAX_SIZE);
        if (count == 4) {
            rowCount = 2;
            columnCount = 2;
        } else {
            columnCount = count == 1 ? 1 : 3;
            rowCount = (count + columnCount - 1) / columnCount;
        }
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView iv = adapter.generateImageView(getContext());
            iv.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), NineGridView.this, index, mAdapter.getImageInfo()));
            imageViews.add(iv);
            addView(iv, generateDefaultLayoutParams());
            if (mImageLoader != null) {
                mImageLoader.onDisplayImage(getContext(), iv, list.get(i).getThumbnailUrl());
            }
        }
        imageInfo = list;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int total = width - getPaddingLeft() - getPaddingRight();
        if (!imageInfo.isEmpty() && total > 0) {
            // A single image here is a square two thirds of the width, whereas NineGridView sizes
            // it from its singleImageSize and singleImageRatio attributes.
            gridSize = imageInfo.size() == 1 ? total * 2 / 3 : (total - gridSpacing * 2) / 3;
            height = gridSize * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = (gridSize + gridSpacing) * column + getPaddingLeft();
            int top = (gridSize + gridSpacing) * row + getPaddingTop();
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
