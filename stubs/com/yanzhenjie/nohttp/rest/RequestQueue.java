/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Runs requests on background threads with java.net.HttpURLConnection and delivers
 * onStart / onSucceed or onFailed / onFinish on the main thread. A request cancelled before its
 * result arrives gets no onSucceed/onFailed (onFinish still follows an onStart); a stopped queue
 * delivers nothing more.
 */
public class RequestQueue {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mRequests = new ArrayList<>();
    private volatile boolean mStopped;

    /**
     * Threads start with the first add here, whereas NoHttp's queue does nothing until start() is
     * called, which NoHttp.newRequestQueue does before returning it.
     */
    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
            Thread thread = new Thread(r, "NoHttp-RequestQueue");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (mStopped || request == null) return;
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(() -> {
            try {
                if (request.isCanceled() || mStopped) return;
                mMainHandler.post(() -> {
                    if (listener != null && !mStopped) listener.onStart(what);
                });
                final Response<T> response = execute(request);
                mMainHandler.post(() -> {
                    if (listener == null || mStopped) return;
                    if (!request.isCanceled()) {
                        if (response.isSucceed()) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                    }
                    listener.onFinish(what);
                });
            } finally {
                synchronized (mRequests) {
                    mRequests.remove(request);
                }
            }
        });
    }

    /** Cancels every waiting or running request whose cancel sign equals sign. */
    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) {
                Object own = request.getCancelSign();
                if (own == sign || (own != null && own.equals(sign))) request.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) request.cancel();
        }
    }

    /** Cancels everything and stops the threads; requests added afterwards are not run. */
    public void stop() {
        mStopped = true;
        cancelAll();
        mExecutor.shutdownNow();
    }

    // ---------------------------------------------------------------- network

    static <T> Response<T> execute(Request<T> request) {
        long start = System.currentTimeMillis();
        Headers headers = null;
        HttpURLConnection connection = null;
        try {
            boolean withBody = request.getRequestMethod().allowRequestBody();
            String url = request.url();
            MultiValueMap<String, Object> params = request.getParamKeyValues();
            if (!withBody && !params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + formEncode(params);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            request.setConnection(connection);
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            // This stub never reads or writes a response cache and always goes to the network,
            // whereas NoHttp's queue consults its CacheStore according to each request's cache
            // mode.
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            MultiValueMap<String, String> requestHeaders = request.getHeaders();
            for (String key : requestHeaders.keySet()) {
                for (String value : requestHeaders.getValues(key)) connection.addRequestProperty(key, value);
            }
            if (withBody) {
                connection.setDoOutput(true);
                if (request.hasBinary()) writeMultipart(connection, params);
                else writeForm(connection, params);
            }
            int code = connection.getResponseCode();
            headers = new Headers(code, connection.getHeaderFields());
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                String encoding = headers.getHeader("Content-Encoding");
                if (encoding != null && encoding.toLowerCase().contains("gzip")) in = new GZIPInputStream(in);
                body = readAll(in);
            }
            T result = request.parseResponse(headers, body);
            return new Response<>(request, headers, result, null, System.currentTimeMillis() - start);
        } catch (Exception e) {
            Exception error = e;
            if (e instanceof SocketTimeoutException) {
                error = new SocketTimeoutException("Request time out: " + e.getMessage());
                error.initCause(e);
            }
            Logger.d(error, request.url() + " failed.");
            return new Response<>(request, headers, null, error, System.currentTimeMillis() - start);
        } finally {
            request.setConnection(null);
            if (connection != null) connection.disconnect();
        }
    }

    private static String formEncode(MultiValueMap<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                if (value instanceof FileBinary) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void writeForm(HttpURLConnection connection, MultiValueMap<String, Object> params) throws IOException {
        byte[] body = formEncode(params).getBytes(StandardCharsets.UTF_8);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    /** multipart/form-data: text parts and file parts in the order added; length known up front. */
    private static void writeMultipart(HttpURLConnection connection, MultiValueMap<String, Object> params) throws IOException {
        String boundary = "----NoHttpFormBoundary" + UUID.randomUUID().toString().replace("-", "");
        List<Object> pieces = new ArrayList<>();
        long length = 0;
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (value instanceof FileBinary) {
                    FileBinary binary = (FileBinary) value;
                    if (!binary.getFile().isFile()) throw new IOException("File does not exist: " + binary.getFile());
                    head.append("; filename=\"").append(binary.getFileName()).append("\"\r\n")
                            .append("Content-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                    byte[] h = head.toString().getBytes(StandardCharsets.UTF_8);
                    pieces.add(h);
                    pieces.add(binary);
                    length += h.length + binary.getLength();
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append(value);
                    byte[] h = head.toString().getBytes(StandardCharsets.UTF_8);
                    pieces.add(h);
                    length += h.length;
                }
                byte[] crlf = "\r\n".getBytes(StandardCharsets.UTF_8);
                pieces.add(crlf);
                length += crlf.length;
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        pieces.add(end);
        length += end.length;

        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(length);
        try (OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            for (Object piece : pieces) {
                if (piece instanceof byte[]) {
                    out.write((byte[]) piece);
                } else {
                    try (InputStream in = new FileInputStream(((FileBinary) piece).getFile())) {
                        int n;
                        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
