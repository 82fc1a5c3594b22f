/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.tools.LinkedMultiValueMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Response headers (name -> values) as the server sent them. */
public class Headers extends LinkedMultiValueMap<String, String> {

    private int mResponseCode;

    public Headers() {
    }

    public Headers(int responseCode, Map<String, List<String>> fields) {
        this.mResponseCode = responseCode;
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() == null) continue; // the status line
                for (String v : e.getValue()) add(e.getKey(), v);
            }
        }
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    /** First value of the header, the name compared without case. */
    public String getHeader(String name) {
        for (String key : keySet()) {
            if (key.equalsIgnoreCase(name)) return getFirstValue(key);
        }
        return null;
    }

    public String getContentType() {
        return getHeader("Content-Type");
    }

    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> e : entrySet()) {
                object.put(e.getKey(), new JSONArray(e.getValue()));
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
