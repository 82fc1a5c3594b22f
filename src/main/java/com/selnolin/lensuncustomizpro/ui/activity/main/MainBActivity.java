/*
 * Hosts the main screen: a bottom bar of tab buttons and one container in which each tab's
 * fragment is created on first use and afterwards only hidden and shown. Global flags in Consts
 * decide which buttons are visible. The current tab lives in the static Consts.Main_index, and
 * click handlers and EventBus events set it before calling setTabSelection, because resetBtn reads
 * that field rather than its argument. Once listeners are attached, a Handler chain sends the
 * startup requests in a fixed order, 200 ms apart: notice, user details, update check, activity
 * countdown, then the reminder dialog. A network receiver registered in initData and removed in
 * onDestroy reacts to connectivity changes.
 */
package com.selnolin.lensuncustomizpro.ui.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.CountDownBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.FrameRemindBean;
import com.selnolin.lensuncustomizpro.bean.GonggaoBean;
import com.selnolin.lensuncustomizpro.bean.Params;
import com.selnolin.lensuncustomizpro.bean.UserInfo;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.NoticeDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.receive.NetStatusReceiver;
import com.selnolin.lensuncustomizpro.ui.activity.login.GuideActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.SplashActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyScanRecordActivity;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlBlueFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlOqunboFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlWifiFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.HomeBFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ModelFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.PersonFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ShellDiyFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.UVPrintTestDiyFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.UVSettingFragment;
import com.selnolin.lensuncustomizpro.ui.views.countdown.CountdownView;
import com.selnolin.lensuncustomizpro.ui.views.floatingview.FloatingView;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainBActivity extends BaseBActivity {
    private static final String TAG = "MainBActivity";
    private LinearLayout llBottom;
    private FrameLayout flMainFragment;
    private LinearLayout llFirst, llTwo, llThree, llFour;
    private ImageView ivFirst, ivTwo, ivThree, ivFour;
    private TextView tvFirst, tvTwo, tvThree, tvFour;
    private HomeBFragment homeFragment;
    private ModelFragment modelFragment;
    private PersonFragment personFragment;
    private ControlWifiFragment controlWifiFragment;
    private ControlBlueFragment controlBlueFragment;
    private ControlOqunboFragment controlOqunboFragment;

    /**
     * Diy fragment used outside UV test mode; UV test mode uses uvPrintTestDiyFragment instead,
     * and both are shown under tab index 5.
     */
    private ShellDiyFragment imageViewFragment;
    private UVPrintTestDiyFragment uvPrintTestDiyFragment;

    /**
     * Set by the EVENT_SWITCH_DIY event and used once by setTabSelection case 5, which then resets
     * an already existing ShellDiyFragment and clears the flag.
     */
    boolean haveUVOrderFragment = false;

    private FragmentManager manager;
    /**
     * Replaced on every setTabSelection call, because a FragmentTransaction can be committed only
     * once.
     */
    private FragmentTransaction transaction;
    private List<TextView> textViewList;

    private LinearLayout llDiy;
    private ImageView ivDiy;
    private TextView tvDiy;

    private LinearLayout llUvSetting;
    private ImageView ivUvSetting;
    private TextView tvUvSetting;

    private LinearLayout llCamera;
    private ImageView ivCamera;
    private TextView tvCamera;

    private UVSettingFragment uvSettingFragment;

    //验证是否是单击退出
    private static Boolean isExit = false;
    private CountdownView countdownViewStart;
    /**
     * Kept so that a later notice can dismiss and replace the one already shown.
     */
    private NoticeDialog gonggaoAlertView;//公告弹窗

    /**
     * Runs the startup requests as a chain of message codes 1 to 7, and each step queues the next
     * so they start one after another rather than all at once. In ISSIMPLE mode steps 1, 3, 4 and
     * 7 skip their request but still pass the chain on, while step 2, the user details request,
     * always runs. Codes 5 and 6 only forward with no delay, so the reminder request starts about
     * 4 × 200 = 800 ms after code 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (!Consts.ISSIMPLE) httpNotice();
                handler.sendEmptyMessageDelayed(2, 200);
            } else if (msg.what == 2) {
                httpGetDetailsData();
                handler.sendEmptyMessageDelayed(3, 200);
            } else if (msg.what == 3) {
                if (!Consts.ISSIMPLE) httpAppUpdateData(false);
                handler.sendEmptyMessageDelayed(4, 200);
            } else if (msg.what == 4) {
                if (!Consts.ISSIMPLE) httpActivity();
                handler.sendEmptyMessageDelayed(5, 200);
            } else if (msg.what == 5) {
                handler.sendEmptyMessage(6);
            } else if (msg.what == 6) {
                handler.sendEmptyMessage(7);
            } else if (msg.what == 7) {
                if (!Consts.ISSIMPLE) httpFrameRemind();
            }
        }
    };

    /**
     * Reports this context as restricted to any caller of Context.isRestricted.
     */
    @Override
    public boolean isRestricted() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_b);
    }

    @Override
    public void initView() {
        ActivityStack.getScreenManager().popOneActivity(SplashActivity.class);
        ActivityStack.getScreenManager().popOneActivity(GuideActivity.class);
        //是否显示日志
        Consts.ISOPENHTTPLOG = Consts.ISTEST;
        HttpLogUtils.clearLog();
        // Writes 1 to IS_FIRST and IS_LOGIN in preferences every time this screen is built.
        PreferencesUtils.putInt(this, SpParam.IS_FIRST, 1);
        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
        flMainFragment = findViewById(R.id.fl_main_fragment);
        llBottom = findViewById(R.id.ll_bottom);
        llFirst = (LinearLayout) findViewById(R.id.ll_first);
        ivFirst = (ImageView) findViewById(R.id.iv_first);
        tvFirst = (TextView) findViewById(R.id.tv_first);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvThree = (TextView) findViewById(R.id.tv_three);

        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        ivTwo = (ImageView) findViewById(R.id.iv_two);
        tvTwo = (TextView) findViewById(R.id.tv_two);

        llDiy = findViewById(R.id.ll_diy);
        ivDiy = findViewById(R.id.iv_diy);
        tvDiy = findViewById(R.id.tv_diy);


        llFour = (LinearLayout) findViewById(R.id.ll_four);
        ivFour = (ImageView) findViewById(R.id.iv_four);
        tvFour = (TextView) findViewById(R.id.tv_four);

        llUvSetting = findViewById(R.id.ll_uv_setting);
        ivUvSetting = findViewById(R.id.iv_uv_setting);
        tvUvSetting = findViewById(R.id.tv_uv_setting);

        llCamera = findViewById(R.id.ll_camera);
        ivCamera = findViewById(R.id.iv_camera);
        tvCamera = findViewById(R.id.tv_camera);

        // Kept for setTabSelection, which opens a new transaction on it for each switch.
        manager = getSupportFragmentManager();
        textViewList = new ArrayList<>();
        textViewList.add(tvFirst);
        textViewList.add(tvTwo);
        textViewList.add(tvThree);
        textViewList.add(tvDiy);
        textViewList.add(tvFour);
        textViewList.add(tvUvSetting);
        textViewList.add(tvCamera);
        Log.e(TAG, "initView: " + System.currentTimeMillis());
        // Chooses the visible tabs and the start tab from three global flags. Traced for ISSIMPLE
        // false and isSerial false: Main_index becomes 1, first, three and diy are shown and the
        // connector is stored as OQUNBO_BLUE. The isSerial check below then hides three again, so
        // tab 1 is selected.
        if (Consts.ISSIMPLE) {
            if (Consts.isSerial) {
                Consts.Main_index = 3;
                llFirst.setVisibility(View.GONE);
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
                llCamera.setVisibility(View.VISIBLE);
            } else {
                Consts.Main_index = 2;
                llFirst.setVisibility(View.GONE);
                llThree.setVisibility(View.VISIBLE);
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
                llCamera.setVisibility(View.GONE);
                // Simple builds without a serial connection fix the connector key to OQUNBO_BLUE.
                SpUtils.putData(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
            }
        } else {
            Consts.Main_index = 1;
            if (Consts.isSerial) {
                llFirst.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llDiy.setVisibility(View.GONE);
                llUvSetting.setVisibility(View.GONE);
            } else {
                llFirst.setVisibility(View.VISIBLE);
                llThree.setVisibility(View.VISIBLE);
                llDiy.setVisibility(View.VISIBLE);
                SpUtils.putData(mContext, SpParam.CONNECTOR, Consts.CONNETCT_OQUNBO_BLUE);
            }

        }
        // Runs after the branches above and overrides them: serial builds never show the UV
        // setting tab, and other builds never show tab three, whatever was set earlier.
        if (Consts.isSerial) {
            llUvSetting.setVisibility(View.GONE);
        } else {
            llThree.setVisibility(View.GONE);
        }
        // UV test mode overrides everything before it: first, three and UV setting are hidden,
        // two, diy and four are shown, and the start tab becomes 2.
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            llFirst.setVisibility(View.GONE);
            llThree.setVisibility(View.GONE);
            llUvSetting.setVisibility(View.GONE);
            llTwo.setVisibility(View.VISIBLE);
            llDiy.setVisibility(View.VISIBLE);
            llFour.setVisibility(View.VISIBLE);
            Consts.Main_index = 2;
        }
        // Consts.Main_index is already set at this point, which resetBtn depends on when it
        // decides whether tab two is shown.
        setTabSelection(Consts.Main_index);
    }

    @Override
    public void initData() {
        // initListener also starts the startup request chain, so the requests begin only after
        // every tab listener is attached.
        initListener();
        initSwipeBackLayout(false);
        // The receiver is unregistered again in onDestroy.
        registerNetworkReceiver();
        saveLensuncLanguage();
    }

    private void initListener() {
        llFirst.setOnClickListener(this);
        llTwo.setOnClickListener(this);
        llThree.setOnClickListener(this);
        llFour.setOnClickListener(this);
        llDiy.setOnClickListener(this);
        llUvSetting.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        // Starts the startup chain at code 1; EVENT_REFRESHI_HOME restarts it from the same code.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_first:
                Consts.Main_index = 1;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_two:
                Consts.Main_index = 2;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_three:
                Consts.Main_index = 3;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_four:
                Consts.Main_index = 4;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_diy:
                // Tapping diy clears the image state shared with the lensunc module (double print
                // flag, image list, drawing id, local image list), so the diy screen opens without
                // images from earlier.
                com.selnolin.lensunc.common.Consts.isDoublePrint = false;
                com.selnolin.lensunc.common.Consts.imageList = null;
                com.selnolin.lensunc.common.Consts.draw_id = null;
                com.selnolin.lensunc.common.Consts.haveDoubleImageSuccess = false;
                com.selnolin.lensunc.common.Consts.ImageListLocal.clear();
                // This check reads the old Main_index before it becomes 5. Tapping diy while
                // already on diy resets that fragment, while arriving from another tab keeps the
                // fragment's state.
                if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
                    if (Consts.Main_index == 5 && uvPrintTestDiyFragment != null) {
                        uvPrintTestDiyFragment.resetFragment();
                    }
                } else {
                    if (Consts.Main_index == 5 && imageViewFragment != null) {
                        imageViewFragment.resetFragment();
                    }
                }
                Consts.Main_index = 5;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_uv_setting:
                Consts.Main_index = 6;
                setTabSelection(Consts.Main_index);
                break;
            case R.id.ll_camera:
                toScanActivity();
                break;
        }
    }

    /**
     * In a single transaction this hides every created fragment, resets all buttons, then shows or
     * lazily adds the fragment for index and highlights its button. Fragments are never removed,
     * so each keeps its state between switches. Mapping: 1 home, 2 model, 3 control, 4 person, 5
     * diy, 6 UV setting. Any other index commits a transaction that only hides.
     */
    public void setTabSelection(int index) {
        // Every tab gets light status bar text; case 5 initialises the bar again with dark text.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
        // The connection type is read again on each switch, defaulting to OQUNBO_BLUE in simple
        // mode and BLUE otherwise, so a changed connector takes effect the next time tab 3 opens.
        Consts.connectType = PreferencesUtils.getInt(mContext, SpParam.CONNECTOR, Consts.ISSIMPLE ? Consts.CONNETCT_OQUNBO_BLUE : Consts.CONNETCT_BLUE);
        // 开启一个Fragment事务
        transaction = manager.beginTransaction();
        hideFragments(transaction);
        //重置导航按钮
        resetBtn();
        switch (index) {
            case 1:
                // Each case creates its fragment only on the first visit and adds it to the same
                // container; later visits only show the hidden instance.
                if (homeFragment == null) {
                    // 如果homeFragment为空，则创建一个并添加到界面上
                    homeFragment = new HomeBFragment();
                    transaction.add(R.id.fl_main_fragment, homeFragment);
                }
                // 将homeFragment显示出来
                transaction.show(homeFragment);
                //设置选中效果
                ivFirst.setColorFilter(getResources().getColor(R.color.theme2));
                tvFirst.setTextColor(getResources().getColor(R.color.theme2));
                break;
            case 2:
                if (modelFragment == null) {
                    modelFragment = new ModelFragment();
                    transaction.add(R.id.fl_main_fragment, modelFragment);
                }
                transaction.show(modelFragment);
                //设置选中效果
                ivTwo.setColorFilter(getResources().getColor(R.color.theme2));
                tvTwo.setTextColor(getResources().getColor(R.color.theme2));
                break;
            case 3:
                // Picks the control fragment by connection type: WIFI has its own, BLUE and SERIAL
                // share one, and both OQUNBO types share another. A value that matches none of
                // these shows no fragment, but the tab is still highlighted.
                switch (Consts.connectType) {
                    case Consts.CONNETCT_WIFI:
                        if (controlWifiFragment == null) {
                            controlWifiFragment = new ControlWifiFragment();
                            transaction.add(R.id.fl_main_fragment, controlWifiFragment);
                        }
                        transaction.show(controlWifiFragment);
                        break;
                    case Consts.CONNETCT_BLUE:
                    case Consts.CONNETCT_SERIAL:
                        if (controlBlueFragment == null) {
                            controlBlueFragment = new ControlBlueFragment();
                            transaction.add(R.id.fl_main_fragment, controlBlueFragment);
                        }
                        transaction.show(controlBlueFragment);
                        break;
                    case Consts.CONNETCT_OQUNBO_BLUE:
                    case Consts.CONNETCT_OQUNBO_SERIAL:
                        if (controlOqunboFragment == null) {
                            controlOqunboFragment = new ControlOqunboFragment();
                            transaction.add(R.id.fl_main_fragment, controlOqunboFragment);
                        }
                        transaction.show(controlOqunboFragment);
                        break;
                }
                //设置选中效果
                ivThree.setColorFilter(getResources().getColor(R.color.theme2));
                tvThree.setTextColor(getResources().getColor(R.color.theme2));
                break;
            case 4:
                if (personFragment == null) {
                    personFragment = new PersonFragment();
                    transaction.add(R.id.fl_main_fragment, personFragment);
                }
                transaction.show(personFragment);
                //设置选中效果
                ivFour.setColorFilter(getResources().getColor(R.color.theme2));
                tvFour.setTextColor(getResources().getColor(R.color.theme2));
                break;
            case 5:
                //设置选中效果
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .transparentStatusBar()
                        .init();
                // UV test mode shows its own diy fragment under the same index, and it is never
                // reset here.
                if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
                    if (uvPrintTestDiyFragment == null) {
                        uvPrintTestDiyFragment = new UVPrintTestDiyFragment();
                        transaction.add(R.id.fl_main_fragment, uvPrintTestDiyFragment);
                    }
                    transaction.show(uvPrintTestDiyFragment);
                } else {
                    // flag is true only when the ShellDiyFragment existed before this call, so a
                    // newly added fragment is never reset.
                    boolean flag = false;
                    if (imageViewFragment == null) {
                        imageViewFragment = new ShellDiyFragment();
                        transaction.add(R.id.fl_main_fragment, imageViewFragment);
                    } else {
                        flag = true;
                    }
                    transaction.show(imageViewFragment);
                    // After an EVENT_SWITCH_DIY, the reused diy fragment is reset once, 1200 ms
                    // later on the main handler. Clearing haveUVOrderFragment first stops later
                    // switches from repeating the reset. onDestroy removes this pending runnable
                    // together with the handler messages.
                    if (flag && haveUVOrderFragment) {
                        haveUVOrderFragment = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imageViewFragment.resetFragment();
                            }
                        }, 1200);
                    }
                }
                ivDiy.setColorFilter(getResources().getColor(R.color.theme2));
                tvDiy.setTextColor(getResources().getColor(R.color.theme2));
                break;
            case 6:
                if (uvSettingFragment == null) {
                    uvSettingFragment = new UVSettingFragment();
                    transaction.add(R.id.fl_main_fragment, uvSettingFragment);
                }
                transaction.show(uvSettingFragment);
                // The UV setting tab is highlighted by swapping its icon instead of tinting it;
                // resetBtn swaps it back to tab_uv_se.
                ivUvSetting.setImageResource(R.mipmap.tab_uv);
                tvUvSetting.setTextColor(getResources().getColor(R.color.theme2));
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets a switch that an event triggers after the state was saved
        // go through instead of throwing; such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 重置导航按钮
     */
    private void resetBtn() {
        // Returns every button to its unselected icon, tint and label colour, so that only the tab
        // chosen afterwards is highlighted.
        ivFirst.setImageResource(R.mipmap.homes);
        ivTwo.setImageResource(R.mipmap.xinghao);
        ivThree.setImageResource(R.mipmap.xiaoxi);
        ivFour.setImageResource(R.mipmap.wo);
        ivUvSetting.setImageResource(R.mipmap.tab_uv_se);

        ivFirst.clearColorFilter();
        ivTwo.clearColorFilter();
        ivThree.clearColorFilter();
        ivFour.clearColorFilter();
        ivDiy.clearColorFilter();
        ivUvSetting.clearColorFilter();

        tvFirst.setTextColor(getResources().getColor(R.color.theme));
        tvTwo.setTextColor(getResources().getColor(R.color.theme));
        tvThree.setTextColor(getResources().getColor(R.color.theme));
        tvFour.setTextColor(getResources().getColor(R.color.theme));
        tvDiy.setTextColor(getResources().getColor(R.color.theme));
        tvUvSetting.setTextColor(getResources().getColor(R.color.theme));

        // On non-serial builds the tab two button and the cutting layout are hidden while on diy
        // (5) or UV setting (6) and shown on every other tab. This reads Consts.Main_index, so
        // callers must set it before calling setTabSelection.
        if (!Consts.isSerial) {
            if (Consts.Main_index != 5 && Consts.Main_index != 6) {
                llTwo.setVisibility(View.VISIBLE);
                showCuttingLayout();
            } else {
                llTwo.setVisibility(View.GONE);
                hideCuttingLayout();
            }
        }
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction 用于隐藏fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides each fragment that exists; fragments that are still null were never added and are
        // skipped.
        if (modelFragment != null) {
            transaction.hide(modelFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
        if (controlWifiFragment != null) {
            transaction.hide(controlWifiFragment);
        }

        if (controlBlueFragment != null) {
            transaction.hide(controlBlueFragment);
        }
        if (controlOqunboFragment != null) {
            transaction.hide(controlOqunboFragment);
        }

        if (imageViewFragment != null) {
            transaction.hide(imageViewFragment);
        }

        if (uvPrintTestDiyFragment != null) {
            transaction.hide(uvPrintTestDiyFragment);
        }
        if (uvSettingFragment != null) {
            transaction.hide(uvSettingFragment);
            // hideFragments runs before the chosen fragment is shown, so this call happens on
            // every switch, including one back to tab 6 itself.
            uvSettingFragment.hideUvSettingAdvancesView();
        }
    }


    //退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order. While the shell diy dialog flag is set and a small
        // product dialog exists, back is swallowed. On the diy tab, a fragment whose select layout
        // is gone is reset instead of leaving. Otherwise the two-press exit applies. Every other
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Consts.IS_SHOW_SHELL_DIY_DIALOG && smallProductDialog != null) {
                return true;
            }
            // Both diy fragments are checked, because either one can be the fragment behind index
            // 5 depending on UV test mode.
            if (Consts.Main_index == 5 && imageViewFragment != null && imageViewFragment.isLlSelectLayoutGone()) {
                imageViewFragment.resetFragment();
                return true;
            }
            if (Consts.Main_index == 5 && uvPrintTestDiyFragment != null && uvPrintTestDiyFragment.isLlSelectLayoutGone()) {
                uvPrintTestDiyFragment.resetFragment();
                return true;
            }
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        // isExit is static, so the first-press state is shared by all instances. The first press
        // sets it and shows a toast, and a Timer clears it after 2000 ms on the timer's own
        // thread. A second press inside that window calls finishActivity. Example: presses at 0 ms
        // and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast twice.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            // 2秒后重置退出状态
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling inside the task ends the Timer's thread once the flag has been
                    // cleared.
                    timer.cancel();
                }
            }, 2000);
        } else {
            finishActivity();
        }
    }

    /**
     * Delivered on the main thread, so the handler can change views and fragment transactions
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(com.selnolin.lensuncustomizpro.bean.Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESHI_HOME:
                // Every pending chain step is removed before the chain restarts at 1, so a refresh
                // during a running chain does not leave two chains sending duplicate requests.
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
                handler.removeMessages(5);
                handler.removeMessages(6);
                handler.removeMessages(7);
                handler.sendEmptyMessage(1);
                break;
            case EventCode.EVENT_TO_MODEL:
                // Pops every other activity and then shows the model tab.
                ActivityStack.getScreenManager().popAllButExceptOne(getClass());
                Consts.Main_index = 2;
                setTabSelection(Consts.Main_index);
                break;
            case EventCode.EVENT_OPEN_LOG:
                iniLogPreviewActivity(false);
                break;
            case EventCode.EVENT_UPDATE_MAIN_TAB:
                // Starts MainBActivity, pops every other activity, then selects whatever tab the
                // poster stored in the static Consts.Main_index.
                startActivity(MainBActivity.class);
                ActivityStack.getScreenManager().popAllButExceptOne(MainBActivity.class);
                setTabSelection(Consts.Main_index);
                break;
            // Sets haveUVOrderFragment so the diy fragment is reset the next time tab 5 is shown.
            // If a UV test diy fragment exists, it is reset at once and the tab does not change.
            // Otherwise a non-null payload is copied into the lensunc Consts as double print flag
            // (getData), image list (getData2) and drawing id (getData3). In both of those cases
            // Main_index becomes 5 and EVENT_UPDATE_MAIN_TAB is posted, which this same subscriber
            // handles to show tab 5.
            case EventCode.EVENT_SWITCH_DIY:
                haveUVOrderFragment = true;
                if (uvPrintTestDiyFragment != null) {
                    uvPrintTestDiyFragment.resetFragment();
                } else {
                    if (event.getData() != null) {
                        EventBus.getDefault().post(new com.selnolin.lensunc.bean.Event<>(7));
                        com.selnolin.lensunc.common.Consts.isDoublePrint = (Boolean) event.getData();
                        com.selnolin.lensunc.common.Consts.imageList = (List) event.getData2();
                        com.selnolin.lensunc.common.Consts.draw_id = (String) event.getData3();
                        com.selnolin.lensunc.common.Consts.haveDoubleImageSuccess = false;
                        Consts.Main_index = 5;
                        EventBus.getDefault().post(new com.selnolin.lensuncustomizpro.bean.Event(EventCode.EVENT_UPDATE_MAIN_TAB));
                    } else {
                        Consts.Main_index = 5;
                        EventBus.getDefault().post(new com.selnolin.lensuncustomizpro.bean.Event(EventCode.EVENT_UPDATE_MAIN_TAB));
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this instance in the static Params.main each time it resumes; onDestroy does
        // not clear the field.
        Params.main = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages and runnables stops the startup chain and the delayed diy reset
        // from running against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Stops both countdowns and detaches the shared FloatingView, which httpActivity attaches
        // with this activity's context.
        if (countdownViewStart != null) countdownViewStart.stop();
        FloatingView.get().detach(this);
        FloatingView.get().stop();
        unRegisterNetworkReceiver();
    }

    private void httpNotice() {
        // Requests the notice for the current language. The dialog appears only when the code is
        // "1", the content is non-empty and the status is 1.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/notice", Consts.POST);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<GonggaoBean>(this, true, GonggaoBean.class) {
            @Override
            public void doWork(GonggaoBean bean, String code) {
                if (TextUtils.equals("1", code) && !TextUtils.isEmpty(bean.getData().getContent()) && bean.getData().getStatus() == 1) {
                    showGonggaoDialog(bean.getData().getContent());
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * 显示公告
     */
    private void showGonggaoDialog(String content) {
        // An older notice dialog is dismissed first, but only while the activity is alive. In
        // every case the reference is replaced by a new dialog, which is then shown.
        if (gonggaoAlertView != null && (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing())) {
            gonggaoAlertView.dismiss();
            gonggaoAlertView = null;
        }
        gonggaoAlertView = new NoticeDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2, content);
        gonggaoAlertView.show();
    }

    private void httpActivity() {
        // Fetches the promotion period and drives two timers from it: the FloatingView countdown
        // while the period runs, and countdownViewStart before the period begins.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/activity", Consts.POST);
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<CountDownBean>(this, true, CountDownBean.class) {
            @Override
            public void doWork(CountDownBean bean, String code) {
                // Any other code, or missing data, leaves both timers in their current state.
                if (TextUtils.equals("1", code) && bean.data != null) {
                    try {
                        // Both timers are stopped first, so a repeated call does not leave an
                        // earlier countdown running next to the new one.
                        FloatingView.get().stop();
                        if (countdownViewStart != null) countdownViewStart.stop();
                        Consts.START_TIME = bean.data.start_time;
                        Consts.END_TIME = bean.data.end_time;
                        Consts.ACTIVITY_STATUES = bean.data.status;
                        // Times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time
                        // zone. Any other format throws ParseException, which is caught below
                        // after both timers were already stopped, so neither one restarts.
                        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startDate = mFormatter.parse(Consts.START_TIME);
                        Date endDate = mFormatter.parse(Consts.END_TIME);
                        long currentTime = System.currentTimeMillis();
                        // The active window includes the start, excludes the end and also needs
                        // status 1. Example: start 09:00, end 10:00 and now 09:30 put 1,800,000 ms
                        // on the floating countdown, which stops and detaches itself when it
                        // reaches zero.
                        if (currentTime >= startDate.getTime() && currentTime < endDate.getTime() && Consts.ACTIVITY_STATUES == 1) {
                            FloatingView.get().attach(mContext);
                            FloatingView.get().updateTimes(endDate.getTime() - currentTime);
                            FloatingView.get().getCountdownView().setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView countdownView) {
                                    FloatingView.get().stop();
                                    FloatingView.get().detach(mContext);
                                }
                            });
                        } else {
                            FloatingView.get().detach(mContext);
                        }
                        // Before the start time, countdownViewStart is created once (no layout
                        // here adds it) and counts the remaining milliseconds, then posts
                        // EVENT_CHECK_ACTIVITY when it ends. Example: start 09:00 and now 08:59
                        // give 60,000 ms. After the end time, neither timer runs.
                        if (currentTime < startDate.getTime()) {
                            if (countdownViewStart == null) {
                                countdownViewStart = new CountdownView(mContext);
                                countdownViewStart.start(startDate.getTime() - currentTime);
                            } else {
                                countdownViewStart.start(startDate.getTime() - currentTime);
                            }
                            countdownViewStart.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView countdownView) {
                                    EventBus.getDefault().post(new Event(EventCode.EVENT_CHECK_ACTIVITY));
                                }
                            });
                        }
                        // The title is set in every case that parses, even when the floating view
                        // was just detached.
                        FloatingView.get().setTitleFloat(bean.data.title);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

    private void httpGetDetailsData() {
        // IS_C_CLICK_PRINT is set to 1 before the request and is overwritten with print_status
        // only when a response reaches doWork.
        com.selnolin.lensunc.utils.PreferencesUtils.putInt(mContext, com.selnolin.lensunc.common.SpParam.IS_C_CLICK_PRINT, 1);

        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/get_userInfo_second", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfo>(mContext, true, UserInfo.class) {

            @Override
            public void doWork(UserInfo userInfo, String code) {
                // Copies the user fields into two preference stores: SpUtils keys and the lensunc
                // module's PreferencesUtils keys.
                SpUtils.putData(mContext, "plt_edit_video", userInfo.getData().getIs_watch());
                SpUtils.putData(mContext, "update_password", userInfo.getData().getUpgrade_pass());
                SpUtils.putData(mContext, "uv_password", userInfo.getData().getUv_pass());
                SpUtils.putData(mContext, "camera_offset", userInfo.getData().getOffset());
                com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, String.valueOf(userInfo.getData().getCustomer_id()));
                com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.C_SMALL_PRODUCT_SCALE, String.valueOf(userInfo.getData().scale));
                com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.C_SMALL_PRODUCT_SCALE_S8, String.valueOf(userInfo.getData().scale_s8));
                com.selnolin.lensunc.utils.PreferencesUtils.putInt(mContext, com.selnolin.lensunc.common.SpParam.IS_C_CLICK_PRINT, userInfo.getData().print_status);
                PreferencesUtils.putString(mContext, SpParam.NEW_COUNTRY, userInfo.getData().getNew_country());
                Consts.USER_IS_DEL = userInfo.getData().getIs_del();
                com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, String.valueOf(userInfo.getData().getCustomer_id()));
                SpUtils.putData(mContext, "service_time", userInfo.getData().getTime());
                long currentTime = System.currentTimeMillis();
                // The server time arrives in seconds and is cast to long before the
                // multiplication, so the product is computed in long. Serial builds set the device
                // clock from it only when the device is more than 86,400,000 ms (24 hours) behind.
                // Example: server 200,000 s gives 200,000,000 ms. A device at 100,000,000 ms is
                // below 113,600,000 and gets synchronised; one at 150,000,000 ms does not.
                long verifyTime = ((long) userInfo.getData().getTime()) * 1000;
                if (currentTime < verifyTime - 24 * 60 * 60 * 1000) {
                    if (Consts.isSerial)
                        DeviceUtils.timeSynchronization(new Date(verifyTime));
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }


    /**
     * 请求提醒内容，需要提醒时弹窗
     */
    private void httpFrameRemind() {
        // Sends the user id and language. A dialog is shown only when the code is "1", is_remind
        // is 1 and the content is non-empty.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/frame_remind", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<FrameRemindBean>(mContext, true, FrameRemindBean.class) {
            @Override
            public void doWork(FrameRemindBean indexBean, String code) {
                if (TextUtils.equals("1", code) && indexBean.data != null) {
                    if (indexBean.data.is_remind == 1 && !TextUtils.isEmpty(indexBean.data.content))
                        showComplementDialog(indexBean.data.content);
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }


    /**
     * Kept so that a new reminder replaces the dialog already on screen.
     */
    private NoticeDialog complementAlertView;

    private void showComplementDialog(String cotent) {
        // Uses the same replace pattern as the notice dialog; confirming this dialog opens
        // MyScanRecordActivity.
        if (complementAlertView != null && (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing())) {
            complementAlertView.dismiss();
            complementAlertView = null;
        }
        complementAlertView = new NoticeDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2, cotent);
        complementAlertView.setDialogViewListener(new NoticeDialog.DialogViewListener() {
            @Override
            public void onSureClick() {
                startActivity(MyScanRecordActivity.class);
            }
        });
        complementAlertView.show();
    }


    NetStatusReceiver netReceiver;

    /**
     * The receiver is kept in netReceiver so that onDestroy can unregister it.
     * DeviceUtils.ISRECEIVEREXPORTE chooses between the overload with RECEIVER_NOT_EXPORTED and
     * the two-argument form. Setting the listener after registration is still early enough,
     * because onReceive is delivered later on the main thread.
     */
    private void registerNetworkReceiver() {
        // 创建广播接收器
        netReceiver = new NetStatusReceiver();
        // 创建过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册接受者，执行监控操作
        if (DeviceUtils.ISRECEIVEREXPORTE()) {
            registerReceiver(netReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netReceiver, filter);
        }
        // 设置监听,一回调就通知
        netReceiver.setNetStateListener(new NetStatusReceiver.INetStatusListener() {
            @Override
            public void getNetState(int netState) {
                if (netState == NetStatusReceiver.NETSTATUS_INAVAILABLE) {
                    Log.e(TAG, "getNetState: 网络未连接");
                } else {
                    Log.e(TAG, "getNetState: 网络已连接");
                    // Each "connected" report calls checkFailQueue on the CommandUtils singleton;
                    // "disconnected" reports are only logged.
                    CommandUtils.getInstance().checkFailQueue();
                }
            }
        });
    }

    private void unRegisterNetworkReceiver() {
        // netReceiver is null only if registerNetworkReceiver never ran.
        if (netReceiver != null)
            unregisterReceiver(netReceiver);
    }

    /**
     * Requests the camera permission through XXPermissions. The scanner opens only when every
     * requested permission is granted. A permanent denial sends the user to the app's permission
     * settings instead.
     */
    private void toScanActivity() {
        ToastUtil.showToast(this, "aaa");
        XXPermissions.with(this).permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            CommonUtil.toScanActivity(mContext, 1000, null, null);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    private void saveLensuncLanguage() {
        // Converts the stored app language code (default "en") to the numeric code saved for the
        // lensunc module. Codes not listed keep the initial "2", the same as English. For example,
        // "de" maps to "14" and "zh_tw" to "12".
        String language = PreferencesUtils.getString(mContext, SpParam.LANGUAGEAB, "en");
        String saveLanguage = "2";
        switch (language) {
            case "en":
                saveLanguage = "2";
                break;
            case "zh_cn":
                saveLanguage = "1";
                break;
            case "ru":
                saveLanguage = "5";
                break;
            case "es":
                saveLanguage = "3";
                break;
            case "tr":
                saveLanguage = "4";
                break;
            case "fr":
                saveLanguage = "6";
                break;
            case "pt":
                saveLanguage = "7";
                break;
            case "it":
                saveLanguage = "8";
                break;
            case "de":
                saveLanguage = "14";
                break;
            case "pl":
                saveLanguage = "9";
                break;
            case "zh_tw":
                saveLanguage = "12";
                break;
            case "he":
                saveLanguage = "11";
                break;
            case "ar":
                saveLanguage = "10";
                break;
            case "in":
                saveLanguage = "13";
                break;
        }
        com.selnolin.lensunc.utils.PreferencesUtils.putString(mContext, com.selnolin.lensunc.common.SpParam.LANGUAGE, saveLanguage);
    }

}
