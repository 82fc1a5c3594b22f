package com.yalantis.waienpand.callback;

import android.graphics.RectF;

/**
 * Called by {@link com.yalantis.waienpand.view.AIOverlayView} when the user lets go of the frame
 * after dragging it.
 */
public interface AIOverlayViewTouchChangeListener {

    void onTouchCropRectUpdated(RectF cropRect);
}
