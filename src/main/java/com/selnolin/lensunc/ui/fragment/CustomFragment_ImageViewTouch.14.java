package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.hjq.toast.Toaster;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.bean.SystemSettingBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.nohttp.CallServer;
import com.selnolin.lensunc.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.aimarge.AiMargePhotoActivity;
import com.selnolin.lensunc.ui.viewutils.AiMargeSelectDialog;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WFeilinUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {
    private PicsGestureLayout mainImage;
    private ImageView img_main;
    private FrameLayout flAiMargerDialog;
    private AiMargeSelectDialog aiMargeSelectDialog;
    private TextView tvLog;
    private boolean ISOPENHTTPLOG = true;
    public StringBuilder stringBuilder;
    private float pltwidth, pltheight;
    private String modelPltFilePath;
    private String pltFilePathLocal;
    public String modelId;
    private String modelFilmId;
    private String modelPlt;
    private int is_product_print = 0;
    private String iphone17MaskImg;
    public boolean isResume = false;
    private int isUVPlt = 0;
    private boolean isUVOrignImage = false;
    private int selectType;
    private boolean isDoubleImageFragment;
    private CustomFragment_ImageViewTouch doubleImageFragment, doubleImageFragment2;
    List<String> imageResultBeanList = new ArrayList<>();

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public class ExifOrientationTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showCustomProgress();
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            // Each path is rewritten by exifOrientation off the main thread; the output list keeps
            // the input order, so index i still matches the i-th source image.
            List<String> fileUrlList = params[0];
            List<String> fileArrayList = new ArrayList<>();
            for (int i = 0; i < fileUrlList.size(); i++) {
                String mExifOrientation = exifOrientation(fileUrlList.get(i));
                fileArrayList.add(mExifOrientation);
            }
            return fileArrayList;
        }

        @Override
        protected void onPostExecute(List<String> finishFileList) {
            super.onPostExecute(finishFileList);
            hideCustomProgress();
            if (finishFileList != null)
                for (int i = 0; i < finishFileList.size(); i++) {
                    // The position i is passed as a string tag, so the first image gets "0" and
                    // the second "1". An empty result list loads nothing, but the progress is
                    // still hidden.
                    loadImage(finishFileList.get(i), 2, false, i + "", "", "");
                }
        }
    }

    private void toSwitchSingleFragment() {
        isResume = true;
        getDoubleImageListAll();
        // The merge only happens when single mode has no layers; otherwise the current single
        // layout is left as it is.
        if (Consts.mLayerSingleModeData.size() <= 0) {
            mainImage.mLayerData.clear();
            updateLayerAdapter();
            List<ImageWrapper> mDoubleImage = new ArrayList<>();
            if (Consts.mLayerDouble1ModeData.size() > 0) {
                mDoubleImage.addAll(Consts.mLayerDouble1ModeData);
            }
            if (Consts.mLayerDouble2ModeData.size() > 0) {
                mDoubleImage.addAll(Consts.mLayerDouble2ModeData);
            }
            List<ImageWrapper> mmmImage = new ArrayList<>();
            if (mDoubleImage.size() > 1) {
                // At most two images are carried over, taken from double1 first, then double2.
                List<ImageWrapper> resubList = mDoubleImage.subList(0, 2);
                //替换掉原始的
                for (ImageWrapper imageWrapper : resubList) {
                    // Deep copies keep the shared Consts lists unchanged when the copies are moved
                    // below.
                    mmmImage.add(imageWrapper.deepCopy());
                }
            } else {
                for (ImageWrapper imageWrapper : mDoubleImage) {
                    mmmImage.add(imageWrapper.deepCopy());
                }
            }
            for (int i = 0; i < mmmImage.size(); i++) {
                ImageWrapper mImage = mmmImage.get(i);
                // Each copy is shifted 20 px further from the centre. On a 1080x1920 view the
                // first copy sits at (540, 960) and the second at (560, 980).
                mImage.mCenterPoint.x = mainImage.getWidth() / 2F + i * 20;
                mImage.mCenterPoint.y = mainImage.getHeight() / 2F + i * 20;
                mImage.initView(mImage.mCenterPoint.x, mImage.mCenterPoint.y, mImage.mDrawBitmap);
            }
            mainImage.addChildImageMultiple(mmmImage);
            hideCustomProgress();
            updateLayerAdapter();
        }
    }

    //    获取系统配置
    public void getSystemSetting() {
        mRequest = NoHttp.createStringRequest(HttpIP.SHOW_STICKER, Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemSettingBean>(getActivity(), true, SystemSettingBean.class) {
            @Override
            public void doWork(SystemSettingBean bean, String tips) {
                // A tips value of "1" is treated as success; any other value leaves the stored
                // settings unchanged.
                if (TextUtils.equals("1", tips)) {
                    PreferencesUtils.putString(CustomFragment_ImageViewTouch.this.mContext, "IS_SHOW_STICKER", bean.getData().getPaster());
                    PreferencesUtils.putInt(CustomFragment_ImageViewTouch.this.mContext, "IS_SHOW_MASK", bean.getData().mask_switch);
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String s, boolean success) {
                super.onFinally(jsonObject, s, success);
                hideCustomProgress();
            }
        }, true, !isDoubleImageFragment || Consts.isFirstSwitchDoubleImage);
    }

    public void setAllFragmentResumeFalse() {
        isResume = false;
        if (doubleImageFragment != null)
            doubleImageFragment.isResume = false;
        if (doubleImageFragment2 != null)
            doubleImageFragment2.isResume = false;
    }

    public void setAllFragmentResumeTrue() {
        // DIYCASETYPE -1 resumes this fragment, 0 the first double fragment and 1 the second. Any
        // other value resumes none.
        if (Consts.DIYCASETYPE == -1) {
            isResume = true;
        } else if (Consts.DIYCASETYPE == 0) {
            if (doubleImageFragment != null)
                doubleImageFragment.isResume = true;
        } else if (Consts.DIYCASETYPE == 1) {
            if (doubleImageFragment2 != null)
                doubleImageFragment2.isResume = true;
        }
    }

    public void addLogStringBuilder(String data) {
        if (ISOPENHTTPLOG) {
            // The log is created lazily and only grows; every call redraws the whole text.
            if (stringBuilder == null)
                stringBuilder = new StringBuilder();
            stringBuilder.append(data);
            stringBuilder.append("\n");
            tvLog.setText(stringBuilder);
        }
    }

    private void showLogView() {
        if (tvLog.getVisibility() == View.VISIBLE) {
            tvLog.setVisibility(View.GONE);
        } else {
            tvLog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

    }

    private void downLoadMultipleTask() {
        if (Consts.isDoublePrint) {
            if (isResume) {
                switchToDoubleFragment(true);
            } else {
                loadCaseDoubleImage();
            }
        } else {
            hideAllDoubleFragment();
            if (isResume) {
                executeExifOrientationTask(Consts.ImageListLocal);
            } else {
                // The flag is set before the delayed post, so a second call made within the 1000
                // ms runs the task at once instead of waiting.
                isResume = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executeExifOrientationTask(Consts.ImageListLocal);
                    }
                }, 1000);
            }
        }
    }

    private void loadCaseDoubleImage() {
        // Only a double fragment that is already resumed gets images; if neither is resumed,
        // nothing is loaded here.
        if ((doubleImageFragment != null && doubleImageFragment.isResume)
                || (doubleImageFragment2 != null && doubleImageFragment2.isResume)) {
            if (doubleImageFragment != null) {
                // Precondition: Consts.ImageListLocal holds at least one path, otherwise
                // subList(0, 1) throws.
                doubleImageFragment.executeExifOrientationTask(Consts.ImageListLocal.subList(0, 1));
            }
            if (Consts.ImageListLocal.size() > 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Fragment2还不存在时多等一会
                        long defTIme = doubleImageFragment2 == null ? 2000 : 200;
                        Consts.mDoubleImageTabPositon = 1;
                        switchTabFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // haveDoubleImageSuccess makes the second image load only once,
                                // even if this runnable is posted again.
                                if (doubleImageFragment2 != null && Consts.ImageListLocal.size() > 1 && !Consts.haveDoubleImageSuccess) {
                                    Consts.haveDoubleImageSuccess = true;
                                    doubleImageFragment2.executeExifOrientationTask(Consts.ImageListLocal.subList(1, 2));
                                }
                            }
                        }, defTIme);
                    }
                }, 200);
            }
        }
    }

    public void resetCaseOrderImage() {
        isResume = true;
        if (Consts.imageList != null && Consts.imageList.size() > 0) {
            // Cached plt data in Consts is reused only when a path is set and both max scales are
            // positive; otherwise the plt is loaded again from modelPltFilePath.
            if (Consts.pltFilePath != null && Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: get_draw_info:5");
                modelPlt = Consts.modelPlt;
                pltwidth = Consts.pltwidth;
                pltheight = Consts.pltheight;
                showPltView(Consts.pltFilePath, Consts.maxScaleWidth, Consts.maxScaleHeight);
            } else {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: get_draw_info:6");
                checkPermission(modelPltFilePath, 2, 0, "", "", "");
            }
        }
    }

    private void executeExifOrientationTask(List<String> imgUrlList) {
        new ExifOrientationTask().execute(imgUrlList);
    }

    private String toPltHorizontalImage(String path) {
        Bitmap b1 = BitmapFactory.decodeFile(path);
        Matrix matrixMir = new Matrix();
        // A horizontal plt mirrors left to right; any other plt flips top to bottom.
        if (Consts.isPltHorizontal) {
            matrixMir.preScale(-1f, 1f);
        } else {
            matrixMir.preScale(1f, -1f);
        }
        Bitmap b2 = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(),
                matrixMir, true);
        File mFile = WFeilinUtils.improveBitmapQuality(b2);
        String finshPath = mFile.getAbsolutePath();
        // Both bitmaps are recycled only after the file has been written, so the returned path is
        // the only result.
        b2.recycle();
        b1.recycle();
        return finshPath;
    }

    private void saveSmallProductImage(String path, String name, boolean isSavePath) {
        int widthMM = mainImage.getRight() - mainImage.getLeft();
        int heightMM = mainImage.getBottom() - mainImage.getTop();
        // The canvas has the size of the gesture layout, and each small product is drawn with its
        // own matrix and paint.
        Bitmap copy = Bitmap.createBitmap(widthMM, heightMM, Bitmap.Config.ARGB_8888);
        Canvas mTempCanvas = new Canvas(copy);
        List<ImageWrapper> mList = mainImage.smallProductList;
        for (int i = 0; i < mList.size(); i++) {
            Matrix matrix = mList.get(i).matrix;
            matrix.postScale(1, 1);
            Bitmap textBitmap = mList.get(i).mDrawBitmap;
            mTempCanvas.translate(0, 0);
            mTempCanvas.drawBitmap(textBitmap, mList.get(i).matrix, mList.get(i).paint);
        }

//        保存
        Bitmap b1 = Bitmap.createBitmap(widthMM,
                heightMM, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(b1);
        mCanvas.drawColor(Color.TRANSPARENT);
        // These are the offsets of the centred img_main area. A 1080x1600 layout with a 900x1200
        // image gives (90, 200).
        float mx = Float.parseFloat(b1.getWidth() - img_main.getWidth() + "") / 2;
        float my = Float.parseFloat(b1.getHeight() - img_main.getHeight() + "") / 2;
        mCanvas.drawBitmap(copy, 0, 0, new Paint());
        float bili = Float.parseFloat(img_main.getWidth() + "") / Float.parseFloat(img_main.getHeight() + "");
        int width = img_main.getWidth();
        // This is width / (width / height), which returns img_main's height, give or take float
        // rounding.
        int height = (int) (img_main.getWidth() / bili);
        Bitmap resizedBitmap = null;
        if (b1 != null && b1.getWidth() > 0 && width > 0) {
            resizedBitmap = Bitmap.createBitmap(b1, (int) mx, (int) my, width, height);
            int sizeWidth = resizedBitmap.getWidth();
            int sizeHeight = resizedBitmap.getHeight();
            // Wide crops are scaled down to 2000 px wide with the aspect ratio kept, so 2400x3000
            // becomes 2000x2500.
            if (sizeWidth > 2000) {
                sizeHeight = sizeHeight * 2000 / resizedBitmap.getWidth();
                sizeWidth = 2000;
            }
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, sizeWidth, sizeHeight, false);
        }

        // If the crop was skipped, resizedBitmap is still null when the task receives it.
        new SaveSmallProductImageTask(path, name, isSavePath).execute(new Bitmap[]{resizedBitmap});
    }

    private void toJumpUVCasePrint(String ImgStr, String printNumber, float ppi, String smallPicUrl) {
        Log.e("CustomFragment_ImageVie", "toJumpUVCasePrint: iphone17MaskImg:" + iphone17MaskImg);
        mainImage.setSmallProductImageUrl(smallPicUrl);
        // Event 1003 carries the size as "widthxheight", for example "75.5x160.2". A local plt
        // file is used when it exists; otherwise the model path is sent.
        BLensunEvent<Object> mPrinterEvent = new BLensunEvent<>(1003, pltwidth + "x" + pltheight, ImgStr, pltFilePathLocal != null && new File(pltFilePathLocal).exists() ? pltFilePathLocal : modelPltFilePath, modelId, getMaskId(), isUVPlt, isUVOrignImage, modelFilmId, iphone17MaskImg, is_product_print, ppi, Consts.isPltHorizontal, smallPicUrl, printNumber);
        EventBus.getDefault().post(mPrinterEvent);
    }

    private void toJumpUVCasePrintDouble(String ImgStr, float ppi) {
        // Event 1006 sends no mask or small image and passes the collected result list in their
        // place.
        BLensunEvent<Object> mPrinterEvent = new BLensunEvent<>(1006, pltwidth + "x" + pltheight, ImgStr, pltFilePathLocal != null && new File(pltFilePathLocal).exists() ? pltFilePathLocal : modelPltFilePath, modelId, null, isUVPlt, isUVOrignImage, modelFilmId, iphone17MaskImg, is_product_print, ppi, Consts.isPltHorizontal, null, imageResultBeanList);
        EventBus.getDefault().post(mPrinterEvent);
    }

    public void showAiMargeSelectDialog() {
        // The dialog is built and attached to the container once. Later calls only show it and
        // refresh its list.
        if (aiMargeSelectDialog == null) {
            aiMargeSelectDialog = new AiMargeSelectDialog(getActivity());
            flAiMargerDialog.removeAllViews();
            flAiMargerDialog.addView(aiMargeSelectDialog.getView());
            aiMargeSelectDialog.setOnViewClickListener(new AiMargeSelectDialog.OnViewClickListener() {
                @Override
                public void hide() {

                }

                @Override
                public void onItemLick(AiFusionTypeBean.DataDTO.ListDTO mAiFusionTypeBean) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("aiFusionTypeBean", mAiFusionTypeBean);
                    bundle.putInt("selectType", selectType);
                    startBundleActivity(AiMargePhotoActivity.class, bundle);
                }
            });
        }
        aiMargeSelectDialog.show();
        aiMargeSelectDialog.setmList(Consts.aiFusionTypeBeanList);
    }

    //    获取ai渲染配置
    private void aiFusion_type_list() {
        // A non-empty cached type list skips the request.
        if (Consts.aiFusionTypeBeanList != null && Consts.aiFusionTypeBeanList.size() > 0) {
            showAiMargeSelectDialog();
        } else {
            mRequest = NoHttp.createStringRequest(HttpIP.fusion_type_list, Consts.POST);
            mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));
            mRequest.add("lang_type", WUtils.getLanguageTypeInt());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<AiFusionTypeBean>(mContext, true, AiFusionTypeBean.class) {
                @Override
                public void doWork(AiFusionTypeBean bean, String tips) {
                    if (TextUtils.equals("1", tips)) {
                        if (bean.data.list == null || bean.data.list.size() <= 0) {
                            Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                        } else {
                            // The shared list is replaced, not appended to, so repeated fetches do
                            // not duplicate entries.
                            Consts.aiFusionTypeBeanList.clear();
                            Consts.aiFusionTypeBeanList.addAll(bean.data.list);
                            showAiMargeSelectDialog();
                        }
                    } else {
                        // The same "no data" toast covers a non-"1" tips value, an empty list and
                        // a failed request.
                        Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    super.onFailed(what, url, tag, exception, responseCode, networkMillis);
                    Toaster.show(getResources().getString(R.string.ai_marge_photo_no_data));
                }

                @Override
                public void onFinally(JSONObject jsonObject, String s, boolean success) {
                    super.onFinally(jsonObject, s, success);
                }
            }, true, true);
        }
    }
}
