/*
 * Turns Bluetooth system broadcasts into calls on a single Listener. The constructor registers the
 * receiver at once, so broadcasts can arrive before setListener is called, and any that arrive
 * while no listener is set are dropped. onReceive routes each action: a found device whose extra
 * is non-null, the end of discovery, or the adapter reaching STATE_OFF.
 */
package com.selnolin.lensuncustomizpro.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selnolin.lensuncustomizpro.utils.DeviceUtils;

/**
 * 蓝牙搜索广播：创建时即注册（调用方负责 unregisterReceiver），
 * 发现设备回调 foundDev，搜索结束回调 foundDevDiscovery，蓝牙关闭回调 stateOff
 */
public class BluetoothReceiver extends BroadcastReceiver {

    private Listener mListener;

    public BluetoothReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 系统广播，需可接收外部发送
        if (DeviceUtils.ISRECEIVEREXPORTE() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with no action cannot match any case, so it is skipped before the switch.
        if (mListener == null || action == null) {
            return;
        }
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    mListener.foundDev(device);
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                mListener.foundDevDiscovery();
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Using ERROR as the default means a missing extra never equals STATE_OFF.
                // In-between states such as turning on or turning off are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    mListener.stateOff();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks while the receiver stays
     * registered.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void foundDev(BluetoothDevice device);

        void foundDevDiscovery();

        void stateOff();
    }
}
