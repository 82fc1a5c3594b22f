/*
 * Turns a raw MotionEvent stream into drag, fling and pinch-scale callbacks. Every event first
 * goes to an internal ScaleGestureDetector, then through a switch that follows one active pointer.
 * Movement counts as a drag only once it passes the system touch slop, and drags are not reported
 * while a pinch is in progress. On release, a velocity check decides whether to report a fling.
 * Callers must feed every touch event, from ACTION_DOWN on, through onTouchEvent, because the
 * velocity tracker is created on ACTION_DOWN.
 */
package com.selnolin.lensunc.diy.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 拖动 / 双指缩放 / 快速滑动手势识别，回调给 OnGestureListener
 */
public class VersionedGestureDetector {

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    private final OnGestureListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    /**
     * System touch slop in pixels. Movement below it does not start a drag.
     */
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    /**
     * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Position of the active pointer at the last accepted move. Each drag delta is measured from
     * here, so before dragging starts the delta grows from the down point.
     */
    private float mLastTouchX, mLastTouchY;
    private boolean mIsDragging;
    /**
     * Id of the finger being followed. -1 means none, and the getActive helpers then fall back to
     * pointer index 0.
     */
    private int mActivePointerId = -1;

    public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {
        return new VersionedGestureDetector(context, listener);
    }

    private VersionedGestureDetector(Context context, OnGestureListener listener) {
        mListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // A NaN or infinite factor is never passed to the listener. Returning false makes
                // the detector keep measuring from the previous span.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) return false;
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * True during a pinch, the period in which onDrag is held back.
     */
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    private float getActiveX(MotionEvent ev) {
        // findPointerIndex gives -1 when the id is not in this event, for example after the reset
        // to -1. Index 0 is used instead.
        int index = ev.findPointerIndex(mActivePointerId);
        return ev.getX(index < 0 ? 0 : index);
    }

    private float getActiveY(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        return ev.getY(index < 0 ? 0 : index);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees each event before the switch, so isInProgress below already
        // reflects this event.
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - mLastTouchX, dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Example with a 16 px slop: a move of dx 10, dy 12 is about 15.6 px and does
                    // not start a drag. At dx 12, dy 12 (about 17 px) dragging starts, and that
                    // whole delta goes to onDrag.
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (mIsDragging) {
                    // During a pinch the last position still advances, so the drag resumes from
                    // the current spot instead of jumping when the pinch ends.
                    if (!mScaleDetector.isInProgress()) mListener.onDrag(dx, dy);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    if (mVelocityTracker != null) mVelocityTracker.addMovement(ev);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // 抬起的是当前手指时换成另一根手指
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // With the active finger lifted, the other one is taken: index 1 if index 0
                    // lifted, otherwise index 0.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    // Resetting the last position to the new finger stops the next drag delta from
                    // jumping by the distance between the two fingers.
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mVelocityTracker.addMovement(ev);
                    // A unit of 1000 gives velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
                    // A release counts as a fling only if either axis reaches the system minimum
                    // fling velocity.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // Velocities are negated before being passed on, so a swipe to the right
                        // arrives as a negative velocityX.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so both ending paths clear the active pointer
                // and release the tracker. mIsDragging is only reset on the next ACTION_DOWN.
                mActivePointerId = -1;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        // Returns true for every event, so a caller that forwards this value claims the whole
        // gesture.
        return true;
    }
}
