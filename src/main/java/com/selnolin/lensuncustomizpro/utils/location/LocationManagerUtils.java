/*
 * Gets one latitude and longitude fix for an Activity and reports it once through a
 * LocationResultListener. Each start first cancels any earlier request, then works through the
 * steps in order. It asks for location permission and re-enters when that is granted. It fails
 * when neither GPS nor network location is on, optionally showing a dialog that opens system
 * settings. It answers at once with the newest last-known position. Otherwise it listens on one
 * provider until the first update or the timeout. These steps share a main-thread handler, the
 * active LocationListener and the result listener; stopLocation clears the first two.
 */
package com.selnolin.lensuncustomizpro.utils.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;

import java.util.List;

/**
 * 系统定位：没有定位权限时先申请，再取最近一次的位置，没有时请求一次 GPS/网络定位，超时（15 秒）回调 fail。
 * 定位服务未开启时提示去系统设置，返回时调用方 onActivityResult 收到请求码 1
 */
public class LocationManagerUtils {

    /**
     * Fifteen seconds in milliseconds, counted from the moment updates are requested, not from the
     * permission prompt.
     */
    private static final long TIMEOUT = 15 * 1000;
    /** 打开系统定位设置的请求码 */
    public static final int REQUEST_LOCATION_SETTING = 1;

    private final Activity activity;
    private final LocationManager locationManager;
    /**
     * Bound to the main looper, like the location updates, so the timeout and an update never run
     * at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while updates are requested; stopLocation uses it to unregister.
     */
    private LocationListener locationListener;
    private LocationResultListener resultListener;

    public LocationManagerUtils(Activity activity) {
        this.activity = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocation(LocationResultListener listener) {
        startLocation(null, listener);
    }

    /**
     * @param dialogTip 定位服务未开启时提示用户去打开的文字，为空时不提示
     */
    public void startLocation(final String dialogTip, final LocationResultListener listener) {
        // Starting again while a request is running cancels the old timeout and updates, and the
        // newer listener replaces the older one, so only the latest caller gets a result.
        stopLocation();
        this.resultListener = listener;
        if (locationManager == null) {
            notifyFail();
            return;
        }
        if (!hasPermission()) {
            XXPermissions.with(activity)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Re-entering with the same arguments passes the permission step now
                            // that it holds; nothing is reported if the check still fails.
                            if (hasPermission()) {
                                startLocation(dialogTip, listener);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Either permission is enough, so a denial that leaves one of them
                            // granted is not treated as failure.
                            if (!hasPermission()) {
                                notifyFail();
                            }
                        }
                    });
            return;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            if (!TextUtils.isEmpty(dialogTip)) {
                showOpenLocationDialog(dialogTip);
            }
            // Failure is reported right away, even while the dialog is showing. After returning
            // from settings, the caller receives request code 1 and has to start again.
            notifyFail();
            return;
        }
        // A cached fix is used however old it is; a live request starts only when no enabled
        // provider has one.
        Location last = getLastLocation();
        if (last != null) {
            notifySuccess(last);
            return;
        }
        // Network is chosen whenever it is enabled; GPS is used only when it is the only one on.
        final String provider = network ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Stopping before reporting removes the timeout, so a fail cannot follow this
                // success.
                stopLocation();
                notifySuccess(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Asks for updates every 1000 ms with no minimum distance, delivered on the main
            // looper; only the first one is used.
            locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            locationListener = null;
            notifyFail();
            return;
        }
        handler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    /**
     * Runs TIMEOUT after the request starts if no update has arrived, and ends the request with
     * fail.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            notifyFail();
        }
    };

    /**
     * Can be called repeatedly, or with nothing running; it only clears what is set.
     */
    public void stopLocation() {
        handler.removeCallbacks(timeoutRunnable);
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }

    private boolean hasPermission() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private Location getLastLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Among enabled providers the fix with the largest getTime wins, e.g. a network
                // fix from 10 s ago beats a GPS fix from 5 min ago.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private void showOpenLocationDialog(String tip) {
        // No dialog is shown for an Activity that is finishing, since its window is going away.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setNegativeButton(activity.getString(R.string.b_cancel), null)
                .setPositiveButton(activity.getString(R.string.b_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTING);
                    }
                }).show();
    }

    /**
     * Both notify methods do nothing when no listener was given, and the listener is kept after
     * reporting.
     */
    private void notifySuccess(Location location) {
        if (resultListener != null) {
            resultListener.success(location.getLatitude(), location.getLongitude());
        }
    }

    private void notifyFail() {
        if (resultListener != null) {
            resultListener.fail();
        }
    }
}
