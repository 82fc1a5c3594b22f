package com.selnolin.lensuncustomizpro.nohttp;

import com.google.gson.Gson;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <p>自定义HttpListener</p>
 * <ul>
 * <li>doError函数，与服务器约定执行错误。</li>
 * </ul>
 *
 * @param <T> 请求返回的数据解析
 */
public abstract class CustomHttpListener<T> implements HttpListener<String> {

    private boolean isToast = true;
    private boolean isToastNetwork = true;
    private boolean isGson;
    private Class<T> dataM;
    private JSONObject object;

    /**
     * 构造方法。
     * @param isGson 是否为gson解析
     * @param dataM   解析的javaBean
     */
    public CustomHttpListener(boolean isGson, Class<T> dataM) {
        this.isGson = isGson;
        this.dataM = dataM;
    }

    /**
     * 构造方法
     *
     * @param isGson    是否为gson解析
     * @param dataM   解析的javaBean
     */
    public CustomHttpListener(boolean isGson, Class<T> dataM, boolean isToast) {
        this.isGson = isGson;
        this.dataM = dataM;
        this.isToast = isToast;
    }

    /**
     * 构造方法
     *
     * @param isGson    是否为gson解析
     * @param dataM   解析的javaBean
     */
    public CustomHttpListener(boolean isGson, Class<T> dataM, boolean isToast,boolean isToastNetwork) {
        this.isGson = isGson;
        this.dataM = dataM;
        this.isToast = isToast;
        this.isToastNetwork = isToastNetwork;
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
            // Passing true makes it log even when HTTP logging is switched off in Consts.
            HttpLogUtils.printLog(response, true);
            object = new JSONObject(response.get());
            // Without Gson or a dataM class, nothing is delivered: neither doWork nor doError is
            // called.
            if (isGson && dataM != null) {
                Gson gson = new Gson();
                // msgcode is read as an int, so a numeric string such as "1" still matches. A
                // non-numeric code throws and is only printed.
                if (object.getInt("msgcode") == 1) {
                    // The full response object is mapped onto dataM. The text in msg, not the
                    // msgcode, is passed to doWork.
                    doWork(gson.fromJson(object.toString(), dataM), object.getString("msg"));
                } else if (object.getInt("msgcode") == 401) {
                    EventBus.getDefault().post(new Event(EventCode.EVENT_TOKEN_INVALID));
                } else if (object.getInt("msgcode") == 402) {
                    EventBus.getDefault().post(new Event(EventCode.EVENT_TOKEN_INVALID));
                } else {
                    // Any code other than 1, 401 and 402 goes to doError together with the
                    // server's msg.
                    doError(object.getInt("msgcode"), object.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        HttpListener.super.onFailed(what, response);
    }

    /**
     * 服务器返回错误码时回调
     *
     * @param msgCode 错误代码
     * @param msg 错误消息
     */
    public abstract void doError(int msgCode, String msg);

    /**
     * 请求成功回调中回调
     *
     * @param t 范型
     */
    public abstract void doWork(T t, String msg);

}
