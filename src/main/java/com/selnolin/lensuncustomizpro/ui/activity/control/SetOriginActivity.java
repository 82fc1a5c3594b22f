/*
 * Lets the user set a machine origin (X/Y), choose an LED colour by RGB values or presets, and
 * unlock the screen with a code, talking to the machine only through app broadcasts. Commands go
 * out through sendCmd on one reused intent with action android.intent.action.cmd, and replies come
 * back to MyReceiver under android.intent.action.command. Each onResume starts an origin query
 * through the handler, which retries while no reply has been buffered. The receiver then fills the
 * X/Y fields, caching a non-zero origin in preferences or resending the cached one when the
 * machine reports zero. In mini-connection mode the screen shows device values divided by 40, and
 * submitted values are multiplied by 40.
 */
package com.selnolin.lensuncustomizpro.ui.activity.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.ui.views.SquareLayout;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.MoneyInputFilter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class SetOriginActivity extends BaseBActivity {

    private ImageView ivBack;
    private ImageView ivModel;
    /**
     * Only the X and Y fields are read on submit; X0 and Y0 only take part in deciding whether the
     * submit button is enabled.
     */
    private EditTextClearable etOriginX;
    private EditTextClearable etOriginY;
    private EditTextClearable etOriginX0;
    private EditTextClearable etOriginY0;
    private TextView tvSubmit;
    private EditTextClearable etTime;
    private TextView tvCheck;
    private TextView tvSubmit2;
    private EditTextClearable etColorR;
    private EditTextClearable etColorG;
    private EditTextClearable etColorB;
    private LinearLayout llColorLayout;
    private SquareLayout viewColorWhite;
    private SquareLayout viewColorBlack;
    private SquareLayout viewColorRed;
    private SquareLayout viewColorGreen;
    private SquareLayout viewColorBlue;
    private SquareLayout viewColorYellow;
    private SquareLayout viewColorCyan;
    private SquareLayout viewColorViolet;
    private View viewColorBg;
    private TextView tvColorSubmit;
    /**
     * Toggled by a long press on the colour submit button; while false the RGB inputs are disabled
     * and the preset palette is hidden.
     */
    private boolean isColorShow = false;//颜色隐藏，不显示

    /**
     * One intent object shared by sendCmd and sendCmdOriginCheck; each call overwrites the "cmd"
     * extra, and a "msg" extra set by an earlier sendCmd stays on it.
     */
    private Intent intentBroadcast;
    /**
     * Collects the chunks of an origin reply; sendCmdOriginCheck replaces it before each query,
     * and the retry logic treats an empty buffer as "no reply yet".
     */
    private StringBuffer stringBufferOrigin;
    /**
     * Collects a delay reply; it is only created when the check button is tapped, before any
     * UPDATEDELAYED reply is appended to it.
     */
    private StringBuffer stringBufferTime;
    /**
     * Registered once in onResume (guarded by the null check) and unregistered in onDestroy.
     */
    private MyReceiver receiver;
    private LinearLayout llPasswordLayout;
    private EditTextClearable etNewPassword;
    private TextView tvSure;
    private TextView tvUnit1;
    private TextView tvUnit2;
    private TextView tvLog;
    /**
     * Text trace of the origin exchange; recreated on each resume, so it only covers the current
     * visit to the screen.
     */
    private StringBuffer operaStringBufferLog;
    /**
     * Number of retry checks already done for the current origin query; reset to 0 in onResume,
     * and once it reaches 2 no further query is scheduled.
     */
    private int checkOriginXYCount = 0;

    // 1：查询原点；2：无回复时重新查询，最多两次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 sends a query and schedules check 2 after 400 ms; what 2 re-sends the query
            // after another 400 ms while the buffer is still empty. Starting from onResume that
            // gives queries at about 300, 1100 and 1900 ms: the third check finds the count at 2
            // and stops, so at most three queries go out per resume.
            if (msg.what == 1) {
                sendCmdOriginCheck();
                handler.sendEmptyMessageDelayed(2, 400);
            } else if (msg.what == 2 && checkOriginXYCount < 2) {
                checkOriginXYCount++;
                // A reply that arrives removes both pending messages in the receiver, so this
                // check only runs when nothing has come back in time.
                if (stringBufferOrigin == null || TextUtils.isEmpty(stringBufferOrigin.toString())) {
                    handler.sendEmptyMessageDelayed(1, 400);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_origin);
        // The action is fixed here once; later sends only change the extras on this same intent.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);

        tvColorSubmit = (TextView) findViewById(R.id.tv_color_submit);
        // A long press shows or hides the colour panel and enables or disables the three RGB
        // fields with it, so they can only be edited while the panel is visible.
        tvColorSubmit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isColorShow) {
                    isColorShow = false;
                    etColorR.setEnabled(false);
                    etColorG.setEnabled(false);
                    etColorB.setEnabled(false);
                    llColorLayout.setVisibility(View.GONE);
                } else {
                    isColorShow = true;
                    etColorR.setEnabled(true);
                    etColorG.setEnabled(true);
                    etColorB.setEnabled(true);
                    llColorLayout.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so the normal click listener for sending
                // the colour does not also fire.
                return true;
            }
        });

        etOriginX = (EditTextClearable) findViewById(R.id.et_origin_x);
        etOriginY = (EditTextClearable) findViewById(R.id.et_origin_y);
        etOriginX0 = (EditTextClearable) findViewById(R.id.et_origin_x0);
        etOriginY0 = (EditTextClearable) findViewById(R.id.et_origin_y0);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        etTime = (EditTextClearable) findViewById(R.id.et_time);
        tvCheck = (TextView) findViewById(R.id.tv_check);
        tvSubmit2 = (TextView) findViewById(R.id.tv_submit2);

        etColorR = (EditTextClearable) findViewById(R.id.et_color_r);
        etColorG = (EditTextClearable) findViewById(R.id.et_color_g);
        etColorB = (EditTextClearable) findViewById(R.id.et_color_b);
        llColorLayout = (LinearLayout) findViewById(R.id.ll_color_layout);
        viewColorWhite = (SquareLayout) findViewById(R.id.view_color_white);
        viewColorBlack = (SquareLayout) findViewById(R.id.view_color_black);
        viewColorRed = (SquareLayout) findViewById(R.id.view_color_red);
        viewColorGreen = (SquareLayout) findViewById(R.id.view_color_green);
        viewColorBlue = (SquareLayout) findViewById(R.id.view_color_blue);
        viewColorYellow = (SquareLayout) findViewById(R.id.view_color_yellow);
        viewColorCyan = (SquareLayout) findViewById(R.id.view_color_cyan);
        viewColorViolet = (SquareLayout) findViewById(R.id.view_color_violet);
        // The colour preview view; its background follows the RGB fields, and tapping it sends the
        // current values.
        viewColorBg = findViewById(R.id.view_color_bg);


        llPasswordLayout = (LinearLayout) findViewById(R.id.ll_password_layout);
        etNewPassword = (EditTextClearable) findViewById(R.id.et_new_password);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        tvUnit1 = (TextView) findViewById(R.id.tv_unit1);
        tvUnit2 = (TextView) findViewById(R.id.tv_unit2);
        tvLog = (TextView) findViewById(R.id.tv_log);
    }

    @Override
    public void initData() {
        // The activity itself is the click listener for every control; onClick dispatches on the
        // view id.
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSubmit2.setOnClickListener(this);
        tvCheck.setOnClickListener(this);

        tvColorSubmit.setOnClickListener(this);
        viewColorWhite.setOnClickListener(this);
        viewColorRed.setOnClickListener(this);
        viewColorGreen.setOnClickListener(this);
        viewColorBlue.setOnClickListener(this);
        viewColorBlack.setOnClickListener(this);
        viewColorCyan.setOnClickListener(this);
        viewColorViolet.setOnClickListener(this);
        viewColorYellow.setOnClickListener(this);
        viewColorBg.setOnClickListener(this);

        tvSure.setOnClickListener(this);
    }

    /**
     * Wires the text watchers that keep each submit button's enabled state and background in step
     * with its inputs, sets the input filters, and primes each state once so the buttons are right
     * before any typing. It is called from onResume.
     */
    private void setClickEable() {
        etOriginX.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change in one of the four origin fields re-evaluates all four together, so
                // the button reflects the current combination and not only the field just edited.
                checkedTextIsEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etOriginY.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkedTextIsEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etOriginX0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkedTextIsEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etOriginY0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkedTextIsEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Run once by hand because the watchers only fire on later changes; with empty fields this
        // leaves the submit button disabled.
        checkedTextIsEmpty();

        KeyboardUtil.popInputMethod(etNewPassword);

        etTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkedTextIsEmpty2();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Primes the delay submit button for the field's current content, the same way as the
        // origin button.
        checkedTextIsEmpty2();
        // The delay field is limited through MoneyInputFilter, set to a decimal length of 0 and a
        // maximum value of 50.
        MoneyInputFilter lengthfilter = new MoneyInputFilter();//输入框精度控制
        lengthfilter.setDecimalLength(0);
        lengthfilter.setMaxValue(50);
        InputFilter[] inputFilters = {lengthfilter};
        etTime.setFilters(inputFilters);

        etColorR.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each RGB edit refreshes both the colour submit button and the preview swatch.
                changeColorBackgroung();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etColorG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeColorBackgroung();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etColorB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeColorBackgroung();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The filter is set before the first refresh so the range limit applies to all later input
        // in the three fields.
        inputFilterColor();
        changeColorBackgroung();

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is only enabled while the code field has text, so tv_sure
                // never compares an empty string.
                if (!TextUtils.isEmpty(etNewPassword.getText().toString())) {
                    tvSure.setBackgroundResource(R.drawable.selector_pressed_my_right);
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setBackgroundResource(R.drawable.anniu21_b);
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Updates the colour button state first, then repaints the preview only when all three
     * channels have text; with any field empty the previous colour stays. For example R=255, G=0,
     * B=0 paints the swatch with Color.rgb(255, 0, 0).
     */
    private void changeColorBackgroung() {
        checkedTextIsEmpty3();
        String r = etColorR.getText().toString();
        String g = etColorG.getText().toString();
        String b = etColorB.getText().toString();
        if (TextUtils.isEmpty(r)) return;
        if (TextUtils.isEmpty(g)) return;
        if (TextUtils.isEmpty(b)) return;
        viewColorBg.setBackgroundColor(Color.rgb(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b)));
    }

    /**
     * One shared filter array, set to a decimal length of 0 and a maximum value of 255, is applied
     * to all three channel fields.
     */
    private void inputFilterColor() {
        MoneyInputFilter lengthfilter = new MoneyInputFilter();//输入框精度控制
        lengthfilter.setDecimalLength(0);
        lengthfilter.setMaxValue(255);
        InputFilter[] inputFilters = {lengthfilter};
        etColorR.setFilters(inputFilters);
        etColorG.setFilters(inputFilters);
        etColorB.setFilters(inputFilters);
    }

    /**
     * The origin submit button is enabled only when all four origin fields are non-empty;
     * whitespace counts as text here.
     */
    private void checkedTextIsEmpty() {
        if (!TextUtils.isEmpty(etOriginX.getText().toString()) && !TextUtils.isEmpty(etOriginY.getText().toString())
                && !TextUtils.isEmpty(etOriginX0.getText().toString()) && !TextUtils.isEmpty(etOriginY0.getText().toString())) {
            tvSubmit.setBackgroundResource(R.drawable.selector_pressed_my_right);
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.anniu21_b);
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * Enables the delay submit button whenever the delay field has any text.
     */
    private void checkedTextIsEmpty2() {
        if (!TextUtils.isEmpty(etTime.getText().toString())) {
            tvSubmit2.setBackgroundResource(R.drawable.selector_pressed_my_right);
            tvSubmit2.setEnabled(true);
        } else {
            tvSubmit2.setBackgroundResource(R.drawable.anniu21_b);
            tvSubmit2.setEnabled(false);
        }
    }

    /**
     * Enables the colour send button only when R, G and B all have text, the same condition under
     * which the preview is repainted.
     */
    private void checkedTextIsEmpty3() {
        if (!TextUtils.isEmpty(etColorR.getText().toString())
                && !TextUtils.isEmpty(etColorG.getText().toString()) && !TextUtils.isEmpty(etColorB.getText().toString())) {
            tvColorSubmit.setBackgroundResource(R.drawable.selector_pressed_my_right);
            tvColorSubmit.setEnabled(true);
        } else {
            tvColorSubmit.setBackgroundResource(R.drawable.anniu21_b);
            tvColorSubmit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                // Posts a model event on the default EventBus; whoever subscribes to
                // EVENT_TO_MODEL handles it.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;

            case R.id.tv_check:
                // Starts an empty buffer for a delay reply so the UPDATEDELAYED branch of the
                // receiver has something to append to.
                stringBufferTime = new StringBuffer();
                break;

            case R.id.tv_submit:
                String x0 = etOriginX.getText().toString();
                String y0 = etOriginY.getText().toString();
                // In mini mode the typed values are scaled by 40 before sending, and an empty or
                // blank field counts as 0. Example: X "2.5" and Y "" become 100.0 and 0.0, and the
                // command is BD:32,100.0,0.0;. A value that does not parse shows the fail toast
                // and leaves the screen open without sending anything.
                if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                    float origin_x, origin_y;
                    String originx = TextUtils.isEmpty((x0.trim())) ? "0" : x0.trim();
                    String originy = TextUtils.isEmpty((y0.trim())) ? "0" : y0.trim();
                    try {
                        origin_x = Float.parseFloat(originx) * 40;
                        origin_y = Float.parseFloat(originy) * 40;
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                        return;
                    }
                    x0 = String.valueOf(origin_x);
                    y0 = String.valueOf(origin_y);
                }
                // The preference key ends in the mode flag, for example origin_x_v4true in mini
                // mode, so each mode keeps its own cached origin in the same units that are sent
                // to the machine.
                SpUtils.putData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), x0);
                SpUtils.putData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), y0);
                // The success toast and finish follow straight after the broadcast; no reply is
                // awaited before closing.
                sendCmd(String.format("BD:32,%s,%s;", x0, y0));
                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                finishActivity();
                break;

            case R.id.tv_submit2:
                etTime.getText().toString();
                ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                finishActivity();
                break;

            case R.id.tv_color_submit:
                // Sends the fields as typed, for example LED255,0,0; for red; the button is only
                // enabled when all three have text.
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_white:
                // setText fires the RGB watchers, so the preview and button state are already
                // updated before sendCmd reads the fields back.
                etColorR.setText("255");
                etColorG.setText("255");
                etColorB.setText("255");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_black:
                etColorR.setText("0");
                etColorG.setText("0");
                etColorB.setText("0");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_red:
                etColorR.setText("255");
                etColorG.setText("0");
                etColorB.setText("0");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_green:
                etColorR.setText("0");
                etColorG.setText("255");
                etColorB.setText("0");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_blue:
                etColorR.setText("0");
                etColorG.setText("0");
                etColorB.setText("255");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_yellow:
                etColorR.setText("255");
                etColorG.setText("255");
                etColorB.setText("0");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_cyan:
                etColorR.setText("0");
                etColorG.setText("255");
                etColorB.setText("255");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_violet:
                etColorR.setText("255");
                etColorG.setText("0");
                etColorB.setText("255");
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;
            case R.id.view_color_bg:
                sendCmd(String.format("LED%s,%s,%s;", etColorR.getText().toString(), etColorG.getText().toString(), etColorB.getText().toString()));
                break;

            case R.id.tv_sure:
                // Hides the code layout only on an exact match with the fixed code; anything else
                // shows the error toast and keeps the layout up.
                if (etNewPassword.getText().toString().equals("6666")) {//6666
                    hideSoftKeyBoard();
                    llPasswordLayout.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.control_password_error));
                }
                break;
        }
    }

    /**
     * 发送机器指令
     */
    public void sendCmd(String machineCmd) {
        // Each send overwrites the same two extras on the shared intent and broadcasts it, so the
        // payload is whatever was set last.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", machineCmd);
        sendBroadcast(intentBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh log per resume, started before the query so the log begins with the machine type
        // and then the query entries.
        operaStringBufferLog = new StringBuffer();
        //注册广播
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.command");
            // When the device helper returns true, registration passes RECEIVER_NOT_EXPORTED, so
            // only broadcasts from this app reach the receiver; otherwise the older two-argument
            // form is used.
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
        }

        // Runs on every resume, so the button states and filters are refreshed each time the
        // screen comes back.
        setClickEable();
        // In the simple build the code layout is never shown.
        if (Consts.ISSIMPLE) {
            llPasswordLayout.setVisibility(View.GONE);
        }

        // The unit labels appear only in mini mode, where the fields hold values divided by 40.
        if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
            tvUnit1.setVisibility(View.VISIBLE);
            tvUnit2.setVisibility(View.VISIBLE);
        } else {
            tvUnit1.setVisibility(View.GONE);
            tvUnit2.setVisibility(View.GONE);
        }

        String machineType = CommandUtils.updateMachinettype();
        operaStringBufferLog.append("机器类型" + machineType + "\n");

        // Clears any query cycle left from an earlier resume and resets the retry count before
        // starting a new cycle after 300 ms.
        handler.removeMessages(1);
        handler.removeMessages(2);
        checkOriginXYCount = 0;
        handler.sendEmptyMessageDelayed(1, 300);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing everything with a null token also cancels the delayed re-query that the
        // receiver posts as a Runnable.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    /**
     * 查询原点
     */
    public void sendCmdOriginCheck() {
        // The buffer is replaced before the request goes out, so a reply is never appended to
        // leftovers from an earlier query.
        stringBufferOrigin = new StringBuffer();
        operaStringBufferLog.append("发送查询原点" + "\n");
        // Only the "cmd" extra changes here; the "msg" extra from the last sendCmd stays on the
        // shared intent.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGORIGINCHECK);
        sendBroadcast(intentBroadcast);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.command")) {
                // The reply type arrives as a serializable enum in the "cmd" extra and the reply
                // text in "msg"; the switch dispatches on the enum.
                CommandUtils.Statues cmdName = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String result = intent.getStringExtra("msg");
                switch (cmdName) {
                    case UPDATEORIGIN:
                        try {
                            /**
                             * 获取原点数据
                             */
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                            stringBufferOrigin.append(result);
                            // A reply counts as complete once the buffer contains RCMD and ends
                            // with a semicolon; until then chunks are only collected. The last two
                            // comma fields are X and Y with semicolons removed, so a reply ending
                            // ",120,80;" gives X "120" and Y "80", and a blank field counts as 0.
                            if (stringBufferOrigin.toString().contains("RCMD") && stringBufferOrigin.toString().endsWith(";")) {
                                operaStringBufferLog.append(stringBufferOrigin + "\n");
                                String origin_x0 = "";
                                String origin_y0 = "";
                                String[] strOrigins = stringBufferOrigin.toString().split(",");
                                if (strOrigins.length >= 2) {
                                    origin_x0 = strOrigins[strOrigins.length - 2].replace(";", "");
                                    origin_y0 = strOrigins[strOrigins.length - 1].replace(";", "");
                                    if (TextUtils.isEmpty(origin_x0.trim())) {
                                        origin_x0 = "0";
                                    }
                                    if (TextUtils.isEmpty(origin_y0.trim())) {
                                        origin_y0 = "0";
                                    }
                                    // When the machine reports 0,0, the origin cached for the
                                    // current mode is read back; it is resent only if both cached
                                    // values are non-zero, and a fresh query follows 1200 ms later
                                    // to read the result.
                                    if (Float.parseFloat(origin_x0) == 0 && Float.parseFloat(origin_y0) == 0) {
                                        String origin_x = (String) SpUtils.getData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                        String origin_y = (String) SpUtils.getData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), "0");
                                        if (Float.parseFloat(origin_x) != 0 && Float.parseFloat(origin_y) != 0) {
                                            operaStringBufferLog.append("发送本地原点:" + origin_x + ":" + origin_y + "\n");
                                            sendCmd(String.format("BD:32,%s,%s;", origin_x, origin_y));
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    operaStringBufferLog.append("发送查询原点" + "\n");
                                                    sendCmdOriginCheck();
                                                }
                                            }, 1200);
                                        }
                                    } else {
                                        operaStringBufferLog.append("缓存原点:" + origin_x0 + ":" + origin_y0 + "\n");
                                        SpUtils.putData(mContext, "origin_x_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_x0);
                                        SpUtils.putData(mContext, "origin_y_v4" + PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false), origin_y0);
                                    }
                                    // In mini mode the display value is the device value divided
                                    // by 40, the reverse of the submit path: a device value of 100
                                    // shows as 2.5.
                                    if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                                        float origin_x, origin_y;
                                        String originx = TextUtils.isEmpty((origin_x0.trim())) ? "0" : origin_x0;
                                        String originy = TextUtils.isEmpty((origin_y0.trim())) ? "0" : origin_y0;
                                        origin_x = Float.parseFloat(originx) / 40;
                                        origin_y = Float.parseFloat(originy) / 40;
                                        origin_x0 = String.valueOf(origin_x);
                                        origin_y0 = String.valueOf(origin_y);
                                    }
                                    // The fields are filled even in the 0,0 case, showing 0 or
                                    // 0.0, while a resent cached origin is only picked up by the
                                    // follow-up query.
                                    etOriginX.setText(origin_x0);
                                    etOriginY.setText(origin_y0);
                                }

                            }
                        } catch (Exception e) {
                        }
                        break;
                    case UPDATEDELAYED:
                        // The last character of the collected reply is dropped and the rest is
                        // split on commas; the second field becomes the delay shown. Example:
                        // "D,12;" gives "D,12", then "12".
                        stringBufferTime.append(result);
                        String reply_time2 = stringBufferTime.substring(0, stringBufferTime.length() - 1);
                        Log.e("Origin", "查感应进纸延时:" + reply_time2);
                        String machineTime;
                        String[] acceptTimes = reply_time2.split(",");//机器回复感应信号延时数值
                        // With fewer than two fields the delay field is left unchanged.
                        if (acceptTimes.length >= 2) {
                            machineTime = acceptTimes[1];
                            etTime.setText("" + machineTime);
                            Log.e("Origin", "查感应进纸延时2:" + machineTime);
                        }
                        break;

                }
            }
        }
    }

}
