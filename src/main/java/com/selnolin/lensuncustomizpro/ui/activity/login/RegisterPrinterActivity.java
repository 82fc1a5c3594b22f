/*
 * Registers a user account tied to a UV printer found on the local network. initView binds the
 * views and loads the saved connection type into Consts.connectType. initData wires every click to
 * onClick, shows the saved language and creates a UVIPConnectUtils helper from the four address
 * fields and the port field. The helper's callbacks drive the discovery status text, the connected
 * icon and the machine ID label, which httpRegister later reads. Requesting an email code starts a
 * five-minute countdown on the button; registering validates the form, posts to public/register
 * and, on success, broadcasts the email and password before closing.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmailBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.PrintUPResultBean;
import com.selnolin.lensuncustomizpro.bean.RegisterVideoBean;
import com.selnolin.lensuncustomizpro.bean.UserInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.VideoPlayActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.ui.views.TimeCount2;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description:注册  -- 打印机
 */
public class RegisterPrinterActivity extends BaseBActivity {
    private static final String TAG = "RegisterPrinterActivity";


    private RelativeLayout rlLeftLayout;
    private LinearLayout llTitleBg, llBgClick, llVideoRegister, llLanguage;
    private ImageView ivBack, ivModel, ivScan, ivLogo, ivConnectStatues;
    private View viewLineBottom;
    private TextView tvTitle, tvTitleRight, tvMsgLog, tvLoading, tvMachineId;
    private TextView tvSearch, tvLanguage, tvCheckBtn, tvCodeGetBtn, tvCodeSureBtn, tvConfirmPasswordBtn, tvRegister, tvYonghuxieyi, tvYinsizhengce, tvLanguageLeft, tvConnect;
    /**
     * editText0 to editText3 and etPort are handed to UVIPConnectUtils in initUvSerchUtils for the
     * printer connection; etAgentNo, etEmail, etCode and the two password fields are read only by
     * sendCode and httpRegister.
     */
    private EditText editText0, editText1, editText2, editText3, etPort, etAgentNo, etEmail, etCode, etSetPassword, etConfirmPassword;
    private CheckBox cbChecked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_printer);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = (View) findViewById(R.id.view_line_bottom);
        llBgClick = findViewById(R.id.ll_bg_click);
        llVideoRegister = findViewById(R.id.ll_video_register);
        tvMsgLog = findViewById(R.id.tv_msg_log);
        llLanguage = findViewById(R.id.ll_language);
        tvLanguage = findViewById(R.id.tv_language);
        etAgentNo = findViewById(R.id.et_agent_no);
        editText0 = findViewById(R.id.editText0);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        ivConnectStatues = findViewById(R.id.iv_connect_statues);
        tvSearch = findViewById(R.id.tv_search);
        etPort = findViewById(R.id.et_port);
        tvConnect = findViewById(R.id.tv_connect);
        tvLoading = findViewById(R.id.tv_loading);
        tvMachineId = findViewById(R.id.tv_machine_id);
        tvCheckBtn = findViewById(R.id.tv_check_btn);
        etEmail = findViewById(R.id.et_email);
        tvCodeGetBtn = findViewById(R.id.tv_code_get_btn);
        etCode = findViewById(R.id.et_code);
        tvCodeSureBtn = findViewById(R.id.tv_code_sure_btn);
        etSetPassword = findViewById(R.id.et_set_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        tvConfirmPasswordBtn = findViewById(R.id.tv_confirm_password_btn);
        tvRegister = findViewById(R.id.tv_register);
        cbChecked = findViewById(R.id.cb_checked);
        tvYonghuxieyi = findViewById(R.id.tv_yonghuxieyi);
        tvYinsizhengce = findViewById(R.id.tv_yinsizhengce);
        tvLanguageLeft = findViewById(R.id.tv_language_left);

        // The model icon in the shared title bar is not used on this screen.
        ivModel.setVisibility(View.GONE);

        // Tapping the empty background dismisses the soft keyboard; this listener is set directly,
        // while the other clicks are routed through onClick.
        findViewById(R.id.ll_bg_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });

        // connect select
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
    }

    @Override
    public void initData() {
        // Each of these views dispatches to this activity's onClick, which switches on the view
        // id.
        ivBack.setOnClickListener(this);
        llVideoRegister.setOnClickListener(this);
        tvConnect.setOnClickListener(this);
        tvCheckBtn.setOnClickListener(this);
        tvCodeGetBtn.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLanguage.setOnClickListener(this);
        tvYonghuxieyi.setOnClickListener(this);
        tvYinsizhengce.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // The label gets a full-width colon appended to the localized text.
        tvLanguageLeft.setText(mContext.getResources().getText(R.string.languageset) + "：");
        // Shows the stored language name, or the English string when nothing has been saved yet.
        String languageString = PreferencesUtils.getString(mContext, SpParam.LANGUAGESTRING, getResources().getString(R.string.english));
        tvLanguage.setText(languageString);

        // Runs last so the helper exists before any tap on tv_connect, tv_search or tv_check_btn
        // reaches it; httpGetMachineID does not check for null.
        initUvSerchUtils();
    }


    @Override
    public void onClick(View v) {
        // Filled only by the cases that open another screen with extras.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;

            case R.id.ll_video_register:
                httpGetVideoCourse();
                break;

            case R.id.tv_connect:
                if (uvipConnectUtils != null)
                    uvipConnectUtils.httpCheckConnect(null);
                break;

            case R.id.tv_check_btn://机器码 check
                // The machine ID is not returned here; it arrives later through
                // getMachineIDSuccess or getMachineIDfail.
                httpGetMachineID();
                break;

            case R.id.tv_code_get_btn:
                sendCode();
                break;

            case R.id.tv_language://语言
                bundle = new Bundle();
                // Type 1 is passed to the language chooser as its only extra.
                bundle.putInt("type", 1);
                startBundleActivity(ChooseLanguageActivity.class, bundle);
                break;

            case R.id.tv_register:
                // The agreement box must be ticked before any field is validated or any request is
                // sent.
                if (!cbChecked.isChecked()) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.agree_policy));
                    return;
                }
                httpRegister();
                break;

            case R.id.tv_yonghuxieyi://用户协议
                bundle = new Bundle();
                // AboutUsActivity receives TYPE 5 here and TYPE 6 for the privacy policy, each
                // with its title string.
                bundle.putInt("TYPE", 5);
                bundle.putString("TITLE", getResources().getString(R.string.user_aggreement));
                startBundleActivity(AboutUsActivity.class, bundle);
                break;

            case R.id.tv_yinsizhengce://隐私政策
                bundle = new Bundle();
                bundle.putInt("TYPE", 6);
                bundle.putString("TITLE", getResources().getString(R.string.privacy_policy));
                startBundleActivity(AboutUsActivity.class, bundle);
                break;

            case R.id.tv_search:
                if (uvipConnectUtils != null)
                    uvipConnectUtils.httpSearchIp();
                break;

        }
    }

    //获取视频
    private void httpGetVideoCourse() {
        // Asks for the registration tutorial video in the current language, with video_type 2.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/video_course", Consts.POST);
        mRequest.add("type", CommonUtil.getCurrentLangType());
        mRequest.add("video_type", 2);
        // Only response code "1" is handled; any other code opens nothing and shows no message
        // from this listener.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<RegisterVideoBean>(this, true, RegisterVideoBean.class) {
            @Override
            public void doWork(RegisterVideoBean json, String code) {
                if (TextUtils.equals("1", code)) {
                    // A successful response with an empty video URL shows a content-empty toast
                    // instead of opening the player.
                    if (TextUtils.isEmpty(json.getData().getVideo())) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.content_empty));
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("videoUrl", json.getData().getVideo());
                    startBundleActivity(VideoPlayActivity.class, bundle);
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // No extra handling beyond the base listener.
                super.onFinally(jsonObject, code, isSuccess);
            }
        }, true, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Kept as a field so a new code request can cancel the running countdown and onDestroy can
     * stop it.
     */
    private TimeCount2 timeCount;

    private void sendCode() {
        // Unlike httpRegister, the email is sent exactly as typed, spaces included.
        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        }
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_email_code", Consts.POST);
            mRequest.add("email", email);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmailBean>(mContext, true, EmailBean.class) {
                @Override
                public void doWork(EmailBean json, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            // Cancelling first keeps two countdowns from driving the same button.
                            if (timeCount != null) {
                                timeCount.cancel();
                            }
                            // 1000 * 60 * 5 = 300000 ms, so the button counts down five minutes in
                            // 1000 ms ticks.
                            timeCount = new TimeCount2(tvCodeGetBtn, 1000 * 60 * 5, 1000);
                            timeCount.start();
                            // The returned code is discarded and not placed in the form; the user
                            // has to type it into etCode.
                            json.getData().getEmail_code();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_toast));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    // 打印机 注册
    private void httpRegister() {
        // Email and both passwords have every space removed; agent number and verification code
        // are used as typed.
        String agentNo = etAgentNo.getText().toString();
        // Taken from the label that getMachineIDSuccess fills, so it stays empty until a machine
        // ID lookup succeeds.
        String machineId = tvMachineId.getText().toString();
        String user_name = etEmail.getText().toString().replace(" ", "");
        String verifyCode = etCode.getText().toString();
        String password = etSetPassword.getText().toString().replace(" ", "");
        String confirmPassword = etConfirmPassword.getText().toString().replace(" ", "");
        // Checks run in order and the first failure shows its toast and stops; with both agent
        // number and email empty, only the agent message appears.
        if (TextUtils.isEmpty(agentNo)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_agen_no_hite));
            return;
        }

        if (TextUtils.isEmpty(machineId)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_machine_id_hite));
            return;
        }

        if (TextUtils.isEmpty(user_name)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_code_hite));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_password));
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_hite));
            return;
        }

        // Compared after space removal, so "ab c" and "abc" count as matching.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_two));
            return;
        }

        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "public/register", Consts.POST);
            mRequest.add("agent", agentNo);
            mRequest.add("confirm_password", confirmPassword);
            // The printer's ID travels in print_machine_number with register_type 2, while
            // machine_number is sent empty.
            mRequest.add("machine_number", "");
            mRequest.add("password", password);
            mRequest.add("print_machine_number", machineId);
            mRequest.add("register_type", 2); // 2 打印机
            mRequest.add("user_name", user_name);
            mRequest.add("verify_code", verifyCode);
            // The encrypt value is computed from all parameters added so far, so it has to be
            // added after every other field.
            if (Consts.APP_ENCRYPT) {
                mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfoBean>(mContext, true, UserInfoBean.class) {

                @Override
                public void doWork(UserInfoBean json, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                            // Listeners elsewhere receive the email and password of the new
                            // account; the screen then closes.
                            EventBus.getDefault().post(new Event<String>(EventCode.EVENT_REGISTER_NAME_PASS, user_name, password));
                            finishActivity();
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                    // Maps failure codes to messages: "0" machine ID error, "2" unknown agent, "3"
                    // wrong email code, "4" email already used; "1" is handled in doWork and other
                    // codes show nothing here.
                    switch (code) {
                        case "0":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_machine_id_error));
                            break;
                        case "2":   // 您的代理不存在
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_daili_error));
                            break;
                        case "3":   //邮箱验证码不正确
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_error));
                            break;
                        case "4":   // 这个邮箱已经被使用
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_email_error));
                            break;
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the helper and the countdown so neither keeps running against this destroyed
        // screen.
        super.onDestroy();
        if (uvipConnectUtils != null)
            uvipConnectUtils.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Created once in initUvSerchUtils and reused afterwards.
     */
    private UVIPConnectUtils uvipConnectUtils;

    private void initUvSerchUtils() {
        // Repeated calls reuse the same helper and listener, but init() still runs each time.
        if (uvipConnectUtils == null) {
            uvipConnectUtils = new UVIPConnectUtils(this, editText0, editText1, editText2, editText3, etPort);
            uvipConnectUtils.setOnViewClickListener(new UVIPConnectUtils.OnViewClickListener() {
                @Override
                public void searchLoading() {
                    // This callback can fire repeatedly; showIPCheckLoading throttles the text
                    // updates.
                    showIPCheckLoading();
                }

                @Override
                public void searchStop() {
                    hideIPCheckLoading();
                }

                @Override
                public void searchFinishNodata() {
                    // Shows the discovered text rather than a no-result message.
                    finishIPCheckLoading();
                }


                // The config, printer info, HTTP, oil tool, log and color image callbacks are left
                // empty; this screen only reacts to search state, connection state and machine ID.
                @Override
                public void clearCacheData() {

                }

                @Override
                public void isCanEanble(boolean enable) {
                    // The connect button is enabled or disabled as the helper reports.
                    tvConnect.setEnabled(enable);
                }

                @Override
                public void connectStatues(boolean isConnected) {
                    updateConnectStatues(isConnected);
                }

                @Override
                public void getMachineIDSuccess(boolean fromResult, String content) {
                    // numeric machine IDs longer than 8 characters keep only their last 8
                    if (content != null && CommonUtil.startsWithNumber(content) && content.length() > 8) {
                        // Example: a 12-character ID 123456789012 becomes 56789012; IDs of 8 or
                        // fewer characters, or ones rejected by startsWithNumber, stay whole.
                        content = content.substring(content.length() - 8);
                    }
                    // Stored globally in Consts as well as shown; httpRegister reads the label,
                    // not the Consts value.
                    Consts.UV_PRINTER_MACHINE = content;
                    hideCustomProgress();
                    tvMachineId.setText(Consts.UV_PRINTER_MACHINE);
                }

                @Override
                public void getMachineIDfail(boolean fromResult, String result) {
                    hideCustomProgress();
                    // On failure the label keeps whatever machine ID it showed before.
                    ToastUtil.showToast(RegisterPrinterActivity.this, getResources().getString(R.string.uv_print_status_replace_head));
                }

                @Override
                public void setConfigSuccess(String title, String result) {

                }

                @Override
                public void setConfigfail(String result) {

                }

                @Override
                public void httpsuccess(String title, String jsonString) {

                }

                @Override
                public void successPrinterInfo(PrintUPResultBean.DataContentDTO dataContent) {

                }

                @Override
                public void successPrinterfail() {

                }

                @Override
                public void httpfail(String result) {

                }

                @Override
                public void getOilToolSuccess(String content) {

                }

                @Override
                public void getOilToolFail(String content) {

                }

                @Override
                public void logPrint(String msg) {

                }

                @Override
                public void printColorImage(boolean isSuccess) {

                }
            });
        }

        uvipConnectUtils.init();
    }

    /**
     * dotDount selects how many dots follow the discovering text; preTime holds the time of the
     * last text change.
     */
    int dotDount = 0;
    long preTime;

    private void showIPCheckLoading() {
        // The connected icon is hidden while a search is running.
        ivConnectStatues.setVisibility(View.INVISIBLE);

        // Loaded once with any "..." removed, so the dots can be appended one by one.
        if (discovering == null) {
            discovering = getResources().getString(R.string.print_print_discovering);
            discovering = discovering.replace("...", "");
        }

        long nowTime = System.currentTimeMillis();
        // Changes the text at most once every 600 ms; dotDount cycles 0, 1, 2, 3 giving zero to
        // three dots, then reaches 4 and resets to 0 on the next change, so a full cycle takes
        // about 2.4 seconds.
        if (nowTime - preTime > 600) {
            preTime = nowTime;
            if (dotDount > 3)
                dotDount = 0;
            if (dotDount == 0) {
                tvLoading.setText(discovering);
            }
            if (dotDount == 1) {
                tvLoading.setText(discovering + ".");
            }
            if (dotDount == 2) {
                tvLoading.setText(discovering + "..");
            }
            if (dotDount == 3) {
                tvLoading.setText(discovering + "...");
            }
            ++dotDount;
        }
    }

    String discovering;

    private void hideIPCheckLoading() {
        tvLoading.setText("");
    }

    private void finishIPCheckLoading() {
        // A callback can arrive after the screen is destroyed; the label is then left alone.
        if (!this.isDestroyed()) {
            tvLoading.setText(getResources().getString(R.string.print_print_discovered));
        }
    }

    public void updateConnectStatues(boolean isSuccess) {
        // Success clears the loading text and shows the icon; failure only hides the icon and
        // leaves the text as it was.
        if (isSuccess) {
            tvLoading.setText("");
            ivConnectStatues.setVisibility(View.VISIBLE);
        } else {
            ivConnectStatues.setVisibility(View.INVISIBLE);
        }
    }

    private void httpGetMachineID() {
        // Relies on initData having created the helper; the result comes back through the listener
        // set in initUvSerchUtils.
        uvipConnectUtils.httpGetMachineID(true);
    }
}
