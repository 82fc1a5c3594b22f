/*
 * Wraps the system WiFi service behind IWifiManager and turns its broadcasts into listener calls.
 * Construction registers one receiver for scan results, radio on/off and network state. The
 * receiver refreshes the list, maps the radio state to State, and reports connects and
 * disconnects. Each refresh rebuilds the list from scratch by merging scan results, saved
 * configurations and the current connection. Connecting builds a WifiConfiguration, adds and saves
 * it, enables it and reconnects. Listeners can be set at any time; destroy unregisters the
 * receiver and drops them.
 */
package com.selnolin.lensuncustomizpro.wifi.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.selnolin.lensuncustomizpro.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于系统 android.net.wifi.WifiManager 的 WiFi 管理：开关、扫描、连接、断开、忘记网络，
 * 通过广播把列表、连接状态和开关状态回调给页面。
 */
@SuppressLint("MissingPermission")
public class WifiManager implements IWifiManager {

    private final Context context;
    /**
     * May be null; every public method checks it first, and addAndConnect is only reached after
     * such a check.
     */
    private final android.net.wifi.WifiManager manager;
    private OnWifiChangeListener onWifiChangeListener;
    private OnWifiConnectListener onWifiConnectListener;
    private OnWifiStateChangeListener onWifiStateChangeListener;
    /**
     * Null until the first settled state, so the first connect or disconnect is always reported;
     * after that, repeats of the same state are swallowed.
     */
    private Boolean lastConnected;

    /**
     * Callers only get the interface type, because the constructor is private.
     */
    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    private WifiManager(Context context) {
        // The receiver is registered on the application context, so it stays registered until
        // destroy, independent of any Activity.
        this.context = context.getApplicationContext();
        this.manager = (android.net.wifi.WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // 系统广播
        if (DeviceUtils.ISRECEIVEREXPORTE() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    notifyWifiList();
                    break;
                case android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // ENABLING, DISABLING and unknown states fall through without a callback.
                    int state = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN);
                    if (onWifiStateChangeListener != null) {
                        if (state == android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
                            onWifiStateChangeListener.onStateChanged(State.ENABLED);
                        } else if (state == android.net.wifi.WifiManager.WIFI_STATE_DISABLED) {
                            onWifiStateChangeListener.onStateChanged(State.DISABLED);
                        }
                    }
                    break;
                case android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO);
                    if (info == null) {
                        break;
                    }
                    boolean connected = info.isConnected();
                    NetworkInfo.State s = info.getState();
                    // 只在连上 / 断开这两个稳定状态变化时回调
                    if (connected || s == NetworkInfo.State.DISCONNECTED) {
                        // For two DISCONNECTED broadcasts in a row, the first sets lastConnected
                        // to false and notifies; the second sees no change and stays silent.
                        if (lastConnected == null || lastConnected != connected) {
                            lastConnected = connected;
                            if (onWifiConnectListener != null) {
                                onWifiConnectListener.onConnectChanged(connected);
                            }
                        }
                        // The list is refreshed on every settled broadcast, even a repeated one,
                        // so the connected marker follows the current SSID.
                        notifyWifiList();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean isOpened() {
        return manager != null && manager.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        if (manager == null) {
            return;
        }
        // When WiFi is already on, setWifiEnabled is skipped and no state broadcast will come, so
        // ENABLED is reported directly.
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        } else if (onWifiStateChangeListener != null) {
            onWifiStateChangeListener.onStateChanged(State.ENABLED);
        }
    }

    @Override
    public void closeWifi() {
        if (manager != null && manager.isWifiEnabled()) {
            manager.setWifiEnabled(false);
        }
    }

    @Override
    public void scanWifi() {
        if (manager == null) {
            return;
        }
        // 先回调已有的结果，扫描完成后广播再回调一次
        notifyWifiList();
        // The startScan result is not checked; fresh results arrive only through the scan-results
        // broadcast.
        manager.startScan();
    }

    @Override
    public boolean disConnectWifi() {
        return manager != null && manager.disconnect();
    }

    @Override
    public boolean connectSavedWifi(IWifi wifi) {
        // A networkId of -1 means there is no saved configuration, so there is nothing to enable.
        if (manager == null || wifi == null || wifi.networkId() == -1) {
            return false;
        }
        // The true flag disables the other configured networks; reconnect is only tried when
        // enabling succeeded.
        boolean enabled = manager.enableNetwork(wifi.networkId(), true);
        return enabled && manager.reconnect();
    }

    @Override
    public boolean connectOpenWifi(IWifi wifi) {
        if (manager == null || wifi == null) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID inside double quotes, so the name ab becomes
        // "\"ab\"".
        config.SSID = quote(wifi.name());
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return addAndConnect(config);
    }

    @Override
    public boolean connectEncryptWifi(IWifi wifi, String password) {
        if (manager == null || wifi == null || TextUtils.isEmpty(password)) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(wifi.name());
        // Only a Wifi whose capabilities contain WEP takes this branch; any other IWifi, or a Wifi
        // without WEP, is set up as WPA-PSK.
        if (wifi instanceof Wifi && ((Wifi) wifi).isWep()) {
            // The key goes in slot 0 as a quoted text key, and both open and shared authentication
            // are allowed.
            config.wepKeys[0] = quote(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // A quoted preSharedKey is read as a passphrase, so the password abc123 is stored as
            // "\"abc123\"".
            config.preSharedKey = quote(password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return addAndConnect(config);
    }

    private boolean addAndConnect(WifiConfiguration config) {
        // If the system rejects the configuration, the result is -1 and nothing else is changed.
        int networkId = manager.addNetwork(config);
        if (networkId == -1) {
            return false;
        }
        // The configuration stays saved even if enabling or reconnecting then fails; the result is
        // true only when both succeed.
        manager.saveConfiguration();
        boolean enabled = manager.enableNetwork(networkId, true);
        return enabled && manager.reconnect();
    }

    @Override
    public boolean removeWifi(IWifi wifi) {
        if (manager == null || wifi == null || wifi.networkId() == -1) {
            return false;
        }
        // The configuration is saved and the list refreshed whether or not removal worked; only
        // the returned flag tells the caller.
        boolean removed = manager.removeNetwork(wifi.networkId());
        manager.saveConfiguration();
        notifyWifiList();
        return removed;
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        this.onWifiChangeListener = listener;
    }

    @Override
    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        this.onWifiConnectListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        this.onWifiStateChangeListener = listener;
    }

    @Override
    public void destroy() {
        // unregisterReceiver throws for a receiver that is no longer registered, so a second
        // destroy is caught and only clears the listeners again.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 已注销
        }
        onWifiChangeListener = null;
        onWifiConnectListener = null;
        onWifiStateChangeListener = null;
    }

    /**
     * 合并扫描结果：同名只保留信号最强的一个，标记已保存 / 已连接，已连接的排最前，其余按信号强弱排序
     */
    private void notifyWifiList() {
        // With no list listener nothing is read from the system and the whole merge is skipped.
        if (onWifiChangeListener == null || manager == null) {
            return;
        }
        List<ScanResult> results;
        try {
            // Without permission the results stay null, and the listener gets an empty list.
            results = manager.getScanResults();
        } catch (SecurityException e) {
            results = null;
        }
        Map<String, Integer> savedIds = new LinkedHashMap<>();
        try {
            List<WifiConfiguration> configs = manager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    // Saved SSIDs come back in quotes and are stripped to match scan names; if two
                    // configurations share an SSID, the later networkId wins.
                    savedIds.put(unquote(config.SSID), config.networkId);
                }
            }
        } catch (SecurityException e) {
            // 没有权限时不标记已保存
        }
        WifiInfo connection = manager.getConnectionInfo();
        String connectedName = null;
        // A networkId of -1 means there is no current connection, so no entry is marked connected.
        if (connection != null && connection.getNetworkId() != -1) {
            connectedName = unquote(connection.getSSID());
        }
        Map<String, Wifi> map = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                String name = result.SSID;
                // Scan entries without an SSID are left out of the list.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Wifi old = map.get(name);
                // Access points sharing one SSID collapse into one entry, which is replaced only
                // by a strictly stronger one: -70 then -50 keeps -50, while two at -60 keep the
                // first.
                if (old != null && old.level >= result.level) {
                    continue;
                }
                Wifi wifi = new Wifi();
                wifi.name = name;
                wifi.level = result.level;
                wifi.capabilities = result.capabilities;
                Integer id = savedIds.get(name);
                wifi.saved = id != null;
                wifi.networkId = id == null ? -1 : id;
                wifi.connected = name.equals(connectedName);
                map.put(name, wifi);
            }
        }
        List<IWifi> list = new ArrayList<IWifi>(map.values());
        // Connected entries come first, then stronger signals: A at -70 connected, B at -40 and C
        // at -60 sort as A, B, C.
        Collections.sort(list, new Comparator<IWifi>() {
            @Override
            public int compare(IWifi o1, IWifi o2) {
                if (o1.isConnected() != o2.isConnected()) {
                    return o1.isConnected() ? -1 : 1;
                }
                return Integer.compare(o2.level(), o1.level());
            }
        });
        onWifiChangeListener.onWifiChanged(list);
    }

    /**
     * Nothing is escaped; a name that already contains quotes is wrapped as it is.
     */
    private static String quote(String s) {
        return "\"" + s + "\"";
    }

    /**
     * Removes exactly one pair of surrounding quotes; null, a lone quote character or an unquoted
     * string comes back unchanged.
     */
    private static String unquote(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }
}
