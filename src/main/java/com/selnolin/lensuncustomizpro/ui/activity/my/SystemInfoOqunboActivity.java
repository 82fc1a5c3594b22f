/*
 * Shows a device information screen for a connected machine. It asks the machine for its model,
 * hardware version, machine ID and firmware version by broadcasting command intents. Replies
 * arrive in MyReceiver, often in pieces, and are collected in StringBuffers that are shown once
 * they look complete. A password-guarded firmware update asks the server for a package URL,
 * downloads it, and on mini machines first compares headers. It then repeats MSGUPDATE every 400
 * ms until the machine answers PGREADY, sends the whole file, and looks for ";;PGOK;" in the
 * answer. The buffers, msg1, filePath and the single reused intentBroadcast are shared by the
 * click handlers, the two handlers and the receiver.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.SystemVersionOqunboBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.EdittextDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 设置页
 */
public class SystemInfoOqunboActivity extends BaseBActivity {
    /**
     * Local path of the downloaded firmware package. It is set in the download's completed() and
     * read both when the header is taken and when the whole file is sent after PGREADY.
     */
    private String filePath;
    /**
     * Collects the reply to MSGUPDATE2. It is recreated just before the file is sent, so each
     * upload is judged only on its own reply.
     */
    private StringBuffer stringsoftware_PGOK;
    /**
     * Collects machine-model reply fragments. Its content also decides the stored ISCONNECTORMINI
     * flag, which later picks machine_type and the header check.
     */
    private StringBuffer stringMachine_model;
    private StringBuffer stringhardware_version;

    private LinearLayout llUserInfo;
    private ImageView ivBack, ivModel;
    private TextView tvUserInfo, tvMachineModel, tvHardwareVersion,
            tvMachineId, tvSoftwareVersion, tvCheckMachineModel, tvCheckHardwareVersion,
            tvCheckMachineId, tvCheckSoftwareVersion, tvFirmwareUpdate, tvAppVersion,
            tvCheckAppVersion, tvUpdateBord;

    /**
     * Created and registered once in onResume, guarded by the null check, and unregistered in
     * onDestroy.
     */
    private MyReceiver receiver;
    /**
     * One intent reused for every outgoing command. Extras are overwritten on each send, so an
     * extra the current sender does not set keeps the value from the previous command.
     */
    private Intent intentBroadcast;
    /**
     * When 0, a firmware-version reply only refreshes the label; when 1, it also starts
     * httpUpdateSystem. Every assignment in this class sets 0.
     */
    private int versionClickType = 0;
    /**
     * Runs the staggered startup queries; see RefreshSendHelpHandler.
     */
    private RefreshSendHelpHandler refreshSendHelp = new RefreshSendHelpHandler();

    private static final String TAG = "SystemInformationActivi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system_information_oqunbo);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        tvMachineModel = (TextView) findViewById(R.id.tv_machine_model);
        tvCheckMachineModel = (TextView) findViewById(R.id.tv_check_machine_model);
        tvHardwareVersion = (TextView) findViewById(R.id.tv_hardware_version);
        tvCheckHardwareVersion = (TextView) findViewById(R.id.tv_check_hardware_version);
        tvMachineId = (TextView) findViewById(R.id.tv_machine_id);
        tvCheckMachineId = (TextView) findViewById(R.id.tv_check_machine_id);
        tvSoftwareVersion = (TextView) findViewById(R.id.tv_software_version);
        tvCheckSoftwareVersion = (TextView) findViewById(R.id.tv_check_software_version);
        tvFirmwareUpdate = (TextView) findViewById(R.id.tv_firmware_update);
        tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        tvCheckAppVersion = (TextView) findViewById(R.id.tv_check_app_version);
        tvUpdateBord = (TextView) findViewById(R.id.tv_update_bord);
        llUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);

        // Commands go out on this action, while replies come back on
        // "android.intent.action.command", which onResume registers for.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");  //set  cmd

        // Labels get their bare captions first; the receiver later appends the machine's values to
        // the same captions.
        tvUserInfo.setText(getResources().getString(R.string.system_user_info));
        tvMachineModel.setText(getResources().getString(R.string.system_machine_model));
        tvHardwareVersion.setText(getResources().getString(R.string.system_hardware_version));
        tvMachineId.setText(getResources().getString(R.string.system_machine_id));
        tvSoftwareVersion.setText(getResources().getString(R.string.system_software_version));

        // Repeated taps on this view open the system settings; see openSettingsBy8Click.
        tvUpdateBord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingsBy8Click();
            }
        });
    }

    @Override
    public void initData() {
        // The stored user name is appended to the caption set in initView.
        tvUserInfo.setText(getResources().getString(R.string.system_user_info) + PreferencesUtils.getString(mContext, SpParam.USER_NAME));
        tvAppVersion.setText("V" + DeviceUtils.getVersion(mContext));
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        tvCheckMachineModel.setOnClickListener(this);
        tvCheckHardwareVersion.setOnClickListener(this);
        tvCheckMachineId.setOnClickListener(this);
        tvCheckSoftwareVersion.setOnClickListener(this);
        tvFirmwareUpdate.setOnClickListener(this);
        tvCheckAppVersion.setOnClickListener(this);
        // Starts the connection check and the timed query chain, so the labels fill in without any
        // tap.
        refreshData();
        // In this mode the whole user-info row is removed from the layout.
        if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            llUserInfo.setVisibility(View.GONE);
        }
    }

    /**
     * checkConnectByCmd runs first; message 0 then waits 400 ms before the first query is sent.
     */
    private void refreshData() {
        CommandUtils.getInstance().checkConnectByCmd();
        refreshSendHelp.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;

            case R.id.iv_model:
                EventBus.getDefault().post(new Event<Integer>(EventCode.EVENT_TO_MODEL));
                break;

            // Clicks on the check buttons repeat one of the startup queries and show a loading
            // indicator.
            case R.id.tv_check_hardware_version: //检查硬件MATCHINE版本
                showCustomProgress(getResources().getString(R.string.b_loading));
                if (stringhardware_version == null)
                    stringhardware_version = new StringBuffer();
                // The buffer is always replaced here, so the shown hardware version comes only
                // from the new reply.
                stringhardware_version = new StringBuffer();
                sendCmd(CommandUtils.Control.CHECK_hardware_version, "");
                // The indicator is hidden after a fixed 1200 ms whether or not a reply arrived;
                // the label itself is updated by MyReceiver.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_check_machine_id://检查机器ID
                showCustomProgress(getResources().getString(R.string.b_loading));
                // Only created when missing. An existing buffer keeps its earlier text, and new
                // fragments are appended after it.
                if (stringmachine_id == null)
                    stringmachine_id = new StringBuffer();
                sendCmdMatchineIdRead();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_check_machine_model://检查机器型号
                showCustomProgress(getResources().getString(R.string.b_loading));
                if (stringMachine_model == null)
                    stringMachine_model = new StringBuffer();
                sendCmd(CommandUtils.Control.CHECK_machine_model, "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_check_software_version://检查雕刻机APP的版本
                // Set to 0 so this version reply only refreshes the label and does not start a
                // server update.
                versionClickType = 0;
                showCustomProgress(getResources().getString(R.string.b_loading));
                if (stringsoftware_version == null)
                    stringsoftware_version = new StringBuffer();
                sendCmd(CommandUtils.Control.MSGDEVICEVERSIONOQUNBO, "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideCustomProgress();
                    }
                }, 1200);
                break;
            case R.id.tv_firmware_update:
                // Any open progress indicator is closed before the password dialog opens.
                hideCustomProgress();
                showUpdatePasswordDialog();
                break;

            case R.id.tv_check_app_version://检查软件APP的版本
                httpAppUpdateData(true);
                break;
            default:
                break;
        }

        // The listener is attached again after every click. Cancelling the progress dialog clears
        // all work queued on handler, which includes the delayed hides and the repeating MSGUPDATE
        // loop.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    /**
     * Created lazily and reused for every later firmware-update request.
     */
    private EdittextDialog edittextDialog;

    /**
     * Shows the password dialog. Empty input is rejected with a prompt. Any other input must equal
     * the stored "update_password" preference before the update starts.
     */
    private void showUpdatePasswordDialog() {
        if (edittextDialog == null) {
            edittextDialog = new EdittextDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2);
        }
        if (!edittextDialog.isShowing()) {
            edittextDialog.show();
        }

        // The listener is replaced each time the dialog is requested, so only the latest one
        // handles the confirm button.
        edittextDialog.setDialogViewListener(new EdittextDialog.DialogViewListener() {
            @Override
            public void onSureClick(String text) {
                String password = SpUtils.getString(mContext, "update_password", "");
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.login_input_pw));
                    return;
                }
                if (!password.equals(text)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.control_password_error));
                    return;
                }

                edittextDialog.dismiss();

                // Clearing msg1 makes updateSystem read the header from the newly downloaded file
                // instead of reusing one from an earlier run.
                msg1 = null;
                httpUpdateSystem();
            }
        });
    }

    /**
     * Requests the firmware package with type 4 and machine_type 2 for a mini machine, or 1
     * otherwise. A non-empty version_url in the response starts the download; an empty one stops
     * the flow at this point.
     */
    private void httpUpdateSystem() {
        showCustomProgress(getResources().getString(R.string.b_loading));
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/oqunbo", Consts.POST);
        mRequest.add("type", 4);
        if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
            mRequest.add("machine_type", 2);
        } else {
            mRequest.add("machine_type", 1);
        }

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemVersionOqunboBean>(mContext, true, SystemVersionOqunboBean.class) {
            @Override
            public void doWork(SystemVersionOqunboBean bean, String code) {
                String version_url = bean.data.version_url;
                Log.e(TAG, "versionUrl: " + version_url);
                if (!TextUtils.isEmpty(version_url)) {
                    downFaceFiles(version_url);
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

    /**
     * Empties the "lensun" folder under the app's external files directory, then downloads the
     * package into it as name plus suffix derived from the URL. Because the folder is cleared
     * first, it holds at most one package from this flow.
     */
    private void downFaceFiles(final String fileUrl) {
        showCustomProgress(getResources().getString(R.string.plt_edit_downward) + "...");
        FileBUtil.delAllFile(getExternalFilesDir("") + File.separator + "lensun");
        String fileName = FileBUtil.getFileName(fileUrl);
        String substring = FileBUtil.getSuffix(fileUrl);
        final String path = getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + substring;
        // setPath with false treats the path as a file, not a directory. Progress is reported up
        // to 300 times, and the download speed is recalculated at least 400 ms apart.
        FileDownloader.getImpl().create(fileUrl)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //  download error or storage error
                        super.error(task, e);
                        // A failed download hides the progress indicator, and the update chain
                        // stops here.
                        hideCustomProgress();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // download has stopped
                        super.paused(task, soFarBytes, totalBytes);
                        // A paused download also ends the visible progress, and nothing resumes it
                        // from this screen.
                        hideCustomProgress();
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // download finished
                        super.completed(task);
                        // Only a finished task with a path moves on to updateSystem; filePath is
                        // saved first because both updateSystem and the later PGREADY step read
                        // it.
                        try {
                            if (task != null) {
                                filePath = task.getPath();
                                updateSystem();
                            }
                        } catch (Exception e) {
                            //do nothing.
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // add to queue
                        super.warn(task);
                    }
                }).start();
    }

    /**
     * Header text of the package: everything before the first ";;;;". It is sent with each
     * MSGUPDATE and, on mini machines, compared with the machine's RPG header.
     */
    private String msg1;

    private void updateSystem() {
        // Shows update step 1. On a fresh run this is replaced at once by the plain updating label
        // while the header is read.
        showCustomProgress(getResources().getString(R.string.b_now_update) + 1 + "...");
        try {
            // The header is read only once per run; for example, file text "ABC;;;;DATA" gives
            // msg1 "ABC". A file without ";;;;" yields its whole text.
            if (msg1 == null) {
                showCustomProgress(getResources().getString(R.string.b_now_update) + "...");
                msg1 = FileBUtil.ReadTxtFile(filePath).split(";;;;")[0];
            }

            // Mini machines first report their RPG header, and the reply in UPDATE_RPGHEAD decides
            // whether the MSGUPDATE loop starts. Other machines start the loop immediately. The
            // file header is stored with a trailing ";".
            if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                stringsoftware_FILE_RPGHEAD = new StringBuffer();
                stringsoftware_FILE_RPGHEAD.append(msg1 + ";");
                stringsoftware_READ_RPGHEAD = new StringBuffer();
                sendCmd(CommandUtils.Control.CMDGETRPGHEAD, "");
            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] msg2Bytes;

    /**
     * Message 1 sends MSGUPDATE with the header plus ";" and schedules itself again 400 ms later.
     * The loop only ends when something removes it: PGREADY, a disconnect, a header mismatch,
     * cancelling the dialog, or onDestroy.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendCmd(CommandUtils.Control.MSGUPDATE, msg1 + ";");
                handler.sendEmptyMessageDelayed(1, 400);
            }
        }
    };

    /**
     * Handles every reply from the machine. Replies can arrive split into fragments, so most cases
     * append to a buffer and act only once a terminator or marker is present.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The registered filter has only this action; the status says which query the "msg"
            // text answers.
            if (intent.getAction().equals("android.intent.action.command")) {
                CommandUtils.Statues statues = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");
                switch (statues) {
                    case UPDATEMSGUPDATE:
                        // PGREADY means the machine accepts the upload. The resend loop is
                        // cleared, and 80 ms later the whole file is read into bytes and sent as
                        // MSGUPDATE2.
                        if (msg.contains("PGREADY")) {
                            showCustomProgress(getResources().getString(R.string.b_now_update) + 2 + "...");
                            //清除handler
                            handler.removeCallbacksAndMessages(null);
                            //发送更新指令;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        stringsoftware_PGOK = new StringBuffer();
                                        byte[] file = FileBUtil.InputStream2ByteArray(filePath);
                                        sendCmd(CommandUtils.Control.MSGUPDATE2, file);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 80);
                        }
                        break;
                    // The result is decided on each fragment from all the text received so far:
                    // success once ";;PGOK;" is present, failure otherwise.
                    case UPDATEMSGUPDATE2:
                        hideCustomProgress();
                        stringsoftware_PGOK.append(msg);
                        if (stringsoftware_PGOK.toString().contains(";;PGOK;")) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
                        }
                        break;

                    // A disconnect stops the MSGUPDATE loop so no further update commands are
                    // broadcast.
                    case DISCONNECTED:
                        hideCustomProgress();
                        handler.removeMessages(1);
                        break;
                    // Version fragments are shown as soon as they arrive, with no terminator
                    // check.
                    case UPDATEVERSIONI:

                        if (stringsoftware_version == null)
                            stringsoftware_version = new StringBuffer();
                        stringsoftware_version.append(msg);
                        tvSoftwareVersion.setText(getResources().getString(R.string.system_software_version) + stringsoftware_version);

                        if (versionClickType == 1) {
                            httpUpdateSystem();
                        }
                        break;
                    // The label changes only once a ";" has arrived. The mini flag is rewritten on
                    // every fragment and is true only while the buffer contains "LS130;".
                    case UPDATE_machine_model:
                        if (stringMachine_model == null)
                            stringMachine_model = new StringBuffer();
                        stringMachine_model.append(msg);
                        if (stringMachine_model.toString().contains(";"))
                            tvMachineModel.setText(getResources().getString(R.string.system_machine_model) + stringMachine_model);
                        PreferencesUtils.putBoolean(mContext, SpParam.ISCONNECTORMINI, stringMachine_model.toString().contains("LS130;"));
                        break;
                    // Same pattern as the model: fragments accumulate, and the label changes once
                    // a ";" is present.
                    case UPDATE_hardware_version:
                        if (stringhardware_version == null)
                            stringhardware_version = new StringBuffer();
                        stringhardware_version.append(msg);
                        if (stringhardware_version.toString().contains(";"))
                            tvHardwareVersion.setText(getResources().getString(R.string.system_hardware_version) + stringhardware_version);
                        break;
                    // The shown ID is the text after "CBM=" with its last character dropped; for
                    // example, "CBM=12345;" splits into "" and "12345;" and shows "12345".
                    case UPDATEMACHINEID:
                        if (stringmachine_id == null)
                            stringmachine_id = new StringBuffer();
                        stringmachine_id.append(msg);
                        String machineId = stringmachine_id.toString();
                        if (machineId.contains("CBM")) {
                            String[] split = machineId.split("CBM=");
                            if (split.length > 1) {
                                String substring = split[1];
                                substring = substring.substring(0, substring.length() - 1);
                                tvMachineId.setText(getResources().getString(R.string.system_machine_id) + substring);
                            }
                        }
                        break;
                    // Once the reply ends with ";", the header is the second piece of a split on
                    // "=" with ";" removed. For example, "HEAD=ABC;" gives "ABC", and a file
                    // header of "ABC1;" starts with it, so the update loop begins.
                    case UPDATE_RPGHEAD:
                        stringsoftware_READ_RPGHEAD.append(msg);
                        if (stringsoftware_READ_RPGHEAD.toString().endsWith(";")) {
                            String[] split1 = stringsoftware_READ_RPGHEAD.toString().split("=");
                            String head = "";
                            if (split1.length > 1) {
                                head = split1[1];
                                head = head.replace(";", "");
                            }
                            boolean startsWith = stringsoftware_FILE_RPGHEAD.toString().startsWith(head);
                            if (startsWith) {
                                handler.sendEmptyMessage(1);
                            } else {
                                // On a mismatch, the indicator is hidden, any queued MSGUPDATE is
                                // removed, and a failure toast tagged ":GPHEADER" is shown.
                                hideCustomProgress();
                                handler.removeMessages(1);
                                ToastUtil.showToast(mContext, getResources().getString(R.string.fail) + ":GPHEADER");
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds the machine's RPG header reply; updateSystem recreates it before sending
     * CMDGETRPGHEAD.
     */
    private StringBuffer stringsoftware_READ_RPGHEAD;
    /**
     * The file header msg1 plus ";", compared against the machine header in UPDATE_RPGHEAD.
     */
    private StringBuffer stringsoftware_FILE_RPGHEAD;
    private StringBuffer stringmachine_id;
    private StringBuffer stringsoftware_version;

    /**
     * Chains messages 0 to 4 at 400 ms steps: a wait, then the model, hardware-version, machine-ID
     * and firmware-version queries. The last query goes out about 1.6 s after the first message.
     * Each buffer is reset just before its query so replies do not append to old text.
     */
    private class RefreshSendHelpHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                refreshSendHelp.sendEmptyMessageDelayed(1, 400);

            } else if (msg.what == 1) {
                stringMachine_model = new StringBuffer();
                sendCmd(CommandUtils.Control.CHECK_machine_model, "");
                refreshSendHelp.sendEmptyMessageDelayed(2, 400);
            } else if (msg.what == 2) {
                stringhardware_version = new StringBuffer();
                sendCmd(CommandUtils.Control.CHECK_hardware_version, "");
                refreshSendHelp.sendEmptyMessageDelayed(3, 400);
            } else if (msg.what == 3) {
                stringmachine_id = new StringBuffer();
                sendCmdMatchineIdRead();
                refreshSendHelp.sendEmptyMessageDelayed(4, 400);

            } else if (msg.what == 4) {
                versionClickType = 0;
                stringsoftware_version = new StringBuffer();
                sendCmd(CommandUtils.Control.MSGDEVICEVERSIONOQUNBO, "");
            }
        }
    }

    /**
     * Both overloads put the command enum and its payload under the same "msg" key, as String or
     * byte[], on the shared intent and broadcast it.
     */
    public void sendCmd(CommandUtils.Control cmd, String msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    public void sendCmd(CommandUtils.Control cmd, byte[] msg) {
        intentBroadcast.putExtra("cmd", cmd);
        intentBroadcast.putExtra("msg", msg);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Only the command is set, so "msg" still carries whatever the previous send put there.
     */
    public void sendCmdMatchineIdRead() {
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
        sendBroadcast(intentBroadcast);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On resume, the receiver is registered only the first time. When
        // DeviceUtils.ISRECEIVEREXPORTE() says a flag is needed, it is registered as not exported,
        // so broadcasts from other apps are not delivered to it.
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.command");  //get  cmd
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
        // The app-version check is hidden for one specific user name in simple mode with the
        // Oqunbo serial connection. The check below hides it for any non-serial connection in
        // simple mode; otherwise it stays visible.
        if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            if (Consts.ISSIMPLE) {
                if (PreferencesUtils.getString(mContext, SpParam.USER_NAME).equals("demo@account.example")) {
                    tvCheckAppVersion.setVisibility(View.INVISIBLE);
                } else {
                    tvCheckAppVersion.setVisibility(View.VISIBLE);
                }
            } else {
                tvCheckAppVersion.setVisibility(View.VISIBLE);
            }
        } else {
            tvCheckAppVersion.setVisibility(View.VISIBLE);
        }

        Consts.IS_TOAST_BLUE_NOCON = true;

        if (!Consts.isSerial && Consts.ISSIMPLE) {
            tvCheckAppVersion.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver and clearing both handlers stops queued queries and the
        // MSGUPDATE loop from running after the screen is gone.
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (refreshSendHelp != null)
            refreshSendHelp.removeCallbacksAndMessages(null);
    }

    /**
     * Starts at 1, so the eighth tap opens the settings.
     */
    private int clickCount = 1;

    /**
     * Taps 1 to 7 raise the count from 1 to 8, and each schedules a reset to 1 after 3 s. All 8
     * taps must fall within 3 s of the first one, because its timer fires first. The eighth tap
     * opens the settings and moves the count to 9, so further taps do nothing until a timer resets
     * it.
     */
    private void openSettingsBy8Click() {
        if (clickCount < 8) {
            clickCount++;
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    clickCount = 1; // 3秒后把点击次数清为1
                }
            }, 3000); // 连续点击8次后打开系统设置

        } else if (clickCount == 8) {
            clickCount++;
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }


}
