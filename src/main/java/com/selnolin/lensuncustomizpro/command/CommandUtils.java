/*
 * Keeps a single link to a cutting machine over a Wi-Fi socket, a Bluetooth RFCOMM socket or a
 * serial port, chosen from the saved connector preference, and turns Control commands received by
 * broadcast into the machine's semicolon-terminated text protocol. Outgoing items go into a queue
 * that WriteRunnable drains on one single-thread executor, which also runs the connect tasks, so
 * connects and writes happen in submit order. A ReadThread passes raw replies to onDataReceived,
 * which routes them either by the `type` set when the command was sent or by keywords in the
 * reply. Results leave as Statues broadcasts or EventBus events. MyHandler takes the numbered
 * messages that attach streams, retry Bluetooth, probe the machine and start the cut-record
 * upload, which NoHttp posts with timeout retries and a queue of failed uploads.
 */
package com.selnolin.lensuncustomizpro.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.serialport.SerialPort;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.ModelSurplusNumberBean;
import com.selnolin.lensuncustomizpro.bean.QrcodeCutResultInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 通过wifi、蓝牙、串口与设备通信，命令通过广播"android.intent.action.cmd"接收，
 * 状态通过广播"android.intent.action.command"发出
 */
public class CommandUtils {

    /**
     * Created on the first getInstance call. MyHandler's no-reply path also goes through
     * getInstance, so the handler, both receivers and the public methods all act on this one
     * object and its shared fields.
     */
    private static CommandUtils instance;
    private String TAG = "CommandUtils";

    /**
     * Lazily creates the shared instance and returns the same object on every later call.
     */
    public static CommandUtils getInstance() {
        if (instance == null) {
            instance = new CommandUtils();
        }
        return instance;
    }

    /***********************************变量定义*************************************************/
    // 切割记录上传参数
    public static String address;
    public static String cid;
    public static String city;
    public static String customerId;
    public static String fid;
    public static String input_size;
    /**
     * Picks the upload form in httpCutRecord: when true, customerId is sent as sid to the customer
     * endpoint; otherwise cid, city, fid, lat, lng, order_no and sid are sent to the other
     * endpoint.
     */
    public static boolean isCustomer;
    public static String lat;
    public static String lng;
    public static String order_no;
    public static String pattern;
    public static String sid;

    /**
     * Service UUID passed to createInsecureRfcommSocketToServiceRecord on the first connect and on
     * every reconnect attempt.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private CommandReceiver cmdReceiver;
    public BluetoothReceiver bluetoothReceiver;
    /**
     * Assigned by the Wi-Fi connect task; handler message 1 takes its streams. It is checked
     * before each Wi-Fi connect, so a new connection is made only when it is null, closed or
     * output-shutdown.
     */
    private Socket socket;                       //无线
    private SocketAddress socketAddress;        //连接地址 对象
    private BluetoothSocket bluetoothSocket;     //蓝牙socket
    /**
     * Built once and then reused by initSerialConnect. Only closeSerialPortStream closes it and
     * sets it back to null; closeAllStream leaves it open.
     */
    protected SerialPort mSerialPort;              //串口

    /**
     * Holds discovered devices that have a non-empty name starting with the prefix tested in
     * foundDev, with no duplicates. It is emptied when the adapter reports stateOff.
     */
    public List<BluetoothDevice> mBlueList = new ArrayList<>(); //搜索到的蓝牙设备
    /**
     * Must be set before initBlueToothConnect, which does nothing while it is null. After a
     * successful connect it is replaced by the socket's remote device. isBlueToothConnected
     * compares the live socket against it.
     */
    public BluetoothDevice bluetoothDevice;               //连接的蓝牙对象

    /**
     * One reader and one pair of streams serve whichever transport is active. Every close method
     * sets these to null, so sendPacket and WriteRunnable write to whatever transport was attached
     * last.
     */
    private ReadThread mReadThread;
    private OutputStream mOutputStream;
    private InputStream mInputStream;

    /**
     * Defaults that the Wi-Fi task overwrites from preferences before each connect.
     */
    private String IP = "192.168.2.1";
    private String PORT = "9100";
    /**
     * Set once the accumulated reply ends with "OK;". SendingThread stops on it, and it makes sure
     * CUTSUCCESS or UPDATESUCCESS fires only once per transfer.
     */
    private boolean isrecvallok;//全部接收ok
    /**
     * Handshake flag for SendingThread. It starts true so the first block goes out at once. It is
     * cleared after each block and set again by a reply ending in "R;", which releases the next
     * block.
     */
    private boolean isrecvOk = true; //是否接收确认
    /**
     * Set by a reply ending in "FAIL;", which ends the block loop in SendingThread.
     */
    private boolean isrecvfail;
    /**
     * Collects reply text since the last send. sendMessage and sendBlockMessage clear it, so each
     * match runs against everything received since then. For example, reads of "VE" and then
     * "R:1.2;" are seen together as "VER:1.2;".
     */
    private StringBuffer mReception = new StringBuffer();
    /**
     * Non-null only from an MSGCUT on the CONNETCT_OQUNBO types until a reply containing
     * "RCMD=10,0;" arrives.
     */
    private StringBuffer stringCutResult;//切割结果的回复
    /**
     * Created by the UPDATE command. It is appended only on the type < 0 path, with a newline
     * after each semicolon.
     */
    private StringBuffer stringMsgBuffer;//升级时收到的消息
    private String sourceFilePath;//来源文件路径
    /**
     * Block size for SendingThread, reset in sendBlockMessage: 800 bytes for a cut and 410
     * otherwise.
     */
    private int PART_SIZE = 800;//小分包的大小
    /**
     * Each sendMessage adds one item and submits one WriteRunnable. Because the executor has one
     * thread, items go out in the order they were added. One runnable may also drain items added
     * by later calls, and then those later runnables find the queue empty.
     */
    private Queue<MessageItem> mMessageQueue = new LinkedBlockingQueue<>();
    /**
     * One worker thread runs the connect tasks and the write tasks in submit order, so a write
     * queued while a connect task sleeps waits for that connect to finish.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private MyHandler handler = new MyHandler();
    /**
     * Counts failed reconnects; reConnectBlueTooth gives up at 5. The value 10 is set on a
     * successful connect and makes reConnectBlueTooth skip any reconnect still pending.
     */
    private int reConnectCount = 0;// 蓝牙重连次数，连接成功后置为10，不再重连
    /**
     * checkConnectByCmd sets this to 1 and every reply adds 1. If it is still 1 when handler
     * message 0 arrives 1200 ms later, the whole connection is rebuilt.
     */
    private int receiveMsgCount = 0; //收到消息的次数，用于判断是否连接上
    /**
     * Drives the two-step machine-type probe. When handler message 201 sees 1, it sends the probe
     * again; on the next 201 it posts what was received.
     */
    int count = 1;//檢測機器型號
    /**
     * Volatile because close paths and failed writes clear it on other threads while the write
     * thread is looping. False stops sendPackets and the WriteRunnable loop. Each new
     * WriteRunnable sets it back to true.
     */
    private volatile boolean mWritable = true;
    /**
     * Time of the last cut success that scheduled an upload. cutSendSuccess uses it to ignore
     * repeats that come within 2000 ms.
     */
    private long time = 0;
    /**
     * Incremented before each NoHttp add so every upload attempt gets a new what id.
     */
    private int requestWhat = 0;
    /**
     * Picks the SendingThread header and block size, and whether "OK;" reports CUTSUCCESS or
     * UPDATESUCCESS. Every incoming command broadcast resets it to false.
     */
    private boolean isCut;//是否切割，分包区分
    /**
     * Cut content passed as text in the "fileString" extra. When it is non-empty, it is used
     * instead of reading the file at sourceFilePath.
     */
    private String fileStringBytes;
    /**
     * Reset to 1 for each new record. Each timeout resends while it is below 3, so one record gets
     * at most two resends: 1 becomes 2, then 2 becomes 3, then no more.
     */
    private int timeoutCount = 1;//超时的次数，再次尝试的次数限制
    /**
     * Every cut-record request is added here before it is sent and removed on any successful HTTP
     * response, whatever the msgcode. checkFailQueue then looks at the head.
     */
    private BlockingQueue<Request<String>> mFailQueue = new LinkedBlockingDeque<>();
    /**
     * Optional. When it is null, code_id, sheet_model and sheet_name are left out of the upload.
     */
    public QrcodeCutResultInfoBean.DataDTO qrcodeCutResultInfoBean;
    private RequestQueue requestQueue;
    /**
     * Last request built. httpSurplusNumberData reuses this field, so it does not keep pointing at
     * a cut record.
     */
    private Request<String> mRequest;
    /***********************************变量定义*************************************************/

    public interface Listener {
        int DISCONNECTED = 0;
        int CONNECTED = 1;
        int SENDFILE = 2;
        int DEVICEMSG = 5;//设备id
        int DEVICEMSGVERSION = 9;//设备版本
        int DISCONNECTEDNOTIFY = 7;
        int UPDATESUCCESS = 8;//升级成功的通知
        int GETNUMBER = 11;//获取当前号码
        int EHLO = 12;//连接设备
        int GETTYPE = 13;
        int GETFCOMP = 14;
        int GETPSC = 15;
        int GETSPEED = 16;
        int GETLFORCE = 17;
        int GETRFORCE = 18;
        int GETOFFPX = 19;
        int GETOFFPY = 20;
        int HOMEDIST = 21;
        int GETYGAP = 22;
        int GETRGB = 23;
        int GETFONT = 24;
        int CMDFAIL = 25;
        int CMDGETEXLEN = 26;//获取扩展长度
        int CUTSUCCESS = 27;//切割打印通知

        /**
         * Means the reply is routed by the current `type` rather than by its text.
         */
        int DEVICEMSGOQUNBO = 100;
    }

    /**
     * Serializable values that updateStatue puts in the "cmd" extra of the outgoing broadcast,
     * together with either a "msg" string or a "bluetoothDevice" extra.
     */
    public enum Statues {
        FOUND, //蓝牙已找到,实时更新
        FOUNDDISCOVERY,//蓝牙搜索结束
        CONNECTED,//通道已连通
        DISCONNECTED,//通道断开
        SENDFILE,//文件读取后，发送到底层
        MSGCONNECTEDING,//蓝牙正在连接
        MSGCONNECTEDINGHAVE,//正在连接中，已存在
        UPDATEMSGUPDATE,//发送升级的文件
        UPDATEMSGUPDATE2,//oquunbo升级

        UPDATEMACHINEID,//设置机器id
        UPDATEORIGIN,
        UPDATEDELAYED,
        UPDATEVERSIONI,//升级版本使用

        UPDATE_machine_model,
        UPDATE_hardware_version,
        UPDATE_CHECK,//切割第一个测试
        UPDATE_CHECK_FORCE,//切割第2个，力量等级
        UPDATE_CHECK_SPEED,//切割第3个，测试速度
        UPDATE_MODE,//测试model

        UPDATE_RPGHEAD,
        UPDATE_CMDSENSORCHECK,
        UPDATE_CMDGETSPEED_SINGLE,

        OQUNBOBACKMSG,//oquunbo其它反馈

        MSGUPDATESUBPACKAGE_END, //分包的时候结束了，全部写入
        UPDATE_CMDOPENCAMERA,//打开相机
    }

    /**
     * Read from the "cmd" extra of an incoming broadcast. Arguments arrive in the "msg", "param1"
     * to "param3", "file" and "fileString" extras, depending on the command.
     */
    public enum Control {
        CONTENTCLICK,
        MSG, //发送消息
        MSGCUT, //发送消息，切割
        STATUES, //查看连接状态
        CLOSESEARCH, //关闭搜索
        UPDATE,//发送升级文件
        MSGDEVICEVERSION,//获取版本
        MSGMACHINEID,
        MSGMACHINEIDREAD,
        MSGGETFONT,//获取字体
        MSGGEEHLO,//连接设备
        MSGGETTYPE,
        MSGFORCEREAD,
        MSGFORCESET,
        MSGGGETEXLEN,//获取扩展长度
        MSGGETPSC,
        MSGGETSPEED,
        MSGGETLFORCE,
        MSGGETRFORCE,
        MSGGGETOFFPX,
        MSGGGETOFFPY,
        MSGGETHOMEDIST,
        MSGGETYGAP,
        MSGGGETRGB,//获取RGB

        MSGSETPSC, //刀补值
        MSGSETSPEED, //走刀速度
        MSGSETLFORCE, //左侧定位力量
        MSGSETRFORCE, //右侧定位力量

        MSGKZMLT,//控制马达
        MSGKZMRT,//控制马达
        MSGSETOFFPX,//纵向补偿
        MSGSETOFFPY,//横向补偿
        MSGHOMEDIST,//起始点距离设置
        MSGSETYGAP,//设置排刀间距
        MSGETRGB,//设置RGB

        MSGDEVICECODE, //设备编号
        MSGUPDATE, //升级
        MSGUPDATESUBPACKAGE, //升级，分包

        MSGUPDATE2,
        MSGUPDATE2_SUBPACK,
        MSGORIGINCHECK,
        MSGMACHINEIDOQUNBO,
        MSGMACHINEIDREADOQUNBO,
        MSGDELAYEDCHECK,//延迟检测

        CHECK_machine_model,
        CHECK_hardware_version,
        CHECK_FORCE,//力度
        CHECK_SPEED,//速度

        CMDGETRMODE,
        CMDGETRPGHEAD,
        CMDSENSORCHECK,
        CMDGETSPEED_SINGLE,

        MSGDEVICEVERSIONOQUNBO,//获取版本
        CMDCECK,
        CMDOPENCAMERA,//打開相機
        CMDCLOSECAMERA,//關閉相機

        TESTCUTHTTP,//调试切割接口
    }

    /**
     * CommandReceiver resets this to -1 before each command, and the command may then set its own
     * value. Any value of 0 or more sends every reply down the DEVICEMSGOQUNBO path. For example,
     * MSGORIGINCHECK sets 4, so a reply ending with ";" is broadcast as UPDATEORIGIN.
     */
    private int type; //-1按消息内容区分，  0读机器编码， 1更新文件发送    2发送
    /**
     * While true, sendPackets resends the whole buffer from the start. It becomes false when a
     * type 1 reply ends with ";;;PGREADY;;" or when a FILE subpackage is sent; a drop in mWritable
     * also stops the repeating.
     */
    boolean isLoop = false;//是否需要循环分包发送

    /**
     * Registers the command receiver first so commands can arrive, then drops any Wi-Fi or
     * Bluetooth link, then starts the transport named by the stored connector. For
     * CONNETCT_OQUNBO_SERIAL with ISCONNECTORMINI true, this opens /dev/ttyS0 at 115200 baud.
     */
    public void initServiceStream() {
        registerCmdReceive();       //注册广播接收器
        closeAllStream();         //关闭所有连接

        // Consts.connectType is global and read by almost every method here. It is refreshed from
        // preferences and defaults to CONNETCT_BLUE.
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        Log.e(TAG, "initServiceStream: " + Consts.connectType);
        if (Consts.connectType == Consts.CONNETCT_WIFI) {
            initWifiConnect();
        } else if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
            initBlueToothConnect();
        } else if (Consts.connectType == Consts.CONNETCT_SERIAL) {
            initSerialConnect("/dev/ttyS1", 38400);
        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            if (PreferencesUtils.getBoolean(App.getInstance(), SpParam.ISCONNECTORMINI, false)) {
                initSerialConnect("/dev/ttyS0", 115200);
            } else {
                initSerialConnect("/dev/ttyS1", 115200);
            }
        }
    }

    /**
     * 解除广播接收CommandReceiver，BluetoothReceiver
     */
    public void destroy() {
        // Receivers are unregistered before the streams close. Closing the Bluetooth streams still
        // sends a DISCONNECTED broadcast for Bluetooth connect types.
        unBlueToothReceiver();
        unRegisterCmdReceive();
        closeAllStream();
    }

    /**
     * 车机端ACTION="android.intent.action.cmd"
     * 常用发送命令，通过这个
     */
    private void registerCmdReceive() {
        // The null check makes repeated calls harmless. The branch depends on
        // DeviceUtils.ISRECEIVEREXPORTE(); the first branch registers with the
        // RECEIVER_NOT_EXPORTED flag.
        if (cmdReceiver == null) {
            cmdReceiver = new CommandReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.cmd");
            if (DeviceUtils.ISRECEIVEREXPORTE()) {
                MyApp.getInstance().registerReceiver(cmdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Without the flag, only senders holding this app's signature permission reach it.
                MyApp.getInstance().registerReceiver(cmdReceiver, filter,
                        MyApp.getInstance().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    private void unRegisterCmdReceive() {
        // Sets the field to null after unregistering so that registerCmdReceive can register a new
        // receiver later.
        if (cmdReceiver != null) {
            MyApp.getInstance().unregisterReceiver(cmdReceiver);
            cmdReceiver = null;
        }
    }

    /**
     * 初始化wifi连接
     */
    private void initWifiConnect() {
        // Connects only when there is no usable socket. The task waits 400 ms, reads IP and port
        // from preferences, and connects with a 2000 ms timeout. Handler message 1 then attaches
        // the streams on the handler's thread. A failure, including a non-numeric port from
        // parseInt, is only logged.
        if (socket == null || socket.isClosed() || socket.isOutputShutdown()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(400);
                        IP = PreferencesUtils.getString(App.getInstance(), PreferencesUtils.MODEL_IP, "192.168.2.1");
                        PORT = PreferencesUtils.getString(App.getInstance(), PreferencesUtils.MODEL_PORT, "9100");

                        socketAddress = new InetSocketAddress(IP, Integer.parseInt(PORT));
                        socket = new Socket();
                        socket.connect(socketAddress, 2000);
                        Log.e(TAG, "wifi: wifi连接成功");
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        Log.e(TAG, "wifi: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            mExecutorService.submit(task);
        }
    }

    /**
     * 蓝牙连接
     */
    private void initBlueToothConnect() {
        // Resets the retry count and drops every pending handler message, so a queued reconnect
        // (4), no-reply check (0), cut upload (101) or machine-type step (201) is cancelled before
        // a new attempt. Closing the old Bluetooth streams also sends a DISCONNECTED broadcast.
        reConnectCount = 0;
        handler.removeCallbacksAndMessages(null);
        registerBluetoothReceiver();//注册蓝牙广播
        closeBluetoothStream();
        if (bluetoothDevice != null) {
            Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
            updateStatue(Statues.MSGCONNECTEDING, App.getInstance().getTopResources().getString(R.string.device_connecting));
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(400);
                        bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                        if (bluetoothSocket != null) {
                            if (!bluetoothSocket.isConnected()) {
                                // connect() blocks the executor thread until it succeeds or
                                // throws. A success posts message 2 after 100 ms; the handler then
                                // broadcasts CONNECTED and attaches the streams.
                                bluetoothSocket.connect();
                            }
                            bluetoothDevice = bluetoothSocket.getRemoteDevice();
                            handler.sendEmptyMessageDelayed(2, 100);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "loopRead: 连接失败：" + e.getMessage());
                        // A failed first connect schedules reConnectBlueTooth after 300 ms through
                        // handler message 4.
                        handler.sendEmptyMessageDelayed(4, 300);
                    }
                }
            };
            mExecutorService.submit(task);
        }
    }

    /**
     * 重新连接蓝牙，失败后每300毫秒再试一次，失败5次后关闭连接
     */
    private void reConnectBlueTooth() {
        // Skipped when the socket is null or reConnectCount is 10 (already connected). Each
        // failure adds 1. Below 5 it retries after 300 ms, and at 5 it closes the link, so a
        // failed first connect is followed by at most five reconnects.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (bluetoothSocket != null && reConnectCount != 10) {
                        bluetoothSocket.close();
                        bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                        bluetoothSocket.connect();
                        bluetoothDevice = bluetoothSocket.getRemoteDevice();
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loopRead: " + bluetoothDevice.getName() + "--" + reConnectCount + "次重新连接失败：" + e.getMessage());
                    reConnectCount++;
                    if (reConnectCount < 5) {
                        handler.sendEmptyMessageDelayed(4, 300);
                    } else {
                        closeBluetoothStream();
                    }
                }
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * 蓝牙是否已经连接
     *
     * @return true 已经连接，false 未连接
     */
    public boolean isBlueToothConnected() {
        // For Wi-Fi and serial this always returns true, so sendMessage does not check those
        // links. For Bluetooth the socket must be connected and, when bluetoothDevice is set, the
        // socket's remote device must equal it.
        if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
            boolean flag = false;
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                flag = true;
            }

            if (bluetoothDevice == null) {
                return flag;
            } else {
                if (flag && bluetoothSocket.getRemoteDevice().equals(bluetoothDevice)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;//不是蓝牙连接，一直是返回true
        }
    }

    /**
     * 串口连接
     *
     * @param path     连接的路径
     * @param baudrate 波特率
     */
    private void initSerialConnect(final String path, final int baudrate) {
        // The worker waits 300 ms, reuses the existing SerialPort object, opens the path at the
        // given baud rate and posts message 3 to attach streams. Each kind of failure shows its
        // own toast, and no streams are attached.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    if (mSerialPort == null) {
                        mSerialPort = new SerialPort();
                    }
                    mSerialPort.connect(new File(path), baudrate);//打开串口
                    handler.sendEmptyMessage(3);
                } catch (SecurityException e) {
                    ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.error_security));
                } catch (IOException e) {
                    ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.error_unknown));
                } catch (InvalidParameterException e) {
                    ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.error_configuration));
                } catch (InterruptedException e) {
                    ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.fail));

                }
            }
        };
        mExecutorService.submit(task);
    }

    /**
     * A value of 1 means no reply has arrived since the last checkConnectByCmd.
     */
    public int getReceiveMsgCount() {
        return receiveMsgCount;
    }

    /**
     * 检测机器是否连接，无回复时重新建立连接
     */
    public void checkConnectByCmd() {
        checkConnectByCmd(false);
    }

    /**
     * With the flag set, sends a probe that fits the connect type. In every connected case it sets
     * the counter to 1 and arms message 0 for 1200 ms later. For example, a reply makes the
     * counter 2 and the check does nothing; with no reply it stays 1 and initServiceStream runs
     * again. Without the flag, any reply to another command counts.
     */
    public void checkConnectByCmd(boolean isHaveControlConnect) {
        if (isBlueToothConnected()) {
            if (isHaveControlConnect) {
                if (Consts.connectType == Consts.CONNETCT_WIFI || Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_SERIAL) {
                    sendMessage(new MessageItem("EHLO;", 100L));
                } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    // Setting 10 makes the reply to "BD:10;" come back as UPDATE_CHECK.
                    type = 10;
                    sendMessage(new MessageItem("BD:10;"));//检测oquunbo机器
                }
            }
            receiveMsgCount = 1;
            handler.sendEmptyMessageDelayed(0, 1200);
        } else {
            if (Consts.IS_TOAST_BLUE_NOCON) {
                ToastUtil.showToast(MyApp.getInstance(), App.getInstance().getTopResources().getString(R.string.bluetooth_no_connected));
            }
        }
    }

    /**
     * 检测机器型号，是iqx还是oquunbo
     */
    public void checkMachineType() {
        // Reset to 1 here, so the first 201 message calls this method again and then raises count
        // to 2. The second 201 message posts EVENT_MACHINE_TYPE with mReception. The probe is
        // therefore sent twice, 400 ms apart, and the event carries whatever arrived after the
        // second send cleared the buffer.
        count = 1; //下次进来重置
        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);

        if (Consts.connectType == Consts.CONNETCT_WIFI || Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_SERIAL) {
            sendMessage(new MessageItem("GETVER;"));
        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            sendMessage(new MessageItem("RMODE;"));
        }
        handler.sendEmptyMessageDelayed(201, 400);
    }

    /**
     * 分块发送文件
     */
    private void sendBlockMessage() {
        // Resets the handshake so the first block goes out at once and stale OK or FAIL flags
        // cannot end the loop early. SendingThread reads these fields while it runs.
        isrecvallok = false;
        isrecvfail = false;
        isrecvOk = true;
        mReception.delete(0, mReception.length());
        PART_SIZE = isCut ? 800 : (400 + 10);
        new SendingThread().start();
    }

    /**
     * 接收消息，按type或消息内容分发
     */
    protected void onDataReceived(byte[] buffer, int size) {
        // Runs on ReadThread. Each chunk is added to the buffer and the whole trimmed text is
        // tested again, so a reply split across reads matches once it is complete. Text from
        // earlier replies since the last send is still part of what is tested.
        mReception.append(new String(buffer, 0, size));
        String ss = mReception.toString().trim();
        Log.e(TAG, "接收短消息：" + ss);

        receiveMsgCount++;
        // Routed by `type`: type 1 waits for ";;;PGREADY;;" and stops the repeat loop, type 2
        // waits for ";;PGOK;", and any other type fires on the first text ending with ";".
        if (type >= 0) {
            if (type == 1) {//收到文件，返回文件对应的消息
                if (ss.endsWith(";;;PGREADY;;")) {
                    notifyUI(Listener.DEVICEMSGOQUNBO, ss);
                    isLoop = false;
                }
            } else if (type == 2) {//收到文件，返回文件对应的消息
                if (ss.endsWith(";;PGOK;")) {
                    notifyUI(Listener.DEVICEMSGOQUNBO, ss);
                }
            } else {
                if (ss.endsWith(";")) {
                    notifyUI(Listener.DEVICEMSGOQUNBO, ss);
                }
            }

            // Each call adds the current accumulated reply. Once the combined text contains
            // "RCMD=10,0;", the buffer is dropped, which ends this check, and handler message 100
            // starts cut-success handling.
            if (stringCutResult != null) {
                stringCutResult.append(ss);
                String cutResult = stringCutResult.toString();
                if (cutResult.contains("RCMD=10,0;")) {//切割完成
                    stringCutResult = null;
                    handler.sendEmptyMessage(100);
                }
            }

        } else {
            if (stringMsgBuffer != null) {
                stringMsgBuffer.append(ss.replace(";", ";\n"));
            }
            // Matching is by substring and the first key found wins, so a reply that holds two
            // keys is reported under the one tested earlier.
            if (ss.contains("ID:")) {
                notifyUI(Listener.DEVICEMSG, ss);
            } else if (ss.contains("VER:")) {
                notifyUI(Listener.DEVICEMSGVERSION, ss);
            } else if (ss.contains("COUNT:")) {
                notifyUI(Listener.GETNUMBER, ss);
            } else if (ss.contains("ONLINE;")) {
                notifyUI(Listener.EHLO, ss);
            } else if (ss.contains("TYPE:")) {
                notifyUI(Listener.GETTYPE, ss);
            } else if (ss.contains("FCOMP:")) {
                notifyUI(Listener.GETFCOMP, ss);
            } else if (ss.contains("PSC:")) {
                notifyUI(Listener.GETPSC, ss);
            } else if (ss.contains("V:")) {//是速度值
                notifyUI(Listener.GETSPEED, ss);
            } else if (ss.contains("LF:")) {
                notifyUI(Listener.GETLFORCE, ss);
            } else if (ss.contains("RF:")) {
                notifyUI(Listener.GETRFORCE, ss);
            } else if (ss.contains("PX:")) {
                notifyUI(Listener.GETOFFPX, ss);
            } else if (ss.contains("PY:")) {
                notifyUI(Listener.GETOFFPY, ss);
            } else if (ss.contains("HOMEDIST:")) {//起始点距离
                notifyUI(Listener.HOMEDIST, ss);
            } else if (ss.contains("GAP:")) {//间隙
                notifyUI(Listener.GETYGAP, ss);
            } else if (ss.contains("RGB:")) {//rgb
                notifyUI(Listener.GETRGB, ss);
            } else if (ss.contains("FONT:")) {
                notifyUI(Listener.GETFONT, ss);
            } else if (ss.contains("EXLEN:")) {
                notifyUI(Listener.CMDGETEXLEN, ss);
            } else if (ss.endsWith("OK;")) {
                // The flag keeps a long run of replies still ending in "OK;" from firing success
                // more than once, and it also ends SendingThread's loop.
                if (!isrecvallok) {
                    isrecvallok = true;
                    if (isCut) {
                        notifyUI(Listener.CUTSUCCESS, ss);//切割打印通知
                    } else {
                        notifyUI(Listener.UPDATESUCCESS, ss);//发送全部文件ok
                    }

                }
            } else if (ss.endsWith("R;")) {
                // Lets SendingThread write its next block.
                isrecvOk = true;
            } else if (ss.endsWith("FAIL;")) {
                // Stops SendingThread. Only CONNETCT_SERIAL also posts the failure event.
                isrecvfail = true;
                if (Consts.connectType == Consts.CONNETCT_SERIAL) {
                    notifyUI(Listener.CMDFAIL, ss);
                }
            }
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(MessageItem flag) {
        // The buffer is cleared even when nothing is queued, so the next reply is matched without
        // older text. When isBlueToothConnected is false, the item is dropped without notice.
        mReception.delete(0, mReception.length());
        if (isBlueToothConnected()) {//校验通道是否连接上
            mMessageQueue.add(flag);
            WriteRunnable mWriteRunnable = new WriteRunnable();
            mExecutorService.submit(mWriteRunnable);
        }
    }

    /**
     * 分包发送短消息
     */
    public void sendPackets(byte[] bytes, int onePackSize) {
        // Splits the buffer into chunks of onePackSize with a 20 ms pause after each. For 5000
        // bytes at 2048 this sends 2048, 2048 and 904. The outer loop starts again from byte 0
        // while isLoop and mWritable are both true.
        do {
            int pos = 0;
            int count = bytes.length; //总长度
            // The local count hides the field of the same name; it holds only the bytes still to
            // send in this pass.
            while (count > 0 && mWritable) {
                int onceRead = Math.min(count, onePackSize);
                byte[] oneData = new byte[onceRead];
                System.arraycopy(bytes, pos, oneData, 0, onceRead);
                sendPacket(oneData);
                pos = pos + onceRead;
                count = count - onceRead;
                Log.e(TAG, "发送短消息：" + new String(oneData));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the calling task with an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        } while (isLoop && mWritable);
    }

    public void sendPacket(byte[] data) {
        // A write error sets mWritable to false, which ends both loops in sendPackets and the
        // enclosing WriteRunnable loop.
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
        } catch (IOException e) {
            mWritable = false;//写入失败，停止分包发送
            hideProgress(); //隐藏对话框
        }
    }

    /**
     * 隐藏对话框
     */
    public void hideProgress() {
        // Posted after writes, failures and every close so the UI can close any open progress
        // dialog.
        EventBus.getDefault().post(new Event(EventCode.EVENT_HIDE_PROGRESS_DIALOG));
    }


    /**
     * 关闭wifi和蓝牙连接
     */
    public void closeAllStream() {
        // Both methods clear the same stream fields, so the Bluetooth close finds them already
        // null after the Wi-Fi close. It still closes the Bluetooth socket and broadcasts
        // DISCONNECTED.
        closeWifiStream();
        closeBluetoothStream();
    }

    /**
     * 关闭wifi连接
     */
    public void closeWifiStream() {
        // Streams close before the socket. Closing the socket makes a blocked read throw, which
        // ends ReadThread even if the interrupt alone would not.
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (mReadThread != null && mReadThread.isAlive()) {
                mReadThread.interrupt();
                mReadThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress(); //隐藏对话框
    }

    /**
     * 关闭蓝牙连接
     */
    public void closeBluetoothStream() {
        try {
            // Cleared first so any write loop in progress stops before its stream is closed.
            mWritable = false;
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }
            // Unlike the Wi-Fi and serial paths, the reader reference is cleared even when the
            // thread has already ended, so handler message 3 can start a new one later.
            if (mReadThread != null) {
                if (mReadThread.isAlive()) {
                    mReadThread.interrupt();
                }
                mReadThread = null;
            }
            // Sent on success and on error alike. notifyUI acts on it only for the Bluetooth
            // connect types.
            notifyUI(Listener.DISCONNECTED, null);
        } catch (Exception e) {
            notifyUI(Listener.DISCONNECTED, null);
            e.printStackTrace();
        }
        hideProgress(); //隐藏对话框
    }

    /**
     * 关闭串口流
     */
    public void closeSerialPortStream() {
        // Closes the shared streams and the port, and sets the port to null so the next
        // initSerialConnect builds a new SerialPort.
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if (mSerialPort != null) {
                mSerialPort.close();
                mSerialPort = null;
            }
            if (mReadThread != null && mReadThread.isAlive()) {
                mReadThread.interrupt();
                mReadThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress(); //隐藏对话框
    }

    /***********************************
     * 接收后需要操作的方法，Deal with
     ***********************************/
    public void notifyUI(int connectStatue, Object obj) {
        // Maps a Listener code to an EventBus event or a status broadcast. Payloads go through
        // "%s", so a null object becomes the text "null".
        switch (connectStatue) {
            case Listener.CUTSUCCESS:
                handler.sendEmptyMessage(100);
                break;
            case Listener.CMDFAIL:
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UPDATE_FAILS));
                break;
            case Listener.UPDATESUCCESS:
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UPDATE_SUCCESS));
                break;

            case Listener.CMDGETEXLEN: //获取扩展长度
                String exlen = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETEXLEN, exlen));
                break;
            case Listener.GETRFORCE: //右侧力度
                String rforce = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETRFORCE, rforce));
                break;
            case Listener.GETLFORCE://左侧力度
                String lforce = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETLFORCE, lforce));
                break;
            case Listener.GETSPEED: //速度
                String speed = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETSPEED, speed));
                break;
            case Listener.GETPSC: //刀补
                String psc = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETPSC, psc));
                break;
            case Listener.GETOFFPX: //纵向补偿
                String getoffpx = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETOFFPX, getoffpx));
                break;
            case Listener.GETOFFPY: //横向补偿
                String getoffpy = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETOFFPY, getoffpy));
                break;
            case Listener.GETFCOMP: //力量
                String getfcomp = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETFCOMP, getfcomp));
                break;
            case Listener.HOMEDIST: //原点距离
                String homedist = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_HOMEDIST, homedist));
                break;
            case Listener.GETYGAP://间隙
                String yGap = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETYGAP, yGap));
                break;
            case Listener.GETRGB://RGB
                String rgb = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETRGB, rgb));
                break;
            case Listener.GETTYPE://模式
                String getType = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETTYPE, getType));
                break;
            case Listener.GETFONT://字体
                String getFont = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_GETFONT, getFont));
                break;
            case Listener.EHLO:
                String ehlo = String.format("%s", obj);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_EHLO, ehlo));
                break;
            case Listener.DEVICEMSG: //id
                String msg = String.format("%s", obj);
                // Expects the reply to start with "ID:" and end with ";". For example, "ID:1234;"
                // becomes "1234".
                String id = msg.substring(3, msg.length() - 1); //去除结尾的分号和ID:
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESH_NUMBER, id));
                break;
            case Listener.DEVICEMSGVERSION://获取版本
                String versionMsg = String.format("%s", obj);
                // Drops the first four characters and the last one. For example, "VER:2.1;"
                // becomes "2.1".
                String version = versionMsg.substring(4, versionMsg.length() - 1);
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_REFRESH_VERSION, version));
                break;
            case Listener.SENDFILE:
                String file = String.format("%s", obj);
                updateStatue(Statues.SENDFILE, file);
                break;
            case Listener.CONNECTED:
                if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                    Log.e(TAG, "connect: 连接成功");
                    // Setting 10 and removing message 4 cancels any reconnect that is still
                    // pending after a successful connect.
                    reConnectCount = 10; //连接成功，不再重连
                    handler.removeMessages(4);
                    bluetoothDevice = (BluetoothDevice) obj;
                    String formatConnect = App.getInstance().getTopResources().getString(R.string.device_connect_successfully);
                    String msgConect = String.format(formatConnect, bluetoothDevice.getName());
                    updateStatue(Statues.CONNECTED, msgConect);//通知已连通界面
                }
                break;
            case Listener.DISCONNECTED:
                if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                    // Clears mWritable so queued writes stop once the link is reported down.
                    mWritable = false;
                    Log.e(TAG, "connect: 连接断开");
                    String disconnection = App.getInstance().getTopResources().getString(R.string.device_connect_disconnection);
                    updateStatue(Statues.DISCONNECTED, disconnection);//通知断开界面
                }
                break;
            case Listener.DISCONNECTEDNOTIFY:
                if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                    String connect = String.format("%s", obj);
                    Log.e(TAG, "connect: " + connect);
                    ToastUtil.showToast(App.getInstance(), connect);
                    updateStatue(Statues.DISCONNECTED, connect);
                }
                break;
            case Listener.DEVICEMSGOQUNBO:
                String device = String.format("%s", obj);
                // Uses the `type` that the last command set. A reply after a new command has
                // started is routed by that newer command's type.
                switch (type) {
                    case 0://oquunbo获取机器编码
                        Log.e("获取机器编码", device);
                        break;
                    case 1://iqx更新文件
                        updateStatue(Statues.UPDATEMSGUPDATE, device);
                        break;
                    case 2://oquunbo更新文件
                        updateStatue(Statues.UPDATEMSGUPDATE2, device);
                        break;
                    case 3://oquunbo获取版本
                        if (!TextUtils.isEmpty(device)) {
                            SpUtils.putData(App.getInstance(), "device_version_TEST", device);
                            // The raw reply is always stored under "device_version_TEST". The
                            // parsed value is stored only if the reply contains "=". For a reply
                            // such as "VER=V1.2.3;", the value after "=" is "V1.2.3;"; dropping
                            // the last character gives "V1.2.3", dropping the first gives "1.2.3",
                            // and removing the dots gives "123".
                            if (device.split("=").length > 1) {
                                String versionoquunbo = device.split("=")[1];
                                versionoquunbo = versionoquunbo.substring(0, versionoquunbo.length() - 1).trim();
                                versionoquunbo = versionoquunbo.substring(1, versionoquunbo.length());
                                versionoquunbo = versionoquunbo.replace(".", ""); //去除点
                                Log.e("获取机器版本:", versionoquunbo);
                                SpUtils.putData(App.getInstance(), "device_version", versionoquunbo);
                            }
                            updateStatue(Statues.UPDATEVERSIONI, device);
                        }
                        Log.e("获取机器版本2", device);
                        break;
                    case 4://oquunbo获取原点设置情况
                        updateStatue(Statues.UPDATEORIGIN, device);
                        break;
                    case 5://oquunbo设置机器编码，之后同读取一样再通知一次
                        // There is no break here, so type 5 runs on into case 6 and
                        // UPDATEMACHINEID is broadcast twice.
                        updateStatue(Statues.UPDATEMACHINEID, device);
                    case 6://oquunbo获取机器编码
                        updateStatue(Statues.UPDATEMACHINEID, device);
                        break;
                    case 7://oquunbo获取延迟状态
                        updateStatue(Statues.UPDATEDELAYED, device);
                        break;
                    case 8://机器型号
                        updateStatue(Statues.UPDATE_machine_model, device);//device就是检测到的model值
                        break;
                    case 9://检测硬件版本
                        updateStatue(Statues.UPDATE_hardware_version, device);
                        break;
                    case 10://切割检测第一个测试
                        updateStatue(Statues.UPDATE_CHECK, device);
                        break;
                    case 11://检测力量电流值
                        updateStatue(Statues.UPDATE_CHECK_FORCE, device);
                        break;
                    case 12://检测速度
                        updateStatue(Statues.UPDATE_CHECK_SPEED, device);
                        break;
                    case 13://测试获取模式
                        updateStatue(Statues.UPDATE_MODE, device);
                        break;
                    case 14:
                        updateStatue(Statues.UPDATE_RPGHEAD, device);
                        break;
                    case 15://cmdSensorCheck
                        updateStatue(Statues.UPDATE_CMDSENSORCHECK, device);
                        break;
                    case 16://cmdGetSpeedSingle
                        updateStatue(Statues.UPDATE_CMDGETSPEED_SINGLE, device);
                        break;
                    // Cut completion comes from the stringCutResult check in onDataReceived, not
                    // from here.
                    case 17://切割结果另行处理
                        break;
                    case 18://打开相机
                        updateStatue(Statues.UPDATE_CMDOPENCAMERA, device);
                        break;
                    default:
                        // Covers type 100, which MSG sets on the CONNETCT_OQUNBO types, and type
                        // 19 from CMDCLOSECAMERA.
                        updateStatue(Statues.OQUNBOBACKMSG, device);
                        break;
                }
                break;
        }
    }

    /**
     * 分块发送文件，每块发送后等待设备回复"R;"再发送下一块
     */
    private class SendingThread extends Thread {
        /**
         * Copies the source into a temp file with a header in front, then sends the temp file in
         * PART_SIZE blocks and waits for an "R;" reply between blocks. For a 1500-byte cut file
         * the header is "NOCTS;DSZ:1500;KZD;\n"; for an update it is "ANDRUD1500;". The length
         * comes from available().
         */
        @Override
        public void run() {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileInputStream fis2 = null;
            File file = null;
            try {
                fis = new FileInputStream(sourceFilePath);
                int fileLen = fis.available();
                Log.e(TAG, "fileLen: " + fileLen);

                // The temp name keeps the source extension, taken from the last '.', and uses the
                // current time to be unique inside the app's external files directory.
                String houzui = sourceFilePath.substring(sourceFilePath.lastIndexOf("."));
                String yourFilePath = MyApp.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + System.currentTimeMillis() + houzui;
                file = new File(yourFilePath);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);

                String msg = "";
                if (isCut) {
                    msg = "NOCTS;DSZ:" + fileLen + ";KZD;\n";
                } else {
                    msg = "ANDRUD" + fileLen + ";";
                }
                byte[] buffer = new byte[1024];
                fos.write(msg.getBytes());//先写入文件头
                int length = 0;
                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                fis.close();

                // 发送带文件头的文件
                fis2 = new FileInputStream(yourFilePath);
                int fileLen2 = fis2.available();
                Log.e(TAG, "fileLen2: " + fileLen2);

                int sueccount = 0;
                int available = 0;
                byte[] bytes = new byte[PART_SIZE];
                // Spins until OK or FAIL arrives or the bytes sent reach the temp file length. For
                // 2020 bytes at 800 per block it sends 800, waits, sends 800, waits, then sends
                // 420; the count reaches 2020 and the loop ends.
                while (true) {
                    if (isrecvallok || isrecvfail) {
                        break;
                    }

                    if (isrecvOk) {
                        available = fis2.read(bytes);
                        sueccount += available;
                        if (available > 0) {
                            mOutputStream.write(bytes, 0, available);
                            mOutputStream.flush();
                            Log.e(TAG, "run: " + sueccount);
                        }
                        // Cleared after every block, so the next read waits until onDataReceived
                        // sees a reply ending in "R;".
                        isrecvOk = false;
                    }

                    if (sueccount >= fileLen2) {
                        break;
                    }
                }
                fis2.close();

                // Resets the flags on a normal finish so the next transfer starts ready to send.
                isrecvallok = false;
                isrecvfail = false;
                isrecvOk = true;
            } catch (IOException e) {
                e.printStackTrace();
                hideProgress(); //隐藏对话框
                ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.fail));
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
                closeQuietly(fis2);
                if (file != null) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Closes a stream when it is non-null and only logs any close error.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads up to 512 bytes at a time and passes only non-empty reads on. It stops when
     * interrupted, when the shared input stream has been set to null, or on an IOException such as
     * a socket closing.
     */
    private class ReadThread extends Thread {

        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    byte[] buffer = new byte[512];
                    if (mInputStream == null)
                        return;
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * The message codes are: 0 no-reply check, 1 to 3 attach Wi-Fi, Bluetooth or serial streams, 4
     * Bluetooth retry, 100 cut done, 101 upload the record, and 201 machine-type step. Connect and
     * check paths on other threads reach this through sendEmptyMessage.
     */
    private class MyHandler extends Handler {
        /***********************************
         * 链接服务器
         ***********************************/
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//如果无响应，重连
                if (receiveMsgCount == 1) {
                    CommandUtils.getInstance().initServiceStream();
                }
            } else if (msg.what == 1) {//wifi
                try {
                    mOutputStream = socket.getOutputStream();
                    mInputStream = socket.getInputStream();
                    mReadThread = new ReadThread();
                    mReadThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {//蓝牙
                try {
                    // CONNECTED is broadcast before the streams are taken from the socket.
                    notifyUI(Listener.CONNECTED, bluetoothDevice);
                    mOutputStream = bluetoothSocket.getOutputStream();
                    mInputStream = bluetoothSocket.getInputStream();
                    mReadThread = new ReadThread();
                    mReadThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {//串口
                try {
                    mOutputStream = mSerialPort.getOutputStream();
                    mInputStream = mSerialPort.getInputStream();
                    // Serial starts a reader only when none exists, while Wi-Fi and Bluetooth
                    // always start a new one, because closeSerialPortStream can leave a reference
                    // to a reader that has already ended.
                    if (mReadThread == null) {
                        mReadThread = new ReadThread();
                        mReadThread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 4) {//重新连接蓝牙
                reConnectBlueTooth();
            } else if (msg.what == 100) {//发送切割数据完成
                cutSendSuccess();
            } else if (msg.what == 101) {
                // In test mode no record is uploaded; a toast is shown and the same Event(13) that
                // a successful upload posts is sent.
                if (Consts.ISTEST) {
                    ToastUtil.showToast(MyApp.getInstance(), App.getInstance().getTopResources().getString(R.string.cut_success));
                    EventBus.getDefault().post(new Event(13));
                } else {
                    httpCutRecord();//发送成功之后，上传切割记录
                }
            } else if (msg.what == 201) { //检测机器型号
                if (count == 1) {
                    checkMachineType();
                } else {
                    // The second step reports whatever reply text arrived after the last probe.
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_MACHINE_TYPE, mReception.toString()));
                }
                count++;
            }
        }
    }

    /**
     * 控制广播接收器
     */
    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.cmd")) {
                // Reset for every command, so only commands that set `type` or `isCut` afterwards
                // get routed replies or cut handling.
                type = -1;
                isCut = false;
                Control cmd = (Control) intent.getSerializableExtra("cmd");
                // On Wi-Fi every command first tries to reconnect, but initWifiConnect does
                // nothing while the socket is still open.
                if (Consts.connectType == Consts.CONNETCT_WIFI) {//wifi每次都确认一次连接
                    initWifiConnect();
                }

                switch (cmd) {
                    case CONTENTCLICK://建立蓝牙连接
                        initBlueToothConnect();
                        break;
                    case MSG:  //发送的消息
                        String msg = intent.getStringExtra("msg");
                        if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                            type = 100;
                        }
                        sendMessage(new MessageItem(msg));
                        break;
                    case MSGCUT://切割发送
                        // Requires an attached stream. Wi-Fi and Bluetooth send a "KZD;" prefix
                        // followed by the content. Serial saves text content to a file and uses
                        // the block handshake. The CONNETCT_OQUNBO types set type 17, start the
                        // cut-result buffer and send the UTF-8 content with no prefix.
                        if (mOutputStream == null) {
                            hideProgress(); //隐藏对话框
                            return;
                        }
                        isCut = true;
                        isrecvallok = false;
                        isrecvfail = false;
                        isrecvOk = true;//已经准备好接收了

                        sourceFilePath = intent.getStringExtra("file");
                        fileStringBytes = intent.getStringExtra("fileString");

                        if (Consts.connectType == Consts.CONNETCT_WIFI || Consts.connectType == Consts.CONNETCT_BLUE) {
                            if (!TextUtils.isEmpty(fileStringBytes)) {
                                sendMessage(new MessageItem("KZD;", fileStringBytes.getBytes(), true, false));
                            } else {
                                sendMessage(new MessageItem("KZD;", FileBUtil.File2Bytes(new File(sourceFilePath)), true, false));
                            }
                        } else if (Consts.connectType == Consts.CONNETCT_SERIAL) {
                            if (!TextUtils.isEmpty(fileStringBytes)) {
                                sourceFilePath = FileBUtil.saveFilePlt(App.getInstance(), fileStringBytes, "customer_" + System.currentTimeMillis());
                            }
                            sendBlockMessage();
                        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                            type = 17;//切割结果判断
                            stringCutResult = new StringBuffer();
                            if (!TextUtils.isEmpty(fileStringBytes)) {
                                sendMessage(new MessageItem("", fileStringBytes.getBytes(StandardCharsets.UTF_8), true, false));
                            } else {
                                sendMessage(new MessageItem("", FileBUtil.File2Bytes(new File(sourceFilePath)), true, false));
                            }
                        }
                        break;
                    case UPDATE://发送升级文件
                        // Requires an attached stream. The update buffer is reset and an empty
                        // EVENT_CMD_INFO is posted. Serial uses the "ANDRUD" block handshake;
                        // other links send a "THUD<size>;" header followed by the whole file.
                        if (mOutputStream == null) {
                            hideProgress(); //隐藏对话框
                            return;
                        }
                        isCut = false;
                        isrecvallok = false;
                        isrecvfail = false;
                        isrecvOk = true;//已经准备好接收了

                        stringMsgBuffer = new StringBuffer();
                        EventBus.getDefault().post(new Event(EventCode.EVENT_CMD_INFO, stringMsgBuffer.toString()));
                        sourceFilePath = intent.getStringExtra("file");

                        if (Consts.connectType == Consts.CONNETCT_SERIAL) {
                            sendBlockMessage();
                        } else {
                            String updateHeader = "THUD" + FileBUtil.getFileAllSize(sourceFilePath) + ";";
                            sendMessage(new MessageItem(updateHeader, FileBUtil.File2Bytes(new File(sourceFilePath)), false));
                        }
                        break;
                    case STATUES://连接状态
                        // Reports connected only when a device is known and the socket check
                        // passes, using the formatted device name.
                        if (bluetoothDevice != null && isBlueToothConnected()) {
                            String formatConnect = App.getInstance().getTopResources().getString(R.string.device_connect_successfully);
                            String msgConect = String.format(formatConnect, bluetoothDevice.getName());
                            updateStatue(Statues.CONNECTED, msgConect);
                        } else {
                            String disconnection = App.getInstance().getTopResources().getString(R.string.device_connect_disconnection);
                            updateStatue(Statues.DISCONNECTED, disconnection);
                        }
                        break;
                    case CLOSESEARCH: //关闭蓝牙搜索
                        // Discovery is cancelled only when the Bluetooth permission group is
                        // granted and a search is running.
                        if (XXPermissions.isGranted(App.getInstance(), Permission.Group.BLUETOOTH)) {
                            if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) { //关闭搜索
                                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                            }
                        }
                        break;
                    case MSGDEVICEVERSION://获取版本
                        sendMessage(new MessageItem("GETVER;"));
                        break;
                    case MSGMACHINEID:
                        String id = intent.getStringExtra("msg");
                        // Both items join the queue in order, so the write thread sends SID and
                        // then DEVID one after the other.
                        sendMessage(new MessageItem(String.format("SID:%s;", id)));
                        sendMessage(new MessageItem("DEVID;", 100L));
                        break;
                    case MSGMACHINEIDREAD:
                        sendMessage(new MessageItem("DEVID;", 100L));
                        break;
                    case MSGGETTYPE:
                        sendMessage(new MessageItem("GETTYPE;", 100L));
                        break;
                    case MSGGETFONT:
                        sendMessage(new MessageItem("GETFONT;"));
                        break;
                    case MSGGGETEXLEN:
                        sendMessage(new MessageItem("GETEXLEN;"));
                        break;
                    case MSGGEEHLO:
                        sendMessage(new MessageItem("EHLO;", 100L));
                        break;
                    case MSGFORCEREAD:
                        sendMessage(new MessageItem("GETFCOMP;", 100L));
                        break;
                    case MSGFORCESET:
                        String fcomp = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETFCOMP:%s;", fcomp)));
                        break;
                    case MSGGETPSC:
                        sendMessage(new MessageItem("GETPSC;"));
                        break;
                    case MSGGETSPEED:
                        sendMessage(new MessageItem("GETSPEED;"));
                        break;
                    case MSGGETLFORCE:
                        sendMessage(new MessageItem("GETLFORCE;"));
                        break;
                    case MSGGETRFORCE:
                        sendMessage(new MessageItem("GETRFORCE;"));
                        break;
                    case MSGSETPSC:
                        String datapsc = intent.getStringExtra("param1");
                        String answerpsc = intent.getStringExtra("param2");
                        sendMessage(new MessageItem(String.format("SETPSC:%s,%s;", datapsc, answerpsc)));
                        break;
                    case MSGSETSPEED: //速度
                        String v = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETSPEED:%s;", v)));
                        break;
                    case MSGSETLFORCE:
                        String lf = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETLFORCE:%s;", lf)));
                        break;
                    case MSGSETRFORCE:
                        String rf = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETRFORCE:%s;", rf)));
                        break;
                    case MSGKZMLT:
                        sendMessage(new MessageItem(String.format("KZMLT;")));
                        break;
                    case MSGKZMRT:
                        sendMessage(new MessageItem(String.format("KZMRT;")));
                        break;
                    case MSGGGETOFFPX:
                        sendMessage(new MessageItem("GETOFFPX;"));
                        break;
                    case MSGGGETOFFPY:
                        sendMessage(new MessageItem("GETOFFPY;"));
                        break;
                    case MSGGETHOMEDIST:
                        sendMessage(new MessageItem("GETHOMEDIST;"));
                        break;
                    case MSGGETYGAP:
                        sendMessage(new MessageItem("GETYGAP;"));
                        break;
                    case MSGGGETRGB:
                        sendMessage(new MessageItem("GETRGB;"));
                        break;
                    case MSGSETOFFPX:
                        String readx = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETOFFPX:%s;", readx)));
                        break;
                    case MSGSETOFFPY:
                        String ready = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETOFFPY:%s;", ready)));
                        break;
                    case MSGHOMEDIST:
                        String homedist = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("HOMEDIST:%s;", homedist)));
                        break;
                    case MSGSETYGAP:
                        String ygap = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("SETYGAP:%s;", ygap)));
                        break;
                    case MSGETRGB:
                        String r = intent.getStringExtra("param1");
                        String g = intent.getStringExtra("param2");
                        String b = intent.getStringExtra("param3");
                        sendMessage(new MessageItem(String.format("SETRGB:%s,%s,%s;", r, g, b)));
                        break;

                    /**************************************************
                     * oquunbo相关
                     **************************************************/
                    case MSGDEVICECODE://oquunbo机器编码
                        // Each CONNETCT_OQUNBO command sets `type` before sending so that its
                        // reply ending with ";" becomes the matching Statues value in notifyUI.
                        // Type 0 is only logged.
                        type = 0;
                        sendMessage(new MessageItem("RPID;"));
                        break;
                    case MSGUPDATE: //发送升级文件
                        String filename = intent.getStringExtra("msg");
                        // With type 1 the reply is reported only once the accumulated text ends
                        // with ";;;PGREADY;;".
                        type = 1;//更新文件
                        sendMessage(new MessageItem(filename));
                        break;
                    case MSGUPDATESUBPACKAGE:
                        String filename2 = intent.getStringExtra("msg");
                        type = 1;//更新文件
                        // When WriteRunnable sends a STRING item as a subpackage, it sets isLoop,
                        // and the text is resent in 2048-byte chunks until the PGREADY reply
                        // clears isLoop.
                        sendMessage(new MessageItem(filename2, true));
                        break;
                    case MSGUPDATE2: //发送升级文件
                        // With type 2 the reply is reported only when it ends with ";;PGOK;", and
                        // is broadcast as UPDATEMSGUPDATE2.
                        type = 2;//更新文件
                        byte[] bytes = intent.getByteArrayExtra("msg");
                        sendMessage(new MessageItem("", bytes, false));
                        break;
                    case MSGUPDATE2_SUBPACK: //发送升级文件
                        type = 2;//更新文件
                        byte[] bytes2 = intent.getByteArrayExtra("msg");
                        sendMessage(new MessageItem("", bytes2, true));
                        break;
                    case MSGDEVICEVERSIONOQUNBO://oquunbo获取版本
                        type = 3;
                        sendMessage(new MessageItem("RSVER;"));
                        break;
                    case MSGORIGINCHECK://oquunbo原点检测
                        type = 4;
                        sendMessage(new MessageItem("BD:32;"));
                        break;
                    case MSGMACHINEIDOQUNBO:
                        type = 5;
                        String machineId = intent.getStringExtra("msg");
                        sendMessage(new MessageItem(String.format("STR=11,%s;", machineId)));
                        sendMessage(new MessageItem("RCBM;"));
                        break;
                    case MSGMACHINEIDREADOQUNBO:
                        type = 6;
                        sendMessage(new MessageItem("RCBM;"));
                        break;
                    case MSGDELAYEDCHECK://延迟检测
                        type = 7;
                        sendMessage(new MessageItem("BD:28;"));
                        break;

                    case CHECK_machine_model://检测机器型号
                        type = 8;
                        sendMessage(new MessageItem("RMODE;"));
                        break;
                    case CHECK_hardware_version://检测硬件版本
                        type = 9;
                        sendMessage(new MessageItem("RHVER;"));
                        break;
                    case CMDCECK://切割例程第一个
                        // Uses the same probe and type as checkConnectByCmd, so the reply comes
                        // back as UPDATE_CHECK.
                        type = 10;
                        sendMessage(new MessageItem("BD:10;"));//检测oquunbo机器
                        break;
                    case CHECK_FORCE://检测力量
                        type = 11;
                        sendMessage(new MessageItem("BD:101,10;"));
                        break;
                    case CHECK_SPEED://检测速度
                        type = 12;
                        sendMessage(new MessageItem("BD:101,11;"));
                        break;

                    case CMDGETRMODE:
                        type = 13;
                        sendMessage(new MessageItem("RMODE;"));
                        break;
                    case CMDGETRPGHEAD:
                        type = 14;
                        sendMessage(new MessageItem("RPGHEAD;"));
                        break;
                    case CMDSENSORCHECK:
                        type = 15;
                        sendMessage(new MessageItem(" BD:34;"));
                        break;
                    case CMDGETSPEED_SINGLE:
                        type = 16;
                        sendMessage(new MessageItem("BD:101,9;"));
                        break;

                    case CMDOPENCAMERA://打开相机
                        type = 18;
                        sendMessage(new MessageItem("BD:20,5;"));
                        break;
                    case CMDCLOSECAMERA://关闭相机
                        type = 19;
                        sendMessage(new MessageItem("BD:20,5,0;"));
                        break;

                    case TESTCUTHTTP://调试切割接口
                        // Uploads the current record fields at once, without a cut.
                        httpCutRecord();
                        break;
                }
            }
        }
    }

    /***********************
     * 写入的线程
     ***
     * 发送消息，是异步执行的
     *
     */
    private class WriteRunnable implements Runnable {

        public WriteRunnable() {
        }

        @Override
        public void run() {
            mWritable = true;
            while (mWritable) {
                MessageItem osm = mMessageQueue.poll();
                if (osm == null) {//队列已发送完
                    break;
                }
                if (osm.delayed > 0) {
                    try {
                        Thread.sleep(osm.delayed);
                    } catch (InterruptedException e) {
                        hideProgress(); //隐藏对话框
                        break;
                    }
                }
                if (osm.mTYPE == MessageItem.TYPE.STRING) {
                    if (osm.isSubpackage) {
                        // The STRING subpackage sets isLoop so sendPackets keeps resending the
                        // text until a reply or a failed write stops it.
                        isLoop = true;
                        byte[] data = osm.text.getBytes(StandardCharsets.UTF_8);
                        sendPackets(data, 2048);//发送短消息分包
                    } else {
                        try {
                            Log.e(TAG, "发送短消息：" + osm.text);
                            mOutputStream.write((osm.text).getBytes());
                            mOutputStream.flush();
                        } catch (IOException e) {
                            hideProgress(); //隐藏对话框
                            break;
                        }
                    }
                } else if (osm.mTYPE == MessageItem.TYPE.FILE) {//发送文件,   dataByte:文件消息   text:文件发送的说明消息
                    try {
                        // The text and the data are joined into one buffer and sent once (isLoop
                        // false) in 2048-byte chunks. For example, 10 header bytes and 3000 data
                        // bytes make 3010 bytes, sent as 2048 and then 962.
                        if (osm.isSubpackage) {// 分包发送文件
                            byte[] mes = osm.text.getBytes();
                            byte[] mes2 = osm.dataByte;
                            //拼接数据
                            byte[] data = new byte[mes.length + mes2.length];
                            System.arraycopy(mes, 0, data, 0, mes.length);
                            System.arraycopy(mes2, 0, data, mes.length, mes2.length);

                            isLoop = false;
                            sendPackets(data, 2048);
                        } else {
                            if (!TextUtils.isEmpty(osm.text)) {
                                mOutputStream.write((osm.text).getBytes());
                            }
                            mOutputStream.write(osm.dataByte);
                            mOutputStream.flush();
                        }
                        hideProgress(); //隐藏对话框
                    } catch (IOException e) {
                        hideProgress(); //隐藏对话框
                        break;
                    }
                } else if (osm.mTYPE == MessageItem.TYPE.FILECUT) {//发送切割文件，整体写入
                    // A cut file is written in one call with no chunking and no dialog hiding on
                    // success; completion is reported later by the device's reply.
                    try {
                        if (!TextUtils.isEmpty(osm.text)) {
                            mOutputStream.write((osm.text).getBytes());
                        }
                        mOutputStream.write(osm.dataByte);
                        mOutputStream.flush();
                    } catch (IOException e) {
                        hideProgress(); //隐藏对话框
                        break;
                    }
                }
            }
        }
    }

    /***********************************
     * 搜索蓝牙
     ***********************************/
    public void startBluetoothDiscovery() {
        // Drops any open link, which broadcasts DISCONNECTED, makes sure both receivers are
        // registered and starts adapter discovery. Results arrive through the BluetoothReceiver
        // listener.
        closeAllStream();
        registerCmdReceive();
        registerBluetoothReceiver();
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    /**
     * 注册蓝牙广播（用来搜索结果回调）
     */
    public void registerBluetoothReceiver() {
        // Any existing receiver is unregistered first, so each call installs a new
        // BluetoothReceiver and listener.
        unBlueToothReceiver();
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothReceiver(MyApp.getInstance());
        }
        bluetoothReceiver.setListener(new BluetoothReceiver.Listener() {
            @Override
            public void foundDev(BluetoothDevice device) {
                // Every found device is broadcast as FOUND, but only named devices with the prefix
                // are kept in mBlueList.
                updateStatue(Statues.FOUND, device);
                if (device.getName() != null) {
                    if (!mBlueList.contains(device) && !TextUtils.isEmpty(device.getName()) && device.getName().startsWith("lensun")) {
                        mBlueList.add(device);
                    }
                }
            }

            @Override
            public void foundDevDiscovery() {
                updateStatue(Statues.FOUNDDISCOVERY, "搜索结束");
            }

            @Override
            public void stateOff() {
                mBlueList.clear();
            }
        });
    }

    private void unBlueToothReceiver() {
        // Sets the field to null so registerBluetoothReceiver builds a new receiver next time.
        if (bluetoothReceiver != null) {
            MyApp.getInstance().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * 发送状态广播
     */
    public void updateStatue(Statues status, String msg) {
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(MyApp.getInstance().getPackageName());
        intent.setAction("android.intent.action.command");
        intent.putExtra("cmd", status);
        intent.putExtra("msg", msg);
        MyApp.getInstance().sendBroadcast(intent);
    }

    /**
     * Same broadcast, but carries the device in the "bluetoothDevice" extra instead of a "msg"
     * string.
     */
    public void updateStatue(Statues status, BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent();
        intent.setPackage(MyApp.getInstance().getPackageName());
        intent.setAction("android.intent.action.command");
        intent.putExtra("cmd", status);
        intent.putExtra("bluetoothDevice", bluetoothDevice);
        MyApp.getInstance().sendBroadcast(intent);
    }

    /**
     * 上传切割记录
     */
    public void httpCutRecord() {
        // Does nothing without a local device number. Fields set through qrcodeCutResultInfoBean
        // are added only when it is non-null.
        if (TextUtils.isEmpty(Consts.DEVICE_LOCAL_NUMBER)) {
            return;
        }
        timeoutCount = 1;

        String uid = PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_ID, "");

        if (isCustomer) {
            mRequest = HttpConfig.noHttpRequest(HttpConfig.cut_record_customer, Consts.POST);

            mRequest.add("address", address);
            if (qrcodeCutResultInfoBean != null) {
                mRequest.add("code_id", qrcodeCutResultInfoBean.code_id);
            }
            mRequest.add("customer_left_num", Consts.LEFTNUM); //用户剩余
            mRequest.add("input_size", input_size);
            mRequest.add("number", Consts.DEVICE_LOCAL_NUMBER);
            mRequest.add("pattern", pattern);
            if (qrcodeCutResultInfoBean != null) {
                mRequest.add("sheet_model", qrcodeCutResultInfoBean.model);
                mRequest.add("sheet_name", qrcodeCutResultInfoBean.sheet_name);
            }
            mRequest.add("sid", customerId);//租户
            mRequest.add("uid", uid);
        } else {
            mRequest = HttpConfig.noHttpRequest(HttpConfig.cut_record, Consts.POST);

            mRequest.add("address", address);
            mRequest.add("cid", cid);
            mRequest.add("city", city);
            if (qrcodeCutResultInfoBean != null) {
                mRequest.add("code_id", qrcodeCutResultInfoBean.code_id);
            }
            mRequest.add("fid", fid); //省份id
            mRequest.add("lat", lat); //纬度
            mRequest.add("customer_left_num", Consts.LEFTNUM); //用户剩余
            mRequest.add("lng", lng);//经度
            mRequest.add("mid", "");//型号id
            mRequest.add("number", Consts.DEVICE_LOCAL_NUMBER);
            if (!TextUtils.isEmpty(order_no)) {
                mRequest.add("order_no", order_no);
            }
            if (qrcodeCutResultInfoBean != null) {
                mRequest.add("sheet_model", qrcodeCutResultInfoBean.model);
                mRequest.add("sheet_name", qrcodeCutResultInfoBean.sheet_name);
            }
            mRequest.add("sid", sid);//租户
            mRequest.add("uid", uid);
        }

        // The encrypt value is computed from the parameters already added, so it has to be added
        // after all of them.
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        mRequest.setConnectTimeout(5 * 1000);
        // The record goes into the fail queue before it is sent; only a successful response
        // removes it.
        mFailQueue.add(mRequest);
        addRequestQueue(mRequest);
    }

    /**
     * Creates the NoHttp queue on first use. Success removes the record from the fail queue
     * whatever the msgcode and then checks the queue. A failure whose message contains "Request
     * time out" resends the same request while timeoutCount allows; any other failure shows a
     * server error toast.
     */
    private void addRequestQueue(Request<String> cutRequest) {
        requestWhat += 1;
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
        requestQueue.add(requestWhat, cutRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                HttpLogUtils.printLog(response);
                mFailQueue.remove(cutRequest);//移除
                checkFailQueue();
                String msg = "";
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only msgcode 1 counts as a successful record: it shows a toast and posts the
                    // list and count refresh events. Any other code, or a body that does not
                    // parse, hides the dialog instead.
                    int msgcode = jsonObject.getInt("msgcode");
                    if (msgcode == 1) {
                        msg = App.getInstance().getTopResources().getString(R.string.cut_success);
                        ToastUtil.showToast(MyApp.getInstance(), msg);

                        EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_HOT));//刷新列表
                        EventBus.getDefault().post(new Event(13));//刷新切割数
                    } else {
                        msg = App.getInstance().getTopResources().getString(R.string.fail);
                        ToastUtil.showToast(MyApp.getInstance(), msg);
                        hideProgress(); //隐藏对话框
                    }
                } catch (Exception e) {
                    hideProgress(); //隐藏对话框
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e(TAG, "onFailed: " + what + "--" + response.getException().getMessage());
                if (response != null && response.getException() != null && response.getException().getMessage() != null && response.getException().getMessage().contains("Request time out")) {
                    //超时，再次发送；成功后才从失败队列移除
                    if (timeoutCount < 3) {
                        timeoutCount++;
                        addRequestQueue(cutRequest);
                    }
                } else {
                    ToastUtil.showToast(MyApp.getInstance(), App.getInstance().getTopResources().getString(R.string.server_error));
                }
                HttpLogUtils.printLog(response);
                hideProgress(); //隐藏对话框
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private void cutSendSuccess() {
        // The refresh event is posted on every call, but the upload is scheduled only if more than
        // 2000 ms have passed since the last one. For example, a call at 10000 ms schedules
        // message 101 for 1200 ms later, and a second call at 11500 ms is ignored.
        EventBus.getDefault().post(new Event(EventCode.EVENT_CUT_SEND_SUCCESS));//更新切割记录显示
        long t1 = System.currentTimeMillis();
        if (t1 - time > 2000) {
            time = t1;
            handler.sendEmptyMessageDelayed(101, 1200);
        }
    }

    /**
     * 重发上传失败的切割记录
     */
    public void checkFailQueue() {
        // Looks at the head of the queue without removing it, and acts only while Consts.LEFTNUM
        // is above zero.
        if (mFailQueue.peek() != null) {
            if (Consts.LEFTNUM > 0) {
                httpSurplusNumberData(mFailQueue.element());
            }
        }
    }

    /**
     * Asks the server for the remaining count and resends the record only if the server number is
     * larger than the customer_left_num stored in that request. For example, 5 against 4 resends;
     * 4 against 4 does not. requestQueue already exists here because this is reached from an
     * upload's success callback.
     */
    private void httpSurplusNumberData(Request cutRequest) {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.cut_num, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_ID, ""));
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    ModelSurplusNumberBean jsonBean = new Gson().fromJson(response.get(), ModelSurplusNumberBean.class);
                    if (jsonBean.getMsgcode().equals("1")) {
                        int num1 = jsonBean.getData().getNum();
                        int num2 = Integer.parseInt((String) cutRequest.getParamKeyValues().getValue("customer_left_num", 0));
                        if (num1 > num2) {
                            addRequestQueue(cutRequest);//再次上传
                        }
                    } else {
                        hideProgress(); //隐藏对话框
                    }
                } catch (Exception e) {
                    hideProgress(); //隐藏对话框
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideProgress();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Refreshes Consts.connectType and returns "serial" for CONNETCT_SERIAL, "bmini" or "oqunbo"
     * for CONNETCT_OQUNBO_SERIAL depending on ISCONNECTORMINI, and an empty string for every other
     * connector.
     */
    public static String updateMachinettype() {

        Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
        String model = "";
        if (Consts.connectType == Consts.CONNETCT_SERIAL) {
            model = "serial";
        } else if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            boolean isConnectMini = PreferencesUtils.getBoolean(App.getInstance(), SpParam.ISCONNECTORMINI, false);
            if (isConnectMini) {
                model = "bmini";
            } else {
                model = "oqunbo";
            }
        }

        return model;
    }
}
