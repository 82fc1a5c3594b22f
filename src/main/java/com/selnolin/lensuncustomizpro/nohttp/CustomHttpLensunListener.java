package com.selnolin.lensuncustomizpro.nohttp;

import android.content.Context;

import com.google.gson.Gson;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>自定义HttpListener，成功或出错后都会回调onFinally</p>
 *
 * @param <T> 请求返回的数据范型
 */
public abstract class CustomHttpLensunListener<T> implements HttpListener<String> {

    private Context context;
    private boolean isGson;
    private Class<T> dataM;
    private JSONObject object;

    /**
     * 构造方法
     *
     * @param context 相关上下文
     * @param isGson    是否为gson解析
     * @param dataM   解析的javaBean
     */
    public CustomHttpLensunListener(Context context, boolean isGson, Class<T> dataM) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataM;
    }

    /**
     * 请求成功时回调，json解析，支持gson解析
     *
     * @param what     The flag of what, set it by {@link Request#setWhat(int)}.
     * @param response Server response.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // A body that is not a JSON object, or has no msgcode, throws here. The exception is
        // logged and the finally block reports the response as not successful.
        boolean handled = true;
        try {
            HttpLogUtils.printLog(response);
            object = new JSONObject(response.get());

            //msgcode为401、402时发送Event(3)，为0时不回调doWork
            if (object.getString("msgcode").equals("401")) {
                // Codes 401 and 402 both post Event(3) and never reach doWork.
                EventBus.getDefault().post(new Event(EventCode.EVENT_TOKEN_INVALID));
            } else if (object.getString("msgcode").equals("402")) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_TOKEN_INVALID));
            } else if (!"0".equals(object.getString("msgcode"))) {
                // With Gson, the whole response object, not only data, is mapped onto dataM.
                // Otherwise the raw JSONObject is cast to T, so T must be JSONObject in that case.
                if (isGson && dataM != null) {
                    Gson gson = new Gson();
                    // JSONObject.get throws when "data" is missing rather than returning null.
                    // That case ends in the catch without calling doWork.
                    if (object.get("data") != null) {
                        doWork(gson.fromJson(object.toString(), dataM), object.getString("msgcode"));
                    }
                } else {
                    doWork((T) object, object.getString("msgcode"));
                }
            }

        } catch (Exception e) {
            handled = false;
            e.printStackTrace();
        } finally {
            try {
                // onFinally runs for every parsed response, including 401, 402 and 0. An
                // unparseable body shows the server error toast instead.
                if (null != object) {
                    onFinally(object, object.getString("msgcode"), handled);
                } else {
                    ToastUtil.showToast(context, App.getInstance().getTopResources().getString(R.string.server_error));
                }
            } catch (JSONException e) {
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
        // A transport failure reports an empty object, msgcode "-1" and izSuccess false, so
        // onFinally can tell it apart from a server reply.
        onFinally(new JSONObject(), "-1", false);
        HttpListener.super.onFailed(what, response);
    }

    /**
     * 最终都需要回调finally，有时可能在里面dismissProgress,清理等
     *
     * @param object 数组对象
     * @param izSuccess 是否成功的标志
     * @param msgcode 服务器返回结果代码
     *
     */
    public void onFinally(JSONObject object, String msgcode, boolean izSuccess) {
    }

    /**
     * 请求成功回调中回调
     *
     * @param t 范型
     */
    public abstract void doWork(T t, String msg);

}
