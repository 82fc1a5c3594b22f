/*
 * Draws a vertical list of Pickers rows centred on the selected one and lets the user drag through
 * them; onTouchEvent turns finger movement into a pixel offset (mMoveLen) plus index changes, and
 * onDraw renders rows from that shared state. Row spacing, text sizes and the fade range all
 * derive from the measured height, so onMeasure must run before drawing or touching makes sense.
 * On release the offset is reset to zero, which snaps the list to the current row, and the
 * listener receives that row.
 */
package com.selnolin.lensunc.ui.views.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动选择器：选中项在中间放大显示，上下各项渐小渐淡；松手后对齐到最近一项并回调 onSelect
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    /**
     * Never null: setData swaps a null argument for an empty list, and drawing and touch handling
     * both return early when it is empty.
     */
    private List<Pickers> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the centre row; setData sets it to the middle (size / 2, so 0 for an
     * empty list).
     */
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize, mMinTextSize;
    private int mViewHeight, mViewWidth;
    private float mLastDownY;
    /**
     * Pixel offset of the whole list from its snapped position, positive when dragged down; kept
     * within about half a row of zero except at either end of the list.
     */
    private float mMoveLen = 0;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas == null ? new ArrayList<>() : datas;
        // Replacing the data does not reset mMoveLen, so any leftover drag offset carries over
        // until the next release or setSelected.
        mCurrentSelected = mDataList.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        // Out-of-range indexes are ignored and the selection stays as it was.
        if (selected < 0 || selected >= mDataList.size()) return;
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    public Pickers getSelected() {
        return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Sizes scale with the view height, e.g. a height of 700 gives 100px for the centre text
        // and 50px for the smallest.
        mMaxTextSize = mViewHeight / 7f;
        mMinTextSize = mMaxTextSize / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) return;
        // The centre row is drawn with position 0 and type 1, so its offset is just mMoveLen.
        drawData(canvas, 0, 1);
        // Rows above the centre are drawn until index 0 and rows below until the last item,
        // including ones that end up off screen.
        for (int i = 1; mCurrentSelected - i >= 0; i++) {
            drawData(canvas, i, -1);
        }
        for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
            drawData(canvas, i, 1);
        }
    }

    /**
     * position 为距中间项的行数，type -1 为上方，1 为下方
     */
    private void drawData(Canvas canvas, int position, int type) {
        // Distance from the vertical centre: one row step is 2.8 times the minimum size, and the
        // drag offset is added below and subtracted above, so both halves move the same way.
        float d = mMinTextSize * 2.8f * position + type * mMoveLen;
        // Rows fade and shrink over a quarter of the height; with height 700, a row 140px away
        // gets scale 1 - (140/175)^2 = 0.36, giving size 68 and alpha 143, while a row 280px away
        // gets 0, so size 50 and alpha 80.
        float scale = parabola(mViewHeight / 4f, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) (80 + 175 * scale));
        float y = mViewHeight / 2f + type * d;
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their mean moves the baseline until
        // the glyph box is centred on y.
        float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
        canvas.drawText(mDataList.get(mCurrentSelected + type * position).getShowConetnt(),
                mViewWidth / 2f, baseline, mPaint);
    }

    /**
     * Returns 1 at x = 0, falling to 0 at x = ±zero and clamped to 0 beyond that.
     */
    private float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) return false;
        // Same row step as drawData, so a selection change moves the list by exactly one drawn
        // row.
        float step = mMinTextSize * 2.8f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Stops a scrolling parent from taking over the gesture after it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastDownY is updated after each move, so each event adds only its own delta.
                mMoveLen += (event.getY() - mLastDownY);
                // 往下拖超过半行：选中上一项
                while (mMoveLen > step / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= step;
                }
                while (mMoveLen < -step / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += step;
                }
                mLastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping is immediate, with no animation, and the listener fires on every
                // release or cancel, even when nothing moved.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                break;
        }
        // The view consumes every event while it has data, so it keeps receiving the move and up
        // events.
        return true;
    }
}
