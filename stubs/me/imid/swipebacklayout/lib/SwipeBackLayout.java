/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout, not served by the registry): only the members this project calls, written for it. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content; dragging it from a tracked edge past a third of the width (or a
 * fling) slides it out and finishes the activity, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    /**
     * Fixed in this stub; the library's threshold has the same 0.3 default but can be changed with
     * setScrollThresHold.
     */
    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mTrackingEdges = EDGE_LEFT;
    private int mDraggingEdge;
    private boolean mFinishing;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(mTrackingEdges);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mTrackingEdges = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Width in px of the edge strip where a drag may start. */
    public void setEdgeSize(int size) {
        // The library's own drag helper has a setter for the edge size, while this stub writes the
        // private mEdgeSize field of the androidx ViewDragHelper by reflection instead.
        try {
            java.lang.reflect.Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(mDragHelper, size);
        } catch (Exception ignored) {
            // keep ViewDragHelper's default edge size
        }
    }

    /** Moves the activity's content (the decor view's child) into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == decor) return;
        // Unlike the library, this stub does not give the moved content the theme's window
        // background, so while it slides it shows only whatever background the content itself has.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        try {
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) return false;
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mFinishing) {
            finishActivity();
        }
    }

    private void finishActivity() {
        mFinishing = false;
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mContentView && mDraggingEdge != 0;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if ((edgeFlags & mTrackingEdges) != 0) mDraggingEdge = edgeFlags;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if ((edgeFlags & mTrackingEdges) != 0) {
                mDraggingEdge = edgeFlags;
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return (mTrackingEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (mTrackingEdges & EDGE_BOTTOM) != 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if ((mDraggingEdge & EDGE_LEFT) != 0) return Math.min(child.getWidth(), Math.max(left, 0));
            if ((mDraggingEdge & EDGE_RIGHT) != 0) return Math.min(0, Math.max(left, -child.getWidth()));
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if ((mDraggingEdge & EDGE_BOTTOM) != 0) return Math.min(0, Math.max(top, -child.getHeight()));
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View child, float xvel, float yvel) {
            int width = child.getWidth();
            int height = child.getHeight();
            int left = 0;
            int top = 0;
            if ((mDraggingEdge & EDGE_LEFT) != 0) {
                if (xvel > 0 || child.getLeft() > width * FINISH_FRACTION) left = width;
            } else if ((mDraggingEdge & EDGE_RIGHT) != 0) {
                if (xvel < 0 || -child.getLeft() > width * FINISH_FRACTION) left = -width;
            } else if ((mDraggingEdge & EDGE_BOTTOM) != 0) {
                if (yvel < 0 || -child.getTop() > height * FINISH_FRACTION) top = -height;
            }
            mFinishing = left != 0 || top != 0;
            mDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                if (mFinishing) finishActivity();
                mDraggingEdge = 0;
            }
        }
    }
}
