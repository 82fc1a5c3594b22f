package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.DrawInfoBean;
import com.selnolin.lensunc.bean.Event;
import com.selnolin.lensunc.bean.custom.ChoosePatternDetailsBean;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.selnolin.lensunc.event.ImgAiExpandEvent;
import com.selnolin.lensunc.event.ImgAiMargeEvent;
import com.selnolin.lensunc.event.ImgAiMattingEvent;
import com.selnolin.lensunc.event.ImgAiRepairEvent;
import com.selnolin.lensunc.event.ImgAiTaskEvent;
import com.selnolin.lensunc.nohttp.CallServer;
import com.selnolin.lensunc.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.viewutils.AiMargeSelectDialog;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.nohttp.NoHttp;
import java.io.File;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {
    private boolean isDoubleImageFragment;
    public LayerManageAdapter mLayerAdapter;
    private LinearLayout ivQrCode;

    private ImageView bgRed;
    private ImageView img_main;
    private PicsGestureLayout mainImage;
    public OnDubleImageListener onDubleImageListener;
    private int selectType;
    private RelativeLayout ll_scan_upload_image;
    private String smallProductLocalPath;
    private String ucropSelctImageWrapperID;
    private AiMargeSelectDialog aiMargeSelectDialog;
    float scaleValue = 1.0F;
    private int is_product_print = 0;

    public interface OnDubleImageListener {
        void doubleImageModelClick();

        void horizontalPltMirror();

        void pltLoadingComplete(int p0);

        void submitTask(int p0);

        void switchTabFragmentClick();

        void updateDoubleImageTab();
    }

    /**
     * Sticky: the last posted event of this type is delivered again whenever this fragment
     * registers, so the same image can load more than once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiTaskEvent event) {
        loadImage(event.imageUrl, 2, false, "", "", "");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiRepairEvent event) {
        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;

        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Only the first layer whose id matches is replaced. If none matches, the loaded
                // bitmap is dropped.
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        RectF oldRect = new RectF(wrapper.mLTPoint.x, wrapper.mLTPoint.y, wrapper.mRTPoint.x, wrapper.mLBPoint.y);
                        // The replacement is scaled to the current bitmap's size, read before
                        // setScale receives the new bitmap, so the layer keeps its footprint. For
                        // a 90 degree angle the size is swapped, and the angle is then cleared so
                        // the new bitmap is drawn unrotated.
                        int[] rotatedSize = getRotatedBitmapSize(wrapper.mDrawBitmap, wrapper.angle);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, rotatedSize[0], rotatedSize[1]);
                        wrapper.setScale(wrapper.scale, wrapper.scale2, wrapper.firstX, wrapper.firstY, newBitmap);
                        wrapper.angle = 0f;

                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiMattingEvent event) {

        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;
        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        RectF oldRect = new RectF(wrapper.mLTPoint.x, wrapper.mLTPoint.y, wrapper.mRTPoint.x, wrapper.mLBPoint.y);
                        int[] rotatedSize = getRotatedBitmapSize(wrapper.mDrawBitmap, wrapper.angle);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, rotatedSize[0], rotatedSize[1]);
                        wrapper.setScale(wrapper.scale, wrapper.scale2, wrapper.firstX, wrapper.firstY, newBitmap);
                        wrapper.angle = 0f;

                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiMargeEvent event) {
        // Sticky delivery can arrive before the dialog was ever created, hence the null guard.
        if (aiMargeSelectDialog != null) {
            aiMargeSelectDialog.dismiss();
        }
        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;
        Log.e("CustomFragment_ImageVie", "onEvent: newImageUrl:" + newImageUrl);
        // The merged result is loaded with a fresh timestamped id, so it never matches an existing
        // layer id.
        loadImage(newImageUrl, 2, false, "ai_marge_" + System.currentTimeMillis(), "", "");

    }

    /**
     * Width and height swap only for odd quarter turns. Float % keeps the sign, so -90 and 270
     * both swap, 180 and 360 keep the size, and 45 falls through unchanged.
     */
    public static int[] getRotatedBitmapSize(Bitmap bitmap, float angle) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        if (angle % 360 == 0) {
            return new int[]{originalWidth, originalHeight};
        } else if (angle % 180 == 0) {
            return new int[]{originalWidth, originalHeight};
        } else if (angle % 90 == 0) {
            return new int[]{originalHeight, originalWidth};
        } else {
            // 对于其他角度，可以按照实际需求进行调整
            return new int[]{originalWidth, originalHeight};
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgAiExpandEvent event) {
        String imageId = event.imageId;
        String newImageUrl = event.imageUrl;
        RectF ivPltImageRectF = event.ivPltImageRectF;
        RectF mCropRectOverlay = event.mCropRectOverlay;

        Glide.with(mContext).asBitmap().load(newImageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                for (int i = 0; i < mainImage.mLayerData.size(); i++) {
                    ImageWrapper wrapper = mainImage.mLayerData.get(i);
                    if (wrapper.id.equals(imageId)) {
                        wrapper.imageUrl = newImageUrl;

                        // scaleW and scaleH convert event rectangle units into img_main pixels.
                        // Each edge of the target rect moves outward where the crop overlay
                        // extends past the image, and inward otherwise. Example: a 500-wide image
                        // rect on a 1000-wide img_main gives scaleW 2, so a crop 20 units left of
                        // the image puts rect_left 40 px left of img_main.
                        float scaleW = img_main.getMeasuredWidth() * 1.0f / ivPltImageRectF.width();
                        float scaleH = img_main.getMeasuredHeight() * 1.0f / ivPltImageRectF.height();
                        float disLW = Math.abs(ivPltImageRectF.left - mCropRectOverlay.left) * scaleW;
                        float disTH = Math.abs(ivPltImageRectF.top - mCropRectOverlay.top) * scaleH;
                        float disRW = Math.abs(ivPltImageRectF.right - mCropRectOverlay.right) * scaleW;
                        float disBH = Math.abs(ivPltImageRectF.bottom - mCropRectOverlay.bottom) * scaleH;
                        Log.e("EEE", "scaleImage: " + scaleW + "&&" + scaleH + "&&" + disLW + "&&" + disTH + "&&" + disRW + "&&" + disBH);

                        float rect_left = (ivPltImageRectF.left - mCropRectOverlay.left) > 0 ? img_main.getLeft() - disLW : img_main.getLeft() + disLW;
                        float rect_top = (ivPltImageRectF.top - mCropRectOverlay.top) > 0 ? img_main.getTop() - disTH : img_main.getTop() + disTH;
                        float rect_right = (ivPltImageRectF.right - mCropRectOverlay.right) > 0 ? img_main.getRight() - disRW : img_main.getRight() + disRW;
                        float rect_bottom = (ivPltImageRectF.bottom - mCropRectOverlay.bottom) > 0 ? img_main.getBottom() - disBH : img_main.getBottom() + disBH;
                        RectF rect = new RectF(rect_left, rect_top, rect_right, rect_bottom);
                        Bitmap newBitmap = CommonUtil.zoomImg(resource, (int) rect.width(), (int) rect.height());
                        // The bitmap already has the rect's pixel size, so both scales go back to
                        // 1 and the layer is centered on the rect.
                        wrapper.setScale(1, 1, rect.left + rect.width() / 2f, rect.top + rect.height() / 2f, newBitmap);
                        updateLayerAdapter();
                        mainImage.invalidate();
                        break;
                    }
                }

            }
        });


    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Code 7 resets the workspace only when this fragment's select type is 3.
        if (event.getCode() == 7 && selectType == 3) {
            resetWorkSpace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BLensunEvent bLensunEvent) {
        if (bLensunEvent.getCode() == 1008) {
            String data = (String) bLensunEvent.getData();
            ChoosePatternDetailsBean.DataBean.InfoBean infoBean = new Gson().fromJson(data, ChoosePatternDetailsBean.DataBean.InfoBean.class);
            DeviceModelEvent deviceModelEvent=new DeviceModelEvent(infoBean.brand_name, infoBean.name, infoBean.cid,
                    infoBean.getImg(), infoBean.getFilm_name(), String.valueOf(infoBean.getId()),
                    infoBean.getFile_path(),infoBean.getImg(),String.valueOf(infoBean.getFid()),infoBean.getWidth(),infoBean.getHeight(),
                    infoBean.getUrl(), WUtils.isPad(infoBean.getFilm_name()),infoBean.getIs_uv(),infoBean.getMask_img(),
                    infoBean.is_product_print);
            updateSelectModelPlt(deviceModelEvent);

        } else if (bLensunEvent.getCode() == 1009) {

            // Both the global select type and this fragment's own must be 3. Any other combination
            // ignores the event.
            if (Consts.DIYSELECTTYPE == 3 && selectType == 3) {
                DrawInfoBean drawInfoBean = (DrawInfoBean) bLensunEvent.getData();
                updateDeviceInfo(drawInfoBean, false);
            }

        } else if (bLensunEvent.getCode() == 1011) {
            // The previous small-product image is removed before the new one is added.
            mainImage.clearSmallProductImage();
            smallProductLocalPath = null;
            is_product_print = 1;
            String scale_unit = (String) bLensunEvent.getData2();
            if (scale_unit != null && scale_unit.equals("1")) {
                // parseFloat needs the stored preference to hold a number. A missing or empty
                // value throws here, outside the try below, before anything is posted. A
                // scale_unit of "1" selects the S8 key.
                scaleValue = Float.parseFloat(PreferencesUtils.getString(mContext, SpParam.C_SMALL_PRODUCT_SCALE_S8, ""));
            } else {
                scaleValue = Float.parseFloat(PreferencesUtils.getString(mContext, SpParam.C_SMALL_PRODUCT_SCALE, ""));
            }
            // 等待 img_main 完成布局后再处理图片
            img_main.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after img_main is laid out, because the scale depends on its measured
                    // height. While either size is still zero it re-posts itself every 100 ms,
                    // with no retry limit.
                    if (img_main.getWidth() > 0 && img_main.getHeight() > 0) {
                        try {
                            String base64Img_crop = (String) bLensunEvent.getData();
                            if (base64Img_crop == null || base64Img_crop.isEmpty()) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] decodedBytes = Base64.decode(base64Img_crop, Base64.DEFAULT);
                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                            if (decodedBitmap == null || decodedBitmap.getWidth() <= 0 || decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int targetWidth = img_main.getWidth();
                            int targetHeight = img_main.getHeight();
                            if (decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
// 计算实际缩放比例
                            float scale = 1.0f * targetHeight / decodedBitmap.getWidth();
// 等比缩放后逆时针旋转 90 度
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            matrix.postRotate(-90f);

// 根据矩阵进行图像变换
                            decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                            if (decodedBitmap.getWidth() <= 0 || decodedBitmap.getHeight() <= 0) {
                                Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The center x sits half the bitmap width in from the right edge, so
                            // the layer is flush with mainImage's right side and centered
                            // vertically. Example: a width of 1080 and a 300 px bitmap put the
                            // center at 930.
                            ImageWrapper wrapper = new ImageWrapper(String.valueOf(System.currentTimeMillis()), mainImage.getWidth() - decodedBitmap.getWidth() / 2f, mainImage.getHeight() / 2f, decodedBitmap, false, "", "", "", "");
                            wrapper.isSmallProduct = true;
                            wrapper.scale = scaleValue;
                            wrapper.scale2 = scaleValue;
                            wrapper.imageUrl = "";
                            wrapper.setChecked(false);
                            mainImage.addChildImage(wrapper);
                            CustomFragment_ImageViewTouch.this.ll_scan_upload_image.setVisibility(View.INVISIBLE);
                            CustomFragment_ImageViewTouch.this.bgRed.setVisibility(View.INVISIBLE);
                            img_main.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getActivity().getText(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        img_main.postDelayed(this, 100);
                    }
                }
            });
        }
    }


    protected void startCrop(String uri, String id) {
        // Stored before launching the crop, so the id is available when the result comes back.
        ucropSelctImageWrapperID = id;
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.background));
        options.setStatusBarColor(getResources().getColor(R.color.background));
        options.setCircleDimmedLayer(false);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.setDragFrameEnabled(true);
        options.setScaleEnabled(false);
        options.setRotateEnabled(false);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        boolean http = PictureMimeType.isHttp(uri);
        String type = PictureMimeType.getLastImgType(uri);
        // Remote URLs are passed as they are, and local paths as file URIs. The output file goes
        // in the disk cache dir, named with the current time plus the source's extension.
        UCrop.of(http ? Uri.parse(uri) : Uri.fromFile(new File(uri)),
                Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(getActivity()), System.currentTimeMillis() + type))).withOptions(options).start(getActivity(), this, UCrop.REQUEST_CROP);
    }

    private int type;

    private void getMyInfo() {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(mContext, true, MyInfoBean.class) {

            @Override
            public void doWork(MyInfoBean bean, String result) {
                try {
                    // A result of "1" marks success, and the preferences are written only then.
                    // Any exception from missing data is printed and swallowed.
                    if (TextUtils.equals("1", result)) {
                        PreferencesUtils.putString(getActivity(), "user_code", bean.getData().getUser_code());
                        PreferencesUtils.putString(getActivity(), "user_code_logo", bean.getData().getUser_code_logo());
                        ivQrCode.setVisibility(TextUtils.isEmpty(bean.getData().getUser_code()) ? View.GONE : View.VISIBLE);
                        // An is_reserve of 2 is stored as true, and any other value as false.
                        PreferencesUtils.putBoolean(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_BOOBLE", bean.getData().getIs_reserve() == 2);
                        PreferencesUtils.putInt(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_TIME", bean.getData().type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String result, boolean canceled) {
                super.onFinally(jsonObject, result, canceled);
            }
        }, true, false);
    }

    private void updateLayerAdapter() {
        mLayerAdapter.notifyDataSetChanged();
        // The double-image tab is refreshed only in double-image mode, and only when a listener is
        // set.
        if (isDoubleImageFragment) {
            if (onDubleImageListener != null) {
                onDubleImageListener.updateDoubleImageTab();
            }
        }
    }


}
