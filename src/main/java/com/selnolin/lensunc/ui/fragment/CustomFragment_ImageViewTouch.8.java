package com.selnolin.lensunc.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.MaskPierceView;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.ui.activity.custom.PreviewActivity;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.views.TextStickerView;
import com.selnolin.lensunc.utils.DensityUtil;
import com.selnolin.lensunc.utils.Themis;
import com.selnolin.lensunc.utils.WFeilinUtils;
import com.selnolin.lensunc.utils.WUtils;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    public ShellImageResultBean shellImageResultBean;

    public String category;
    public String modelId;
    private String modelFilmId;
    private String modelName;
    private String modelPltID;
    private String modelPltImageName;
    private String modelPltImagePath;
    public String imgId;
    public String imgName;
    private String phoneBackImg;
    private String sheetId;
    private String smallProductLocalPath = null; // 小物品打印，拍照后存在本地路径
    public float scaleParentWidth;
    public float scaleParentHeight;

    private int backWidth; //背壳宽,高
    private int backHeight;

    int currentColor;

    private PicsGestureLayout mainImage;/*主体编辑图片*/
    private Bitmap maskBitmapBox; /*鏤空盒子掩图*/
    private MaskPierceView maskView;  /*空心box*/
    private ImageView img_main;  //容器
    float scaleValue = 1.0f;
    private int is_product_print = 0; // 是否是小物品打印
    private int selectType;
    private int isUVPlt = 0; // 是否是UV晒图打印
    private boolean isDoubleImageFragment = false;
    private float pltwidth;
    private float pltheight;

    private Bitmap sheetBitmap;


    private Bitmap lastBitmap = null;
    private int scalePower = 4; //生成的特大图放大倍数
    float measureLeft = -1, measureRight = -1, measureTop = -1, measureBottom = -1;
    float dashLineLeft = 1, dashLineRight = 1, dashLineTop = 1, dashLineBottom = 1;


    /**
     * Builds the final design image at scalePower times the on-screen size, crops it to img_main's
     * area and caps the width at 2000. It returns null and hides the progress when fillType is
     * non-null and not "noFill", or when there is nothing to draw. A null fillType is treated like
     * "noFill".
     */
    public Bitmap jumpPreview(String fillType) {
        if(fillType!=null && !fillType.equals("noFill")){
            this.hideCustomProgress();
            return null;
        }
        boolean isHasText = false;
        for (TextStickerView textSticker : mainImage.mTextViews) {
            if ((TextUtils.isEmpty(textSticker.mText)) == false) { //当TextView中有文字时,预览
                isHasText = true;
                break;
            }
        }

        boolean isExistColor = true;
        // A fully transparent currentColor counts as no background colour.
        if (Color.parseColor("#00000000") == currentColor) {
            isExistColor = false;
        }

        // Stops when there are no layers, no child images, no text and no colour.
        if ((mainImage.mLayerData.size() == 0 && mainImage.childList.size() == 0 && !isHasText && !isExistColor)) {
            showToast(getString(R.string.diy_first));
            this.hideCustomProgress(); // 提示后就停止进度布局
            return null;
        }

        mainImage.clearSelectedImage(); //生成大图时clear边框
        int mergerWidth = mainImage.getRight() - mainImage.getLeft();/*合成图片的最小宽度*/
        int mergerHeight = mainImage.getBottom() - mainImage.getTop();/*合成图片的最小高度*/
        // Device level 2 uses 4x, level 1 uses 3x and anything else uses 2x. A 360x640 view at 4x
        // is 1440x2560 ARGB_8888, about 14.7 MB per bitmap. Up to three bitmaps of that size are
        // created here.
        if (Themis.judgeDeviceLevel(this.getContext()) == 2) {
            scalePower = 4;
        } else if (Themis.judgeDeviceLevel(this.getContext()) == 1) {
            scalePower = 3;
        } else {
            scalePower = 2;
        }

        // these loops only check the size limits; scalePower is left unchanged
        for (int i = scalePower; i > 0 && scalePower * mergerWidth >= 2000; i--) {
        }
        for (int i = scalePower; i > 0 && scalePower * mergerHeight >= 3000; i--) {
        }
        //合并图层
        Bitmap share_model_img = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);/*主模型+素材的整个合成图*/
        Canvas canvasAll = new Canvas(share_model_img);

        // For type 3 the background colour goes into the layer composite, so the mask clip also
        // limits the colour to the mask shape. Other types paint it under everything in model_img.
        if (selectType == 3) {
            canvasAll.drawColor(currentColor);
        }

        List<ImageWrapper> mData = mainImage.mLayerData;//主图素材
        for (int i = 0; i < mData.size(); i++) {
            Matrix matrix = mData.get(i).copyDrawMatrix();
            matrix.postScale(scalePower, scalePower);
            Bitmap mItemBitmap = mData.get(i).mDrawBitmap;
            canvasAll.translate(0, 0);
            canvasAll.drawBitmap(mItemBitmap, matrix, (mData.get(i)).paint);
        }

        /*内嵌抠图*/
        ImageWrapper cutMaskW = null;
        if (mainImage.maskList.size() > 0) {
            cutMaskW = mainImage.maskList.get(0);
        }
        // For type 3 with a mask, the mask shape is drawn first in black. The SRC_IN pass then
        // keeps the layer composite only where the mask is opaque. The order matters: if the
        // content is drawn first, nothing is clipped.
        if (selectType == 3 && cutMaskW != null) {
            Bitmap maskAndTopImage = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskAndTopImage);

            Matrix maskAndTopMatrix = cutMaskW.matrix;
            Matrix canvesMaskMatrix = new Matrix();
            // Concatenating with an identity matrix gives a new matrix equal to the mask's matrix.
            // The postScale below therefore leaves cutMaskW.matrix as it is.
            canvesMaskMatrix.setConcat(maskAndTopMatrix, new Matrix());
            canvesMaskMatrix.postScale(scalePower, scalePower);

            ImageWrapper maskCopy = new ImageWrapper(String.valueOf(System.currentTimeMillis()), mainImage.getWidth() / 2.0f + (20 * mainImage.mLayerData.size()),
                    mainImage.getHeight() / 2.0f + (20 * mainImage.mLayerData.size()),
                    maskBitmapBox, false,  true, isUVPlt==1, "", "");
            maskCopy.borderRect = cutMaskW.borderRect;
            maskCopy.matrix = maskAndTopMatrix;
            Bitmap maskOnlyCopy = maskCopy.mDrawBitmap;

            Paint paintMask = new Paint();
            paintMask.setColor(Color.BLACK);
            maskCanvas.drawBitmap(maskOnlyCopy, canvesMaskMatrix, paintMask);

            maskCanvas.save();
            Paint xferPaint = new Paint();
            xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            xferPaint.setColor(Color.RED);
            maskCanvas.drawBitmap(share_model_img, 00, 00, xferPaint);
            maskCanvas.save();

            share_model_img = maskAndTopImage;
        }

        Bitmap model_img = Bitmap.createBitmap(mergerWidth * scalePower, mergerHeight * scalePower, Bitmap.Config.ARGB_8888);
        Canvas canvasPro = new Canvas(model_img);
        // The type 3 colour was already applied inside the mask, so this canvas starts
        // transparent.
        if (selectType == 3) {/*透明背底色*/
            canvasPro.drawColor(Color.TRANSPARENT);
        } else {
            canvasPro.drawColor(currentColor);
        }

        // Offsets that centre img_main inside the enlarged composite. For example, a 400 px wide
        // mainImage and a 300 px img_main at scalePower 4 give (1600 - 1200) / 2 = 200.
        float x = Float.parseFloat("" + (model_img.getWidth() - img_main.getWidth() * scalePower)) / 2;
        float y = Float.parseFloat("" + (model_img.getHeight() - img_main.getHeight() * scalePower)) / 2;

        // The drawing order sets the stacking: composite first, then the mask layers, then child
        // images, then text on top.
        canvasPro.drawBitmap(share_model_img, 0, 0, new Paint());
        /*1 抠图层*/
        List<ImageWrapper> maskData = mainImage.maskList;
        for (int i = 0; i < maskData.size(); i++) {
            ImageWrapper maskWrap = maskData.get(i);
            // Masks flagged isMaskTrans are never drawn into the output.
            if (!maskWrap.isMaskTrans) {  /*过滤透明截取*/
                canvasPro.translate(0, 0);
                Matrix maskMatrix = maskWrap.matrix;
                maskMatrix.postScale(scalePower, scalePower);//变成特大图
                canvasPro.drawBitmap(maskWrap.mDrawBitmap, maskWrap.matrix, (maskWrap).paint);
            }
        }

        /*2 画子图层*/
        List<ImageWrapper> childData = mainImage.childList;//常规图片
        for (int i = 0; i < childData.size(); i++) {
            ImageWrapper item = childData.get(i);
            canvasPro.translate(0, 0);
            Matrix matrix = item.matrix;
            matrix.postScale(scalePower, scalePower); /*变成特大图*/
            canvasPro.drawBitmap(item.mDrawBitmap, item.matrix, item.paint);

        }
        /*3 画文字图层*/
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            Matrix matrix = textStickerView.getMatrix();
            matrix.postScale(scalePower, scalePower); // 变成特大图
            // Text positions are multiplied by scalePower so they match the enlarged canvas.
            textStickerView.drawText(canvasPro, textStickerView.layout_x*scalePower, textStickerView.layout_y*scalePower, textStickerView.scaleH, textStickerView.scaleV,
                    textStickerView.mRotateAngle, scalePower);
        }

        // 以辅助线为界限制测量范围
        if (measureLeft < dashLineLeft) {
            measureLeft = dashLineLeft;
        }
        if (measureTop < dashLineTop) {
            measureTop = dashLineTop;
        }
        if (measureRight > dashLineRight) {
            measureRight = dashLineRight;
        }
        if (measureBottom > dashLineBottom) {
            measureBottom = dashLineBottom;
        }
        // With the initial -1 defaults, left and top have already been raised to the dash-line
        // values at this point.
        if(measureRight < measureLeft){  //measure值出错时，直接用辅助线
            measureRight = dashLineRight;
            measureLeft =  dashLineLeft;
        }
        if(measureBottom < measureTop){  //measure值出错时，直接用辅助线
            measureBottom = dashLineBottom;
            measureTop = dashLineTop;
        }
        // The height comes from the width and the aspect ratio. A 300x500 img_main at scalePower 4
        // gives width 1200, ratio 0.6 and height 2000, matching 500 * 4 up to float rounding.
        float scaleRatio = Float.parseFloat("" + img_main.getWidth()) / Float.parseFloat("" + img_main.getHeight());
        int widthLast = img_main.getWidth() * scalePower;
        int heightLast = (int) (Float.parseFloat("" + widthLast) / scaleRatio);

        // The crop needs x + widthLast and y + heightLast to fit inside model_img. In other words,
        // img_main must not be larger than mainImage.
        if (model_img != null && model_img.getWidth() > 0 && widthLast > 0) {
            lastBitmap = Bitmap.createBitmap(model_img, (int) x,
                    (int) y,
                    widthLast, heightLast);
            int width = lastBitmap.getWidth();
            int height = lastBitmap.getHeight();
            // Caps the width at 2000 and keeps the aspect ratio with integer maths. For example,
            // 2400x4000 becomes 2000x3333.
            if (width > 2000) {
                height = height * 2000 / lastBitmap.getWidth();
                width = 2000;
            }

            lastBitmap = Bitmap.createScaledBitmap(lastBitmap, width, height, false);
        }

        // A double-image fragment only returns the bitmap. It neither fills the bean nor saves a
        // file.
        if(!isDoubleImageFragment){
            // Type 2 only records the order data, with savePath left null. Saving happens later
            // through saveBitmap.
            if (selectType == 2) {
                shellImageResultBean = new ShellImageResultBean();
                shellImageResultBean.cid = modelId;
                shellImageResultBean.fid = modelFilmId;
                shellImageResultBean.name = modelName;
                shellImageResultBean.plt_name = modelPltImageName;
                shellImageResultBean.category_id = modelPltID;
                shellImageResultBean.phone_back_img = phoneBackImg;
                shellImageResultBean.back_width = backWidth ;
                shellImageResultBean.back_height = backHeight;
                shellImageResultBean.gid = imgId;
                shellImageResultBean.gidName = imgName;
                shellImageResultBean.sheet_id = sheetId;
                // The plus 12 on width and height matches the values sent to the preview page in
                // setIntent.
                shellImageResultBean.width = String.valueOf(pltwidth + 12);
                shellImageResultBean.height = String.valueOf(pltheight + 12);
                shellImageResultBean.category = category;
                shellImageResultBean.savePath = null ;
                shellImageResultBean.scaleParentWidth = scaleParentWidth;
                shellImageResultBean.scaleParentHeight = scaleParentHeight;

            } else {
                saveImageFile(); //保存后使用
            }
        }

        return lastBitmap;

    }

    /**
     * Writes the file on a worker thread and posts what = 1 with the path to the handler. The path
     * is "" when lastBitmap is null or recycled.
     */
    private void saveImageFile() {
        showCustomProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg;
                msg = Message.obtain();
                msg.what = 1;
                msg.obj = saveBitmap(); //获取本地图片的绝对路径
                handler.sendMessage(msg);

            }
        }).start();
    }

    public String saveBitmap() {
        return saveBitmap(null);
    }
    /**
     * Type 2 stretches lastBitmap over a white canvas whose size comes from the Consts dimensions.
     * The stretch ignores lastBitmap's own aspect ratio.
     */
    public String saveBitmap(String fileSubName) {
        String imagePath = "";
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            if (selectType == 2) {
                int colorID = Color.WHITE;
                int widthAll = (int) (DensityUtil.getApplyDimension(400, Consts.FEILINWIDTH));
                int heightAll = (int) (DensityUtil.getApplyDimension(400, Consts.FEILINHEIGHT));

                Bitmap btm3 = Bitmap.createBitmap(widthAll, heightAll, Bitmap.Config.ARGB_8888);
                Canvas canAll = new Canvas(btm3);
                canAll.drawColor(colorID);
                canAll.drawBitmap(btm3, 0, 0, null);
                Rect rectAll = new Rect(0, 0, widthAll, heightAll);
                canAll.drawBitmap(lastBitmap,
                        null, rectAll, null);
                imagePath = WFeilinUtils.improveBitmapQuality(btm3).getAbsolutePath();

            } else {
                File imageFile = WFeilinUtils.improveBitmapQuality(lastBitmap,fileSubName);
                imagePath = imageFile.getAbsolutePath();
            }
        }
        return imagePath;
    }

    /**
     * Saves the sheet bitmap before any check can return. Each failed check shows a toast and
     * returns without navigating.
     */
    public void setIntent(String savePath) {
        if (sheetBitmap != null) {
            WUtils.saveBitmap(sheetBitmap, "sheet_" + sheetId);

        }

        this.hideCustomProgress();
        final File orgFile = new File(savePath);
        if (orgFile.exists() == false) {
            showToast(getString(R.string.select_image));
            return;
        }

        if (modelPltID == null) { //不存在模板时，提示选择模板
            showToast(getString(R.string.select_pattern));
            return;
        }

        // Material id, name and category are kept only for a single layer that carries a gid.
        // Otherwise they are reset to "".
        if (mainImage.mLayerData.size() == 1 && !TextUtils.isEmpty(mainImage.mLayerData.get(0).gid)) {
            /*只选择一个素材时,gid才有值*/
            imgId = mainImage.mLayerData.get(0).gid;
            imgName = mainImage.mLayerData.get(0).gName;
            category = mainImage.mLayerData.get(0).category;

        } else {
            imgId = "";
            imgName = "";
            category = "";
        }

        // Orders are only allowed with a positive product width. Otherwise an error toast is
        // shown.
        if (pltwidth > 0) {
            if (selectType == 3) {
                if (is_product_print == 1) { //小物品打印
                    // Without a captured photo file, the small-item print goes through
                    // saveSmallProductImage instead of opening the UV print page.
                    if(smallProductLocalPath==null || !new File(smallProductLocalPath).exists()){
                        Log.e("CustomFragment_ImageVie", "setIntent222: 小物品打印不走拍照" + savePath);
                        saveSmallProductImage(modelPltImagePath,savePath,false);
                    }else{
                        toJumpUVCasePrint(modelPltImagePath, savePath, scaleValue ,smallProductLocalPath);
                        Log.e("CustomFragment_ImageVie", "setIntent222: 小物品打印走拍照" + smallProductLocalPath);
                    }
                } else { //非小物品打印
                    Log.e("CustomFragment_ImageVie", "setIntent222: 非小物品打印" + savePath);
                    toJumpUVCasePrint(modelPltImagePath, savePath, 1, null);
                }
            } else {
                if (Consts.IS_UV_TEST_MODE) { // UV测图带二维码测试用
                    final String width = String.valueOf(this.pltwidth + 12);
                    final String height = String.valueOf(this.pltheight + 12);
                    EventBus.getDefault().post(new BLensunEvent<>(1005, "file:///android_asset/uv_qrcode_test.png", width, height, savePath));

                } else {
                    Bundle b = new Bundle();/*跳转到预览页*/
                    b.putString("cid", modelId);
                    b.putString("gid", imgId);
                    b.putString("gidName", imgName);
                    b.putString("fid", modelFilmId);
                    b.putString("name", modelName);
                    b.putString("sheet_id", sheetId);
                    b.putString("plt_name", modelPltImageName);
                    b.putString("category_id", modelPltID);
                    b.putString("width", String.valueOf(pltwidth + 12));
                    b.putString("height", String.valueOf(pltheight + 12));
                    b.putString("category", category);
                    b.putString("savePath", savePath);
                    b.putString("phone_back_img", phoneBackImg);
                    b.putInt("back_width", backWidth);
                    b.putInt("back_height", backHeight);
                    startBundleActivity(PreviewActivity.class, b);
                }
            }
        } else {
            showToast(getString(com.luck.picture.lib.R.string.picture_error));//成品宽高错误，不能下单
        }
    }

    /**
     * A one-shot layout listener that removes itself on first call. It runs once img_main has real
     * bounds, then places the mask hole over those bounds and shows the mask.
     */
    private void refreshMaskView() {
        img_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                maskView.setPiercePosition(img_main.getLeft(), img_main.getRight(), img_main.getTop(), img_main.getBottom());
                maskView.setVisibility(View.VISIBLE);
            }
        });
    }

}
