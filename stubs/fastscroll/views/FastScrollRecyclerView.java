/* Stand-in for FastScroll (fastscroll.*, not served by the registry): only the members this project calls, written for it. */
package fastscroll.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fastscroll.interfaces.OnFastScrollStateChangeListener;

/**
 * A RecyclerView with a scroll thumb along its right edge; dragging the thumb jumps through the
 * list in proportion and reports start, progress and stop to the state listener.
 */
public class FastScrollRecyclerView extends RecyclerView {

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumb = new RectF();
    private final float thumbWidth;
    private final float thumbHeight;
    private final float touchWidth;
    private OnFastScrollStateChangeListener stateChangeListener;
    private boolean dragging;

    public FastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbWidth = dp(6);
        thumbHeight = dp(48);
        touchWidth = dp(32);
        thumbPaint.setColor(0x99000000);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnFastScrollStateChangeListener(OnFastScrollStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    private boolean scrollable() {
        return computeVerticalScrollRange() > getHeight();
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (!scrollable()) {
            return;
        }
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        float fraction = range <= 0 ? 0 : computeVerticalScrollOffset() / (float) range;
        float top = fraction * (getHeight() - thumbHeight);
        thumb.set(getWidth() - thumbWidth - dp(2), top, getWidth() - dp(2), top + thumbHeight);
        c.drawRoundRect(thumb, thumbWidth / 2, thumbWidth / 2, thumbPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollable() && e.getX() > getWidth() - touchWidth
                && e.getY() >= thumb.top - dp(8) && e.getY() <= thumb.bottom + dp(8)) {
            dragging = true;
            if (stateChangeListener != null) stateChangeListener.onFastScrollStart();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollToFraction(e.getY() / getHeight());
                if (stateChangeListener != null) stateChangeListener.onFastScrolling(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (stateChangeListener != null) {
                    stateChangeListener.onFastScrolling(false);
                    stateChangeListener.onFastScrollStop();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void scrollToFraction(float fraction) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        fraction = Math.max(0f, Math.min(1f, fraction));
        int pos = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        } else {
            scrollToPosition(pos);
        }
        invalidate();
    }
}
