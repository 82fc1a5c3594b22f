/*
 * Runs a device test screen that talks to a command channel over broadcasts: sendCmd puts a
 * command and message on one reused intent and broadcasts it, and MyReceiver collects the replies.
 * On start, initData posts step 1 to the handler, which prefixes a label into stringQrcode and
 * sends that step's query. The receiver moves to the next step only when the buffered reply ends
 * with ';'. Step 5 adds the app version and hands the whole text to QrcodeAsyncTask, which renders
 * it as a QR bitmap off the main thread; after that, once a click has set isClickCmd, replies go
 * to the on-screen log instead.
 */
package com.selnolin.lensuncustomizpro.ui.activity.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;

public class Test2Activity extends BaseBActivity {

    private TextView tvBtn1;
    private TextView tvBtn2;
    private TextView tvBtn3;
    private TextView tvBtn4;
    private TextView tvBtn5;
    private TextView tvBtn6;
    private ImageView ivQrcode;
    private EditTextClearable etCmdContent;
    private TextView tvSubmit;
    private MyReceiver receiver;
    private Intent intentBroadcast;
    private TextView tvContent;
    private TextView tvClear;
    /**
     * Text of the scrolling log; the clear button replaces it with a new buffer rather than
     * emptying this one.
     */
    private StringBuffer stringBufferContent = new StringBuffer();
    /**
     * Collects labelled replies from the startup sequence; its full content at step 5 becomes the
     * QR code text.
     */
    private StringBuffer stringQrcode = new StringBuffer();
    private QrcodeAsyncTask qrcodeAsyncTask;
    /**
     * Set by any click and never reset. Replies go to the log only once it is set and the startup
     * sequence has finished, because only the other branch of the receiver schedules the next
     * step.
     */
    private boolean isClickCmd = false;
    private ImageView ivBack;
    private TextView tvMachineId;
    /**
     * Current startup step, copied from each handler message's what. It starts at 1, so replies to
     * the first query are routed as step 1; the value 5 marks the sequence as finished.
     */
    private int cmdWhat = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int orientation = mContext.getRequestedOrientation();
        // Only an exact landscape request gets the landscape layout; any other value, including
        // unspecified, falls back to the portrait layout.
        int resourceId = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ? R.layout.activity_test2_land : R.layout.activity_test2;
        setContentView(resourceId);
        hideControlLayout();
        // This single intent is reused by both sendCmd overloads, so every broadcast carries this
        // action.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");
    }

    @Override
    public void initView() {
        tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
        tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
        tvBtn3 = (TextView) findViewById(R.id.tv_btn3);
        tvBtn4 = (TextView) findViewById(R.id.tv_btn4);
        tvBtn5 = (TextView) findViewById(R.id.tv_btn5);
        tvBtn6 = (TextView) findViewById(R.id.tv_btn6);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        etCmdContent = (EditTextClearable) findViewById(R.id.et_cmd_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvMachineId = (TextView) findViewById(R.id.tv_machine_id);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);


        etCmdContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key closes the keyboard and consumes the event; other actions return
                // false so default handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard(etCmdContent);
                    return true;
                }
                return false;
            }
        });
    }

    private void hideSoftKeyboard(EditText editTexts) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editTexts.getWindowToken(), 0);
    }

    @Override
    public void initData() {
        tvBtn1.setOnClickListener(this);
        tvBtn2.setOnClickListener(this);
        tvBtn3.setOnClickListener(this);
        tvBtn4.setOnClickListener(this);
        tvBtn5.setOnClickListener(this);
        tvBtn6.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Starts the query sequence; the receiver chains steps 2 to 5 as each reply completes.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        isClickCmd = true;
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_btn1:
                startActivity(TestTouch1Activity.class);
                break;
            case R.id.tv_btn2:
                showCustomProgress(getResources().getString(R.string.b_loading));
                sendCmd(CommandUtils.Control.CHECK_hardware_version, "");
                // Progress is hidden after a fixed 1200 ms whether or not a reply has arrived; the
                // reply itself reaches the log through MyReceiver.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_btn3:
                startActivity(TestColorActivity.class);
                break;
            case R.id.tv_btn4:
                showCustomProgress(getResources().getString(R.string.b_loading));
                sendCmd(CommandUtils.Control.CHECK_machine_model, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_btn5:
                showCustomProgress(getResources().getString(R.string.b_loading));
                sendCmd(CommandUtils.Control.MSGDEVICEVERSIONOQUNBO, "");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_btn6:
                stringBufferContent.append("V" + DeviceUtils.getVersion(mContext));
                stringBufferContent.append("\n");
                tvContent.setText(stringBufferContent);
                break;
            case R.id.tv_submit:
                final String submit = etCmdContent.getText().toString();
                // Free text from the field is sent as a generic MSG command; empty input only
                // shows a toast.
                if (!TextUtils.isEmpty(submit)) {
                    sendCmd(submit);
                } else {
                    ToastUtil.showToast(mContext, "请输入指令内容");
                }
                break;
            case R.id.tv_clear:
                stringBufferContent = new StringBuffer();
                tvContent.setText("");
                break;
        }
    }

    public void sendCmd(CommandUtils.Control cmd, String msg) {
        // putExtra overwrites the extras left by the previous call, so the reused intent carries
        // only the latest command and message.
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmd(String msg) {
        // Same as the overload above, but with the command type fixed to MSG and the raw text
        // carried in msg.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSG);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }


    /**
     * Registered in onResume without a handler, so onReceive runs on the main thread and can
     * update views directly.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.command")) {
                String msg = intent.getStringExtra("msg");
                // Replies may arrive in pieces, so each piece is appended and a line break is
                // added only once the accumulated text ends with ';'. If cmdWhat is 5 but no click
                // has happened, replies fall to the else branch, where no case matches 5, and they
                // only pile up in stringQrcode.
                if (isClickCmd && cmdWhat == 5) {
                    stringBufferContent.append(msg);
                    if (stringBufferContent.toString().endsWith(";")) {
                        stringBufferContent.append("\n");
                    }
                    tvContent.setText(stringBufferContent);
                } else {
                    stringQrcode.append(msg);
                    // Example: pieces "AB" then "12;" give the label plus "AB12;" and a newline,
                    // and only the second arrival schedules the next step.
                    if (stringQrcode.toString().endsWith(";")) {
                        stringQrcode.append("\n");
                        // 一条回复结束后查询下一项
                        switch (cmdWhat) {
                            case 1:
                                // Each completed reply schedules the next step 100 ms later; step
                                // 4 leads to step 5, which sends no query and builds the QR code.
                                handler.sendEmptyMessageDelayed(2, 100);
                                break;
                            case 2:
                                handler.sendEmptyMessageDelayed(3, 100);
                                break;
                            case 3:
                                // Uses msg, the piece that completed the reply; if the ID arrived
                                // in several pieces, only the last one is shown here.
                                tvMachineId.setText("设备号：" + msg);
                                handler.sendEmptyMessageDelayed(4, 100);
                                break;
                            case 4:
                                handler.sendEmptyMessageDelayed(5, 100);
                                break;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops repeated resumes from registering a second receiver; it stays
        // registered across pauses until onDestroy.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the QR task and dropping pending step messages ensures no step fires after
        // the activity is destroyed.
        unregisterReceiver(receiver);
        qrcodeAsyncTaskCancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main looper; each message's what is a step number from 1 to 5.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // cmdWhat is set before the query goes out, so the receiver attributes the reply to
            // this step.
            cmdWhat = msg.what;
            switch (cmdWhat) {
                case 1:
                    //机器型号
                    stringQrcode.append("机器型号：");
                    sendCmd(CommandUtils.Control.CHECK_machine_model, "");
                    break;
                case 2:
                    //软件版本
                    showCustomProgress();
                    stringQrcode.append("软件版本：");
                    sendCmd(CommandUtils.Control.MSGDEVICEVERSIONOQUNBO, "");
                    break;
                case 3:
                    //机器ID
                    stringQrcode.append("机器ID：");
                    sendCmd(CommandUtils.Control.MSGMACHINEIDREADOQUNBO, "");
                    break;
                case 4:
                    //硬件版本
                    stringQrcode.append("硬件版本：");
                    sendCmd(CommandUtils.Control.CHECK_hardware_version, "");
                    break;
                case 5:
                    stringQrcode.append("App版本：" + DeviceUtils.getVersion(Test2Activity.this));
                    stringQrcode.append("\n");
                    // The bitmap is built on a background thread; the progress hide below runs
                    // immediately, not after rendering finishes.
                    qrcodeAsyncTask = new QrcodeAsyncTask(Test2Activity.this);
                    qrcodeAsyncTask.execute(stringQrcode.toString());
                    hideCustomProgress();
                    break;
            }
        }
    };

    /***
     * 生成二维码
     * @param str_content    二维码内容
     */
    public Bitmap generateCodeImageBitmap(String str_content) {
        Bitmap bitmap = null;
        try {
            int w = ScreenUtils.dip2px(mContext, 200);
            int h = ScreenUtils.dip2px(mContext, 200);
            //设置二维码的宽和高
            HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
                    .setBitmapMargin(0)//设置白框大小
                    .setBitmapColor(Color.BLACK)//设置二维码颜色
                    .setBitmapBackgroundColor(Color.WHITE)//设置二维码背景色
                    .create();
            // On WriterException the trace is printed and null is returned, and onPostExecute
            // skips a null result.
            bitmap = ScanUtil.buildBitmap(str_content, HmsScan.QRCODE_SCAN_TYPE, w, h, options);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    private class QrcodeAsyncTask extends AsyncTask<String, Void, Bitmap> {
        Context context;

        public QrcodeAsyncTask(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return generateCodeImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed encode leaves the image view unchanged.
            if (result != null) {
                ivQrcode.setImageBitmap(result);
            }
        }
    }

    public void qrcodeAsyncTaskCancel() {
        if (qrcodeAsyncTask != null) {
            // cancel(true) may interrupt the background encode, and a cancelled task does not
            // reach onPostExecute, so the view is not touched after destroy.
            qrcodeAsyncTask.cancel(true);
        }
    }
}
