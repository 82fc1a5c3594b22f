/*
 * Base for fragments that inflate getLayoutId(), then run initView and initData once the view
 * exists. It tries to register with the default EventBus in onCreate, and undoes that in
 * onDestroy, where it also cancels any pending mRequest. While Consts.ISBACKPROCESS is set, the
 * navigation helpers pass intents to a notification. The progress helpers defer to a BaseBActivity
 * host when there is one, and otherwise manage their own dialog.
 */
package com.selnolin.lensuncustomizpro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.nohttp.CustomProgress;
import com.selnolin.lensuncustomizpro.utils.NotificationUtils;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Fragment 基类：按 getLayoutId() 加载布局，依次调用 initView、initData；
 * 有 @Subscribe 方法的子类自动注册 EventBus（onDestroy 注销）；提供页面跳转和加载圈等公共方法。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, taken in onCreate and taken again in onCreateView if it was still null.
     */
    public Activity mContext;
    /**
     * Subclasses assign their current request here so onDestroy can cancel it; only the last one
     * assigned is cancelled.
     */
    public Request<String> mRequest;   //http  访问
    public CustomProgress dialog;      //自定义加载圈
    /**
     * Records whether register succeeded, so onDestroy unregisters only a registered subscriber.
     */
    private boolean eventBusRegistered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        try {
            // EventBus throws when the class and its supers have no @Subscribe methods; that case
            // is caught and the fragment stays unregistered.
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        } catch (EventBusException e) {
            // 子类没有 @Subscribe 方法
            eventBusRegistered = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so data loading can rely on views that are already bound.
        initView(view, savedInstanceState);
        initData();
    }

    /**
     * 布局 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onClick(View v) {
    }

    /**
     * 页面跳转 不带参数（后台进程时交给通知打开）
     */
    public void startActivity(Class<?> mCls) {
        Intent intent = new Intent(mContext, mCls);
        // While the app is flagged as a background process, the intent goes to NotificationUtils
        // instead of being started directly.
        if (Consts.ISBACKPROCESS) {
            NotificationUtils.openActivityNotification(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 页面跳转 带参数
     */
    public void startBundleActivity(Class<?> mCls, Bundle bundle) {
        Intent intent = new Intent(mContext, mCls);
        intent.putExtras(bundle);
        if (Consts.ISBACKPROCESS) {
            NotificationUtils.openActivityNotification(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * 显示加载圈
     */
    public void showCustomProgress() {
        if (mContext instanceof BaseBActivity) {
            ((BaseBActivity) mContext).showCustomProgress();
            return;
        }
        // With no BaseBActivity host, a null or finishing activity means no dialog is shown.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new CustomProgress(mContext, R.style.Custom_Progress);
        }
        dialog.setTitles(getResources().getString(R.string.b_loading));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭加载圈
     */
    public void hideCustomProgress() {
        if (mContext instanceof BaseBActivity) {
            ((BaseBActivity) mContext).hideCustomProgress();
            return;
        }
        if (dialog != null && mContext != null && !mContext.isFinishing()) {
            dialog.dismiss();
            // Clearing the field makes the next showCustomProgress build a fresh dialog.
            dialog = null;
        }
    }

    /**
     * 打开 WiFi 设置（串口机器在应用内配网，其余打开系统设置）
     */
    public void toWifiSettingActivity() {
        if (mContext instanceof BaseBActivity) {
            ((BaseBActivity) mContext).toWifiSettingActivity(0);
            return;
        }
        // If the Wi-Fi settings screen can't be started, the general settings screen is opened
        // instead.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequest != null) {
            mRequest.cancel();
        }
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }
}
