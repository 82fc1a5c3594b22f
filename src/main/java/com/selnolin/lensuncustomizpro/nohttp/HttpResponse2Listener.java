/*
 * Adapts NoHttp's OnResponseListener to HttpListener by passing success and failure results to the
 * callback. onStart and onFinish do nothing, so no dialog or other UI is involved. With a null
 * callback, results are dropped.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * <p>回调包装类，将结果转发给HttpListener。</p>
 */
public class HttpResponse2Listener<T> implements OnResponseListener<T> {

    /**
     * 请求。
     */
    private Request<?> mRequest;
    /**
     * 结果回调。
     */
    private HttpListener<T> callback;

    /**
     * 构造方法。
     */

    public HttpResponse2Listener(Request<?> request, HttpListener<T> httpCallback) {
        this.mRequest = request;
        this.callback = httpCallback;
    }

    /**
     * 开始请求。
     */
    @Override
    public void onStart(int what) {

    }

    /**
     * 结束请求。
     */
    @Override
    public void onFinish(int what) {
    }

    /**
     * 成功回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调。
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        // HttpListener's default onFailed passes this on to its older-style failure overloads.
        if (callback != null)
            callback.onFailed(what, response);

    }

}
