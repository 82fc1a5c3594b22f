/*
 * Finds a UV printer's HTTP service on the local network, keeps its address in four octet fields
 * plus a port field, and sends it print-tool commands, settings queries and color-image print
 * orders. On init it probes a saved address directly; otherwise it scans host numbers 1 to 254
 * under the device's own address prefix in three Handler-staged batches on a thread pool.
 * Meanwhile a one-second countdown message ends the search and asks a remote server for
 * connection-failure help. Every printer request goes to the base URL rebuilt from the fields and
 * overwrites the shared activity.mRequest slot, and outcomes reach OnViewClickListener or a status
 * dialog. The color-image path chains a remote image lookup, a download, base64 encoding on an
 * AsyncTask, an optional white-ink request and the order upload.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.PrintUPResultBean;
import com.selnolin.lensuncustomizpro.bean.UVConnectFailInfoBean;
import com.selnolin.lensuncustomizpro.bean.UvColorImgeBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.dialog.UVSettingStatuesDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardManageUtils;
import com.selnolin.lensuncustomizpro.utils.NetworkUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Call order: construct with the activity and the five fields, set the listener, then call init or
 * httpSearchIp, and call onDestroy when the screen goes away. The text watcher and the end of the
 * countdown call the listener without a null check, so it must be set before any field text
 * changes, including the changes init makes. Handler messages run on the looper of the
 * constructing thread and write to the EditTexts, so construction belongs on the UI thread.
 */
public class UVIPConnectUtils {
    private static final String TAG = "UVIPConnectUtils";
    public static final String TYPE_Flight_VALUE = "FlightValue";

    /**
     * The four octet fields and the port field are the only record of the current printer address;
     * getHOSTIP and getUnicastAddress read them again on every request.
     */
    private EditText editText0, editText1, editText2, editText3, etPort;
    private BaseBActivity activity;
    private UVSettingStatuesDialog uvSettingStatuesDialog;
    /**
     * Most call sites check this for null before use; onTextChanged and the countdown's end branch
     * do not.
     */
    public OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Registers one shared watcher on all five fields so that any edit re-evaluates whether the
     * connect action can be enabled. It also installs the click handlers that move keyboard focus
     * between the fields.
     */
    public UVIPConnectUtils(BaseBActivity activity,
                            EditText editText0,
                            EditText editText1,
                            EditText editText2,
                            EditText editText3,
                            EditText etPort) {
        this.activity = activity;
        this.editText0 = editText0;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.etPort = etPort;
        editText0.addTextChangedListener(textWatcher);
        editText1.addTextChangedListener(textWatcher);
        editText2.addTextChangedListener(textWatcher);
        editText3.addTextChangedListener(textWatcher);
        etPort.addTextChangedListener(textWatcher);
        setIpPortShowClickListener();

        if (onViewClickListener != null) onViewClickListener.isCanEanble(isCanEnable());
    }

    public String getHOSTIP() {
        return "http://" + getUnicastAddress() + ":" + etPort.getText().toString();
    }

    /**
     * Runs clearFoucus on each of the five fields; only the one that currently has focus is
     * changed.
     */
    private void clearFoucusAll() {
        clearFoucus(editText0);
        clearFoucus(editText1);
        clearFoucus(editText2);
        clearFoucus(editText3);
        clearFoucus(etPort);
    }

    /**
     * Each field's click first drops focus and the keyboard from whichever field held them, then
     * asks KeyboardManageUtils to show input for the clicked field. This keeps at most one of the
     * five fields focused when the user moves between octets.
     */
    private void setIpPortShowClickListener() {
        editText0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFoucusAll();
                KeyboardManageUtils.showSoftInput(editText0);
            }
        });

        editText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFoucusAll();
                KeyboardManageUtils.showSoftInput(editText1);
            }
        });

        editText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFoucusAll();
                KeyboardManageUtils.showSoftInput(editText2);
            }
        });
        editText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFoucusAll();
                KeyboardManageUtils.showSoftInput(editText3);
            }
        });
        etPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFoucusAll();
                KeyboardManageUtils.showSoftInput(etPort);
            }
        });
    }

    /**
     * Does nothing unless the field is focused. It hides the keyboard, turns off
     * focus-in-touch-mode and then clears focus, so a later touch does not silently refocus the
     * field; focus comes back only through the click path.
     */
    private void clearFoucus(EditText editText) {
        if (editText.isFocused()) {
            KeyboardManageUtils.hideSoftInput(editText);
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
        }
    }

    /**
     * A saved address is filled into the fields and probed at once, with no subnet check. With
     * nothing saved, checkIPConnect finds the preference empty and starts the full scan with its
     * countdown.
     */
    public void init() {
        String uvPrinterLocIP = SpUtils.getString(activity, "print_uv_ip_v2", "");
        if (!TextUtils.isEmpty(uvPrinterLocIP)) {
            setIpPort(uvPrinterLocIP);
            httpCheckConnect(uvPrinterLocIP);
        } else {
            checkIPConnect();
        }
    }

    /**
     * A single watcher instance is shared by all five fields. setText calls made by setIpPort and
     * by the octet clamp also fire it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-runs the enablement check on every keystroke or programmatic text change and
            // pushes the result to the listener.
            onViewClickListener.isCanEanble(isCanEnable());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * True only when all five fields hold non-blank text after trimming. Ranges are not checked
     * here; getAndUpdateAddressValue clamps octets later, when a URL is built.
     */
    private boolean isCanEnable() {
        return !TextUtils.isEmpty(editText0.getText().toString().trim())
                && !TextUtils.isEmpty(editText1.getText().toString().trim())
                && !TextUtils.isEmpty(editText2.getText().toString().trim())
                && !TextUtils.isEmpty(editText3.getText().toString().trim())
                && !TextUtils.isEmpty(etPort.getText().toString().trim());
    }

    /**
     * Fills the octet fields from a dotted address and persists it under the same preference key
     * that init and checkIPConnect read, so the next session probes it first. An empty ip leaves
     * the octets and the preference alone but still resets the port field.
     */
    private void setIpPort(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            // Precondition: ip must contain at least four dot-separated parts, or indexing split
            // throws ArrayIndexOutOfBoundsException.
            String[] split = ip.split("\\.");
            editText0.setText(split[0]);
            editText1.setText(split[1]);
            editText2.setText(split[2]);
            editText3.setText(split[3]);
            SpUtils.putData(activity, "print_uv_ip_v2", ip);
        }
        // The port field always goes back to the PORT value here, which replaces any port the user
        // typed.
        etPort.setText(PORT);
    }

    /**
     * Joins the four clamped octet values with dots. Clamping may rewrite a field's text as a side
     * effect, which fires the text watcher.
     */
    public String getUnicastAddress() {
        return getAndUpdateAddressValue(editText0) + "." +
                getAndUpdateAddressValue(editText1) + "." +
                getAndUpdateAddressValue(editText2) + "." +
                getAndUpdateAddressValue(editText3);
    }

    /**
     * Turns one octet field into an int in the range 0 to 255 and writes the clamped value back
     * into the field. Examples: "300" returns 255 and the field shows "255"; "-5" returns 0 and
     * shows "0".
     */
    private int getAndUpdateAddressValue(EditText editText) {
        int value = 0;
        try {
            // Empty or non-numeric text throws NumberFormatException, which is swallowed, so the
            // value stays 0 and the field text is left unchanged.
            value = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
        }
        if (value < 0) {
            value = 0;
            editText.setText("0");
        }
        if (value > 255) {
            value = 255;
            editText.setText("255");
        }
        return value;
    }

    /**
     * Chooses between scanning and a direct probe. A full scan runs when nothing is saved, or when
     * the saved address does not begin with the device's current prefix, as happens after moving
     * to another network. Otherwise the saved address is filled in and checked with
     * httpCheckConnect.
     */
    private void checkIPConnect() {
        String uvPrinterLocIP = SpUtils.getString(activity, "print_uv_ip_v2", "");
        // The same prefix string that searchRangeIp appends host numbers to, taken from the
        // device's current IP.
        String locAddrIndex = NetworkUtil.getLocAddrIndex(NetworkUtil.getHostIP());
        if (TextUtils.isEmpty(uvPrinterLocIP)) {
            httpConnectIpCheck();
            downTime = downTimeMax;
            Log.e(TAG, "开始5分钟倒计时 300s: ------------------");
            // The first countdown tick is delayed 4000 ms and then ticks come every 1000 ms.
            // Starting from downTimeMax of 60, the 61st tick, about 64 s after the start, finds
            // downTime at 0 and ends the search.
            handler.sendEmptyMessageDelayed(200, 4000);
        } else if (!uvPrinterLocIP.startsWith(locAddrIndex)) {
            httpConnectIpCheck();
            downTime = downTimeMax;
            Log.e(TAG, "开始5分钟倒计时 300s: ------------------");
            handler.sendEmptyMessageDelayed(200, 4000);
        } else {
            // Same-subnet saved address: the fields are filled and the listener is told a search
            // is running before the single HTTP probe runs.
            setIpPort(uvPrinterLocIP);
            if (onViewClickListener != null) onViewClickListener.searchLoading();
            httpCheckConnect(uvPrinterLocIP);
        }
    }

    /**
     * Port used by setIpPort and httpCheckConnect. The scan probes in searchRangeIp build their
     * URLs with 8090 written out, so changing this value does not change which port the scan uses.
     */
    public String PORT = "8090";

    /**
     * Starts a fresh user-requested search. It clears cached printer identity, blanks the four
     * octets while keeping the port, switches on auto mode so the batches stop when the countdown
     * runs out, and resets the countdown. Because checkIPConnect reads the saved preference, a
     * same-subnet saved address is still probed directly rather than scanned.
     */
    public void httpSearchIp() {
        clearIDData();
        editText0.setText("");
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        isAutoChecked = true;
        downTime = downTimeMax;
        checkIPConnect();
    }

    /**
     * Responding addresses found by the probe threads, read by the handler's message 100. The list
     * is synchronized because worker threads add to it while the UI thread reads and clears it.
     */
    List<String> mIpList = Collections.synchronizedList(new ArrayList<String>());
    boolean isAutoChecked;
    /**
     * Number of probes that have finished in the current scan round. Workers increment it inside
     * synchronized(mIpList), and httpConnectIpCheck resets it.
     */
    int count = 0;
    /**
     * Time of the last connectStatues(true) call. Both the scan result handler and
     * httpCheckConnect use it to suppress repeat "connected" reports that arrive within a short
     * window.
     */
    long preTime;

    /**
     * Countdown length in one-second ticks: 60 ticks, about one minute of searching.
     */
    int downTimeMax = 60 * 1;
    int downTime = 60;

    /**
     * Starts one scan round: the finished-probe counter and the results are reset before message 1
     * schedules the three batches, so results from the previous round cannot end this one.
     */
    public void httpConnectIpCheck() {
        count = 0;
        mIpList.clear();
        handler.sendEmptyMessage(1);
    }

    int corePoolSize = 10;
    int maximumPoolSize = 256;
    long keepAliveTime = 60;
    TimeUnit unit = TimeUnit.SECONDS;
    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor adds threads beyond the core size
     * only when the queue refuses a task, so probes run on up to 10 threads and the rest wait in
     * the queue.
     */
    ExecutorService mExecutorService = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>());
    /**
     * One cached probe Runnable per address string, so later scan rounds resubmit the same object
     * instead of creating a new one. It is touched only from searchRangeIp, which runs on the
     * handler's thread.
     */
    private HashMap<String,Runnable> runnableHashMap = new HashMap<>();
    /**
     * Drives the search as a small state machine. Messages 1, 2 and 3 submit host numbers 1–99,
     * 100–199 and 200–254, each stage queueing the next one 1200 ms later. Message 100 handles a
     * finished scan or a hit, and message 200 is the one-second countdown tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (onViewClickListener != null) onViewClickListener.searchLoading();
                // In auto mode a stage runs only while the countdown is still above zero; in
                // manual mode (isAutoChecked false) every stage runs unconditionally.
                if(isAutoChecked){
                    if (downTime > 0) {
                        // The next batch is queued before this one is submitted, so stopSearch can
                        // still cancel the later batches while this one is running.
                        handler.sendEmptyMessageDelayed(2, 1200);
                        searchRangeIp(1, 100);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(2, 1200);
                    searchRangeIp(1, 100);
                }
            } else if (msg.what == 2) {
                if(isAutoChecked){
                    if (downTime > 0) {
                        handler.sendEmptyMessageDelayed(3, 1200);
                        searchRangeIp(100, 200);
                    }
                } else {
                    handler.sendEmptyMessageDelayed(3, 1200);
                    searchRangeIp(100, 200);
                }
            } else if (msg.what == 3) {
                if(isAutoChecked){
                    if (downTime > 0) {
                        // Last stage: it queues no follow-up, and the round then ends through
                        // message 100 once all probes report back.
                        searchRangeIp(200, 255);
                    }
                } else {
                    searchRangeIp(200, 255);
                }
            } else if (msg.what == 100) {
                if (mIpList.size() > 0) {
                    stopSearch();
                    setIpPort(mIpList.get(0));
                    // Zeroing the countdown makes any stage or retry check that sees downTime > 0
                    // stop. The tick chain itself was already removed by stopSearch.
                    downTime = 0;
                    if (onViewClickListener != null) {
                        onViewClickListener.searchStop();
                        long currentTimeMillis = System.currentTimeMillis();
                        // Only one "connected" report is allowed per 1500 ms, which absorbs the
                        // burst of duplicate message 100s that follow a hit.
                        if (currentTimeMillis - preTime > 1500){
                            preTime = currentTimeMillis;
                            onViewClickListener.connectStatues(true);
                        }
                        clearFoucusAll();
                    }
                } else {
                    if (onViewClickListener != null) {
                        onViewClickListener.searchFinishNodata();
                        onViewClickListener.connectStatues(false);
                    }
                    // No printer in this round: while countdown time remains, a new round starts
                    // immediately, so scanning repeats until a hit or timeout.
                    if (downTime > 0) {
                        httpConnectIpCheck();
                    }
                }
            } else if(msg.what == 200){
                if(downTime <= 0){
                    onViewClickListener.searchStop();
                    stopSearch();
                    httpGetConnectFailInfo();
                    Log.e(TAG, "结束倒计时-未搜索到:" + downTime);
                } else {
                    downTime--;
                    handler.sendEmptyMessageDelayed(200, 1000);
                    Log.e(TAG, "倒计时:" + downTime);
                }
            }
        }
    };

    /**
     * Submits one probe per host number in [start, end) under the device's current prefix, reusing
     * any cached Runnable for that address.
     */
    private void searchRangeIp(int start, int end) {
        String locAddrIndex = NetworkUtil.getLocAddrIndex(NetworkUtil.getHostIP());
        for (int i = start; i < end; i++) {
            // The prefix plus the host number forms the full dotted address, so the prefix must
            // end with a dot for the result to be valid.
            String currnetIp = locAddrIndex + i;
            // A cached Runnable is resubmitted as is; it captured its address when it was created.
            final Runnable task = runnableHashMap.get(currnetIp);
            if(task == null){
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Probes the printer's connect endpoint on port 8090 without going
                            // through PORT or the request queue that the other methods use.
                            String url = "http://" + currnetIp + ":8090/rest/connect";
                            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                            conn.setRequestMethod("GET");
                            // A 200 ms connect timeout keeps each of the 254 probes short. No read
                            // timeout is set, so a host that accepts the connection but never
                            // answers holds a worker thread until the socket gives up.
                            conn.setConnectTimeout(200);
                            conn.connect();
                            if (conn.getResponseCode() == 200) {
                                InputStream inputStream = conn.getInputStream();
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, len);
                                }

                                outputStream.close();
                                inputStream.close();
                                byte[] data = outputStream.toByteArray();
                                // A hit requires a non-empty body whose JSON has type "success".
                                // Any other status, body or parse error counts only as a finished
                                // probe.
                                if (data.length > 0) {
                                    String dataRespose = new String(data);
                                    JSONObject object = new JSONObject(dataRespose);
                                    String type = object.getString("type");
                                    if (type != null) {
                                        if (type.equals("success")) {
                                            mIpList.add(currnetIp);
                                        }
                                    }
                                }
                            } else {
                                Log.e(TAG, "Get方式请求失败");
                            }
                            conn.disconnect();
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        // Counting under the list's lock makes each probe's increment and check
                        // atomic. Every probe, hit or miss, success or exception, reaches this
                        // block.
                        synchronized (mIpList) {
                            count++;
                            // The three stages cover 99 + 100 + 55 = 254 host numbers, so reaching
                            // 254 means the round is complete. A non-empty list ends the round
                            // early.
                            if (count >= 254 || mIpList.size() > 0) {
                                handler.sendEmptyMessage(100);
                            }
                        }
                    }
                };
                runnableHashMap.put(currnetIp,runnable);
                mExecutorService.submit(runnable);
            } else {
                mExecutorService.submit(task);
            }
        }
    }

    /**
     * Cancels every pending handler message and posted Runnable, including search stages,
     * countdown ticks and the delayed progress hide from httpPrintTool. Probes already submitted
     * to the executor keep running.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    // 清空获取的各种参数
    public void clearIDData() {
        // These identity fields are static, so clearing them affects every reader in the app, not
        // just this object. It runs before each direct probe and each new search so stale printer
        // data is never shown against a different address.
        Consts.UV_PRINTER_VERSION = null;
        Consts.UV_PRINTER_MACHINE = null;
        Consts.UV_PRINTER_BACK_MACHINE = null;
        if (onViewClickListener != null) onViewClickListener.clearCacheData();
    }

    /**
     * An empty url means a manual check of the address typed in the fields, which shows progress
     * and reports failure with a toast. A non-empty url means an automatic check that falls back
     * to a full scan with a countdown when it fails.
     */
    public void httpCheckConnect(String url) {
        String ipString;
        // Manual mode turns isAutoChecked off, so a scan started later from this state runs all
        // three stages without the countdown gate.
        if (TextUtils.isEmpty(url)) {
            isAutoChecked = false;
            activity.showCustomProgress();
            ipString = getUnicastAddress();
        } else {
            this.isAutoChecked = true;
            ipString = url;
        }
        clearIDData();
        // Uses PORT, not the port field. The fields' octets are used only in manual mode, through
        // getUnicastAddress.
        String ip = "http://" + ipString + ":" + PORT;
        Log.e(TAG, "httpCheckConnect: " + ip);
        activity.mRequest = HttpConfig.noHttpRequest(ip + "/rest/connect", Consts.GET);
        // The same 200 ms connect timeout as the scan probes, so a dead address fails fast and the
        // fallback starts quickly.
        activity.mRequest.setConnectTimeout(200);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                activity.hideCustomProgress();
                Log.e(TAG, "onSucceed: " + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    String type = object.getString("type");
                    if (type != null) {
                        if (type.equals("success")) {
                            if (onViewClickListener != null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // A shorter 1200 ms window than the scan handler uses. It still
                                // shares preTime, so a scan hit and a direct hit close together
                                // produce one report.
                                if (currentTimeMillis - preTime > 1200){
                                    preTime = currentTimeMillis;
                                    onViewClickListener.connectStatues(true);
                                }
                                clearFoucusAll();
                            }
                            // Persisting the working address, then stopping any search and zeroing
                            // the countdown, leaves the next init to go straight to this address
                            // and halts in-flight stages and ticks.
                            setIpPort(ipString);
                            stopSearch();
                            downTime = 0;
                        } else {
                            if (onViewClickListener != null) onViewClickListener.connectStatues(false);
                            // Auto mode recovers by scanning. Any existing tick chain is removed
                            // before the countdown restarts, so two chains cannot each decrement
                            // downTime once a second.
                            if(isAutoChecked){
                                downTime = downTimeMax;
                                Log.e(TAG, "开始5分钟倒计时 300s: ------------------");
                                handler.removeMessages(200);
                                handler.sendEmptyMessageDelayed(200, 1000);
                                httpConnectIpCheck();
                            } else {
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing "type" key lands here and shows the exception
                    // message without starting the fallback scan.
                    ToastUtil.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                activity.hideCustomProgress();
                // Transport failure follows the same split as a non-success reply: scan with a
                // fresh countdown in auto mode, a "no connect" toast in manual mode.
                if (onViewClickListener != null) onViewClickListener.connectStatues(false);
                if (isAutoChecked) {
                    downTime = downTimeMax;
                    Log.e(TAG, "开始5分钟倒计时 300s: ------------------");
                    handler.removeMessages(200);
                    handler.sendEmptyMessageDelayed(200, 1000);
                    httpConnectIpCheck();
                } else {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
                }
            }
        }, true, false);
    }

    /**
     * The constructor ignores its string argument, so only the constant's name() carries meaning.
     * The same holds for every enum below.
     */
    public enum OilGoldMode {
        SetCV("SetCV"),
        SetWV("SetWV"),
        SetOnlyVarnish("SetOnlyVarnish"),
        SetWCV("SetWCV"),
        SetWCVV("SetWCVV");

        OilGoldMode(String tag) {
        }
    }

    /**
     * Constant names are sent as printTool path segments; httpUploadFilePrepare builds its URL
     * from SetWhiteInkBottom.name().
     */
    public enum ColorMode {
        SetSpotColor("SetSpotColor"),
        SetWhiteInkBottom("SetWhiteInkBottom"),
        SetWhiteInkSurface("SetWhiteInkSurface"),
        SetCWC2("SetCWC2"),
        SetOnlyColor("SetOnlyColor"),
        SetOnlyWhite("SetOnlyWhite"),
        SetRelief("SetRelief"),
        SetCV("SetCV"),
        SetWV("SetWV"),
        SetOnlyV("SetOnlyV"),
        SetWCV("SetWCV"),
        SetWCVV("SetWCVV");

        ColorMode(String tag) {
        }
    }

    /**
     * Single constant; as in the other enums, the string passed to the constructor is dropped.
     */
    public enum APISTATUES {
        // 接口
        GetMachineID("GetMachineID");

        APISTATUES(String GetMachineID) {
        }
    }

    public enum AlayerWhiteinkMode {
        ALayerWhiteink("ALayerWhiteink"),
        DoubleWhiteink("DoubleWhiteink"),
        ThreeLayersWhiteink("ThreeLayersWhiteink");

        AlayerWhiteinkMode(String tag) {
        }
    }

    /**
     * Although these are given "1" to "3", that value is discarded, so name() returns
     * "SetOilinkNum1" and so on, not the digit.
     */
    public enum AlayerOilMode {
        SetOilinkNum1("1"),
        SetOilinkNum2("2"),
        SetOilinkNum3("3");

        AlayerOilMode(String tag) {
        }
    }

    public enum FlightMode {
        CloseFlight("CloseFlight"),
        LowFligh("LowFligh"),
        MidFligh("MidFligh"),
        HighFlight("HighFlight"),
        HigherFlight("HigherFlight"),
        CustomFlight("CustomFlight");

        FlightMode(String tag) {
        }
    }

    public enum SpeedMode {
        HighSPeed("HighSPeed"),
        MidSPeed("MidSPeed"),
        LowSPeed("LowSPeed");

        SpeedMode(String tag) {
        }
    }

    /**
     * Command names used as printTool types and as the TYPE argument echoed back in listener
     * callbacks. The value can differ from the constant name, as with TYPE_XYReset, whose value is
     * "Reset".
     */
    public static final String TYPE_XLeft = "XLeft";
    public static final String TYPE_XRight = "XRight";
    public static final String TYPE_YFront = "YFront";
    public static final String TYPE_YBack = "YBack";
    public static final String TYPE_ZUp = "ZUp";
    public static final String TYPE_ZDown = "ZDown";
    public static final String TYPE_XYReset = "Reset";
    public static final String TYPE_Flight = "Flight";
    /**
     * Unlike their neighbours these are not final, so any code can reassign them at run time.
     */
    public static String TYPE_Oil = "Oil";
    public static String TYPE_Color = "Color";
    public static String TYPE_Print = "Print";
    public static final String TYPE_Stop = "Stop";
    public static final String TYPE_Pause = "Pause";
    public static final String TYPE_Continue = "Continue";
    public static final String TYPE_Clean = "Clean";
    public static final String TYPE_TestPattern = "TestPattern";
    public static final String TYPE_InkStart = "InkStart";
    public static String TYPE_ALayer = "ALayer";
    public static String TYPE_OilLayer = "OilLayer";
    public static String TYPE_SPeed = "SPeed";

    /**
     * Every result this class reports goes through this interface: enablement, search progress,
     * connection state, print-tool and settings outcomes, printer info, the oil layer count and
     * the machine ID.
     */
    public interface OnViewClickListener {
        void isCanEanble(boolean isEnable);

        void searchLoading();

        void searchFinishNodata();

        void clearCacheData();

        void searchStop();

        void printColorImage(boolean isSuccess);

        void successPrinterInfo(PrintUPResultBean.DataContentDTO dataContentDTO);

        void successPrinterfail();

        void httpsuccess(String TYPE, String code);

        void logPrint(String msg);

        void httpfail(String TYPE);

        void setConfigSuccess(String TYPE, String code);

        void setConfigfail(String TYPE);

        void getOilToolSuccess(String result);

        void getOilToolFail(String result);

        void getMachineIDSuccess(boolean isOnlyCheck,String machineString);

        void getMachineIDfail(boolean isOnlyCheck,String msg);

        void connectStatues(boolean isConnected);

    }

    /**
     * Shorthand for a plain command with no preference key and no progress dialog.
     */
    public void httpPrintTool(String type) {
        httpPrintTool(type, null);
    }

    public void httpPrintTool(String type, String keyString) {
        httpPrintTool(type, keyString, false);
    }

    /**
     * Sends one print-tool command as a GET on /rest/single/printTool/ followed by the type. A
     * non-empty keyString switches on config mode, where a success also stores the setting locally
     * and is reported through setConfigSuccess rather than httpsuccess.
     */
    public void httpPrintTool(String type, String keyString, boolean isShowProgress) {
        if (isShowProgress) activity.showCustomProgress();
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/" + type, Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                // On any reply the progress dialog is hidden 2 s later. The failure branches below
                // hide it at once; the success branches rely on this delay alone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideCustomProgress();
                    }
                }, 2000);
                // Config mode: a "success" reply persists the setting under keyString; a
                // non-success reply or a parse error reports setConfigfail.
                if (!TextUtils.isEmpty(keyString)) {
                    try {
                        if (response.get() != null) {
                            JSONObject object = new JSONObject(response.get());
                            String result = object.getString("type");
                            if (result != null) {
                                if (result.equals("success")) {
                                    String code = type;
                                    // Only the part before the first comma is stored. A type of
                                    // "A,B" saves "A", while the listener still gets the full
                                    // "A,B".
                                    if (code.contains(",")) {
                                        code = code.split(",")[0];
                                    }
                                    SpUtils.putData(activity, keyString, code);
                                    if (onViewClickListener != null) onViewClickListener.setConfigSuccess(type, null);
                                } else {
                                    if (onViewClickListener != null) onViewClickListener.setConfigfail(type);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onViewClickListener != null) onViewClickListener.setConfigfail(type);
                    }

                } else {
                    // Plain mode: success goes to httpsuccess. A non-success reply, a null body or
                    // a parse error each hide progress, show the generic service-failure toast and
                    // call httpfail.
                    try {
                        if (response.get() != null) {
                            JSONObject object = new JSONObject(response.get());
                            String result = object.getString("type");
                            if (result != null) {
                                if (result.equals("success")) {
                                    if (onViewClickListener != null) onViewClickListener.httpsuccess(type, null);
                                } else {
                                    activity.hideCustomProgress();
                                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                                    if (onViewClickListener != null) onViewClickListener.httpfail(type);
                                }
                            }
                        } else {
                            activity.hideCustomProgress();
                            ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                            if (onViewClickListener != null) onViewClickListener.httpfail(type);
                        }
                    } catch (Exception e) {
                        activity.hideCustomProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                        if (onViewClickListener != null) onViewClickListener.httpfail(type);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // In config mode (keyString set) a transport failure hides progress and reports
                // setConfigfail without a toast.
                if (TextUtils.isEmpty(keyString)) {
                    activity.hideCustomProgress();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                    if (onViewClickListener != null) onViewClickListener.httpfail(type);
                } else {
                    activity.hideCustomProgress();
                    if (onViewClickListener != null) onViewClickListener.setConfigfail(type);
                }
            }
        }, true, false);
    }

    /**
     * Fetches the printer's current settings from GetBaseMsg and turns the delimited content
     * string into a DataContentDTO. isShowToast only controls whether failures show a toast; the
     * listener hears about failure either way.
     */
    public void httpGetPrinterInfo(boolean isShowToast) {
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/GetBaseMsg", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    HttpLogUtils.printLog(response);
                    PrintUPResultBean bean = new Gson().fromJson(response.get(), PrintUPResultBean.class);
                    // The empty-body check runs before bean.type is read, so an empty reply skips
                    // to the failure path instead of dereferencing a bean that Gson did not build.
                    if (!TextUtils.isEmpty(response.get()) && bean.type.equals("success")) {
                        if (!TextUtils.isEmpty(bean.content)) {
                            bean.dataContentDTO = new PrintUPResultBean.DataContentDTO();
                            // Markers "@" and "#" are stripped, then ";" separates entries and ":"
                            // separates key from value. For example "@PrintSpeed:S;WhiteInkNum:N#"
                            // sets printSpeed to "S" and whiteInkNum to "N"; unknown keys are
                            // skipped.
                            String replace = bean.content.replaceAll("@", "").replaceAll("#", "");
                            String[] split = replace.split(";");
                            if (split != null && split.length > 0) {
                                for (String s : split) {
                                    String[] split1 = s.split(":");
                                    // Entries without a colon are ignored. Only the text between
                                    // the first and second colon is kept, so a value that itself
                                    // contains ":" is cut short.
                                    if (split1 != null && split1.length > 1) {
                                        String key = split1[0];
                                        String value = split1[1];
                                        if (key.equals("PrintColorMode")) {
                                            bean.dataContentDTO.printColorMode = value;
                                        } else if (key.equals("FeatherData")) {
                                            bean.dataContentDTO.featherData = value;
                                        } else if (key.equals("PrintSpeed")) {
                                            bean.dataContentDTO.printSpeed = value;
                                        } else if (key.equals("WhiteInkNum")) {
                                            bean.dataContentDTO.whiteInkNum = value;
                                        }
                                    }
                                }
                                // The success path leaves the progress dialog up, so hiding it is
                                // left to the listener.
                                if (onViewClickListener != null) onViewClickListener.successPrinterInfo(bean.dataContentDTO);
                                return;
                            } else {
                                activity.hideCustomProgress();
                                if (onViewClickListener != null) onViewClickListener.successPrinterfail();
                                return;
                            }
                        }
                    }
                    // Reached when the reply is not "success" or carries empty content; both count
                    // as failure.
                    activity.hideCustomProgress();
                    if (onViewClickListener != null) onViewClickListener.successPrinterfail();
                    if(isShowToast) ToastUtil.showToast(activity, activity.getResources().getString(R.string.fail));
                } catch (Exception e) {
                    activity.hideCustomProgress();
                    if (onViewClickListener != null) onViewClickListener.successPrinterfail();
                    if(isShowToast) ToastUtil.showToast(activity, activity.getResources().getString(R.string.fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                HttpLogUtils.printLog(response);
                activity.hideCustomProgress();
                if(isShowToast) ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                if (onViewClickListener != null) onViewClickListener.successPrinterfail();
            }
        }, true, false);
    }

    /**
     * Sets the number of varnish layers with a POST field and, on success, stores the same value
     * under keyString. No listener is called, and on success the progress dialog is not hidden
     * here.
     */
    public void httpSetOilTool(final String type, final String keyString) {
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/SetOilinkNum", Consts.POST);
        activity.mRequest.add("Number_of_Varnish_Layers", type);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    if (response.get() != null) {
                        JSONObject object = new JSONObject(response.get());
                        String result = object.getString("type");
                        if (result != null) {
                            if (result.equals("success")) {
                                // The stored value is the raw type argument, which is also the
                                // value that was sent.
                                SpUtils.putData(activity, keyString, type);
                            } else {
                                activity.hideCustomProgress();
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                            }
                        }
                    } else {
                        activity.hideCustomProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                    }
                } catch (Exception e) {
                    activity.hideCustomProgress();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                activity.hideCustomProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
            }
        }, true, false);
    }

    /**
     * Reads the varnish layer count from data.oilinkNum in a "success" reply and hands it to
     * getOilToolSuccess. Every failure path calls getOilToolFail(null) and shows a toast only when
     * isShowToast is set.
     */
    public void httpGetOilTool(boolean isShowToast) {
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/GetOilinkNum", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    if (response.get() != null) {
                        JSONObject object = new JSONObject(response.get());
                        String type = object.getString("type");
                        if (type != null) {
                            if (type.equals("success")) {
                                // A reply without a data object or an oilinkNum key throws here
                                // and is handled as a failure by the catch.
                                JSONObject data = object.getJSONObject("data");
                                String content = data.getString("oilinkNum");
                                if (onViewClickListener != null) onViewClickListener.getOilToolSuccess(content);
                            } else {
                                activity.hideCustomProgress();
                                if (isShowToast)
                                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                                if (onViewClickListener != null) onViewClickListener.getOilToolFail(null);
                            }
                        }
                    } else {
                        activity.hideCustomProgress();
                        if (isShowToast)
                            ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                        if (onViewClickListener != null) onViewClickListener.getOilToolFail(null);
                    }
                } catch (Exception e) {
                    activity.hideCustomProgress();
                    if (isShowToast)
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                    if (onViewClickListener != null) onViewClickListener.getOilToolFail(null);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                activity.hideCustomProgress();
                if (isShowToast)
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                if (onViewClickListener != null) onViewClickListener.getOilToolFail(null);
            }
        }, true, false);
    }

    /**
     * Mirrors httpSetOilTool for the feathering amount: POST to CustomFlight, persist on success,
     * toast and hide progress on any failure, no listener callback.
     */
    public void httpSetCustomFlightTool(final String type, final String keyString) {
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/CustomFlight", Consts.POST);
        activity.mRequest.add("Feathering_Amount", type);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    if (response.get() != null) {
                        JSONObject object = new JSONObject(response.get());
                        String result = object.getString("type");
                        if (result != null) {
                            if (result.equals("success")) {
                                SpUtils.putData(activity, keyString, type);
                            } else {
                                activity.hideCustomProgress();
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                            }
                        }
                    } else {
                        activity.hideCustomProgress();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                    }
                } catch (Exception e) {
                    activity.hideCustomProgress();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                activity.hideCustomProgress();
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
            }
        }, true, false);
    }

    /**
     * The dialog is created once and reused. Each call updates its type, code and model before
     * showing it, and a dialog that is already visible is updated in place rather than shown
     * again.
     */
    public void showCheckedStatuesDialog(int type, int code, String print_uv_scan_local_model) {
        if (uvSettingStatuesDialog == null) {
            uvSettingStatuesDialog = new UVSettingStatuesDialog(activity, com.lensun.lensuncustomizpro.R.style.custom_dialog2, this);
        }
        uvSettingStatuesDialog.setIntType(type, code, print_uv_scan_local_model);
        if (!uvSettingStatuesDialog.isShowing()) {
            uvSettingStatuesDialog.show();
        }
    }

    /**
     * This and the next two methods forward results to the status dialog only while it is visible;
     * with no dialog, or a hidden one, the update is dropped.
     */
    public void updateHttpSuccess(String type, String logContent) {
        if (uvSettingStatuesDialog != null && uvSettingStatuesDialog.isShowing()) {
            uvSettingStatuesDialog.updateHttpSuccess(type, logContent);
        }
    }

    public void updateHttpFail(String type) {
        if (uvSettingStatuesDialog != null && uvSettingStatuesDialog.isShowing()) {
            uvSettingStatuesDialog.updateHttpFail(type);
        }
    }

    public void printColorImage(boolean isSuccess) {
        if (uvSettingStatuesDialog != null && uvSettingStatuesDialog.isShowing()) {
            uvSettingStatuesDialog.printColorImage(isSuccess);
        }
    }

    private String uv_printer_machine; // 方便L7单独对待

    /**
     * Starts the color-image print chain: ask the remote server for an image URL, download it,
     * encode it and upload it to the printer. The machine name is kept in a field because the
     * encoder task and the upload choose their steps from its prefix.
     */
    public void httpRequestColorImg(int printType, String uv_printer_machine) {
        this.uv_printer_machine = uv_printer_machine;
        activity.showCustomProgress();
        activity.mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/color_img", Consts.POST);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new CustomHttpLensunListener<UvColorImgeBean>(activity, true, UvColorImgeBean.class) {
            @Override
            public void doWork(UvColorImgeBean bean, String code) {
                // Only server code "1" with a non-empty image URL goes on to download. Every other
                // case ends the chain through printColorFail.
                if (TextUtils.equals("1", code)) {
                    if (!TextUtils.isEmpty(bean.data.img)) {
                        // 下载图片
                        downloadColorImage(printType, bean.data.img);
                    } else {
                        printColorFail(10);
                    }
                } else {
                    printColorFail(11);
                }
            }
        }, true, false);
    }

    /**
     * The file name and suffix come from the URL. Passing false to setPath treats path as a file,
     * not a directory.
     */
    private void downloadColorImage(int printType, String url) {
        String fileName = FileBUtil.getFileName(url);
        String suffix = FileBUtil.getSuffix(url);
        // Files go under the app's external files directory in a fixed subfolder, so downloading a
        // URL with the same name and suffix reuses the same path.
        String path = MyApp.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun" + File.separator + fileName + suffix;
        FileDownloader.getImpl().create(url)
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
                        super.error(task, e);
                        printColorFail(12);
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
                        // The encoder is started only while the activity is still alive; a
                        // destroyed activity or a missing path ends the chain as a failure.
                        if (task != null && task.getPath() != null && !activity.isDestroyed()) {
                            new PrintImageTask(printType).execute(new File(task.getPath()));
                        } else {
                            printColorFail(12);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                }).start();
    }


    /**
     * Encodes the downloaded file to base64 off the UI thread and then picks the upload route on
     * the UI thread once encoding finishes.
     */
    public class PrintImageTask extends AsyncTask<File, Void, String> {
        private int printType;

        public PrintImageTask(int printType) {
            this.printType = printType;
        }

        @Override
        protected String doInBackground(File... files) {
            // Only the first file is encoded; execute is always called here with exactly one.
            return FileBUtil.imageToBase64(files[0]);
        }

        @Override
        protected void onPostExecute(String base64String) {
            super.onPostExecute(base64String);
            if (TextUtils.isEmpty(base64String)) {
                printColorFail(13);
            } else {
                // Machines whose name starts with "L7" upload at once; all others first switch the
                // printer to white-ink-bottom mode through httpUploadFilePrepare.
                if(uv_printer_machine != null && uv_printer_machine.startsWith("L7")){
                    httpUploadFile(printType, base64String);
                } else {
                    httpUploadFilePrepare(printType, base64String);
                }
            }
        }
    }

    /**
     * Switches the printer to white-ink-bottom color mode and, only if that reply's type is
     * "success", continues to the upload with the same arguments. Every failure shows a toast and
     * hides progress without telling the listener.
     */
    public void httpUploadFilePrepare(int printType, String base64String) {
        Log.e(TAG, "httpUploadFilePrepare: 设置色彩白彩：" + ColorMode.SetWhiteInkBottom.name());
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/" + ColorMode.SetWhiteInkBottom.name(), Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    if (response.get() != null) {
                        JSONObject object = new JSONObject(response.get());
                        String code = object.getString("type");
                        if (code != null) {
                            if (code.equals("success")) {
                                // The upload starts only after the mode change is confirmed, so
                                // the image is never sent while the printer is in its previous
                                // color mode.
                                httpUploadFile(printType, base64String);
                            } else {
                                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                                activity.hideCustomProgress();
                            }
                        }
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                        activity.hideCustomProgress();
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                    activity.hideCustomProgress();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
                activity.hideCustomProgress();
            }
        }, true, false);
    }

    /**
     * Uploads the base64 image as a print order. printType 6 always uses newOrderAPP, while 5 uses
     * L7caseOrder for L7 machines and createOrderApp for the rest. Callers must pass 5 or 6, since
     * path_suffix is read right after it is chosen.
     */
    public void httpUploadFile(int printType, String base64String) {
        String path_suffix = null;
        if (printType == 6) {
            path_suffix = "/rest/single/newOrderAPP";
        } else if (printType == 5) {
            if(uv_printer_machine != null && uv_printer_machine.startsWith("L7")){
                path_suffix = "/rest/L7caseOrder";
            } else {
                path_suffix = "/rest/single/createOrderApp";
            }
        }
        // A fresh random ID for each upload; it is sent as Pic_ID on the L7 and type 6 routes and
        // is also part of the machine field for type 6.
        String pic_id = String.valueOf(UUID.randomUUID());
        Log.e(TAG, "httpUploadFile: " + uv_printer_machine + "--" + path_suffix);
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + path_suffix, Consts.POST);
        activity.mRequest.add("color", "W2");
        activity.mRequest.add("ink", "0");
        if (path_suffix.contains("/rest/L7caseOrder")) {
            activity.mRequest.add("Pic_ID", pic_id);
        }
        activity.mRequest.add("type", "2");
        if (printType == 6) {
            activity.mRequest.add("machine", "colock_block_" + pic_id);
            activity.mRequest.add("oil", "0");
            activity.mRequest.add("Pic_ID", pic_id);
        } else {
            // encrypt is computed from the parameters added so far (color, ink, type, plus Pic_ID
            // on the L7 route), so those must be added before this line and the image after it.
            activity.mRequest.add("encrypt", CommonUtil.getParamEncryptDeviceString(activity.mRequest.getParamKeyValues()));
        }
        activity.mRequest.add("img", base64String);
        // Only the newOrderAPP route, that is printType 6, sends a lamp count, fixed at 0.
        if (path_suffix.contains("/rest/single/newOrderAPP")) {
            activity.mRequest.add("UV_Lamp_Count", 0);
        }
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    HttpLogUtils.printLog(response);
                    JSONObject object = new JSONObject(response.get());
                    String type = object.getString("type");
                    if (type != null) {
                        // 这里不要写 json.getString("code");
                        if (type.equals("success")) {
                            printColorSuccess();
                        } else {
                            printColorFail(14);
                        }
                    } else {
                        printColorFail(14);
                    }
                } catch (Exception e) {
                    printColorFail(15);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                HttpLogUtils.printLog(response);
                printColorFail(16);
            }
        }, true, false);
    }

    /**
     * Asks the printer for its machine ID. isOnlyCheck is passed back unchanged so the listener
     * can tell a silent check from a user-visible one.
     */
    public void httpGetMachineID(boolean isOnlyCheck) {
        activity.mRequest = HttpConfig.noHttpRequest(getHOSTIP() + "/rest/single/printTool/GetMachineID", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                HttpLogUtils.printLog(response);
                try {
                    JSONObject object = new JSONObject(response.get());
                    String type = object.getString("type");
                    if (type != null) {
                        if (type.equals("success")) {
                            String content = object.getString("content");
                            if (content != null) {
                                String machine = null;
                                // Only content beginning with "@" counts; every "@" and "#" is
                                // removed, so "@XYZ#" becomes "XYZ". Other content reports failure
                                // with "noMachineId".
                                if (content.startsWith("@")) {
                                    machine = content.replace("@", "").replace("#", "");
                                }
                                if(onViewClickListener != null){
                                    if(machine != null){
                                        onViewClickListener.getMachineIDSuccess(isOnlyCheck,machine);
                                    } else {
                                        onViewClickListener.getMachineIDfail(isOnlyCheck,"noMachineId");
                                    }
                                }
                            } else {
                                if(onViewClickListener != null){
                                    onViewClickListener.getMachineIDfail(isOnlyCheck,null);
                                }
                            }
                        } else {
                            if(onViewClickListener != null){
                                onViewClickListener.getMachineIDfail(isOnlyCheck,null);
                            }
                        }
                    } else {
                        if(onViewClickListener != null){
                            onViewClickListener.getMachineIDfail(isOnlyCheck,null);
                        }
                    }
                } catch (Exception e) {
                    if(onViewClickListener != null){
                        onViewClickListener.getMachineIDfail(isOnlyCheck,null);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if(onViewClickListener != null){
                    onViewClickListener.getMachineIDfail(isOnlyCheck,null);
                }
                HttpLogUtils.printLog(response);
            }
        }, true, false);
    }

    /**
     * Ends the color-image chain with a failure report, hides progress and shows the same generic
     * toast whatever errorCode is passed.
     */
    private void printColorFail(int errorCode) {
        if (onViewClickListener != null) onViewClickListener.printColorImage(false);
        activity.hideCustomProgress();
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.uv_device_service_fail));
    }

    /**
     * Ends the color-image chain: progress is hidden before the listener is told the print
     * succeeded.
     */
    private void printColorSuccess() {
        activity.hideCustomProgress();
        if (onViewClickListener != null) onViewClickListener.printColorImage(true);
    }

    /**
     * Restarts countdown ticks one second from now with the current downTime; it does not reset
     * the countdown or queue scan stages.
     */
    public void continueSearch() {
        handler.sendEmptyMessageDelayed(200,1000);
    }

    /**
     * Turning auto mode off and removing the stage and tick messages halts the search. Probes
     * already on the executor still finish and may post message 100.
     */
    public void stopSearch() {
        isAutoChecked = false;
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(200);
    }

    /**
     * Runs when the countdown ends with no printer found. It asks the remote server for help
     * content in the current language and broadcasts the first list item over EventBus for
     * whichever screen shows it.
     */
    public void httpGetConnectFailInfo() {
        activity.mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/connect_ip_fail", Consts.POST);
        activity.mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new CustomHttpLensunListener<UVConnectFailInfoBean>(activity, true, UVConnectFailInfoBean.class) {
            @Override
            public void doWork(UVConnectFailInfoBean bean, String code) {
                if (TextUtils.equals("1", code)) {
                    if (bean.data != null) {
                        // A code of "1" with a non-empty list is required; otherwise nothing is
                        // posted. A null list would throw here.
                        if(!bean.data.list.isEmpty()) {
                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_SHOW_UV_CONNECT_FAIL, bean.data.list.get(0)));
                        }
                    }
                }
            }

            // Adds nothing beyond the base listener's own final handling.
            @Override
            public void onFinally(JSONObject json, String code, boolean isSuccess) {
                super.onFinally(json, code, isSuccess);
            }
        }, true, false);
    }
}
