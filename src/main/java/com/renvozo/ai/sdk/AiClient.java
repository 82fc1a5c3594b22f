/*
 * Runs one remote task to completion on the calling thread. The params DTO becomes a Gson JSON
 * tree named by the Jackson JsonProperty values, its local init images are rewritten as data URIs,
 * and call sends each signed request and returns the data object of a successful answer.
 * pushMtlabTask loops on isFinished and taskId, sleeping between status requests until a deadline
 * taken from sync_timeout. close may run on another thread: it sets the volatile closed flag and
 * disconnects the connection that call publishes in activeConnection.
 */
package com.renvozo.ai.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.ai.sdk.model.MtlabParamsDTO;
import com.renvozo.ai.sdk.model.SdkResponseDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Client of the renvozo AI task service ("sdk" API).
 * <p>
 * pushMtlabTask posts the task to {base}/sync/push and, when the answer is not final yet, polls
 * {base}/status?task_id= until the task ends or sync_timeout runs out. Every request is signed
 * with {@link Signer} (SDK-HMAC-SHA256). Local images (file path, file:// or content://) are sent
 * inline as a base64 data URI in init_images[].url; http(s) URLs are sent as they are.
 * <p>
 * The calls block: run them off the main thread.
 */
public class AiClient {

    /**
     * Used unless the renvozo.ai.base system property is set; either way a trailing slash is
     * removed in the constructor.
     */
    public static final String DEFAULT_BASE_URL = "https://openapi.renvozo.com/api/v1/sdk";
    /** JVM system property that replaces the base URL (e.g. a local test service). */
    public static final String BASE_URL_PROPERTY = "renvozo.ai.base";

    /** Status values passed to {@link OnStatuesListener}. */
    public static final int STATUS_PREPARING = 0;
    public static final int STATUS_SUBMITTING = 1;
    public static final int STATUS_PROCESSING = 2;
    public static final int STATUS_FINISHED = 3;

    /**
     * Seconds; used when the request has no sync_timeout or a value of 0 or less.
     */
    private static final int DEFAULT_SYNC_TIMEOUT = 60;
    private static final long POLL_INTERVAL_MS = 2000;
    private static final int CONNECT_TIMEOUT_MS = 15000;

    public interface OnStatuesListener {
        void statuesChange(int statues);
    }

    private final String apiKey;
    private final String apiSecret;
    private final Context context;
    private final String baseUrl;
    private final Gson gson;
    private OnStatuesListener onStatuesListener;
    /**
     * Both are volatile because close may run on another thread while a request is in progress.
     */
    private volatile boolean closed;
    private volatile HttpURLConnection activeConnection;
    /**
     * -1 matches no status, so the first notifyStatus of a call always reaches the listener, and
     * notifyStatus passes on a status only when it differs from the last one, so repeated polls
     * report PROCESSING once.
     */
    private int lastStatus = -1;

    public AiClient(String apiKey, String apiSecret, Context context) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        // The application context is kept when available, so the client does not hold on to an
        // Activity.
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        this.baseUrl = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        this.gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field f) {
                // DTO fields carry their JSON name in @JsonProperty (e.g. SyncTimeout -> sync_timeout)
                JsonProperty p = f.getAnnotation(JsonProperty.class);
                return (p != null && !p.value().isEmpty()) ? p.value() : f.getName();
            }
        }).create();
    }

    public void setOnStatuesListener(OnStatuesListener onStatuesListener) {
        this.onStatuesListener = onStatuesListener;
    }

    /**
     * Submits the task and waits for its result.
     *
     * @throws AIException on a refused request, a network error, an error answer or a timeout
     */
    public SdkResponseDTO.Result pushMtlabTask(MtlabParamsDTO params) {
        if (params == null) {
            throw new AIException(AIException.code_params_err, "params is null");
        }
        checkOpen();
        // Reset per call, so PREPARING is reported again even if the previous call failed right
        // after reporting it.
        lastStatus = -1;
        notifyStatus(STATUS_PREPARING);
        JsonObject request = gson.toJsonTree(params).getAsJsonObject();
        // Runs before the body is built and signed, so the signature covers the data URIs, and a
        // bad image aborts before anything is sent.
        inlineLocalImages(request);
        // Read from the serialized tree, so the DTO field must map to the JSON name sync_timeout.
        // E.g. 30 gives a deadline 30000 ms from now and a read timeout of 45 s per request.
        int syncTimeout = request.has("sync_timeout") ? request.get("sync_timeout").getAsInt() : 0;
        if (syncTimeout <= 0) syncTimeout = DEFAULT_SYNC_TIMEOUT;
        long deadline = System.currentTimeMillis() + syncTimeout * 1000L;

        notifyStatus(STATUS_SUBMITTING);
        JsonObject data = call("POST", baseUrl + "/sync/push", gson.toJson(request), syncTimeout);
        while (!isFinished(data)) {
            notifyStatus(STATUS_PROCESSING);
            // Read from each answer in turn; a missing or JSON-null id ends the task with an
            // error.
            String taskId = taskId(data);
            if (TextUtils.isEmpty(taskId)) {
                throw new AIException(AIException.code_cloud_get_status_err, "No task id in the answer");
            }
            // Checked before sleeping: the loop gives up once fewer than 2 s remain, e.g. with 60
            // s it throws at about 58 s instead of sleeping past the deadline. Time spent inside a
            // status request is bounded only by the read timeout.
            if (System.currentTimeMillis() + POLL_INTERVAL_MS > deadline) {
                throw new AIException(AIException.code_cloud_process_timeout, "AI task timed out");
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared, so code
                // up the stack can still see it.
                Thread.currentThread().interrupt();
                throw new AIException(AIException.code_cloud_process_err, "Interrupted", e);
            }
            // Catches a close that happened during the sleep before another request is made.
            checkOpen();
            String statusUrl;
            try {
                // URLEncoder.encode with a charset name declares UnsupportedEncodingException, an
                // IOException, so it must be caught.
                statusUrl = baseUrl + "/status?task_id=" + URLEncoder.encode(taskId, "UTF-8");
            } catch (IOException e) {
                throw new AIException(AIException.code_params_err, e.getMessage(), e);
            }
            data = call("GET", statusUrl, null, syncTimeout);
        }
        notifyStatus(STATUS_FINISHED);
        // isFinished may accept an answer by progress alone, so a missing or non-object result is
        // still possible here.
        JsonElement result = data.get("result");
        if (result == null || !result.isJsonObject()) {
            throw new AIException(AIException.code_cloud_process_err, "No result in the answer");
        }
        return gson.fromJson(result, SdkResponseDTO.Result.class);
    }

    /** Stops a running request; the client cannot be used afterwards. */
    public void close() {
        // The flag is set before disconnecting, so the IOException this causes in call is reported
        // as closed rather than as a network error.
        closed = true;
        // Read once into a local, since call's finally block may set the field to null at any
        // moment.
        HttpURLConnection connection = activeConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new AIException(AIException.code_params_err, "AiClient is closed");
        }
    }

    private void notifyStatus(int status) {
        if (status != lastStatus) {
            lastStatus = status;
            if (onStatuesListener != null) onStatuesListener.statuesChange(status);
        }
    }

    /** The task is over when progress reached 1 or the result already holds images. */
    private static boolean isFinished(JsonObject data) {
        // E.g. progress 1.0 ends the task even with no result; 0.5 falls through to the result
        // checks.
        if (data.has("progress") && !data.get("progress").isJsonNull() && data.get("progress").getAsFloat() >= 1f) {
            return true;
        }
        JsonElement result = data.get("result");
        if (result == null || !result.isJsonObject()) return false;
        JsonObject r = result.getAsJsonObject();
        // Either a non-empty urls array or a non-empty data.media_info_list array also ends it.
        if (r.has("urls") && r.get("urls").isJsonArray() && r.getAsJsonArray("urls").size() > 0) {
            return true;
        }
        if (r.has("data") && r.get("data").isJsonObject()) {
            JsonElement media = r.getAsJsonObject("data").get("media_info_list");
            return media != null && media.isJsonArray() && media.getAsJsonArray().size() > 0;
        }
        return false;
    }

    private static String taskId(JsonObject data) {
        JsonElement result = data.get("result");
        if (result == null || !result.isJsonObject()) return null;
        JsonElement id = result.getAsJsonObject().get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    /**
     * One signed request. Returns the "data" object of a {"code":0,...} answer.
     */
    private JsonObject call(String method, String url, String body, int syncTimeout) {
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // The port is kept only when the URL names one: host h with port 8443 gives "h:8443";
            // with no port given, just "h".
            headers.put(Signer.HeaderHost, u.getPort() == -1 ? u.getHost() : u.getHost() + ":" + u.getPort());
            // Signing happens before the connection opens, and every entry of the returned map,
            // not the local headers map, is sent as a request header.
            Map<String, String> signed = new Signer(apiKey, apiSecret).sign(url, method, headers, body);

            connection = (HttpURLConnection) u.openConnection();
            activeConnection = connection;
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // 15 s more than sync_timeout, e.g. 60 gives 75000 ms.
            connection.setReadTimeout((syncTimeout + 15) * 1000);
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream os = connection.getOutputStream();
                os.write(bytes);
                os.close();
            }
            int responseCode = connection.getResponseCode();
            // Codes of 400 and up read the error stream, which may be null, giving empty text.
            InputStream is = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = is == null ? "" : new String(readAll(is), StandardCharsets.UTF_8);

            JsonObject root = null;
            try {
                // Text that is not JSON, or not a JSON object, leaves root null.
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) root = parsed.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: reported below with the HTTP code
            }
            String message = root != null && root.has("message") && !root.get("message").isJsonNull()
                    ? root.get("message").getAsString() : null;
            if (responseCode == 401 || responseCode == 403) {
                throw new AIException(AIException.code_cloud_process_unauthorized,
                        message != null ? message : "Unauthorized (" + responseCode + ")");
            }
            // Covers every other HTTP error and any success whose body is not a JSON object.
            if (responseCode >= 400 || root == null) {
                throw new AIException(AIException.code_cloud_process_err,
                        message != null ? message : "HTTP " + responseCode);
            }
            // A missing or null code counts as -1, so such an answer is an error.
            int code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsInt() : -1;
            if (code != 0) {
                throw new AIException(AIException.code_cloud_process_err,
                        message != null ? message : "Error code " + code);
            }
            JsonElement data = root.get("data");
            if (data == null || !data.isJsonObject()) {
                throw new AIException(AIException.code_cloud_process_err, "No data in the answer");
            }
            return data.getAsJsonObject();
        } catch (AIException e) {
            throw e;
        } catch (IOException e) {
            // After close, disconnect makes the pending I/O fail; that case is reported as closed.
            throw new AIException(closed ? AIException.code_params_err : AIException.code_cloud_process_net_err,
                    closed ? "AiClient is closed" : e.getMessage(), e);
        } catch (Exception e) {
            // Anything else, such as an exception from signing or a non-numeric code or message,
            // is reported as code_sig_err.
            throw new AIException(AIException.code_sig_err, e.getMessage(), e);
        } finally {
            activeConnection = null;
            if (connection != null) connection.disconnect();
        }
    }

    /** Replaces each local init image by a base64 data URI of its bytes. */
    private void inlineLocalImages(JsonObject request) {
        JsonElement images = request.get("init_images");
        // No init_images, or a value that is not an array, leaves the request unchanged.
        if (images == null || !images.isJsonArray()) return;
        JsonArray array = images.getAsJsonArray();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) continue;
            JsonObject image = element.getAsJsonObject();
            JsonElement urlElement = image.get("url");
            if (urlElement == null || urlElement.isJsonNull()) continue;
            String url = urlElement.getAsString();
            String lower = url.toLowerCase(Locale.ROOT);
            // http(s) URLs and existing data URIs are sent as they are; anything else is read as a
            // local source.
            if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("data:")) continue;
            try {
                byte[] bytes = readLocal(url);
                // Replaces url in place inside the request tree; NO_WRAP keeps the base64 free of
                // line breaks.
                image.addProperty("url", "data:" + mimeType(url) + ";base64," + Base64.encodeToString(bytes, Base64.NO_WRAP));
            } catch (IOException e) {
                // One unreadable image fails the whole task before anything is submitted.
                throw new AIException(AIException.code_upload_err, "Cannot read image " + url + ": " + e.getMessage(), e);
            }
        }
    }

    private byte[] readLocal(String url) throws IOException {
        InputStream is;
        if (url.startsWith("content://")) {
            if (context == null) throw new IOException("No context to open " + url);
            is = context.getContentResolver().openInputStream(Uri.parse(url));
            if (is == null) throw new IOException("Cannot open " + url);
        } else {
            String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
            is = new FileInputStream(new File(path));
        }
        return readAll(is);
    }

    private String mimeType(String url) {
        String type = null;
        if (url.startsWith("content://") && context != null) {
            type = context.getContentResolver().getType(Uri.parse(url));
        }
        if (type == null) {
            // Falls back to the extension after the last dot, lowercased: "a.PNG" gives "png". An
            // extension MimeTypeMap does not know gives image/png or image/webp for those two,
            // else image/jpeg, as does a name without a dot.
            int dot = url.lastIndexOf('.');
            String ext = dot >= 0 ? url.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type == null) {
                type = "png".equals(ext) ? "image/png" : "webp".equals(ext) ? "image/webp" : "image/jpeg";
            }
        }
        return type;
    }

    /**
     * Reads the whole stream into memory and closes it even when reading fails.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            is.close();
        }
    }
}
