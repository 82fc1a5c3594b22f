/*
 * Holds one shared NoHttp request queue behind a lazily created singleton, plus a separate lazily
 * created download queue. The overloads that take a Context cast it to Activity and wrap the
 * callback in HttpResponseListener, which can show a loading dialog. The overload without a
 * context wraps the callback in HttpResponse2Listener, which only forwards results. The cancel and
 * stop calls act on the whole shared queue.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * <p>网络请求中心队列。</p>
 */
public class CallServer {

    /**
     * Created once in the private constructor; every add, cancel and stop call goes through this
     * one queue.
     */
    private RequestQueue requestQueue;
    private static CallServer callServer;
    private static DownloadQueue downloadQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so that two threads calling this at first use cannot build two queues.
     */
    public static synchronized CallServer getRequestInstance() {
        if (callServer == null)
            callServer = new CallServer();
        return callServer;
    }

    /**
     * 获取一个下载请求队列。
     */
    public static DownloadQueue getDownloadInstance() {
        // Built on the first call and reused after that.
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue();
        return downloadQueue;
    }

    /**
     * 添加一个请求到请求队列。
     *
     * @param context   界面activity
     * @param request   请求对象。
     * @param callback  结果回调对象。
     * @param isLoading 是否显示加载框，false不显示，true显示
     * @param <T>       想请求到的数据类型，是string、json、bitmap等。
     */
    public <T> void add(Context context, Request<T> request, HttpListener<T> callback, boolean isLoading) {
        // The what value is fixed at 0 and canCancel is passed as true, so requests added this way
        // cannot be told apart by what in callbacks. The context must be an Activity, or the cast
        // throws ClassCastException.
        requestQueue.add(0, request, new HttpResponseListener<>((Activity) context, request, callback, true, isLoading));
    }

    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListener<>((Activity) context, request, callback, canCancel, isLoading));
    }

    /**
     * No Activity and no dialog; success and failure go straight to the callback.
     */
    public <T> void add(Request<T> request, HttpListener<T> callback) {
        requestQueue.add(0, request, new HttpResponse2Listener<>(request, callback));
    }

    /**
     * 取消这个sign标记的所有请求。
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    /**
     * 取消队列中所有请求。
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * 停止所有请求。
     */
    public void stopAll() {
        requestQueue.stop();
    }


}
