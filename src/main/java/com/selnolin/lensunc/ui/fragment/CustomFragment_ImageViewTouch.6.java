package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.nohttp.CallServer;
import com.selnolin.lensunc.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.aiexpansion.AiExpansionActivity;
import com.selnolin.lensunc.ui.aimatting.AiMattingActivity;
import com.selnolin.lensunc.ui.airepair.AiRepairActivity;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PCClicking;
import com.yalantis.ucrop.util.BitmapLoadUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher,
        ColorListAdapter.IColorListAction {

    private Bitmap lastBitmap = null;

    public boolean isResume = false;

    private PicsGestureLayout mainImage;
    private String selectFilepath;
    private String modelPltImagePath;
    private float pltwidth;
    private float pltheight;
    private int selectType;
    private String smallProductLocalPath;//小物品orign图地址
    private CustomFragment_ImageViewTouch doubleImageFragment;
    private CustomFragment_ImageViewTouch doubleImageFragment2;
    private FrameLayout flDoubleFragmentLayout;
    private TextView iv_print3;
    private OnFeilinViewListener onFeilinViewListener;
    float scaleValue = 1.0F;
    private int is_product_print = 0;
    private boolean isUVOrignImage = false;

    /**
     * With isClear, all shared layer lists and tabs are emptied. Otherwise each empty double-mode
     * list is seeded from single-mode layer 0 or 1. The seeded layer is a deep copy with a fresh
     * id, centred on mainImage, so mainImage must already be laid out for a non-zero centre.
     */
    private void switchToDoubleFragment(boolean isClear) {
        isResume = false;
        if (isClear) {
            Consts.mDoubleImageTabList.clear();
            Consts.mLayerSingleModeData.clear();
            Consts.mLayerDouble1ModeData.clear();
            Consts.mLayerDouble2ModeData.clear();
        } else {
            getDoubleImageListAll();
            // Seeding and the tab reset happen only when at least one double-mode list is empty.
            // Lists that already have layers are kept as they are.
            if (!(Consts.mLayerDouble1ModeData.size() > 0 && Consts.mLayerDouble2ModeData.size() > 0)) {
                if (Consts.mLayerDouble1ModeData.size() <= 0) {
                    if (Consts.mLayerSingleModeData.size() > 0) {
                        ImageWrapper imageWrapper1 = Consts.mLayerSingleModeData.get(0).deepCopy();
                        imageWrapper1.id = String.valueOf(System.currentTimeMillis()) + new Random().nextInt();
                        imageWrapper1.mCenterPoint.x = this.mainImage.getWidth() / 2.0f;
                        imageWrapper1.mCenterPoint.y = this.mainImage.getHeight() / 2.0f;
                        // The bitmap is resized before initView, so the layer is laid out with the
                        // resized bitmap's size.
                        imageWrapper1.mDrawBitmap = resetBitmapSizeZoom(imageWrapper1.mDrawBitmap);
                        imageWrapper1.initView(imageWrapper1.mCenterPoint.x, imageWrapper1.mCenterPoint.y, imageWrapper1.mDrawBitmap);
                        Consts.mLayerDouble1ModeData.add(imageWrapper1);
                    }
                }
                if (Consts.mLayerDouble2ModeData.size() <= 0) {
                    if (Consts.mLayerSingleModeData.size() > 1) {
                        ImageWrapper imageWrapper1 = Consts.mLayerSingleModeData.get(1).deepCopy();
                        imageWrapper1.id = String.valueOf(System.currentTimeMillis()) + new Random().nextInt();
                        imageWrapper1.mCenterPoint.x = this.mainImage.getWidth() / 2.0f;
                        imageWrapper1.mCenterPoint.y = this.mainImage.getHeight() / 2.0f;
                        imageWrapper1.mDrawBitmap = resetBitmapSizeZoom(imageWrapper1.mDrawBitmap);
                        imageWrapper1.initView(imageWrapper1.mCenterPoint.x, imageWrapper1.mCenterPoint.y, imageWrapper1.mDrawBitmap);
                        Consts.mLayerDouble2ModeData.add(imageWrapper1);
                    }
                }
                Consts.mDoubleImageTabPositon = 0;
            }
        }
        // On the first switch, tab 1 is shown and then tab 0 after 1000 ms. The first-switch flag
        // is cleared only in that delayed run, so a repeat within the second takes this branch
        // again.
        if (Consts.isFirstSwitchDoubleImage) {
            flDoubleFragmentLayout.setVisibility(View.VISIBLE);
            Consts.mDoubleImageTabPositon = 1;
            switchTabFragment();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Consts.mDoubleImageTabPositon = 0;
                    switchTabFragment();
                    Consts.isFirstSwitchDoubleImage = false;
                }
            }, 1000);
        } else {
            // Later switches reset both load flags and resync existing tab fragments before
            // showing tab 0.
            Consts.isLoadHave = false;
            Consts.isLoadHave2 = false;
            if (doubleImageFragment != null) {
                doubleImageFragment.syncDeviceModel();
            }
            if (doubleImageFragment2 != null) {
                doubleImageFragment2.syncDeviceModel();
            }
            Consts.mDoubleImageTabPositon = 0;
            switchTabFragment();
        }
    }

    /**
     * The first click arms a 3-second window that resets the counter. The log view needs more than
     * 5 further clicks inside it, so clicks 2 to 7 bring the count to 6 and open it.
     */
    private void exitBySettingClick() {
        if (!isSettingCancel) {
            isSettingCancel = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getClickCountType = 0;
                    isSettingCancel = false;
                }
            }, 3000);
        } else {
            getClickCountType++;
            if (getClickCountType > 5) {
                getClickCountType = 0;
                isSettingCancel = false;
                showLogView();
            }
        }
    }

    int indexDoubleImage = 0;

    /**
     * The iv_print3 branch accepts only a local file path; anything starting with "http" is
     * rejected. Small products (is_product_print == 1) reuse smallProductLocalPath with scaleValue
     * when that file exists, and save it first otherwise. Other products pass scale 1.
     */
    private void printClick(int id, boolean isDoubleImage) {
        if (id == R.id.iv_print3) {//unv印刷
            isUVOrignImage = true;
            if (selectFilepath.startsWith("http")){
                showToast( "must local image");
                return;
            }
            if (is_product_print==1){
                if (smallProductLocalPath!=null && new File(smallProductLocalPath).exists()) {
                    //拍照功能
                    Log.e("CustomFragment_ImageVie", "setIntent: 小物品打印走拍照"+smallProductLocalPath);
                    toJumpUVCasePrint(modelPltImagePath, selectFilepath, scaleValue, smallProductLocalPath);
                }else{
                    Log.e("CustomFragment_ImageVie", "setIntent: 小物品打印不走拍照"+selectFilepath);
                    saveSmallProductImage(modelPltImagePath,selectFilepath,false);
                }
            }else{//不是小物品
                Log.e("CustomFragment_ImageVie", "setIntent: 非小物品打印"+modelPltImagePath);
                toJumpUVCasePrint(modelPltImagePath, selectFilepath, 1f,smallProductLocalPath);
            }
        } else {
            isUVOrignImage=false;
            // Repeats within 3000 ms are refused with a hint before any state is reset.
            if (PCClicking.isFastDoubleClick(1, 3000)) {
                showToast(getString(R.string.hint_click));
                return;
            }
            lastBitmap = null;
            indexDoubleImage = 0;
            if (isDoubleImage) {
                boolean isDoubleLeftView = false;
                boolean isDoubleRightView = false;
                if(doubleImageFragment != null){
                    isDoubleLeftView = doubleImageFragment.getTextLayerSize() > 0;
                }
                if (doubleImageFragment2 != null){
                    isDoubleRightView = doubleImageFragment2.getTextLayerSize() > 0;
                }
                if (Consts.mDoubleImageTabList.size() > 0) {
                    // Each side needs either a tab image or at least one text layer. Index 0 is
                    // the inside and index 1 the outside.
                    if(TextUtils.isEmpty(Consts.mDoubleImageTabList.get(0).getImg()) && !isDoubleLeftView){
                        Toaster.show(getResources().getText(R.string.diy_double_image_please_inside));
                        return;
                    }
                }
                if ( Consts.mDoubleImageTabList.size() > 0) {
                    if(TextUtils.isEmpty(Consts.mDoubleImageTabList.get(1).getImg()) && !isDoubleRightView){
                        Toaster.show(getResources().getText(R.string.diy_double_image_please_outside));
                        return;
                    }
                }
                showCustomProgress();
                createDoubleImagePreview();
            } else {//单图打印
                // For selectType 2, preview is handed to the listener and no progress is shown
                // here.
                if (selectType == 2) {  //飛琳產品跳轉
                    if (onFeilinViewListener != null) {
                        onFeilinViewListener.previewClick();
                    }
                } else {
                    showCustomProgress();
                    //渲染地址
                    String filepath = checkCanJumpPreview();
                    jumpPreview(filepath);
                }
            }
        }
        // This runs on every path that does not return early, including ones that showed no
        // progress.
        setCustomProgressCancelable(true);
    }

    /**
     * Returns 0 when the view or its text list is not yet set.
     */
    public int getTextLayerSize(){
        if (mainImage != null && mainImage.mTextViews != null) {
            return mainImage.mTextViews.size();
        }
        return 0;
    }


    private int getClickCountType = 0;
    private boolean isSettingCancel = false;
    /**
     * 压缩图片大小(降低图片分辨率)
     */
    public Bitmap compressImageTo1MB(String orignImagePath, Matrix matrix) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边not容量
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size is chosen before the real decode.
        BitmapFactory.decodeFile(orignImagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // 图片超过1M
        final int longSize = 1048576;
        int sampleSize = 1;
        // The sample size doubles until the decoded pixel count is at most 1048576. Each side is
        // floored before multiplying. For 4000x3000, size 2 gives 2000*1500 = 3,000,000 and size 4
        // gives 1000*750 = 750,000, so decoding uses 4.
        while (width / sampleSize * (height / sampleSize) > longSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;

        // 降低采样率
        options.inJustDecodeBounds = false;
        // 图片大小
        Bitmap bitmap1 = BitmapFactory.decodeFile(orignImagePath, options);
        Bitmap bmp = bitmap1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        // Re-encodes while the buffer is over 1024 KB. Quality steps down by 5 from 100 and is
        // clamped at 0. The pass at 0 always breaks, so the loop ends after at most 21 encodes.
        while (outStream.toByteArray().length / 1024 > 1024) { // 循环判断如果压缩后图片是否大于立即值,大于继续压缩
            // 重置baos即清空baos
            outStream.reset();
            // 每次都减少5
            quality -= 5;
            if (quality <= 0) {
                quality = 0;
            }
            // 这里压缩quality%，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.PNG, quality, outStream);
            if (quality == 0) {
                break;
            }
        }
        ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
        Bitmap bitMap = BitmapFactory.decodeStream(inStream, null, null);
        // Only the first decode is recycled. The returned bitmap comes from the byte stream, so it
        // is a separate object.
        bitmap1.recycle();
        if (matrix != null){
            // The EXIF rotation or mirror is applied after downscaling, over the whole decoded
            // bitmap, with filtering on.
            return Bitmap.createBitmap(bitMap,0,0,bitMap.getWidth(),bitMap.getHeight(),matrix,true);
        }
        return bitMap;
    }

    /**
     * The bundle keys must match what the target activities read. This screen also passes the
     * plate path, type and plate size.
     */
    private void toAiExtend(ImageWrapper imageWrapper, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("modelPltImagePath", modelPltImagePath);
        bundle.putInt("selectType", selectType);
        bundle.putFloat("pltwidth", pltwidth);
        bundle.putFloat("pltheight", pltheight);
        bundle.putFloat("angle",imageWrapper.angle);
        bundle.putString("name", imageWrapper.gName);
        startBundleActivity(AiExpansionActivity.class, bundle);
    }

    private void toAiMattingActivity (ImageWrapper imageWrapper, String imageUrl){
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("name", imageWrapper.gName);
        bundle.putFloat("angle", imageWrapper.angle);
        startBundleActivity(AiMattingActivity.class, bundle);
    }

    private void toAiRepairActivity(ImageWrapper imageWrapper, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageId", imageWrapper.id);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("name", imageWrapper.gName);
        bundle.putFloat("angle", imageWrapper.angle);
        startBundleActivity(AiRepairActivity.class, bundle);
    }

    private void uploadImage(ImageWrapper imageWrapper, String tempImgPath,String aiType){
        mRequest = NoHttp.createStringRequest(HttpIP.User_Ai_UpLoad, Consts.POST);
        LogUtil.d("Test->上传图片：" + tempImgPath);
        mRequest.add("ai_img", new File(tempImgPath));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(mContext, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean bean, String requestCode) {
                try {
                    LogUtil.d("Test->上传图片返回" + bean);
                    // The request code "1" is success. The returned image path is read, but only
                    // the progress is hidden.
                    if (TextUtils.equals("1", requestCode)) {
                        String imgPath = bean.data.img;
                        hideCustomProgress();
                    } else {
                        showToast(getString(R.string.failure));
                        hideCustomProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject object, String requestCode, boolean isCache) {
                super.onFinally(object, requestCode, isCache);
                // Cached responses skip this, so a cached reply shows no server message.
                if (!isCache) {
                    hideCustomProgress();
                    showToast(object.optString("msg"));
                }
            }
        }, true, false);
    }

    private void bitmapOrientation(final ImageWrapper imageWrapper, final String imagePath, final String aiType){
        showCustomProgress();
        // The worker thread starts only while the host activity is not finishing.
        if (!mContext.isFinishing()) {
            //用新線程門去圖片uri對應Bitmap
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ExifInterface exif = new ExifInterface(imagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Log.e("AAA","onBitmapLoaded: " + orientation);
                        int angle = BitmapLoadUtils.exifToDegrees(orientation);
                        int scale = BitmapLoadUtils.exifToTranslation(orientation);
                        // Angle 0 with scale 1 means the file needs no rotation or mirroring, so
                        // no matrix is built.
                        if (angle ==  0 && scale == 1){
                            Bitmap bitmap = compressImageTo1MB(imagePath, null);
                            String tempImgPath = saveBitmapToLocal(bitmap,imagePath);
                            // Decoding, compressing and saving run on the worker thread. Only the
                            // hand-off to initAIBitmapLoadUtils is posted back to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAIBitmapLoadUtils(imageWrapper, tempImgPath,aiType);
                                }
                            });

                        }else {
                            Matrix matrix = new Matrix();
                            if (angle != 0){
                                // Rotation is added first and the scale after, so the mirror
                                // happens in the already rotated frame.
                                matrix.postRotate(angle);
                            }
                            if (scale != 1){
                                // Only the x axis takes the EXIF scale value. The y axis is left
                                // at 1.
                                matrix.postScale(scale,1);
                            }
                            Bitmap bitmap = compressImageTo1MB(imagePath, matrix);
                            String tempImgPath = saveBitmapToLocal(bitmap,imagePath);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initAIBitmapLoadUtils(imageWrapper, tempImgPath,aiType);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // An EXIF read failure ends the chain here, with a failure toast and no AI
                        // screen.
                        e.printStackTrace();
                        hideCustomProgress();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getResources().getString(R.string.failure));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private String saveBitmapToLocal(Bitmap bitmap,String imgPath) {
        File aiFilePath = MyApp.getInstance().getExternalFilesDir("ai");
        if (!aiFilePath.exists()){
            aiFilePath.mkdirs();
        }
        String[] split = imgPath.split("/");
        // The name is the source base name plus the current time in ms and an int. The extension
        // is copied from the source, but the bytes written are always PNG.
        String name = FileUtil.getFileName(imgPath)+"--"+ System.currentTimeMillis()+"-"+new Random(100).nextInt()+"."+FileUtil.getExtensionName(imgPath);
        File saveFile = new File(aiFilePath, name);
        // A file with the same name is removed before writing, so the result never appends to old
        // data.
        if (saveFile.isFile() && saveFile.exists()){
            saveFile.delete();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when the write threw and was only logged.
        return saveFile.getPath();
    }

    private void downFaceFiles(final ImageWrapper imageWrapper, String inImgPath, final String aiType) {
        showCustomProgress();
        final String aiName = FileUtil.getFileName(inImgPath);
        // The suffix keeps the leading dot. The input must contain a '.', otherwise lastIndexOf
        // gives -1 and substring throws.
        final String houZhui = inImgPath.substring(inImgPath.lastIndexOf("."));
        final String savePath = mContext.getExternalFilesDir("")
                .getAbsolutePath() + File.separator + "lensun" + File.separator + aiName + houZhui;
        // With false, savePath is taken as the target file rather than a directory. A second
        // download of the same name goes to the same file.
        FileDownloader.getImpl().create(inImgPath)
                .setPath(savePath, false)
                .setCallbackProgressTimes(0)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(final BaseDownloadTask task, final Throwable e) {
                        super.error(task, e);
                        hideCustomProgress();
                        showToast(getResources().getString(R.string.failure));
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        super.completed(task);
                        try {
                            if (task != null) {
                                // A completed download continues into the EXIF and compress pass
                                // with the local path. Any exception there ends with a failure
                                // toast.
                                bitmapOrientation(imageWrapper,task.getPath(),aiType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideCustomProgress();
                            showToast(getResources().getString(R.string.failure));
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();
    }

}
