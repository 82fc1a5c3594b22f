/*
 * Turns connectivity broadcasts into one of four integer states and passes them to a single
 * optional listener. onReceive ignores any other action, asks the static getNetState for the state
 * of the current active network, and forwards the result. getNetState can also be called directly,
 * without registering the receiver.
 */
package com.selnolin.lensuncustomizpro.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播（ConnectivityManager.CONNECTIVITY_ACTION）：回调 0 未连接，1 WiFi，2 移动网络，3 其他网络
 */
public class NetStatusReceiver extends BroadcastReceiver {

    public static final int NETSTATUS_INAVAILABLE = 0;
    public static final int NETSTATUS_WIFI = 1;
    public static final int NETSTATUS_MOBILE = 2;
    public static final int NETSTATUS_OTHER = 3;

    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    private INetStatusListener mINetStatusListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = getNetState(context);
        if (mINetStatusListener != null) {
            mINetStatusListener.getNetState(state);
        }
    }

    public static int getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is reported as no connection rather than failing.
        if (cm == null) {
            return NETSTATUS_INAVAILABLE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that exists but is not yet connected also counts as unavailable.
        if (info == null || !info.isConnected()) {
            return NETSTATUS_INAVAILABLE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETSTATUS_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETSTATUS_MOBILE;
            // Any type other than WiFi or mobile, such as ethernet, maps to 3.
            default:
                return NETSTATUS_OTHER;
        }
    }

    public void setNetStateListener(INetStatusListener listener) {
        this.mINetStatusListener = listener;
    }

    public interface INetStatusListener {
        void getNetState(int netState);
    }
}
