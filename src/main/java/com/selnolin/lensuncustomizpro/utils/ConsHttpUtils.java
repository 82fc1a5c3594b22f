/*
 * Polls a print host for a print job's end status and reports the outcome to a backend, keeping
 * the shared print-session state in one lazily created instance. A Handler drives the timing:
 * messages 300 and 100 each run one GetEndFlag query, and message 200 ticks once a second while
 * waiting for uniqueID before scheduling a query 20 s later. Each reply either schedules another
 * query while the status is "printing", or sets print_status, calls httpUploadPrintStatues and
 * posts EventBus events. Callers set the static uniqueID and pass the host address through
 * sendEmptyMessageDelayed before polling starts.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.PrintImageBannerBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConsHttpUtils {
    /**
     * Created on first use by getInstance; every caller shares this one object and its fields.
     */
    public static ConsHttpUtils mInstance;

    public String HOSTIP;

    public boolean isDoubleIamge;

    public Bitmap originBitmap;

    public boolean isCbMirror;

    public Request<String> mRequest;

    /**
     * Remaining one-second ticks of message 200 while waiting for uniqueID; toL7DoubleTimedown
     * sets it to 60.
     */
    private int imageDoublePrintTimeDown = 60;

    public static String command_name;

    /**
     * Record number sent on upload in preference to uniqueID; httpGetEndFlag sets it only for a
     * single-image ID or one starting with "double-index1", so the second image of a double print
     * reports the first image's record.
     */
    public static String tempFirstUniqueID;
    private String logMsgString = "";
    /**
     * ID polled on the print host; a "double-index2" prefix makes log text say image 2, and any
     * other value says image 1.
     */
    public static String uniqueID;
    public int moil;
    public String base64OilParamString;
    public List<File> picResultFileList;
    public List<File> picResultMirrorFileList = new ArrayList<>();
    public List<String> base64ResuleList = new ArrayList<>();
    public List<String> base64MirrorResuleList = new ArrayList<>();
    public List<String> printStringL7List = new ArrayList<>();
    public Request<String> mL7DoubleRequest;
    //接口失败时剩余的轮询次数
    public int nullLoopCount = 5;
    /**
     * Code sent on upload: "1" finished, "2" aborted, "3" another status or a failed request, "4"
     * type fail, "5" type error or an unparsable reply.
     */
    public String print_status;

    /**
     * Value 6 selects the finish path that uploads first and posts EVENT_UV_PRINT_RESET 2 s later.
     */
    public int print_type = 8;
    /**
     * Mapped on upload: 1 sends print_new_type 2, any other value sends 1.
     */
    public int printMode3 = 2;
    public int is_product_print;
    public int moilSelectType = 1;

    public List<PrintImageBannerBean> printImageBannerBeanList = new ArrayList<PrintImageBannerBean>();
    public static String lensun_mode_name;

    public static ConsHttpUtils getInstance() {
        // Double-checked locking, so the lock is taken only while the instance is still null.
        if (mInstance == null) {
            synchronized (ConsHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new ConsHttpUtils();
                }
            }
        }
        return mInstance;
    }

    //打印状态
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 300 is the plain query, used by sendEmptyMessageDelayed and by the 6 s
            // retries.
            if (msg.what == 300) {
                httpGetEndFlag();
            } else if (msg.what == 200) {  //每秒检查一次是否已收到ID，收到后20秒再获取打印状态
                // Trace: with the counter at 60 and no ID arriving, ticks at 1 s through 60 s
                // count it down to 0, and the tick at 61 s posts EVENT_UV_PRINT_L7_DOUBLE instead
                // of rescheduling.
                if (uniqueID == null) {
                    if (imageDoublePrintTimeDown > 0) {
                        imageDoublePrintTimeDown--;
                        handler.sendEmptyMessageDelayed(200, 1000);
                    } else {
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_L7_DOUBLE));
                    }
                } else {
                    // Once the ID is present, the query runs 20 s later through message 100.
                    handler.sendEmptyMessageDelayed(100, 20000);
                }
            } else if (msg.what == 100) {
                httpGetEndFlag();
            }

        }
    };

    //记录主机地址，延时后开始查询打印状态
    public void sendEmptyMessageDelayed(String ip, long countDelay) {
        HOSTIP = ip;
        // Restores the retry budget, so each new job gets 5 retries on null replies.
        nullLoopCount = 5;
        handler.sendEmptyMessageDelayed(300, countDelay);
    }

    /**
     * 查询打印结束状态
     */
    private void httpGetEndFlag() {
        // Without an ID, no request is sent; listeners get a null status event and polling stops.
        if (uniqueID == null) {
            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_STATUES, null));
            return;
        }
        if (uniqueID.startsWith("double-index")) {
            if (uniqueID.startsWith("double-index" + "1")) {
                tempFirstUniqueID = uniqueID;
                logMsgString = "图" + (!uniqueID.startsWith("double-index" + "2") ? "1" : "2") + "开始获取双图1打印状态-临时ID：";
            } else {
                logMsgString = "图" + (!uniqueID.startsWith("double-index" + "2") ? "1" : "2") + "开始获取双图2打印状态-临时ID：";
            }
        } else {
            tempFirstUniqueID = uniqueID;
            logMsgString = "图" + (!uniqueID.startsWith("double-index" + "2") ? "1" : "2") + "开始获取单图打印状态-临时ID：" + uniqueID;
        }
        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
        // mRequest is shared with httpUploadPrintStatues; whichever method runs last overwrites
        // it.
        mRequest = HttpConfig.noHttpRequest(HOSTIP + "/rest/single/printTool/GetEndFlag", Consts.POST);
        mRequest.add("Pic_ID", uniqueID);
        mRequest.setConnectTimeout(2000);
        CallServer.getRequestInstance().add(mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("AAA", "onSucceed: 获取打印状态:" + response.get());
                HttpLogUtils.printLog(response, true);
                // The raw reply is posted before parsing, so listeners see every response,
                // including ones that fail to parse.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_STATUES, response));
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getString("type").equals("success")) {
                        JSONObject result = jsonObject.getJSONObject("data");
                        String status = result.getString("status");
                        // While printing, another query runs 6 s later, with no cap on how many
                        // times.
                        if (!TextUtils.isEmpty(status) && status.equals("printing")) {
                            handler.sendEmptyMessageDelayed(300, 6000);
                        } else if (!TextUtils.isEmpty(status)) {
                            switch (status) {
                                case "printFinished":
                                    // Drops pending queries so no further status request runs
                                    // after the job finished.
                                    handler.removeMessages(300);
                                    handler.removeMessages(100);
                                    print_status = "1";
                                    logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "返回打印成功状态1-临时ID：" + uniqueID;
                                    if (print_type == 6) { //上传状态后延时2秒再通知
                                        httpUploadPrintStatues();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                                            }
                                        }, 2000);
                                    } else if (uniqueID.startsWith("double-index")) { //双图1，2单独提示
                                        if (uniqueID.startsWith("double-index" + "1")) {
                                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_L7_DOUBLE));
                                            httpUploadPrintStatues();
                                        } else {
                                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                                        }
                                    } else {
                                        httpUploadPrintStatues();
                                    }
                                    break;
                                case "printAborted":
                                    logMsgString = "返回打印中断状态2-临时ID：";
                                    print_status = "2";
                                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                                    httpUploadPrintStatues();
                                    break;
                                default:
                                    logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "返回打印异常状态3-临时ID：" + uniqueID;
                                    print_status = "3";
                                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                                    httpUploadPrintStatues();
                                    break;
                            }
                            // Logs the text set by whichever case ran.
                            EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                        }
                    } else if (jsonObject.getString("type").equals("fail")) {
                        logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "返回失败状态4-临时ID：";
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                        print_status = "4";
                        httpUploadPrintStatues();
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                    } else if (jsonObject.getString("type").equals("error")) {
                        logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "返回错误状态5-临时ID：";
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                        print_status = "5";
                        httpUploadPrintStatues();
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                    }
                } catch (Exception e) {
                    logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "返回错误异常状态5-临时ID：";
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                    print_status = "5";
                    httpUploadPrintStatues();
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_STATUES, response));
                // A null body is retried: with nullLoopCount 5, five retries run 6 s apart and the
                // sixth failed query reports status "3".
                if (response.get() == null) {
                    logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "接口失败轮询次数：" + nullLoopCount;
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                    if (nullLoopCount > 0) {
                        nullLoopCount--;
                        handler.sendEmptyMessageDelayed(300, 6000);
                    } else {
                        handler.removeMessages(300);
                        logMsgString = "图" + (!uniqueID.startsWith("double-index" + "2") ? "1" : "2") + "返回接口失败状态3-临时ID：";
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                        print_status = "3";
                        httpUploadPrintStatues();
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                    }
                } else {
                    logMsgString = "图" + (!uniqueID.startsWith("double-index" + "2") ? "1" : "2") + "返回接口失败状态3-临时ID：";
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
                    print_status = "3";
                    httpUploadPrintStatues();
                    EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_RESET));
                }
            }
        });
    }

    /**
     * 上传打印状态
     */
    public void httpUploadPrintStatues() {
        // UV测试模式下不上传状态
        if (Consts.IS_UV_TEST_MODE) {
            return;
        }
        if (tempFirstUniqueID == null || uniqueID == null) {
            return;
        }
        String uploadMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "开始上传状态：" + print_status + "--临时ID：";
        EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, uploadMsgString));
        // Goes to the backend at HttpConfig.HOST, not to the print host in HOSTIP.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/update_case_print_status", Consts.POST);
        if (tempFirstUniqueID != null) {
            mRequest.add("lensun_print_record_no", tempFirstUniqueID);
        } else if (uniqueID != null) {
            mRequest.add("lensun_print_record_no", uniqueID);
        }
        mRequest.add("print_status", print_status);
        if(getInstance().printMode3 == 1){
            mRequest.add("print_new_type", 2);
        }else if(getInstance().printMode3 == 2){
            mRequest.add("print_new_type", 1);
        }else{
            mRequest.add("print_new_type", 1);
        }
        mRequest.setConnectTimeout(2000);
        // Both callbacks only post a log line; a failed upload is not retried.
        CallServer.getRequestInstance().add(mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "上传接口成功返回：" + response.get();
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                logMsgString = "图" + (uniqueID.startsWith("double-index" + "2") ? "2" : "1") + "上传接口失败返回：" + response.get();
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_UV_PRINT_LOG, logMsgString));
            }
        });
    }

    public void clearCacheData() {
        // Empties the lists but keeps the list objects; uniqueID, print_status and the Handler's
        // pending messages stay untouched.
        base64OilParamString = null;
        if (picResultFileList != null) {
            picResultFileList.clear();
        }
        if (picResultMirrorFileList != null) {
            picResultMirrorFileList.clear();
        }
        if (base64ResuleList != null) {
            base64ResuleList.clear();
        }
        if (base64MirrorResuleList != null)
            base64MirrorResuleList.clear();
        if (printStringL7List != null) {
            printStringL7List.clear();
        }
        mL7DoubleRequest = null;
        if(printImageBannerBeanList != null){
            printImageBannerBeanList.clear();
        }
    }

    //每秒检查一次是否收到ID，最多60次
    public void toL7DoubleTimedown(Request<String> mL7DoubleRequest) {
        // Keeps the request for later use, restarts the 60-tick budget and sends the first tick
        // after 1 s.
        this.mL7DoubleRequest = mL7DoubleRequest;
        imageDoublePrintTimeDown = 60;
        handler.sendEmptyMessageDelayed(200, 1000);
    }

    public void cacelL7DoubleTimedown() {
        // Stops the ID wait; toL7DoubleTimedown overwrites the 30 with 60 on its next call.
        imageDoublePrintTimeDown = 30;
        handler.removeMessages(200);
    }

    // 1秒后获取打印状态
    public void toL7DoubleGetStatus() {
        // Skips the ID wait, and unlike sendEmptyMessageDelayed it does not reset nullLoopCount or
        // HOSTIP.
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    public List<File> resultFileList() {
        // Picks the mirrored file list when isCbMirror is set.
        return isCbMirror ? picResultMirrorFileList : picResultFileList;
    }

    public void resetPrintState() {
        // Clears only the status code; IDs and cached lists remain.
        print_status = null;
    }

    public void resetData (){
        // Clears only the banner list, unlike clearCacheData.
        printImageBannerBeanList.clear();
    }
}
