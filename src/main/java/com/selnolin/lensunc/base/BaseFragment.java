/*
 * Base for fragments that inflate a layout and then call initView, initListener and initData in
 * that order once the view exists, registering with EventBus after them and unregistering when the
 * view is destroyed. It also keeps one progress dialog shared by both showCustomProgress
 * overloads, and one pending request that onDestroy and a cancelled dialog both cancel.
 */
package com.selnolin.lensunc.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensuncustomizpro.nohttp.CustomProgress;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 基类Fragment，与 BaseActivity 相同的初始化顺序：getLayoutId -> initView -> initListener -> initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach when the context is an Activity, else from getActivity in onCreate.
     */
    public Activity mContext;
    public Request<String> mRequest;
    public CustomProgress dialog;
    public InputMethodManager imm;
    /**
     * Set false when the user cancels the dialog, after which showCustomProgress() shows nothing
     * until hideCustomProgress sets it back to true.
     */
    private boolean isLoading = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
        LogUtil.d(getClass().getSimpleName() + "--生命周期onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initListener();
        initData();
        // 控件初始化之后再注册，粘性事件到达时界面已就绪；只有声明了 @Subscribe 方法的子类才能注册
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // 没有订阅方法
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated, so a recreated view registers again and no
        // events arrive while there is no view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog and cancels the pending request, if any.
        hideCustomProgress();
        if (mRequest != null)
            mRequest.cancel();
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化基本控件
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 初始化事件函数
     */
    public abstract void initListener();

    /**
     * 数据获取与数据初始化
     */
    public abstract void initData();

    /**
     * 宿主 Activity 转发的返回键
     */
    public abstract void onBackPressed();

    /**
     * Empty by default; subclasses override it to handle views they register with this listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 居中Toast
     */
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) return;
        UIUtils.showCenterToast(msg);
    }

    /**
     * 不带参数的页面之间跳转
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getActivity(), clz));
    }

    /**
     * 携带参数的页面之间跳转
     */
    public void startBundleActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 带回调的页面之间跳转
     */
    public void startBundleActivity(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void showCustomProgress() {
        // No dialog is created or shown without a host Activity or while it is finishing.
        if (mContext == null || mContext.isFinishing())
            return;
        if (isLoading) {
            // Built once and reused; the title is set only here, so a dialog first made by the
            // other overload keeps no title.
            if (dialog == null) {
                dialog = new CustomProgress(mContext, R.style.Custom_Progress);
                dialog.setTitle(getResources().getString(R.string.loading));
                dialog.setContentView(R.layout.progress_custom);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
            // Set on every call. The dialog is cancelable by the back key but not by touching
            // outside; cancelling cancels mRequest and blocks further showCustomProgress() calls.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    isLoading = false;
                    if (mRequest != null)
                        mRequest.cancel();
                    dialog.cancel();
                }
            });
        }
    }

    public void showCustomProgress(String tips) {
        if (mContext == null || mContext.isFinishing())
            return;
        // If the dialog was already built by the other overload it stays cancelable, since
        // setCancelable(false) runs only on creation here.
        if (dialog == null) {
            dialog = new CustomProgress(mContext, R.style.Custom_Progress);
            dialog.setContentView(R.layout.progress_custom);
            dialog.setCancelable(false);
        }
        // The message TextView is looked up in progress_custom; if it is absent the tip is not
        // shown but the dialog still is.
        TextView message = dialog.findViewById(R.id.message);
        if (message != null)
            message.setText(tips);
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * 加载框能否被返回键取消
     */
    public void setCustomProgressCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 隐藏加载进度.
     */
    public void hideCustomProgress() {
        // Resets isLoading even when no dialog is showing, which re-enables showCustomProgress().
        isLoading = true;
        if (dialog != null && dialog.isShowing()) {
            if (mContext != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 隐藏输入法.
     */
    public void hideSoftKeyBoard() {
        if (getActivity() == null) return;
        View v = getActivity().getCurrentFocus();
        // The manager is fetched once and cached in imm.
        if (imm == null)
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            // Nothing happens when no view has focus; HIDE_NOT_ALWAYS leaves a keyboard that was
            // shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
