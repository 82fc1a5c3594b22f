package com.selnolin.lensuncustomizpro.nohttp;

import com.google.gson.Gson;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>自定义HttpListener</p>
 * <ul>
 * <li>doError函数，与服务器约定执行错误。</li>
 * </ul>
 *
 * @param <T> 请求返回的数据解析
 */
public abstract class CustomHttpPrintListener<T> implements HttpListener<String> {

    private boolean isGson;
    private Class<T> dataM;
    private JSONObject object;
    private boolean isErrorToast = true;

    /**
     * 构造方法。
     * @param isGson 是否为gson解析
     * @param dataM   解析的javaBean
     */
    public CustomHttpPrintListener(boolean isGson, Class<T> dataM) {
        this.isGson = isGson;
        this.dataM = dataM;
    }

    /**
     * 构造方法。
     * @param isGson 是否为gson解析
     * @param dataM   解析的javaBean
     * @param isErrorToast   错误时是否提示框
     */
    public CustomHttpPrintListener(boolean isGson, Class<T> dataM, boolean isErrorToast) {
        this.isGson = isGson;
        this.dataM = dataM;
        this.isErrorToast = isErrorToast;
    }

    /**
     * 请求成功时回调，json解析，支持gson解析
     *
     * @param what     The flag of what, set it by {@link Request#setWhat(int)}.
     * @param response Server response.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            HttpLogUtils.printLog(response);
            object = new JSONObject(response.get());
            // This API reports status in result_code, where 0 means success. A missing key throws
            // before any callback runs.
            int result = object.getInt("result_code");
            // When isGson is false, the response is parsed and logged but no callback runs.
            if (isGson) {
                Gson gson = new Gson();
                if (result == 0){
                    doWork(gson.fromJson(object.toString(), dataM));
                } else {
                    // The code is passed to doError as a string, read again from the same key.
                    doError(object.getString("result_code"), object.getString("result_message"));
                    if (isErrorToast)
                        ToastUtil.showToast(App.getInstance(), object.getString("result_message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exact JSONException shows the parse error toast. Other exceptions, including
            // Gson parse errors, are only printed.
            if (isGson && e.getClass().equals(JSONException.class)) {
                ToastUtil.showToast(App.getInstance(), "数据解析错误");
            }
        }
    }

    /**
     * 请求失败时回调
     *
     * @param what     The flag of what, set it by {@link Request#setWhat(int)}.
     * @param response Server response.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        // Every failure shows the same fail text with "500" appended. doError is not called.
        if (isErrorToast)
            ToastUtil.showToast(App.getInstance(), App.getInstance().getTopResources().getString(R.string.fail) + "500");
    }

    /**
     * 请求错误回调
     *
     * @param code 错误代码
     * @param msg 错误消息
     */
    public abstract void doError(String code, String msg);

    /**
     * 请求成功回调中回调
     *
     * @param t 范型
     */
    public abstract void doWork(T t);
}
