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
    void onFailed(int what, Response<T> response);

}
