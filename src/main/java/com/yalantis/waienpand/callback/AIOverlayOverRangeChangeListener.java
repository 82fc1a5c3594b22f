package com.yalantis.waienpand.callback;

/**
 * Called by {@link com.yalantis.waienpand.view.AIOverlayView} while the frame is dragged: the side
 * the finger pushes past the allowed area (1 left, 2 top, 3 right, 4 bottom), and 0 once it is back
 * inside or the finger is lifted.
 */
public interface AIOverlayOverRangeChangeListener {

    int OVER_RANGE_NONE = 0;
    int OVER_RANGE_LEFT = 1;
    int OVER_RANGE_TOP = 2;
    int OVER_RANGE_RIGHT = 3;
    int OVER_RANGE_BOTTOM = 4;

    void onTouchOverRangeUpdated(int overRangeType);
}
