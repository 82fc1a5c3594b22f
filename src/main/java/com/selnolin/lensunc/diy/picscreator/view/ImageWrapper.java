/*
 * Holds the placement state of one bitmap laid on an editing canvas: its centre, separate
 * horizontal and vertical scale factors, a rotation angle and flip flags. onDraw turns that state
 * into a matrix that translates, then scales and rotates about the centre. After drawing, it
 * recomputes the four rotated corner points, which isContainsTouchPoint uses for hit testing. The
 * colour-change methods each install a colour filter on the shared paint, and deepCopy duplicates
 * the whole state for a second, independent item.
 */
package com.selnolin.lensunc.diy.picscreator.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.selnolin.lensunc.utils.LogUtil;

import java.util.Random;

/**
 * 图片的相关属性
 */
public class ImageWrapper {

    public String id; // 图片/text文字或者贴图 素材的唯一id
    public String gid;
    public String gName;

    /**
     * Spans the bitmap in its own pixel coordinates, (0,0) to (width,height). Because it is drawn
     * after the matrix is applied, the border follows the image's scale and rotation.
     */
    public RectF borderRect; // 图片的矫正位置以及图片的高与宽~~

    /**
     * The same paint strokes the border and draws the bitmap, so a colour filter set on it affects
     * both.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float angle; // 图片的当前角度

    /**
     * The unscaled bitmap size. Multiplying it by scale or scale2 gives the on-screen extent; for
     * example, 400 px at 0.25 gives 100 px.
     */
    public float displayXSize;
    public float displayYSize;

    public boolean isChecked;// 图片是否处于激活状态，激活状态下会有边框
    public Bitmap mDrawBitmap = null;// 需要被绘制的图片

    // 可以操作的矩阵
    public Matrix matrix = new Matrix();

    /**
     * scale applies along x and scale2 along y. Both begin at a quarter size, and reset puts them
     * back there.
     */
    public float scale = 0.25F;
    public float scale2 = 0.25F;

    // 附加一下图片的其他属性
    public String imageUrl;
    public String category;

    public PointF mCenterPoint; // 需要编辑图片的中心点
    public PointF mLTPoint;
    public PointF mRTPoint;
    public PointF mLBPoint;
    public PointF mRBPoint;

    public PointF mPreMovePointF = new PointF(); // 记录前一次触屏时候的坐标
    public PointF mCurMovePointF = new PointF(); // 记录当前触屏时候的坐标

    /**
     * Text for text stickers. It is only stored and returned here and plays no part in drawing.
     */
    private String currentText = "";

    // 针对文本贴图做的一些处理
    public boolean isSticker = false;
    /**
     * 蒙版渐变贴图
     */
    public boolean isMaskTrans = false;
    /**
     * 蒙版，非普通贴图
     */
    public boolean isMask = false;

    /**
     * 是否可以关闭
     */
    public boolean isCanClose = false;

    // 是否纵向或者横向翻转图，默认状态是一个
    public int isScaleH = 1;
    /**
     * Each is +1 or -1, and the sign flips on every onScaleH or onScaleV call.
     */
    public int isScaleV = 1;

    // 最小缩放的比例
    public float minScale = 0.01f;
    /**
     * These lower bounds are enforced only by onScale. The 3 % steps, the flips and
     * scaleHorizontal/scaleVertical can go below them.
     */
    public float minScale2 = 0.01f;

    // 记录第一次添加图片的时候的位置
    public float firstX;
    public float firstY;

    // 图片是否是小贴图
    public boolean isSmallProduct=false;


    public ImageWrapper() {
    }

    public ImageWrapper(String id,float x, float y, Bitmap bitmap, boolean isMaskTrans, boolean isMask , boolean isCanClose, String gid, String gName) {
        this.id = id;
        this.gid = gid;
        this.gName = gName;

        // initView reads the bitmap's width, so the bitmap must be non-null. The flags set
        // afterwards are not touched by initView.
        initView(x, y, bitmap);
        this.isMaskTrans = isMaskTrans;
        this.isMask = isMask;
        this.isCanClose = isCanClose;
    }

    public ImageWrapper(String id, float x, float y, Bitmap bitmap, boolean isSticker, String gid, String gName, String imageUrl, String category) {
        this.id = id;
        this.gid = gid;
        this.gName = gName;
        initView(x, y, bitmap);
        this.isSticker = isSticker;
        this.imageUrl = imageUrl;
        this.category = category;
    }

    public void setText(String currentText) {
        this.currentText = currentText;
    }

    public boolean getIsSticker(){
        return  isSticker;
    }

    public String getText() {
        return currentText;
    }

    public void initView(float x, float y, Bitmap mDrawBitmap) {
        // Replaces the centre, corners, border and paint style, and records x and y as the first
        // position. Scale, angle, flips and matrix are left as they are; setScale calls reset
        // first to clear them.
        mCenterPoint = new PointF(0, 0);
        mLTPoint = new PointF(0, 0);
        mRTPoint = new PointF(0, 0);
        mLBPoint = new PointF(0, 0);
        mRBPoint = new PointF(0, 0);
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        borderRect = new RectF();

        mCenterPoint.x = x;
        mCenterPoint.y = y;

        firstX = mCenterPoint.x;
        firstY = mCenterPoint.y;

        displayXSize = mDrawBitmap.getWidth();
        displayYSize = mDrawBitmap.getHeight();

        this.mDrawBitmap = mDrawBitmap;
        borderRect.top = 0;
        borderRect.left = 0;
        borderRect.right = this.mDrawBitmap.getWidth();
        borderRect.bottom = this.mDrawBitmap.getHeight();

        LogUtil.d("初始化时候x=" + mCenterPoint.x + ",y=" + mCenterPoint.y + ",bitmap.width=" + mDrawBitmap.getWidth() + ",bitmap.height=" + mDrawBitmap.getHeight());

    }

    public void setScale(float scale, float scale2, float x, float y, Bitmap bitmap) {
        // reset runs first and restores the default scales, angle and flips, so the scales passed
        // in are then applied on a clean state. initView then moves the centre to the new x and y
        // and records them as the new first position. Because reset builds a fresh paint, any
        // colour filter is dropped.
        reset();
        this.scale = scale;
        this.scale2 = scale2;
        initView(x, y, bitmap);
    }

    public void reset() {

        // The existing bitmap must be non-null, because its width is read here and below.
        LogUtil.d("重置时候x=" + firstX + ",y=" + firstY + ",bitmap.width=" + mDrawBitmap.getWidth() + ",bitmap.height=" + mDrawBitmap.getHeight());

        angle = 0;

        scale = 0.25f;
        scale2 = 0.25f;
        isScaleH = 1;
        isScaleV = 1;
        matrix = new Matrix();

        // A fresh paint drops any colour filter set by the change methods.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPoint = new PointF(0, 0);
        mLTPoint = new PointF(0, 0);
        mRTPoint = new PointF(0, 0);
        mLBPoint = new PointF(0, 0);
        mRBPoint = new PointF(0, 0);
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        borderRect = new RectF();

        mCenterPoint.x = firstX;
        mCenterPoint.y = firstY;

        displayXSize = mDrawBitmap.getWidth();
        displayYSize = mDrawBitmap.getHeight();

        borderRect.top = 0;
        borderRect.left = 0;
        borderRect.right = mDrawBitmap.getWidth();
        borderRect.bottom = mDrawBitmap.getHeight();
    }

    private Matrix getDrawMatrix() {
        // Rebuilds the shared matrix from scratch, overwriting whatever transformDraw or the zoom
        // methods left in it. Example: a 400x200 bitmap centred at (500,300) is first translated
        // to (300,200). Scaling by 0.25 about the centre gives left 500+(300-500)*0.25=450 and top
        // 275, so it becomes a 100x50 box centred on (500,300) before rotation.
        matrix.reset();
        matrix.setTranslate(mCenterPoint.x - displayXSize / 2, mCenterPoint.y - displayYSize / 2);
        matrix.postScale(scale, scale2, mCenterPoint.x, mCenterPoint.y);
        matrix.postRotate(angle, mCenterPoint.x, mCenterPoint.y);

        return matrix;
    }

    public Matrix copyDrawMatrix() {
        // Builds the same matrix as getDrawMatrix, but in a new object, so the shared matrix field
        // is not changed.
        Matrix matrix = new Matrix();
        matrix.setTranslate(mCenterPoint.x - displayXSize / 2, mCenterPoint.y - displayYSize / 2);
        matrix.postScale(scale, scale2, mCenterPoint.x, mCenterPoint.y);
        matrix.postRotate(angle, mCenterPoint.x, mCenterPoint.y);
        return matrix;
    }

    public void onDrag(float distanceX, float distanceY) {
        // Only the centre moves. The corner points catch up on the next onDraw through
        // adjustlayout.
        mCenterPoint.x += distanceX;
        mCenterPoint.y += distanceY;
    }

    public void onDraw(Canvas canvas) {
        try {
            if (mDrawBitmap != null && !mDrawBitmap.isRecycled()) {
                // save/restore keeps the concatenated matrix from affecting whatever is drawn
                // after this item.
                canvas.save();
                canvas.concat(getDrawMatrix());
                // The border uses bitmap coordinates, so its 5 px stroke is scaled too; at a scale
                // of 0.25 it is about 1.25 px on screen.
                if (isChecked)
                    canvas.drawRect(borderRect, paint);
                canvas.drawBitmap(mDrawBitmap, 0, 0, paint);
                canvas.restore();

                // Corners are refreshed after every draw, so hit testing uses the latest pose.
                // Before the first draw, all corners are still (0,0).
                adjustlayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 改变饱和度
    public void changeSaturation(float saturation, float offset) {
        // Each colour channel is multiplied by saturation and then offset is added. Saturation 1
        // with offset 0 leaves the image unchanged. Like the other change methods, this replaces
        // any filter set before, so the effects do not combine.
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                saturation, 0, 0, 0, offset,
                0, saturation, 0, 0, offset,
                0, 0, saturation, 0, offset,
                0, 0, 0, 1, 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    // 改变亮度
    public void changeBrightness(int brightness) {
        // The value is added to R, G and B on the 0–255 scale. For example, 20 turns (100,100,100)
        // into (120,120,120).
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0
        });

        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    // 改变对比度
    public void changeContrast(float mul) {
        // The colour channels are multiplied by mul; alpha passes through.
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                mul, 0, 0, 0, 0,
                0, mul, 0, 0, 0,
                0, 0, mul, 0, 0,
                0, 0, 0, 1, 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    // 改变RGB
    public void changeRGB(float r, float g, float b) {
        // Each colour channel is scaled by its factor; alpha passes through.
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                r, 0, 0, 0, 0,
                0, g, 0, 0, 0,
                0, 0, b, 0, 0,
                0, 0, 0, 1, 0
        });
        paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    /**
     * 旋转
     *
     * @param rotation
     */
    public void onRotation(float rotation) {
        // Only the increment is reduced modulo 360, so angle itself keeps growing. 450 adds 90,
        // and -90 stays -90 because Java's % keeps the sign.
        angle += rotation % 360;
    }

    /**
     * 等比例缩放
     *
     * @param scale
     * @param px
     * @param py
     */
    public void onScale(float scale, float px, float py) {
        // Both axes get the same factor, and each is clamped on its own. Example: 0.02 × 0.4 =
        // 0.008, which is raised to 0.01.
        this.scale *= scale;
        this.scale2 *= scale;
        if (this.scale < minScale) {
            this.scale = minScale;
        }
        if (this.scale2 < minScale2) {
            this.scale2 = minScale2;
        }
    }

    /**
     * 水平翻转图片
     *
     * @param scale
     * @param yFactor
     */
    public void onScaleH(float scale, float yFactor) {
        // The factors are not clamped to the minimum, so a negative factor survives and mirrors
        // the image about its centre in getDrawMatrix. For this reason testPosition uses the
        // absolute scale.
        isScaleH *= -1;
        this.scale *= scale;
        this.scale2 *= yFactor;
    }

    /**
     * 垂直翻转图片
     *
     * @param scale
     * @param yFactor
     */
    public void onScaleV(float scale, float yFactor) {
        isScaleV *= -1;
        this.scale *= scale;
        this.scale2 *= yFactor;
    }

    public boolean onTap(float x, float y) {
        // Checking or unchecking follows the axis-aligned test, which ignores rotation.
        if (testPosition(x, y)) {
            isChecked = true;
            return true;
        } else {
            isChecked = false;
            return false;
        }
    }

    public void setBitmap(Bitmap bitmap){
        this.mDrawBitmap=bitmap;
    }

    public void setChecked(boolean b) {
        isChecked = b;
    }

    public boolean testPosition(float x, float y) {
        // An axis-aligned box around the centre, with edges counting as inside. Example: width 400
        // at scale 0.25 gives x_diff 50, so with the centre at x=500 it accepts x from 450 to 550.
        float x_diff = displayXSize * Math.abs(scale) / 2;
        if (x > mCenterPoint.x + x_diff || x < mCenterPoint.x - x_diff) {
            return false;
        }
        float y_diff = displayYSize * Math.abs(scale2) / 2;
        if (y > mCenterPoint.y + y_diff || y < mCenterPoint.y - y_diff) {
            return false;
        }
        return true;
    }

    /**
     * 调整位置
     */
    public void adjustlayout() {
        try {
            if (mDrawBitmap != null) {
                // The corners of the unrotated box come first and are then turned about the centre
                // by angle.
                mLTPoint.x = mCenterPoint.x - displayXSize * scale / 2;
                mLTPoint.y = mCenterPoint.y - displayYSize * scale2 / 2;
                mRTPoint.x = mCenterPoint.x + displayXSize * scale / 2;
                mRTPoint.y = mCenterPoint.y - displayYSize * scale2 / 2;
                mLBPoint.x = mCenterPoint.x - displayXSize * scale / 2;
                mLBPoint.y = mCenterPoint.y + displayYSize * scale2 / 2;
                mRBPoint.x = mCenterPoint.x + displayXSize * scale / 2;
                mRBPoint.y = mCenterPoint.y + displayYSize * scale2 / 2;

                LogUtil.d(getClass().getSimpleName() + ",mLTPoint=" + mLTPoint + ",mRTPoint=" + mRTPoint + ",mLBPoint=" + mLBPoint + ",mRBPoint=" + mRBPoint);

                if (angle != 0F) {
                    // Each corner is replaced by a new object rather than updated in place.
                    mLTPoint = obtainRoationPoint(mCenterPoint, mLTPoint, angle);
                    mRTPoint = obtainRoationPoint(mCenterPoint, mRTPoint, angle);
                    mLBPoint = obtainRoationPoint(mCenterPoint, mLBPoint, angle);
                    mRBPoint = obtainRoationPoint(mCenterPoint, mRBPoint, angle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 point 以 posPoint 为圆心旋转 degree 度
     *
     * @param posPoint
     * @param point
     * @param degree
     * @return
     */
    public static PointF obtainRoationPoint(PointF posPoint, PointF point, float degree) {

        // The offset from posPoint is turned into a radius and an angle, the angle is increased by
        // degree, and the point is rebuilt. Example: centre (0,0), point (10,0), degree 90: the
        // start angle is 0, the new angle is 90°, and the result is (0,10). With screen y pointing
        // down, positive degrees turn clockwise, as Canvas rotation does.
        PointF worcPoint = new PointF(0, 0);
        worcPoint.x = point.x - posPoint.x;
        worcPoint.y = point.y - posPoint.y;

        PointF retPoint = new PointF();
        double r = Math.sqrt(worcPoint.x * worcPoint.x + worcPoint.y * worcPoint.y);
        // A point on the centre has r=0, which would divide by zero in asin. In that case posPoint
        // itself is returned, not a copy.
        if (worcPoint.x == 0 && worcPoint.y == 0) {
            return posPoint;
        }
        double a = 0;

        // asin alone only covers -90° to 90°, so the quadrant picks which axis to measure from and
        // gives an angle from 0 to 2π.
        if (worcPoint.x >= 0 && worcPoint.y >= 0) {
            a = Math.asin(worcPoint.y / r);
        } else if (worcPoint.x < 0 && worcPoint.y >= 0) {
            a = Math.PI / 2 + Math.asin(Math.abs(worcPoint.x) / r);
        } else if (worcPoint.x < 0 && worcPoint.y < 0) {
            a = Math.PI + Math.asin(Math.abs(worcPoint.y) / r);
        } else if (worcPoint.x >= 0 && worcPoint.y < 0) {
            a = 3 * Math.PI / 2 + Math.asin(worcPoint.x / r);
        }
        a = radianToDegree(a);
        a += degree;
        a = degreeToRadian(a);

        // The rotated offset is rounded to whole pixels before the centre is added back.
        retPoint.x = (int) Math.round(r * Math.cos(a));
        retPoint.y = (int) Math.round(r * Math.sin(a));
        retPoint.x += posPoint.x;
        retPoint.y += posPoint.y;
        return retPoint;
    }

    /**
     * 绘制相应效果
     *
     * @param isRotationFirst
     */
    public void transformDraw(boolean isRotationFirst) {

        // Corners are computed the same way as in adjustlayout.
        mLTPoint.x = mCenterPoint.x - displayXSize * scale / 2;
        mLTPoint.y = mCenterPoint.y - displayYSize * scale2 / 2;
        mRTPoint.x = mCenterPoint.x + displayXSize * scale / 2;
        mRTPoint.y = mCenterPoint.y - displayYSize * scale2 / 2;
        mLBPoint.x = mCenterPoint.x - displayXSize * scale / 2;
        mLBPoint.y = mCenterPoint.y + displayYSize * scale2 / 2;
        mRBPoint.x = mCenterPoint.x + displayXSize * scale / 2;
        mRBPoint.y = mCenterPoint.y + displayYSize * scale2 / 2;

        if (angle != 0F) {
            mLTPoint = obtainRoationPoint(mCenterPoint, mLTPoint, angle);
            mRTPoint = obtainRoationPoint(mCenterPoint, mRTPoint, angle);
            mLBPoint = obtainRoationPoint(mCenterPoint, mLBPoint, angle);
            mRBPoint = obtainRoationPoint(mCenterPoint, mRBPoint, angle);
        }

        // This matrix scales about the origin, optionally rotates about the centre, and then
        // shifts by the centre. The next onDraw resets it through getDrawMatrix, so the result
        // lasts only until then.
        matrix.setScale(scale, scale2);
        if (isRotationFirst) {

            matrix.postRotate(angle % 360, mCenterPoint.x, mCenterPoint.y);

        }
        matrix.postTranslate(mCenterPoint.x, mCenterPoint.y);
    }

    /**
     * 缩小3%
     */
    public void downSize() {
        // Multiplies both factors by 0.97; for example, 0.25 becomes 0.2425. The scale factors are
        // then post-applied to the shared matrix, which the next draw rebuilds anyway.
        scale *= 0.97;
        scale2 *= 0.97;
        matrix.postScale(scale, scale2);
    }

    /**
     * 横向缩小3%
     */
    public void downSizeHorizontal() {
        scale *= 0.97;
        matrix.postScale(scale, scale2);
    }

    /**
     * 纵向缩小3%
     */
    public void downSizeVertical() {
        scale2 *= 0.97;
        matrix.postScale(scale, scale2);
    }

    /**
     * 向右旋转90°
     */
    public void rotateRight() {

        // Goes through onRotation, so it adds exactly 90 to angle.
        onRotation(90);

    }

    /**
     * 向左旋转90°
     */
    public void rotateLeft() {
        onRotation(-90);
    }

    /**
     * 水平方向缩放的比例
     *
     * @param scale
     */
    public void scaleHorizontal(float scale) {
        // Only the x factor changes; scale2 is kept.
        this.scale *= scale;
        LogUtil.d("横向拉伸缩小,scale=" + this.scale + ",scale2=" + this.scale2);
        matrix.postScale(this.scale, this.scale2);
    }

    /**
     * 垂直方向缩放的比例
     *
     * @param scale
     */
    public void scaleVertical(float scale) {
        this.scale2 *= scale;
        LogUtil.d("横向拉伸缩小,scale=" + this.scale + ",scale2=" + this.scale2);
        matrix.postScale(this.scale, this.scale2);
    }


    /**
     * 放大3%
     */
    public void zoomIn() {
        // Multiplies both factors by 1.03; for example, 0.25 becomes 0.2575. There is no upper
        // bound.
        scale *= 1.03;
        scale2 *= 1.03;
        matrix.postScale(scale, scale2);
    }

    /**
     * 横向放大3%
     */
    public void zoomInHorizontal() {
        scale *= 1.03;
        matrix.postScale(scale, scale2);
    }

    /**
     * 纵向放大3%
     */
    public void zoomInVertical() {
        scale2 *= 1.03;
        matrix.postScale(scale, scale2);
    }

    /**
     * 判断是否按下了图片
     *
     * @param x
     * @param y
     * @return
     */
    public boolean isContainsTouchPoint(float x, float y) {
        // Uses the corners from the last onDraw or transformDraw. Before either runs, all corners
        // are (0,0) and no point is inside.
        PointF p = new PointF(x, y);

        return checkPoint(mLTPoint, mRTPoint, mLBPoint, mRBPoint, p);
    }

    /**
     * 判断点是否在四边之内
     *
     * @param p1
     * @param p2
     * @param p3
     * @param p4
     * @param p0
     * @return
     */
    public boolean checkPoint(PointF p1, PointF p2, PointF p3, PointF p4, PointF p0) {
        // Coordinates are truncated to whole pixels. p1 to p4 are the top-left, top-right,
        // bottom-left and bottom-right corners.
        if (isInside((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y, (int) p3.x, (int) p3.y, (int) p4.x, (int) p4.y,
                (int) p0.x, (int) p0.y)) {
            Log.e("FFF", "Yes given point lies inside rectangle");
            return true;
        } else {
            Log.e("FFF", "No given point does not lie inside rectangle");
            return false;
        }
    }

    /**
     * 是否位于四边形内部
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @param x3
     * @param y3
     * @param x4
     * @param y4
     * @param X
     * @param Y
     * @return
     */
    public boolean isInside(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double X,
                     double Y) {
        // A horizontal top edge means no rotation, so a plain box test between the top-left and
        // bottom-right corners is enough.
        if (y1 == y2) {
            return isInside(x1, y1, x4, y4, X, Y);
        }
        // The direction of the bottom edge gives the sine and cosine used to rotate the
        // coordinates. The two corners and the test point are rotated by the same formula, so the
        // box test can then run on axis-aligned values.
        double dy = Math.abs(y4 - y3);
        double dx = Math.abs(x4 - x3);
        double d = Math.sqrt(dx * dx + dy * dy);
        double cosA = dy / d;
        double sinA = dx / d;
        // 旋转坐标系，使四边形的边与坐标轴平行
        return isInside(sinA * x1 + cosA * y1, -cosA * x1 + sinA * y1, sinA * x4 + cosA * y4, -cosA * x4 + sinA * y4,
                cosA * Y + sinA * X, sinA * Y + -cosA * X);
    }

    /**
     * A point counts as inside only when x1 < xt < x2 and y1 < yt < y2 (screen y grows downwards),
     * so points on an edge are outside.
     */
    public boolean isInside(double x1, double y1, double x2, double y2, double xt, double yt) {
        if (xt <= x1) {
            return false;
        }
        if (yt <= y1) {
            return false;
        }
        if (xt >= x2) {
            return false;
        }
        if (yt >= y2) {
            return false;
        }
        return true;
    }

    public static double radianToDegree(double radian) {
        // For example, π gives 180.
        return radian * 180d / Math.PI;
    }

    public static double degreeToRadian(double angel) {
        return angel * Math.PI / 180d;
    }

    /**
     * The copy gets its own centre and corner points, matrix, paint and border, so dragging or
     * recolouring it leaves the original as it is. The bitmap is shared.
     */
    public ImageWrapper deepCopy() {// 复制属性
        // The no-arg constructor skips initView, so everything here is set field by field.
        // minScale and minScale2 are not copied and keep their 0.01 defaults.
        ImageWrapper wrapper = new ImageWrapper();
        // The copy gets a new id made from the current time and a random int, so it does not share
        // the original's id.
        wrapper.id = System.currentTimeMillis() + "" + new Random().nextInt();
        wrapper.paint = new Paint(this.paint);
        wrapper.angle = this.angle;
        wrapper. borderRect = new RectF(this.borderRect);

        wrapper.displayXSize = this.displayXSize;
        wrapper.displayYSize = this.displayYSize;

        wrapper.isChecked = this.isChecked;
        wrapper.mDrawBitmap = this.mDrawBitmap;

        wrapper.matrix = new Matrix(this.matrix);

        wrapper.scale = this.scale;
        wrapper.scale2 = this.scale2;

        wrapper.imageUrl = this.imageUrl;
        wrapper.gid = this.gid;
        wrapper.gName = this.gName;
        wrapper.category = this.category;

        wrapper.mCenterPoint = copyPoint(this.mCenterPoint);
        wrapper.mLTPoint = copyPoint(this.mLTPoint);
        wrapper.mRTPoint = copyPoint(this.mRTPoint);
        wrapper.mLBPoint = copyPoint(this.mLBPoint);
        wrapper.mRBPoint = copyPoint(this.mRBPoint);

        wrapper.mPreMovePointF = copyPoint(this.mPreMovePointF);
        wrapper.mCurMovePointF = copyPoint(this.mCurMovePointF);

        wrapper.currentText = this.currentText;
        wrapper.isSticker = this.isSticker;
        wrapper.isMaskTrans = this.isMaskTrans;
        wrapper.isMask = this.isMask;
        wrapper.isCanClose = this.isCanClose;

        wrapper.isScaleH = this.isScaleH;
        wrapper.isScaleV = this.isScaleV;

        wrapper.firstX = this.firstX;
        wrapper.firstY = this.firstY;

        wrapper.isSmallProduct = this.isSmallProduct;


        return  wrapper;
    }

    private static PointF copyPoint(PointF point) {
        // Points may be null when the source item was built with the no-arg constructor and never
        // initialised.
        return point == null ? null : new PointF(point.x, point.y);
    }

}
