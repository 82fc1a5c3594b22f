/*
 * Lets the user read and change a set of device settings through command broadcasts: the PX and PY
 * offsets, the home distance, the Y gap, a sensor delay, an RGB colour and a force value. When the
 * screen starts, a chain of handler messages sends seven read commands sendDelay ms apart. Each
 * reply comes back as an EventBus event on the main thread and is parsed into fields and widgets.
 * User changes go out through the sendCmd methods, which put a Control value and string parameters
 * on one shared intent and broadcast it. The colour and force sliders share int fields with their
 * minus and plus buttons, so onProgressChanged keeps fields, labels and bar widths in step
 * whichever control moved.
 */
package com.selnolin.lensuncustomizpro.ui.activity.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvanceControlActivity extends BaseBActivity {

    private static final String TAG = "AdvanceControlActivity";


    /**
     * One intent is reused for every command, and its action is set in initData. Extras from one
     * send stay on it for later sends unless the same key is written again, so "param3" from an
     * RGB send is still present when a force value is later sent under "msg".
     */
    private Intent intentBroadcast;
    private LinearLayout llTitleBg;
    private ImageView ivBack, ivModel;
    private ImageView ivScan, ivLogo;
    private EditText etOffetPx;
    private TextView tvPxSubmit;
    private EditText etOffetPy;
    private TextView tvPySubmit;
    private ImageView ivOriginOffsetXReduce;
    private EditText tvOriginOffsetXNum;
    private ImageView ivOriginOffsetXAdd;
    private TextView tvOriginOffsetXSubmit;
    private ImageView ivOriginOffsetYReduce;
    private EditText tvOriginOffsetYNum;
    private ImageView ivOriginOffsetYAdd;
    private TextView tvOriginOffsetYSubmit;
    private LinearLayout llSensorDelay;
    private EditText etSensorDelay;
    private TextView tvSensorDelaySubmit;

    private ImageView ivColorRReduce;
    private View viewColorRProgressBg;
    private TextView tvColorRNum;
    private SeekBar searchBarColorR;
    private ImageView ivColorRAdd;
    private ImageView ivColorGReduce;
    private View viewColorGProgressBg;
    private TextView tvColorGNum;
    private SeekBar searchBarColorG;
    private ImageView ivColorGAdd;
    private ImageView ivColorBReduce;
    private View viewColorBProgressBg;
    private TextView tvColorBNum;
    private SeekBar searchBarColorB;
    private ImageView ivColorBAdd;
    private View viewColorBg;
    private TextView tvLeftFoceTest;
    private LinearLayout llForceLayout;
    private ImageView ivForceReduce;
    private View viewForceProgressBg;
    private TextView tvForceNum;
    private SeekBar searchBarForce;
    private ImageView ivForceAdd;

    /**
     * Full-scale pixel width of each colour bar, computed in initView. The colour update methods
     * scale bars against it, so it must be set before any of them run.
     */
    private int maxlenth = 0;
    /**
     * Current channel values shared by the sliders, the buttons and sendCmdSetRGB, which always
     * sends all three together.
     */
    private int color_r = 100;
    private int color_g = 100;
    private int color_b = 100;
    /**
     * Bounds and increment for the colour buttons. max is a float, so value / max in the update
     * methods divides in floating point rather than truncating to 0.
     */
    private int step = 1;
    private int min = 0;
    private float max = 255;

    /**
     * First part of the last PSC reply. It is sent back unchanged as param1 together with a new
     * delay.
     */
    private String sensorPsc = "1";
    /**
     * Delay in milliseconds between successive read commands in the handler chain.
     */
    private int sendDelay = 300;
    /**
     * Home distance and Y gap as shown in their fields. The buttons change them by
     * originOffsetStep, and parsed replies replace them.
     */
    private float originOffsetX = 0;
    private float originOffsetY = 0;
    private float originOffsetStep = 0.5f;

    /**
     * Full-scale pixel width of the force bar, which covers the whole range from knifeMin to
     * knifeMax.
     */
    private int maxKnifePressurelenth = 0;

    /**
     * Current force value, kept between knifeMin and knifeMax by the buttons and shared by the
     * slider listener and the force command.
     */
    private int knifeForce = 0;
    private int knifeMin = -100;
    private float knifeMax = 100;
    private int knifeStep = 1;

    /**
     * Sends the read commands one at a time. Message n sends one read and schedules message n+1
     * after sendDelay ms, so the order is PX, PY, HOME DIST, Y GAP, PSC, RGB and then force. The
     * handler is bound to the looper of the thread that builds the activity, so its work runs on
     * that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what value from 0 to 5 sends one read and queues the next. The fixed gap keeps
            // the commands from being sent back to back.
            if (msg.what == 0) {
                sendCmdRead(CommandUtils.Control.MSGGGETOFFPX);
                handler.sendEmptyMessageDelayed(1, sendDelay);
            } else if (msg.what == 1) {
                sendCmdRead(CommandUtils.Control.MSGGGETOFFPY);
                handler.sendEmptyMessageDelayed(2, sendDelay);
            } else if (msg.what == 2) {
                sendCmdRead(CommandUtils.Control.MSGGETHOMEDIST);
                handler.sendEmptyMessageDelayed(3, sendDelay);
            } else if (msg.what == 3) {
                sendCmdRead(CommandUtils.Control.MSGGETYGAP);
                handler.sendEmptyMessageDelayed(4, sendDelay);
            } else if (msg.what == 4) {
                sendCmdRead(CommandUtils.Control.MSGGETPSC);
                handler.sendEmptyMessageDelayed(5, sendDelay);
            } else if (msg.what == 5) {
                sendCmdRead(CommandUtils.Control.MSGGGETRGB);
                handler.sendEmptyMessageDelayed(6, sendDelay);
            } else if (msg.what == 6) {
                // The last step queues nothing, so one sendEmptyMessage(0) runs the chain exactly
                // once.
                sendCmdRead(CommandUtils.Control.MSGFORCEREAD);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_control);
    }

    /**
     * Looks up the views, hides the keyboard on background taps, computes the two bar widths and
     * sets up the force controls.
     */
    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        etOffetPx = (EditText) findViewById(R.id.et_offet_px);
        tvPxSubmit = (TextView) findViewById(R.id.tv_px_submit);
        etOffetPy = (EditText) findViewById(R.id.et_offet_py);
        tvPySubmit = (TextView) findViewById(R.id.tv_py_submit);
        ivOriginOffsetXReduce = (ImageView) findViewById(R.id.iv_origin_offset_x_reduce);
        tvOriginOffsetXNum = (EditText) findViewById(R.id.tv_origin_offset_x_num);
        ivOriginOffsetXAdd = (ImageView) findViewById(R.id.iv_origin_offset_x_add);
        tvOriginOffsetXSubmit = (TextView) findViewById(R.id.tv_origin_offset_x_submit);
        ivOriginOffsetYReduce = (ImageView) findViewById(R.id.iv_origin_offset_y_reduce);
        tvOriginOffsetYNum = (EditText) findViewById(R.id.tv_origin_offset_y_num);
        ivOriginOffsetYAdd = (ImageView) findViewById(R.id.iv_origin_offset_y_add);
        tvOriginOffsetYSubmit = (TextView) findViewById(R.id.tv_origin_offset_y_submit);
        llSensorDelay = (LinearLayout) findViewById(R.id.ll_sensor_delay);
        etSensorDelay = (EditText) findViewById(R.id.et_sensor_delay);
        tvSensorDelaySubmit = (TextView) findViewById(R.id.tv_sensor_delay_submit);
        ivColorRReduce = (ImageView) findViewById(R.id.iv_color_r_reduce);
        viewColorRProgressBg = findViewById(R.id.view_color_r_progress_bg);
        tvColorRNum = (TextView) findViewById(R.id.tv_color_r_num);
        searchBarColorR = (SeekBar) findViewById(R.id.search_bar_color_r);
        ivColorRAdd = (ImageView) findViewById(R.id.iv_color_r_add);
        ivColorGReduce = (ImageView) findViewById(R.id.iv_color_g_reduce);
        viewColorGProgressBg = findViewById(R.id.view_color_g_progress_bg);
        tvColorGNum = (TextView) findViewById(R.id.tv_color_g_num);
        searchBarColorG = (SeekBar) findViewById(R.id.search_bar_color_g);
        ivColorGAdd = (ImageView) findViewById(R.id.iv_color_g_add);
        ivColorBReduce = (ImageView) findViewById(R.id.iv_color_b_reduce);
        viewColorBProgressBg = findViewById(R.id.view_color_b_progress_bg);
        tvColorBNum = (TextView) findViewById(R.id.tv_color_b_num);
        searchBarColorB = (SeekBar) findViewById(R.id.search_bar_color_b);
        ivColorBAdd = (ImageView) findViewById(R.id.iv_color_b_add);
        viewColorBg = findViewById(R.id.view_color_bg);
        tvLeftFoceTest = (TextView) findViewById(R.id.tv_left_foce_test);
        llForceLayout = (LinearLayout) findViewById(R.id.ll_force_layout);
        ivForceReduce = (ImageView) findViewById(R.id.iv_force_reduce);
        viewForceProgressBg = findViewById(R.id.view_force_progress_bg);
        tvForceNum = (TextView) findViewById(R.id.tv_force_num);
        searchBarForce = (SeekBar) findViewById(R.id.search_bar_force);
        ivForceAdd = (ImageView) findViewById(R.id.iv_force_add);

        // A tap anywhere on the background layout hides the soft keyboard through the base class.
        findViewById(R.id.ll_bg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });


        // 设置颜色变化的参数
        maxlenth = ScreenUtils.getScreenWidth(mContext) -
                ScreenUtils.dip2px(mContext, 20) -
                ScreenUtils.dip2px(mContext, 30) -
                ScreenUtils.dip2px(mContext, 15) -
                ScreenUtils.dip2px(mContext, 44) -
                ScreenUtils.dip2px(mContext, 12) -
                ScreenUtils.dip2px(mContext, 8) -
                ScreenUtils.dip2px(mContext, 5) -
                ScreenUtils.dip2px(mContext, 36) -
                ScreenUtils.dip2px(mContext, 80);
        // maxlenth, computed just above, is the screen width minus 250 dp in total. At a density
        // of 3 that is 750 px, so a 1080 px wide screen gives 330 px.
        Log.e(TAG, "maxlenth: " + maxlenth);
        // A tap anywhere on the row focuses the delay field, moves the cursor to the end of its
        // text and opens the keyboard.
        llSensorDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSensorDelay.requestFocus();
                etSensorDelay.setSelection(etSensorDelay.getText().toString().length());
                showInput(etSensorDelay);

            }
        });

        // Screen width minus 130 dp in total. At a density of 3 a 1080 px screen gives 1080 − 390
        // = 690 px.
        maxKnifePressurelenth = ScreenUtils.getScreenWidth(mContext) -
                ScreenUtils.dip2px(mContext, 30) -
                ScreenUtils.dip2px(mContext, 44) -
                ScreenUtils.dip2px(mContext, 12) -
                ScreenUtils.dip2px(mContext, 8) -
                ScreenUtils.dip2px(mContext, 36);

        // This call comes after maxKnifePressurelenth is set, because it draws the force bar
        // straight away using that width.
        knifePressureControl();
    }

    /**
     * 软键盘显示
     *
     * @param et
     */
    public void showInput(EditText et) {
        // The field is focused first because showSoftInput acts on the view that currently has
        // focus.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        // peekDecorView returns null if the window has no decor view yet. In that case nothing is
        // hidden.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Creates the command intent, wires the submit buttons, sets up the colour and origin controls
     * and starts the read chain. The intent must exist before the first handler message, because
     * sendCmdRead writes into it.
     */
    @Override
    public void initData() {
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        tvPxSubmit.setOnClickListener(this);
        tvPySubmit.setOnClickListener(this);
        tvOriginOffsetXSubmit.setOnClickListener(this);
        tvOriginOffsetYSubmit.setOnClickListener(this);
        tvSensorDelaySubmit.setOnClickListener(this);

        // The setProgress calls in here run the colour update methods, which depend on maxlenth
        // from initView.
        colorRGBControl();
        setOriginOffsetValue();

        // Starts the read chain. Message 0 is handled on a later turn of the looper, after
        // initData returns.
        handler.sendEmptyMessage(0);
    }

    /**
     * Sets up three identical blocks, one per channel. A slider move copies progress into the
     * channel field and redraws, but the RGB command goes out only when the finger lifts, so a
     * drag sends one command instead of one per step. The minus and plus buttons move the value by
     * step within min..max, redraw through setProgress and send right away.
     */
    public void colorRGBControl() {
        // 设置 R 颜色
        searchBarColorR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                color_r = progress;
                updateColor_R_Progress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        // Shows the default of 100 until the RGB reply arrives and replaces it.
        searchBarColorR.setProgress(color_r);
        ivColorRReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With step 1 the value never leaves 0..255. At 1 it drops to 0, and at 0 it stays
                // at 0.
                if (color_r > min) {
                    color_r -= step;
                } else {
                    color_r = min;
                }
                searchBarColorR.setProgress(color_r);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        ivColorRAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 254 it becomes 255, and at 255 it is held at 255.
                if (color_r < max) {
                    color_r += step;
                } else {
                    color_r = (int) max;
                }
                searchBarColorR.setProgress(color_r);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        // 设置 G 颜色
        searchBarColorG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                color_g = progress;
                updateColor_G_Progress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        searchBarColorG.setProgress(color_g);
        ivColorGReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (color_g > min) {
                    color_g -= step;
                } else {
                    color_g = min;
                }
                searchBarColorG.setProgress(color_g);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        ivColorGAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (color_g < max) {
                    color_g += step;
                } else {
                    color_g = (int) max;
                }
                searchBarColorG.setProgress(color_g);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        // 设置 B 颜色
        searchBarColorB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                color_b = progress;
                updateColor_B_Progress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        searchBarColorB.setProgress(color_b);
        ivColorBReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (color_b > min) {
                    color_b -= step;
                } else {
                    color_b = min;
                }
                searchBarColorB.setProgress(color_b);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });
        ivColorBAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (color_b < max) {
                    color_b += step;
                } else {
                    color_b = (int) max;
                }
                searchBarColorB.setProgress(color_b);
                sendCmdSetRGB(String.valueOf(color_r), String.valueOf(color_g), String.valueOf(color_b));
            }
        });

    }

    /**
     * Fills the home distance and Y gap fields and wires their buttons. The buttons have no bounds
     * and send nothing; only Submit sends. They count from the float fields, not from text typed
     * by hand, so a press after typing replaces the typed text. For example, 0.0 becomes −0.5 and
     * then −1.0.
     */
    public void setOriginOffsetValue() {
        // Concatenating a float gives text such as "0.0" or "-0.5". Submit later sends this text
        // as it stands.
        tvOriginOffsetXNum.setText("" + originOffsetX);
        tvOriginOffsetYNum.setText("" + originOffsetY);
        // 零点位置
        ivOriginOffsetXReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                originOffsetX -= originOffsetStep;
                tvOriginOffsetXNum.setText("" + originOffsetX);
            }
        });
        ivOriginOffsetXAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                originOffsetX += originOffsetStep;
                tvOriginOffsetXNum.setText("" + originOffsetX);
            }
        });
        // 零点距离
        ivOriginOffsetYReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                originOffsetY -= originOffsetStep;
                tvOriginOffsetYNum.setText("" + originOffsetY);
            }
        });
        ivOriginOffsetYAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                originOffsetY += originOffsetStep;
                tvOriginOffsetYNum.setText("" + originOffsetY);
            }
        });
    }

    /**
     * Updates the label, scales the bar and repaints the preview. Values of 30 or less all give
     * the width of 30, so the bar keeps a minimum length. For example, 128 gives 128 / 255 ≈ 0.502
     * of maxlenth, and 10 gives about 0.118, the same as 30.
     */
    public void updateColor_R_Progress() {
        tvColorRNum.setText("" + color_r);
        LinearLayout.LayoutParams rLayoutParams = (LinearLayout.LayoutParams) viewColorRProgressBg.getLayoutParams();
        if (color_r <= 30) {
            rLayoutParams.width = (int) (30 / max * maxlenth);
        } else {
            rLayoutParams.width = (int) (color_r / max * maxlenth);
        }
        viewColorRProgressBg.setLayoutParams(rLayoutParams);
        // The preview combines all three current channels at full alpha, so moving any one slider
        // repaints it with the other two unchanged.
        int argb = Color.argb(255, color_r, color_g, color_b);
        viewColorBg.getBackground().setColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
    }

    public void updateColor_G_Progress() {
        tvColorGNum.setText("" + color_g);
        LinearLayout.LayoutParams gLayoutParams = (LinearLayout.LayoutParams) viewColorGProgressBg.getLayoutParams();
        if (color_g <= 30) {
            gLayoutParams.width = (int) (30 / max * maxlenth);
        } else {
            gLayoutParams.width = (int) (color_g / max * maxlenth);
        }
        viewColorGProgressBg.setLayoutParams(gLayoutParams);
        int argb = Color.argb(255, color_r, color_g, color_b);
        viewColorBg.getBackground().setColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
    }

    public void updateColor_B_Progress() {
        tvColorBNum.setText("" + color_b);
        LinearLayout.LayoutParams bLayoutParams = (LinearLayout.LayoutParams) viewColorBProgressBg.getLayoutParams();
        if (color_b <= 30) {
            bLayoutParams.width = (int) (30 / max * maxlenth);
        } else {
            bLayoutParams.width = (int) (color_b / max * maxlenth);
        }
        viewColorBProgressBg.setLayoutParams(bLayoutParams);
        int argb = Color.argb(255, color_r, color_g, color_b);
        viewColorBg.getBackground().setColorFilter(argb, PorterDuff.Mode.SRC_ATOP);
    }


    // 刀压控制
    public void knifePressureControl() {
        // The force slider works like the colour sliders: it redraws while moving and sends the
        // value under "msg" only when released.
        searchBarForce.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                knifeForce = progress;
                updateKnifeForceProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendCmdSet(CommandUtils.Control.MSGFORCESET, knifeForce + "");
            }
        });
        // The explicit update after setProgress draws the label and bar even if setProgress does
        // not reach the listener, which can happen when the slider is already at 0.
        searchBarForce.setProgress(knifeForce);
        updateKnifeForceProgress();

        ivForceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons keep the force between −100 and 100. At −100 it stays at −100, and at
                // 100 it stays at 100.
                if (knifeForce > knifeMin) {
                    knifeForce -= knifeStep;
                } else {
                    knifeForce = knifeMin;
                }
                searchBarForce.setProgress(knifeForce);
                sendCmdSet(CommandUtils.Control.MSGFORCESET, knifeForce + "");
            }
        });
        ivForceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knifeForce < knifeMax) {
                    knifeForce += knifeStep;
                } else {
                    knifeForce = (int) knifeMax;
                }
                searchBarForce.setProgress(knifeForce);
                sendCmdSet(CommandUtils.Control.MSGFORCESET, knifeForce + "");
            }
        });
    }

    /**
     * Maps −100..100 onto 0..maxKnifePressurelenth by adding 100 and dividing by 200. −100 gives
     * 0, 0 gives half the width and 100 gives the full width.
     */
    public void updateKnifeForceProgress() {
        tvForceNum.setText("" + knifeForce);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewForceProgressBg.getLayoutParams();
        layoutParams.width = (int) (((float) (knifeForce + 100) / (knifeMax * 2)) * maxKnifePressurelenth);
        viewForceProgressBg.setLayoutParams(layoutParams);
    }

    /**
     * The PX, PY, home distance and Y gap values are sent as the text typed, without parsing. An
     * empty field sends nothing and shows no toast. The success toast appears as soon as the
     * broadcast goes out, not when a reply comes back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                // The model icon only posts an EventBus event; whatever subscribes to it handles
                // the change.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
            case R.id.tv_px_submit:
                String pxValue = etOffetPx.getText().toString();
                if (!TextUtils.isEmpty(pxValue)) {
                    sendCmdSet(CommandUtils.Control.MSGSETOFFPX, pxValue);
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                break;
            case R.id.tv_py_submit:
                String pyValue = etOffetPy.getText().toString();
                if (!TextUtils.isEmpty(pyValue)) {
                    sendCmdSet(CommandUtils.Control.MSGSETOFFPY, pyValue);
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                break;
            case R.id.tv_origin_offset_x_submit:
                String originX = tvOriginOffsetXNum.getText().toString();
                if (!TextUtils.isEmpty(originX)) {
                    sendCmdSet(CommandUtils.Control.MSGHOMEDIST, originX);
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                break;
            case R.id.tv_origin_offset_y_submit:
                String originY = tvOriginOffsetYNum.getText().toString();
                if (!TextUtils.isEmpty(originY)) {
                    sendCmdSet(CommandUtils.Control.MSGSETYGAP, originY);
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                break;
            case R.id.tv_sensor_delay_submit:
                String delay = etSensorDelay.getText().toString();
                if (!TextUtils.isEmpty(delay)) {
                    // The sensor row sends the sensorPsc value stored from the last PSC reply as
                    // the first parameter and the typed delay as the second. Before any reply
                    // arrives, the first parameter is "1".
                    sendCmdSet(CommandUtils.Control.MSGSETPSC, sensorPsc, delay);
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to the read commands. Each reply must start with its key and a colon. The
     * value is the text between that prefix and the last character, so "PX:40;" gives "40". Codes
     * not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_GETOFFPX:
                String pxValue = (String) event.getData();
                if (!TextUtils.isEmpty(pxValue) && pxValue.startsWith("PX" + ":")) {
                    // 3 is the length of "PX:". The same rule applies to "PY:" below.
                    String px = pxValue.substring(3, pxValue.length() - 1);
                    etOffetPx.setText(px);
                }
                break;
            case EventCode.EVENT_GETOFFPY:
                String pyValue = (String) event.getData();
                if (!TextUtils.isEmpty(pyValue) && pyValue.startsWith("PY" + ":")) {
                    String py = pyValue.substring(3, pyValue.length() - 1);
                    etOffetPy.setText(py);
                }
                break;
            case EventCode.EVENT_HOMEDIST:
                String homedistValue = (String) event.getData();
                if (!TextUtils.isEmpty(homedistValue) && homedistValue.startsWith("HOMEDIST" + ":")) {
                    // 9 is the length of "HOMEDIST:". parseFloat throws NumberFormatException if
                    // the rest is not a number. The same applies to the Y gap reply, whose prefix
                    // "GAP:" is 4 characters.
                    String homedist = homedistValue.substring(9, homedistValue.length() - 1);
                    originOffsetX = Float.parseFloat(homedist);
                    tvOriginOffsetXNum.setText(String.valueOf(originOffsetX));
                }
                break;
            case EventCode.EVENT_GETYGAP:
                String ygapValue = (String) event.getData();
                if (!TextUtils.isEmpty(ygapValue) && ygapValue.startsWith("GAP" + ":")) {
                    String ygap = ygapValue.substring(4, ygapValue.length() - 1);
                    originOffsetY = Float.parseFloat(ygap);
                    tvOriginOffsetYNum.setText(String.valueOf(originOffsetY));
                }
                break;
            case EventCode.EVENT_GETPSC:
                String pscValue = (String) event.getData();
                if (!TextUtils.isEmpty(pscValue) && pscValue.startsWith("PSC" + ":")) {
                    // For example, "PSC:2,500;" becomes "2,500", giving sensorPsc "2" and showing
                    // "500" in the delay field. Without a comma nothing changes.
                    String psc = pscValue.substring(4, pscValue.length() - 1);
                    if (psc.contains(",")){
                        sensorPsc = psc.split(",")[0];
                        String sensor = psc.split(",")[1];
                        etSensorDelay.setText(sensor);
                    }
                }
                break;
            case EventCode.EVENT_GETRGB:
                String rgbValue = (String) event.getData();
                if (!TextUtils.isEmpty(rgbValue) && rgbValue.startsWith("RGB" + ":")) {
                    String rgb = rgbValue.substring(4, rgbValue.length() - 1);
                    if (rgb.contains(",")){
                        // Each setProgress call goes through the slider listener, which updates
                        // the channel field, label, bar and preview but sends no RGB command. A
                        // reply with fewer than three parts throws ArrayIndexOutOfBoundsException
                        // at the missing index.
                        searchBarColorR.setProgress(Integer.parseInt(rgb.split(",")[0]));
                        searchBarColorG.setProgress(Integer.parseInt(rgb.split(",")[1]));
                        searchBarColorB.setProgress(Integer.parseInt(rgb.split(",")[2]));
                    }
                }
                break;
            case EventCode.EVENT_GETFCOMP:
                // The progress indicator is hidden before the prefix check, so it closes even when
                // the reply does not match.
                hideCustomProgress();
                String forceValue = (String) event.getData();
                if (!TextUtils.isEmpty(forceValue) && forceValue.startsWith("FCOMP" + ":")) {
                    // 6 is the length of "FCOMP:". parseInt throws NumberFormatException if the
                    // value is not a whole number.
                    String force = forceValue.substring(6, forceValue.length() - 1);
                    knifeForce = Integer.parseInt(force);
                    searchBarForce.setProgress(knifeForce);
                }
                break;
        }
    }


    //发送命令
    public void sendCmdRead(CommandUtils.Control cmd) {
        // Puts the Control value under "cmd" and broadcasts to any receiver registered for the
        // "android.intent.action.cmd" action. Only the command is set here; extras left over from
        // earlier sends stay on the intent.
        intentBroadcast.putExtra("cmd", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Sends a command with no value of its own, in the same way as sendCmdRead.
     */
    public void sendCmdSet(CommandUtils.Control cmd) {
        intentBroadcast.putExtra("cmd", cmd);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Sends one value under "msg". The origin, offset and force commands use this form.
     */
    public void sendCmdSet(CommandUtils.Control cmd, String msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Sends two values under "param1" and "param2". The sensor delay command uses this form.
     */
    public void sendCmdSet(CommandUtils.Control cmd, String param1, String param2) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("param1", param1);
        intentBroadcast.putExtra("param2", param2);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Always sends MSGETRGB with the three channels as decimal strings under "param1" to "param3".
     */
    public void sendCmdSetRGB(String param1, String param2, String param3) {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGETRGB);
        intentBroadcast.putExtra("param1", param1);
        intentBroadcast.putExtra("param2", param2);
        intentBroadcast.putExtra("param3", param3);
        mContext.sendBroadcast(intentBroadcast);
    }

}
