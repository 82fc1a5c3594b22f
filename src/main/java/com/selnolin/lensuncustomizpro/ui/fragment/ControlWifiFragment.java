/*
 * Acts as a press-and-hold remote: each of four direction buttons broadcasts its own command
 * string while pressed and "@" when released or cancelled, tinting the button during the press.
 * Every command goes out through one broadcast Intent that initData builds and sendCmd reuses, so
 * initData must run before any touch reaches sendCmd. The back icon drives a double-press exit
 * that ends the process. A request to hide the title bar is kept in a flag, so it works whether it
 * arrives before or after the views exist.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * wifi下的摇控器
 */
public class ControlWifiFragment extends BaseFragment {

    private TextView tv_advance;
    private TextView tv_right;
    private TextView tv_left;
    private TextView tv_retreat;
    /**
     * Static, so every instance of this fragment shares the pending-exit state; it is set on the
     * main thread and cleared from the Timer thread.
     */
    private static Boolean isExit = false;
    private TextView tvConnector;
    private ImageView ivBack;
    private ImageView ivModel;
    private LinearLayout llTitlebar;
    /**
     * Set by hideTitleBar and read in initView, so a hide request made before the view is created
     * is still applied.
     */
    private boolean isHideTitlebar = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_operation;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        llTitlebar = view.findViewById(R.id.ll_titlebar);
        ivModel = view.findViewById(R.id.iv_model);
        ivModel.setImageResource(R.mipmap.xinghao3);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        ivBack = view.findViewById(R.id.iv_back);
        tv_advance = view.findViewById(R.id.tv_advance);
        tv_right = view.findViewById(R.id.tv_right);
        tv_left = view.findViewById(R.id.tv_left);
        tv_retreat = view.findViewById(R.id.tv_retreat);
        tvConnector = view.findViewById(R.id.tv_connector);
        if (isHideTitlebar) {
            llTitlebar.setVisibility(View.GONE);
        }
        setControllerLongClick();
    }

    /**
     * Can be called at any time: while llTitlebar is still null only the flag is set, and initView
     * hides the bar later.
     */
    public void hideTitleBar() {
        isHideTitlebar = true;
        if (llTitlebar != null) {
            llTitlebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Relies on initView having already assigned ivBack; the fragment itself handles the click
        // in onClick.
        ivBack.setOnClickListener(this);
        // The single Intent that sendCmd fills and sends for every command, always with this
        // action.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the connector label is set back to the Wi-Fi string each time
        // the fragment returns.
        tvConnector.setText(getResources().getString(R.string.setting_wifi_wifi));
    }

    /**
     * Each of the four buttons follows the same pattern. ACTION_DOWN highlights the button and
     * sends its own command. ACTION_UP and ACTION_CANCEL restore the background and send "@", so
     * every press that starts is followed by "@", even when the gesture is taken away. Left and
     * right highlight in white, while forward and back use the theme colour.
     */
    private void setControllerLongClick() {
        tv_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  // touch down code
                    //左
                    tv_left.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("KZMH2;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {   // touch up code
                    tv_left.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_left.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                }
                // Returning true consumes the gesture; without it the view would not get the later
                // UP or CANCEL event, and "@" would never be sent.
                return true;
            }
        });

        tv_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  // touch down code
                    //右
                    tv_right.setBackgroundColor(getResources().getColor(R.color.white));
                    sendCmd("KZMH1;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {   // touch up code
                    tv_right.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_right.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                }
                return true;
            }
        });

        tv_retreat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  // touch down code
                    //后退
                    tv_retreat.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("KZMH4;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {   // touch up code
                    tv_retreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_retreat.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                }
                return true;
            }
        });

        tv_advance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {  // touch down code
                    //前进
                    tv_advance.setBackgroundColor(getResources().getColor(R.color.theme));
                    sendCmd("KZMH3;");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {   // touch up code
                    tv_advance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tv_advance.setBackgroundColor(getResources().getColor(R.color.background));
                    sendCmd("@");
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitBy2Click();
                break;
        }
    }

    /**
     * The first tap sets isExit, shows a toast and starts a 2000 ms Timer that clears the flag; a
     * second tap while the flag is still set calls System.exit(0). Example: taps at 0 s and 1.5 s
     * end the process, while taps at 0 s and 2.5 s only start a new two-second window.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Cancelling the Timer lets its background thread finish once the one-shot
                    // task has run.
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // Ends the whole process, not just this fragment or its activity.
            System.exit(0);
        }
    }

    private Intent intentBroadcast;

    /**
     * 发送命令
     *
     * @param cmd
     */
    public void sendCmd(String cmd) {
        // Each call overwrites both extras on the shared Intent, so a broadcast carries only the
        // latest command; "cmd" is always CommandUtils.Control.MSG and the string goes in "msg".
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
