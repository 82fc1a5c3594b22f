/*
 * Runs a firmware update for a board reached by Bluetooth, serial or WiFi, by sending command
 * broadcasts to another component and reacting to its replies. checkBorderVersionA asks for the
 * board version and machine type, which come back as EventBus events. It then fetches the server
 * version list, and if the versions differ it offers an update dialog, downloads the file and
 * sends one UPDATE broadcast carrying the file path. A second path (checkBorderVersionB, the type
 * 1 branch) gets its replies through MyReceiver. It repeats a handshake command every 60 ms until
 * the board answers PGREADY, then sends the whole file as bytes. Static fields in Consts, the
 * reused intentBroadcast and filePath are shared between these steps, and cancle undoes
 * registrations, pending messages, the download and the dialog.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.SystemVersionBean;
import com.selnolin.lensuncustomizpro.bean.SystemVersionOqunboBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.dialog.UpdateBoardDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Kept as a process-wide singleton, so field values such as filePath, msg1 and the dialog carry
 * over between update runs until cancle or a new run replaces them.
 */
public class BoardUpdateUtils {

    /**
     * Activity used for broadcasts, dialogs and toasts; set by checkBorderVersionA and nulled by
     * cancle, after which isContextDestory makes the guarded methods return early.
     */
    private BaseBActivity mContext;
    /**
     * One Intent reused for every outgoing command; each send overwrites its cmd and msg extras,
     * while extras such as file stay on it until overwritten.
     */
    private Intent intentBroadcast;
    /**
     * Latest server request, kept so cancle can cancel it.
     */
    private Request<String> mRequest;

    /**
     * Collects version text from the B path replies; recreated empty before each read so the 600
     * ms check sees only replies to that read.
     */
    private StringBuffer stringsoftware_version;
    /**
     * Local path of the downloaded upgrade file, set when the download completes and read by
     * sendCmdUpdate, sendCmdUpdateB and the PGREADY step.
     */
    private String filePath;
    /**
     * Running download, kept so cancle can stop it.
     */
    private BaseDownloadTask singleTask;
    /**
     * Current update dialog; replaced by showUpdateDialog and used to show or hide upgrade
     * progress.
     */
    private UpdateBoardDialog updateDialog;

    //发送命令刷，图片编号 、 版本升级，数据分包
    private String msg1;
    /**
     * Accumulates replies to the file transfer; reset just before the bytes are sent so the
     * ;;PGOK; search only covers this transfer.
     */
    private StringBuffer stringsoftware_PGOK;
    private static BoardUpdateUtils boardUpdateUtils;
    /**
     * Broadcast receiver for the B path, created once by registerBReceiver and unregistered in
     * cancle.
     */
    private MyReceiver receiver;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static BoardUpdateUtils getInstance() {
        if (boardUpdateUtils == null) {
            boardUpdateUtils = new BoardUpdateUtils();
        }
        return boardUpdateUtils;
    }

    //======================板子升级开始-0 =========================================================

    //1.1 获取当前版本
    public void checkBorderVersionA(final BaseBActivity mContext) { // 1 检查升级，2. 发送下载好的文件，3.更新成功
        // Clearing the version first means the 900 ms check only passes if a new
        // EVENT_REFRESH_VERSION arrives after this call.
        Consts.DEVICE_VERSION = null;//1.先清空版本号
        filePath = null;//升级文件的路径
        this.mContext = mContext;

        // Built once, because the action never changes; only the extras differ per command.
        if (intentBroadcast == null) {
            intentBroadcast = new Intent();
            intentBroadcast.setAction("android.intent.action.cmd");
        }

        // EventBus rejects registering the same subscriber twice, so registration is skipped when
        // an earlier run already registered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext.showCustomProgress(mContext.getResources().getString(R.string.b_loading));
        // Timeline: version request at 300 ms, machine type request at 600 ms, decision at 900 ms.
        // The replies arrive as main-thread events in the gaps and fill Consts.DEVICE_VERSION and
        // Consts.machineType.
        handlerSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVersionCmd();//2.发命令获取版本号
            }
        }, 300);
        handlerSend.postDelayed(new Runnable() {
            @Override
            public void run() {
                isMachineType();//获取机型
            }
        }, 600);

        handlerSend.postDelayed(new Runnable() {//有版本号时请求网络版本
            @Override
            public void run() {
                // No version event within 900 ms is treated as no board connection, so the loading
                // dialog is closed and no server request is made.
                if (TextUtils.isEmpty(Consts.DEVICE_VERSION)) {
                    mContext.hideCustomProgress();
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_connect));
                } else {
                    httpUpdateSystem();
                }
            }
        }, 900);
    }
    //=================================== 网络请求板子版本
    private void httpUpdateSystem() { // 获取网络版本号
        if (isContextDestory()) return;
        try {
            // Asks the server for the list of board versions; the bean's data holds one entry per
            // board kind, told apart by getType.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/board", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemVersionBean>(mContext, true, SystemVersionBean.class) {
                @Override
                public void doWork(SystemVersionBean bean, String code) {
                    String url = null, version_name = null;
                    List<SystemVersionBean.DataBean> data = bean.getData();

                    // The connection type decides which list entry applies: WiFi uses type 1,
                    // while Bluetooth and serial choose among types 2, 3, 4, 6, 7 and 8 by machine
                    // type and version prefix.
                    switch (Consts.connectType) {
                        case Consts.CONNETCT_NO:
                            if (isContextDestory()) return;
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_connect));
                            break;

                        case Consts.CONNETCT_WIFI:
                            // If several entries have type 1, each later one overwrites the
                            // earlier, so the last one in the list is used.
                            for (SystemVersionBean.DataBean dataBean : data) {
                                if (dataBean.getType() == 1) {
                                    url = dataBean.getVersion_url();
                                    version_name = dataBean.getVersion_name();
                                }
                            }
                            break;
                        case Consts.CONNETCT_BLUE:
                        case Consts.CONNETCT_SERIAL:
                            String ushow_url = "";
                            String ushow_name = "";
                            String ucard_url = "";
                            String ucard_name = "";
                            String ucardnext_url = "";
                            String ucardnext_name = "";
                            String uexhi_url = "";
                            String uexhi_name = "";
                            String uexhinext_name = "";
                            String uexhinext_url = "";
                            String uexhinexdududu_url = "";
                            String uexhinexdududu_name = "";

                            // Each type fills its own pair of slots; a type missing from the list
                            // leaves its slots as empty strings rather than null.
                            for (SystemVersionBean.DataBean dataBean : data) {
                                if (dataBean.getType() == 2) {
                                    ucard_url = dataBean.getVersion_url();
                                    ucard_name = dataBean.getVersion_name();
                                }

                                if (dataBean.getType() == 3) {
                                    ucardnext_url = dataBean.getVersion_url();
                                    ucardnext_name = dataBean.getVersion_name();
                                }

                                if (dataBean.getType() == 4) {
                                    uexhi_url = dataBean.getVersion_url();
                                    uexhi_name = dataBean.getVersion_name();
                                }

                                if (dataBean.getType() == 6) {
                                    uexhinext_url = dataBean.getVersion_url();
                                    uexhinext_name = dataBean.getVersion_name();
                                }

                                if (dataBean.getType() == 7) {
                                    uexhinexdududu_url = dataBean.getVersion_url();
                                    uexhinexdududu_name = dataBean.getVersion_name();
                                }

                                if (dataBean.getType() == 8) {
                                    ushow_url = dataBean.getVersion_url();
                                    ushow_name = dataBean.getVersion_name();
                                }
                            }
                            // With no device version, the type 2 entry is the default choice.
                            if (TextUtils.isEmpty(Consts.DEVICE_VERSION)) {
                                url = ucard_url;
                                version_name = ucard_name;
                            }//无版本时
                            // The checks run in order and later matches override earlier ones. For
                            // example, machine type 1 with version "12.3" first takes the type 2
                            // entry, then the "12" prefix switches to type 8; machine type 2 with
                            // "8.1" matches neither 6 nor 7 and ends on type 6.
                            if (Consts.machineType == 1) {
                                url = ucard_url;
                                version_name = ucard_name;
                            } else if (Consts.machineType == 2) {
                                if (Consts.DEVICE_VERSION.startsWith("6")) {
                                    url = ucardnext_url;
                                    version_name = ucardnext_name;
                                } else if (Consts.DEVICE_VERSION.startsWith("7")) {
                                    url = uexhi_url;
                                    version_name = uexhi_name;
                                }
                            }
                            if (Consts.DEVICE_VERSION.startsWith("8")) {
                                url = uexhinext_url;
                                version_name = uexhinext_name;
                            }
                            if (Consts.DEVICE_VERSION.startsWith("10")) {
                                url = uexhinexdududu_url;
                                version_name = uexhinexdududu_name;
                            }
                            if (Consts.DEVICE_VERSION.startsWith("12")) {
                                url = ushow_url;
                                version_name = ushow_name;
                            }

                            break;
                    }
                    // A null name means no entry was chosen. Any difference from the board
                    // version, even a lower server version, opens the dialog: "7.2" against "7.3"
                    // offers type 0, and an equal name shows the up-to-date toast.
                    if (version_name != null) {
                        if (!Consts.DEVICE_VERSION.equals(version_name)) { // 版本号不一致
                            showUpdateDialog(0, url, version_name, 1);
                        } else {//版本号一致
                            if (isContextDestory()) return;
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.model_btn_new));
                        }
                    } else {
                        if (isContextDestory()) return;
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_file));
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                    if (!isContextDestory()) mContext.hideCustomProgress();
                }

            }, true, false);
        } catch (Exception ignored) {
        }
    }

    //取消请求并释放资源
    public void cancle() {
        // Order matters: context-dependent steps (receiver unregister, dialog dismiss) run before
        // mContext is nulled at the end. Clearing both handlers drops pending version steps and
        // stops the 60 ms handshake loop.
        if (mRequest != null) mRequest.cancel();
        EventBus.getDefault().unregister(this);
        if (receiver != null && !isContextDestory()) {
            mContext.unregisterReceiver(receiver);
        }
        if (handlerSend != null) handlerSend.removeCallbacksAndMessages(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (singleTask != null) singleTask.cancel();
        hideUpdateDialog();
        updateDialog = null;
        mContext = null;
    }

    //=================================== 回调监听 ==========================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        // Delivered on the main thread, so it runs in order with the handlerSend runnables that
        // read the values it stores.
        switch (event.getCode()) {
            case EventCode.EVENT_REFRESH_VERSION: // 获取当前软件版本
                // Stored for the 900 ms check and for the prefix choices in httpUpdateSystem and
                // handlerSend.
                Consts.DEVICE_VERSION = (String) event.getData();
                break;
            // Result of the type 0 upgrade started by sendCmdUpdate.
            case EventCode.EVENT_UPDATE_SUCCESS: // 1. 升级操作成功
                if (isContextDestory()) return;
                updateDialog.hideProgress();
                hideUpdateDialog();
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.success));
                break;

            // On failure only the progress is hidden; the dialog stays open, so the user can press
            // upgrade again.
            case EventCode.EVENT_UPDATE_FAILS: // 提示版本升级失败
                if (isContextDestory()) return;
                updateDialog.hideProgress();
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.fail));
                break;
            case EventCode.EVENT_GETFONT: // 机型
                String data = (String) event.getData();
                // The reply is tested by substring, with "1" checked first. For example, "12"
                // gives 1 and "2" gives 2. A reply with neither digit keeps the 1 preset by
                // isMachineType.
                if (data.contains("1")) {
                    Consts.machineType = 1;
                } else if (data.contains("2")) {
                    Consts.machineType = 2;
                }
                break;

        }
    }

    /**
     * True when there is no context, or the activity is finishing or destroyed; every guarded step
     * returns early in that case.
     */
    private boolean isContextDestory() {
        return mContext == null || mContext.isDestroyed() || mContext.isFinishing();
    }

    /**
     * Runs the delayed runnables of checkBorderVersionA and a message chain. Message 4 requests
     * the version, and message 5 arrives 400 ms later and branches on the version prefix. Messages
     * 6 and 7 follow, and 7 hides the loading dialog.
     */
    Handler handlerSend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 4) {
                updateVersionCmd();
                handlerSend.sendEmptyMessageDelayed(5, 400);
            } else if (msg.what == 5) {
                // By now the reply to the request made for message 4 should have arrived. Prefixes
                // 4, 6, 8, 10 and 12 go to 7 after 400 ms, and prefix 7 first asks for the length
                // and then goes 6 then 7. Any other prefix ends the chain without hiding progress.
                if (Consts.DEVICE_VERSION.startsWith("4") || Consts.DEVICE_VERSION.startsWith("6")) {
                    handlerSend.sendEmptyMessageDelayed(7, 400);
                } else if (Consts.DEVICE_VERSION.startsWith("7")) {
                    getExlenCmd();
                    handlerSend.sendEmptyMessageDelayed(6, 400);
                } else if (Consts.DEVICE_VERSION.startsWith("8")) {
                    handlerSend.sendEmptyMessageDelayed(7, 400);
                } else if (Consts.DEVICE_VERSION.startsWith("10") || Consts.DEVICE_VERSION.startsWith("12")) {
                    handlerSend.sendEmptyMessageDelayed(7, 400);
                }

            } else if (msg.what == 6) {
                handlerSend.sendEmptyMessageDelayed(7, 400);
            } else {//隐藏加载框
                if (isContextDestory()) return;
                mContext.hideCustomProgress();
            }
        }
    };

    //获取版本号
    private void updateVersionCmd() {
        // Asks the board for its version; the answer comes back as EVENT_REFRESH_VERSION.
        if (isContextDestory()) return;
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGDEVICEVERSION);
        mContext.sendBroadcast(intentBroadcast);
    }

    //获取产屏機型
    private void getExlenCmd() {
        // Sends the MSGGGETEXLEN request, used only for boards whose version starts with "7".
        if (isContextDestory()) return;
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGGETEXLEN);
        mContext.sendBroadcast(intentBroadcast);
    }
    //机型
    public void isMachineType() {
        // The machine type is preset to 1, so if no EVENT_GETFONT reply arrives, the type 1 choice
        // stands.
        if (isContextDestory()) return;
        Consts.machineType = 1;
        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGETFONT);
        mContext.sendBroadcast(intentBroadcast);
    }

    //向串口发送命令 ---- 开始升级
    public void sendCmdUpdate() {
        // Hands the downloaded file path to the command receiver in one broadcast; the result
        // comes back as EVENT_UPDATE_SUCCESS or EVENT_UPDATE_FAILS.
        intentBroadcast.putExtra("cmd", CommandUtils.Control.UPDATE);
        intentBroadcast.putExtra("file", filePath);
        mContext.sendBroadcast(intentBroadcast);
    }

    //1.4
    //======================板子升级开始-2 =========================================================
    private void checkBorderVersionB() { // B升级大屏
        // The B path gets its replies through MyReceiver rather than EventBus, so the receiver is
        // registered before the version read is sent.
        if (isContextDestory()) return;
        registerBReceiver();
        mContext.showCustomProgress(mContext.getResources().getString(R.string.b_loading));

        stringsoftware_version = new StringBuffer();
        sendCmd(CommandUtils.Control.MSGDEVICEVERSIONOQUNBO, ""); //读取当前软件版本
        //延迟获取网络版本
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Empty after 600 ms means no reply arrived, which is reported as no connection.
                if (TextUtils.isEmpty(stringsoftware_version.toString())) {
                    if (isContextDestory()) return;
                    mContext.hideCustomProgress();
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_connect));
                } else {
                    httpUpdateSystemB();
                }
            }
        }, 600);
    }

    /**
     * Registers only once per instance; the not-exported flag is passed when
     * DeviceUtils.ISRECEIVEREXPORTE() returns true.
     */
    private void registerBReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.command");
            if (DeviceUtils.ISRECEIVEREXPORTE())
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else mContext.registerReceiver(receiver, filter);
        }
    }

    private void httpUpdateSystemB() { // 获取网络版本号
        if (isContextDestory()) return;
        mContext.showCustomProgress(mContext.getResources().getString(R.string.b_loading));
        // The type parameter is 2 for the OQUNBO Bluetooth connection and 4 for OQUNBO serial;
        // other connection types send none.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/oqunbo", Consts.POST);
        if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
            mRequest.add("type", 2);
        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            mRequest.add("type", 4);
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<SystemVersionOqunboBean>(mContext, true, SystemVersionOqunboBean.class) {
            @Override
            public void doWork(SystemVersionOqunboBean bean, String code) {
                // The server name is compared with Consts.DEVICE_VERSION, and a difference opens
                // the dialog with upgrade type 1.
                String url = bean.data.version_url;
                String version_name = bean.data.version_name;
                if (version_name != null) {
                    if (!Consts.DEVICE_VERSION.equals(version_name)) { // 版本号不一致
                        showUpdateDialog(1, url, version_name, 1);
                    } else {//版本号一致
                        if (isContextDestory()) return;
                        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_file));
                    }
                } else {
                    if (isContextDestory()) return;
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_file));
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                if (!isContextDestory()) mContext.hideCustomProgress();
            }
        }, true, false);
    }

    /**
     * Starts the type 1 upgrade after the file downloads: loads the handshake text and starts the
     * 60 ms send loop in handler.
     */
    private void sendCmdUpdateB() {
        if (isContextDestory()) return;
        try {
            // The file is read only while msg1 is null; once set, later calls reuse that value.
            if (msg1 == null) {
                updateDialog.showProgress(mContext.getResources().getString(R.string.b_now_update) + "...");
                String info = FileBUtil.ReadTxtFile(filePath);
                // Only the text before the first ";;;;" is kept; for example, "A;;;;B" gives msg1
                // "A".
                String[] aa = info.split(";;;;");//txt只取第一个图片做为，升級固件
                msg1 = aa[0];
            }
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a command with a text payload under the msg extra.
     */
    public void sendCmd(CommandUtils.Control type, String msg) { //Start sending to serial port - a command
        if (isContextDestory()) return;
        intentBroadcast.putExtra("cmd", type);
        intentBroadcast.putExtra("msg", msg);
        mContext.sendBroadcast(intentBroadcast);
    }

    /**
     * Same as the text variant, but the msg extra carries raw bytes, used for the whole upgrade
     * file.
     */
    public void sendCmd(CommandUtils.Control type, byte[] msg) { //Start sending to serial port - a command
        if (isContextDestory()) return;
        intentBroadcast.putExtra("cmd", type);
        intentBroadcast.putExtra("msg", msg);
        mContext.sendBroadcast(intentBroadcast);
    }

    //================================  下载升级文件==========================================

    private void downFaceFiles(final int type, String netPath) {//下载板子升级文件
        if (isContextDestory()) return;
        // An empty link, such as a missing entry's empty URL, stops here with a no-file toast.
        if (TextUtils.isEmpty(netPath)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_file));
            return;
        }

        // Deletes everything in the lensun folder first, so earlier upgrade files do not pile up.
        FileBUtil.delAllFile(mContext.getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun");
        updateDialog.showProgress(mContext.getResources().getString(R.string.updates));
        String fileNameEnd = FileBUtil.getFileName(netPath);
        String lanFileName = FileBUtil.getSuffix(netPath);
        final String localPath = mContext.getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileNameEnd + lanFileName;
        // setPath with false treats localPath as the full file path rather than a directory.
        singleTask = FileDownloader.getImpl().create(netPath)
                .setPath(localPath, false)
                .setCallbackProgressTimes(300) // 最多回调300次progress
                .setMinIntervalUpdateSpeed(400) // 速度最少每400ms更新一次
                .setListener(new FileDownloadSampleListener() { // 设置FileDownloadListener监听器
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
                        super.error(task, e);
                        if (isContextDestory()) return;
                        updateDialog.hideProgress();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        if (task != null) {
                            filePath = task.getPath();
                            if (type == 0) {//向串口发送命令 ---- 开始升级
                                sendCmdUpdate();
                            } else if (type == 1) {//向串口发送命令 ---- 开始升级
                                sendCmdUpdateB();
                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        singleTask.start();
    }

    //显示板子升级提示框
    private void showUpdateDialog(final int type, final String link, String content, int mu) {
        if (updateDialog != null) {
            if (mContext != null && (!mContext.isDestroyed() && !mContext.isFinishing())) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        }
        updateDialog = new UpdateBoardDialog(mContext, R.style.Dialog, mu, link, content);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        if (!updateDialog.isShowing()) updateDialog.show();
        updateDialog.setOnViewClickListener(new UpdateBoardDialog.OnViewClickListener() {
            @Override
            public void sureClick() { //监听升级按钮
                if (isContextDestory()) return;
                downFaceFiles(type, link);
            }

            @Override
            public void cancleClick() {
            }
        });
    }

    /**
     * Dismisses without dropping the reference, so later hideProgress calls on updateDialog still
     * have an object.
     */
    private void hideUpdateDialog() {
        if (updateDialog != null) {
            if (mContext != null && (!mContext.isDestroyed() && !mContext.isFinishing())) {
                updateDialog.dismiss();
            }
        }
    }

    /**
     * 接收大屏端返回的信息
     */
    public class MyReceiver extends BroadcastReceiver {
        /**
         * Handles B path replies: version text, the handshake answer and the file transfer result.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收广播的类型
            if (intent.getAction().equals("android.intent.action.command")) {
                CommandUtils.Statues cmd = (CommandUtils.Statues) intent.getSerializableExtra("cmd");
                String msg = intent.getStringExtra("msg");// 串口接收的字符串
                switch (cmd) {
                    case UPDATEVERSIONI: // 获取当前软件版本返回
                        // Replies may come in pieces, so each piece is appended rather than
                        // replacing the text.
                        stringsoftware_version.append(msg);
                        break;

                    case UPDATEMSGUPDATE: // 升级命令返回
                        // PGREADY ends the handshake. Clearing handler stops the 60 ms loop, and
                        // after 80 ms the whole file is sent as bytes with MSGUPDATE2.
                        if (msg.contains("PGREADY")) {
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        stringsoftware_PGOK = new StringBuffer();
                                        byte[] bytes = FileBUtil.InputStream2ByteArray(filePath);
                                        sendCmd(CommandUtils.Control.MSGUPDATE2, bytes);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 80);
                        }
                        break;

                    case UPDATEMSGUPDATE2: // 升级文件发送返回
                        if (isContextDestory()) return;
                        // Each reply is judged at once. The text so far either contains ";;PGOK;"
                        // (success toast) or not (fail toast), and the dialog is closed in both
                        // cases.
                        stringsoftware_PGOK.append(msg);
                        if (stringsoftware_PGOK.toString().contains(";;PGOK;")) {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.success));
                        } else {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.fail));
                        }
                        updateDialog.hideProgress();
                        hideUpdateDialog();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Message 1 sends msg1 plus ";" as MSGUPDATE and reposts itself every 60 ms. The loop repeats
     * until PGREADY or cancle clears this handler, which also carries the delayed runnables of the
     * B path.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                sendCmd(CommandUtils.Control.MSGUPDATE, msg1 + ";");
                handler.sendEmptyMessageDelayed(1, 60);
            }

        }
    };

}
