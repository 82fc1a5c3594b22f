/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

/**
 * The outcome of one request. It succeeded when no exception happened (any HTTP status code);
 * the status is {@link #responseCode()}.
 */
public class Response<T> {

    private final Request<T> mRequest;
    private final Headers mHeaders;
    private final T mResult;
    private final Exception mException;
    private final long mNetworkMillis;

    Response(Request<T> request, Headers headers, T result, Exception exception, long networkMillis) {
        this.mRequest = request;
        this.mHeaders = headers == null ? new Headers() : headers;
        this.mResult = result;
        this.mException = exception;
        this.mNetworkMillis = networkMillis;
    }

    public Request<T> request() {
        return mRequest;
    }

    public String url() {
        return mRequest.url();
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public int responseCode() {
        return mHeaders.getResponseCode();
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public long getNetworkMillis() {
        return mNetworkMillis;
    }

    @Override
    public String toString() {
        return "Response{url=" + url() + ", code=" + responseCode() + ", result=" + mResult
                + (mException == null ? "" : ", exception=" + mException) + "}";
    }
}
