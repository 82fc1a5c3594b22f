package com.selnolin.lensuncustomizpro.nohttp;

import android.app.Activity;

import com.selnolin.lensuncustomizpro.R;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * <p>回调函数。</p>
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * Dialog.
     */
    private CustomProgress dialog;
    /**
     * 请求。
     */
    private Request<?> mRequest;
    /**
     * 结果回调。
     */
    private HttpListener<T> callback;
    /**
     * Activity.
     */
    private Activity context;

    /**
     * 是否显示加载框
     */
    private boolean isLoading;

    /**
     * @param context      用来实例化dialog。
     * @param isLoading    是否需要请求加载请求框
     * @param request      请求对象。
     * @param httpCallback 回调函数。
     * @param isToast      未使用
     */
    public HttpResponseListener(Activity context, Request<?> request,
                                HttpListener<T> httpCallback, boolean isToast, boolean isLoading) {
        this.mRequest = request;
        this.context = context;
        // A dialog is built only when the Activity is non-null and isLoading is true. Otherwise
        // onStart and onFinish do nothing.
        if (context != null) {
            if (isLoading) {
                dialog = new CustomProgress(context, R.style.Custom_Progress);
                dialog.setTitle("Loading...");
                dialog.setContentView(R.layout.progress_custom);
            }
        }
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求, 这里显示一个dialog。
     */
    @Override
    public void onStart(int what) {
        // The isFinishing check avoids showing on an Activity that is closing. The isShowing check
        // avoids a second show for the same request.
        if (dialog != null && !dialog.isShowing() && !context.isFinishing() && isLoading)
            dialog.show();

    }

    /**
     * 结束请求, 这里关闭dialog。
     */
    @Override
    public void onFinish(int what) {
        // The dialog is dismissed here even if the Activity is already finishing, but not once it
        // is destroyed: its window is gone then and dismiss would throw.
        if (dialog != null && dialog.isShowing() && !context.isDestroyed() && isLoading)
            dialog.dismiss();
    }

    /**
     * 成功回调。
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调。
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null)
            callback.onFailed(what, response);

    }

}
