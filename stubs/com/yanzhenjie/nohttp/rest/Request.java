/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.tools.LinkedMultiValueMap;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * One HTTP request: url, method, headers, params (key -> values in the order added) and timeouts.
 * Numbers and booleans are kept as strings, as NoHttp does. It is sent by a {@link RequestQueue}.
 */
public abstract class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final LinkedMultiValueMap<String, String> mHeaders = new LinkedMultiValueMap<>();
    private final LinkedMultiValueMap<String, Object> mParams = new LinkedMultiValueMap<>();
    private int mConnectTimeout = 10 * 1000;
    private int mReadTimeout = 10 * 1000;
    private Object mCancelSign;
    private volatile boolean mCanceled;
    private volatile HttpURLConnection mConnection;

    public Request(String url, RequestMethod requestMethod) {
        this.mUrl = url;
        this.mMethod = requestMethod == null ? RequestMethod.GET : requestMethod;
        InitializationConfig config = NoHttp.getInitializeConfig();
        if (config != null) {
            mConnectTimeout = config.getConnectTimeout();
            mReadTimeout = config.getReadTimeout();
        }
    }

    /** Turns the response body into the result type. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public void addHeader(String key, String value) {
        mHeaders.add(key, value == null ? "" : value);
    }

    public MultiValueMap<String, String> getHeaders() {
        return mHeaders;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void add(String key, String value) {
        mParams.add(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, long value) {
        add(key, Long.toString(value));
    }

    public void add(String key, float value) {
        add(key, Float.toString(value));
    }

    public void add(String key, double value) {
        add(key, Double.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    /** A file part; the body becomes multipart/form-data. */
    public void add(String key, FileBinary binary) {
        if (binary != null) mParams.add(key, binary);
    }

    /** A file part; the body becomes multipart/form-data. */
    public void add(String key, File file) {
        if (file != null) mParams.add(key, new FileBinary(file));
    }

    /** The params added so far, key -> values in the order added. */
    public MultiValueMap<String, Object> getParamKeyValues() {
        return mParams;
    }

    /** True when a file was added, so the body is sent as multipart/form-data. */
    public boolean hasBinary() {
        for (Object value : mParams.values()) {
            if (value instanceof FileBinary) return true;
        }
        return false;
    }

    public void setCancelSign(Object sign) {
        this.mCancelSign = sign;
    }

    public Object getCancelSign() {
        return mCancelSign;
    }

    /** Stops the request: a running connection is closed and no result is delivered. */
    public void cancel() {
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setConnection(HttpURLConnection connection) {
        this.mConnection = connection;
        if (connection != null && mCanceled) connection.disconnect();
    }
}
