package com.selnolin.lensunc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.views.ColorPicker;
import com.selnolin.lensunc.ui.views.TextStickerView;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.skydoves.colorpickerview.PreviewSurfaceView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.listeners.TouchPixelListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    private ImageView bgRed;
    int currentColor;//取色用到的
    private CustomFragment_ImageViewTouch doubleImageFragment;
    private CustomFragment_ImageViewTouch doubleImageFragment2;
    private ImageView ivCurrentColor;

    //编辑文字用到的
    private InputMethodManager imm;
    private EditText et_input;//编辑文字
    private ColorPicker mColorPicker;//取色
    private ColorListAdapter mColorAdapter;//预设的颜色池
    private int mTextColor = Color.WHITE;
    /**
     * This is true until the first model load resets the colour swatch.
     */
    boolean isShowTrans = true;//首次加载plt时是否重置取色显示为透明背景
    //记载是否预览步骤或者修改衍生品步骤
    private boolean isDoubleImageFragment;
    private boolean isDoubleImageFragment1;
    private boolean isDoubleImageFragment2;
    boolean isLoadModelPltSuccess = false;//加载模型是否成功的标识

    private int imageHeight;
    private int imageWidth;
    private ImageView imgSheet;
    private ImageView img_main;
    private ImageView img_plt;
    private PicsGestureLayout mainImage;
    private PreviewSurfaceView previewSurfaceView;

    public List<Integer> mPaintColors = new ArrayList<>();//颜色列表数据源
    private String ucropSelctImageWrapperID;//记录截图用到的ImageWrapperID
    private ConstraintLayout flSurfaceView;//取色圆的view
    public ImageView ivAddLayer;//添加图层的按钮
    private LinearLayout fl_uv_test_add;//添加uv图的按钮
    /**
     * Above this many layers, the add-layer button is hidden.
     */
    private int limitLayerSize = 20; //加图层的上限
    private int selectType;//选择tab页的类型
    public OnDubleImageListener onDubleImageListener;
    public interface OnDubleImageListener{
        void pltLoadingComplete(int doubleImageFragmentNo);

        void doubleImageModelClick();

        void updateDoubleImageTab();

        void horizontalPltMirror();

        void submitTask(int type);

        void switchTabFragmentClick();
    }

    /**
     * This corrects EXIF orientation for each picked file off the main thread. Then it loads the
     * results as layers in input order, using the index as the id string.
     */
    public class ExifOrientationTask extends AsyncTask<List<String>,Void,List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            List<String> list = lists[0];
            List<String> result=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                String newfilePath =exifOrientation(list.get(i));
                result.add(newfilePath);
            }
            return result;
        }
        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            hideCustomProgress();
            if(strings!=null){
                for (int i=0;i<strings.size();i++){
                    // The index i keeps each image's id matching its position in the picked list.
                    loadImage(strings.get(i),2,false,""+i,"","");
                }
            }
        }
    }


    //显示模型图画一版图层,单、左、右 显示plt的方法(最大高度为maxScaleHeight)
    public void showPltView(String filename, int maxScaleWidth, int maxScaleHeight) {
        isLoadModelPltSuccess = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        // Type 2 shows the plt in img_plt and clears img_main. It skips the resizing and the
        // swatch reset below.
        if (selectType == 2) {
            img_plt.setImageBitmap(bitmap);
            img_main.setImageBitmap(null);
            setHotFeilinPlt();
        } else {
            img_main.setImageBitmap(bitmap);
            if(selectType ==3){//当显示为合并的px图时设置手机背景为空
                img_main.setBackground(null);
                img_main.setPadding(0,0,0,0);
            }else{
                img_main.setBackgroundResource(R.drawable.bg_phone_stroke);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            RelativeLayout.LayoutParams params;
            // A landscape or square image takes the full maxScaleWidth and keeps its aspect ratio.
            // Example: 1000x500 with maxScaleWidth 600 gives 600x300.
            if (imageWidth >= imageHeight) {
                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = maxScaleWidth;
                params.height = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                img_main.setLayoutParams(params);
                // imgSheet gets the same params object so it always matches img_main's size.
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            } else {
                // In the portrait branch h holds the width and w the height. The width is first
                // fitted to maxScaleHeight; if that is wider than maxScaleWidth, the width is
                // clamped and the height recomputed. Example: a 500x1000 image with maxScaleHeight
                // 800 gives 400x800; with maxScaleWidth 300 it becomes 300x600.
                int h = (int) (1.0f * imageWidth / imageHeight * maxScaleHeight);
                int w = maxScaleHeight;
                if (h > maxScaleWidth) {
                    w = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                    h = maxScaleWidth;
                }

                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = h;
                params.height = w;
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
                Log.e("CustomFragment_ImageVie", "showPltView: "+isDoubleImageFragment+"--8" );
                // Only the source fragment tells the derived fragments to reload their plt. A
                // derived fragment only marks its own load as done. This happens only in the
                // portrait branch.
                if(!isDoubleImageFragment){//只有加载片源的时候再进行计算
                    Consts.isDOubleImageFragmentSuccess = false;
                    if(doubleImageFragment!=null){// 片源加载完成之后刷新衍生品的plt
                        doubleImageFragment.updateSelectModelPlt(Consts.mdeviceModel);
                    }
                    if(doubleImageFragment2!=null){// 片源加载完成之后刷新衍生品的plt
                        doubleImageFragment2.updateSelectModelPlt(Consts.mdeviceModel);
                    }
                }else{//衍生品加载plt
                    Consts.isDOubleImageFragmentSuccess = true;
                }
            }
            // Only the first model load after isShowTrans is set resets the colour swatch to the
            // transparent background.
            if (isShowTrans) {//修改模型图片的话,重置
                isShowTrans = false;
                ivCurrentColor.setColorFilter(null);
                ivCurrentColor.setImageResource(R.mipmap.trans_bg);
                bgRed.setBackgroundResource(R.mipmap.trans_bg2);
            }
        }
        //显示uv图添加按钮
        fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                ? View.GONE : View.VISIBLE);
        hideCustomProgress();
        img_main.bringToFront();
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }
        if(isDoubleImageFragment1){//片源plt加载完成,回调给activity刷新衍生品
            if(onDubleImageListener!=null){
                onDubleImageListener.pltLoadingComplete(1);
            }
        }
        if(isDoubleImageFragment2){//片源plt加载完成,回调给activity刷新衍生品
            if(onDubleImageListener!=null){
                onDubleImageListener.pltLoadingComplete(2);
            }
        }
        //加载待下载的图片列表
        if(Consts.imageList!=null&&Consts.imageList.size()>0){
            Consts.ImageListLocal.clear();
            Consts.ImageListLocal.addAll(Consts.imageList);
            downLoadMultipleTask();
            Consts.imageList = null;
            Consts.draw_id = null;
        }
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }

        // This is set last, after all listeners and the pending downloads have been started.
        Consts.isLoadModelProductPltSuccess = true;
    }
    //仅仅更新plt,不加载plt的所有子图
    public void showUpdatePltView(String filename, int maxScaleWidth, int maxScaleHeight) {
        isLoadModelPltSuccess = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        if (selectType == 2) {
            img_plt.setImageBitmap(bitmap);
            img_main.setImageBitmap(null);
            setHotFeilinPlt();
        } else {
            img_main.setImageBitmap(bitmap);
            if(selectType ==3){//当显示为合并的px图时设置手机背景为空
                img_main.setBackground(null);
                img_main.setPadding(0,0,0,0);
            }else{
                img_main.setBackgroundResource(R.drawable.bg_phone_stroke);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            RelativeLayout.LayoutParams params;
            if (imageWidth >= imageHeight) {
                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = maxScaleWidth;
                params.height = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            } else {
                int h = (int) (1.0f * imageWidth / imageHeight * maxScaleHeight);
                int w = maxScaleHeight;
                if (h > maxScaleWidth) {
                    w = (int) (1.0f * imageHeight / imageWidth * maxScaleWidth);
                    h = maxScaleWidth;
                }

                params = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                params.width = h;
                params.height = w;
                img_main.setLayoutParams(params);
                imgSheet.setLayoutParams(params);
                refreshMaskView();
            }
            if (isShowTrans) {//修改模型图片的话,重置
                isShowTrans = false;
                ivCurrentColor.setColorFilter(null);
                ivCurrentColor.setImageResource(R.mipmap.trans_bg);
                bgRed.setBackgroundResource(R.mipmap.trans_bg2);
            }
        }
        //显示uv图添加按钮
        fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                ? View.GONE : View.VISIBLE);
        hideCustomProgress();
        img_main.bringToFront();
        if(selectType ==3){//当显示为合并的px图时设置tab3型的plt路径,以便切换刷新plt
            Consts.pltFilePath = filename;
            Consts.maxScaleWidth = maxScaleWidth;
            Consts.maxScaleHeight = maxScaleHeight;
        }
    }
    public void hideInput() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }
        if (isInputMethodShow()) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isInputMethodShow() {
        return imm.isActive();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Leading and trailing spaces are dropped before the text reaches the sticker.
        String text = editable.toString().trim();
        if (mainImage.currentStickerView != null) {
            mainImage.currentStickerView.setText(text);
            // The typeface is re-applied on every edit so the sticker keeps the input's font.
            mainImage.currentStickerView.changeTypeFace(et_input.getTypeface());
        }
    }

    //选择预设颜色的监听
    @Override
    public void onColorSelected(int position, int color) {
        // changeTextColor stores the same preference, so this colour is saved twice.
        PreferencesUtils.putInt(mContext, "preColor", color);
        changeTextColor(color);
    }

    //加载系统取色库的监听
    @Override
    public void onMoreSelected(int position) {
        mColorPicker.show();
        ((Button) mColorPicker.findViewById(R.id.okColorButton)).setOnClickListener(view1 -> {
            changeTextColor(mColorPicker.getColor());
            mColorPicker.dismiss();
            // mPaintColors must not be empty. While slot 0 still holds 0xFF454444, the custom
            // colour is inserted ahead of it. After that, slot 0 is treated as the custom colour
            // and overwritten.
            if (mPaintColors.get(0) == 0xFF454444) {
                mPaintColors.add(0, mColorPicker.getColor());
            } else {
                mPaintColors.set(0, mColorPicker.getColor());
            }
            PreferencesUtils.putInt(mContext, "preColor", mColorPicker.getColor());
            mColorAdapter.notifyDataSetChanged();
        });
    }

    //修改文字颜色
    private void changeTextColor(int color) {
        this.mTextColor = color;
        if (mainImage.currentStickerView != null) {
            mainImage.currentStickerView.setTextColor(mTextColor);
        }
        PreferencesUtils.putInt(mContext, "preColor", color);
    }

    //退出编辑文字,移除选择功能
    public void setTextbackToMain() {
        if (et_input != null) {
            et_input.setText(null);
        }
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                // Only the first text view showing its help box is removed. The break also stops
                // the loop after remove() shifts the indices.
                mainImage.mTextViews.remove(i);
                break;
            }
        }
    }

    //图片选择完成之后的
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 205://加载系统图片
                    // Request 205 needs a "bit" string extra. Without it, nothing is loaded and no
                    // progress is shown.
                    if (data == null || data.getStringExtra("bit") == null) return;
                    showCustomProgress();
                    String bit = data.getStringExtra("bit");
                    loadImage(bit, 2,false, "", "","");
                    break;
                case 101://加载外部添加素材
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    addLogStringBuilder("选择图片数量:"+selectList.size());
                    List<String> stringList =new ArrayList<>();
                    for (LocalMedia media:selectList){
                        stringList.add(media.getPath());
                    }
                    new ExifOrientationTask().execute(stringList);
                    // These visibilities are computed before the task's images have been added as
                    // layers.
                    ivAddLayer.setVisibility(mainImage.mLayerData.size() >= limitLayerSize?View.GONE:View.VISIBLE);
                    fl_uv_test_add.setVisibility(mainImage.mLayerData.size() > 0 || !Consts.IS_UV_TEST_MODE
                            ? View.GONE :View.VISIBLE);
                    break;
                case UCrop.REQUEST_CROP://截图按钮的回调
                    showCustomProgress();
                    // The layer to update is the one whose id was stored in
                    // ucropSelctImageWrapperID before cropping. Only the first match is rebuilt,
                    // from the cropped bitmap.
                    Uri resultUri = UCrop.getOutput(data);
                    String imagePath = resultUri.getPath();
                    Glide.with(mContext)
                            .asBitmap()
                            .load(imagePath)
                            .into(new SimpleTarget<Bitmap>() {
                                      @Override
                                      public void onResourceReady(@NonNull Bitmap bitmapin, @Nullable Transition<? super Bitmap> transition) {
                                          hideCustomProgress();
                                          for (int i=0;i<mainImage.mLayerData.size();i++){
                                              if(ucropSelctImageWrapperID.equals(mainImage.mLayerData.get(i).id)){
                                                  ImageWrapper imageW = mainImage.mLayerData.get(i);
                                                  imageW.imageUrl =imagePath;
                                                  updateLayerAdapter();
                                                  new MakeMainImageTask(imageW.isSticker,false,imageW.gid,imageW.gName,imagePath,imageW).execute(bitmapin);
                                                  break;
                                              }
                                          }
                                      }
                                  }
                            );
                    break;
                default:
                    break;
            }
        }
    }

    //按EXIF信息矫正图片方向和镜像,读取失败时返回null
    public String exifOrientation(String urlPath) {
        String newFilepath = urlPath;
        try {
            ExifInterface exif = new ExifInterface(urlPath);
            // get the orientation of the image
            int orientation =  exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int digree = BitmapLoadUtils.exifToDegrees(orientation);//获取方向
            int scale = BitmapLoadUtils.exifToTranslation(orientation);//获取是否需要镜像
            // ORIENTATION_NORMAL gives 0 degrees and scale 1. In that case the file is not
            // rewritten and the original path is returned.
            if (digree != 0 || scale != 1) {
                // 如果需要矫正方向且(或者)镜像，创建一个 Matrix 进行矫正方向和镜像
                Matrix mtx = new Matrix();
                if (digree != 0) {
                    mtx.postRotate(digree);
                }
                if (scale != 1) {
                    // A scale of -1 mirrors horizontally. It is applied after the rotation because
                    // post operations run in call order.
                    mtx.postScale(scale, 1);
                }
                Bitmap bm = BitmapFactory.decodeFile(urlPath);
                Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
                newFilepath = saveBitmapToLocal(newBm,urlPath);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            newFilepath = null;
        }

        return newFilepath;
    }
    //预览-生成图片
    private Bitmap genderBitmap() {
        // Selection is cleared first so selection frames do not end up in the output.
        mainImage.clearSelectedImage();// 取消所有选择的图层
        // The output is the size of the gesture layout itself.
        Bitmap mBitmap = Bitmap.createBitmap(mainImage.getRight() - mainImage.getLeft(), mainImage.getBottom() - mainImage.getTop(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        // The draw order sets the stacking: layers, then opaque masks, then child images, then
        // text on top.
        List<ImageWrapper> imageWrappers = mainImage.mLayerData;
        for (int i = 0; i < imageWrappers.size(); i++) {
            Bitmap bitmap1 = imageWrappers.get(i).mDrawBitmap;
            canvas.translate(0, 0);
            canvas.drawBitmap(bitmap1, imageWrappers.get(i).matrix, imageWrappers.get(i).paint);
        }
        List<ImageWrapper> maskWrappers = mainImage.maskList;
        for (int i = 0; i < maskWrappers.size(); i++) {
            // Translucent masks are left out of the generated image.
            if(!maskWrappers.get(i).isMaskTrans){//不是半透明的控件进行绘制
                Bitmap maskMap = maskWrappers.get(i).mDrawBitmap;
                canvas.translate(0, 0);
                canvas.drawBitmap(maskMap, maskWrappers.get(i).matrix, maskWrappers.get(i).paint);
            }
        }
        List<ImageWrapper> childWrappers = mainImage.childList;
        for (int i = 0; i < childWrappers.size(); i++) {
            Bitmap childBitmap = childWrappers.get(i).mDrawBitmap;
            canvas.translate(0, 0);
            canvas.drawBitmap(childBitmap, childWrappers.get(i).matrix, childWrappers.get(i).paint);
        }
        //绘制文字
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            float x = textStickerView.layout_x*1;
            float y = textStickerView.layout_y*1;
            // The final argument 1 draws the text at the view's own scale.
            textStickerView.drawText(canvas,
                    x,
                    y,
                    textStickerView.scaleH, textStickerView.scaleV, textStickerView.mRotateAngle, 1);
        }
        return mBitmap;
    }

    //在白色底色上绘制图片
    private Bitmap genderBitmapPreview(Bitmap p_bmp) {
        Bitmap mBitmap = Bitmap.createBitmap(p_bmp.getWidth(), p_bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(mBitmap);
        canvasTemp.drawColor(Color.WHITE);
        canvasTemp.drawBitmap(p_bmp, null, new Rect(0, 0, p_bmp.getWidth(),
                p_bmp.getHeight()), new Paint());

        return mBitmap;
    }

    //初始化取色盘
    private void initColorPicker() {
        // The selector stays hidden until a touch and hides again on release.
        mainImage.setSelectorTouchUpHide(true);
        mainImage.setSelectorDrawable(ContextCompat.getDrawable(mContext, com.skydoves.colorpickerview.R.mipmap.location));
        mainImage.setSelectorIsShow(true);
        mainImage.getSelector().setVisibility(View.GONE);
        BubbleFlag bubbleFlag = new BubbleFlag(mContext);
        bubbleFlag.setFlagMode(FlagMode.FADE);
        mainImage.setFlagView(bubbleFlag, true);
        mainImage.setPaletteDrawable(null);
        // Every colour change updates the swatch and the background, then forwards the mapped
        // touch point to the preview surface.
        mainImage.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> {
            currentColor = envelope.getColor();
            ivCurrentColor.setColorFilter(currentColor);
            bgRed.setBackgroundColor(currentColor);
            //传递画布对应的绝对位置给预览画布
            if (previewSurfaceView != null) {
                previewSurfaceView.setTouchXY((int) mainImage.mappedPoints[0], (int) mainImage.mappedPoints[1]);
            }
            onDrawHaveLayer();
        });
        mainImage.setTouchPixelListener(new TouchPixelListener() {
            @Override
            public void onPointDownSelected(double x, double y) {
                showSurfaceView();
            }

            @Override
            public void onPointUpSelected() {
                //隐藏画布
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flSurfaceView.getLayoutParams();
                params.width = 0;
                params.height = 0;
                flSurfaceView.setLayoutParams(params);
            }
        });
    }

}
