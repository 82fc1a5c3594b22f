package com.yalantis.waienpand.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yalantis.waienpand.R;

/**
 * Holder of the AI expand image view and the frame drawn over it. Both fill this view, so their
 * coordinates are the same. When an image is laid out, the frame starts on the rect the image
 * view computed for it.
 */
public class AIUCropView extends FrameLayout {

    private final AIGestureAICropImageView mGestureCropImageView;
    private final AIOverlayView mViewOverlay;

    public AIUCropView(Context context) {
        this(context, null);
    }

    public AIUCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIUCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureCropImageView = new AIGestureAICropImageView(context);
        mGestureCropImageView.setId(R.id.image_view_crop);
        mViewOverlay = new AIOverlayView(context);
        mViewOverlay.setId(R.id.view_overlay);
        addView(mGestureCropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureCropImageView.setCropBoundsChangeListener(new AIGestureAICropImageView.CropBoundsChangeListener() {
            @Override
            public void onCropBoundsChanged(RectF cropRect) {
                mViewOverlay.setupCropBounds(cropRect);
            }
        });
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @NonNull
    public AIGestureAICropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    @NonNull
    public AIOverlayView getOverlayView() {
        return mViewOverlay;
    }
}
