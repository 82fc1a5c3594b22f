package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.tools.ScreenUtils;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.DrawInfoBean;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.selnolin.lensunc.nohttp.CallServer;
import com.selnolin.lensunc.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.skydoves.colorpickerview.PreviewSurfaceView;
import com.yanzhenjie.nohttp.NoHttp;
import java.io.File;
import java.util.List;
import org.json.JSONObject;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    public boolean isResume = false;
    private GalleryFragment galleryFragment;
    private PickColorHisFragment pickColorFragment;
    private View ll_view_empty;
    private View ll_view_empty2;
    private ImageView iv_print;

    private boolean isGetDrawInfoSuccess;
    private ImageView img_main;
    private ImageView img_plt;

    private FrameLayout flShellPager;

    private PreviewSurfaceView previewSurfaceView;
    private ConstraintLayout flSurfaceView;
    private PicsGestureLayout mainImage;

    RelativeLayout work_space;

    private int selectType;
    private int type;
    private float pltwidth;
    private float pltheight;
    private Bitmap previewBitmap;
    private FrameLayout flSurfaceLayout;

    private LinearLayout ll_right2;
    private TextView iv_print3;
    private LinearLayout ll_print2;
    private LinearLayout ll_print3;
    private ImageView iv_print2;
    private View view_empty3;
    private View view_statues_layout;
    private LinearLayout llDoubleImageButton;
    private LinearLayout llUploadPhoto;
    private LinearLayout llUploadText;
    private ImageView rightTabClickSlideIv;
    private LinearLayout ll_ucro_layout;
    private FrameLayout ll_ai_expansion;
    private LinearLayout ll_qrplt_layout;
    private ImageView diyHelp;
    private LinearLayout ivQrCode;
    private LinearLayout ll_list;
    private LinearLayout ll_adjust;
    private LinearLayout ll_flip_horizontal;
    private LinearLayout ll_flip_vertical;
    private LinearLayout ll_copy;
    private LinearLayout ll_reset;
    private LinearLayout ll_preview;
    private boolean isDoubleImageFragment;
    private Bitmap maskBitmap;
    private Bitmap maskBitmapBox;
    private int isUVPlt = 0;
    public String category;
    private LinearLayout llRoot;

    /**
     * Does nothing until previewBitmap exists. A released surface view cannot be reused, so a new
     * one is created and added.
     */
    private void showSurfaceView() {
        if (previewBitmap != null) {
            if (previewSurfaceView == null || previewSurfaceView.isRelease) {
                previewSurfaceView = new PreviewSurfaceView(mContext);
                previewSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(dip2px(100f), dip2px(100f)));
                flSurfaceLayout.addView(previewSurfaceView);
            }
            previewSurfaceView.setBitmap(previewBitmap);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flSurfaceView.getLayoutParams();
            layoutParams.width = dip2px(100);
            layoutParams.height = dip2px(100);
            flSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 33dp at density 1.5 gives
     * 49.5 + 0.5 = 50px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void get_draw_info() {
        // Requests are made only while this fragment is active, or always when it is the
        // double-image one.
        if (!isResume && !isDoubleImageFragment)
            return;
        try {
            String drawId = Consts.draw_id;
            String url = "index/get_draw_info";
            if (selectType == 3) {
                url = "index/first_get_draw_info";
            }
            // With no id already in Consts, the last id saved for this mode is used; draw_id is
            // only added to the request when that value is non-empty.
            if (drawId == null) {
                String sharedPreferencesEnd = "draw_diy_id";
                String draw_id = "";
                if (selectType == 1) {
                    draw_id = "";
                } else if (selectType == 2) {
                    draw_id = "";
                    sharedPreferencesEnd = "draw_hot_id";
                } else if (selectType == 3) {
                    draw_id = "";
                    sharedPreferencesEnd = "draw_uv_id";
                }
                // Test mode uses separate preference keys with the "_UVTEST" suffix, so its ids
                // never overwrite the normal ones.
                if (Consts.IS_UV_TEST_MODE) {
                    sharedPreferencesEnd += "_UVTEST";
                    draw_id = "40514";
                    if (selectType != 3)
                        draw_id = "40654";
                }
                String drawIdResult = PreferencesUtils.getString(mContext, sharedPreferencesEnd, draw_id);
                drawId = drawIdResult;
            }
            mRequest = NoHttp.createStringRequest(HttpIP.IP + url, Consts.POST);
            mRequest.setConnectTimeout(5000);
            mRequest.setReadTimeout(5000);
            if (!TextUtils.isEmpty(drawId)) {
                mRequest.add("draw_id", drawId);
            }
            if (mRequest == null) {
                return;
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<DrawInfoBean>(getActivity(), true, DrawInfoBean.class) {
                @Override
                public void doWork(DrawInfoBean drawInfoBean, String msg) {
                    if (!TextUtils.equals("1", msg) || drawInfoBean == null) {
                        return;
                    }
                    isGetDrawInfoSuccess = true;
                    updateDeviceInfo(drawInfoBean,true);
                }

                @Override
                public void onFinally(JSONObject object, String msg, boolean flag) {
                    super.onFinally(object, msg, flag);
                    // For selectType 3 the progress dialog is left up here.
                    if (selectType != 3)
                        hideCustomProgress();
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 3秒内未成功获取则重试一次
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetDrawInfoSuccess) {
                    // The flag is set before the retry so the retried call's own timer finds it
                    // true and does not retry again, giving at most one retry per chain.
                    isGetDrawInfoSuccess = true;
                    get_draw_info();
                }
            }
        }, 3000);
    }

    private void updateDeviceInfo(DrawInfoBean drawInfoBean,boolean isReloadData) {
        DrawInfoBean.DataDTO data = drawInfoBean.data;
        if (data == null) {
            return;
        }

        DrawInfoBean.DataDTO.DrawDTO draw = data.draw;
        if (draw == null) {
            return;
        }
        DrawInfoBean.DataDTO.DrawDTO.InfoDTO mDrawInfo = draw.info;
        if (mDrawInfo == null) {
            return;
        }

        // This key must match the one built in get_draw_info for the same selectType, or the
        // stored id is written to one key and read from another.
        String sharedPreferencesEnd = "draw_diy_id";
        if (selectType == 1) {
            sharedPreferencesEnd = "draw_diy_id";
        } else if (selectType == 2) {
            sharedPreferencesEnd = "draw_hot_id";
        } else if (selectType == 3) {
            sharedPreferencesEnd = "draw_uv_id";
        }
        if (Consts.IS_UV_TEST_MODE) {
            sharedPreferencesEnd += "_UVTEST";
        }


        //防止机型传错，添加以下校验
        if (isReloadData){
            //UV或双图定制查询到非UV型号，清空记录后重新查询
            if ((selectType == 3 || isDoubleImageFragment) && mDrawInfo.getIs_uv() != 1 || TextUtils.isEmpty(mDrawInfo.film_name)){
                PreferencesUtils.putString(mContext, sharedPreferencesEnd, "");
                get_draw_info();
                return;
            }
            //普通定制查询到UV型号，清空记录后重新查询
            if (selectType == 1 && mDrawInfo.getIs_uv() == 1 || TextUtils.isEmpty(mDrawInfo.film_name)){
                PreferencesUtils.putString(mContext, sharedPreferencesEnd, "");
                get_draw_info();
                return;
            }
        }
        // The id is stored only after the checks pass, so a model that fails them is never
        // remembered for the next request.
        PreferencesUtils.putString(mContext, sharedPreferencesEnd, String.valueOf(mDrawInfo.getId()));

        EventBusUtils.post(new DeviceModelEvent(data.brand, data.name, data.id, mDrawInfo.getImg(), mDrawInfo.getFilm_name(), String.valueOf(mDrawInfo.getId()), mDrawInfo.getFile_path(), mDrawInfo.getImg(), String.valueOf(mDrawInfo.getFid()), draw.bg_img.width, draw.bg_img.height, draw.bg_img.url,WUtils.isPad(mDrawInfo.getFilm_name()),mDrawInfo.getIs_uv(),mDrawInfo.getMask_img(),mDrawInfo.getIs_product_print()));
    }


    private void showGalleryFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (galleryFragment == null) {
            // Created and added once; later calls only refresh the existing instance and show it
            // again.
            galleryFragment = GalleryFragment.newInstance(type, selectType, isDoubleImageFragment);
            transaction.add(com.selnolin.lensunc.R.id.fl_content_layout, galleryFragment, "gallery");
            galleryFragment.setOnViewPickerListener(new GalleryFragment.OnViewPickerListener() {

                @Override
                public void selectImage(int category, CustomListImgBean.DataBean.ListBean bean) {
                    // Category 4 items are UV masks and take the two-image mask path; all others
                    // load as a normal image.
                    if (category == 4) {
                        loadUVMaskImage(bean);
                    } else {
                        loadImage(bean.getImg(), category, true, bean.getId(), bean.getName(), CustomFragment_ImageViewTouch.this.category);
                    }
                }

                @Override
                public void finish() {
                    hideGalleryAndColorFragment();
                }
            });
        } else {
            galleryFragment.setOnResume();
            galleryFragment.refreshData();
        }
        galleryFragment.isResume = true;
        transaction.show(galleryFragment);
        // commitAllowingStateLoss avoids an exception when this runs after the host state has been
        // saved.
        transaction.commitAllowingStateLoss();

    }

    private void showPickColorHisFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (pickColorFragment == null) {
            pickColorFragment = new PickColorHisFragment();
            transaction.add(com.selnolin.lensunc.R.id.fl_content_layout, pickColorFragment, "pickColor");
        }
        pickColorFragment.isResume = true;
        transaction.show(pickColorFragment);
        transaction.commitAllowingStateLoss();
        // The listener is set again on every show, replacing the previous one.
        pickColorFragment.setOnViewPickerListener(new PickColorHisFragment.OnViewPickerListener() {

            @Override
            public void finish() {
                hideGalleryAndColorFragment();
            }

            @Override
            public void selectColor(int currentColor) {
                setColor(currentColor);
                hideGalleryAndColorFragment();
            }
        });
    }

    /**
     * Hides whichever of the two child fragments has been created; neither is removed, so their
     * state is kept.
     */
    private void hideGalleryAndColorFragment() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (galleryFragment != null) {
            transaction.hide(galleryFragment);
        }
        if (pickColorFragment != null) {
            transaction.hide(pickColorFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void initHotFeilin() {
        if (selectType == 2) {
            // Delayed 300ms so work_space has been laid out and getHeight() is not zero.
            work_space.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int work_define_padding = 0;
                    int screen_height = work_space.getHeight();
                    int image_height = screen_height - 2 * work_define_padding;
                    img_main.setPadding(0, 0, 0, 0);
                    RelativeLayout.LayoutParams rs1 = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                    rs1.height = image_height;
                    // Keeps the 106:206 width-to-height ratio; e.g. height 1030px gives width
                    // 530px.
                    rs1.width = (int) ((float) rs1.height / 206 * 106);
                    img_main.setLayoutParams(rs1);
                    if (selectType == 3) {
                        img_main.setBackground(null);
                        img_main.setPadding(0, 0, 0, 0);
                    } else {
                        img_main.setBackgroundResource(com.selnolin.lensunc.R.drawable.bg_phone_stroke);
                    }
                }
            }, 300);
        }
    }

    /**
     * Sizes img_plt to the same fraction of img_main that pltwidth/pltheight are of the FEILIN
     * reference size; img_main must already be measured. E.g. pltwidth at half of FEILINWIDTH
     * gives half of img_main's width.
     */
    private void setHotFeilinPlt() {
        float f1 = (float) pltwidth / Consts.FEILINWIDTH;
        float f2 = (float) pltheight / Consts.FEILINHEIGHT;
        // Kept public so other code can map between plt and img_main sizes.
        this.scaleParentWidth = f1;
        this.scaleParentHeight = f2;
        int p_width = (int) (img_main.getWidth() * f1);
        int p_height = (int) (img_main.getHeight() * f2);
        RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) img_plt.getLayoutParams();
        rs.width = p_width;
        rs.height = p_height;
        img_plt.setLayoutParams(rs);
        img_plt.setVisibility(View.VISIBLE);
        img_plt.bringToFront();
        flShellPager.setVisibility(View.VISIBLE);
    }

    public float scaleParentWidth,scaleParentHeight;
    private void loadUVMaskImage(CustomListImgBean.DataBean.ListBean bean) {
        if (!isResume) return;
        // Earlier bitmaps are recycled and nulled first so a late callback from the previous
        // selection cannot pair with the new one.
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (maskBitmapBox != null) {
            maskBitmapBox.recycle();
            maskBitmapBox = null;
        }
        // 显示加载进度条
        showCustomProgress();
        changeDIYButtonSelection(0);
        String mask_img = bean.mask_img;
        String mask_box_img = bean.mask_box_img;
        String box_path = FileUtil.getFileName(mask_box_img);
        // mask_box_img must contain a '.'; lastIndexOf returns -1 otherwise and substring throws.
        // The extension keeps its dot, e.g. ".png".
        String box_img_type = mask_box_img.substring(mask_box_img.lastIndexOf("."));
        String box_save_path = getActivity().getExternalFilesDir("").getAbsolutePath()
                + File.separator + "lensun" +File.separator+ box_path + box_img_type;
        FileDownloader.getImpl().create(mask_box_img)
                .setPath(box_save_path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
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
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Both bitmaps must be present before loadMaskImage, which reads
                        // maskBitmap's width and adds it as a child image.
                        if (task == null || task.getPath() == null) {
                            return;
                        }
                        // The download callback can arrive after the activity is gone; decoding
                        // and drawing are skipped then.
                        if (getActivity().isDestroyed()) {
                            return;
                        }
                        maskBitmapBox = BitmapFactory.decodeFile(task.getPath());
                        if (maskBitmapBox != null) {
                            if (maskBitmap != null) {
                                loadMaskImage(bean);
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();

        Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .load(mask_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The mask (Glide) and the box (FileDownloader) load in parallel;
                        // whichever finishes second finds both bitmaps set and builds the mask, so
                        // loadMaskImage runs once per pair.
                        maskBitmap = bitmap;
                        // 蒙版图与边框图都加载完成后才显示
                        if (maskBitmapBox != null) {
                            if (maskBitmap != null) {
                                loadMaskImage(bean);
                            }
                        }
                    }
                });
    }

    private void loadMaskImage(CustomListImgBean.DataBean.ListBean bean) {
        float scale;
        if (bean.is_align == 1) {
            // Scales the mask so it spans img_main's width, less 40dp when aligned. E.g. width
            // 1080px, mask 540px wide, not aligned: scale 2.0.
            scale = (img_main.getMeasuredWidth() - ScreenUtils.dip2px(mContext, 40f)) * 1f / maskBitmap.getWidth();
        } else {
            scale = img_main.getMeasuredWidth() * 1f / maskBitmap.getWidth();
        }
        Log.e("AAA", "loadMaskImage11: " + scale);
        List<ImageWrapper> maskList = mainImage.maskList;
        // Existing masks are removed so only one mask image is on the canvas at a time.
        for (int i = 0; i < maskList.size(); i++) {
            mainImage.deleteChildImage(maskList.get(i).id);
        }
        boolean isRelease = bean.is_clear == 1;
        ImageWrapper wrapper;
        if (bean.is_align == 1) {
            // Aligned masks are centred horizontally and placed 184dp (144 + 40) above the bottom
            // of mainImage; others sit at its centre.
            wrapper = new ImageWrapper(bean.getId(), mainImage.getWidth() / 2.0f, mainImage.getHeight() - ScreenUtils.dip2px(mContext, 144f) - ScreenUtils.dip2px(mContext, 40f), maskBitmap, isRelease, true, isUVPlt == 1, "", "");
        } else {
            wrapper = new ImageWrapper(bean.getId(), mainImage.getWidth() / 2.0f, mainImage.getHeight() / 2.0f, maskBitmap, isRelease, true, isUVPlt == 1, "", "");
        }
        wrapper.scale = wrapper.scale2 = scale;
        wrapper.imageUrl = bean.mask_img;
        wrapper.setChecked(true);
        // Clearing the selection before adding leaves the new mask as the only checked image.
        mainImage.clearSelectedImage();
        mainImage.addChildImage(wrapper);

        hideCustomProgress();
    }

    /**
     * Returns the first mask's id, or null when no mask is on the canvas.
     */
    private String getMaskId() {
        List<ImageWrapper> maskList = mainImage.maskList;
        if (maskList.size() > 0) {
            return maskList.get(0).id;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here stops layout callbacks after the views are gone.
        llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private void hideUVTestView() {
        // In test mode the editing controls are hidden and only upload and the two print buttons
        // stay; otherwise user info is loaded instead.
        if (Consts.IS_UV_TEST_MODE) {
            ll_right2.setVisibility(View.INVISIBLE);
            iv_print.setVisibility(View.GONE);
            ll_list.setVisibility(View.GONE);
            llUploadText.setVisibility(View.GONE);
            ll_adjust.setVisibility(View.GONE);
            ll_flip_horizontal.setVisibility(View.GONE);
            ll_flip_vertical.setVisibility(View.GONE);
            ll_copy.setVisibility(View.GONE);
            ll_reset.setVisibility(View.GONE);
            ll_preview.setVisibility(View.GONE);
            ll_ai_expansion.setVisibility(View.GONE);
            rightTabClickSlideIv.setVisibility(View.GONE);
            llDoubleImageButton.setVisibility(View.GONE);
            ll_qrplt_layout.setVisibility(View.GONE);
            ivQrCode.setVisibility(View.GONE);
            diyHelp.setVisibility(View.GONE);

            ll_ucro_layout.setVisibility(View.GONE);
            iv_print2.setOnClickListener(this);
            iv_print3.setOnClickListener(this);
            view_empty3.setVisibility(View.VISIBLE);
            ll_view_empty.setVisibility(View.VISIBLE);
            ll_view_empty2.setVisibility(View.VISIBLE);
            llUploadPhoto.setVisibility(View.VISIBLE);
            ll_print2.setVisibility(View.VISIBLE);
            ll_print3.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_statues_layout.getLayoutParams();
            // Fixed 30dp status area for the test-mode layout.
            layoutParams.height = ScreenUtils.dip2px(mContext, 30f);
            view_statues_layout.setLayoutParams(layoutParams);
        } else {
            getMyInfo();
        }
    }
}
