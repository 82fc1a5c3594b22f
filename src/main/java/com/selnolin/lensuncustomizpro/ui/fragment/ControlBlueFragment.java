/*
 * Drives a remote device from a control screen. Four direction keys send a move command while
 * pressed and a stop command on release, and three seek bars with minus and plus buttons set
 * speed, left force and right force. Every command goes out as a broadcast of one reused Intent
 * with action "android.intent.action.cmd", carrying a CommandUtils.Control under "cmd" and
 * optional extras. On load, on show and on the refresh button, a Handler chain reads sensor state,
 * speed and both forces in turn. The replies come back as EventBus events whose text is parsed
 * into the fields and seek bars. initView must run before initData, which creates the Intent that
 * every send method needs.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.control.AdvanceControlActivity;
import com.selnolin.lensuncustomizpro.ui.activity.control.AdvanceSettingActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlBlueFragment extends BaseFragment {
    private static final String TAG = "ControlBlueFragment";
    /**
     * Static, so the two-press exit window is shared by every instance of this fragment; it is set
     * by the first back press and cleared by a timer 2000 ms later.
     */
    private static Boolean isExit = false;

    private boolean isSensorOpen = true;//传感器是否开启
    /**
     * Kept as text because it is only forwarded as the second parameter of the sensor set command;
     * a sensor status reply overwrites it with the device's value.
     */
    private String sensorDelay = "15";//传感器延迟时间

    /**
     * Pixel width that a value equal to max maps to in the three progress bars; computed in
     * initData and read by the update methods.
     */
    private int maxlenth = 0;

    /**
     * min, max and step bound the minus and plus buttons; max is a float so that value / max in
     * the width formulas divides in floating point.
     */
    private int min = 0;//最小值
    private float max = 1000;//最大值
    private int step = 10;//步进值
    /**
     * Gap in milliseconds between the successive read commands of the refresh chain in handler.
     */
    private int sendDelay = 300;//发送间隔

    /**
     * speed, leftForce and rightForce mirror the three seek bars: each is written by
     * onProgressChanged, by the buttons and by parsed device replies.
     */
    private int speed = 0;
    private int leftForce = 0;
    private int rightForce = 0;

    /**
     * Set only by the refresh button, so that the next sensor status reply shows a success toast
     * once and then clears it.
     */
    private boolean isRefreshClick = false;//是否是刷新按钮触发的检测
    /**
     * Lets hideTitleBar be called before the views exist; initView checks it once the title bar
     * has been found.
     */
    private boolean isHideTitlebar = false;
    /**
     * Created once in initData and reused for every send, so extras not overwritten by a send keep
     * their values from earlier sends.
     */
    private Intent intentBroadcast;

    private LinearLayout llTitlebar;
    private ImageView ivModel;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvConnector;
    private TextView tvAdvance;
    private View viewCentre;
    private TextView tvLeft;
    private TextView tvRetreat;
    private TextView tvRight;
    private LinearLayout llSetting;
    private LinearLayout llSensor;
    private TextView tvSensor;
    private ImageView ivSpeedReduce;
    private View viewSpeedProgressBg;
    private TextView tvSpeedNum;
    private ImageView ivSpeedAdd;
    private TextView tvSpeedTest;
    private ImageView ivLeftForceReduce;
    private View viewLeftForceProgressBg;
    private TextView tvLeftForceNum;
    private ImageView ivLeftForceAdd;
    private TextView tvLeftFoceTest;
    private ImageView ivRightForceReduce;
    private View viewRightForceProgressBg;
    private TextView tvRightForceNum;
    private ImageView ivRightForceAdd;
    private TextView tvRightForceTest;
    private SeekBar searchBarSpeed;
    private SeekBar searchBarLForce;
    private SeekBar searchBarRForce;
    private LinearLayout llControlLayout;
    private TextView tvRefresh;

    @Override
    public int getLayoutId() {
        // Portrait and any orientation other than landscape use the same layout; only an explicit
        // landscape request selects the land variant.
        return mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? R.layout.fragment_operation :
                mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? R.layout.fragment_operation_land :
                        R.layout.fragment_operation;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // All the views are looked up here, so initData and the listeners it installs must not run
        // before this method.
        llTitlebar = (LinearLayout) view.findViewById(R.id.ll_titlebar);
        ivModel = (ImageView) view.findViewById(R.id.iv_model);
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvConnector = (TextView) view.findViewById(R.id.tv_connector);
        tvAdvance = (TextView) view.findViewById(R.id.tv_advance);
        viewCentre = (View) view.findViewById(R.id.view_centre);
        tvLeft = (TextView) view.findViewById(R.id.tv_left);
        tvRetreat = (TextView) view.findViewById(R.id.tv_retreat);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        llSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        llSensor = (LinearLayout) view.findViewById(R.id.ll_sensor);
        tvSensor = (TextView) view.findViewById(R.id.tv_sensor);
        ivSpeedReduce = (ImageView) view.findViewById(R.id.iv_speed_reduce);
        viewSpeedProgressBg = (View) view.findViewById(R.id.view_speed_progress_bg);
        tvSpeedNum = (TextView) view.findViewById(R.id.tv_speed_num);
        ivSpeedAdd = (ImageView) view.findViewById(R.id.iv_speed_add);
        tvSpeedTest = (TextView) view.findViewById(R.id.tv_speed_test);
        ivLeftForceReduce = (ImageView) view.findViewById(R.id.iv_left_force_reduce);
        viewLeftForceProgressBg = (View) view.findViewById(R.id.view_left_force_progress_bg);
        tvLeftForceNum = (TextView) view.findViewById(R.id.tv_left_force_num);
        ivLeftForceAdd = (ImageView) view.findViewById(R.id.iv_left_force_add);
        tvLeftFoceTest = (TextView) view.findViewById(R.id.tv_left_foce_test);
        ivRightForceReduce = (ImageView) view.findViewById(R.id.iv_right_force_reduce);
        viewRightForceProgressBg = (View) view.findViewById(R.id.view_right_force_progress_bg);
        tvRightForceNum = (TextView) view.findViewById(R.id.tv_right_force_num);
        ivRightForceAdd = (ImageView) view.findViewById(R.id.iv_right_force_add);
        tvRightForceTest = (TextView) view.findViewById(R.id.tv_right_force_test);
        searchBarSpeed = (SeekBar) view.findViewById(R.id.search_bar_speed);
        searchBarLForce = (SeekBar) view.findViewById(R.id.search_bar_l_force);
        searchBarRForce = (SeekBar) view.findViewById(R.id.search_bar_r_force);
        llControlLayout = (LinearLayout) view.findViewById(R.id.ll_control_layout);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);

        // The control block is forced visible whatever the layout declares.
        llControlLayout.setVisibility(View.VISIBLE);

        if (isHideTitlebar) {
            llTitlebar.setVisibility(View.GONE);
        }

        if (Consts.ISSIMPLE) {
            ivModel.setVisibility(View.GONE);
        }
    }

    /**
     * Works in either order: before initView only the flag takes effect, after it the bar is
     * hidden at once, since llTitlebar is no longer null.
     */
    public void hideTitleBar() {
        isHideTitlebar = true;
        if (llTitlebar != null) {
            llTitlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The fragment itself receives these clicks in onClick; the direction keys get touch
        // listeners instead, so they can tell press from release.
        ivBack.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llSensor.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        setControllerLongClick();

        // Every send method depends on this Intent, so none of them may be called before initData.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");

        // Portrait uses the full screen width; landscape uses width / 2.2 * 1.2, for example 2400
        // px gives 1309 px; any other orientation gives 0.
        int displayLenth = mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ?    //////竖屏
                ScreenUtils.getScreenWidth(mContext) :
                mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?//////横屏
                        (int) (ScreenUtils.getScreenWidth(mContext) / 2.2f * 1.2f) : 0;

        // Subtracts 5 + 10 + 12 + 44 + 120 + 8 + 36 = 235 dp of margins and side views. At a
        // density of 3 that is about 705 px, so a 1080 px portrait screen leaves about 375 px for
        // a full bar.
        maxlenth = displayLenth
                - ScreenUtils.dip2px(mContext, 5f)
                - ScreenUtils.dip2px(mContext, 5f * 2)
                - ScreenUtils.dip2px(mContext, 3f * 4)
                - ScreenUtils.dip2px(mContext, 44f)
                - ScreenUtils.dip2px(mContext, 120f)
                - ScreenUtils.dip2px(mContext, 8f)
                - ScreenUtils.dip2px(mContext, 36f);
        Log.e(TAG, "maxlenth: " + maxlenth);

        // Must follow the maxlenth computation, because the initial setProgress calls inside it
        // can redraw the bars, which read maxlenth.
        speedAndForceControl();

        // Reads the saved connection type, defaulting to Bluetooth, and stores it in the shared
        // Consts field. Only the Bluetooth case shows the refresh button; a value matching neither
        // case leaves the label and button as they are.
        Consts.connectType = PreferencesUtils.getInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        switch (Consts.connectType) {
            case Consts.CONNETCT_BLUE:
                tvConnector.setText(getResources().getString(R.string.setting_bluetooth));
                tvRefresh.setVisibility(View.VISIBLE);
                break;
            case Consts.CONNETCT_SERIAL:
                tvConnector.setText(getResources().getString(R.string.setting_serial));
                tvRefresh.setVisibility(View.GONE);
                break;
        }

        // In test mode the automatic read chain on load is skipped.
        if (!Consts.ISTEST)
            refreshCmd();        // 界面加载时自动检测
    }

    /**
     * The three controls follow one pattern. Dragging updates the field and its bar on each change
     * but sends the set command only once, on release. The minus and plus buttons move the value
     * by step, move the seek bar and send at once.
     */
    public void speedAndForceControl() {
        searchBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when setProgress is called from code, such as the device reply
                // handler, which is how parsed values reach the label and bar without being sent
                // back.
                speed = progress;
                updateSpeedProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSet(CommandUtils.Control.MSGSETSPEED, speed + "");
            }
        });
        searchBarSpeed.setProgress(speed);
        ivSpeedReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves down by step only while above min; for example 500 becomes 490, and at min
                // the value is set to min.
                if (speed > min) {
                    speed = speed - step;
                } else {
                    speed = min;
                }
                searchBarSpeed.setProgress(speed);
                sendCmdSet(CommandUtils.Control.MSGSETSPEED, speed + "");
            }
        });
        ivSpeedAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves up by step only while below max; for example 990 becomes 1000, and a
                // further press sets it to (int) max, which is 1000.
                if (speed < max) {
                    speed = speed + step;
                } else {
                    speed = (int) max;
                }
                searchBarSpeed.setProgress(speed);
                sendCmdSet(CommandUtils.Control.MSGSETSPEED, speed + "");
            }
        });

        searchBarLForce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                leftForce = progress;
                updateLeftForceProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSet(CommandUtils.Control.MSGSETLFORCE, leftForce + "");
            }
        });
        searchBarLForce.setProgress(leftForce);
        ivLeftForceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftForce > min) {
                    leftForce = leftForce - step;
                } else {
                    leftForce = min;
                }
                searchBarLForce.setProgress(leftForce);
                sendCmdSet(CommandUtils.Control.MSGSETLFORCE, leftForce + "");
            }
        });
        ivLeftForceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftForce < max) {
                    leftForce = leftForce + step;
                } else {
                    leftForce = (int) max;
                }
                searchBarLForce.setProgress(leftForce);
                sendCmdSet(CommandUtils.Control.MSGSETLFORCE, leftForce + "");
            }
        });

        searchBarRForce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rightForce = progress;
                updateRightForceProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSet(CommandUtils.Control.MSGSETRFORCE, rightForce + "");
            }
        });
        searchBarRForce.setProgress(rightForce);
        ivRightForceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightForce > min) {
                    rightForce = rightForce - step;
                } else {
                    rightForce = min;
                }
                searchBarRForce.setProgress(rightForce);
                sendCmdSet(CommandUtils.Control.MSGSETRFORCE, rightForce + "");
            }
        });
        ivRightForceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightForce < max) {
                    rightForce = rightForce + step;
                } else {
                    rightForce = (int) max;
                }
                searchBarRForce.setProgress(rightForce);
                sendCmdSet(CommandUtils.Control.MSGSETRFORCE, rightForce + "");
            }
        });

        // The two test buttons send a set command with no value extra, so "msg" keeps whatever an
        // earlier send left on the shared Intent.
        tvLeftFoceTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmdSet(CommandUtils.Control.MSGKZMLT);
            }
        });
        tvRightForceTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmdSet(CommandUtils.Control.MSGKZMRT);
            }
        });
    }

    /**
     * Bar width is max(speed, 90) / max * maxlenth, so values up to 90 all show the same minimum
     * bar. With maxlenth 375, speed 40 gives (int) 33.75 = 33 px and speed 500 gives 187 px.
     */
    public void updateSpeedProgress() {
        tvSpeedNum.setText(speed + "");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewSpeedProgressBg.getLayoutParams();
        if (speed <= 90) {
            layoutParams.width = (int) (90.0f / max * maxlenth);////////////////默认值 max的值一定不能为0
        } else {
            layoutParams.width = (int) (speed / max * maxlenth);
        }
        viewSpeedProgressBg.setLayoutParams(layoutParams);
    }

    /**
     * Same width rule as the speed bar, applied to leftForce; with maxlenth 375, a force of 200
     * gives 75 px.
     */
    public void updateLeftForceProgress() {
        tvLeftForceNum.setText(leftForce + "");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLeftForceProgressBg.getLayoutParams();
        if (leftForce <= 90) {
            layoutParams.width = (int) (90.0f / max * maxlenth);////////////////默认值 max的值一定不能为0
        } else {
            layoutParams.width = (int) (leftForce / max * maxlenth);
        }
        viewLeftForceProgressBg.setLayoutParams(layoutParams);
    }

    /**
     * Same width rule as the speed bar, applied to rightForce; values of 90 or less all give the
     * 90-based minimum width.
     */
    public void updateRightForceProgress() {
        tvRightForceNum.setText(rightForce + "");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewRightForceProgressBg.getLayoutParams();
        if (rightForce <= 90) {
            layoutParams.width = (int) (90.0f / max * maxlenth);////////////////默认值 max的值一定不能为0
        } else {
            layoutParams.width = (int) (rightForce / max * maxlenth);
        }
        viewRightForceProgressBg.setLayoutParams(layoutParams);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. Messages 0 to 3 form a chain in which each one sends a read and
     * schedules the next after sendDelay; message 10 re-enables the refresh button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                sendCmdRead(CommandUtils.Control.MSGGETPSC);//传感器状态
                // With the default 300 ms delays, a chain started by refreshCmd sends its reads at
                // about 300, 600, 900 and 1200 ms.
                handler.sendEmptyMessageDelayed(1, sendDelay);
            } else if (msg.what == 1) {
                sendCmdRead(CommandUtils.Control.MSGGETSPEED);//获取速度
                handler.sendEmptyMessageDelayed(2, sendDelay);
            } else if (msg.what == 2) {
                sendCmdRead(CommandUtils.Control.MSGGETLFORCE);//左侧力度
                handler.sendEmptyMessageDelayed(3, sendDelay);
            } else if (msg.what == 3) {
                // Last link: nothing further is scheduled, so the chain stops here until
                // refreshCmd starts it again.
                sendCmdRead(CommandUtils.Control.MSGGETRFORCE);//右侧力度
            } else if (msg.what == 10) {
                tvRefresh.setEnabled(true);
            }
        }
    };

    /**
     * Asks CommandUtils to check the connection, then drops any pending chain steps and any
     * pending re-enable before starting a new chain. Because message 10 is removed here, callers
     * that want the button re-enabled post it after calling this method.
     */
    private void refreshCmd() {
        CommandUtils.getInstance().checkConnectByCmd();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(0, 300);
    }

    private void setControllerLongClick() {
        // Each direction key sends its move command on ACTION_DOWN and "@" on ACTION_UP or
        // ACTION_CANCEL. Returning true claims the gesture, so the up or cancel event reaches this
        // listener and the stop command is sent.
        tvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("KZMH2;");//X正
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                }
                return true;
            }
        });
        tvRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("KZMH1;");//X反
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                }
                return true;
            }
        });
        // The forward and back keys use the theme color while pressed, whereas the left and right
        // keys use white.
        tvRetreat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("KZMH4;");//Y反
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                }
                return true;
            }
        });
        tvAdvance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("KZMH3;");//Y正
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");//STP
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the back, setting, sensor and refresh views registered in initData; other ids
        // fall through with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                exitBy2Click();
                break;
            case R.id.ll_setting:
                // Simple mode opens the control activity, otherwise the settings activity.
                if (Consts.ISSIMPLE) {
                    startActivity(AdvanceControlActivity.class);
                } else {
                    startActivity(AdvanceSettingActivity.class);
                }
                break;
            case R.id.ll_sensor:
                // The flag flips before any reply arrives, and the set command carries the new
                // state as "1" or "0" plus the last known sensor delay.
                isSensorOpen = !isSensorOpen;
                sendCmdMSGSETPSC(isSensorOpen ? "1" : "0", sensorDelay);
                updateSensorStatues();
                break;
            case R.id.tv_refresh:
                // The button stays disabled for 2000 ms. Message 10 is posted after refreshCmd,
                // which would otherwise remove it.
                isRefreshClick = true;
                tvRefresh.setEnabled(false);
                refreshCmd();
                handler.sendEmptyMessageDelayed(10, 2000);
                break;
        }
    }

    /**
     * 双击退出程序
     */
    private void exitBy2Click() {
        // A first press arms the static flag and shows a toast; a second press within 2000 ms ends
        // the whole process with System.exit(0). The timer clears the flag on its own thread and
        // then cancels itself.
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    exitTimer.cancel();
                }
            }, 2000);
        } else {
            System.exit(0);
        }
    }

    /**
     * Raw text commands travel as the "msg" extra under the generic MSG control; the direction
     * keys use this for their move and stop strings.
     */
    public void sendCmd(String cmd) {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Sensor settings use "param1" for the on or off flag and "param2" for the delay; "msg" is not
     * touched.
     */
    public void sendCmdMSGSETPSC(String value1, String value2) {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGSETPSC);
        intentBroadcast.putExtra("param1", value1);
        intentBroadcast.putExtra("param2", value2);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Only "cmd" is set, so any "msg" or "param" extras from earlier sends are still attached to
     * the broadcast.
     */
    public void sendCmdRead(CommandUtils.Control control) {
        intentBroadcast.putExtra("cmd", control);
        mContext.sendBroadcast(intentBroadcast);
    }

    public void sendCmdSet(CommandUtils.Control control) {
        intentBroadcast.putExtra("cmd", control);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * The value travels as text under "msg", for example "490" after pressing minus at a speed of
     * 500.
     */
    public void sendCmdSet(CommandUtils.Control control, String addValue) {
        intentBroadcast.putExtra("cmd", control);
        intentBroadcast.putExtra("msg", addValue);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Each reply text has its
     * prefix and its final character cut off before parsing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_GETPSC:///////////////////////////传感器状态
                // Any sensor status reply counts as the refresh result, so the success toast
                // appears once, even if the reply text below does not parse.
                if (isRefreshClick) {
                    isRefreshClick = false;
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                String s = (String) event.getData();
                // A reply such as "PSC:1,15;" becomes "1,15": "1" turns the sensor on, anything
                // else turns it off, and "15" becomes the new delay. A body without a comma is
                // ignored.
                if (!TextUtils.isEmpty(s) && s.startsWith("PSC:")) {
                    String string = s.substring(4, s.length() - 1);
                    if (string.contains(",")) {
                        if (string.split(",")[0].equals("1")) {
                            isSensorOpen = true;
                        } else {
                            isSensorOpen = false;
                        }
                        updateSensorStatues();
                        sensorDelay = string.split(",")[1];
                    }
                }
                break;
            case EventCode.EVENT_GETSPEED:///////////////////////速度
                String s1 = (String) event.getData();
                // A reply such as "V:500;" yields 500. The seek bar is then moved, which redraws
                // the label and bar, but no set command is sent, because release is not triggered.
                // Integer.parseInt throws NumberFormatException if the body is not a whole number.
                if (!TextUtils.isEmpty(s1) && s1.startsWith("V:")) {
                    String string1 = s1.substring(2, s1.length() - 1);
                    speed = Integer.parseInt(string1);
                    searchBarSpeed.setProgress(speed);
                }
                break;
            case EventCode.EVENT_GETLFORCE:///////////////////////左侧力度
                String s2 = (String) event.getData();
                // Same parsing as the speed reply, with a three-character prefix: "LF:200;" gives
                // a left force of 200.
                if (!TextUtils.isEmpty(s2) && s2.startsWith("LF:")) {
                    String string2 = s2.substring(3, s2.length() - 1);
                    leftForce = Integer.parseInt(string2);
                    searchBarLForce.setProgress(leftForce);
                }
                break;
            case EventCode.EVENT_GETRFORCE:///////////////////////右侧力度
                String s3 = (String) event.getData();
                // "RF:" replies are handled like the left force ones, feeding rightForce and its
                // seek bar.
                if (!TextUtils.isEmpty(s3) && s3.startsWith("RF:")) {
                    String string3 = s3.substring(3, s3.length() - 1);
                    rightForce = Integer.parseInt(string3);
                    searchBarRForce.setProgress(rightForce);
                }
                break;
        }
    }

    /**
     * Only the views change here; callers send any command and set isSensorOpen first.
     */
    public void updateSensorStatues() {
        if (isSensorOpen) {
            llSensor.setBackgroundResource(R.mipmap.sensor_on);
            tvSensor.setTextColor(getResources().getColor(R.color.white));
            tvSensor.setText(getResources().getString(R.string.sensor_on));
        } else {
            llSensor.setBackgroundResource(R.mipmap.sensor_off);
            tvSensor.setTextColor(getResources().getColor(R.color.theme));
            tvSensor.setText(getResources().getString(R.string.sensor_off));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops a running read chain or re-enable from touching the
        // views or sending broadcasts after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it re-reads the device. Message 10 is posted
        // straight after refreshCmd, so the refresh button is re-enabled at once.
        if (!hidden) {
            refreshCmd();
            handler.sendEmptyMessage(10);
        }
    }
}
