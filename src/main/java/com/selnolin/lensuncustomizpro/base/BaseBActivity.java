/*
 * Base activity for the app's screens. In onCreate it installs a shared layout that holds a root
 * container and a bottom tab bar, and each subclass layout passed to setContentView is added into
 * that container before the subclass's initView and initData run. It registers with ActivityStack
 * and EventBus in onCreate and removes both in onDestroy. The isResume flag is set in onResume and
 * cleared in onPause, onStop and onDestroy, and it decides whether events such as token expiry or
 * the UV connect-fail tutorial are handled by this instance. Tab clicks only write
 * Consts.Main_index and post an update event, and the navigation helpers send intents through a
 * notification instead when Consts.ISBACKPROCESS is set.
 */
package com.selnolin.lensuncustomizpro.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.UVConnectFailInfoBean;
import com.selnolin.lensuncustomizpro.bean.UpdateBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.UVConnectFailTutorialDialog;
import com.selnolin.lensuncustomizpro.dialog.UpdateDialog;
import com.selnolin.lensuncustomizpro.interf.OnUvImagePreviewListener;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.CustomProgress;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.RegisterActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.WriteMachineIDActivity;
import com.selnolin.lensuncustomizpro.ui.activity.zlog.LogPreviewActivity;
import com.selnolin.lensuncustomizpro.ui.fragment.ShellDiyFragment;
import com.selnolin.lensuncustomizpro.ui.layoututils.PrintUVOilDoubleSettingDialog;
import com.selnolin.lensuncustomizpro.ui.layoututils.SmallProductDialog;
import com.selnolin.lensuncustomizpro.ui.views.countdown.CountdownView;
import com.selnolin.lensuncustomizpro.ui.views.floatingview.FloatingView;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.LanguageHelper;
import com.selnolin.lensuncustomizpro.utils.NotificationUtils;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.wifi.ui.WifiActivity;
import com.yanzhenjie.nohttp.rest.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Describe: baseactivity 公共方法管理类，自定义ToolBar
 */
public abstract class BaseBActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Assigned to this in onCreate before initSystemBar, which reads it; the progress and update
     * dialog helpers check it for null or finishing before use.
     */
    public Activity mContext;
    /**
     * The ink dialog's view is added here once, on its first display.
     */
    public FrameLayout flInkBaseDialogLayout;//PrintUVOilDoubleSettingDialog弹框容器
    public FrameLayout flPreviewLayout;
    /**
     * Holds the SmallProductDialog view, and is brought to the front each time that dialog is
     * shown.
     */
    public FrameLayout flSmallProductDialogLayout;
    public SmallProductDialog smallProductDialog;
    /**
     * Holds the most recent request built by httpAppUpdateData, so onDestroy can cancel it.
     */
    public Request<String> mRequest;   //http  访问
    /**
     * Fetched lazily in hideSoftKeyBoard and reset to null after each successful hide, so the next
     * call fetches it again.
     */
    public InputMethodManager imm;     //软键盘
    /**
     * Created on the first showCustomProgress call and set back to null by hideCustomProgress, so
     * the next show builds a new dialog.
     */
    public CustomProgress dialog;      //自定义加载圈
    //底部导航布局
    public LinearLayout llBottom;
    //唯一页面View 自定义布局
    private LinearLayout rootLayout;
    //自定义吐丝
    private Toast toast;
    //多语言
    protected LanguageHelper languageHelper;
    //软件更新 - 弹框
    private UpdateDialog updateDialog;
    /**
     * These update fields are filled from the version response in httpAppUpdateData and read by
     * updateDialog when it builds the UpdateDialog.
     */
    private int upgrade_setting;// 升级类型
    private int s_version_code; //服务器版本号
    private String s_version_name;//版本名称
    private String s_link;//链接地址
    /**
     * Force flag passed to UpdateDialog; it is reset to 0 in the simplified build whatever the
     * server sends.
     */
    private int s_qz_shengji = 0;//是否强制升级
    /**
     * A value of 1 allows the update dialog; httpAppUpdateData sets it to 1 whenever the check was
     * requested with isShow true.
     */
    private int isAlert;//是否提示升级 1是
    /**
     * Time of the last token-expiry logout handled by this instance; a later event within 3000 ms
     * of it is ignored.
     */
    private long preTime = 0L;
    private UVConnectFailTutorialDialog uvConnectFailTutorialDialog;
    /**
     * Created lazily by showPrintUVOilDoubleSetting_L7OOutImageDialog; its view is added to
     * flInkBaseDialogLayout only on creation.
     */
    PrintUVOilDoubleSettingDialog printUVOilDoubleSettingDialog;
    /**
     * The bottom tab items. A click on first, two, three, four, diy or UV setting writes 1, 2, 3,
     * 4, 5 or 6 into Consts.Main_index.
     */
    private LinearLayout llFirst;
    private LinearLayout llThree;
    private LinearLayout llFour;
    private LinearLayout llTwo;
    private LinearLayout llUvSetting;
    private LinearLayout llDiy;
    private ImageView ivFirst;
    private ImageView ivThree;
    private ImageView ivTwo;
    private ImageView ivFour;
    private ImageView ivDiy;
    private ImageView ivUvSetting;
    private TextView tvFirst;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvDiy;
    private TextView tvTwo;
    private TextView tvUvSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connector type is read from preferences here and again on every onResume, so a
        // change made on another screen is picked up on return.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        // Registration on the stack lets popAllActivitys on token expiry close this screen;
        // onDestroy removes it again.
        ActivityStack.getScreenManager().pushActivity(this);
        // The base layout goes in through super so this class's overrides are bypassed. It must
        // come before initBaseView finds its views, and before any subclass call, because the
        // override returns early while rootLayout is null.
        super.setContentView(R.layout.activity_base_b);
        mContext = this;
        // Placed after mContext is assigned because initSystemBar reads the requested orientation
        // from mContext.
        initSystemBar();
        initBaseView();
        // Needed for onEventMessageMain to receive events; onDestroy unregisters, so the two calls
        // stay paired for each instance.
        EventBus.getDefault().register(this);
        initSwipeBackLayout(true);
        //全局悬浮窗口
        FloatingView.get().add();
        CommonUtil.updateLocaleLanguage(this);

        // The failed command queue is checked on creation of every screen except MainBActivity.
        if (!this.getClass().equals(MainBActivity.class)) {
            CommandUtils.getInstance().checkFailQueue();
        }
    }

    /**
     * The log preview button shows when HTTP logging is on or isJustShow is true, and it opens
     * LogPreviewActivity. onResume calls this with false, so by default it follows
     * Consts.ISOPENHTTPLOG.
     */
    public void iniLogPreviewActivity(boolean isJustShow) {
        FrameLayout fl_log_preview = findViewById(R.id.fl_log_preview);
        if (!Consts.ISOPENHTTPLOG && !isJustShow) {
            fl_log_preview.setVisibility(View.GONE);
        } else {
            fl_log_preview.setVisibility(View.VISIBLE);
            if (fl_log_preview != null) {
                fl_log_preview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开日志预览页面
                        startActivity(LogPreviewActivity.class);
                    }
                });
            }
        }

    }

    /**
     * 左划右划退出 手势
     *
     * @param explain true :打开 滑动退出页面
     */
    public void initSwipeBackLayout(boolean explain) {
        // The edge flags value 11 and the edge size 20 go to SwipeBackLayout as they are; explain
        // only switches the gesture on or off.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(11);
        swipeBackLayout.setEnableGesture(explain);
        swipeBackLayout.setEdgeSize(20);
    }

    /**
     * 隐藏底部虚拟按键
     */
    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars with sticky immersive mode, so a swipe shows the
        // bars only for a moment and the layout keeps its stable size.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 设置黑色字体和图标状态栏
     */
    public void setImmersionBarWhite() {

        // Gives a white status bar with dark text and icons through ImmersionBar, for screens with
        // light backgrounds.
        ImmersionBar.with(mContext)
                .statusBarDarkFont(true)//修改状态栏字体颜色
                .statusBarColor(R.color.white)//修改状态栏背景颜色
                .init();

    }

    /**
     * 初始化公共布局及底部导航
     */
    private void initBaseView() {
        // These ids must exist in R.layout.activity_base_b, which onCreate installs before this
        // runs.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        ivFirst = (ImageView) findViewById(R.id.iv_first);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvThree = (TextView) findViewById(R.id.tv_three);
        //裁切功能按钮
        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);
        //工具按钮
        llFour = (LinearLayout) findViewById(R.id.ll_four);
        ivFour = (ImageView) findViewById(R.id.iv_four);
        tvFour = (TextView) findViewById(R.id.tv_four);
        //趣味定制按钮（狗壳）
        llDiy = (LinearLayout) findViewById(R.id.ll_diy);
        ivDiy = (ImageView) findViewById(R.id.iv_diy);
        tvDiy = (TextView) findViewById(R.id.tv_diy);
        //UV显示
        llUvSetting = (LinearLayout) findViewById(R.id.ll_uv_setting);
        ivUvSetting = (ImageView) findViewById(R.id.iv_uv_setting);
        tvUvSetting = (TextView) findViewById(R.id.tv_uv_setting);
        //PrintUVOilDoubleSettingDialog弹框容器
        flInkBaseDialogLayout = (FrameLayout) findViewById(R.id.flInkBaseDialogLayout);
        flPreviewLayout = (FrameLayout) findViewById(R.id.fl_preview_layout);
        //小程序弹框
        flSmallProductDialogLayout = (FrameLayout) findViewById(R.id.smallProductDialogLayout);
        //是否简化版本
        if (Consts.ISSIMPLE) {
            //简化版本串口部分没有该按钮
            if (Consts.isSerial) {
                // In the simplified serial build the default tab is 3, and the first, diy and UV
                // tabs are hidden.
                Consts.Main_index = 3;//默认
                llFirst.setVisibility(View.GONE);//新模板
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
            } else {
                //简化版默认显示界面2
                Consts.Main_index = 2;//默认
                // In the simplified non-serial build the default tab is 2, and the connector
                // preference is set to the Oqunbo Bluetooth type.
                llFirst.setVisibility(View.GONE);//新模板
                llThree.setVisibility(View.VISIBLE);
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
                SpUtils.putData(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
            }

        } else {
            if (Consts.isSerial) {//串口部分没有该按钮
                llFirst.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                //趣味定制、UV信息不显示
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
            } else {
                // In the full build the first and third tabs are shown, and non-serial also shows
                // diy and stores the Oqunbo Bluetooth connector.
                llFirst.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                //显示趣味定制
                llDiy.setVisibility(View.VISIBLE);
                SpUtils.putData(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
            }
        }
        // This runs after the branches above and overrides them: serial hides UV, and non-serial
        // hides tab three. For example, in the full non-serial build llThree is set visible above
        // and then hidden here.
        if (Consts.isSerial) {//串口部分没有该按钮
            //UV信息不显示
            llUvSetting.setVisibility(View.GONE);
        } else {
            llThree.setVisibility(View.GONE);
        }
        //UV改版Demo
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            // UV test mode overrides every earlier choice, showing only the two, diy and four tabs
            // with tab 2 as the default.
            llFirst.setVisibility(View.GONE);
            llThree.setVisibility(View.GONE);
            llUvSetting.setVisibility(View.GONE);
            llTwo.setVisibility(View.VISIBLE);
            llDiy.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            Consts.Main_index = 2;
        }
        // The event carries no data, so any subscriber that switches tabs has to read
        // Consts.Main_index, which is written before the post.
        llFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 1;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));
            }
        });


        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 2;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));
            }
        });

        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 3;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));
            }
        });
        llFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 4;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));

            }
        });
        llDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 5;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));
            }
        });
        llUvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Consts.Main_index = 6;
                EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_MAIN_TAB));
            }
        });

        // A tap on empty space in the root container hides the soft keyboard when isSoftShowing
        // reports it open.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSoftShowing()) {  //判断是否显示
                    hideSoftKeyBoard(); //隐藏键盘
                }
            }
        });
    }

    /**
     * 显示控制页面
     */
    public void showControlLayout() {
        // Shows or hides the whole bottom tab bar, unlike the cutting helpers below, which change
        // only tab two.
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏控制页面
     */
    public void hideControlLayout() {
        llBottom.setVisibility(View.GONE);
    }

    /**
     * 显示裁切部分相关页面
     */
    public void showCuttingLayout() {
        // Changes only tab two and leaves Main_index untouched, so a hidden tab can still be the
        // selected one.
        llTwo.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏裁切部分相关页面
     */
    public void hideCuttingLayout() {
        llTwo.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's own root layout params;
        // setContentView(View) replaces them with MATCH_PARENT on both axes.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        //容器为空
        if (rootLayout == null) {
            // rootLayout is null until initBaseView runs, so a content view set before that is
            // silently dropped and initView and initData are not called.
            return;
        }
        rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView and initData run after the view is attached, so subclasses can find their
        // views, and they run again on every setContentView call.
        initView();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only non-serial builds wrap the context with the saved language. Without a saved value
        // the locale defaults to "en", while serial builds keep the system context unchanged.
        if (!Consts.isSerial) {
            languageHelper = new LanguageHelper(newBase);
            String languageAB = PreferencesUtils.getString(newBase, SpParam.LANGUAGEAB, "en");
            super.attachBaseContext(languageHelper.updateBaseContextLocale(newBase, languageAB));
        } else {
            super.attachBaseContext(newBase);
        }

    }

    /**
     * 获得所有传递过来的 bundle 数据
     *
     * @return
     */
    public Bundle getBundle() {
        // Returns null when the intent has no extras, so callers must check before reading values.
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras();
        }
        return null;
    }


    /**
     * 接收公用的 Event 信息
     *
     * @param
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageMain(Event<?> event) {
        switch (event.getCode()) {
            case EventCode.EVENT_TOKEN_INVALID://登录过期，退出到登录页
                // Every registered activity gets this event. The isResume check leaves it to the
                // foreground one, and the 3000 ms window drops repeats: with events at t=0 and
                // t=1500 ms, only the first logs out.
                final long nowTimeStamp = System.currentTimeMillis();
                if (isResume) {
                    if (nowTimeStamp - preTime > 3000) {
                        preTime = nowTimeStamp;
                        PreferencesUtils.putString(mContext, "token", "");
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);//记录是否已登陆1是，0否
                        PreferencesUtils.putString(mContext, SpParam.USER_ID, "");//UserID
                        // All stacked activities are finished before LoginActivity starts, so Back
                        // cannot return to a logged-out screen.
                        ActivityStack.getScreenManager().popAllActivitys();
                        startActivity(LoginActivity.class);
                        ToastUtil.showToast(App.getInstance(), getResources().getString(R.string.cut_account_expired));//登录过期，请重新登录
                    }
                }
                break;
            case EventCode.EVENT_CHECK_ACTIVITY://活动时间内显示倒计时悬浮窗，否则移除
                // The activity window covers START_TIME up to but not including END_TIME, and
                // ACTIVITY_STATUES must be 1. For example, an end one hour away passes 3,600,000
                // ms to the countdown. If parsing fails, the stack trace is printed and the
                // floating view is left as it was.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date startTime = sdf.parse(Consts.START_TIME);
                    Date endTime = sdf.parse(Consts.END_TIME);
                    long cuerrentTime = System.currentTimeMillis();
                    if (cuerrentTime >= startTime.getTime() && cuerrentTime < endTime.getTime()
                            && Consts.ACTIVITY_STATUES == 1) {
                        FloatingView.get().attach(mContext);
                        long minuends = (endTime.getTime() - cuerrentTime);
                        FloatingView.get().updateTimes(minuends);
                    } else {
                        FloatingView.get().detach(mContext);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case EventCode.EVENT_UV_PRINT_L7_DOUBLE://当前页面显示喷墨确认弹框
                // Only the activity that App reports as current, matched by class name, opens the
                // ink confirm dialog.
                if (App.getCurrentActivity().getClass().getName().equals(this.getClass().getName())) {
                    showPrintUVOilDoubleSetting_L7OOutImageDialog();
                }
                break;
            case EventCode.EVENT_SHOW_UV_CONNECT_FAIL://UV初始化失败教程弹框
                // Shown only when this screen is resumed and isFragmentCovering returns false.
                if (isResume&&!isFragmentCovering()) {
                    showUVConnectFailTutorialDialog((UVConnectFailInfoBean.DataDTO.ListDTO) event.getData());
                }
                break;
            case EventCode.EVENT_UV_PRINT_SMALL_PRODUCT:
                Log.e("AAA", "onEventMessageMain222: " + Consts.Main_index);
                // This only acts on the diy tab (index 5). A true payload sets
                // IS_SHOW_SHELL_DIY_FRAGMENT, a false one leaves the flag as it was, and
                // showSmallProductDialog does nothing while the flag is false.
                if (Consts.Main_index == 5) {
                    Boolean isShowShellDiyFragment = (Boolean) event.getData();
                    if (isShowShellDiyFragment) {
                        Consts.IS_SHOW_SHELL_DIY_FRAGMENT = true;
                    }
                    showSmallProductDialog();
                }
                break;
            case EventCode.EVENT_UV_PRINT_SMALL_PRODUCT_HIDE:
                // Hides the small product dialog if it exists; nothing else changes.
                hideSmallProductDialog();
                break;
        }

    }

    /**
     * 初始化状态栏，横屏时隐藏虚拟按键
     */
    public void initSystemBar() {
        ImmersionBar.with(this).
                transparentStatusBar().//透明状态栏，不写默认透明色
                init();
        // The requested orientation is stored globally, and 0 is
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the navigation bar is hidden only on
        // screens declared landscape.
        Consts.SCREENORIENTATIONI = mContext.getRequestedOrientation();
        if (Consts.SCREENORIENTATIONI == 0) {
            hideBottomUIMenu();
        }
    }

    /**
     * 自定义ToolBar 标题设置
     *
     * @param title toolBar 的标题内容
     */
    public void changeTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }


    /**
     * 页面跳转  不带参数
     *
     * @param mCls 跳转的文件名称
     */
    public void startActivity(Class<?> mCls) {
        // In background-process mode the intent is handed to NotificationUtils instead of started.
        // onResume of a later screen starts it from NotificationUtils.currentIntent and clears it.
        Intent intent = new Intent(this, mCls);
        if (Consts.ISBACKPROCESS) {//后台进程
            NotificationUtils.openActivityNotification(intent);
        } else {
            startActivity(intent);
        }

    }


    /**
     * 页面跳转  带参数
     *
     * @param mCls   需要传值的文件
     * @param bundle 传递的值以bundle方式传递，所以需要封装一个bundle
     */
    public void startBundleActivity(Class<?> mCls, Bundle bundle) {
        // Same routing as startActivity(Class), with the bundle copied into the intent's extras
        // first.
        Intent intent = new Intent(this, mCls);
        intent.putExtras(bundle);
        if (Consts.ISBACKPROCESS) {//后台进程，将启动的页面通过事件通知传递出去
            NotificationUtils.openActivityNotification(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 带 bundle 参数 ， 并 有 返回值
     *
     * @param mCls
     * @param bundle
     */
    public void startBundleActivity(Class<?> mCls, Bundle bundle, int requestCode) {
        // Uses startActivityForResult only in the foreground path; the notification path takes the
        // intent alone, without requestCode.
        Intent intent = new Intent(this, mCls);
        intent.putExtras(bundle);
        if (Consts.ISBACKPROCESS) {//后台进程，将启动的页面通过事件通知传递出去
            NotificationUtils.openActivityNotification(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }

    }


    /**
     * 关闭当前页面
     */
    public void finishActivity() {
        // In background-process mode the screen is left open.
        if (!Consts.ISBACKPROCESS) {
            this.finish();
        }

    }

    /**
     * 加载网络请求，网络加载圈
     */
    public void showCustomProgress() {
        // Uses the default loading string as the title.
        showCustomProgress(getResources().getString(R.string.b_loading));
    }

    public void showCustomProgress(String title) {
        if (mContext == null) {
            return;
        }
        // The title is also set when the dialog already exists, so a later call with new text
        // updates a dialog that is showing.
        if (dialog == null) {
            dialog = new CustomProgress(mContext, R.style.Custom_Progress);
            dialog.setTitles(title);
        }
        dialog.setTitles(title);
        // Not shown while the activity is finishing, and not shown twice.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 判断网络请求圈是否显示
     *
     * @return true 显示  false 不显示
     */
    public boolean isShowCustomProgress() {
        return mContext != null && dialog != null && dialog.isShowing();
    }


    /**
     * 关闭网络请求弹框
     */
    public void hideCustomProgress() {
        // The dialog is nulled after dismissal, so the next showCustomProgress creates a new one.
        if (dialog != null && !mContext.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyBoard() {
        // Needs a focused view for its window token; with no focus nothing is hidden and imm stays
        // cached.
        View localView = getCurrentFocus();
        if (this.imm == null) {
            this.imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        }
        if ((localView != null) && (this.imm != null)) {
            this.imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.imm = null;
        }
    }

    /**
     * 判断软键盘是否显示
     *
     * @return true 显示
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Any gap between the decor view's height and the bottom of the visible frame counts as an
        // open keyboard. For example, height 1920 with a visible bottom of 1100 gives 820, which
        // returns true.
        return screenHeight - rect.bottom != 0;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The countdown view is attached on every screen except splash, login, register and
        // machine-ID entry. When the countdown ends it is stopped and detached from this screen.
        if (FloatingView.get().isShow() && !this.getClass().equals(SplashActivity.class) &&
                !this.getClass().equals(LoginActivity.class) &&
                !this.getClass().equals(RegisterActivity.class) &&
                !this.getClass().equals(WriteMachineIDActivity.class)) {
            FloatingView.get().attach(mContext);
            if (FloatingView.get().getCountdownView() != null) {
                FloatingView.get().getCountdownView().setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        FloatingView.get().stop();
                        FloatingView.get().detach(mContext);
                    }
                });
            }
        } else {
            // On excluded screens, or when the floating view is not active, it is detached.
            FloatingView.get().detach(mContext);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isResume here stops a paused screen from handling token expiry or the UV
        // tutorial event.
        isResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        // Detached on stop and attached again in onStart, so only the visible screen holds the
        // floating view.
        FloatingView.get().detach(this);
    }


    /**
     * 获取版本信息
     *
     * @param isShow 是否显示提示
     */
    public void httpAppUpdateData(final boolean isShow) {
        // Only the Oqunbo serial connector uses the oqunbo endpoint with type 3. machine_type is 2
        // when the mini connector flag is set and 1 otherwise; every other connector uses the
        // generic update URL.
        if (Consts.connectType != Consts.CONNETCT_OQUNBO_SERIAL) {
            mRequest = HttpConfig.noHttpRequest(HttpConfig.version_update, Consts.POST);
        } else {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/oqunbo", Consts.POST);
            mRequest.add("type", 3);
            if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                mRequest.add("machine_type", 2);
            } else {
                mRequest.add("machine_type", 1);
            }
        }

        // The response is parsed into UpdateBean; the isShow argument at the end is also passed on
        // to the request queue.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UpdateBean>(this, true, UpdateBean.class) {
            @Override
            public void doWork(UpdateBean updateBean, String code) {
                // Only code "1" is handled; any other code shows nothing here.
                if (TextUtils.equals("1", code)) {
                    UpdateBean.DataBean bean = updateBean.getData();
                    // Only CONNETCT_SERIAL reads the _sata fields; every other connector type
                    // reads the plain version fields.
                    if (Consts.connectType == Consts.CONNETCT_SERIAL) {//串口数据
                        s_version_name = bean.getVersion_name_sata();
                        // A non-numeric version number throws NumberFormatException. An empty
                        // version number or force value counts as 0.
                        s_version_code = TextUtils.isEmpty(bean.getVersion_number_sata()) ? 0 : Integer.parseInt(bean.getVersion_number_sata());
                        s_link = bean.getVersion_url_sata();
                        s_qz_shengji = TextUtils.isEmpty(bean.getForce_sata()) ? 0 : Integer.parseInt(bean.getForce_sata());
                        isAlert = bean.getIs_alert_sata();
                        upgrade_setting = bean.getAndroid_upgrade();
                    } else {
                        s_version_name = bean.getVersion_name();
                        s_version_code = TextUtils.isEmpty(bean.getVersion_number()) ? 0 : Integer.parseInt(bean.getVersion_number());
                        s_link = bean.getVersion_url();
                        s_qz_shengji = TextUtils.isEmpty(bean.getForce()) ? 0 : Integer.parseInt(bean.getForce());
                        isAlert = bean.getIs_alert();
                        upgrade_setting = bean.getAndroid_upgrade();
                    }
                    // The simplified build never forces an upgrade, whatever the server sends.
                    s_qz_shengji = Consts.ISSIMPLE ? 0 : s_qz_shengji;
                    if (!TextUtils.isEmpty(s_version_name)) {
                        // A manual check (isShow true) always allows the dialog. For example, with
                        // a server code of 25, a local code of 24 and isAlert 0, a silent check
                        // shows nothing, while a manual check opens the dialog.
                        if (isShow) {
                            isAlert = 1;
                        }
                        //versionCode与服务器比较
                        if (s_version_code > CommonUtil.getVersionCode(mContext) && isAlert == 1) {
                            updateDialog(s_link, s_version_name);
                        } else {
                            if (isShow) {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.update_is));//"当前为最新版本.."
                            }
                        }
                    } else {
                        if (isShow) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));//"无升级文件"
                        }
                    }
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }

        }, true, isShow);
    }

    /**
     * 有版本更新后对话框显示
     *
     * @param url         apk下载路径
     * @param description 更新的 描述
     */
    public void updateDialog(final String url, String description) {
        // Any earlier update dialog is dismissed and replaced, so at most one is held. The new one
        // can't be cancelled by Back or an outside tap.
        if (updateDialog != null && mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        // Reads s_qz_shengji and upgrade_setting from the fields filled by the latest version
        // response.
        updateDialog = new UpdateDialog(mContext, R.style.Dialog, s_qz_shengji, url, description, upgrade_setting);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }


    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Public so other code can check whether this screen is in the foreground; it is set before
     * super.onResume runs.
     */
    public boolean isResume;

    @Override
    protected void onResume() {
        isResume = true;
        // Reset on each resume, together with a fresh read of the connector type.
        Consts.IS_TOAST_BLUE_NOCON = false;
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        super.onResume();
        // A screen queued through NotificationUtils while in background mode is started once here
        // and then cleared, so it is not started again.
        if (NotificationUtils.currentIntent != null) {
            this.startActivity(NotificationUtils.currentIntent);
            NotificationUtils.currentIntent = null;
        }
        NotificationUtils.cancelNotification();

        // Passing false makes the log preview button follow the global HTTP-log switch on every
        // resume.
        iniLogPreviewActivity(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResume = false;
        // Removed from the stack and EventBus, with the pending request cancelled and every dialog
        // this class owns dismissed, so nothing outlives the activity.
        ActivityStack.getScreenManager().removeActivity(this);
        if (mRequest != null) {
            mRequest.cancel();
        }
        hideSoftKeyBoard();
        EventBus.getDefault().unregister(this);
        if (printUVOilDoubleSettingDialog != null) {
            printUVOilDoubleSettingDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (uvConnectFailTutorialDialog != null) {
            uvConnectFailTutorialDialog.dismiss();
        }
    }

    /**
     * Serial builds without the mini connector open the in-app WifiActivity with Function passed
     * as "type". Otherwise the system Wi-Fi settings open, falling back to general settings if
     * that start throws.
     */
    public void toWifiSettingActivity(int Function) {
        if (Consts.isSerial) {
            if (!PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", Function);
                startBundleActivity(WifiActivity.class, bundle);
            } else {
                try {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        } else {
            try {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * The dialog and its container view are built only once; each later event just shows its
     * confirm layout again.
     */
    private void showPrintUVOilDoubleSetting_L7OOutImageDialog() {
        if (printUVOilDoubleSettingDialog == null) {
            printUVOilDoubleSettingDialog = new PrintUVOilDoubleSettingDialog(this);
            flInkBaseDialogLayout.addView(printUVOilDoubleSettingDialog.getView());
            printUVOilDoubleSettingDialog.setOnUvImagePreviewListener(new OnUvImagePreviewListener() {
                @Override
                public void print(int number, int threadNumber, List<String> path) {
                }


                @Override
                public void showImage(Bitmap path) {
                }

                @Override
                public void taskImageSuccess() {
                }

                @Override
                public void mirrorTask() {

                }

                // Of the listener callbacks, only setTvSureCanClick acts, posting event code 60
                // when canClick is true.
                @Override
                public void setTvSureCanClick(boolean canClick) {
                    if (canClick){
                        //喷墨界面锁定
                        EventBus.getDefault().post(new Event(60));
                    }
                }


                @Override
                public void switchPrinterType(int printerType) {
                }
            });

        }
        printUVOilDoubleSettingDialog.showL7OutImageLayoutConfirmDialog();
    }


    /**
     * The dialog is reused. Content is set only when it is not already showing, so a second event
     * while it is open keeps the first content.
     */
    private void showUVConnectFailTutorialDialog(UVConnectFailInfoBean.DataDTO.ListDTO listDTO) {
        if (uvConnectFailTutorialDialog == null) {
            uvConnectFailTutorialDialog = new UVConnectFailTutorialDialog(this);
        }
        if (!uvConnectFailTutorialDialog.isShowing()) {
            uvConnectFailTutorialDialog.show();
            uvConnectFailTutorialDialog.showPrintContentBean(listDTO);
        }
    }

    /**
     * Does nothing unless IS_SHOW_SHELL_DIY_FRAGMENT is set. When shown, it marks
     * IS_SHOW_SHELL_DIY_DIALOG, raises its container above sibling layouts and dismisses the ink
     * dialog if one exists.
     */
    private void showSmallProductDialog() {
        if (Consts.IS_SHOW_SHELL_DIY_FRAGMENT) {
            if (smallProductDialog == null) {
                smallProductDialog = new SmallProductDialog(this);
                flSmallProductDialogLayout.addView(smallProductDialog.getView());
            }
            Consts.IS_SHOW_SHELL_DIY_DIALOG=true;
            smallProductDialog.show(0);
            flSmallProductDialogLayout.bringToFront();
            if (printUVOilDoubleSettingDialog!=null){//喷墨已在显示
                printUVOilDoubleSettingDialog.dismiss();
            }
        }
    }

    /**
     * Safe to call before the dialog was ever created; it then does nothing.
     */
    private void hideSmallProductDialog() {
        if (smallProductDialog != null) {
            smallProductDialog.hide();
        }
    }

    /**
     * 判断当前是否A功能选择界面显示
     * @return
     */
    private boolean isFragmentCovering() {
        // Returns the isLlSelectLayoutGone result of the first visible ShellDiyFragment found, or
        // false when there is none.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    if (fragment instanceof ShellDiyFragment) {
                        return ((ShellDiyFragment) fragment).isLlSelectLayoutGone();
                    }
                }
            }
        }
        return false;
    }
}
