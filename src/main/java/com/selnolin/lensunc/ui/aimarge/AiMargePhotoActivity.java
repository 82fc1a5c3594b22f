/*
 * Lets the user fill two image slots, uploads both images to TOS object storage, asks the server
 * to fuse them with a chosen command, then polls a result JSON until the fused image URL appears.
 * initData fetches temporary storage credentials and builds the shared tosv2 client on a
 * background thread, so uploads only work after that finishes. Picked images arrive through
 * onActivityResult into selectPhotoPath1/2, routed by clickPhotoSelectType. Submit runs command
 * list, upload, fusion request, and delayed polling through the handler. A parsed result is shown,
 * usage is recorded and the image is downloaded and sent back as a task. Save posts the result URL
 * on EventBus and closes.
 */
package com.selnolin.lensunc.ui.aimarge;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.hjq.toast.Toaster;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.AiCommandLlistBean;
import com.selnolin.lensunc.bean.AiCommandResultBean;
import com.selnolin.lensunc.bean.AiFusionTypeBean;
import com.selnolin.lensunc.bean.AiMattingDataBean;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.bean.set.FusionTosInfoBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.CustomDialog;
import com.selnolin.lensunc.dialog.PhotoSelectDialog;
import com.selnolin.lensunc.event.ImgAiMargeEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensunc.ui.activity.ChoosePictureActivity;
import com.selnolin.lensunc.ui.viewutils.AiMargeExampleDialog;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.FileUtil;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.volcengine.tos.TOSClientConfiguration;
import com.volcengine.tos.TOSV2;
import com.volcengine.tos.TOSV2ClientBuilder;
import com.volcengine.tos.auth.StaticCredentials;
import com.volcengine.tos.model.object.PutObjectInput;
import com.volcengine.tos.model.object.UploadFileV2Input;
import com.volcengine.tos.transport.TransportConfig;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on mRequest, mContext, the progress helpers and startBundleActivity, which it inherits
 * rather than declares, and acts as the click listener for every control wired in initListener.
 */
public class AiMargePhotoActivity extends BaseActivity {

    private static final Logger log = LoggerFactory.getLogger(AiMargePhotoActivity.class);
    //对象存储
    private TOSV2 tosv2;
    /**
     * Comes from the credentials response and later forms the host part of each uploaded object's
     * public URL, after the bucket name.
     */
    private String endpoint; // 访问本区域的TOS服务域名
    /**
     * Set by initTosv2; it names the target bucket and is also the first label of the returned
     * https URL.
     */
    private String bucketName; // 创建桶时指定的桶名称
    /**
     * Overwritten by every upload, so after both uploads it holds only the second image's key.
     */
    private String objectKey; // 上传的文件名

    private FrameLayout flBackgroundAdd1;
    private FrameLayout flBackgroundSelected1;
    private RoundedImageView ivBackgroundSelected1;
    private FrameLayout flDelete1;
    private FrameLayout flBackgroundAdd2;
    private FrameLayout flBackgroundSelected2;
    private RoundedImageView ivBackgroundSelected2;
    private FrameLayout flDelete2;
    private TextView tvSubmit;
    private int selectType;
    /**
     * Copied from aiFusionTypeBean.id in getFusionInfo and sent as "type" on the command list,
     * fusion and record requests and as selectType to the gallery screen.
     */
    private int aiPhotoType;
    private RoundedImageView ivResult1;
    private RoundedImageView ivResult2;
    private RoundedImageView ivResult3;
    private TextView tvNumber;
    private TextView tvNumber2;
    private FrameLayout flAiResult;
    private RoundedImageView ivAiResult;

    /**
     * Sum of free and recharge uses from the last getMyInfo response; it stays 0 until that
     * response arrives, which blocks submit.
     */
    public int all_times;
    /**
     * Makes the prompt for a total of exactly 9 show at most once per activity instance.
     */
    private boolean isFirst = true;

    private int qualityFreeTimes;
    private int qualityRechargeNum;
    private CheckBox tvTitleRightAll;
    /**
     * Read from the intent in initData; getFusionInfo reads its fields without a null check, so
     * the extra must be present.
     */
    private AiFusionTypeBean.DataDTO.ListDTO aiFusionTypeBean;
    private FrameLayout flArExampleLayout;

    private AiMargeExampleDialog aiMargeExampleDialog;

    private ImageView tvCustomerHelp;
    /**
     * Only the first tap on slot one skips the chooser dialog and opens the gallery directly;
     * later taps show the dialog.
     */
    private boolean isFirstGallery = true;

    /**
     * Slot (1 or 2) that the next picker result fills; onActivityResult reads it, so it must be
     * set before any picker opens.
     */
    private int clickPhotoSelectType;
    /**
     * A local file path or an http URL; uploadOssAllFile picks the upload method by the "http"
     * prefix.
     */
    private String selectPhotoPath1;
    private String selectPhotoPath2;
    /**
     * Public URLs of the uploaded images, reset to null before each upload and sent with the
     * fusion request.
     */
    private String img_one;
    private String img_two;
    /**
     * URL of the fused image; Save and addTask both read it, so it must be set before either runs.
     */
    private String urlResut;
    CustomDialog customDialog;
    /**
     * Counts failed parses of the polled JSON. For example, with the max of 15, polling stops on
     * the 16th failed parse, about 80 seconds of 5-second waits.
     */
    private int retryCount = 0;
    private int retryCountMax = 15;
    /**
     * Message 1 carries the result JSON URL and triggers one poll; message 2 is a timeout that
     * only hides the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases run on the thread whose looper the handler bound to when the activity was
            // constructed, so the UI work here stays on that thread.
            switch (msg.what) {
                case 1:
                    String jsonUrl = (String) msg.obj;
                    getFusion_fusion_Json(jsonUrl);
                    break;
                case 2:
                    hideCustomProgress();
                    break;
            }
        }
    };
    /**
     * Recreated on every showPhotoSelectDialog call so that it is built with the current slot
     * number.
     */
    PhotoSelectDialog photoSelectDialog;
    private LinearLayout titleTopRightIsSaveLayout;
    private TextView titleTopRightIsSaveTv;
    private ImageView titleTopRightIsSaveIv;
    private TextView tvTitleRight2;
    private LinearLayout llTitleBg;
    /**
     * Only sets the layout and hides the base control layout; views, listeners and data are set up
     * in initView, initListener and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_marge_photo);
        hideControlLayout();
    }

    @Override
    protected void onDestroy() {
        // Drops pending poll and timeout messages so no request or dialog call fires after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivBack;

    /**
     * Binds the title and slot views and turns the title's right text into a Save button that
     * stays disabled until a result arrives.
     */
    @Override
    public void initView() {
        changeTitle("");
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        tvTitleRight2 = findViewById(R.id.tv_title_right2);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvCustomerHelp = findViewById(R.id.tv_customer_help);
        titleTopRightIsSaveLayout = findViewById(R.id.titleTopRightIsSaveLayout);
        titleTopRightIsSaveTv = findViewById(R.id.titleTopRightIsSaveTv);
        titleTopRightIsSaveIv = findViewById(R.id.titleTopRightIsSaveIv);
        ivResult1 = findViewById(R.id.iv_result1);
        ivResult2 = findViewById(R.id.iv_result2);
        ivResult3 = findViewById(R.id.iv_result3);
        flAiResult = findViewById(R.id.fl_ai_result);
        ivAiResult = findViewById(R.id.iv_ai_result);
        flBackgroundAdd1 = findViewById(R.id.fl_background_add1);
        flBackgroundSelected1 = findViewById(R.id.fl_background_selected1);
        ivBackgroundSelected1 = findViewById(R.id.iv_background_selected1);
        flDelete1 = findViewById(R.id.fl_delete1);
        flBackgroundAdd2 = findViewById(R.id.fl_background_add2);
        flBackgroundSelected2 = findViewById(R.id.fl_background_selected2);
        ivBackgroundSelected2 = findViewById(R.id.iv_background_selected2);
        flDelete2 = findViewById(R.id.fl_delete2);
        tvSubmit = findViewById(R.id.tv_submit);
        tvNumber = findViewById(R.id.tv_number);
        tvNumber2 = findViewById(R.id.tv_number2);
        flArExampleLayout = findViewById(R.id.fl_ar_example_layout);
        Log.e("AAA", "initView: llTitleBg:" + (llTitleBg == null));
        // The title background is styled only when the layout provides that container.
        if (llTitleBg != null) {
            llTitleBg.setVisibility(View.VISIBLE);
            llTitleBg.setBackgroundColor(Color.WHITE);
        }
        tvTitleRight.setBackgroundResource(R.drawable.selector_ai_marge_save_bg);
        // Enabled again only in getFusion_fusion_Json after a result URL is parsed.
        tvTitleRight.setEnabled(false);
        tvTitleRight.setTextColor(Color.WHITE);
        tvTitleRight.setText(getResources().getString(R.string.save));
        tvTitleRight.setTextSize(15);
        tvTitleRight.setPadding(ScreenUtils.dip2px(mContext, 3), 0, ScreenUtils.dip2px(mContext, 3), 0);
        // The cast assumes the Save text sits inside a RelativeLayout; any other parent would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams tvTitleRightLayoutParams = (RelativeLayout.LayoutParams) tvTitleRight.getLayoutParams();
        tvTitleRightLayoutParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, 33 dp on a screen with density 3 becomes about 99 px.
        tvTitleRightLayoutParams.height = ScreenUtils.dip2px(mContext, 33);
        tvTitleRight.setLayoutParams(tvTitleRightLayoutParams);
    }

    @Override
    public void initListener() {
        // Every listener is this activity, so onClick below dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        flBackgroundAdd1.setOnClickListener(this);
        flBackgroundAdd2.setOnClickListener(this);
        flDelete1.setOnClickListener(this);
        flDelete2.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        aiFusionTypeBean = getIntent().getParcelableExtra("aiFusionTypeBean");
        // Defaults to 1 when the extra is absent.
        selectType = getIntent().getIntExtra("selectType", 1);
        getFusion_tos_info();
        getMyInfo(false, false);
        getFusionInfo();
        // The example panel shows only when the type enables it and the stored timestamp does not
        // fall on the current day.
        if (aiFusionTypeBean != null && aiFusionTypeBean.is_show == 1) {
            if (!CommonUtil.isSameDay(PreferencesUtils.getLong(this, SpParam.IS_TODAY_SHOW_TIME, 0L), System.currentTimeMillis())) {
                showAiMargeExampleDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back asks for confirmation before discarding the work.
        if (v.getId() == R.id.iv_back) {
            isBackDialog();
        } else if (v.getId() == R.id.tv_title_right) {
            // Save succeeds only once a fused URL exists; otherwise it toasts a failure and stays
            // on the screen.
            if (!TextUtils.isEmpty(urlResut)) {
                // Hands the fused image URL to whichever subscriber listens for ImgAiMargeEvent,
                // then closes the screen.
                EventBus.getDefault().post(new ImgAiMargeEvent("10099", urlResut, null));
                finish();
            } else {
                Toaster.show(getResources().getString(R.string.save) + " " + getResources().getString(R.string.failure));
            }
        } else if (v.getId() == R.id.fl_background_add1) {
            clickPhotoSelectType = 1;
            // The flag is cleared before the gallery opens, so even a cancelled first visit makes
            // later taps use the chooser dialog.
            if (isFirstGallery) {
                isFirstGallery = false;
                Bundle bundle = new Bundle();
                bundle.putInt("type", 10);//传个类型进行跳转
                bundle.putInt("selectType", aiPhotoType);
                startBundleActivity(GalleryActivity.class, bundle, 102);
            } else {
                showPhotoSelectDialog();
            }
        } else if (v.getId() == R.id.fl_background_add2) {
            // Slot two never takes the direct gallery shortcut.
            clickPhotoSelectType = 2;
            showPhotoSelectDialog();
        } else if (v.getId() == R.id.fl_delete1) {
            // Clearing the path also disables submit through checkPhotoSelectEnable, because both
            // slots must be filled.
            selectPhotoPath1 = null;
            ivBackgroundSelected1.setImageBitmap(null);
            flBackgroundSelected1.setVisibility(View.GONE);
            checkPhotoSelectEnable();
        } else if (v.getId() == R.id.fl_delete2) {
            selectPhotoPath2 = null;
            ivBackgroundSelected2.setImageBitmap(null);
            flBackgroundSelected2.setVisibility(View.GONE);
            checkPhotoSelectEnable();
        } else if (v.getId() == R.id.tv_submit) {
            // Cancels a pending download timeout from an earlier run so it cannot hide the
            // progress dialog of this new submit.
            handler.removeMessages(2);
            // A local check against the last fetched count; with no counts fetched yet, all_times
            // is 0 and submit is refused.
            if (all_times <= 0) {
                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                return;
            }
            getFusion_command_list();
        }
    }

    //获取AiFusion的TOS的密钥等信息
    private void getFusion_tos_info() {
        // Requests temporary storage credentials; the response drives initTosv2.
        mRequest = NoHttp.createStringRequest(HttpIP.fusion_tos_info, Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<FusionTosInfoBean>(mContext, true, FusionTosInfoBean.class) {
            @Override
            public void doWork(FusionTosInfoBean bean, String code) {
                // A code of "1" marks success in these responses. Only then is the storage client
                // built.
                if (TextUtils.equals("1", code)) {
                    // The client is built on an io-scheduler thread. The observer ignores the
                    // returned status, so nothing here reports a failed build.
                    FusionTosInfoBean.DataDTO data = bean.data;
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                            boolean initStatus = initTosv2(data);
                            emitter.onNext(initStatus);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                }

                                @Override
                                public void onNext(@NonNull Boolean status) {

                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, true);
    }

    /**
     * Copies endpoint and bucket into fields for the upload helpers and builds the client with
     * session credentials: access key, secret and security token.
     */
    private boolean initTosv2(FusionTosInfoBean.DataDTO info) {
        endpoint = info.endpoint;
        // 区域
        String region = info.region;
        // 临时AK、SK信息，注意不要硬编码到代码中，否则容易随代码泄露而泄露
        String accessKeyId = info.accessKeyId;
        String secretAccessKey = info.secretAccessKey;
        String sessionToken = info.sessionToken;
        bucketName = info.bucket;
        // 180000 ms is three minutes for each of the read, write and connect timeouts, so a
        // stalled upload can block the io thread that long.
        TransportConfig config = TransportConfig.builder()
                .readTimeoutMills(180000)
                .writeTimeoutMills(180000)
                .connectTimeoutMills(180000)
                .build();
        TOSClientConfiguration clientConfig = TOSClientConfiguration.builder()
                .transportConfig(config)
                .region(region)
                .endpoint(endpoint)
                .credentials(new StaticCredentials(accessKeyId, secretAccessKey)
                        .withSecurityToken(sessionToken))
                .build();
        tosv2 = new TOSV2ClientBuilder().build(clientConfig);
        // Returns true whenever the builder gives back an instance; no request is made to verify
        // the credentials.
        if (tosv2 != null) {
            Log.d("TOS", "初始化成功");
            return true;
        } else {
            Log.e("TOS", "初始化失败");
            return false;
        }
    }

    /**
     * isDialogShow is passed to the request as its loading-dialog flag. isUpload decides whether
     * the low-count prompts may appear after a fusion.
     */
    private void getMyInfo(boolean isDialogShow, boolean isUpload) {
        mRequest = NoHttp.createStringRequest(HttpIP.My_User_Num, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                LogUtil.d(getClass().getSimpleName() + "获取抠图次数接口" + bean.toString());
                try {
                    // Fields are updated only when the response code is "1"; on other codes
                    // all_times keeps its previous value.
                    if (TextUtils.equals(code, "1")) {
                        AiMattingDataBean.DataChild data = bean.getData();
                        qualityFreeTimes = data.fusion_free_times;
                        qualityRechargeNum = data.fusion_recharge_num;
                        tvNumber.setText(getResources().getString(R.string.ai_free_times) + "：" + qualityFreeTimes);
                        tvNumber2.setText(getResources().getString(R.string.ai_recharge_times) + "：" + qualityRechargeNum);
                        // Both labels are hidden first, then shown by case. For example, free 3
                        // and recharge 0 shows only the free label; free 0 and recharge 0 shows
                        // only the recharge label reading 0.
                        tvNumber.setVisibility(View.GONE);
                        tvNumber2.setVisibility(View.GONE);
                        if (qualityFreeTimes <= 0 && qualityRechargeNum <= 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes > 0 && qualityRechargeNum <= 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes <= 0 && qualityRechargeNum > 0) {
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        if (qualityFreeTimes > 0 && qualityRechargeNum > 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber2.setVisibility(View.VISIBLE);
                        }
                        // For example, 3 free plus 2 recharged gives all_times 5, which passes the
                        // submit check.
                        all_times = qualityFreeTimes + qualityRechargeNum;
                        if (isUpload) {
                            // A total of 0 to 4 always prompts. A total of exactly 9 prompts once
                            // more per instance through isFirst.
                            if (all_times <= 0) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            } else if (all_times < 5) {
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                            if (all_times == 9 && isFirst) {
                                isFirst = false;
                                showAlertToastDialog(getResources().getString(R.string.ai_toast_no_times));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, isDialogShow);
    }

    /**
     * Single-button alert: the message is padded with newlines and the only button is the confirm
     * text, with no click handling.
     */
    private void showAlertToastDialog(String msg) {
        new AlertView("\n" + msg + "\n", null, getResources().getString(R.string.sure), null, null, mContext, null, null).show();
    }

    /**
     * Sets aiPhotoType before any request uses it and loads the three example result images of the
     * chosen fusion type.
     */
    private void getFusionInfo() {
        aiPhotoType = aiFusionTypeBean.id;
        GlideUtil.loadImageViewTrans(mContext, aiFusionTypeBean.img_one, ivResult1);
        GlideUtil.loadImageViewTrans(mContext, aiFusionTypeBean.img_two, ivResult2);
        GlideUtil.loadImageViewTrans(mContext, aiFusionTypeBean.img_three, ivResult3);

    }

    private void showPhotoSelectDialog() {

        // An existing dialog is dismissed and discarded so the new one is built with the current
        // clickPhotoSelectType.
        if (photoSelectDialog != null) {
            photoSelectDialog.dismiss();
            photoSelectDialog = null;
        }
        if (photoSelectDialog == null) {
            photoSelectDialog = new PhotoSelectDialog(mContext,
                    R.style.custom_dialog2, clickPhotoSelectType);
            photoSelectDialog
                    .setDialogViewListener(new PhotoSelectDialog.DialogViewListener() {
                        @Override
                        public void selectType(int type) {
                            // Choices: 1 opens the gallery filtered by aiPhotoType, 2 opens the
                            // matting picture screen, 3 opens the gallery with type 11, and 4
                            // opens the phone album. Each request code is matched in
                            // onActivityResult.
                            if (type == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 10);//传个类型进行跳转
                                bundle.putInt("selectType", aiPhotoType);
                                startBundleActivity(GalleryActivity.class, bundle, 102);
                            }
                            if (type == 2) {
                                Intent photoMatting = new Intent(mContext, ChoosePictureActivity.class);
                                photoMatting.putExtra("fromType", 1);
                                startActivityForResult(photoMatting, 205);
                            }
                            if (type == 3) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 11);//传个类型进行跳转
                                startBundleActivity(GalleryActivity.class, bundle, 102);
                            } else if (type == 4) {//手机相册
                                initPhotoPickerMultiple();
                            }
                        }
                    });
        }
        // Guards against calling show on a dialog that is already visible.
        if (!photoSelectDialog.isShowing()) {
            photoSelectDialog.show();
        }
    }

    /**
     * Opens the system album configured for exactly one image with compression on; the crop
     * options have no effect because cropping is disabled. The result returns under request code
     * 101.
     */
    private void initPhotoPickerMultiple() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_them_style2)
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .imageFormat(".png")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)//是否显示裁剪边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false   true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录制视频秒数 int
                .forResult(101);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获得返回的相片
        if (101 == requestCode) {
            // Reads the compressed path because the picker was started with compression enabled.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                if (clickPhotoSelectType == 1) {
                    selectPhotoPath1 = selectList.get(0).getCompressPath();
                    flBackgroundSelected1.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath1, ivBackgroundSelected1);
                } else if (clickPhotoSelectType == 2) {
                    selectPhotoPath2 = selectList.get(0).getCompressPath();
                    flBackgroundSelected2.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath2, ivBackgroundSelected2);
                }
                checkPhotoSelectEnable();
            }
        } else if (102 == requestCode) {
            // Only result code 200 carries an image URL; any other code leaves the slot unchanged
            // but still rechecks submit.
            if (resultCode == 200) {
                String imgUrl = data.getStringExtra("imgUrl");
                if (clickPhotoSelectType == 1) {
                    selectPhotoPath1 = imgUrl;
                    flBackgroundSelected1.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath1, ivBackgroundSelected1);
                } else if (clickPhotoSelectType == 2) {
                    selectPhotoPath2 = imgUrl;
                    flBackgroundSelected2.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath2, ivBackgroundSelected2);
                }
            }
            checkPhotoSelectEnable();
        } else if (205 == requestCode) {
            // The matting screen's image path comes in the "bit" extra; a missing or empty extra
            // leaves both slots untouched.
            if (null != data && !TextUtils.isEmpty(data.getStringExtra("bit"))) {
                String resultPhotoPath = data.getStringExtra("bit");
                if (clickPhotoSelectType == 1) {
                    selectPhotoPath1 = resultPhotoPath;
                    flBackgroundSelected1.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath1, ivBackgroundSelected1);
                } else if (clickPhotoSelectType == 2) {
                    selectPhotoPath2 = resultPhotoPath;
                    flBackgroundSelected2.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageViewTrans(mContext, selectPhotoPath2, ivBackgroundSelected2);
                }
                checkPhotoSelectEnable();
            }

        }
    }

    /**
     * Submit is enabled only while both slots hold a non-empty path or URL.
     */
    private void checkPhotoSelectEnable() {
        tvSubmit.setEnabled(!TextUtils.isEmpty(selectPhotoPath1) && !TextUtils.isEmpty(selectPhotoPath2));
    }

    //选择操作
    private void isBackDialog() {
        // The confirm-labelled text fills AlertView's cancel slot, so confirming reports
        // CANCELPOSITION and closes the screen. The cancel-labelled extra button only dismisses.
        AlertView backAlertView = new AlertView("\n  " + getResources().getString(R.string.ai_discard_tips) + "  \n", null, getResources().getString(R.string.sure), new String[]{getResources().getString(R.string.cancel)},
                null, mContext, null, (o, position) -> {
            if (position == AlertView.CANCELPOSITION) {
                finish();
            }
        });
        backAlertView.show();
    }

    /**
     * Fetches the fusion commands for the current language and type. A single command goes
     * straight to upload, several open a chooser, and none shows a toast.
     */
    private void getFusion_command_list() {
        mRequest = NoHttp.createStringRequest(HttpIP.Fusion_command_list, Consts.POST);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        mRequest.add("type", aiPhotoType);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<AiCommandLlistBean>(mContext, true, AiCommandLlistBean.class) {
            @Override
            public void doWork(AiCommandLlistBean bean, String code) {
                if (TextUtils.equals("1", code)) {
                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        if (bean.data.list.size() == 1) {
                            uploadAndFuse(bean.data.list.get(0).id);
                        } else {
                        showCommandListDialog(bean.data.list);
                        }
                    } else {
                        Toaster.show(getResources().getString(R.string.ai_marge_photo_no_command));
                    }
                } else {
                    Toaster.show(getResources().getString(R.string.failure));
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, true);
    }
    /**
     * Names are added in list order, so the clicked position indexes the same command in the
     * original list.
     */
    private void showCommandListDialog(List<AiCommandLlistBean.DataDTO.ListDTO> list) {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        List<String> stringList = new ArrayList<>();
        for (AiCommandLlistBean.DataDTO.ListDTO childBean : list) {
            stringList.add(childBean.name);
        }
        if (customDialog == null) {
            customDialog = new CustomDialog(mContext,
                    R.style.custom_dialog2, stringList);
            customDialog
                    .setOnViewClickListener(new CustomDialog.OnViewClickListener() {

                        @Override
                        public void itemClick(int position) {
                            uploadAndFuse(list.get(position).id);
                        }
                    });
        }
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * 上传两张选择的图片后提交融图
     */
    private void uploadAndFuse(String command_id) {
        showCustomProgress(mContext.getResources().getString(R.string.upload_picture) + "...");
        img_one = null;
        img_two = null;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                // Runs off the main thread because the TOS calls and the URL stream block until
                // done.
                boolean status = uploadOssAllFile();
                emitter.onNext(status);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // Moves on to the fusion request only when the upload step reports true.
                    @Override
                    public void onNext(@NonNull Boolean status) {
                        if (status) {
                            getFusion_fusion_img(command_id);
                        } else {
                            hideCustomProgress();
                            Toaster.show(mContext.getResources().getString(R.string.failure) + "[1001]");
                        }
                    }

                    // Errors only reach here if the upload code throws past its own catch blocks,
                    // which convert failures to false.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Toaster.show(mContext.getResources().getString(R.string.failure) + "[1001]");
                    }

                    @Override
                    public void onComplete() {
                        hideCustomProgress();
                    }
                });
    }

    //依次上传两张选择的图片
    private boolean uploadOssAllFile() {
        try {
            if (selectPhotoPath1.startsWith("http")) {
                img_one = uploadOssNetworkFile(selectPhotoPath1, "selectPhotoPath1");
            } else {
                img_one = uploadOssFile(selectPhotoPath1, "selectPhotoPath1");
            }
            if (selectPhotoPath2.startsWith("http")) {
                img_two = uploadOssNetworkFile(selectPhotoPath2, "selectPhotoPath2");
            } else {
                img_two = uploadOssFile(selectPhotoPath2, "selectPhotoPath2");
            }

            // Each helper returns null on failure, so either null means the fusion must not start.
            if (img_one == null || img_two == null) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a key such as upload/selectPhotoPath1_12345.jpg from the nameFix, current millis and
     * the path's suffix. It uploads the file and returns the bucket-host https URL. Any exception
     * returns null.
     */
    private String uploadOssFile(String selectPhotoPath, String nameFix) {
        try {
            Log.e("AAA", "uploadOssFile: selectPhotoPath1:" + selectPhotoPath);
            FileUtil.getFileName(selectPhotoPath);
            // A path with no dot gives lastIndexOf -1, so substring throws and the method returns
            // null.
            String suffix1 = selectPhotoPath.substring(selectPhotoPath.lastIndexOf("."));
            objectKey = "upload" + File.separator + nameFix + "_" + System.currentTimeMillis() + suffix1;
            Log.e("AAA", "uploadOssFile: objectKey:" + objectKey);
            UploadFileV2Input input = new UploadFileV2Input();
            input.setBucket(bucketName);
            input.setKey(objectKey);
            input.setFilePath(selectPhotoPath);
            // Uses tosv2 built by initTosv2; before that build finishes the field is null and the
            // catch returns null.
            tosv2.uploadFile(input);
            String url = "https://" + bucketName + "." + endpoint + "/" + objectKey;
            Log.i("AAA", "succeed:" + url);
            return url;
        } catch (Exception e) {
            Log.e("AAA", "failed" + e.getMessage());
            // 其他问题，例如网络、无权限等
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same key scheme as uploadOssFile, but streams the remote image straight into putObject. The
     * try-with-resources block closes the stream even when the put fails.
     */
    private String uploadOssNetworkFile(String selectPhotoPath, String nameFix) {
        try {
            FileUtil.getFileName(selectPhotoPath);
            String suffix1 = selectPhotoPath.substring(selectPhotoPath.lastIndexOf("."));
            objectKey = "upload" + File.separator + nameFix + "_" + System.currentTimeMillis() + suffix1;
            Log.e("AAA", "uploadOssFile: objectKey:" + objectKey);
            try (BufferedInputStream content = new BufferedInputStream(new URL(selectPhotoPath).openStream())) {
                PutObjectInput input = new PutObjectInput().setBucket(bucketName).setKey(objectKey).setContent(content);
                tosv2.putObject(input);
            }
            String url = "https://" + bucketName + "." + endpoint + "/" + objectKey;
            Log.i("AAA", "succeed:" + url);
            return url;
        } catch (Exception e) {
            Log.e("AAA", "failed" + e.getMessage());
            return null;
        }
    }

    /**
     * Sends the command id, type and both uploaded URLs. On success it schedules the first poll of
     * the returned result JSON URL 5 seconds later.
     */
    private void getFusion_fusion_img(String command_id) {
        showCustomProgress(mContext.getResources().getString(R.string.handing));
        mRequest = NoHttp.createStringRequest(HttpIP.Fusion_fusion_img, Consts.POST);
        mRequest.add("command_id", command_id);
        mRequest.add("type", aiPhotoType);
        mRequest.add("img_one", img_one);
        mRequest.add("img_two", img_two);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<AiCommandResultBean>(mContext, true, AiCommandResultBean.class) {
            @Override
            public void doWork(AiCommandResultBean bean, String hint) {
                // The request counts as accepted only with code "1", a data object and a non-null
                // file_path; anything else hides progress and toasts error 1002.
                if (TextUtils.equals("1", hint) && bean.data != null && bean.data.file_path != null) {
                    String jsonUrl = bean.data.file_path;
                    Log.e("AAA", "initData: jsonUrl:" + jsonUrl);
                    // Resets the retry budget so each new fusion gets the full 15 retries.
                    retryCount = 0;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = jsonUrl;
                    handler.sendMessageDelayed(msg, 5000);
                } else {
                    Toaster.show(getResources().getString(R.string.failure) + "[1002]");
                    hideCustomProgress();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Fetches the result JSON once. An "error" body ends the run, a parse failure schedules
     * another poll, and a parsed URL shows the result and starts recording and downloading.
     */
    private void getFusion_fusion_Json(String jsonUrl) {
        showCustomProgress(mContext.getResources().getString(R.string.handing));
        mRequest = NoHttp.createStringRequest(jsonUrl, Consts.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int whatd, Response<String> response) {
                String result = response.get();
                Log.e("AAA", "JSON响应: " + result);

                // Checks the raw body text, so the word error anywhere in it, even inside a value,
                // ends polling as a failure.
                if (result.contains("error")) {
                    hideCustomProgress();
                    Toaster.show(getResources().getString(R.string.ai_marge_photo_fail) + "[1003]");
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A body without a "data" array throws and goes to the retry branch; an
                        // empty array fails at once without retrying.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            JSONObject imgObject = dataArray.getJSONObject(0);
                            urlResut = imgObject.getString("url");
                            flAiResult.setVisibility(View.VISIBLE);
                            GlideUtil.loadImageViewTrans(mContext, urlResut, ivAiResult);
                            // Enabling Save here is what allows onClick to post urlResut.
                            tvTitleRight.setEnabled(true);
                            // Recording usage and downloading start together; neither waits for
                            // the other.
                            aiSubmitRecord();
                            downFaceModelPltImage(urlResut);
                        } else {
                            Log.e("AAA", "解析结果为空或data为空");
                            hideCustomProgress();
                            Toaster.show(getResources().getString(R.string.failure) + "[1004]");
                        }
                    } catch (Exception e) {
                        Log.e("AAA", "JSON解析失败: " + e.getMessage());
                        e.printStackTrace();
                        // For example, with retryCountMax 15 the 16th failed parse makes
                        // retryCount 16, which stops polling; counts 1 to 15 reschedule after 5
                        // seconds each.
                        retryCount++;
                        if (retryCount > retryCountMax) {
                            hideCustomProgress();
                            Toaster.show(getResources().getString(R.string.ai_marge_photo_fail));
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = jsonUrl;
                            handler.sendMessageDelayed(msg, 5000);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int whatd, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                hideCustomProgress();
            }

            @Override
            public void onFailed2(int what, String msg) {
                hideCustomProgress();
            }
        }, true, false);
    }

    /**
     * Downloads the fused image into the app's external files dir under lensun with a millis-based
     * name, then hands it to addTask. A 10-second handler timeout hides progress even if the
     * download is still running.
     */
    private void downFaceModelPltImage(String url) {
        showCustomProgress(mContext.getResources().getString(R.string.upload_photo) + "...");
        // Message 2 is cancelled on download error and in addTask's onFinally, or by the next
        // submit.
        handler.sendEmptyMessageDelayed(2, 10000);
        FileDownloader.getImpl().create(url)
                .setPath(mContext.getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + System.currentTimeMillis() + "_result.png")  // 下载文件保存在应用外部存储目录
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
                        hideCustomProgress();
                        handler.removeMessages(2);
                        Toaster.show(getResources().getString(R.string.failure) + "[1007]");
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
                        // addTask reads the local file path and name from the finished task;
                        // exceptions thrown while starting it hide progress and toast error 1008.
                        if (task != null) {
                            try {
                                Log.e("AAA", "addTask: path:" + task.getPath());
                                Log.e("AAA", "addTask: path:" + task.getFilename());
                                addTask(task.getPath(), task.getFilename());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toaster.show(getResources().getString(R.string.failure) + "[1008]");
                                hideCustomProgress();
                            }

                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                })
                .start();
    }

    //记录一次融图提交，然后刷新剩余次数
    private void aiSubmitRecord() {
        // Records one fusion use for this user and type; doWork ignores the response content and
        // refreshes the counts.
        mRequest = NoHttp.createStringRequest(HttpIP.fusion_user_fusion_record, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("type", aiPhotoType);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<AiMattingDataBean>(this, true, AiMattingDataBean.class) {
            @Override
            public void doWork(AiMattingDataBean bean, String code) {
                try {
                    // Runs whatever the code, refreshing counts with a dialog and with isUpload
                    // true so the remaining-uses prompts can appear.
                    getMyInfo(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * 上传下载到本地的结果图片并添加任务
     *
     * @param path     本地图片路径
     * @param fileName 文件名
     */
    private void addTask(String path, String fileName) {
        // Size is the file length cast to int. Dimensions come from a bounds-only decode, so no
        // pixels are loaded, and they stay 0 if decoding throws.
        Log.e("AAA", "addTask: path:" + path);
        File file = new File(path);
        // Lengths above Integer.MAX_VALUE, about 2 GB, would wrap when cast to int.
        int size = (int) file.length();
        int width = 0, height = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只解码图片边界，不加载图片到内存
            BitmapFactory.decodeFile(path, options);

            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AAA", "获取图片尺寸失败: " + e.getMessage());
        }
        Log.e("AAA", "addTask: fileName:" + fileName);
        Log.e("AAA", "addTask: width:" + width + ", height:" + height + ", size:" + size);
        // Sends the user id, urlResut, dimensions, size, optional name and the downloaded file as
        // a multipart binary part.
        mRequest = NoHttp.createStringRequest(HttpIP.Ai_Add_Task, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("type", "4");
        mRequest.add("img", urlResut);
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("size", size);
        // The name field is sent only for a non-empty file name.
        if (!TextUtils.isEmpty(fileName)) {
            mRequest.add("name", fileName);
        }
        FileBinary binary = new FileBinary(file);
        mRequest.add("fusion_img", binary);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(this, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean bean, String code) {
                hideCustomProgress();
                try {
                    if (TextUtils.equals("1", code)) {
                        Toaster.show(getResources().getString(R.string.upload_success));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                hideCustomProgress();
                handler.removeMessages(2);
                if (!isSuccess) {
                    showToast(jo.optString("msg"));
                }
            }
        }, true, false);
    }

    /**
     * The example view is created once and embedded in flArExampleLayout rather than a separate
     * window; later calls only show it again.
     */
    public void showAiMargeExampleDialog() {
        if (aiMargeExampleDialog == null) {
            aiMargeExampleDialog = new AiMargeExampleDialog(mContext);
            flArExampleLayout.removeAllViews();
            flArExampleLayout.addView(aiMargeExampleDialog.getView());
        }
        aiMargeExampleDialog.show();
    }
}
