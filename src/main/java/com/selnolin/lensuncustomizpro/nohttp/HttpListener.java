package com.selnolin.lensuncustomizpro.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * <p>请求回调接口。</p>
 */
public interface HttpListener<T> {

    /**
     * 请求成功时回调。
     *
     * @param what     The flag of what, set it by {@link Request#setWhat(int)}.
     * @param response Server response.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 请求失败回调。
     *
     * @param what     The flag of what, set it by {@link Request#setWhat(int)}.
     * @param response Server response.
     */
    default void onFailed(int what, Response<T> response) {
        onFailed(what, response.url(), null, response.getException(), response.responseCode(), response.getNetworkMillis());
        onFailed2(what, response.url());
    }

    /**
     * 旧版形式的失败回调（lensunc 的页面重写这两种），由上面的 onFailed 转来。
     */
    default void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
    }

    default void onFailed2(int what, String msg) {
    }

}
