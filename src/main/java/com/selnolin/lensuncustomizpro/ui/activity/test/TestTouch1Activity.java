/*
 * Covers the screen with 80-pixel cells that start red and turns each cell white once a touch
 * lands in it, so the whole panel can be checked by touch. onCreate sizes the grid from the
 * display's real size and marks every cell as untouched in mInArr. DrawCanvas stores the last
 * touch point and invalidates; onDraw then maps that point to a cell, clears the cell, and
 * repaints all cells with green left and bottom edges. Despite their names, mRow counts cells
 * across the width (indexed by x) and mCol counts cells down the height (indexed by y).
 */
package com.selnolin.lensuncustomizpro.ui.activity.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.selnolin.lensuncustomizpro.base.BaseBActivity;

/**
 * 触摸屏测试：触摸过的格子变白
 */

public class TestTouch1Activity extends BaseBActivity {
    private final static String TAG = "TestTouch1Activity";
    private int mScreenWidth;
    private int mScreenHeight;
    private int mCounterWidth;
    private int curRow;
    private int curCol;
    private int mRow;
    private int mCol;
    private int mSelCol;
    private int mSelRow;
    private int[][] mInArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideControlLayout();
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getRealSize(outPoint);
        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;
        Log.e("LCD", "screen width : " + mScreenWidth + " // screen height : " + mScreenHeight);
        mCounterWidth = 80;
        // Integer division drops leftover pixels. On a 1080 x 1920 display, 13 cells fit across
        // and 24 fit down, so a 40-pixel strip on the right is never painted.
        mRow = mScreenWidth / mCounterWidth;
        mCol = mScreenHeight / mCounterWidth;
        Log.e("LCD", "onCreate: " + mRow + "--" + mCol);
        mInArr = new int[mRow][mCol];
        for (curCol = 0; curCol < mCol; ++curCol) {
            for (curRow = 0; curRow < mRow; ++curRow) {
                // 1 means not yet touched, and onDraw sets a touched cell to 0.
                mInArr[curRow][curCol] = 1;
            }
        }

        setContentView(new DrawCanvas(this));
    }

    public class DrawCanvas extends View {
        private float mGetX;
        private float mGetY;
        private Paint mPaint = new Paint();

        public DrawCanvas(Context context) {
            super(context);
        }

        public boolean onTouchEvent(MotionEvent event) {
            mGetX = event.getX();
            mGetY = event.getY();
            invalidate();
            return true;
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Finds the first boundary past the touch. For y = 130, curCol 2 (160) is the first
            // value with y < curCol*80, so mSelCol becomes 1. If no boundary exceeds y, mSelCol
            // keeps its previous value and the earlier cell stays selected.
            for (curCol = 0; curCol < mCol + 1; ++curCol) {
                if (mGetY < curCol * mCounterWidth) {
                    Log.e("LCD", "select colume : " + curCol);
                    mSelCol = curCol - 1;
                    if (mSelCol < 0) {
                        mSelCol = 0;
                    }
                    break;
                }
            }

            for (curRow = 0; curRow < mRow + 1; ++curRow) {
                if (mGetX < curRow * mCounterWidth) {
                    Log.e("LCD", "select row : " + curRow);
                    mSelRow = curRow - 1;
                    if (mSelRow < 0) {
                        mSelRow = 0;
                    }
                    break;
                }
            }

            // A y of exactly 0 marks nothing; that is also the state before any touch, so the
            // first draw leaves all cells red.
            if (mGetY != 0) {
                mInArr[mSelRow][mSelCol] = 0;
            }

            // Every cell is repainted on each draw; the fill stops one pixel short of the cell
            // edge so the green left and bottom lines stay visible.
            for (curCol = 0; curCol < mCol; ++curCol) {
                for (curRow = 0; curRow < mRow; ++curRow) {
                    Log.i("P", "c : " + curCol + " r : " + curRow + "value : " + mInArr[curRow][curCol]);
                    if (mInArr[curRow][curCol] == 1) {
                        mPaint.setColor(Color.RED);
                        canvas.drawRect(curRow * mCounterWidth, curCol * mCounterWidth, curRow * mCounterWidth + mCounterWidth - 1, curCol * mCounterWidth + mCounterWidth - 1, mPaint);
                        mPaint.setColor(Color.GREEN);
                        canvas.drawLine(curRow * mCounterWidth, curCol * mCounterWidth, curRow * mCounterWidth, curCol * mCounterWidth + mCounterWidth, mPaint); /** 左线 */
                        canvas.drawLine(curRow * mCounterWidth, curCol * mCounterWidth + mCounterWidth, curRow * mCounterWidth + mCounterWidth, curCol * mCounterWidth + mCounterWidth, mPaint); /** 底线 */
                    } else {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawRect(curRow * mCounterWidth, curCol * mCounterWidth, curRow * mCounterWidth + mCounterWidth - 1, curCol * mCounterWidth + mCounterWidth - 1, mPaint);
                        mPaint.setColor(Color.GREEN);
                        canvas.drawLine(curRow * mCounterWidth, curCol * mCounterWidth, curRow * mCounterWidth, curCol * mCounterWidth + mCounterWidth, mPaint); /** 左线 */
                        canvas.drawLine(curRow * mCounterWidth, curCol * mCounterWidth + mCounterWidth, curRow * mCounterWidth + mCounterWidth, curCol * mCounterWidth + mCounterWidth, mPaint); /** 底线 */
                    }
                }
            }
        }

    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
