/*
 * Builds a log entry for a NoHttp string response from the current time, the request URL, the
 * headers, the parameters and the body, and writes it at error level under one tag while
 * isPrintLog is true. Each section has its own try/catch, so if one section fails, its exception
 * message is written instead and the others are still logged. The method always returns null.
 */
package com.selnolin.lensunc.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HttpCLogUtils {
    private static final String TAG = "HttpLogUtils";

    private static boolean isPrintLog = true;

    private static boolean ISTEST = true;

    /**
     * 打印请求体
     */
    public static String printLog(Response<String> response) {
        if (isPrintLog) {
            StringBuffer warnings = new StringBuffer();
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                warnings.append("\n\n请求时间: ").append(formatter.format(date));
            } catch (Exception e) {
                warnings.append("\n请求时间exception: " + e.getMessage());
            }
            try {
                String url = response.request().url();
                if (url.contains(":")) {
                    String[] split = url.split(":");
                    url = split[1];
                }
                warnings.append("\n请求路径: ").append(ISTEST ? url : response.request().url());
            } catch (Exception e) {
                warnings.append("\n请求路径exception: " + e.getMessage());
            }
            try {
                // The headers are already a JSON string, so Gson encodes them again as one quoted
                // string with escaped inner quotes.
                warnings.append("\n请求头部: " + new Gson().toJson(response.getHeaders().toJSONString()));//请求头部
                warnings.append("\n请求参数: " + new Gson().toJson(response.request().getParamKeyValues()));//请求参数
            } catch (Exception e) {
                warnings.append("\n请求参数exception: " + e.getMessage());
            }
            try {
                warnings.append("\n返回结果: ").append(response.get());//返回结果
            } catch (Exception e) {
                warnings.append("\n返回结果exception: " + e.getMessage());
            }
            Log.e(TAG, warnings.toString());
        }
        return null;
    }
}
