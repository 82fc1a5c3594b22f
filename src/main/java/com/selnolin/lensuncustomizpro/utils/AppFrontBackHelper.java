/*
 * Reports whole-app foreground and background transitions by counting activities between
 * onActivityStarted and onActivityStopped through Application lifecycle callbacks. onFront fires
 * when the count rises from 0 to 1 and onBack when it falls from 1 to 0. register() has to run
 * before any activity starts; otherwise a stop without a counted start pushes the count below
 * zero.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台切换监听：按已启动（onStart 未 onStop）的 Activity 数判断
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    private Application application;
    /**
     * Switching from one activity to another fires neither callback, because the new activity
     * starts before the old one stops, taking the count 1, 2, then 1.
     */
    private int activityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        this.application = application;
        this.mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Does not reset the count or the listener.
     */
    public void unRegister() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            // 0 -> 1 回到前台
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            // 1 -> 0 进入后台
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
