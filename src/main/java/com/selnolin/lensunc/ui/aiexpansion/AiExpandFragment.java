/*
 * Lets the user frame a product image inside a crop overlay, choose how far to expand it, send
 * that expansion to a remote AI image service, and hand the generated image back to the caller.
 * initOverlayViewBitmap must supply the bitmap before initData runs, because initData calls
 * initOverlayView, and that closes the activity when no bitmap is present. Layout work, network
 * replies and timers all meet in one Handler keyed by message codes: 1 sets up the chosen mode
 * after the image loads, 100/101/102 carry push, status and SDK results, 103 ends a wait, 104
 * shows progress and 300 drives the auto-shrink loop. Background threads post into that Handler so
 * every view change runs on its looper. A finished result goes through showAiUrlResut into a
 * preview, and saveClick then posts it to EventBus and finishes the activity.
 */
package com.selnolin.lensunc.ui.aiexpansion;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.Toaster;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ScreenUtils;
import com.renvozo.ai.sdk.AiClient;
import com.renvozo.ai.sdk.model.MtlabParamsDTO;
import com.renvozo.ai.sdk.model.SdkRequestDTO;
import com.renvozo.ai.sdk.model.SdkResponseDTO;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.ImgAiExpandEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.ui.aiexpansion.bean.AIImageParam;
import com.selnolin.lensunc.ui.aiexpansion.bean.CheckedResultBean;
import com.selnolin.lensunc.ui.aiexpansion.bean.ParameterBean;
import com.selnolin.lensunc.ui.aiexpansion.bean.UploadResuleBean;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.renvozo.ai.sdk.Signer;
import com.yalantis.waienpand.callback.AIOverlayOverRangeChangeListener;
import com.yalantis.waienpand.callback.AIOverlayViewTouchChangeListener;
import com.yalantis.waienpand.model.AIExifInfo;
import com.yalantis.waienpand.view.AIGestureAICropImageView;
import com.yalantis.waienpand.view.AIOverlayView;
import com.yalantis.waienpand.view.AITransformImageView;
import com.yalantis.waienpand.view.AIUCropView;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements a single expansion screen whose behaviour is chosen by aiExpandType and selectType.
 * The Fragment swaps between slider, freeform and fixed-ratio modes only through the host's
 * switchTabListener, never in place.
 */
public class AiExpandFragment extends BaseFragment {

    private AIUCropView mUCropView;
    private AIGestureAICropImageView mGestureCropImageView;
    private AIOverlayView mOverlayView;

    private FrameLayout flPreview;
    private ConstraintLayout clStepsLayout;

    private TextView tvSubmit;
    private RecyclerView rclView;
    private ImageView ivPreview, ivPltImage;
    // 需要话 手机框 的图片
    private ImageView imgPlt;

    private Bitmap mbitmap;
    private String mImageInputPath, mImageOutputPath;
    private AIExifInfo mAIExifInfo;
    private TextView tvCustomerTips;

    public static final String APIKEY = "YOUR_API_KEY";
    public static final String APISECRET = "YOUR_API_SECRET";
    public static final String AIBASEHTTP = "https://openapi.renvozo.com/api/v1/sdk";
    /**
     * Mode selector. -1 is the fixed-step slider mode. 0 is freeform dragging. 1 to 6 index the
     * ratio presets in mList, whose names such as "9:16" are parsed when the overlay is laid out.
     * Because it is also used as an index into mList, values other than -1 must stay within 0..6.
     */
    private int aiExpandType = 1;
    /**
     * Picks how the phone-frame image is shown. Cases 1 and 3 load modelPltImagePath straight into
     * ivPltImage. Case 2 downloads it first and sizes the views in setHotFeilinPlt. Case 2 also
     * makes the 100 step (300%) the recommended one instead of 40 (125%).
     */
    private int selectType;
    /**
     * Set while the overlay is dragged past its allowed range. It both starts and stops the
     * message-300 shrink loop, which re-checks this flag on every tick.
     */
    private boolean exceedExpend = false;
    private int exceedExpendType = 0;// 1 左 2 上 3 右 4 下
    /**
     * View-pixel distances between each edge of the displayed image and the matching edge of the
     * overlay crop rectangle. calculateImageScale recomputes them, and onScale reuses them so the
     * overlay keeps the same offsets from the image while it is scaled.
     */
    float topMargin, rightMargin, bottomMargin, leftMargin;
    private RangeSeekBar sbSteps3;
    private TextView tvStick1, tvStick2, tvStick3, tvStick4, tvStick5, tvStick6;
    private ImageView tvZan1, tvZan2, tvZan3, tvZan4, tvZan5, tvZan6;

    /**
     * Label of the chosen expansion, passed to aiSuccessListener on success. Slider steps set
     * percentage strings, and preset modes copy the mList item name.
     */
    private String use_ratio = "125%";
    /**
     * Slider step restored from the "aiExpandProgress" preference, falling back to bestProgress
     * when nothing is stored. bestProgress also decides which thumbs-up icon is shown.
     */
    private int defauleProgress = 40;
    private int bestProgress = 40;
    /**
     * Overlay crop rectangle used in freeform mode as the translation limit for the image,
     * refreshed each time the overlay comes back inside its range.
     */
    private RectF customerOverFramRect = null;
    private TextView tvTab1, tvTab2;
    /**
     * Seven selectable modes filled once by initCustomerAdapter. Index 0 is freeform and indices 1
     * to 6 are the ratio presets.
     */
    private List<AiExpandionSelectBean> mList = new ArrayList<>();
    private AIExpansionSelectAdapter adapter;
    private String imageId;
    private String imageUrl;
    private String modelPltImagePath;
    /**
     * Holds the download of the generated result started by showAiUrlResut. downFaceFiles uses its
     * own local task instead.
     */
    private BaseDownloadTask singleTask;

    public OnAiExpandListener onAiExpandListener;
    /**
     * Request values for the next submission. submitClick clears all three, then fills
     * expand_ratio in slider mode or free_expand_pixel in the other modes, and uploadMeituUrl
     * copies only the non-null ones into the request parameters.
     */
    public Float opera_expand_ratio;
    public Float expand_ratio;
    public ParameterBean.ParameterDTO.FreeExpandRatioDTO free_expand_ratio;
    public ParameterBean.ParameterDTO.FreeExpandPixelDTO free_expand_pixel;
    /**
     * Divisor applied to the image's maximum scale in slider mode, so a larger expansion shows a
     * smaller image. For example, step 100 sets 3.0 and the image is zoomed to maxScale / 3.
     */
    private float scaleValue = 1.0f;
    /**
     * Seed sent unchanged with every generation request.
     */
    private int parameterSeed = 1000;

    public void setOnAiExpandListener(OnAiExpandListener onAiExpandListener) {
        this.onAiExpandListener = onAiExpandListener;
    }

    /**
     * Packs every setting into the arguments Bundle so initData can read them back. pltwidth and
     * pltheight are later compared with the Consts.FEILINWIDTH and FEILINHEIGHT sizes in
     * setHotFeilinPlt.
     */
    public static AiExpandFragment newInstance(int aiExpandType, int selectType, float pltwidth,
                                               float pltheight, String imageId, String imageUrl, String modelPltImagePath, String name) {
        AiExpandFragment fragment = new AiExpandFragment();
        Bundle args = new Bundle();
        args.putInt("aiExpandType", aiExpandType);
        args.putInt("selectType", selectType);
        args.putFloat("pltwidth", pltwidth);
        args.putFloat("pltheight", pltheight);
        args.putString("imageId", imageId);
        args.putString("imageUrl", imageUrl);
        args.putString("modelPltImagePath", modelPltImagePath);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_ai_expand;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mUCropView = view.findViewById(R.id.mUCropView);
        flPreview = view.findViewById(R.id.fl_preview);
        ivPreview = view.findViewById(R.id.iv_preview);
        ivPltImage = view.findViewById(R.id.iv_plt_image);
        imgPlt = view.findViewById(R.id.img_plt);
        tvCustomerTips = view.findViewById(R.id.tv_customer_tips);
        tvTab1 = view.findViewById(R.id.tv_tab1);
        tvTab2 = view.findViewById(R.id.tv_tab2);
        clStepsLayout = view.findViewById(R.id.cl_steps_layout);
        sbSteps3 = view.findViewById(R.id.sb_steps_3);
        tvStick1 = view.findViewById(R.id.tv_stick_1);
        tvStick2 = view.findViewById(R.id.tv_stick_2);
        tvStick3 = view.findViewById(R.id.tv_stick_3);
        tvStick4 = view.findViewById(R.id.tv_stick_4);
        tvStick5 = view.findViewById(R.id.tv_stick_5);
        tvStick6 = view.findViewById(R.id.tv_stick_6);
        tvZan1 = view.findViewById(R.id.tv_zan_1);
        tvZan2 = view.findViewById(R.id.tv_zan_2);
        tvZan3 = view.findViewById(R.id.tv_zan_3);
        tvZan4 = view.findViewById(R.id.tv_zan_4);
        tvZan5 = view.findViewById(R.id.tv_zan_5);
        tvZan6 = view.findViewById(R.id.tv_zan_6);
        rclView = view.findViewById(R.id.rcl_view);
        tvSubmit = view.findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        // Reads the Bundle written by newInstance. Missing ints fall back to 1 and missing floats
        // to 0, and this step assumes the arguments exist.
        Bundle arguments = getArguments();
        this.aiExpandType = arguments.getInt("aiExpandType", 1);
        selectType = arguments.getInt("selectType", 1);
        this.pltwidth = arguments.getFloat("pltwidth", 0);
        this.pltheight = arguments.getFloat("pltheight", 0);
        this.imageId = arguments.getString("imageId");
        this.imageUrl = arguments.getString("imageUrl");
        this.modelPltImagePath = arguments.getString("modelPltImagePath");
        this.name = arguments.getString("name");

        // Highlights the tab for the current mode. Slider mode shows the step layout, and every
        // other mode shows the preset grid, which is built only on this path.
        if (aiExpandType == -1) {
            tvTab1.setTextColor(getResources().getColor(R.color.white));
            tvTab2.setTextColor(getResources().getColor(com.yalantis.waienpand.R.color.text_ai_gray));
            tvTab1.setBackgroundResource(R.drawable.anniu3);
            tvTab2.setBackgroundColor(Color.TRANSPARENT);
            clStepsLayout.setVisibility(View.VISIBLE);
            rclView.setVisibility(View.GONE);
        } else {
            tvTab1.setTextColor(getResources().getColor(com.yalantis.waienpand.R.color.text_ai_gray));
            tvTab2.setTextColor(getResources().getColor(R.color.white));
            tvTab1.setBackgroundColor(Color.TRANSPARENT);
            tvTab2.setBackgroundResource(R.drawable.anniu20);
            clStepsLayout.setVisibility(View.GONE);
            rclView.setVisibility(View.VISIBLE);
            initCustomerAdapter();
        }
        // Chooses how the phone-frame image is loaded and what the recommended slider step is.
        // Other selectType values leave the defaults of "125%" and 40.
        switch (selectType) {
            case 1:
                ivPltImage.setBackgroundResource(R.drawable.bg_phone_stroke);
                Glide.with(mContext).load(modelPltImagePath).into(ivPltImage);
                use_ratio = "125%";
                this.bestProgress = 40;
                break;
            case 3:
                ivPltImage.setBackground(null);
                ivPltImage.setPadding(0, 0, 0, 0);
                Glide.with(mContext).load(modelPltImagePath).into(ivPltImage);
                use_ratio = "125%";
                this.bestProgress = 40;
                break;
            case 2:
                ivPltImage.setBackground(null);
                ivPltImage.setPadding(0, 0, 0, 0);
                downFaceFiles(modelPltImagePath, null);
                use_ratio = "300%";
                this.bestProgress = 100;
                break;
        }
        // Restores the last slider step the user chose, before the overlay is built, so that
        // message 1 can apply it.
        defauleProgress = PreferencesUtils.getInt(mContext, "aiExpandProgress", bestProgress);
        // Must run after the bitmap has been handed in through initOverlayViewBitmap. Otherwise it
        // reports an error and finishes the activity.
        initOverlayView();
    }

    @Override
    public void initListener() {
        ((AiExpansionActivity) mContext).tvCustomerHelp.setOnClickListener(this);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_customer_help) {
            // Opens the help page in HtmlActivity with an empty title and type "5".
            Intent intent = new Intent(mContext, HtmlActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("type", "5");
            mContext.startActivity(intent);
        } else if (view.getId() == R.id.tv_tab1) {
            if (onAiExpandListener != null) {
                // Slider mode is requested with -1. The host decides how to rebuild the screen for
                // it.
                onAiExpandListener.switchTabListener(-1);
            }
        } else if (view.getId() == R.id.tv_tab2) {
            // Finds the checked preset so the host restores the same ratio. If nothing is checked,
            // index 0 (freeform) is used.
            int index = 0;
            for (int i = 0; i < mList.size(); i++) {
                AiExpandionSelectBean aiExpandionSelectBean = mList.get(i);
                if (aiExpandionSelectBean.isChecked) {
                    index = i;
                    break;
                }
            }
            if (onAiExpandListener != null) {
                onAiExpandListener.switchTabListener(index);
            }
        } else if (view.getId() == R.id.tv_submit) {
            // The same button doubles as "continue". After a result is shown its text is the
            // continue string, and tapping it hides the preview and returns the button to start
            // for another run.
            if (tvSubmit.getText().toString().equals(getResources().getString(R.string.ai_buttom_continue))) {
                flPreview.setVisibility(View.GONE);
                tvSubmit.setText(getResources().getString(R.string.ai_button_start));
            } else {
                // The remaining-uses count lives on the host activity. With zero or fewer left, a
                // dialog is shown and nothing is submitted.
                if (((AiExpansionActivity) mContext).all_times <= 0) {
                    showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                    return;
                }
                // The button background acts as the enabled flag. Submission goes ahead only when
                // its drawable's constant state matches anniu_selected. The next lines swap in
                // anniu_sected_no at once, so further taps are ignored until message 103 or a
                // finished download restores it.
                Drawable background = tvSubmit.getBackground();
                Drawable constantSelected = ContextCompat.getDrawable(mContext, R.mipmap.anniu_selected);
                if (!background.getConstantState().equals(constantSelected.getConstantState())) {
                    return;
                }
                tvSubmit.setBackgroundResource(R.mipmap.anniu_sected_no);
                submitClick();

            }
        }
    }

    private void showAlertToastDialog(String msg) {
        // Shows the message padded by blank lines, with only the confirm button.
        AlertView mAlertView = new AlertView("\n" + msg + "\n", null,
                getResources().getString(R.string.sure),
                null, null, mContext, null, null);
        mAlertView.show();
    }

    /**
     * Three exits. With no result it just closes. When isDownResultImageUrl is set, the image is
     * first saved to the gallery and then returned. Otherwise the result URL is returned at once.
     */
    public void saveClick() {
        if (TextUtils.isEmpty(urlResut)) {
            closeActivity();
        } else {
            if (isDownResultImageUrl) {
                saveResultImage(urlResut);
            } else {
                toBackResult();
            }
        }
    }

    private void saveResultImage(String url) {
        // From API 33 image access is asked for with READ_MEDIA_IMAGES. Older releases need
        // WRITE_EXTERNAL_STORAGE to write into the public Pictures folder.
        String permissionName;
        if (Build.VERSION.SDK_INT >= 33) {
            permissionName = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        RxPermissions permissions = new RxPermissions(mContext);
        permissions.request(permissionName).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // The numeric suffix on each failure toast tells the failure points apart. Here
                // "1" marks a refused permission, the same suffix the result-preview download uses
                // on error.
                if (aBoolean) {
                    downFaceFiles(url, "result");
                } else {
                    UIUtils.showCenterToast(mContext.getString(R.string.failure) + "1");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    protected void closeActivity() {
        getActivity().finish();
    }

    /**
     * Two uses, chosen by type. A null type downloads the phone-frame image to the downloader's
     * default path and sizes the frame views in setHotFeilinPlt. "result" saves the generated
     * image into the public Pictures folder, registers it with the media store and then returns
     * the result.
     */
    private void downFaceFiles(String iconUrl, String type) {
        BaseDownloadTask singleTask = FileDownloader.getImpl().create(iconUrl)
                .setCallbackProgressTimes(0).setMinIntervalUpdateSpeed(400).setListener(new FileDownloadSampleListener() {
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
                        Log.e("FFF", "error: " + e.getMessage());
                        // Hides the progress dialog and shows failure code "2" for any download
                        // error in either mode.
                        hideCustomProgress();
                        Toaster.show(getResources().getString(R.string.failure) + "2");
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
                        if (task != null) {
                            try {
                                // The phone-frame branch hides the dialog too, even though this
                                // method only shows a dialog for typed downloads.
                                if (type == null) {
                                    hideCustomProgress();
                                    setHotFeilinPlt(task.getPath());
                                } else if (type.equals("result")) {
                                    hideCustomProgress();
                                    try {
                                        // Inserting into MediaStore puts a copy in the system
                                        // gallery. A missing file is only logged, and the scan
                                        // broadcast and return still happen.
                                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), task.getPath(),
                                                task.getFilename(), null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(task.getPath()))));
                                    toBackResult();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        // Only the gallery save chooses its own path. The file is named by the current millisecond
        // time, which keeps repeated saves from overwriting each other.
        if (type != null) {
            showCustomProgress();
            File parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            // mkdir creates only the last folder, so it relies on the public storage root already
            // existing.
            if (!parentDir.exists()) parentDir.mkdir();
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(parentDir, fileName);
            singleTask.setPath(file.getAbsolutePath(), false);
        }
        singleTask.start();
    }

    /**
     * Returns the outcome to whoever listens for ImgAiExpandEvent. It sends the image id, the
     * result URL, the phone-frame view's bounds in its parent and the overlay crop rectangle, then
     * closes the screen.
     */
    private void toBackResult() {
        RectF currentRectf = new RectF(ivPltImage.getLeft(), ivPltImage.getTop(), ivPltImage.getRight(), ivPltImage.getBottom());
        RectF cropRectF = mOverlayView.getCropViewRect();
        EventBus.getDefault().post(new ImgAiExpandEvent(imageId, urlResut, currentRectf, cropRectF));
        closeActivity();
    }

    /**
     * Builds the preset grid once, because the adapter guard skips later calls. Item 0 is
     * freeform, and items 1 to 6 carry "width:height" names that message 1 splits on ':' to shape
     * the overlay.
     */
    private void initCustomerAdapter() {
        if (adapter == null) {
            mList.clear();
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_customer,
                    com.yalantis.waienpand.R.mipmap.ai_customer_se,
                    getResources().getString(R.string.ai_expand_type_freeform)));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_9_16,
                    com.yalantis.waienpand.R.mipmap.ai_phone_9_16_se, "9:16"));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_3_4,
                    com.yalantis.waienpand.R.mipmap.ai_phone_3_4_se, "3:4"));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_2_3,
                    com.yalantis.waienpand.R.mipmap.ai_phone_2_3_se, "2:3"));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_16_9,
                    com.yalantis.waienpand.R.mipmap.ai_phone_16_9_se, "16:9"));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_4_3,
                    com.yalantis.waienpand.R.mipmap.ai_phone_4_3_se, "4:3"));
            mList.add(new AiExpandionSelectBean(com.yalantis.waienpand.R.mipmap.ai_phone_3_2,
                    com.yalantis.waienpand.R.mipmap.ai_phone_3_2_se, "3:2"));
            // Marks the current mode as checked. This only runs outside slider mode, so
            // aiExpandType is expected to be 0..6 here.
            mList.get(aiExpandType).isChecked = true;
            adapter = new AIExpansionSelectAdapter(mContext, mList);
            // Uses one column per item, so all seven presets sit in a single row.
            rclView.setLayoutManager(new GridLayoutManager(mContext, mList.size()));
            rclView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (onAiExpandListener != null) {
                        // Choosing a preset does not change this fragment directly. The host
                        // receives the position and rebuilds the screen for that mode.
                        onAiExpandListener.switchTabListener(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    /**
     * Reads only the downloaded image's bounds, then keeps ivPltImage's measured height and sets
     * its width to match the image's aspect. For example, an 800x1600 image in a 400 px tall view
     * gets a 200 px width. It needs ivPltImage to be measured already, or both sizes come out as
     * zero.
     */
    private void setHotFeilinPlt(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float ivHeight = ivPltImage.getMeasuredHeight();
        float ivWidth = 1f * outWidth / outHeight * ivHeight;
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) ivPltImage.getLayoutParams();
        layoutParams1.width = (int) ivWidth;
        layoutParams1.height = (int) ivHeight;
        ivPltImage.setLayoutParams(layoutParams1);
        ivPltImage.setBackgroundResource(R.drawable.bg_phone_stroke);

        float feilinWidth = Consts.FEILINWIDTH;
        float feilinHeight = Consts.FEILINHEIGHT;
        // imgPlt is sized as the same fraction of the frame view as pltwidth and pltheight are of
        // the full Consts sizes. For example, pltwidth at half of FEILINWIDTH with a 200 px frame
        // gives imgPlt a width of 100 px.
        float widthTime = pltwidth / feilinWidth;
        float heightTime = pltheight / feilinHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgPlt.getLayoutParams();
        layoutParams.width = (int) (widthTime * ivWidth);
        layoutParams.height = (int) (heightTime * ivHeight);
        imgPlt.setLayoutParams(layoutParams);
        imgPlt.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(modelPltImagePath).into(imgPlt);
    }

    /**
     * Stores the source bitmap and paths that initOverlayView later loads into the crop view.
     */
    public void initOverlayViewBitmap(Bitmap bitmap, AIExifInfo aiexifInfo, String inputPath, String outputPath) {
        // Only stores the values. initOverlayView reads them when initData runs, so this has to be
        // called first.
        this.mbitmap = bitmap;
        this.mAIExifInfo = aiexifInfo;
        this.mImageInputPath = inputPath;
        this.mImageOutputPath = outputPath;
    }

    private void initOverlayView() {
        // Both views come from the AIUCropView container, and processOptions must configure them
        // before the image is loaded into the crop view.
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        processOptions();
        if (mbitmap != null) {
            try {
                mGestureCropImageView.setImageUri(mbitmap, mAIExifInfo, mImageInputPath, mImageOutputPath);
                mGestureCropImageView.setTransformImageListener(new AITransformImageView.TransformImageListener() {
                    @Override
                    public void onLoadComplete() {
                        hideCustomProgress();
                        // Layout for the chosen mode waits 50 ms after loading through message 1,
                        // so the image corner rectangle and view bounds are ready when the overlay
                        // is computed.
                        handler.sendEmptyMessageDelayed(1, 50);
                    }

                    @Override
                    public void onLoadFailure(@NonNull Exception e) {
                        hideCustomProgress();
                        // A load failure shows the exception text and ends the screen, because the
                        // expansion cannot go on without the image.
                        setResultError(e);
                        closeActivity();
                    }

                    @Override
                    public void onRotate(float currentAngle) {
                    }

                    @Override
                    public void onScale(float currentScale) {
                        // Only freeform mode (0) reacts to scaling. It keeps the overlay at the
                        // stored margins around the image as the image grows or shrinks, and uses
                        // the container inset by 10 dp as the minimum bound.
                        if (aiExpandType != 1) {
                            if (aiExpandType == 0) {
                                int padding = ScreenUtils.dip2px(mContext, 10);
                                RectF rectF = mGestureCropImageView.getmCurrentImageCornersRectF();
                                RectF minRectF = new RectF(
                                        mUCropView.getLeft() + padding,
                                        mUCropView.getTop() + padding,
                                        mUCropView.getRight() - padding,
                                        mUCropView.getBottom() - padding);
                                mOverlayView.updateMinViewRect(rectF, minRectF);
                                // While the overlay is past its range, the side recorded in
                                // exceedExpendType is pinned to the container edge minus padding,
                                // and the other three sides keep their margins. For example, type
                                // 1 fixes the left edge at the container's left plus 10 dp.
                                if (exceedExpend) {
                                    RectF maxRectF = new RectF(0, 0, 0, 0);
                                    if (exceedExpendType == 1) {
                                        maxRectF = new RectF(
                                                mUCropView.getLeft() + padding,
                                                rectF.top - topMargin,
                                                rectF.right + rightMargin,
                                                rectF.bottom + bottomMargin);
                                    } else if (exceedExpendType == 2) {
                                        maxRectF = new RectF(
                                                rectF.left - leftMargin,
                                                mUCropView.getTop() + padding,
                                                rectF.right + rightMargin,
                                                rectF.bottom + bottomMargin);
                                    } else if (exceedExpendType == 3) {
                                        maxRectF = new RectF(
                                                rectF.left - leftMargin,
                                                rectF.top - topMargin,
                                                mUCropView.getRight() - padding,
                                                rectF.bottom + bottomMargin);
                                    } else if (exceedExpendType == 4) {
                                        maxRectF = new RectF(
                                                rectF.left - leftMargin,
                                                rectF.top - topMargin,
                                                rectF.right + rightMargin,
                                                mUCropView.getBottom() - padding);
                                    }
                                    // With exceedExpendType still 0, none of the branches match
                                    // and an empty rectangle is sent.
                                    mOverlayView.updateViewExpandRect(maxRectF);
                                } else {
                                    RectF maxRect = new RectF(
                                            rectF.left - leftMargin,
                                            rectF.top - topMargin,
                                            rectF.right + rightMargin,
                                            rectF.bottom + bottomMargin
                                    );
                                    mOverlayView.updateViewRect(maxRect);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDrag(int move) {
                        // Only a move value of 0 resyncs the overlay to the image and recomputes
                        // the margins and maximum scale.
                        if (move == 0) {
                            int padding = ScreenUtils.dip2px(mContext, 10);
                            RectF rectF = mGestureCropImageView.getmCurrentImageCornersRectF();
                            RectF minRectF = new RectF(
                                    mUCropView.getLeft() + padding,
                                    mUCropView.getTop() + padding,
                                    mUCropView.getRight() - padding,
                                    mUCropView.getBottom() - padding);
                            mOverlayView.updateOnlyViewRect(rectF, minRectF);
                            calculateImageScale();
                        }
                    }
                });
                mOverlayView.setmTouchCallback(new AIOverlayViewTouchChangeListener() {
                    @Override
                    public void onTouchCropRectUpdated(RectF cropRect) {
                        // Any drag of the overlay enables the submit button, and the margins and
                        // scale limit are rebuilt from the new rectangle.
                        tvSubmit.setBackgroundResource(R.mipmap.anniu_selected);
                        calculateImageScale();
                    }
                });
                mOverlayView.setOverRangeChangeListener(new AIOverlayOverRangeChangeListener() {
                    @Override
                    public void onTouchOverRangeUpdated(int overRangeType) {
                        // Type 0 means the overlay is back inside its range. The shrink loop
                        // stops, and in freeform mode the image's translation limit follows the
                        // new overlay rectangle.
                        if (overRangeType == 0) {
                            exceedExpend = false;
                            handler.removeMessages(300);
                            if (aiExpandType == 0) {
                                customerOverFramRect = mOverlayView.getCropViewRect();
                                mGestureCropImageView.setPostTranslateRectF(customerOverFramRect);
                            }
                        } else {
                            // The first out-of-range report starts the shrink loop after one
                            // second. Further reports while the flag is set are ignored, so only
                            // one chain of message 300 runs.
                            if (!exceedExpend) {
                                exceedExpend = true;
                                Message message = new Message();
                                message.what = 300;
                                message.obj = overRangeType;
                                handler.sendMessageDelayed(message, 1000);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                setResultError(e);
                closeActivity();
            }
        } else {
            setResultError(new NullPointerException(getString(com.yalantis.waienpand.R.string.ai_ucrop_error_input_data_is_absent)));
            closeActivity();
        }
    }

    /**
     * 计算图像扩充左右上下边距，并据此更新图像最大缩放范围
     */
    private void calculateImageScale() {
        // Compares the image's corner rectangle with the overlay to store the four margins. It
        // then grows the image rectangle by the smallest gap between the overlay and the
        // container, and passes that size as the maximum scale bound.
        RectF imgCropRectF = mGestureCropImageView.getmCurrentImageCornersRectF();
        RectF overlayCropRectF = mOverlayView.getCropViewRect();
        leftMargin = Math.abs(imgCropRectF.left - overlayCropRectF.left);
        topMargin = Math.abs(imgCropRectF.top - overlayCropRectF.top);
        rightMargin = Math.abs(imgCropRectF.right - overlayCropRectF.right);
        bottomMargin = Math.abs(imgCropRectF.bottom - overlayCropRectF.bottom);
        // 计算背景框与上下左右偏差值
        float uCropLeftBias = Math.abs(mUCropView.getLeft() - overlayCropRectF.left);
        float uCropTopBias = Math.abs(mUCropView.getTop() - overlayCropRectF.top);
        float uCropRightBias = Math.abs(mUCropView.getRight() - overlayCropRectF.right);
        float uCropBottomBias = Math.abs(mUCropView.getBottom() - overlayCropRectF.bottom);
        // Worked example: container (0,0,400,800) and overlay (50,100,350,700) give gaps 50, 100,
        // 50 and 100, so the minimum is 50. An image rectangle (100,200,300,600) then grows to 300
        // by 500.
        float minmum = Math.min(uCropLeftBias, uCropTopBias);
        minmum = Math.min(minmum, uCropRightBias);
        minmum = Math.min(minmum, uCropBottomBias);
        // 按最小偏差值向外扩大图片矩形框
        RectF minRect = new RectF(
                imgCropRectF.left - minmum,
                imgCropRectF.top - minmum,
                imgCropRectF.right + minmum,
                imgCropRectF.bottom + minmum);
        float areaWidth = minRect.width();
        float areaHeight = minRect.height();
        mGestureCropImageView.calculateImageScaleBoundsMax(areaWidth, areaHeight);
        // The freeform hint is hidden as soon as the user has adjusted anything.
        tvCustomerTips.setVisibility(View.GONE);
    }

    protected void setResultError(Throwable throwable) {
        // Shows the throwable's localized message as a short toast.
        Toast.makeText(mContext, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the fixed settings of the crop image view and the overlay view.
     */
    private void processOptions() {
        // Both views get the same fixed settings on every load: freestyle overlay resizing, a
        // visible frame, no grid and no circular dimming.
        mGestureCropImageView.setMaxBitmapSize(0);
        mGestureCropImageView.setMaxScaleMultiplier(10);
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(500);
        mOverlayView.setFreestyleCropEnabled(true);
        mOverlayView.setDragFrame(true);
        mOverlayView.setDimmedColor(getResources().getColor(com.yalantis.waienpand.R.color.ai_ucrop_color_default_dimmed));
        mOverlayView.setCircleDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setCropFrameColor(getResources().getColor(com.yalantis.waienpand.R.color.ai_ucrop_color_default_crop_frame));
        mOverlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.waienpand.R.dimen.ai_ucrop_default_crop_frame_stoke_width));
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setCropGridRowCount(2);
        mOverlayView.setCropGridColumnCount(2);
        mOverlayView.setCropGridColor(getResources().getColor(com.yalantis.waienpand.R.color.ai_ucrop_color_default_crop_grid));
        mOverlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(com.yalantis.waienpand.R.dimen.ai_ucrop_default_crop_grid_stoke_width));
        // Set aspect ratio
        float mAspectRatioX = 0.0f;
        float mAspectRatioY = 0.0f;
        mGestureCropImageView.setTargetAspectRatio(mAspectRatioX / mAspectRatioY);
        mGestureCropImageView.setTargetAspectRatio(0f);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Bound to the looper of the thread that creates the fragment. The worker threads below post
     * here with codes and delays, so every view change and every follow-up request starts from
     * this one place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Code 0 hides the crop view and resets the image transform.
                mUCropView.setAlpha(0);
                mGestureCropImageView.resetView();
            } else if (msg.what == 1) {
                flPreview.setVisibility(View.GONE);
                tvSubmit.setText(getResources().getString(R.string.ai_button_start));
                tvCustomerTips.setVisibility(View.GONE);
                // In slider mode all gestures and frame dragging are turned off, and the image
                // starts at maximum scale. The slider then only divides that scale by scaleValue.
                if (aiExpandType == -1) {
                    tvZan1.setVisibility(View.INVISIBLE);
                    tvZan2.setVisibility(View.INVISIBLE);
                    tvZan3.setVisibility(View.INVISIBLE);
                    tvZan4.setVisibility(View.INVISIBLE);
                    tvZan5.setVisibility(View.INVISIBLE);
                    tvSubmit.setBackgroundResource(R.mipmap.anniu_selected);
                    mGestureCropImageView.setRotateEnabled(false);
                    mGestureCropImageView.setScaleEnabled(false);
                    mGestureCropImageView.setGestureEnabled(false);
                    mGestureCropImageView.zoomInImage(mGestureCropImageView.getMaxScale());
                    mOverlayView.setDragFrame(false);
                    // The slider listener is created only once, so running code 1 again does not
                    // attach a second listener.
                    if (onRangeChangedListener == null) {
                        onRangeChangedListener = new OnRangeChangedListener() {
                            @Override
                            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                                // Only the steps 0, 20, 40, 60, 80 and 100 change the values, and
                                // any other position keeps the previous ones. In every case
                                // scaleValue equals 1 + 2 × opera_expand_ratio. For example, step
                                // 60 gives 0.25 per side and 1.5 overall, shown as "150%".
                                int progress = (int) min;
                                PreferencesUtils.putInt(mContext, "aiExpandProgress", progress);
                                switch (progress) {
                                    case 0:
                                        use_ratio = "100%";
                                        opera_expand_ratio = 0.0f;
                                        scaleValue = 1.0f;
                                        break;
                                    case 20:
                                        use_ratio = "110%";
                                        opera_expand_ratio = 0.05f;
                                        scaleValue = 1.1f;
                                        break;
                                    case 40:
                                        use_ratio = "125%";
                                        opera_expand_ratio = 0.125f;
                                        scaleValue = 1.25f;
                                        break;
                                    case 60:
                                        use_ratio = "150%";
                                        opera_expand_ratio = 0.25f;
                                        scaleValue = 1.5f;
                                        break;
                                    case 80:
                                        use_ratio = "200%";
                                        opera_expand_ratio = 0.5f;
                                        scaleValue = 2.0f;
                                        break;
                                    case 100:
                                        use_ratio = "300%";
                                        opera_expand_ratio = 1.0f;
                                        scaleValue = 3.0f;
                                        break;
                                }
                                mGestureCropImageView.zoomInImage(mGestureCropImageView.getMaxScale() / scaleValue);
                                // Step 0 means no expansion, so the submit button shows its
                                // disabled background.
                                tvSubmit.setBackgroundResource(opera_expand_ratio == 0 ? R.mipmap.anniu_sected_no : R.mipmap.anniu_selected);
                            }

                            @Override
                            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                            }

                            @Override
                            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                            }
                        };
                        sbSteps3.setOnRangeChangedListener(onRangeChangedListener);
                    }
                    sbSteps3.setProgress(defauleProgress);
                    // The thumbs-up icon marks the recommended step for this selectType. The first
                    // five icons are hidden above, and the sixth depends on its layout default.
                    switch (bestProgress) {
                        case 0:
                            tvZan1.setVisibility(View.VISIBLE);
                            break;
                        case 20:
                            tvZan2.setVisibility(View.VISIBLE);
                            break;
                        case 40:
                            tvZan3.setVisibility(View.VISIBLE);
                            break;
                        case 60:
                            tvZan4.setVisibility(View.VISIBLE);
                            break;
                        case 80:
                            tvZan5.setVisibility(View.VISIBLE);
                            break;
                        case 100:
                            tvZan6.setVisibility(View.VISIBLE);
                            break;
                    }
                } else {
                    // Preset modes use the crop container's bounds as the outer limit for the
                    // overlay.
                    RectF currentRectf = new RectF(mUCropView.getLeft(), mUCropView.getTop(), mUCropView.getRight(), mUCropView.getBottom());
                    // For index 0 this takes the localized freeform label. For 1 to 6 it takes a
                    // "width:height" string that the fixed-ratio branch parses.
                    use_ratio = mList.get(aiExpandType).name;
                    if (aiExpandType == 0) {
                        tvSubmit.setBackgroundResource(R.mipmap.anniu_sected_no);
                        mOverlayView.setDragFrame(true);
                        // Freeform mode starts the image at 60% of its scale so there is visible
                        // room to expand. Pinch scaling stays on, and the image's movement is
                        // limited to the overlay rectangle.
                        mGestureCropImageView.postScale(0.6f);
                        mGestureCropImageView.setRotateEnabled(false);
                        mGestureCropImageView.setScaleEnabled(true);
                        mGestureCropImageView.setGestureEnabled(false);
                        mGestureCropImageView.setPostTranslateRectF(null);
                        tvCustomerTips.setVisibility(View.VISIBLE);
                        mGestureCropImageView.setGestureEnabled(true);
                        customerOverFramRect = mOverlayView.getCropViewRect();
                        mGestureCropImageView.setPostTranslateRectF(customerOverFramRect);
                    } else {
                        tvSubmit.setBackgroundResource(R.mipmap.anniu_selected);
                        mGestureCropImageView.setRotateEnabled(false);
                        mGestureCropImageView.setScaleEnabled(false);
                        mGestureCropImageView.setGestureEnabled(true);

                        // Builds the largest centred rectangle of the preset's ratio inside the
                        // image view inset by 10 dp. For example, with a 1000x1600 inner area,
                        // "16:9" gives a height of 9/16 × 1000 = 562.5 centred vertically. "9:16"
                        // takes the full height and a width of 9/16 × 1600 = 900 centred
                        // horizontally.
                        int padding = ScreenUtils.dip2px(mContext, 10);
                        RectF rectF = new RectF(
                                mGestureCropImageView.getLeft() + padding,
                                mGestureCropImageView.getTop() + padding,
                                mGestureCropImageView.getRight() - padding,
                                mGestureCropImageView.getBottom() - padding);
                        String[] s = use_ratio.split(":");
                        float leftRatio = Float.parseFloat(s[0]);
                        float rightRatio = Float.parseFloat(s[1]);
                        RectF r = null;
                        if (leftRatio >= rightRatio) {
                            float a = rightRatio / leftRatio * rectF.width();
                            float h = (rectF.bottom - rectF.top) / 2f - a / 2;
                            h += rectF.top;
                            r = new RectF(rectF.left, h, rectF.right, h + a);
                            mOverlayView.updateMinViewRect(r, currentRectf);

                        } else {
                            float b = rectF.height();
                            float a = leftRatio / rightRatio * b;
                            Log.e("HHH", "width: " + a + ":" + b);
                            float w = (rectF.right - rectF.left) / 2f - a / 2;
                            w += rectF.left;
                            r = new RectF(w, rectF.top, w + a, rectF.bottom);
                            mOverlayView.updateMinViewRect(r, currentRectf);

                        }
                        float rW = r.width();
                        float rH = r.height();
                        RectF currentImgF = mGestureCropImageView.getmCurrentImageCornersRectF();
                        float currentImgFW = currentImgF.width();
                        float currentImgFH = currentImgF.height();
                        // If the image already matches the preset's ratio within 0.06, it is
                        // zoomed to 0.5 so expansion has room. Otherwise it is scaled to fit
                        // inside the rectangle. For example, a 900x1600 rectangle over a 1000x1000
                        // image at scale 1 gives min(0.9, 1.6) = 0.9.
                        if (Math.abs(leftRatio / rightRatio - currentImgFW / currentImgFH) < 0.06) {
                            mGestureCropImageView.zoomInImage(0.5f);
                        } else {
                            float minValue = Math.min((rW / currentImgFW), (rH / currentImgFH));
                            float scaleValue = minValue * mGestureCropImageView.getCurrentScale();
                            mGestureCropImageView.zoomInImage(scaleValue);
                        }

                        // The image may move only within the preset rectangle, and the overlay
                        // itself is locked in place.
                        mGestureCropImageView.setPostTranslateRectF(r);
                        mOverlayView.setDragFrame(false);
                        mGestureCropImageView.setParentRect(currentRectf);
                    }
                }
                // Fades the crop view back in once the mode layout is in place.
                mUCropView.animate().alpha(1).setDuration(60L).setInterpolator(new AccelerateInterpolator());
            } else if (msg.what == 100) {
                String resultString = (String) msg.obj;
                // Code 100 carries the push reply. Code 0 with a task id stores the id in msg_id
                // and starts polling. Any other outcome stops the wait and shows the server
                // message, or failure code "6" or "5".
                UploadResuleBean resuleBean = new Gson().fromJson(resultString.toString(), UploadResuleBean.class);
                if (resuleBean != null) {
                    if (resuleBean.code == 0) {
                        if (resuleBean.data != null && resuleBean.data.result != null && !TextUtils.isEmpty(resuleBean.data.result.id)) {
                            msg_id = resuleBean.data.result.id;
                            uploadMeituCheck();
                        } else {
                            hideCustomProgress();
                            if (!TextUtils.isEmpty(resuleBean.message)) {
                                Toaster.show(resuleBean.message);
                            } else {
                                Toaster.show(getResources().getString(R.string.failure) + "6");
                            }
                        }
                    } else {
                        hideCustomProgress();
                        if (!TextUtils.isEmpty(resuleBean.message)) {
                            Toaster.show(resuleBean.message);
                        } else {
                            Toaster.show(getResources().getString(R.string.failure) + "6");
                        }
                    }
                } else {
                    hideCustomProgress();
                    Toaster.show(getResources().getString(R.string.failure) + "5");
                }
            } else if (msg.what == 101) {
                String resultString = (String) msg.obj;
                // Code 101 carries a status poll reply. When progress reaches 1, the first URL is
                // shown. Below 1, another poll is made, and each reply is delivered 4 seconds
                // after it arrives, so polling repeats at that pace until it finishes or fails.
                CheckedResultBean checkedResultBean = new Gson().fromJson(resultString, CheckedResultBean.class);
                if (checkedResultBean != null) {
                    if (checkedResultBean.code == 0 && checkedResultBean.data != null) {
                        float progress = checkedResultBean.data.progress;
                        if (progress >= 1f) {
                            if (checkedResultBean.data.result != null && checkedResultBean.data.result.urls != null && checkedResultBean.data.result.urls.size() > 0) {
                                urlResut = checkedResultBean.data.result.urls.get(0);
                                showAiUrlResut();
                            } else {
                                hideCustomProgress();
                                Toaster.show(getResources().getString(R.string.failure));
                            }
                        } else {
                            uploadMeituCheck();
                        }
                    } else {
                        hideCustomProgress();
                        if (!TextUtils.isEmpty(checkedResultBean.message)) {
                            Toaster.show(checkedResultBean.message);
                        } else {
                            Toaster.show(getResources().getString(R.string.failure) + "3");
                        }
                    }
                } else {
                    hideCustomProgress();
                    Toaster.show(getResources().getString(R.string.failure) + "3");
                }
            } else if (msg.what == 102) {
                // Code 102 comes from the SDK path. An immediate URL is shown directly. An empty
                // one falls back to polling with the task id that taskMtlab saved.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    urlResut = (String) msg.obj;
                    showAiUrlResut();
                } else {
                    uploadMeituCheck();
                }
            } else if (msg.what == 103) {
                // Code 103 ends any wait and re-enables the submit button. It is sent after
                // request errors and one second after a result has downloaded.
                hideCustomProgress();
                tvSubmit.setBackgroundResource(R.mipmap.anniu_selected);
            } else if (msg.what == 104) {
                // Code 104 is posted on SDK status changes and shows the in-progress dialog.
                showCustomProgress(getResources().getString(R.string.ai_button_start) + "...");
            } else if (msg.what == 300) {
                // Code 300 is the shrink loop. Every 200 ms it lowers the image scale by 0.06 (for
                // example 1.0, 0.94, 0.88) while exceedExpend holds, so the over-range overlay
                // gains room. It stops once the over-range listener reports type 0.
                int overRangeType = (int) msg.obj;
                if (!exceedExpend) {
                    return;
                }
                exceedExpendType = overRangeType;
                mGestureCropImageView.zoomInImage(mGestureCropImageView.getCurrentScale() - 0.06f);
                Message message = new Message();
                message.what = 300;
                message.obj = overRangeType;
                handler.sendMessageDelayed(message, 200);
            }
        }
    };
    private OnRangeChangedListener onRangeChangedListener;
    private float pltwidth;
    private float pltheight;
    /**
     * Task id shared between the push reply (or the SDK result) and every status poll.
     */
    private String msg_id;
    private boolean isDownResultImageUrl = false;
    /**
     * URL of the generated image. It is set by message 101 or 102, and saveClick treats an empty
     * value as "nothing to return".
     */
    private String urlResut;
    private String name;

    private void showAiUrlResut() {
        // Places the preview exactly over the overlay crop rectangle so the result lines up with
        // the chosen frame. It then downloads the result into a "lensun" folder under the app's
        // external files directory.
        showCustomProgress(getString(R.string.loading) + ".");
        RectF cropViewRect = mOverlayView.getCropViewRect();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
        layoutParams.width = (int) cropViewRect.width();
        layoutParams.height = (int) cropViewRect.height();
        layoutParams.leftMargin = (int) cropViewRect.left;
        layoutParams.topMargin = (int) cropViewRect.top;
        ivPreview.setLayoutParams(layoutParams);
        String fileName = FileUtil.getFileName(urlResut);
        String suffix = FileBUtil.getSuffix(urlResut);
        String path = getActivity().getExternalFilesDir("").getAbsolutePath() +
                File.separator + "lensun" + File.separator + fileName + suffix;

        singleTask = FileDownloader.getImpl().create(urlResut)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400).setListener(new FileDownloadSampleListener() {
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
                        Toaster.show(getResources().getString(R.string.failure) + "1");
                        hideCustomProgress();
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
                        if (task != null) {
                            // The downloaded file is decoded in full, which gives the real pixel
                            // size for addTask and the bitmap for the preview.
                            Bitmap decodeFile = BitmapFactory.decodeFile(task.getPath());
                            int height = decodeFile.getHeight();
                            int width = decodeFile.getWidth();
                            addTask(height, width, urlResut);

                            flPreview.setVisibility(View.VISIBLE);
                            // The button switches to "continue" and stays enabled. Message 103 one
                            // second later hides the loading dialog.
                            tvSubmit.setText(getResources().getString(R.string.ai_buttom_continue));
                            tvSubmit.setBackgroundResource(R.mipmap.anniu_selected);
                            onAiExpandListener.aiSuccessListener(urlResut, use_ratio);
                            handler.sendEmptyMessageDelayed(103, 1000);
                            ivPreview.setImageBitmap(decodeFile);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        singleTask.start();
    }

    /**
     * Records the generated image with the app's own backend, sending the user id, type "1", URL,
     * pixel size, size 0 and the optional name. Only a failed call has a visible effect, as a
     * toast of the server's "msg".
     */
    private void addTask(int height, int width, String urlResut) {
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Add_Task, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", "1");
        mRequest.add("img", urlResut);
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("size", 0);
        if (!TextUtils.isEmpty(name)) {
            mRequest.add("name", name);
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpLensunListener<ProductImageBean>(mContext, true, ProductImageBean.class) {
                    @Override
                    public void doWork(ProductImageBean object, String code) {
                        try {
                            if (TextUtils.equals("1", code)) {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject object, String code, boolean isSuccess) {
                        super.onFinally(object, code, isSuccess);
                        if (!isSuccess) {
                            showToast(object.optString("msg"));
                        }
                    }
                }, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void submitClick() {
        // Must run after the image and overlay are laid out, because both rectangles are read from
        // the views.
        RectF imgCropRectF = mGestureCropImageView.getmCurrentImageCornersRectF();
        RectF overlayCropRectF = mOverlayView.getCropViewRect();

        free_expand_ratio = null;
        free_expand_pixel = null;
        expand_ratio = null;
        if (aiExpandType == -1) {
            // Slider mode sends a single per-side ratio. All other modes send exact pixel margins.
            expand_ratio = opera_expand_ratio;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The source size comes from decoding only the bounds of imageUrl as a local file. The
            // ratio of that size to the displayed size turns view distances into source pixels.
            BitmapFactory.decodeFile(imageUrl, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            float width = imgCropRectF.width();
            float height = imgCropRectF.height();
            float time1 = 1f * outWidth / width;
            float time2 = 1f * outHeight / height;
            // For example, a 2000 px wide source shown 500 px wide gives a factor of 4, so an
            // overlay 30 px beyond the image's left edge becomes left = 120.
            int left = (int) (Math.abs(overlayCropRectF.left - imgCropRectF.left) * time1);
            int top = (int) (Math.abs(overlayCropRectF.top - imgCropRectF.top) * time2);
            int right = (int) (Math.abs(overlayCropRectF.right - imgCropRectF.right) * time1);
            int bottom = (int) (Math.abs(overlayCropRectF.bottom - imgCropRectF.bottom) * time2);
            free_expand_pixel = new ParameterBean.ParameterDTO.FreeExpandPixelDTO();
            free_expand_pixel.left = left;
            free_expand_pixel.top = top;
            free_expand_pixel.right = right;
            free_expand_pixel.bottom = bottom;
        }
        uploadMeituUrl();
    }


    private void uploadMeituUrl() {
        // Runs the request on a new thread so the blocking HTTP or SDK call stays off the
        // Handler's looper. The dialog stays up until a later Handler message hides it.
        showCustomProgress(getResources().getString(R.string.upload_picture) + "...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                AIImageParam aiImageParam = new AIImageParam();
                aiImageParam.task = "/v1/mtimage_expand_whee_async";
                aiImageParam.task_type = "mtlab";
                AIImageParam.InitImagesDTO initImagesDTO = new AIImageParam.InitImagesDTO();
                initImagesDTO.url = imageUrl;
                initImagesDTO.profiles = new AIImageParam.InitImagesDTO.ProfilesDTO();
                initImagesDTO.profiles.version = "v1";
                aiImageParam.init_images = new ArrayList<>();
                aiImageParam.init_images.add(initImagesDTO);
                ParameterBean parameterBean = new ParameterBean();
                parameterBean.parameter = new ParameterBean.ParameterDTO();
                parameterBean.parameter.rsp_media_type = "url";
                if (free_expand_ratio != null) {
                    parameterBean.parameter.free_expand_ratio = free_expand_ratio;
                }
                if (free_expand_pixel != null) {
                    parameterBean.parameter.free_expand_pixel = free_expand_pixel;
                }
                if (expand_ratio != null) {
                    parameterBean.parameter.expand_ratio = expand_ratio;
                }
                parameterBean.parameter.seed = parameterSeed;
                parameterBean.parameter.generate_num = 1;
                // The parameters are serialised to a JSON string first and then nested as a string
                // field inside the outer request body.
                String params = new Gson().toJson(parameterBean);
                aiImageParam.params = params;
                String body = new Gson().toJson(aiImageParam);
                System.out.println("body: " + body);
                // A path not starting with "http" is treated as a local file and handed to the SDK
                // client in taskMtlab. Remote URLs are pushed directly with a signed POST.
                if (!imageUrl.startsWith("http")) {
                    taskMtlab(imageUrl, params);
                } else {
                    HttpURLConnection httpRequest = null;
                    try {
                        String uri = "https://openapi.renvozo.com/api/v1/sdk/sync/push";
                        String method = "POST";
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Host", "openapi.renvozo.com");
                        Signer signer = new Signer(APIKEY, APISECRET);
                        // Only the headers returned by the signer are applied to the connection.
                        // The signature covers the URI, method, plain headers and exact body, so
                        // the body written below must be the same string.
                        Map<String, String> signedHeader = signer.sign(uri, method, headers, body);

                        // make request
                        URL url = new URL(uri);
                        httpRequest = (HttpURLConnection) url.openConnection();
                        httpRequest.setRequestMethod(method);
                        for (Map.Entry<String, String> entry : signedHeader.entrySet()) {
                            httpRequest.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                        httpRequest.setDoOutput(true);
                        if (body != null) {
                            try (OutputStream os = httpRequest.getOutputStream()) {
                                os.write(body.getBytes());
                            }
                        }
                        // get response
                        int responseCode = httpRequest.getResponseCode();

                        // response data
                        System.out.println(responseCode);
                        InputStream responseIs;
                        // Status 400 and above are read from the error stream, so an error body
                        // still reaches message 100 and its message can be shown.
                        if (responseCode >= 400) {
                            responseIs = httpRequest.getErrorStream();
                        } else {
                            responseIs = httpRequest.getInputStream();
                        }

                        StringBuilder stringBuilder = new StringBuilder();
                        String output;
                        try (BufferedReader br = new BufferedReader(new InputStreamReader(responseIs))) {
                            while ((output = br.readLine()) != null) {
                                stringBuilder.append(output);
                            }
                        }

                        // print response data
                        System.out.println(stringBuilder.toString());
                        Message message = new Message();
                        message.obj = stringBuilder.toString();
                        message.what = 100;
                        // The reply reaches message 100 after one second. Any exception instead
                        // sends 103 so the button and dialog are reset.
                        handler.sendMessageDelayed(message, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(103);
                    } finally {
                        if (httpRequest != null) {
                            httpRequest.disconnect();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Asks for the state of task msg_id with a signed GET and no body. Message 101 decides whether
     * to poll again.
     */
    private void uploadMeituCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpRequest = null;
                try {
                    String uri = AIBASEHTTP + "/status?task_id=" + msg_id;
                    String method = "GET";
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Host", "openapi.renvozo.com");
                    Signer signer = new Signer(APIKEY, APISECRET);
                    Map<String, String> signedHeader = signer.sign(uri, method, headers, null);
                    // make request
                    URL url = new URL(uri);
                    httpRequest = (HttpURLConnection) url.openConnection();
                    httpRequest.setRequestMethod(method);
                    for (Map.Entry<String, String> entry : signedHeader.entrySet()) {
                        httpRequest.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    httpRequest.setDoOutput(false);
                    // get response
                    int responseCode = httpRequest.getResponseCode();
                    // response data
                    System.out.println(responseCode);
                    InputStream responseIs;
                    if (responseCode >= 400) {
                        responseIs = httpRequest.getErrorStream();
                    } else {
                        responseIs = httpRequest.getInputStream();
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    String output;
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(responseIs))) {
                        while ((output = br.readLine()) != null) {
                            stringBuilder.append(output);
                        }
                    }
                    Message message = new Message();
                    message.obj = stringBuilder.toString();
                    message.what = 101;
                    handler.sendMessageDelayed(message, 4000);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(103);
                } finally {
                    if (httpRequest != null) {
                        httpRequest.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread from uploadMeituUrl, because pushMtlabTask blocks for up to the
     * 30-second sync timeout. It sends the same serialised parameters and task settings as the
     * HTTP path.
     */
    private void taskMtlab(String imageUrl, String params) {
        AiClient client = new AiClient(APIKEY, APISECRET, mContext);
        client.setOnStatuesListener(new AiClient.OnStatuesListener() {
            @Override
            public void statuesChange(int i) {
                Log.e("FFF", "statuesChange: " + i);
                handler.sendEmptyMessage(104);
            }
        });
        MtlabParamsDTO aiImageParam = new MtlabParamsDTO();
        aiImageParam.setInitImages(new ArrayList<>());
        SdkRequestDTO.InitImage initImagesDTO = new SdkRequestDTO.InitImage();
        initImagesDTO.setUrl(imageUrl);
        aiImageParam.getInitImages().add(initImagesDTO);
        aiImageParam.setParams(params);
        aiImageParam.setSyncTimeout(30);
        aiImageParam.setTaskType("mtlab");
        aiImageParam.setTask("/v1/mtimage_expand_whee_async");
        try {
            SdkResponseDTO.Result result = client.pushMtlabTask(aiImageParam);
            String img = "";
            // An empty URL list leaves img as "", which makes message 102 fall back to polling
            // with the returned task id.
            if (result.getUrls() != null && result.getUrls().length > 0) {
                img = result.getUrls()[0];
            }
            msg_id = result.getId();
            Message message = new Message();
            message.what = 102;
            message.obj = img;
            handler.sendMessage(message);
        } catch (Exception e) {
            Log.e("EEE", "taskMtlab: Exception");
            // The exception's message is shown, or a generic failure when it has none, and message
            // 103 resets the button.
            handler.sendEmptyMessage(103);
            if (e.getMessage() != null) {
                Toaster.show(e.getMessage());
            } else {
                Toaster.show(getResources().getString(R.string.failure));
            }
        } finally {
            // The client is closed whether the push succeeded or failed.
            client.close();
        }
    }
}
