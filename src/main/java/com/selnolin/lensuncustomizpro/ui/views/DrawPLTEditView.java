/*
 * Draws groups of plotted points as polylines, scaled to millimetres on screen, with chosen groups
 * drawn in red. Callers pass the groups, a file type and the indices to highlight through
 * setIndex. onMeasure reads the bounds of the first group only, divides its extent by 40, treats
 * the result as millimetres and picks a scale (ratioHeight), a view size and centring offsets for
 * the current mode. onDraw then rotates or mirrors the canvas for the file type and draws every
 * group with that scale and those offsets. The scale and offsets are fields set only in onMeasure,
 * so drawing depends on a measure pass having run with the current list.
 */
package com.selnolin.lensuncustomizpro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DrawPLTEditView extends View {
    private Context context;

    /**
     * Target drawing height in pixels for mode 0. It comes from the pltMaxHeight attribute
     * (default 100) or from setPltMaxHeight, and is truncated to int when used.
     */
    private float pltMaxHeight;//PLT图最大高度
    /**
     * Chooses the sizing rule in onMeasure: 0 fixes the height, 4 fits to the measured height, and
     * any other value uses the screen-orientation rules.
     */
    private int mode;//测量模式
    private static final String TAG = "DrawPLTView";

    /**
     * setIndex stores the caller's list itself, so later changes to it show on the next draw. Only
     * the first group's bounds feed the sizing.
     */
    public List<PLTPointGroup> pltPointGroupList = new ArrayList<>();
    private int minX, minY;
    /**
     * Scale applied to the millimetre coordinates in onDraw. It stays 1 until onMeasure sets it
     * with a non-empty list.
     */
    private float ratioHeight = 1;//缩放比例
    private Paint paint = new Paint();  //画笔
    /**
     * Pixel offsets that centre the scaled drawing in the view. They are negative when the drawing
     * is larger than the view.
     */
    private float offerX, offerY;//偏移量
    private int fileType;//文件类型


    /**
     * Indices into pltPointGroupList that are drawn in red; each setIndex call replaces the whole
     * set.
     */
    private List<Integer> integerList = new ArrayList<>();

    public DrawPLTEditView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Reads pltMaxHeight and mode from the DrawPLTView styleable; the one-argument constructor
     * passes null attributes, so both defaults apply.
     */
    public DrawPLTEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawPLTView);
        pltMaxHeight = a.getDimension(R.styleable.DrawPLTView_pltMaxHeight, 100f);
        mode = a.getInt(R.styleable.DrawPLTView_mode, 0);
        a.recycle();

    }

    /**
     * Only stores the value; it takes effect at the next measure pass, which this setter does not
     * request.
     */
    public void setPltMaxHeight(float pltMaxHeight) {
        this.pltMaxHeight = pltMaxHeight;
    }

    /**
     * 只更新高亮显示的分组索引
     *
     * @param fileType
     * @param indexList
     */
    public void setIndex(int fileType, List<Integer> indexList) {
        // The groups are unchanged, so the size, scale and offsets stay valid and only a redraw is
        // requested.
        this.fileType = fileType;
        integerList.clear();
        integerList.addAll(indexList);
        invalidate();
    }

    /**
     * Replaces the groups and requests a layout as well as a redraw, so onMeasure recomputes the
     * bounds, scale and offsets for the new list.
     */
    public void setIndex(int fileType, List<PLTPointGroup> pltPointGroupList, List<Integer> indexList) {
        this.fileType = fileType;
        this.pltPointGroupList = pltPointGroupList;
        integerList.clear();
        integerList.addAll(indexList);
        requestLayout();
        invalidate();
    }

    /**
     * Requests only a redraw, so a new list is drawn with the scale and offsets of the last
     * measure pass until a layout runs.
     */
    public void setIndex(int fileType, List<PLTPointGroup> pltPointGroupList, int index) {
        this.fileType = fileType;
        this.pltPointGroupList = pltPointGroupList;
        integerList.clear();
        integerList.add(index);
        invalidate();
    }

    int maxXLength, maxYLength;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size measured here is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;


        // With an empty list this branch is skipped and the view measures 0 by 0.
        int size = pltPointGroupList.size();
        if (size > 0) {
            //获取x的最大值和y轴最大值
            maxXLength = pltPointGroupList.get(0).maxXLength;
            maxYLength = pltPointGroupList.get(0).maxYLength;

            //获取x轴的最小值和y轴的最小值
            minX = pltPointGroupList.get(0).minX;
            minY = pltPointGroupList.get(0).minY;

            float imgViewWidth, imgViewHeight;

            // For file type 3, imgViewWidth comes from the X extent and imgViewHeight from the Y
            // extent; every other type swaps them.
            if (fileType == 3) {
                // Dividing by 40 and casting truncates before the mm conversion, so an extent of
                // 4079 gives 101 mm. An extent under 40 counts as 1 mm, so the ratio stays finite.
                imgViewWidth = getApplyDimension(Math.max(1, (int) (maxXLength / 40f)));
                imgViewHeight = getApplyDimension(Math.max(1, (int) (maxYLength / 40f)));

            } else {
                imgViewHeight = getApplyDimension(Math.max(1, (int) (maxXLength / 40f)));
                imgViewWidth = getApplyDimension(Math.max(1, (int) (maxYLength / 40f)));
            }

            if (mode == 0) {//模式0：高度为固定高度，宽度按比例缩放
                int reqHeight = (int) pltMaxHeight;
                // The ratio is cut to two decimals and then lowered by 0.01: 300 px over 128 px
                // gives 2.34375, then 2.34, then a ratioHeight of 2.33.
                float ratio = reqHeight * 1.0f / imgViewWidth;
                ratio = decimalFloatDouble(ratio);

                this.ratioHeight = ratio - 0.01f;

                // The size uses ratio while drawing uses the smaller ratioHeight, plus 5dp on each
                // axis, so the offsets below split that spare space on both sides.
                width = (int) (imgViewHeight * ratio) + ScreenUtils.dip2px(context, 5);
                height = reqHeight + ScreenUtils.dip2px(context, 5);

                // Each offset is half the gap between the view size and the scaled extent on that
                // axis; a width of 320 and a scaled extent of 300 give an offset of 10 px.
                if (fileType == 3) {
                    offerX = (width - imgViewWidth * ratioHeight) / 2;
                    offerY = (height - imgViewHeight * ratioHeight) / 2;
                } else {
                    offerX = (width - imgViewHeight * ratioHeight) / 2;
                    offerY = (height - imgViewWidth * ratioHeight) / 2;
                }

            } else if (mode == 4) {//模式4：按测量高度缩放

                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);

                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);

                // Fits imgViewWidth into the measured height less 100dp above and below, lowered
                // by 0.02. The view size ignores the spec: screen width less 25dp per side, with
                // the height 80dp more than the width.
                float ratio = (heightSize - ScreenUtils.dip2px(context, 100) * 2) * 1.0f / imgViewWidth;
                ratio = decimalFloatDouble(ratio);
                ratioHeight = ratio - 0.02f;

                width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 25) * 2;
                float relHeight = width + ScreenUtils.dip2px(context, 80);

                height = (int) relHeight;

                if (fileType == 3) {
                    offerX = (width - imgViewWidth * ratioHeight) / 2;
                    offerY = (height - imgViewHeight * ratioHeight) / 2;

                } else {
                    offerX = (width - imgViewHeight * ratioHeight) / 2;
                    offerY = (height - imgViewWidth * ratioHeight) / 2;
                }

            } else {//否则为默认模式


                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏手机
                    // On a portrait screen, when the X extent is larger and the type is not 3, the
                    // X-derived imgViewHeight is fitted into the screen width less 26dp and 32dp
                    // per side.
                    if (maxXLength > maxYLength && fileType != 3) {

                        float ratio = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 26) * 2
                                - ScreenUtils.dip2px(context, 32) * 2) * 1.0f / imgViewHeight;
                        ratio = decimalFloatDouble(ratio);
                        ratioHeight = ratio - 0.01f;

                        width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 25) * 2;
                        height = ScreenUtils.dip2px(context, 20) + width;


                        width = width + ScreenUtils.dip2px(context, 5);
                        height = height + ScreenUtils.dip2px(context, 5);
                    } else {
                        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

                        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

                        // Otherwise imgViewWidth is fitted into the measured height less 50dp per
                        // side.
                        float ratio = (heightSize - ScreenUtils.dip2px(context, 50) * 2) * 1.0f / imgViewWidth;
                        ratio = decimalFloatDouble(ratio);
                        ratioHeight = ratio - 0.02f;

                        width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 25) * 2;
                        height = width + ScreenUtils.dip2px(context, 80);

                        width = width + ScreenUtils.dip2px(context, 5);
                        height = height + ScreenUtils.dip2px(context, 5);
                    }

                } else if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {//横屏手机
                    if (maxXLength > maxYLength && fileType != 3) {

                        float ratio = (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 130)
                                - ScreenUtils.dip2px(context, 30) - ScreenUtils.dip2px(context, 40)
                                - ScreenUtils.dip2px(context, 40)) * 1.0f / imgViewHeight;
                        ratio = decimalFloatDouble(ratio);
                        ratioHeight = ratio - 0.01f;

                        width = ScreenUtils.getScreenHeight(context);
                        height = ScreenUtils.getScreenHeight(context);

                    } else {
                        float ratio = (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 130)
                                - ScreenUtils.dip2px(context, 30) - ScreenUtils.dip2px(context, 40)) * 1.0f / imgViewWidth;
                        ratio = decimalFloatDouble(ratio);
                        ratioHeight = ratio - 0.02f;

                        width = ScreenUtils.getScreenHeight(context);
                        height = ScreenUtils.getScreenHeight(context);
                    }
                }


                if (fileType == 3) {
                    offerX = (width - imgViewWidth * ratioHeight) / 2;
                    offerY = (height - imgViewHeight * ratioHeight) / 2;

                } else {
                    offerX = (width - imgViewHeight * ratioHeight) / 2;
                    offerY = (height - imgViewWidth * ratioHeight) / 2;
                }
            }

            Log.e(TAG, "onMeasure: " + ScreenUtils.px2dip(context, width) + "--" + ScreenUtils.px2dip(context, height));
            Log.e(TAG, "onMeasure2: " + ScreenUtils.px2dip(context, imgViewHeight) + "--"
                    + ScreenUtils.px2dip(context, imgViewWidth));


        }

        // The computed size is set without being resolved against the parent's measure specs.
        setMeasuredDimension(width, height);
    }


    /**
     * Cuts the value to two decimals toward zero: 2.379 gives 2.37 and -1.239 gives -1.23.
     * BigDecimal.valueOf reads the double's decimal string, so a float 2.34 widened to
     * 2.3399999141693115 comes out as 2.33.
     */
    public float decimalFloatDouble(double value) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.DOWN);
        return bigDecimal.floatValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas transforms compose so the one set last acts on the points first. For type 3,
        // points are turned -90 degrees about the centre and then mirrored left to right. Type 0
        // turns the drawing 180 degrees, type 1 mirrors it top to bottom, and any other value
        // leaves it unchanged.
        switch (fileType) {
            case 0:
                canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
                break;

            case 1:
                canvas.scale(1, -1, getWidth(), getHeight() / 2f);
                break;

            case 2:

                break;

            case 3:
                canvas.scale(-1, 1, getWidth() / 2f, getHeight());
                canvas.rotate(-90f, getWidth() / 2f, getHeight() / 2f);
                break;
        }

        for (int i = 0; i < pltPointGroupList.size(); i++) {

            PLTPointGroup group = pltPointGroupList.get(i);

            // contains boxes i to an Integer, so stored indices match by value.
            if (integerList.contains(i)) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.BLACK);
            }

            // Each group is its own polyline: a group with fewer than two points draws nothing,
            // and no line joins one group to the next.
            for (int j = 0; j < group.pltPointList.size() - 1; j++) {

                PLTPoint point = group.pltPointList.get(j);

                int x = point.x;
                int y = point.y;

                PLTPoint nextPoint = group.pltPointList.get(j + 1);

                int x2 = nextPoint.x;
                int y2 = nextPoint.y;

                // Each coordinate is shifted by the first group's minimum, divided by 40 into
                // millimetres, scaled by ratioHeight and converted to pixels. For example, x 1240
                // with minX 40 and ratio 2.33 gives 69.9 mm before conversion.
                float startX = getApplyDimension((float) (x - minX) / 40f * ratioHeight);
                float startY = getApplyDimension((float) (y - minY) / 40f * ratioHeight);
                float stopX = getApplyDimension((float) (x2 - minX) / 40f * ratioHeight);
                float stopY = getApplyDimension((float) (y2 - minY) / 40f * ratioHeight);

                canvas.drawLine(startX + offerX, startY + offerY, stopX + offerX, stopY + offerY, paint);
            }
        }
    }

    /**
     * @param px 毫米值
     * @return 根据手机的分辨率 从 mm(毫米) 的单位 转成为 px(像素)
     */
    private float getApplyDimension(float px) {
        // Converts a millimetre value using the display's horizontal dpi, about xdpi / 25.4 pixels
        // per millimetre; at 400 dpi, 10 mm is about 157 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, px, context.getResources().getDisplayMetrics());
    }
}
