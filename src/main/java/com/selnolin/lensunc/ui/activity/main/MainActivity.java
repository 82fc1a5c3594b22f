/*
 * Hosts the main screen's five bottom tabs and switches between them in one container: it hides
 * every created fragment, shows the chosen one and tints that tab. Tab clicks, sticky MainEvents
 * and toThridFragment all go through setTabSelection, using the shared index in Consts.Main_index.
 * Server requests load a sticker flag at creation, profile data on every resume and a promotion
 * window in initData. The promotion's start and end times decide, through mCountHandler, when a
 * countdown floating window appears. The update dialog in getUpdate can start an Aria APK
 * download. Its callbacks, routed through the generated listener proxy, update a progress
 * notification and install the file only if its package name and signatures match this app.
 */
package com.selnolin.lensunc.ui.activity.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.mob.MobSDK;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.ExerciseBean;
import com.selnolin.lensunc.bean.SystemSettingBean;
import com.selnolin.lensunc.bean.UpdateBean;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.bean.order.ChooseStoreBean;
import com.selnolin.lensunc.bean.set.WebBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.UpdateDialog;
import com.selnolin.lensunc.event.MainEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.ExerciseDetailActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.GuideActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.RegisterActivity;
import com.selnolin.lensunc.ui.activity.login.RegisterSuccessfulActivity;
import com.selnolin.lensunc.ui.activity.login.ResetPasswordActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensunc.ui.activity.order.NearByStoreActivity;
import com.selnolin.lensunc.ui.fragment.CartFragment;
import com.selnolin.lensunc.ui.fragment.DiyEditFragment;
import com.selnolin.lensunc.ui.fragment.GalleryFragmentOld;
import com.selnolin.lensunc.ui.fragment.HomeFragment;
import com.selnolin.lensunc.ui.fragment.MeFragment;
import com.selnolin.lensunc.ui.views.CountDownView;
import com.selnolin.lensunc.ui.views.NoticeDialog;
import com.selnolin.lensunc.utils.AndroidQUtils;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static String saveAppointTime = "";
    /**
     * Read in onResume: if it is still null after the store picker was opened from tab 3, the
     * editor tab is selected again.
     */
    public static ChooseStoreBean.DataBean.ListBean saveStoreBean;//保存上次选择的门店
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive;
     * getSystemSetting uses it as its listener context.
     */
    public static MainActivity mainActivity = null;
    /**
     * True for about 2000 ms after a first back press. It is static, so the flag is shared by
     * every instance.
     */
    private static Boolean isExit = false;
    private static final String TAG = "MainActivity";
    /**
     * Static flag read by setTabSelection: tabs 1, 2, 4 and 5 re-show the "float" window only
     * while it is true, and tab 3 always hides it.
     */
    public static boolean showFloatWindow = false;
    private FrameLayout flMainFragment;
    private RelativeLayout llFirst, llTwo, llThree, llFour, llMe;
    private ImageView ivFirst, ivTwo, ivThree, ivFour, ivMe;
    private TextView tvFirst, tvTwo, tvThree, tvFour, tvMe;
    private List<TextView> textViewList;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private HomeFragment homeFragment;
    private GalleryFragmentOld galleryFragmentOld;
    private DiyEditFragment customFragment;
    private CartFragment cartFragment;
    private MeFragment meFragment;
    private ExerciseBean mExerciseBean;
    private View floatView;
    private String id_2;
    private String imgName;
    private File file;
    private Notification mNotification;
    private RemoteViews mRemoteViews;
    private Intent intentBroadcast; //发送广播
    private NotificationManager mNotificationManager;
    private String s_version_name;
    private int s_version_code;
    private String s_link;
    private int s_qz_shengji = 1;//是否强制升级
    private UpdateDialog updateDialog;
    /**
     * Epoch milliseconds parsed from the promotion data in getExerciseInfo; both stay 0 until a
     * response with both times arrives.
     */
    private long startTime = 0,endTime=0;
    /**
     * Turns true the first time tab 3 sends a user to the store picker. From then on, tab 3 opens
     * the editor directly.
     */
    private boolean hasChooseStore=false;
    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that builds
     * the activity. Message 0 is the once-per-second poll that waits for the promotion to start.
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: if startTime is 3 s ahead, the message reposts itself about three times
            // before showFloat runs with the current clock.
            if (msg.what == 0) {
                long currentTime = System.currentTimeMillis();
                if (startTime <= currentTime) {//活动在进行
                    showFloat(currentTime);
                } else {
                    LogUtil.d("还未到活动开始时间,继续计时");
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };
    /**
     * Parses the promotion start and end strings in the device's default time zone. Text in any
     * other form throws a ParseException, which getExerciseInfo catches, leaving the float state
     * unchanged.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity for Aria download callbacks through the generated proxy. This
        // must happen before getUpdate starts a download, or progress never reaches the
        // notification.
        Aria.download(this).register();
        mainActivity = this;
        PreferencesUtils.putInt(mContext, SpParam.IS_FIRST, 1);
        MobSDK.submitPolicyGrantResult(true, null);
        getSystemSetting();
    }


    /**
     * Posts to SHOW_STICKER. When the code is "1", it stores the paster value under
     * IS_SHOW_STICKER. The progress indicator is hidden in onFinally, not in doWork, so it is also
     * hidden when the code is not "1".
     */
    public void getSystemSetting() {
        mRequest = NoHttp.createStringRequest(HttpIP.SHOW_STICKER, Consts.POST);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemSettingBean>(mainActivity, true, SystemSettingBean.class) {
            @Override
            public void doWork(SystemSettingBean response, String code) {
                if (TextUtils.equals("1", code)) {
                    PreferencesUtils.putString(MainActivity.this.mContext, "IS_SHOW_STICKER", response.getData().getPaster());
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                MainActivity.this.hideCustomProgress();
            }
        }, true, true);
    }

    private void getMyInfo() {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        // Runs on every onResume, so the cached profile values in preferences are refreshed each
        // time the user comes back to this screen.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(mContext, true, MyInfoBean.class) {
            @Override
            public void doWork(MyInfoBean response, String code) {
                // If getData() returns null, the first put throws, nothing is saved, and the catch
                // keeps the callback from crashing.
                try {
                    LogUtil.d(this.getClass().getSimpleName() + "2获取个人信息接口");
                    if (TextUtils.equals("1", code)) {
                        LogUtil.d("个人中心获取数据" + response);
                        //保存资源类型
                        PreferencesUtils.putString(MainActivity.this.mContext, SpParam.USER_RESOURCE, response.getData().getResource());
                        PreferencesUtils.putString(MainActivity.this.mContext, SpParam.USER_NAME, response.getData().getUser_name());
                        PreferencesUtils.putString(MainActivity.this.mContext, "country", response.getData().getCountry());
                        PreferencesUtils.putString(MainActivity.this.mContext, "city", response.getData().getCity());
                        PreferencesUtils.putString(MainActivity.this.mContext, "address", response.getData().getAddress());
                        PreferencesUtils.putString(MainActivity.this.mContext, "header", response.getData().getLogo());
                        // Only an is_reserve of 2 stores true; any other value, 1 included, stores
                        // false.
                        PreferencesUtils.putBoolean(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_BOOBLE", response.getData().getIs_reserve() == 2);
                        PreferencesUtils.putString(MyApp.getInstance().getApplicationContext(), "user_code", response.getData().getUser_code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Binds the tab views, then forces Consts.Main_index to 1 and shows Home before wiring the
     * click listeners. A newly created instance therefore opens on Home whatever index was stored
     * before.
     */
    @Override
    public void initView() {
        flMainFragment = findViewById(R.id.fl_main_fragment);
        llFirst = findViewById(R.id.ll_first);
        ivFirst = findViewById(R.id.iv_first);
        tvFirst = findViewById(R.id.tv_first);
        llTwo = findViewById(R.id.ll_two);
        ivTwo = findViewById(R.id.iv_two);
        tvTwo = findViewById(R.id.tv_two);
        llThree = findViewById(R.id.ll_three);
        ivThree = findViewById(R.id.iv_three);
        tvThree = findViewById(R.id.tv_three);
        llFour = findViewById(R.id.ll_four);
        ivFour = findViewById(R.id.iv_four);
        tvFour = findViewById(R.id.tv_four);
        llMe = findViewById(R.id.ll_me);
        ivMe = findViewById(R.id.iv_me);
        tvMe = findViewById(R.id.tv_me);
        LogUtil.e("当前IP:" + HttpIP.IP);
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        manager = getSupportFragmentManager();
        textViewList = new ArrayList<>();
        textViewList.add(tvFirst);
        textViewList.add(tvTwo);
        textViewList.add(tvThree);
        textViewList.add(tvFour);
        textViewList.add(tvMe);
        // Consts.Main_index is a shared static that onClick, toThridFragment and onResume also
        // read or write.
        Consts.Main_index =1;
        setTabSelection(Consts.Main_index,false,false);
        initListener();

    }

    /**
     * Sticky, so a MainEvent posted before this subscriber registers is still delivered when it
     * does. It runs on the main thread, where fragment transactions are allowed. Unlike onClick,
     * it leaves Consts.Main_index unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MainEvent event) {
        LogUtil.d("首页收到MainEvent" + event);
        setTabSelection(event.getIndex(), false, false);
    }


    @Override
    public void initData() {
        initSwipeBackLayout(false);
        requestPermissionLocation();
        getExerciseInfo();
    }


    @Override
    public void initListener() {
        llFirst.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llMe.setOnClickListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 6 * 1000);
    }


    /**
     * Maps the five tab containers to indices 1 to 5 and stores the index before switching. Any
     * other view that uses this listener throws IllegalStateException.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_first) {
            Consts.Main_index = 1;
            setTabSelection(Consts.Main_index, false, false);
        } else if (id == R.id.ll_two) {
            Consts.Main_index = 2;
            setTabSelection(Consts.Main_index, false, false);
        } else if (id == R.id.ll_three) {
            Consts.Main_index = 3;
            setTabSelection(Consts.Main_index, false, false);
        } else if (id == R.id.ll_four) {
            Consts.Main_index = 4;
            setTabSelection(Consts.Main_index, false, false);
        } else if (id == R.id.ll_me) {
            Consts.Main_index = 5;
            setTabSelection(Consts.Main_index, false, false);
        } else {
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * Every call opens a new transaction, hides the created fragments, restores all tab visuals,
     * then creates the chosen fragment lazily on first use and shows it. isDiyFrag is not read;
     * jumpFlag matters only for tab 3, where it is passed to DiyEditFragment.jump. An index
     * outside 1 to 5 matches no case, so the commit only hides fragments.
     */
    public void setTabSelection(int index, boolean isDiyFrag, boolean jumpFlag) {
        transaction = manager.beginTransaction();
        hideFragments(transaction, index);
        resetBtn();
        switch (index) {
            case 1:
                // The "float" tag is the one showFloat creates, so this only re-shows a window
                // built earlier while the promotion runs.
                if (showFloatWindow) {
                    EasyFloat.show("float");
                }
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main_fragment, homeFragment, "home");
                }
                transaction.show(homeFragment);
                ivFirst.setColorFilter(getResources().getColor(R.color.main));
                tvFirst.setTextColor(getResources().getColor(R.color.main));
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                break;
            case 2:
                if (showFloatWindow) {
                    EasyFloat.show("float");
                }
                if (galleryFragmentOld == null) {
                    galleryFragmentOld = new GalleryFragmentOld();
                    transaction.add(R.id.fl_main_fragment, galleryFragmentOld, "galleryOld");
                }
                transaction.show(galleryFragmentOld);
                ivTwo.setColorFilter(getResources().getColor(R.color.main));
                tvTwo.setTextColor(getResources().getColor(R.color.main));
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                break;
            case 3:
                // Wrapped in try/catch so that any exception from the float library cannot stop
                // the editor tab from switching.
                try {
                    EasyFloat.hide("float");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Users whose cached resource is "1", or who already went through the store picker
                // once, get the editor. Everyone else is sent to NearByStoreActivity, and this
                // transaction only hides fragments. Example: a user with resource "2" taps tab 3,
                // the picker opens and hasChooseStore becomes true; back in onResume, if
                // saveStoreBean is still null, tab 3 is selected again and now takes this branch.
                if (hasChooseStore || "1".equals(PreferencesUtils.getString(mContext, SpParam.USER_RESOURCE))) {
                    // scene is set only by toThridFragment and is cleared right after the jump, so
                    // a later plain tap on tab 3 does not repeat it.
                    if (!TextUtils.isEmpty(scene)) {
                        if (customFragment == null) {
                            customFragment = new DiyEditFragment();
                            transaction.add(R.id.fl_main_fragment, customFragment, "custom");
                        }
                        customFragment.jump(scene, id_2, imgName, category, 2, jumpFlag);
                        scene = null;
                    }
                    ivThree.setColorFilter(getResources().getColor(R.color.main));
                    tvThree.setTextColor(getResources().getColor(R.color.main));
                    boolean isShowGuide = PreferencesUtils.existKey("SHOW_GUIDE_IMAGE");
                    // The status bar is white when the SHOW_GUIDE_IMAGE key exists and transparent
                    // when it does not.
                    ImmersionBar.with(this).statusBarColor(isShowGuide ? R.color.white : R.color.transparent).init();
                    PreferencesUtils.existKey("SHOW_GUIDE_IMAGE");
                    if (customFragment == null) {
                        customFragment = new DiyEditFragment();
                        transaction.add(R.id.fl_main_fragment, customFragment, "custom");
                    }
                    transaction.show(customFragment);

                } else {
                    startActivity(new Intent(this, NearByStoreActivity.class).putExtra("tag", "main"));
                    hasChooseStore=true;
                }

                break;
            case 4:
                if (showFloatWindow) {
                    EasyFloat.show("float");
                }
                if (cartFragment == null) {
                    cartFragment = new CartFragment();
                    transaction.add(R.id.fl_main_fragment, cartFragment, "cart");
                }
                transaction.show(cartFragment);
                ivFour.setColorFilter(getResources().getColor(R.color.main));
                tvFour.setTextColor(getResources().getColor(R.color.main));
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                break;
            case 5:
                if (showFloatWindow) {
                    EasyFloat.show("float");
                }
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.fl_main_fragment, meFragment, "me");
                }
                transaction.show(meFragment);
                ivMe.setColorFilter(getResources().getColor(R.color.main));
                tvMe.setTextColor(getResources().getColor(R.color.main));
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the state is saved, for
        // example when a sticky event arrives late. Such a change may be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the editor and tints tab 3 using the transaction field left by the latest
     * setTabSelection. It hides no other fragment, does not reset the other tabs and does not
     * commit.
     */
    public void setTabDiy() {
        if (customFragment == null) {
            customFragment = new DiyEditFragment();
            transaction.add(R.id.fl_main_fragment, customFragment);
        }
        transaction.show(customFragment);
        ivThree.setColorFilter(getResources().getColor(R.color.main));
        tvThree.setTextColor(getResources().getColor(R.color.main));
    }

    /**
     * Requests type "4" content in the saved language, or "2" if none is saved. A NoticeDialog
     * appears only when the code is "1", the content is non-empty and the status is "1".
     */
    public void getNotice() {
        mRequest = NoHttp.createStringRequest(HttpIP.Html, Consts.POST);
        mRequest.add("type", "4");
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<WebBean>(this, true, WebBean.class) {
            @Override
            public void doWork(WebBean response, String code) {
                if (TextUtils.equals("1", code)) {
                    WebBean.DataBean dataBean = response.getData();
                    LogUtil.d("获取公告" + response);
                    if (!TextUtils.isEmpty(dataBean.getContent()) && "1".equals(response.getData().getStatus())) {
                        NoticeDialog noticeDialog = new NoticeDialog(MainActivity.this.mContext, dataBean.getContent());
                        noticeDialog.show();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * 判断是否需要显示运营活动
     */
    public void getExerciseInfo() {
        // Three outcomes once both times parse. If the promotion has ended, the float is hidden.
        // If it has not started, the float is hidden and the one-second poll begins. If it is
        // running, showFloat is called now. Example: start 10:00:00, end 12:00:00, now 11:00:00
        // gives the third case with a one-hour countdown.
        mRequest = NoHttp.createStringRequest(HttpIP.EXERCISE_INFO, Consts.POST);
        mRequest.add("lang_type", PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        LogUtil.d("获取活动传参数lang_type=" + PreferencesUtils.getString(MyApp.getInstance().getApplicationContext(), SpParam.LANGUAGE, "2"));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ExerciseBean>(this, true, ExerciseBean.class) {
            @Override
            public void doWork(ExerciseBean exerciseBean, String code) {
                if (TextUtils.equals("1", code)) {
                    LogUtil.d("获取活动" + exerciseBean);
                    mExerciseBean = exerciseBean;
                    // Also stored on MyApp, so code outside this activity can read the latest
                    // promotion.
                    MyApp.exerciseBean = exerciseBean;
                    String startTimeStr = exerciseBean.getData().getStart_time();
                    String endTimeStr = exerciseBean.getData().getEnd_time();
                    // If either time is empty, nothing changes: startTime, endTime and any visible
                    // float keep their earlier state.
                    if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
                        try {
                            startTime = sdf.parse(startTimeStr).getTime();
                            endTime = sdf.parse(endTimeStr).getTime();
                            long currentTime = System.currentTimeMillis();
                            LogUtil.d("判断活动," +
                                    "startTime=" + startTime +
                                    ",endTime=" + endTime +
                                    ",currentTime=" + currentTime +
                                    ",endTime <= currentTime=" + (endTime <= currentTime) +
                                    ",startTime > currentTime=" + (startTime > currentTime)
                            );
                            if (endTime <= currentTime) {//活动已经结束
                                // showFloatWindow is cleared only when the float is currently
                                // visible; otherwise its old value stays.
                                if (EasyFloat.isShow("float")) {
                                    showFloatWindow = false;
                                    EasyFloat.hide("float");
                                }
                                return;
                            } else if (startTime > currentTime) {//活动还不开始,计时
                                if (EasyFloat.isShow("float")) {
                                    EasyFloat.hide("float");
                                    showFloatWindow = false;
                                }
                                // Posts one message only; handleMessage reposts it until startTime
                                // has passed.
                                mCountHandler.sendEmptyMessageDelayed(0, 1000);
                            } else {//活动已经开始
                                showFloat(currentTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                LogUtil.d("获取活动" + jb);
            }
        }, true, false);
    }

    /**
     * Sets the flag that setTabSelection reads and builds the "float" window. Its layout callback
     * stores floatView, seeds the countdown from endTime minus the given time and wires a click
     * that opens the promotion detail only when there is content. When the countdown finishes, the
     * window hides itself. FOREGROUND shows it only while the app is in front. The filter keeps it
     * off the login, guide, register, splash and reset-password screens. It starts on the left
     * edge, 50 dp down, and snaps to the left after a drag.
     */
    public void showFloat(long currentTime) {
        showFloatWindow = true;
        EasyFloat.with(this)
                .setTag("float")
                .setLayout(R.layout.float_layout, view -> {
                    floatView = view;
                    getDatePoor(endTime, currentTime);
                    CountDownView countDownView = floatView.findViewById(R.id.count_down_view);

                    //悬浮窗点击事件
                    floatView.setOnClickListener(v -> {
                        if (TextUtils.isEmpty(mExerciseBean.getData().getContent()))
                            return;
                        Intent intent = new Intent(mContext, ExerciseDetailActivity.class);
                        intent.putExtra("bean", mExerciseBean.getData());
                        startActivity(intent);
                    });
                    //倒计时结束回调
                    countDownView.setCountDownListener(() -> {
                        showFloatWindow = false;
                        EasyFloat.hide("float");
                    });
                    TextView textView = floatView.findViewById(R.id.float_title);
                    textView.setText(mExerciseBean.getData().getTitle());
                    // A promotion with no content shows no title and ignores clicks, but the
                    // countdown still shows.
                    textView.setVisibility(TextUtils.isEmpty(mExerciseBean.getData().getContent()) ? View.GONE : View.VISIBLE);

                })
                .setShowPattern(ShowPattern.FOREGROUND)
                .setGravity(Gravity.LEFT, 0, WUtils.dp2px(mContext, 50))
                .setFilter(LoginActivity.class, GuideActivity.class, RegisterActivity.class, RegisterSuccessfulActivity.class,
                        SplashActivity.class, ResetPasswordActivity.class)
                .setSidePattern(SidePattern.RESULT_LEFT)
                .show();
    }

    /**
     * Splits the gap into whole days, hours, minutes and seconds with integer division,
     * subtracting the larger units each time. Example: 93,784,000 ms gives day 1, hour 26 − 24 =
     * 2, min 1563 − 1440 − 120 = 3, sec 93784 − 86400 − 7200 − 180 = 4. It reads floatView, so it
     * can run only after the showFloat layout callback has set it.
     */
    public void getDatePoor(long endDate, long nowDate) {
        long diff = endDate - nowDate;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        LogUtil.d("计算活动时间差--endDate=" + endDate + ",nowDate=" + nowDate + ",day=" + day + ",hour=" + hour + ",min=" + min + ",sec" + sec + ",diff=" + diff);
        CountDownView countDownView = floatView.findViewById(R.id.count_down_view);
        countDownView.setStopTime(day, hour, min, sec);
    }

    /**
     * Compares the server's Android version number, parsed as a long, with the local version code.
     * An empty value returns early. Example: local 12 and server "15" open the dialog; local 15
     * and server "15" only log. The dialog's third argument is false when force_andriod is "1" and
     * true otherwise.
     */
    private void getUpdate() {
        mRequest = NoHttp.createStringRequest(HttpIP.UPDATE, Consts.POST);
        mRequest.add("lang_type", PreferencesUtils.getString(mContext, SpParam.LANGUAGE));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UpdateBean>(this, true, UpdateBean.class) {
            @Override
            public void doWork(UpdateBean response, String code) {
                if (TextUtils.equals("1", code)) {
                    LogUtil.d("版本更新:" + response);
                    UpdateBean.DataBean dataBean = response.getData();
                    String serverNumber = dataBean.getVersion_number_andriod();
                    long localNumber = WUtils.getAppVersionCode();
                    if (TextUtils.isEmpty(serverNumber)) return;
                    if (localNumber >= Long.parseLong(serverNumber)) {
                        LogUtil.d("已是最新版本");
                    } else {
                        LogUtil.d("比较是否需要更新,serverNumber=" + serverNumber + ",localNumber=" + localNumber);
                        Consts.DownLoadUrl = dataBean.getVersion_url();
                        AndroidQUtils.judgeIsQ();
                        updateDialog = new UpdateDialog(MainActivity.this.mContext, dataBean.getVersion_number_andriod(), "1".equals(dataBean.getForce_andriod()) ? false : true, () -> {
                            // RxPermissions.request emits one Boolean that is true only when both
                            // storage permissions are granted.
                            new RxPermissions(MainActivity.this.mContext).request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // The dialog closes before either branch, so it goes
                                            // away whether or not permission was granted.
                                            updateDialog.dismiss();
                                            if (aBoolean) {
                                                WUtils.checkLocalFilePath(Consts.DOWNLOAD_APK);
                                                // The returned task id is kept in Consts.DownLoadID.
                                                // The notification id and the onTaskRunning check
                                                // both use it. The file name carries the local
                                                // version code, not the server's.
                                                Consts.DownLoadID = Aria.download(MainActivity.this.mContext)
                                                        .load(Consts.DownLoadUrl)//下载地址
                                                        .setFilePath(Consts.DOWNLOAD_APK + "lensunC" + WUtils.getAppVersionCode() + ".apk")//保存路径
                                                        .ignoreFilePathOccupy()//忽略路径占用
                                                        .create();
                                            } else {
                                                // Without storage permission, the URL is handed to
                                                // WUtils.downloadForWebView instead of Aria.
                                                WUtils.downloadForWebView(MainActivity.this.mContext, dataBean.getVersion_url());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        });
                        updateDialog.show();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Sends a GET on a separate NoHttp queue and records the outcome under "http_vpn_open": 1 on
     * success and 0 on failure. Exceptions raised while building or queueing the request are only
     * logged.
     */
    private void httpCheckVpn() {
        try {
            mRequest = NoHttp.createStringRequest("", Consts.GET);
            NoHttp.newRequestQueue().add(0, mRequest, new SimpleResponseListener<String>() {
                /**
                 * The request succeed.
                 */
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "httpCheckVpn---onSucceed: " + response.get());
                    PreferencesUtils.putInt(MainActivity.this.mContext, "http_vpn_open", 1);
                }

                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Log.e(TAG, "httpCheckVpn---onFailed: " + exception.getMessage());
                    PreferencesUtils.putInt(MainActivity.this.mContext, "http_vpn_open", 0);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "httpCheckVpn---Exception: " + e.getMessage());
        }
    }

    /**
     * Puts every tab back to its plain icon, no tint and a white label. setTabSelection calls this
     * before tinting the chosen tab, so this order is what leaves exactly one tab highlighted.
     */
    private void resetBtn() {
        ivFirst.setImageResource(R.mipmap.home_w);
        ivTwo.setImageResource(R.mipmap.gallery_w);
        ivThree.setImageResource(R.mipmap.custom_w);
        ivFour.setImageResource(R.mipmap.cart_w);
        ivMe.setImageResource(R.mipmap.me_w);

        ivFirst.clearColorFilter();
        ivTwo.clearColorFilter();
        ivThree.clearColorFilter();
        ivFour.clearColorFilter();
        ivMe.clearColorFilter();

        tvFirst.setTextColor(getResources().getColor(R.color.white));
        tvTwo.setTextColor(getResources().getColor(R.color.white));
        tvThree.setTextColor(getResources().getColor(R.color.white));
        tvFour.setTextColor(getResources().getColor(R.color.white));
        tvMe.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides every fragment that exists. For ids 6 and 7 the editor fragment stays visible;
     * setTabSelection has no case for those ids, so the editor stays on screen with no tab
     * highlighted.
     */
    private void hideFragments(FragmentTransaction transaction, int id) {
        if (homeFragment != null) transaction.hide(homeFragment);
        if (galleryFragmentOld != null) transaction.hide(galleryFragmentOld);
        if (id != 7 && id != 6) {
            if (customFragment != null) {
                transaction.hide(customFragment);
            }
        }
        if (cartFragment != null) transaction.hide(cartFragment);
        if (meFragment != null) transaction.hide(meFragment);
    }

    /**
     * Refreshes the profile on every resume. The tab-3 check reopens the editor after a return
     * from the store picker that was launched from tab 3.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyInfo();
        if (saveStoreBean == null && hasChooseStore && Consts.Main_index == 3) {
            setTabSelection(3, false, false);
        }
    }

    /**
     * Removing the pending poll messages stops handleMessage from calling showFloat after the
     * activity is gone. removeCallbacksAndMessages(null) clears anything else queued on this
     * handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountHandler.removeMessages(0);
        mCountHandler.removeMessages(1);
        mCountHandler.removeCallbacksAndMessages(null);
        mainActivity = null;
    }

    /**
     * Back is sent to exitBy2Click instead of super.onKeyDown, and every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                break;
        }
        return false;
    }

    /**
     * The first press shows a toast and starts a Timer that clears isExit after 2000 ms on the
     * timer's own thread, then cancels itself. A second press within that window removes every
     * activity through ActivityStack.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast(getResources().getString(R.string.press_again));
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            ActivityStack.getScreenManager().removeAllActivity();
        }
    }

    public String getCategory() {
        return this.category;
    }

    private String scene;
    /**
     * Frame category chosen for the editor; toThridFragment sets it and getCategory returns it.
     */
    public String category = "";//选中的镜框的分类

    /**
     * Saves the editor arguments and selects tab 3, passing reset as jumpFlag. If the store picker
     * branch is taken instead, scene stays set. The next tab-3 selection that reaches the editor,
     * such as the one in onResume, then performs the jump.
     */
    public void toThridFragment(String _scene, String _id_2, String imgName, String category, boolean reset) {
        Consts.Main_index = 3;
        this.scene = _scene;
        this.id_2 = _id_2;
        this.imgName = imgName;
        this.category = category;
        this.setTabSelection(Consts.Main_index, false, reset);
    }


    // ################## 版本更新 ################## //


    private void initAllSize(DownloadTask task) {
        String allSize = WUtils.formatFileSize(task.getCurrentProgress())
                + "/" + WUtils.formatFileSize(task.getEntity().getFileSize());
        if (mRemoteViews != null) {
            mRemoteViews.setTextViewText(R.id.textSize, allSize);
        }
    }

    /**
     * Builds the RemoteViews, channel "1" at low importance and the notification on first use
     * only; later calls just post it again. Later progress updates change the same RemoteViews and
     * notify again. Math.toIntExact throws ArithmeticException if DownLoadID does not fit in an
     * int.
     */
    private void initNotifySet() {
        if (null == mRemoteViews) {
            // 远程通知
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notifi_update);
            // 设置最大进度
            mRemoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
            mRemoteViews.setTextViewText(R.id.textSpeed, 0 + "%");
            mRemoteViews.setTextViewText(R.id.textSize, "");
        }
        if (null == mNotificationManager) {
            // 获取系统服务来初始化对象
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("1", "Channel1", importance);
            channel.enableLights(false);//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            channel.setLightColor(Color.RED); //设置通知灯颜色
            channel.setShowBadge(true);//设置是否应在此渠道的通知圆点中显示特殊图标
            channel.enableVibration(false);//设置是否应振动
            mNotificationManager.createNotificationChannel(channel);
            mNotification = new NotificationCompat.Builder(this, "1").setContent(mRemoteViews)
                    .setTicker("")
                    .setSmallIcon(R.mipmap.applogo).build();
        }
        mNotificationManager.notify(Math.toIntExact(Consts.DownLoadID), mNotification);
    }

    public void onTaskCancel(DownloadTask task) {
        LogUtil.d("下载任务onTaskCancel进行中");
    }

    /**
     * The raw byte count written first is replaced at once by initAllSize's formatted text
     * whenever the RemoteViews exist.
     */
    public void onPre(DownloadTask task) {
        LogUtil.d("下载任务onPre进行中");
        if (task != null) {
            if (mRemoteViews != null) {
                mRemoteViews.setTextViewText(R.id.textSize, task.getEntity().getFileSize() + "");
            }
            initAllSize(task);
        }
    }

    /**
     * On the first download, the RemoteViews are still null here, so the size text stays empty.
     * The notification is built only by the initNotifySet call at the end.
     */
    public void onTaskStart(DownloadTask task) {
        LogUtil.d("下载任务onTaskStart进行中");
        if (task != null) {
            if (mRemoteViews != null) {
                mRemoteViews.setTextViewText(R.id.textSize, task.getEntity().getFileSize() + "");
            }
            initAllSize(task);
        }
        initNotifySet();
    }

    public void onTaskPre(DownloadTask task) {
        LogUtil.d("下载任务onTaskPre进行中");

    }

    /**
     * Only the update download moves the notification: the URL must be set, DownLoadID must differ
     * from the 513L that onTaskComplete resets it to, and the task key must equal the stored URL.
     * At 100 percent the notification is posted once more and then cancelled.
     */
    public void onTaskRunning(DownloadTask task) {
        LogUtil.d("下载任务onTaskRunning进行中");
        if (!TextUtils.isEmpty(Consts.DownLoadUrl)) {
            if (Consts.DownLoadID != 513L && task.getKey().equals(Consts.DownLoadUrl)) {
                if (Consts.DownLoadID != 513L && task.getKey().equals(Consts.DownLoadUrl)) {
                    initAllSize(task);
                    if (mRemoteViews != null) {
                        mRemoteViews.setProgressBar(R.id.progressBar, 100, task.getPercent(), false);
                        mRemoteViews.setTextViewText(R.id.textSpeed, "已下载" + task.getPercent() + "%");
                    }
                    if (mNotificationManager != null) {
                        mNotificationManager.notify((int) Consts.DownLoadID, mNotification);
                        if (task.getPercent() == 100) {
                            mNotificationManager.cancel((int) Consts.DownLoadID);
                        }
                    }
                }
            }
        }
    }

    public void onWait(DownloadTask task) {
        LogUtil.d("下载任务onWait进行中");
        if (task != null && mRemoteViews != null) {
            mRemoteViews.setTextViewText(R.id.textSize, task.getEntity().getFileSize() + "");
        }
    }

    public void onTaskResume(DownloadTask task) {
        LogUtil.d("下载任务onTaskResume进行中");
    }


    public void onTaskStop(DownloadTask task) {
        LogUtil.d("下载任务onTaskStop进行中");
    }

    /**
     * Shows a toast only; the progress notification and Consts.DownLoadUrl are left as they are.
     */
    public void onTaskFail(DownloadTask task) {
        LogUtil.d("下载任务onTaskFail进行中");
        showToast(getString(R.string.failure));
    }

    /**
     * Cancels the notification and resets the URL and id. Later onTaskRunning calls for this task
     * then fail the check and are ignored. The APK is installed only if isSameSignedPackage
     * accepts it; otherwise a failure toast is shown.
     */
    public void onTaskComplete(DownloadTask task) {
        LogUtil.d("下载任务onTaskComplete进行中");
        mNotificationManager.cancel((int) Consts.DownLoadID);
        Consts.DownLoadUrl = "";
        Consts.DownLoadID = 513L;
        if (!isSameSignedPackage(task.getFilePath())) {
            showToast(getString(R.string.failure));
            return;
        }
        WUtils.installApk(mContext, task.getFilePath());
    }

    /**
     * Returns true only when the archive can be read, its package name equals this app's, it has
     * at least one signature, and its signature array equals the installed one element by element
     * in order. Any exception returns false.
     */
    private boolean isSameSignedPackage(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && own.signatures != null
                    && Arrays.equals(archive.signatures, own.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void requestPermissionLocation(){

    }
}
