/*
 * Runs a motor device's control screen. Each speed or force change from a seek bar or a plus/minus
 * button becomes a "BD:..." text command, which sendCmd broadcasts with action
 * "android.intent.action.cmd" for another component to deliver. Replies come back as
 * "android.intent.action.command" broadcasts to MyReceiver, which adds the text chunks to one
 * buffer per query and parses the values once a reply ends with ";". The handler runs the queries
 * as a timed chain (messages 1 to 4), and each step makes a new buffer just before sending its
 * check, so that step's replies always land in an empty buffer. A stored "device_mode" value picks
 * either the single-motor layout, whose values are also saved to preferences, or the two-motor
 * layout.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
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
import com.selnolin.lensuncustomizpro.ui.activity.control.SetOriginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlOqunboFragment extends BaseFragment {

    private static final String TAG = "ControlBlueFragment";


    private ImageView ivModel;
    private LinearLayout llTitlebar;
    private LinearLayout llRootLayout;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvConnector;

    private LinearLayout llOperaLayout;
    private TextView tvAdvance;
    private View viewCentre;
    private TextView tvLeft;
    private TextView tvRetreat;
    private TextView tvRight;

    private LinearLayout llControlLayout;
    private LinearLayout llSetting;
    private LinearLayout llSensor;
    private TextView tvSensor;

    private LinearLayout llDoubleLayout;
    private TextView tvSpeedReduceTips;
    private FrameLayout ivSpeedReduce;
    private FrameLayout flSpeedLayout;
    private View viewSpeedProgressBg;
    private TextView tvSpeedNum;
    private SeekBar searchBarSpeed;
    private FrameLayout ivSpeedAdd;
    private TextView tvSpeedTest;

    private FrameLayout ivLeftForceReduce;
    private View viewLeftForceProgressBg;
    private TextView tvLeftForceNum;
    private SeekBar searchBarLForce;
    private FrameLayout ivLeftForceAdd;
    private TextView tvTest;

    //Right
    private TextView tvSpeedReduceRightTips;
    private FrameLayout ivSpeedReduceRight;
    private FrameLayout flSpeedLayoutRight;
    private View viewSpeedProgressBgRight;
    private TextView tvSpeedNumRight;
    private SeekBar searchBarSpeedRight;
    private FrameLayout ivSpeedAddRight;
    private TextView tvSpeedTestRight;


    private FrameLayout ivRightForceReduce;
    private View viewRightForceProgressBg;
    private TextView tvRightForceNum;
    private SeekBar searchBarRForce;
    private FrameLayout ivRightForceAdd;
    private TextView tvTest2;
    private TextView tvStopContinue;

    //单电机
    private LinearLayout llSingleLayout;
    private TextView tvSpeedLayoutSingleTips;
    private FrameLayout ivSpeedReduceSingle;
    private FrameLayout flSpeedLayoutSingle;
    private View viewSpeedProgressBgSingle;
    private TextView tvSpeedNumSingle;
    private SeekBar searchBarSpeedSingle;
    private FrameLayout ivSpeedAddSingle;
    private TextView tvSpeedTestSingle;
    private TextView tvLeftForceReduceSingleTips;
    private FrameLayout ivLeftForceReduceSingle;
    private View viewLeftForceProgressBgSingle;
    private TextView tvLeftForceNumSingle;
    private SeekBar searchBarLForceSingle;
    private FrameLayout ivLeftForceAddSingle;
    private TextView tvTestSingle;

    private TextView tvRefresh;
    private TextView tvCache;

    /**
     * Width in pixels of a progress bar at its maximum value. It is computed in initData and stays
     * 0 until then, so bars sized before that get width 0.
     */
    private int maxlenth = 0;
    /**
     * The first value in each two-motor speed command. Buttons clamp it to [min, maxSpeed], and
     * the update methods force it to at least 1.
     */
    private int speed = 1;
    private int speed2 = 1;
    private int leftForce = 1;
    private int rightForce = 1;
    /**
     * The amount a plus or minus button changes a value. Buttons clamp against min and maxSpeed or
     * maxForce.
     */
    private int step = 1;
    private int min = 1;
    /**
     * Speed and force are floats so the bar width maths in the update methods divides in floating
     * point. For example, 600 / 4f * 3 gives 450 rather than a truncated integer quotient.
     */
    private float maxSpeed = 4;
    private float maxForce = 5;

    //单电机
    private int speedSingle = 1;

    /**
     * Single-motor force. It starts at 1, like speedSingle above, and initData replaces both with
     * stored values when the mini-connector flag is set.
     */
    private int forceSingle = 1;

    /**
     * A single Intent reused for every outgoing broadcast. Each send overwrites only the extras it
     * puts, so other extras stay from earlier sends.
     */
    private Intent intentBroadcast;
    private MyReceiver receiver;

    /**
     * 1 means the sensor is on and 0 means off. It is loaded from SpUtils in onResume, flipped by
     * the sensor button, and overwritten by the device's sensor reply.
     */
    private int isSensorOpen = 0;
    /**
     * Only chooses the stop/continue label. Both states send the same command.
     */
    private boolean isStop = true;

    /**
     * Set by the refresh button so that the next sensor reply shows a success toast once.
     */
    private boolean isRefreshClick = false;
    /**
     * Reply text for one query can arrive split across several broadcasts. Each buffer is
     * recreated by its handler step just before the matching check is sent.
     */
    private StringBuffer stringBufferForce;
    private StringBuffer stringBufferSpeed;
    private StringBuffer stringBuffer_CMDSENSORCHECK;
    private StringBuffer stringBuffer_CMDGETSPEED_SINGLE;

    /**
     * Lets hideTitleBar be called before initView has found the title bar. initView reads this
     * flag and hides the bar then.
     */
    private boolean isHideTitlebar = false;

    @Override
    public int getLayoutId() {
        // Landscape gets its own layout. Portrait and any other requested orientation, such as
        // unspecified, fall back to the portrait layout.
        int i = mContext.getRequestedOrientation();
        if (i == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return R.layout.fragment_operation_oqunbo;
        } else if (i == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return R.layout.fragment_operation_oqunbo_land;
        }
        return R.layout.fragment_operation_oqunbo;
    }

    @Override
    public void initView(View mView, Bundle savedInstanceState) {
        llTitlebar = (LinearLayout) mView.findViewById(R.id.ll_titlebar);
        ivModel = (ImageView) mView.findViewById(R.id.iv_model);
        // The model image opens the video list screen when tapped.
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        llRootLayout = (LinearLayout) mView.findViewById(R.id.ll_root_layout);
        ivBack = (ImageView) mView.findViewById(R.id.iv_back);
        tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        tvConnector = (TextView) mView.findViewById(R.id.tv_connector);

        llOperaLayout = (LinearLayout) mView.findViewById(R.id.ll_opera_layout);
        tvAdvance = (TextView) mView.findViewById(R.id.tv_advance);
        viewCentre = mView.findViewById(R.id.view_centre);
        tvLeft = (TextView) mView.findViewById(R.id.tv_left);
        tvRetreat = (TextView) mView.findViewById(R.id.tv_retreat);
        tvRight = (TextView) mView.findViewById(R.id.tv_right);

        llControlLayout = (LinearLayout) mView.findViewById(R.id.ll_control_layout);
        llSetting = (LinearLayout) mView.findViewById(R.id.ll_setting);
        llSensor = (LinearLayout) mView.findViewById(R.id.ll_sensor);
        tvSensor = (TextView) mView.findViewById(R.id.tv_sensor);

        llDoubleLayout = (LinearLayout) mView.findViewById(R.id.ll_double_layout);
        tvSpeedReduceTips = (TextView) mView.findViewById(R.id.tv_speed_reduce_tips);
        ivSpeedReduce = (FrameLayout) mView.findViewById(R.id.iv_speed_reduce);
        flSpeedLayout = (FrameLayout) mView.findViewById(R.id.fl_speed_layout);
        viewSpeedProgressBg = mView.findViewById(R.id.view_speed_progress_bg);
        tvSpeedNum = (TextView) mView.findViewById(R.id.tv_speed_num);
        searchBarSpeed = (SeekBar) mView.findViewById(R.id.search_bar_speed);
        ivSpeedAdd = (FrameLayout) mView.findViewById(R.id.iv_speed_add);
        tvSpeedTest = (TextView) mView.findViewById(R.id.tv_speed_test);
        ivLeftForceReduce = (FrameLayout) mView.findViewById(R.id.iv_left_force_reduce);
        viewLeftForceProgressBg = mView.findViewById(R.id.view_left_force_progress_bg);
        tvLeftForceNum = (TextView) mView.findViewById(R.id.tv_left_force_num);
        searchBarLForce = (SeekBar) mView.findViewById(R.id.search_bar_l_force);
        ivLeftForceAdd = (FrameLayout) mView.findViewById(R.id.iv_left_force_add);
        tvTest = (TextView) mView.findViewById(R.id.tv_test);

        //right
        tvSpeedReduceRightTips = (TextView) mView.findViewById(R.id.tv_speed_reduce_right_tips);
        ivSpeedReduceRight = (FrameLayout) mView.findViewById(R.id.iv_speed_reduce_right);
        flSpeedLayoutRight = (FrameLayout) mView.findViewById(R.id.fl_speed_layout_right);
        viewSpeedProgressBgRight = mView.findViewById(R.id.view_speed_progress_bg_right);
        tvSpeedNumRight = (TextView) mView.findViewById(R.id.tv_speed_num_right);
        searchBarSpeedRight = (SeekBar) mView.findViewById(R.id.search_bar_speed_right);
        ivSpeedAddRight = (FrameLayout) mView.findViewById(R.id.iv_speed_add_right);
        tvSpeedTestRight = (TextView) mView.findViewById(R.id.tv_speed_test_right);

        ivRightForceReduce = (FrameLayout) mView.findViewById(R.id.iv_right_force_reduce);
        viewRightForceProgressBg = mView.findViewById(R.id.view_right_force_progress_bg);
        tvRightForceNum = (TextView) mView.findViewById(R.id.tv_right_force_num);
        searchBarRForce = (SeekBar) mView.findViewById(R.id.search_bar_r_force);
        ivRightForceAdd = (FrameLayout) mView.findViewById(R.id.iv_right_force_add);
        tvTest2 = (TextView) mView.findViewById(R.id.tv_test2);
        tvStopContinue = (TextView) mView.findViewById(R.id.tv_stop_continue);



        //单电机
        llSingleLayout = (LinearLayout) mView.findViewById(R.id.ll_single_layout);
        tvSpeedLayoutSingleTips = (TextView) mView.findViewById(R.id.tv_speed_layout_single_tips);
        ivSpeedReduceSingle = (FrameLayout) mView.findViewById(R.id.iv_speed_reduce_single);
        flSpeedLayoutSingle = (FrameLayout) mView.findViewById(R.id.fl_speed_layout_single);
        viewSpeedProgressBgSingle = mView.findViewById(R.id.view_speed_progress_bg_single);
        tvSpeedNumSingle = (TextView) mView.findViewById(R.id.tv_speed_num_single);
        searchBarSpeedSingle = (SeekBar) mView.findViewById(R.id.search_bar_speed_single);
        ivSpeedAddSingle = (FrameLayout) mView.findViewById(R.id.iv_speed_add_single);
        tvSpeedTestSingle = (TextView) mView.findViewById(R.id.tv_speed_test_single);
        tvLeftForceReduceSingleTips = (TextView) mView.findViewById(R.id.tv_left_force_reduce_single_tips);
        ivLeftForceReduceSingle = (FrameLayout) mView.findViewById(R.id.iv_left_force_reduce_single);
        viewLeftForceProgressBgSingle = mView.findViewById(R.id.view_left_force_progress_bg_single);
        tvLeftForceNumSingle = (TextView) mView.findViewById(R.id.tv_left_force_num_single);
        searchBarLForceSingle = (SeekBar) mView.findViewById(R.id.search_bar_l_force_single);
        ivLeftForceAddSingle = (FrameLayout) mView.findViewById(R.id.iv_left_force_add_single);
        tvTestSingle = (TextView) mView.findViewById(R.id.tv_test_single);

        tvRefresh = (TextView) mView.findViewById(R.id.tv_refresh);
        tvCache = (TextView) mView.findViewById(R.id.tv_cache);

        // INVISIBLE, unlike GONE, keeps the direction pad's space in the layout, so toggling it
        // later does not shift the controls.
        if (Consts.ISSIMPLE) {
            llOperaLayout.setVisibility(View.VISIBLE);
        } else {
            llOperaLayout.setVisibility(View.INVISIBLE);
        }
        llControlLayout.setVisibility(View.VISIBLE);
        // Applies a hideTitleBar call that happened before the views existed.
        if (isHideTitlebar) {
            llTitlebar.setVisibility(View.GONE);
        }

        // A long press on the title toggles the direction pad, the same toggle that
        // titleOnLongClick offers callers outside the fragment.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (llOperaLayout.getVisibility() == View.VISIBLE) {
                    llOperaLayout.setVisibility(View.INVISIBLE);
                } else {
                    llOperaLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Outgoing commands use this action, while MyReceiver listens on
        // "android.intent.action.command". Replies therefore never loop back into this fragment's
        // own receiver.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        // Wires the four direction buttons; the touch listeners set up there send commands while a
        // button is held.
        setControllerLongClick();
        if (Consts.ISSIMPLE) {
            ivModel.setVisibility(View.GONE);
        }
    }

    /**
     * Works whether or not the views exist yet. The flag covers a call made before initView, and
     * the null check covers one made before the layout is inflated.
     */
    public void hideTitleBar() {
        isHideTitlebar = true;
        if (llTitlebar != null) {
            llTitlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // These views route to this fragment's onClick switch. The two-motor buttons and seek bars
        // get their own anonymous listeners in speedAndForceControl instead.
        ivBack.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llSensor.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        ivSpeedReduceSingle.setOnClickListener(this);
        ivSpeedAddSingle.setOnClickListener(this);
        ivLeftForceReduceSingle.setOnClickListener(this);
        ivLeftForceAddSingle.setOnClickListener(this);

        tvStopContinue.setOnClickListener(this);

        // With the mini-connector flag set, stored single-motor values replace the defaults of 1,
        // falling back to force 4 and speed 2. This must run before speedAndForceControl pushes
        // these fields into the seek bars.
        if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
            forceSingle = PreferencesUtils.getInt(getActivity(), SpParam.MINI_FORCE_SINGLE, 4);
            speedSingle = PreferencesUtils.getInt(getActivity(), SpParam.MINI_SPEED_SINGLE, 2);
        }

        // Landscape shows the bars in a narrower pane, about width / 2.2 * 1.2. For a 2200 px
        // screen that is 1200 px. For any other requested orientation width stays 0.
        int orientation = mContext.getRequestedOrientation();
        int width = 0;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            width = ScreenUtils.getScreenWidth(mContext);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            width = (int) (ScreenUtils.getScreenWidth(mContext) / 2.2f * 1.2f);
        }
        // Subtracts 217 dp of fixed margins and widgets in total. At density 2 that is about 434
        // px, so a 1080 px portrait screen gives a maxlenth of about 646 px.
        maxlenth = width
                - ScreenUtils.dip2px(mContext, 5)
                - ScreenUtils.dip2px(mContext, 10)
                - ScreenUtils.dip2px(mContext, 12)
                - ScreenUtils.dip2px(mContext, 44)
                - ScreenUtils.dip2px(mContext, 120)
                - ScreenUtils.dip2px(mContext, 8)
                - ScreenUtils.dip2px(mContext, 18);
        // Must run after maxlenth is set, because it calls the update methods that size the bars
        // from it.
        speedAndForceControl();
    }

    /**
     * Wires each control group the same way. Dragging a seek bar updates the field and its bar
     * live, but sends only when the finger lifts. A button steps the field within [min, max],
     * calls setProgress, which redraws through the listener when the value changes, and then sends
     * right away. Two-motor commands always carry both motors' values, so changing one motor
     * resends the other's current value too.
     */
    public void speedAndForceControl() {
        searchBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The listener is the single place where a seek bar value is copied into its
                // field. Button clicks and device replies both reach it through setProgress.
                speed = i;
                updateSpeedProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends once per drag rather than on every progress step, so a slide produces a
                // single command.
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        // setProgress fires the listener only when the value actually changes. The explicit update
        // draws the bar even when the bar already holds this value.
        searchBarSpeed.setProgress(speed);
        updateSpeedProgress();
        ivSpeedReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the lower bound the value stays put. For example, speed 1 with min 1 remains
                // 1, and the same command is sent again.
                if (speed > min) {
                    speed -= step;
                } else {
                    speed = min;
                }
                // A button press has no drag release, so the command is sent here directly after
                // the bar moves.
                searchBarSpeed.setProgress(speed);
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        ivSpeedAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int is compared against the float maximum. With maxSpeed 4, speed 4 stays 4,
                // while speed 3 becomes 4.
                if (speed < maxSpeed) {
                    speed += step;
                } else {
                    speed = (int) maxSpeed;
                }
                searchBarSpeed.setProgress(speed);
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        searchBarLForce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                leftForce = i;
                updateLeftForceProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Force commands use code 10 and carry the left force then the right force.
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });
        searchBarLForce.setProgress(leftForce);
        updateLeftForceProgress();
        ivLeftForceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftForce > min) {
                    leftForce -= step;
                } else {
                    leftForce = min;
                }
                searchBarLForce.setProgress(leftForce);
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });
        ivLeftForceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxForce 5, leftForce 5 stays 5 on a press, while leftForce 4 becomes 5.
                if (leftForce < maxForce) {
                    leftForce += step;
                } else {
                    leftForce = (int) maxForce;
                }
                searchBarLForce.setProgress(leftForce);
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });

        //right
        searchBarSpeedRight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The right-motor speed is the second field of the shared speed command, so the
                // left value goes out alongside it.
                speed2 = i;
                updateSpeedRightProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        searchBarSpeedRight.setProgress(speed2);
        updateSpeedRightProgress();
        ivSpeedReduceRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speed2 > min) {
                    speed2 -= step;
                } else {
                    speed2 = min;
                }
                // setProgress redraws the right bar through the listener, and then both speeds are
                // sent together.
                searchBarSpeedRight.setProgress(speed2);
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        ivSpeedAddRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speed2 < maxSpeed) {
                    speed2 += step;
                } else {
                    speed2 = (int) maxSpeed;
                }
                searchBarSpeedRight.setProgress(speed2);
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
            }
        });
        searchBarRForce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                rightForce = i;
                updateRightForceProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the right force bar resends the left force unchanged along with the
                // new right value.
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });
        searchBarRForce.setProgress(rightForce);
        updateRightForceProgress();
        ivRightForceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightForce > min) {
                    rightForce -= step;
                } else {
                    rightForce = min;
                }
                searchBarRForce.setProgress(rightForce);
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });
        ivRightForceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightForce < maxForce) {
                    rightForce += step;
                } else {
                    rightForce = (int) maxForce;
                }
                searchBarRForce.setProgress(rightForce);
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));
            }
        });

        // First sets both motors' current speeds and forces, then sends the text of the asset
        // "btest.plt" as one command. The button is disabled for 1.2 s so repeated taps cannot
        // queue several test runs.
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));

                // Reads the asset on the main thread each time the button is tapped.
                String cmd = FileBUtil.getFromAssets(ControlOqunboFragment.this.getActivity(), "btest.plt");
                sendCmd(cmd);
                tvTest.setEnabled(false);
                // A new Handler on the click thread posts the re-enable back to the main thread
                // after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTest.setEnabled(true);
                    }
                }, 1200);
            }
        });

        // Runs the same sequence as tvTest, for the second button shown in the two-motor layout.
        tvTest2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(String.format("BD:100,11,%s,%s;", speed, speed2));
                sendCmd(String.format("BD:100,10,%s,%s;", leftForce, rightForce));

                String cmd = FileBUtil.getFromAssets(ControlOqunboFragment.this.getActivity(), "btest.plt");
                sendCmd(cmd);
                tvTest2.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTest2.setEnabled(true);
                    }
                }, 1200);
            }
        });

        // Single-motor commands carry one value each: "BD:100,11,<speed>;" then
        // "BD:100,10,<force>;", followed by the same test asset.
        tvTestSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCmd(String.format("BD:100,11,%s;", speedSingle));
                sendCmd(String.format("BD:100,10,%s;", forceSingle));

                String cmd = FileBUtil.getFromAssets(ControlOqunboFragment.this.getActivity(), "btest.plt");
                sendCmd(cmd);
                tvTestSingle.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvTestSingle.setEnabled(true);
                    }
                }, 1200);
            }
        });


        //单电机
        searchBarSpeedSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // updateSpeedProgressSingle also saves the value, so every step of a drag writes to
            // preferences.
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                speedSingle = i;
                updateSpeedProgressSingle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves again on release before sending, so the stored value matches the value
                // that was sent.
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_SPEED_SINGLE, speedSingle);
                sendCmd(String.format("BD:100,11,%s;", speedSingle));
            }
        });
        // Pushes the loaded or default single speed into the bar; the explicit update draws it
        // even when setProgress changes nothing.
        searchBarSpeedSingle.setProgress(speedSingle);
        updateSpeedProgressSingle();
        ivSpeedReduceSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedSingle > min) {
                    speedSingle -= step;
                } else {
                    speedSingle = min;
                }
                searchBarSpeedSingle.setProgress(speedSingle);
                // The save is repeated after setProgress because the listener does not run when
                // the value stays at a bound.
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_SPEED_SINGLE, speedSingle);
                sendCmd(String.format("BD:100,11,%s;", speedSingle));
            }
        });
        ivSpeedAddSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedSingle < maxSpeed) {
                    speedSingle += step;
                } else {
                    speedSingle = (int) maxSpeed;
                }
                searchBarSpeedSingle.setProgress(speedSingle);
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_SPEED_SINGLE, speedSingle);
                sendCmd(String.format("BD:100,11,%s;", speedSingle));
            }
        });
        searchBarLForceSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                forceSingle = i;
                updateForceProgressSingle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Single-motor force uses code 10 with one value, the same code the two-motor
                // force commands use.
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_FORCE_SINGLE, forceSingle);
                sendCmd(String.format("BD:100,10,%s;", forceSingle));
            }
        });
        searchBarLForceSingle.setProgress(forceSingle);
        updateForceProgressSingle();
        ivLeftForceReduceSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceSingle > min) {
                    forceSingle -= step;
                } else {
                    forceSingle = min;
                }
                searchBarLForceSingle.setProgress(forceSingle);
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_FORCE_SINGLE, forceSingle);
                sendCmd(String.format("BD:100,10,%s;", forceSingle));
            }
        });
        ivLeftForceAddSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The force runs from min 1 up to maxForce 5. At 5 the value stays 5 and the
                // command is sent again.
                if (forceSingle < maxForce) {
                    forceSingle += step;
                } else {
                    forceSingle = (int) maxForce;
                }
                searchBarLForceSingle.setProgress(forceSingle);
                PreferencesUtils.putInt(getActivity(), SpParam.MINI_FORCE_SINGLE, forceSingle);
                sendCmd(String.format("BD:100,10,%s;", forceSingle));
            }
        });

    }


    /**
     * Values below 1 are raised to 1 first, which covers a seek bar reporting 0. The bar width is
     * maxlenth / maxSpeed * speed; with maxlenth 600 and speed 3 that is 450 px. The cast requires
     * the bar's parent to be a LinearLayout.
     */
    public void updateSpeedProgress() {
        if (speed < 1) {
            speed = 1;
        }
        tvSpeedNum.setText(speed + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewSpeedProgressBg.getLayoutParams();
        lp.width = (int) (maxlenth / maxSpeed * speed);
        viewSpeedProgressBg.setLayoutParams(lp);
    }

    /**
     * Same sizing against maxForce. With maxlenth 600 and leftForce 2, the width is 600 / 5 * 2 =
     * 240 px.
     */
    public void updateLeftForceProgress() {
        if (leftForce < 1) {
            leftForce = 1;
        }
        tvLeftForceNum.setText(leftForce + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewLeftForceProgressBg.getLayoutParams();
        lp.width = (int) (maxlenth / maxForce * leftForce);
        viewLeftForceProgressBg.setLayoutParams(lp);
    }

    /**
     * Mirrors updateSpeedProgress for the right-motor speed bar and label.
     */
    public void updateSpeedRightProgress() {
        if (speed2 < 1) {
            speed2 = 1;
        }
        tvSpeedNumRight.setText(speed2 + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewSpeedProgressBgRight.getLayoutParams();
        lp.width = (int) (maxlenth / maxSpeed * speed2);
        viewSpeedProgressBgRight.setLayoutParams(lp);
    }

    /**
     * Mirrors updateLeftForceProgress for the right-motor force bar and label.
     */
    public void updateRightForceProgress() {
        if (rightForce < 1) {
            rightForce = 1;
        }
        tvRightForceNum.setText(rightForce + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewRightForceProgressBg.getLayoutParams();
        lp.width = (int) (maxlenth / maxForce * rightForce);
        viewRightForceProgressBg.setLayoutParams(lp);
    }


    /**
     * Besides redrawing, this saves the value on every call. That includes values set during setup
     * and values parsed from device replies.
     */
    public void updateSpeedProgressSingle() {
        if (speedSingle < 1) {
            speedSingle = 1;
        }
        tvSpeedNumSingle.setText(speedSingle + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewSpeedProgressBgSingle.getLayoutParams();
        lp.width = (int) (maxlenth / maxSpeed * speedSingle);
        viewSpeedProgressBgSingle.setLayoutParams(lp);

        PreferencesUtils.putInt(getActivity(), SpParam.MINI_SPEED_SINGLE, speedSingle);

    }

    /**
     * Redraws the single force bar and saves its value, as updateSpeedProgressSingle does for
     * speed.
     */
    public void updateForceProgressSingle() {
        if (forceSingle < 1) {
            forceSingle = 1;
        }
        tvLeftForceNumSingle.setText(forceSingle + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewLeftForceProgressBgSingle.getLayoutParams();
        lp.width = (int) (maxlenth / maxForce * forceSingle);
        viewLeftForceProgressBgSingle.setLayoutParams(lp);

        PreferencesUtils.putInt(getActivity(), SpParam.MINI_FORCE_SINGLE, forceSingle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a flag shared through Consts. The refresh button and onHiddenChanged set it back
        // to true.
        Consts.IS_TOAST_BLUE_NOCON = false;
        // The receiver is registered once and kept across later resumes; onDestroy unregisters it.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            // Uses the flag-taking overload, which newer Android versions require for receivers
            // registered at run time. The other branch uses the plain overload.
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, intentFilter);
            }
        }

        // With nothing stored, the sensor is treated as on.
        isSensorOpen = (Integer) SpUtils.getData(mContext, "sensor_is_open", 1);

        tvSpeedReduceTips.setText("L " + mContext.getResources().getString(R.string.control_speed));

        tvSpeedReduceRightTips.setText("R " + mContext.getResources().getString(R.string.control_speed));

        // Strips the left-side markers and spaces from the left force label, because the
        // single-motor layout has only one force bar.
        tvLeftForceReduceSingleTips.setText(mContext.getResources().getString(R.string.control_left_force).replace("左", "").replace("L", "").replace(" ", ""));

        // Mode 0 shows the single-motor layout with the sensor button. Any other value shows the
        // two-motor layout with both test buttons.
        int mode = (int) SpUtils.getData(mContext, "device_mode", 0);
        if (mode == 0) {
            llSensor.setVisibility(View.VISIBLE);
            llSingleLayout.setVisibility(View.VISIBLE);
            llDoubleLayout.setVisibility(View.GONE);

            tvTest.setVisibility(View.GONE);
            tvTest2.setVisibility(View.GONE);
        } else {
            llSensor.setVisibility(View.GONE);
            llSingleLayout.setVisibility(View.GONE);
            llDoubleLayout.setVisibility(View.VISIBLE);

            tvTest.setVisibility(View.VISIBLE);
            tvTest2.setVisibility(View.VISIBLE);
        }
        resetData();
        // Message 20 calls refreshCmd one second after resume, which starts the query chain.
        handler.sendEmptyMessageDelayed(20, 1 * 1000);
    }


    /**
     * Removes every pending chain step, plus messages 10 and 20, then starts a new chain at step 1
     * after 100 ms. Because message 10 is removed here, callers must schedule the refresh
     * re-enable after calling this, which both callers do. Nothing is sent when Consts.ISTEST is
     * set.
     */
    private void refreshCmd() {
        if (!Consts.ISTEST) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(10);
            handler.removeMessages(20);
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    // Direction buttons: send the move command while pressed, stop command on release or cancel
    private void setControllerLongClick() {
        // Command codes are 1 for left, 4 for advance, 2 for right and 3 for retreat; 0 stops. The
        // colour change shows the pressed state.
        tvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("BD:100,1;");

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");

                }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    tvLeft.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");

                }
                // Returning true claims the whole gesture, so this view keeps receiving the UP or
                // CANCEL that sends the stop.
                return true;
            }
        });

        tvAdvance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,4;");
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    tvAdvance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });

        tvRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("BD:100,2;");
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tvRight.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    tvRight.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });

        tvRetreat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("BD:100,3;");
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    tvRetreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("BD:100,0;");
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered in initData with this fragment as the listener.
        switch (v.getId()) {
            case R.id.iv_back:
                exitBy2Click();
                break;
            case R.id.ll_sensor:
                // Flips the local state and sends "BD:34,1;" to turn the sensor on or "BD:34,0;"
                // to turn it off. The state is saved only when the device's sensor reply comes
                // back to MyReceiver.
                if (isSensorOpen == 0) {
                    isSensorOpen = 1;
                } else {
                    isSensorOpen = 0;
                }
                if (isSensorOpen == 0) {
                    sendCmd("BD:34,0;");
                } else {
                    sendCmd("BD:34,1;");
                }
                updateSensorStatues();
                break;
            case R.id.ll_setting:
                startActivity(SetOriginActivity.class);
                break;
            // Disables the refresh button, restarts the query chain and re-enables the button
            // after 2 s through message 10. isRefreshClick makes the next sensor reply show a
            // success toast.
            case R.id.tv_refresh:
                Consts.IS_TOAST_BLUE_NOCON = true;
                isRefreshClick = true;
                tvRefresh.setEnabled(false);
                refreshCmd();
                handler.sendEmptyMessageDelayed(10, 2 * 1000);
                break;
            // Both branches send the same "BD:100,7;". Only the label alternates, tracked locally
            // by isStop.
            case R.id.tv_stop_continue:
                if (isStop) {
                    tvStopContinue.setText(getResources().getText(R.string.control_continue));
                    isStop = false;
                } else {
                    tvStopContinue.setText(getResources().getText(R.string.control_stop));
                    isStop = true;
                }
                sendCmd("BD:100,7;");
                break;

        }
    }

    /**
     * A static flag shared by all instances of this fragment. A second back press within 2 s ends
     * the whole process through System.exit.
     */
    private static Boolean isExit = false;
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            Timer timer = new Timer();
            // The Timer task runs on its own background thread. It clears the flag and cancels its
            // own timer.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }

            }, 2000);

        } else {
            System.exit(0);
        }
    }


    /**
     * Wraps every command text in the same Intent with Control.MSG as the "cmd" extra, then sends
     * it through the context.
     */
    public void sendCmd(String cmd) {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Sets only the "cmd" extra. The "msg" extra from the last sendCmd is still on the shared
     * Intent.
     */
    public void sendCmdCheck(CommandUtils.Control cmd) {
        intentBroadcast.putExtra("cmd", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }


    /**
     * Same visibility toggle as the title long-press listener, for callers outside this fragment.
     */
    public void titleOnLongClick() {
        if (llOperaLayout.getVisibility() == View.VISIBLE) {
            llOperaLayout.setVisibility(View.INVISIBLE);
        } else {
            llOperaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread. Each reply body runs from just after its prefix
     * up to the last character, so "V:3;" gives 3. Bodies that are not numbers make parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_GETSPEED:
                String cmdSpeed = (String) event.getData();
                if (!TextUtils.isEmpty(cmdSpeed) && cmdSpeed.startsWith("V:")) {
                    speed = Integer.parseInt(cmdSpeed.substring(2, cmdSpeed.length() - 1));
                    // Only the left speed is set from this event; speed2 keeps its value.
                    // setProgress redraws the bar through the listener but sends nothing.
                    searchBarSpeed.setProgress(speed);
                }
                break;
            case EventCode.EVENT_GETLFORCE:
                String cmdForce = (String) event.getData();
                if (!TextUtils.isEmpty(cmdForce) && cmdForce.startsWith("LF:")) {
                    leftForce = Integer.parseInt(cmdForce.substring(3, cmdForce.length() - 1));
                    searchBarLForce.setProgress(leftForce);
                }
                break;
            case EventCode.EVENT_GETRFORCE:
                String cmdForce2 = (String) event.getData();
                if (!TextUtils.isEmpty(cmdForce2) && cmdForce2.startsWith("RF:")) {
                    rightForce = Integer.parseInt(cmdForce2.substring(3, cmdForce2.length() - 1));
                    searchBarRForce.setProgress(rightForce);
                }
                break;
            // Code 55 refreshes the connector label through resetData.
            case 55:
                resetData();
                break;
        }
    }

    /**
     * 1 shows the "on" look. Any other value shows "off".
     */
    public void updateSensorStatues() {
        if (isSensorOpen == 1) {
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
        // Removing all handler messages stops a running query chain and a pending refresh
        // re-enable from touching views after destruction.
        mContext.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Messages 1 to 4 form the query chain, each step sending the next after 200, 400 and 600 ms.
     * Starting from refreshCmd's 100 ms, the checks go out at about 100, 300, 700 and 1300 ms.
     * Message 10 re-enables the refresh button, and message 20 calls refreshCmd.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A new buffer is made before each check is sent, so earlier replies cannot mix
                // with this one.
                stringBufferForce = new StringBuffer();
                sendCmdCheck(CommandUtils.Control.CHECK_FORCE);
                handler.sendEmptyMessageDelayed(2, 200);
            } else if (msg.what == 2) {
                stringBufferSpeed = new StringBuffer();
                sendCmdCheck(CommandUtils.Control.CHECK_SPEED);
                handler.sendEmptyMessageDelayed(3, 400);
            } else if (msg.what == 3) {
                stringBuffer_CMDSENSORCHECK = new StringBuffer();
                sendCmdCheck(CommandUtils.Control.CMDSENSORCHECK);

                handler.sendEmptyMessageDelayed(4, 600);
            } else if (msg.what == 4) {
                stringBuffer_CMDGETSPEED_SINGLE = new StringBuffer();
                // The last step schedules nothing further; the chain ends until refreshCmd runs
                // again.
                sendCmdCheck(CommandUtils.Control.CMDGETSPEED_SINGLE);
            } else if (msg.what == 10) {
                tvRefresh.setEnabled(true);
            } else if (msg.what == 20) {
                refreshCmd();
            }
        }
    };

    /**
     * Reads the reply type from the serializable "cmd" extra and a text chunk from "msg", then
     * appends the chunk to that query's buffer. A buffer is parsed only once it holds a complete
     * reply ending in ";".
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");

                switch (cmd) {
                    case UPDATE_CHECK_FORCE:
                        // A reply such as "RCMD=101,10,3,4;" splits on commas into "RCMD=101",
                        // "10", "3", "4;". The last value, 4, becomes the right force and the
                        // second-to-last, 3, the left force.
                        stringBufferForce.append(msg);
                        try {
                            if (stringBufferForce.toString().contains("RCMD=101,10") && stringBufferForce.toString().endsWith(";")) {
                                String[] split = stringBufferForce.toString().split(",");
                                if (split.length > 1) {
                                    rightForce = Integer.parseInt(split[split.length - 1].replace(";", ""));
                                    leftForce = Integer.parseInt(split[split.length - 2].replace(";", ""));
                                    searchBarLForce.setProgress(leftForce);
                                    searchBarRForce.setProgress(rightForce);
                                }
                            }
                        } catch (Exception ee) {

                        }
                        break;
                    case UPDATE_CHECK_SPEED:
                        stringBufferSpeed.append(msg);
                        try {
                            if (stringBufferSpeed.toString().contains("RCMD=101,11") && stringBufferSpeed.toString().endsWith(";")) {
                                // For "RCMD=101,11,2,3;", speed becomes 2 and speed2 becomes 3.
                                // setProgress then redraws both bars without sending a command.
                                String[] split = stringBufferSpeed.toString().split(",");
                                if (split.length > 1) {
                                    speed2 = Integer.parseInt(split[split.length - 1].replace(";", ""));
                                    speed = Integer.parseInt(split[split.length - 2].replace(";", ""));
                                    searchBarSpeed.setProgress(speed);
                                    searchBarSpeedRight.setProgress(speed2);
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        break;
                    case UPDATE_CMDSENSORCHECK:
                        // The success toast shows once, for the first sensor reply after a refresh
                        // click, whatever the reply says.
                        if (isRefreshClick) {
                            isRefreshClick = false;
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                        }
                        stringBuffer_CMDSENSORCHECK.append(msg);
                        // If the buffer holds neither state yet, isSensorOpen keeps its current
                        // value, and that value is still saved and shown.
                        if (stringBuffer_CMDSENSORCHECK.toString().contains("RCMD=34,0;")) {
                            isSensorOpen = 0;
                        } else if (stringBuffer_CMDSENSORCHECK.toString().contains("RCMD=34,1;")) {
                            isSensorOpen = 1;
                        }
                        SpUtils.putData(mContext, "sensor_is_open", isSensorOpen);
                        updateSensorStatues();
                        break;
                    case UPDATE_CMDGETSPEED_SINGLE:
                        stringBuffer_CMDGETSPEED_SINGLE.append(msg);
                        String stringBuffer_CMDGETSPEED_SINGLE_STR = stringBuffer_CMDGETSPEED_SINGLE.toString();
                        try {
                            // Unlike the two-motor replies, speed is the second-to-last value and
                            // force the last. For "RCMD=101,2,4;", speedSingle becomes 2 and
                            // forceSingle becomes 4.
                            if (stringBuffer_CMDGETSPEED_SINGLE_STR.contains("RCMD=101") && stringBuffer_CMDGETSPEED_SINGLE_STR.endsWith(";")) {
                                String[] split = stringBuffer_CMDGETSPEED_SINGLE_STR.split(",");
                                // With the mini-connector flag set, the reply is ignored so the
                                // values loaded from preferences in initData stay in place.
                                if (split.length > 1 && !PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                                    speedSingle = Integer.parseInt(split[split.length - 2].replace(";", ""));
                                    forceSingle = Integer.parseInt(split[split.length - 1].replace(";", ""));
                                    updateSpeedProgressSingle();
                                    updateForceProgressSingle();
                                    // the bars follow too, so the +/- buttons step on from the values read
                                    searchBarSpeedSingle.setProgress(speedSingle);
                                    searchBarLForceSingle.setProgress(forceSingle);
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        break;

                }

            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it restarts the query chain and re-enables refresh at
        // once. Message 10 is queued after refreshCmd, which would otherwise have removed it.
        if (!hidden) {
            Consts.IS_TOAST_BLUE_NOCON = true;
            refreshCmd();
            handler.sendEmptyMessage(10);
        }
    }


    /**
     * Shows the connector text from CommandUtils. It runs on each resume and on event code 55.
     */
    private void resetData() {
        tvConnector.setText(CommandUtils.updateMachinettype());
    }

}
