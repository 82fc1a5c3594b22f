package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.hjq.toast.Toaster;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.utils.Arith;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.WFeilinUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher,
        ColorListAdapter.IColorListAction {

    public String category;

    private OnFeilinViewListener onFeilinViewListener;

    private boolean isDoubleImageFragment;

    private String modelPltImagePath;

    private CustomFragment_ImageViewTouch doubleImageFragment;

    private CustomFragment_ImageViewTouch doubleImageFragment2;

    // the main image view
    private PicsGestureLayout mainImage;
    public ImageView ivAddLayer;
    float scaleValue = 1f;
    private LinearLayout fl_uv_test_add;
    private int limitLayerSize = 20;
    private ImageView img_main, imgMainSmallProduct;


    private Bitmap sheetBitmap;
    private Bitmap oldBackGroundBitmap;


    private String modelPltID;
    private Bitmap previewBitmap;

    private float pltXLenth;//模板X边的长度
    private String smallProductLocalPath;//小产品图本地地址

    int doubleImageSize = 2;//双面模式的数量
    List<String> imageResultBeanList = new ArrayList<>();

    /**
     * 生成小张图本地地址任务
     */
    public class SaveSmallProductImageTask extends AsyncTask<Bitmap, Void, File> {
        public String resultPath;
        public String modelPltImagePath;
        public boolean isDoublePrint;

        public SaveSmallProductImageTask(String modelPltImagePath, String resultPath, boolean isDoublePrint) {
            this.resultPath = resultPath;
            this.modelPltImagePath = modelPltImagePath;
            this.isDoublePrint = isDoublePrint;
        }

        @Override
        protected File doInBackground(Bitmap... bitmaps) {
            File file = WFeilinUtils.improveBitmapQualityNoRecycle(bitmaps[0], "smallProduct_" + System.currentTimeMillis() + ".png");
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null file stops the flow silently, and no print page opens.
            if (file != null) {
                //生成成功
                smallProductLocalPath = file.getAbsolutePath();
                GlideUtil.loadImageViewTrans(getActivity(), smallProductLocalPath, imgMainSmallProduct);

                // Double print passes the small product path instead of the template path.
                if (isDoublePrint) {
                    toJumpUVCasePrintDouble(smallProductLocalPath, scaleValue);
                } else {
                    toJumpUVCasePrint(modelPltImagePath, resultPath, scaleValue, smallProductLocalPath);
                }
            }
        }
    }

    /**
     * 根据颜色生成当前色彩的bitmap
     */
    public class ColorImageTask extends AsyncTask<Void, Void, Bitmap[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {
            Bitmap bitmap = genderBitmap();

            Bitmap previewGenderBitmap = genderBitmapPreview(bitmap);

            Bitmap[] bitmaps = new Bitmap[2];
            bitmaps[0] = bitmap;
            bitmaps[1] = previewGenderBitmap;

            return bitmaps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);

            hideCustomProgress();

            // On success both the palette drawable and every text layer switch to colour mode, and
            // the preview bitmap is kept for later use.
            if (bitmaps != null) {
                mainImage.setSelectColorMode(true);
                //刷新材质mainImage drawable
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmaps[0]);
                mainImage.setPaletteDrawable(bitmapDrawable);

                previewBitmap = bitmaps[1];

                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    mainImage.mTextViews.get(i).setIsSelectColorMode(true);
                }
            }
        }
    }

    /**
     * 处理主图
     */
    public class MakeMainImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        String imagePath;
        ImageWrapper replaceImageWrapper;
        String gId, gName;
        boolean isSticker, isHollow;
        int availableWidth, availableHeight;

        public MakeMainImageTask(boolean isSticker, boolean isHollow, String gId, String gName, String imagePath, ImageWrapper replaceImageWrapper) {
            this.isSticker = isSticker;
            this.isHollow = isHollow;
            this.gId = gId;
            this.gName = gName;
            this.imagePath = imagePath;
            this.replaceImageWrapper = replaceImageWrapper;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();

            // View sizes are read here on the UI thread because doInBackground runs off it. Before
            // layout they are 0, which makes the req sizes 0.
            availableWidth = mainImage.getWidth();
            availableHeight = mainImage.getHeight();
            addLogStringBuilder("获取有效宽高:" + availableWidth + "--" + availableHeight);
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            int originHeight = bitmap.getHeight(), oringinWidth = bitmap.getWidth();
            int reqHeight = 0, reqWidth = 0;
            try {
                if (oringinWidth > originHeight) {
                    // Integer division: the width must be at least three times the height to count
                    // as very wide. For example, 1000x400 gives 2 and takes the else branch, while
                    // 1200x400 gives 3.
                    if (oringinWidth / originHeight > 2) {
                        // Target sizes are four times the view size, since displayed size is req *
                        // 0.25. The other side keeps the aspect ratio rounded to two decimals. For
                        // example, a 1080 px view gives 4320, and 400/1200 rounds to 0.33, so the
                        // height is 1425.
                        reqWidth = (int) (availableWidth / 0.25f);
                        reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                    } else {
                        reqHeight = (int) (availableHeight / 0.25f);
                        reqWidth = (int) Arith.mul(Arith.div(oringinWidth, originHeight, 2), reqHeight);

                        // PLT文件有X边长,图片宽度 << X边长度   要保证图片宽度等于X边长度.
                        if (pltXLenth > 0 && ((reqWidth * 0.25f) < img_main.getLayoutParams().width)) {
                            reqWidth = (int) ((img_main.getLayoutParams().width + 1) / 0.25f);
                            reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                        }
                    }
                } else {
                    reqHeight = (int) (availableHeight / 0.25f);

                    reqWidth = (int) Arith.mul(Arith.div(oringinWidth, originHeight, 2), reqHeight);

                    // PLT文件有X边长,图片宽度 << X边长度   要保证图片宽度等于X边长度.
                    if (pltXLenth > 0 && ((reqWidth * 0.25f) < img_main.getLayoutParams().width)) {
                        reqWidth = (int) ((img_main.getLayoutParams().width + 1) / 0.25f);
                        reqHeight = (int) Arith.mul(Arith.div(originHeight, oringinWidth, 2), reqWidth);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Toaster.show(e.getMessage());
            }
            Bitmap resizingBitmap = null;
            int tempWidth = oringinWidth;// 图片屏幕上展示的宽度
            int tempHeight = originHeight;// 图片屏幕上展示的高度
            float radioWithHeight = (Float.parseFloat("" + oringinWidth) / Float.parseFloat("" + originHeight));
            // Stickers only: the short side is raised to at least 700 px, and larger images keep
            // their size. For example, 500x1000 has height ≥ 700 and width < 700, so it becomes
            // 700x1400.
            if (originHeight < 700) {
                tempHeight = 700;
                tempWidth = (int) (700 * radioWithHeight);
            } else if (oringinWidth < 700) {
                tempWidth = 700;
                tempHeight = (int) (700 / radioWithHeight);
            }

            if (isHollow && isSticker) {
                // Non-sticker layers shrink by 50 px per existing layer, so 3 layers take off 150
                // px on each side. In this branch isSticker is true, so the temp sizes are always
                // used.
                resizingBitmap = CommonUtil.zoomImg(bitmap, !isSticker ? (reqWidth - mainImage.mLayerData.size() * 50) : tempWidth, !isSticker ? (reqHeight - mainImage.mLayerData.size() * 50) : tempHeight);
            } else if (isHollow) {
                resizingBitmap = CommonUtil.zoomImg(bitmap, reqWidth - mainImage.mLayerData.size() * 50, reqHeight - mainImage.mLayerData.size() * 50);
            } else {
                resizingBitmap = CommonUtil.zoomImg(bitmap, !isSticker ? (reqWidth - mainImage.mLayerData.size() * 50) : tempWidth, !isSticker ? (reqHeight - mainImage.mLayerData.size() * 50) : tempHeight);
            }
            // From here on, hollow images count as stickers. This keeps the old background, and
            // because the field is shared, onPostExecute also places them centred and creates the
            // wrapper with the sticker flag.
            if (isHollow) {
                isSticker = true;
            }
            if (resizingBitmap.getConfig() != Bitmap.Config.RGBA_F16) {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                resizingBitmap.setConfig(config);
            }

            if (sheetBitmap == null && !isSticker) {
                TextUtils.isEmpty(modelPltID);
            }
            // A non-sticker image becomes the new background, so the cached previous background is
            // dropped.
            if (!isSticker) {
                oldBackGroundBitmap = null;
            }
            return setMainImageBackGround(resizingBitmap, false, isSticker);
        }

        @Override
        protected void onPostExecute(Bitmap mDrawBitmap) {
            super.onPostExecute(mDrawBitmap);
            hideCustomProgress();
            addLogStringBuilder("处理完成bitmap缩放");
            if (mDrawBitmap != null) {
                // Replacing reuses the existing wrapper and leaves the layer list, adapter and
                // preview untouched.
                if (replaceImageWrapper != null) {
                    replaceImageWrapper.mDrawBitmap = mDrawBitmap;
                    replaceImageWrapper.reset();
                    mainImage.invalidate();
                } else {
                    // Non-sticker layers are offset 20 px per existing layer so stacked images
                    // don't land on the same spot. Stickers are centred.
                    float xScreenNew = isSticker ? 0 : mainImage.mLayerData.size() * 20;
                    float yScreenNew = isSticker ? 0 : mainImage.mLayerData.size() * 20;

                    // 主图
                    ImageWrapper selectedImageWrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()), (mainImage.getWidth() / 2.0f) + xScreenNew, (mainImage.getHeight() / 2.0f) + yScreenNew, mDrawBitmap, isSticker, gId, gName,
                            imagePath, category);
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                    }
                    addLogStringBuilder("将图片加入图层");
                    mainImage.clearSelectedImage();
                    selectedImageWrapper.setChecked(true);
                    mainImage.addChildImage(selectedImageWrapper);

                    hideCustomProgress();
                    updateLayerAdapter();
                    // The add button hides once limitLayerSize (20) layers exist.
                    ivAddLayer.setVisibility(mainImage.mLayerData.size() < limitLayerSize ? View.VISIBLE : View.GONE);
                    //当没有正在加载的图层且在UV测试模式，设置UV测试入口可见
                    fl_uv_test_add.setVisibility((mainImage.mLayerData.size() <= 0 && Consts.IS_UV_TEST_MODE) ? View.VISIBLE : View.GONE);

                    if (onFeilinViewListener != null) {
                        //通知更新主图片预览缩略图
                        if (mainImage.mLayerData.size() > 0) {
                            onFeilinViewListener.updateMainUrl(mainImage.mLayerData.get(0).imageUrl);
                        } else {
                            onFeilinViewListener.updateMainUrl(modelPltImagePath);
                        }
                    }
                }
            } else {
                // The "9" suffix tells this failure apart from other failure toasts.
                Toaster.show(getResources().getString(R.string.failure) + "9");
            }
        }
    }

    /**
     * 逐个处理图片方向后加载到图层
     */
    public class ExifOrientationTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected List<String> doInBackground(List<String>... lists) {
            List<String> filePaths = lists[0];
            List<String> resultPaths = new ArrayList<>();
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                String resultPath = exifOrientation(filePath);
                resultPaths.add(resultPath);
            }
            return resultPaths;
        }

        @Override
        protected void onPostExecute(List<String> resultPaths) {
            super.onPostExecute(resultPaths);
            hideCustomProgress();
            if (resultPaths != null) {
                for (int i = 0; i < resultPaths.size(); i++) {
                    String resultPath = resultPaths.get(i);
                    // The list index is passed as the id, so layers load in the same order as the
                    // chosen files.
                    loadImage(resultPath, 2, false, i + "", "", "");
                }
            }
        }
    }

    public interface OnDubleImageListener {
        void switchTabFragmentClick();

        void updateDoubleImageTab();

        void pltLoadingComplete(int position);

        void submitTask(int position);

        void doubleImageModelClick();

        void horizontalPltMirror();
    }

    private int createDoubleImageCount = 20;

    public class DoubleImageStickerTask extends AsyncTask<Integer, Void, String> {
        private CustomFragment_ImageViewTouch fragment;
        private boolean isCanNext = true;

        public DoubleImageStickerTask(CustomFragment_ImageViewTouch fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String message = fragment.checkCanJumpPreview();
            Bitmap bitmap = fragment.jumpPreview(message);
            // Processing continues only with no message, or with "noFill" together with a non-null
            // preview bitmap. Otherwise the side is marked as unable to proceed.
            if (message != null && (bitmap == null || (message != null && !message.equals("noFill")))) {
                isCanNext = false;
                hideCustomProgress();
            }
        }

        @Override
        protected String doInBackground(Integer... integers) {
            int doubleIndex = integers[0];
            // A blocked side still returns "" and is added to the result list. The pair then
            // completes and the existence check reports it.
            String imageFilepath = isCanNext ? fragment.saveBitmap("double_" + doubleIndex) : "";
            return imageFilepath;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            hideCustomProgress();
        }

        @Override
        protected void onPostExecute(String imageFilepath) {
            super.onPostExecute(imageFilepath);

            imageResultBeanList.add(imageFilepath);
            // all task execute ok, submit task
            if (imageResultBeanList.size() >= doubleImageSize) {
                if (!imageResultBeanList.get(0).contains("double_0")) {
                    Collections.reverse(imageResultBeanList);
                }
                // This stops the pending message 2 and resets the counter once the pair is
                // complete.
                createDoubleImageCount = 0;
                handler.removeMessages(2);
                hideCustomProgress();

                // 是否有文件不存在
                for (String item : imageResultBeanList) {
                    File file = new File(item);
                    if (!file.exists()) {
                        Toaster.show(getResources().getString(R.string.no_images));
                        return;
                    }
                }
                toJumpUVCasePrintDouble(modelPltImagePath, scaleValue);
            }
        }
    }

    public class PltHorizontalImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... paths) {
            return toPltHorizontalImage(paths[0]);
        }

        @Override
        protected void onPostExecute(String horizontalPath) {
            super.onPostExecute(horizontalPath);
            if (horizontalPath != null) {
                // A single-image fragment shows the horizontal PLT itself. Linked double-image
                // fragments are each updated when present, and a null path updates nothing.
                if (!isDoubleImageFragment) {
                    showPltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    Log.e("CustomFragment_ImageVie", "onPostExecute: singleImageFragment");
                }
                if (doubleImageFragment != null || doubleImageFragment2 != null) {
                    Log.e("CustomFragment_ImageVie", "onPostExecute: doubleImageFragment");
                    if (doubleImageFragment != null) {
                        doubleImageFragment.showUpdatePltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    }
                    if (doubleImageFragment2 != null) {
                        Log.e("CustomFragment_ImageVie", "onPostExecute: doubleImageFragment2");
                        doubleImageFragment2.showUpdatePltView(horizontalPath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                    }
                }
            }
        }
    }


}
