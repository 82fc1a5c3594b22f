package com.selnolin.lensunc.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.Toaster;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.dialog.SimpleDialog;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.ui.views.TextStickerView;
import java.io.File;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    public static int listType = 3;

    public ImageView ivAddLayer;
    private ImageView ivCurrentColor;
    int currentColor;

    private RelativeLayout ll_scan_upload_image;

    private ImageView img_main;
    private Bitmap mainBitmap;
    private ImageView bgRed;

    private PicsGestureLayout mainImage;
    private Bitmap oldBackGroundBitmap;
    private ImageView imgSheet;//贴图
    private Bitmap sheetBitmap;
    private String sheetId;

    private int is_product_print = 0;

    RelativeLayout work_space;

    private EditText et_input;
    private RelativeLayout rl_text_type;
    private SeekBar saturationSeekBar=null;
    private SeekBar brightnessSeekBar=null;
    private SeekBar contrastSeekBar=null;

    private TextView tvBrightness;
    private TextView tvContrast;
    private TextView tvSaturation;

    private ImageView imgMainSmallProduct;
    private String smallProductLocalPath;

    private LinearLayout fl_uv_test_add;

    //退回后继续加载
    public boolean isResume = false;

    private int selectType;
    private String selectFilepath;

    private int isUVPlt=0;

    public String modelId;
    private String modelPltID;

    public LayerManageAdapter mLayerAdapter;
    public StringBuilder stringBuilder;

    private boolean isDoubleImageFragment;
    private boolean isFilePicture;
    private OnFeilinViewListener onFeilinViewListener;

    private int limitLayerSize = 20;

    float measureLeft = -1;
    float measureRight = -1;
    float measureTop = -1;
    float measureBottom = -1;
    float dashLineLeft = 1;
    float dashLineRight = 1;
    float dashLineTop = 1;
    float dashLineBottom = 1;
    boolean haveOnlyPng = true;
    boolean isImageFill;

    private void initAIBitmapLoadUtils(ImageWrapper wrapper, String url, String type) {

        // Only "1", "2" and "3" open an AI screen. The progress indicator is hidden for any type,
        // including unknown ones.
        if (TextUtils.equals(type, "1")) {
            toAiExtend(wrapper, url);

        } else if (TextUtils.equals(type, "2")) {
            toAiMattingActivity(wrapper, url);
        } else if (TextUtils.equals(type, "3")) {
            toAiRepairActivity(wrapper, url);
        }
        hideCustomProgress();
    }

    private void addCopyText(TextStickerView copyView) {
        final TextStickerView textStickerView = new TextStickerView(mContext);
        textStickerView.setInitColor(copyView.mPaint.getColor());
        // The typeface comes from the currently selected sticker, not from copyView, so
        // currentStickerView must be non-null here.
        textStickerView.changeTypeFace(mainImage.currentStickerView.mPaint.getTypeface());
        textStickerView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
        textStickerView.setText(copyView.mText);
        work_space.addView(textStickerView);

        textStickerView.layout_x = copyView.layout_x;
        // A copy is shifted 200 down when the original sits within 200 of the top, otherwise 200
        // up when there is room above the image bottom. When neither fits it keeps the same y and
        // lands on the original.
        if (copyView.layout_y < 200) {
            textStickerView.layout_y = copyView.layout_y + 200;
        } else if ((img_main.getBottom() - copyView.layout_y) > 200) {
            textStickerView.layout_y = copyView.layout_y - 200;
        }
        textStickerView.isCenterXY = false;
        textStickerView.invalidate();

        mainImage.clearSelectedImage();
        mainImage.mTextViews.add(textStickerView);
        // Removal drops the sticker from both mTextViews and work_space so the two lists stay in
        // step.
        textStickerView.removeListener = textStickerView1 -> {//移除
            mainImage.mTextViews.remove(textStickerView1);
            work_space.removeView(textStickerView1);
        };
        // Copies get their own copy listener, so a copy can be copied again.
        textStickerView.copyListener = textStickerView12 -> addCopyText((TextStickerView) textStickerView12);
    }

    private void initPhotoCamera(){//ofImage()：图片,ofAll():图片视频,ofVideo()视频
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(".JPEG")
                .forResult(101);
    }

    private void initPhotoPickerMultiple() {
        // loadImage returns early unless this flag is set.
        isResume = true;
        // The log restarts with each gallery session.
        if (stringBuilder != null) {
            stringBuilder.delete(0, stringBuilder.length());
        }
        addLogStringBuilder("打开本地相册");


        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_them_style2)
                .maxSelectNum(20 - mLayerAdapter.getItemCount() > 6 ? 6 : 20 - mLayerAdapter.getItemCount())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(false)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(false)
                .glideOverride(160, 160)
                .previewEggs(false)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult(101);
    }

    /**
     * 检测是否可以跳转到预览界面
     */
    public String checkCanJumpPreview() {
        // The bounds restart at the -1 sentinel on every call so layers measured in an earlier
        // check don't widen this one.
        measureLeft = -1;
        measureRight = -1;
        measureTop = -1;
        measureBottom = -1;
        dashLineLeft = 1;
        dashLineRight = 1;
        dashLineTop = 1;
        dashLineBottom = 1;
        haveOnlyPng = true;

        // The checks run in a fixed order and stop at the first failure: mask (only for selectType
        // 3 when the pattern is not UV), then device, then pattern. Each shows a dialog and
        // returns its text; null means preview may go ahead.
        if (selectType == 3 && isUVPlt == 0 && getMaskId() == null) {
            hideCustomProgress();
            String text = getString(R.string.no_mask);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.show();
            return text;
        }
        if (TextUtils.isEmpty(modelId)) {
            hideCustomProgress();
            String text = getString(R.string.select_device);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.show();
            return text;
        }

        if (TextUtils.isEmpty(modelPltID)) {
            hideCustomProgress();
            String text = getString(R.string.select_pattern);
            SimpleDialog msg = new SimpleDialog(mContext, text, false);
            msg.setResultListener(new SimpleDialog.resultListener() {
                @Override
                public void onYesClick() {
                    msg.dismiss();
                }

                @Override
                public void onNoClick() {
                    msg.dismiss();
                }
            });
            msg.show();
            return text;
        }

        // Reset sticker boxes before measuring, the same step resetOld takes.
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            textStickerView.resetBox();
        }

        // The 1px inset means a layer must reach past the work area's edge by more than a pixel on
        // a side to count as covering it.
        dashLineLeft = img_main.getLeft() + 1;
        dashLineRight = img_main.getRight() - 1;
        dashLineTop = img_main.getTop() + 1;
        dashLineBottom = img_main.getBottom() - 1;

        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
            ImageWrapper imageWrapper = mainImage.mLayerData.get(i);
            if (!imageWrapper.imageUrl.endsWith(".png")) {
                haveOnlyPng = false;
            }

            // All four bounds still at -1 means no layer has been measured yet, so the first layer
            // sets the box and later layers widen it with min/max.
            if (measureLeft == -1 && measureTop == -1 && measureRight == -1 && measureBottom == -1) {
                measureLeft = Math.min(mainImage.getVisionLTPoint(imageWrapper).x, mainImage.getVisionLBPoint(imageWrapper).x);
                measureTop = Math.min(mainImage.getVisionLTPoint(imageWrapper).y, mainImage.getVisionRTPoint(imageWrapper).y);
                measureRight = Math.max(mainImage.getVisionRTPoint(imageWrapper).x, mainImage.getVisionRBPoint(imageWrapper).x);
                measureBottom = Math.max(mainImage.getVisionLBPoint(imageWrapper).y, mainImage.getVisionRBPoint(imageWrapper).y);
            } else {
                measureLeft = Math.min(measureLeft, Math.min(mainImage.getVisionLTPoint(imageWrapper).x, mainImage.getVisionLBPoint(imageWrapper).x));
                measureTop = Math.min(measureTop, Math.min(mainImage.getVisionLTPoint(imageWrapper).y, mainImage.getVisionRTPoint(imageWrapper).y));
                measureRight = Math.max(measureRight, Math.max(mainImage.getVisionRTPoint(imageWrapper).x, mainImage.getVisionRBPoint(imageWrapper).x));
                measureBottom = Math.max(measureBottom, Math.max(mainImage.getVisionLBPoint(imageWrapper).y, mainImage.getVisionRBPoint(imageWrapper).y));
            }
        }

        boolean leftFlag = measureLeft < dashLineLeft;
        boolean topFlag = measureTop < dashLineTop;
        boolean rightFlag = measureRight > dashLineRight;
        boolean bottomFlag = measureBottom > dashLineBottom;

        boolean colorChangeFlag = currentColor != getResources().getColor(R.color.transparent);//设置了背景色

        // The image counts as filled if the layers together overrun all four edges, or if any
        // non-transparent background color is set; the all-PNG rule below overrides both.
        isImageFill = leftFlag && rightFlag && topFlag && bottomFlag;
        if (!isImageFill) isImageFill = colorChangeFlag;

        // haveOnlyPng stays true when there are no layers, so an empty canvas is never treated as
        // filled.
        if (haveOnlyPng) isImageFill = false;

        // With no layers the box falls back to the work area itself, so later readers never see
        // the -1 sentinel.
        if (measureLeft == -1 && measureTop == -1 && measureRight == -1 && measureBottom == -1) {
            measureLeft = dashLineLeft;
            measureTop = dashLineTop;
            measureRight = dashLineRight;
            measureBottom = dashLineBottom;
        }

        return null;
    }

    private void resetWorkSpace() {
        // getResources and getString below need an attached fragment.
        if (!isAdded()) return;

        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            mainImage.mTextViews.get(i).setText("");
        }

        // Walk the children backwards so that removing one doesn't shift the indices still to be
        // visited.
        for (int i = work_space.getChildCount() - 1; i >= 0; i--) {
            View child = work_space.getChildAt(i);
            if (child instanceof TextStickerView) {
                work_space.removeView(child);
            }
        }
        et_input.setTypeface(null);
        if (mainImage.currentStickerView != null)
            mainImage.currentStickerView.changeTypeFace(null);
        et_input.setText("");
        et_input.setTextColor(mContext.getResources().getColor(R.color.black));
        rl_text_type.setVisibility(View.GONE);


        mainImage.mTextViews.clear();
        imgSheet.setImageBitmap(null);
        sheetBitmap = null;
        sheetId = "";

        tvBrightness.setText("0");
        brightnessSeekBar.setProgress(0);
        mainImage.changeBrightness(0);
        tvSaturation.setText("0");
        saturationSeekBar.setProgress(100);
        mainImage.changeContrast(1);
        tvContrast.setText("100");
        contrastSeekBar.setProgress(100);
        mainImage.changeContrast(1);

        mainBitmap = null;

        mainImage.clearAllData();

        updateLayerAdapter();

        ivAddLayer.setVisibility(View.VISIBLE);
        fl_uv_test_add.setVisibility(Consts.IS_UV_TEST_MODE ? View.VISIBLE : View.GONE);

        currentColor = getResources().getColor(R.color.transparent);

        ivCurrentColor.setColorFilter(currentColor);


        bgRed.setBackgroundResource(R.mipmap.trans_bg2);
        ll_scan_upload_image.setVisibility(View.VISIBLE);
        bgRed.setVisibility(View.VISIBLE);

        img_main.setVisibility(View.VISIBLE);
        imgMainSmallProduct.setVisibility(View.GONE);
        smallProductLocalPath = null;
        imgMainSmallProduct.setImageBitmap(null);
        is_product_print = 0;
        mainImage.clearSmallProductImage();

    }

    private void resetOld() {

        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            TextStickerView textStickerView = mainImage.mTextViews.get(i);
            textStickerView.resetBox();
        }

    }

    /**
     * Transposes horizontal text into vertical columns: the i-th output line holds the i-th
     * character of every input row, and shorter rows are padded with the padding character below.
     * Example: "ab\nc" gives "ac\n" then "b", padding, "\n". split drops trailing empty rows, so
     * "ab\n" is one row; empty text gives "".
     */
    public static String getTextHtoV(String text) {
        String HName = "";
        String[] rows = text.split("\n");
        int rowNums = rows.length;//行数是固定的
        int maxLength = 0;
        char[][] chs = new char[rowNums][];
        for (int i = 0; i < rowNums; i++) {
            if (rows[i].length() > maxLength) {
                maxLength = rows[i].length();
            }
            chs[i] = rows[i].toCharArray();
        }
        // The output has maxLength lines and each line has exactly rowNums characters, so the
        // columns stay aligned.
        for (int i = 0; i < maxLength; i++) {
            for (int j = 0; j < rowNums; j++) {
                char[] chsin = chs[j];
                if (i < chsin.length) {
                    HName = HName + String.valueOf(chsin[i]);
                } else {
                    HName = HName + "　";
                }
            }
            HName = HName + "\n";
        }
        return HName;
    }

    private Bitmap setMainImageBackGround(Bitmap bitmap, boolean isWhite, boolean isNonsupport) {
        // The white version has the same size, and its transparent pixels end up white. The source
        // is kept in oldBackGroundBitmap so that a later non-white call can hand it back. If
        // nothing was kept, the input is returned as is.
        if (isNonsupport) return bitmap;
        if (isWhite) {//添加白色底
            Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(whiteBitmap);
            oldBackGroundBitmap = bitmap;
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return whiteBitmap;
        } else {
            if (oldBackGroundBitmap != null) {
                return oldBackGroundBitmap;
            }
        }
        return bitmap;
    }


    public void onMirrorHorizontally() {
        mainImage.mirrorHorizontal();
        // The text sticker is mirrored only when no image layer is selected.
        if (mainImage.getSelectedChildImage() == null && mainImage.currentStickerView != null)
            mainImage.currentStickerView.mirrorHorizontally();
    }

    public void onMirrorVertically() {
        mainImage.mirrorVertically();
        if (mainImage.getSelectedChildImage() == null && mainImage.currentStickerView != null)
            mainImage.currentStickerView.mirrorVertically();
    }

    /**
     * 加载本地或网络图片
     */
    public void loadImage(final String localPath, final int type, final boolean hasImages, final String materialId, final String materialName, final String materialUrl) {

        if (!isResume) return;

        addLogStringBuilder("开始加载图片:" + materialId);

        selectFilepath = localPath;
        listType = 0;
        // With type 3 and an empty path the sticker image is cleared, and the decode further down
        // yields null.
        if (type == 3 && TextUtils.isEmpty(localPath)) imgSheet.setImageResource(R.color.transparent);
        if (isDoubleImageFragment) {
            changeDIYButtonSelection(-2);
        } else {
            changeDIYButtonSelection(0);
        }

        // Only type 2 adds a layer, so only it is held to limitLayerSize.
        if (type == 2) {
            if (mainImage.mLayerData.size() >= limitLayerSize) {
                Toaster.show(String.format(getActivity().getResources().getString(R.string.maximum_ten), limitLayerSize));
                return;
            }
        }

        // Remote images are first fetched to a file by Glide. The EXIF rotation runs on a worker
        // thread, and decoding and view updates go back to the UI thread.
        if (localPath.startsWith("http")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.priority(Priority.HIGH);
            Glide.with(mContext).asFile()
                    .apply(requestOptions)
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888))
                    .load(localPath)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(final File fileOrigin, Transition<? super File> transition) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final String fileOriginPath = exifOrientation(fileOrigin.getAbsolutePath());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap b = BitmapFactory.decodeFile(fileOriginPath);

                                            // isFilePicture is a one-shot flag: it sends a single
                                            // load to the main image with isFirstLayer false, then
                                            // clears itself.
                                            if (isFilePicture) {//设备本地相册
                                                changeMainBitmap(fileOriginPath, b, false, false, hasImages, materialId, materialName, materialUrl);
                                                isFilePicture = false;
                                            } else if (type == 3) {//贴图
                                                sheetBitmap = b;
                                                imgSheet.setImageBitmap(sheetBitmap);
                                                hideCustomProgress();
                                            } else {
                                                // isAddBackParams is always false here, and only
                                                // type 1 marks the first layer. hasImages is passed
                                                // into the isInitMainColor slot.
                                                changeMainBitmap(fileOriginPath, b, false, type == 1, hasImages, materialId, materialName, materialUrl);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                    });
        } else {
            // Local files are decoded on the calling thread.
            Bitmap b = BitmapFactory.decodeFile(localPath);
            if (isFilePicture) {
                changeMainBitmap(localPath, b, false, false, hasImages, materialId, materialName, materialUrl);
                isFilePicture = false;
            } else if (type == 3) {
                sheetBitmap = b;
                imgSheet.setImageBitmap(sheetBitmap);
                hideCustomProgress();
            } else {
                changeMainBitmap(localPath, b, false, type == 1, hasImages, materialId, materialName, materialUrl);
            }
        }

        // This runs right after the request starts, so for http paths the listener hears the URL
        // before the download finishes.
        if (onFeilinViewListener != null) {
            if (!TextUtils.isEmpty(localPath)) {
                onFeilinViewListener.updateMainUrl(localPath);
            }
        }

    }

    /**
     * 修改主图底图
     */
    public void changeMainBitmap(final String localPath, final Bitmap bitmap, final boolean isAddBackParams,
                                 boolean isFirstLayer, boolean isInitMainColor, String materialId, String materialName, String materialUrl) {
        // A failed decode yields null, and dropping it here leaves the current mainBitmap
        // unchanged.
        if (bitmap == null) return;
        mainBitmap = bitmap;
        MakeMainImageTask makeMainImageTask = new MakeMainImageTask(isFirstLayer, false, materialId, materialName, localPath, null);
        makeMainImageTask.execute(bitmap);


    }

}
