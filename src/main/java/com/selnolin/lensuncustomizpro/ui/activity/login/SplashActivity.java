/*
 * Drives the startup screen: a banner list is fetched in the background, then the app either logs
 * in with a fixed account (UV test simple mode) or probes the machine connection and counts down
 * before choosing the next screen. All timing goes through one Handler: TIME_DEC ticks the time
 * countdown once a second, messages 100 to 102 store a connector setting and open the service
 * stream, 103 asks for the machine type, and 104 reports no connection and asks the user to pick a
 * model. Connection results arrive as EventBus event 56, which either shortens the countdown to
 * one tick or retries with another connector setting. When the countdown ends, gotoHome picks the
 * next activity from stored login state and build flags, but only while the activity is resumed.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.HomeBannerBean;
import com.selnolin.lensuncustomizpro.bean.UserInfoBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.RuleDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.testuv.UVPrintTestDiyActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 类描述：启动页
 */
public class SplashActivity extends BaseBActivity {

    private TextView tvType;

    /**
     * Banner rows filled by httpBanner and passed to GuideActivity in gotoHome; if the response
     * has not arrived when the countdown ends, the list passed is empty.
     */
    private List<HomeBannerBean.DataBean> homeBannerBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_b);

        tvType = findViewById(R.id.tv_type);

        hideControlLayout();
        initSwipeBackLayout(false);

        // Resets the SMALL_PRODUCT_HAVE_SHOW preference to false each time this activity is
        // created.
        PreferencesUtils.putBoolean(mContext, SpParam.SMALL_PRODUCT_HAVE_SHOW, false);

    }

    @Override
    public void initView() {
        // The banner request is only started here; nothing waits for it, and gotoHome reads its
        // result later.
        httpBanner();
    }

    @Override
    public void initData() {
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            String userName = PreferencesUtils.getString(mContext, SpParam.USER_NAME, "");
            // A stored user name that is empty or differs from the fixed test account leads to a
            // fresh login; if it already matches, the main screen opens after 1500 ms without
            // contacting the server.
            if (TextUtils.isEmpty(userName) || (!TextUtils.isEmpty(userName) && !userName.equals("test.user@demo.example"))) {
                login();
            } else {
                hander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess();
                    }
                }, 1500);
            }
        } else {
            // Outside the test mode the connection probe decides when the countdown starts.
            initMachineConnect();
        }
    }

    private void login() {
        try {
            // The stored user fields are cleared before the request, so a failed login leaves no
            // earlier user saved.
            showCustomProgress();
            PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
            PreferencesUtils.putString(mContext, SpParam.USER_ACCOUNT, "");
            PreferencesUtils.putString(mContext, SpParam.USER_PASSWORD, "");
            PreferencesUtils.putString(mContext, SpParam.USER_NAME, "");
            PreferencesUtils.putString(mContext, "token", "");
            PreferencesUtils.putString(mContext, SpParam.NEW_COUNTRY, "");

            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "public/login", Consts.POST);
            mRequest.add("user_name", "test.user@demo.example");
            mRequest.add("user_pass", "YOUR_PASSWORD");
            // The encrypt value is computed from the parameters already added, so it has to stay
            // after user_name and user_pass; a parameter added later would not be covered by it.
            if (Consts.APP_ENCRYPT) {
                mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String code) {
                    try {
                        // Only response code 1 counts as success: the user fields are stored, the
                        // customer id is also written to the other module's preference store, then
                        // loginSuccess moves on to the main screen.
                        if (TextUtils.equals("1", code)) {
                            PreferencesUtils.putString(mContext, SpParam.USER_ID, bean.getData().getId() + "");
                            PreferencesUtils.putString(mContext, SpParam.USER_ACCOUNT, bean.getData().getUser_number());
                            PreferencesUtils.putString(mContext, SpParam.USER_PASSWORD, "123456");
                            PreferencesUtils.putString(mContext, SpParam.USER_NAME, bean.getData().getUser_name());
                            PreferencesUtils.putString(mContext, "token", bean.getData().getToken());
                            PreferencesUtils.putString(mContext, SpParam.NEW_COUNTRY, bean.getData().getNew_country());
                            com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, String.valueOf(bean.getData().getCustomer_id()));

                            loginSuccess();
                        } else {
                            hideCustomProgress();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.login_error));
                        }
                    } catch (Exception e) {
                        hideCustomProgress();
                        ToastUtil.showToast(mContext, getResources().getString(R.string.login_error));
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    // Hides the progress dialog whatever the outcome; code 2 shows the not-exist
                    // message and code 3 the login error.
                    super.onFinally(object, code, isSuccess);
                    hideCustomProgress();
                    if (code.equals("2")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.login_error_not_exist));
                    } else if (code.equals("3")) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.login_error));
                    }
                }
            }, true, true);
        } catch (Exception ignored) {
        }
    }

    private void loginSuccess() {
        ActivityStack.getScreenManager().popAllButExceptOne(getClass());
        startActivity(MainBActivity.class);
        finishActivity();

    }

    public void initMachineConnect() {
        // Serial builds set the shared HttpIP.HTTP scheme to http and start probing after 1 s
        // (message 100 on oqunbo serial builds, 102 otherwise); other builds use https and start
        // the countdown directly.
        if (Consts.isSerial) {
            HttpIP.HTTP = "http";

            if (Consts.isOqunboSerial) {
                hander.sendEmptyMessageDelayed(100, 1000);
            } else {
                hander.sendEmptyMessageDelayed(102, 1000);
            }
        } else {
            HttpIP.HTTP = "https";
            hander.sendEmptyMessageDelayed(TIME_DEC, 1000);
        }
    }


    /**
     * True between onResume and onStop or onDestroy; gotoHome does nothing while it is false, so
     * navigation requested while the screen is not resumed is dropped.
     */
    private boolean isResume;

    /**
     * Chooses the next screen: ISSIMPLE builds go by login state, UV test builds go to the test or
     * login screen, and all other builds go to the guide screen with the banner list.
     */
    private void gotoHome() {
        if (isResume) {
            // Loads the connector stored by checkConnectStatue or the model dialog into the global
            // Consts.connectType, with CONNETCT_BLUE as the default.
            Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
            if (Consts.ISSIMPLE) {
                if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN, 0) == 1) {
                    // A logged-in user on either serial connector with no network is sent to Wi-Fi
                    // settings, and the method returns without finishing this activity.
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                        if (!NetworkUtil.isNetworkAvailable()) {
                            //没有wifi 去设置wifi
                            toWifiSettingActivity(1);
                            return;
                        }
                    }

                    // The account equal to Consts.ADMIN_LOGIN goes to WriteMachineIDActivity
                    // instead of the main screen.
                    if (PreferencesUtils.getString(mContext, SpParam.USER_NAME, "").equals(Consts.ADMIN_LOGIN)) {
                        startActivity(WriteMachineIDActivity.class);
                        finishActivity();
                    } else {
                        startActivity(MainBActivity.class);
                        finishActivity();
                    }
                } else {
                    startActivity(LoginActivity.class);
                    // Passing 0 and 0 turns off the transition animation for this switch.
                    mContext.overridePendingTransition(0, 0);
                    mContext.overridePendingTransition(0, 0);
                    finishActivity();
                }
            } else {
                if (Consts.IS_UV_TEST_MODE) {
                    if (PreferencesUtils.getInt(this, SpParam.IS_LOGIN, 0) == 1) {
                        startActivity(UVPrintTestDiyActivity.class);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    finishActivity();
                } else {
                    Bundle bundle = new Bundle();
                    // The cast holds because the field is an ArrayList, which is Serializable.
                    bundle.putSerializable("homeBannerBeanList", (Serializable) homeBannerBeanList);
                    startBundleActivity(GuideActivity.class, bundle);
                    mContext.overridePendingTransition(0, 0);
                    mContext.overridePendingTransition(0, 0);
                    finishActivity();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does more than close the screen: gotoHome still runs and, while isResume is still
        // true, starts the next activity.
        finishActivity();
        gotoHome();
    }

    /**
     * 请求banner图
     */
    private void httpBanner() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/banner_list", Consts.POST);
            // version_type is 2 on serial builds and 1 otherwise; country is sent only when a
            // saved value exists.
            mRequest.add("type", "2");
            mRequest.add("lang_type", CommonUtil.getCurrentLangType());
            mRequest.add("version_type", Consts.isSerial ? 2 : 1);
            String country = PreferencesUtils.getString(mContext, SpParam.NEW_COUNTRY, "");
            if (!TextUtils.isEmpty(country)) {
                mRequest.add("country", country);
            }
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<HomeBannerBean>(mContext, true, HomeBannerBean.class) {
                @Override
                public void doWork(HomeBannerBean bean, String code) {
                    try {
                        // Only code 1 with non-null data replaces the list; any other result,
                        // including an exception, leaves it unchanged (empty on a first run).
                        if (TextUtils.equals("1", code)) {
                            if (bean.getData() != null) {
                                homeBannerBeanList.clear();
                                homeBannerBeanList.addAll(bean.getData());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);

                }
            }, true, false);

        } catch (Exception ignored) {
        }
    }


    /**
     * Message id for one countdown tick; time holds the number of ticks left.
     */
    private final int TIME_DEC = 0;
    /**
     * Starts at 5, so with one tick per second the countdown goes 5→4→3→2→1→0 and navigates on the
     * fifth tick, about five seconds after it starts.
     */
    private int time = 5;

    /**
     * Starts at 1, so the first onResume raises it to 2 and starts no tick; only later resumes,
     * after the screen was stopped, restart the countdown.
     */
    private int resumeCount = 1;

    @Override
    protected void onStop() {
        super.onStop();

        isResume = false;
        // Removing the pending tick pauses the countdown; time keeps its value, so a later resume
        // continues from where it stopped.
        hander.removeMessages(TIME_DEC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        resumeCount++;
        // time is not reset here, so if it had already reached 0 the next tick gives -1, which
        // still passes the <= 0 check and navigates at once.
        if (resumeCount > 2) {
            hander.sendEmptyMessageDelayed(TIME_DEC, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResume = false;

        // Clearing every message and callback stops the countdown, the probe steps and the delayed
        // loginSuccess from running after the activity is destroyed.
        hander.removeCallbacksAndMessages(null);
    }

    private Handler hander = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_DEC:
                    // The check is <= 0 rather than == 0, so values already driven below zero also
                    // end the countdown.
                    time--;
                    //倒数完毕  加载引导页还是login
                    if (time <= 0) {
                        hander.removeMessages(TIME_DEC);
                        toNextActivity();
                    } else {
                        // Each tick schedules the next one a second later, so the countdown keeps
                        // going only while ticks are not removed.
                        sendEmptyMessageDelayed(TIME_DEC, 1000);
                    }
                    break;
                case 100:
                case 101:
                case 102:
                    // 100, 101 and 102 each pick a connector setting in checkConnectStatue before
                    // the link is opened.
                    checkConnectStatue(msg.what);
                    break;
                case 103:
                    //获取一次机器类型
                    CommandUtils.getInstance().checkMachineType();
                    break;
                case 104:
                    //没有连接上
                    ToastUtil.showToast(SplashActivity.this, getResources().getString(R.string.no_connect));
                    // After a failed probe the user picks the model by hand; the dialog cannot be
                    // dismissed without a choice.
                    selectDeviceModeDialog();
                    break;
            }
        }
    };

    private void toNextActivity() {
        // A stored IS_LOCATION_TIPS of 1 skips the location notice; any other value shows
        // RuleDialog first, and its confirm button goes on to gotoHome.
        if (PreferencesUtils.getInt(mContext, SpParam.IS_LOCATION_TIPS, 0) == 1) {
            checkedPermissions();
        } else {
            showLocationTipsDialog();

        }

    }

    private void checkedPermissions() {
        gotoHome();
    }

    /**
     * 位置权限提示框
     */
    public void showLocationTipsDialog() {
        RuleDialog dialog = new RuleDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        dialog.show();
        dialog.setDialogViewListener(new RuleDialog.DialogViewListener() {
            @Override
            public void onSureClick() {
                checkedPermissions();
            }
        });
    }

    public void connectSuccessToMain() {
        //这里就先获取一次机器型号 ，处理一次型号。
        String machineMode = CommandUtils.updateMachinettype();

        if (tvType != null) {
            tvType.setText(machineMode);
        }
        // Setting time to 1 shortens the countdown: the next tick, one second later, brings it to
        // 0 and calls toNextActivity, and a tick already pending can reach 0 sooner.
        time = 1;
        hander.sendEmptyMessageDelayed(TIME_DEC, 1000);
    }

    private void checkConnectStatue(int what) {
        // Defaults to a countdown tick, so on non-oqunbo builds the countdown starts one second
        // after the link is opened, from time's current value; on oqunbo builds message 103 asks
        // for the machine type instead.
        int what2 = TIME_DEC;
        switch (what) {
            case 101:
                // 101 and 100 both pick the oqunbo serial connector and differ only in the MINI
                // flag; 102 picks plain serial.
                PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_SERIAL);
                PreferencesUtils.putBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, true);
                break;
            case 100:
                PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_SERIAL);
                PreferencesUtils.putBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, false);

                break;
            case 102:
                PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_SERIAL);
                PreferencesUtils.putBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, false);

                break;
            default:
                break;
        }

        //是oqunbo串口 则去获取一次机器类型
        if (Consts.isOqunboSerial) {
            what2 = 103;
        }

        // The stream is opened with the settings just stored, and the next step is scheduled one
        // second later.
        CommandUtils.getInstance().initServiceStream();
        hander.sendEmptyMessageDelayed(what2, 1000);
    }

    private void selectDeviceModeDialog() {
        // Two fixed choices: index 0 is the 200 model and index 1 is MINI; both store the oqunbo
        // serial connector and differ only in the MINI flag.
        final String[] items = {this.getResources().getString(R.string.system_machine_model) + "200", this.getResources().getString(R.string.system_machine_model) + "MINI"};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(this.getResources().getString(R.string.model_select));

        // -1 means no item starts checked; picking one dismisses the dialog and goes straight to
        // connectSuccessToMain without another probe.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        switch (which) {
                            case 0:
                                PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_SERIAL);
                                PreferencesUtils.putBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, false);
                                break;
                            case 1:
                                PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_SERIAL);
                                PreferencesUtils.putBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, true);
                                break;
                        }
                        CommandUtils.getInstance().initServiceStream();
                        connectSuccessToMain();
                    }
                });
        final AlertDialog dialog = builder.create();
        // Neither back nor a tap outside closes it, so a model has to be chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code = event.getCode();
        // Event 56 carries the connection result as a String: a non-empty value means connected
        // and shortens the countdown.
        if (code == 56) {
            String Connect = (String) event.getData();
            if (!TextUtils.isEmpty(Connect)) {
                connectSuccessToMain();
            } else {

                // An empty result retries according to the stored setting: oqunbo with the MINI
                // flag set sends 102 (plain serial), oqunbo without it sends 101 (oqunbo MINI),
                // plain serial sends 104 (model dialog), and any other connector does nothing.
                // Starting from 100 that gives oqunbo, then oqunbo MINI, then plain serial, then
                // the dialog.
                Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);

                //没有连接上
                if (Consts.connectType == Consts.CONNETCT_SERIAL) {
                    hander.sendEmptyMessage(104);

                } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    if (PreferencesUtils.getBoolean(App.getInstance(), SpParam.ISCONNECTORMINI, false)) {
                        //is mini
                        hander.sendEmptyMessage(102);

                    } else {
                        //not mini
                        hander.sendEmptyMessage(101);
                    }
                }
            }
        }
    }


    /**
     * Click handling is not used on this screen.
     */
    @Override
    public void onClick(View v) {

    }
}
