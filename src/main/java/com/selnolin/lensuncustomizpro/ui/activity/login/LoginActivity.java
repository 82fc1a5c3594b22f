/*
 * Shows the login form, sends the entered account and password to the public/login endpoint and
 * routes the user by the reply. initView picks which controls appear from build and connection
 * flags, and it loads the stored connection type into Consts.connectType. initData wires the click
 * and focus listeners and prefills the last stored credentials. It also adds a layout listener
 * that pads and scrolls the form above the soft keyboard. On success, the user's id, token,
 * country and other fields are written to preferences before the next screen is chosen. onResume
 * closes every other activity and resets several shared device and user values, and an event from
 * registration fills in the form.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.UserInfoBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.ChooseLanguageActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.order.MyStoreActivity;
import com.selnolin.lensuncustomizpro.ui.activity.test.Test1Activity;
import com.selnolin.lensuncustomizpro.ui.activity.testuv.UVPrintTestDiyActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 类名 登录界面
 */
public class LoginActivity extends BaseBActivity {

    private ScrollView llRootMain;
    private ImageView ivBack;
    private LinearLayout llBg,llLanguage;
    private View viewBottom;
    private TextView tvLogin,tvLanguage;
    private EditText etPhone, etPwd;
    /**
     * Space-stripped copies of the inputs, taken on the login click. login() sends both, and after
     * success it stores pwd.
     */
    private String phone, pwd;
    private TextView tvRegister, tvForgetPassword,tvVersion,tvSettingWifi,tvFactoryTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an explicit landscape request uses the landscape layout. Portrait and any other
        // orientation value get the portrait layout.
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_login_land_b);
            } else {
                setContentView(R.layout.activity_login_b);
            }
        } else {
            setContentView(R.layout.activity_login_b);
        }
        hideControlLayout();
    }

    @Override
    public void initView() {
        llRootMain = (ScrollView) findViewById(R.id.ll_root_main);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        llLanguage = (LinearLayout) findViewById(R.id.ll_language);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        tvSettingWifi = (TextView) findViewById(R.id.tv_setting_wifi);
        tvFactoryTest = (TextView) findViewById(R.id.tv_factory_test);
        viewBottom = (View) findViewById(R.id.view_bottom);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("v" + CommonUtil.getVersion(this));

        // Loads the stored connection type into the shared static, defaulting to CONNETCT_BLUE.
        // GuideActivity and the factory-test check below read it, so this assignment has to come
        // first.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        // Serial builds prefix the version label with the machine type from CommandUtils and show
        // the Wi-Fi settings link; other builds hide that link.
        if (Consts.isSerial) {

            String typeValuest = CommandUtils.updateMachinettype();
            tvVersion.setText(typeValuest + " v" + CommonUtil.getVersion(this));

            tvSettingWifi.setVisibility(View.VISIBLE);
        }else{
            tvSettingWifi.setVisibility(View.GONE);
        }

        // The simple build hides registration and password recovery. It shows the factory test
        // link only for the CONNETCT_OQUNBO_SERIAL connection type.
        if(Consts.ISSIMPLE){
            tvRegister.setVisibility(View.GONE);
            tvForgetPassword.setVisibility(View.GONE);

            if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                tvFactoryTest.setVisibility(View.VISIBLE);
            }else{
                tvFactoryTest.setVisibility(View.GONE);
            }
        }

        if (Consts.IS_UV_TEST_MODE) {
            tvRegister.setVisibility(View.GONE);
            tvForgetPassword.setVisibility(View.GONE);
        }

        // INVISIBLE hides the whole form while it still keeps its space in the layout.
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            llRootMain.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {

        // The listener is removed in onDestroy, so these two calls must stay paired.
        llRootMain.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        tvLogin.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        tvFactoryTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(Test1Activity.class);
            }
        });
        tvSettingWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWifiSettingActivity(0);
            }
        });

        // Tapping the background dismisses the soft keyboard.
        findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });

        // The label shows the stored language name, or the English string when none is stored.
        String languageString = PreferencesUtils.getString(mContext, SpParam.LANGUAGESTRING, getResources().getString(R.string.english));
        tvLanguage.setText(languageString);

        // Each field shows its hint only while it is unfocused; the prompt text comes back when
        // focus leaves.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etPhone.setHint(null);
                }else{
                    etPhone.setHint(getResources().getString(R.string.login_input_email));
                }
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etPwd.setHint(null);
                }else{
                    etPwd.setHint(getResources().getString(R.string.login_input_pwd));
                }
            }
        });

        // Prefills the account and password saved by the last successful login, with empty strings
        // when nothing is stored.
        String USER_NAME = PreferencesUtils.getString(mContext, SpParam.USER_NAME, "");
        String USER_PASSWORD = PreferencesUtils.getString(mContext, SpParam.USER_PASSWORD, "");
        etPhone.setText(USER_NAME);
        etPwd.setText(USER_PASSWORD);
    }

    /**
     * Keeps the fields above the soft keyboard by sizing an empty bottom spacer to the keyboard
     * height and scrolling to it.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                llRootMain.getWindowVisibleDisplayFrame(r);
                //可视部分的高度
                int screenHeight = r.bottom - r.top;
                // The root's height minus the visible frame's height is taken as the keyboard
                // height, and above 100 px the keyboard counts as open. A 1920 px root with an
                // 1100 px frame gives 820, so the spacer becomes 820 px. A 1900 px frame gives 20,
                // which counts as closed, so the spacer goes back to 0.
                int height = llRootMain.getHeight() - screenHeight;

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
                // Only a change of the keyboard height lays the page out again: setting the same
                // params on every pass would request one layout after another without end.
                if (params.height == (height > 100 ? height : 0)) {
                    return;
                }

                if (height > 100) {
                    //说明键盘是弹出状态
                    params.height = height;
                    viewBottom.setLayoutParams(params);
                    //滚动到底部view控件
                    llRootMain.scrollTo(0,viewBottom.getBottom());
                } else {
                    //说明键盘是隐藏状态
                    params.height = 0;
                    viewBottom.setLayoutParams(params);
                    //不滚动
                    llRootMain.scrollTo(0,0);
                }
        }
    };

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.ll_language:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                startBundleActivity(ChooseLanguageActivity.class, bundle);
                break;
            case R.id.tv_login:
                // Only plain spaces are removed, so an entry made only of spaces counts as empty
                // and is caught below.
                phone = etPhone.getText().toString().replace(" ", "");
                pwd = etPwd.getText().toString().replace(" ", "");

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.login_input_email));
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.login_input_pwd));
                    return;
                }

                login();
                break;
            case R.id.tv_register:
                // Serial builds go straight to RegisterActivity; other builds first go to
                // RegisterTypeActivity.
                if (Consts.isSerial) {
                    startActivity(RegisterActivity.class);
                } else {
                    startActivity(RegisterTypeActivity.class);
                }
                break;
            case R.id.tv_forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;
        }
    }


    /**
     * Posts the stripped phone and pwd as user_name and user_pass. The reply code decides both the
     * navigation in doWork and the error toasts in onFinally.
     */
    private void login() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "public/login", Consts.POST);
            mRequest.add("user_name", phone);
            mRequest.add("user_pass", pwd);
            // The encrypt value is computed from the parameters already added, so it has to follow
            // them and does not cover itself.
            if (Consts.APP_ENCRYPT) {
                String paramEncryptString = CommonUtil.getParamEncryptString(mRequest.getParamKeyValues());
                mRequest.add("encrypt", paramEncryptString);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String code) {

                    try {

                        if (TextUtils.equals("1", code)) {
                            // The session is stored before any navigation. pwd is the typed,
                            // space-stripped password, and NEW_COUNTRY is later sent with
                            // GuideActivity's banner request.
                            PreferencesUtils.putString(mContext, SpParam.USER_ID, String.valueOf(bean.getData().getId()));
                            PreferencesUtils.putString(mContext, SpParam.USER_ACCOUNT, bean.getData().getUser_number());
                            PreferencesUtils.putString(mContext, SpParam.USER_PASSWORD, pwd);
                            PreferencesUtils.putString(mContext, SpParam.USER_NAME, bean.getData().getUser_name());
                            PreferencesUtils.putString(mContext, "token", bean.getData().getToken());
                            PreferencesUtils.putString(mContext, SpParam.NEW_COUNTRY, bean.getData().getNew_country());

                            PreferencesUtils.putInt(mContext, SpParam.USER_ID_TEST, bean.getData().getUser_print_type());

                            // The customer id goes to a second preference store, under the
                            // SpParam.USER_ID key of the com.selnolin.lensunc package instead of
                            // this package's key.
                            com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, String.valueOf(bean.getData().getCustomer_id()));

                            // Routing precedence is UV test mode, then the admin login name, then
                            // the is_update flag. The admin branch does not finish this activity.
                            if (Consts.IS_UV_TEST_MODE) {
                                startActivity(UVPrintTestDiyActivity.class);
                                finishActivity();
                                return;
                            }

                            if (bean.getData().getUser_name().equals(Consts.ADMIN_LOGIN)) {
                                startActivity(WriteMachineIDActivity.class);
                                return;
                            }

                            // is_update 1 sets Consts.Main_index to 1, closes every other activity
                            // except this class and opens the main screen. Any other value opens
                            // MyStoreActivity with type 1 and keeps this page open.
                            if (bean.getData().getIs_update() == 1) {
                                Consts.Main_index = 1;
                                ActivityStack.getScreenManager().popAllButExceptOne(getClass());
                                startActivity(MainBActivity.class);
                                finishActivity();
                            } else {
                                //门店资料
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 1);
                                startBundleActivity(MyStoreActivity.class, bundle);
                            }
                        }

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFinally(JSONObject response, String code, boolean isSuccess) {
                    super.onFinally(response, code, isSuccess);

                    // Codes 2 and 3 map to toasts for an account that does not exist and for a
                    // failed login; other codes add no toast here.
                    if (code.equals("2")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.login_error_not_exist));
                    } else if (code.equals("3")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.login_error));
                    }
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this page closes every other activity and clears the shared device
        // numbers and version. It also sets USER_IS_DEL to 1 and LEFTNUM to 0, so values from the
        // previous session do not carry into the next login.
        ActivityStack.getScreenManager().popAllButExceptOne(LoginActivity.class);

        Consts.DEVICE_BACK_NUMBER = "";
        Consts.DEVICE_LOCAL_NUMBER = "";
        Consts.DEVICE_VERSION = "";

        Consts.USER_IS_DEL = 1;
        Consts.LEFTNUM = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in initData so the listener does not outlive the page.
        llRootMain.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    /**
     * Runs on the main thread, which the view updates need. Only EVENT_REGISTER_NAME_PASS is
     * handled, and both of its payloads must be Strings, or the casts throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {

            //填入账号和密码
            case EventCode.EVENT_REGISTER_NAME_PASS:
                String account = (String) event.getData();
                String password = (String) event.getData2();
                etPhone.setText(account);
                etPwd.setText(password);
                break;
        }
    }

}
