/*
 * Posts high-importance notifications whose full-screen action opens a given activity intent, and
 * can cancel the most recent one. openActivityNotification puts the target activity's simple class
 * name in the text and hands off to showNotification. showNotification makes sure the channel
 * exists, builds the notification and posts it under a fresh id. The manager and the id counter
 * are static and shared by every caller, so cancelNotification knows only the newest id.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;

public class NotificationUtils {

    /**
     * Computed when the class loads, so App.getInstance() must already return the application by
     * then.
     */
    public static final String ANDROID_CHANNEL_ID = App.getInstance().getPackageName() + "channel";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    public static int notificationId = 0;//最近一条通知的id，取消通知时使用
    public static Intent currentIntent;
    public static NotificationManager notificationManager;

    public static void openActivityNotification(Intent intent) {
        currentIntent = intent;
        // The intent must name an explicit component, or getComponent() returns null here.
        String str = intent.getComponent().getShortClassName();
        // Example: the short name ".ui.SettingsActivity" gives "SettingsActivity"; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        str = str.substring(str.lastIndexOf(".") + 1);
        Log.e("HHHH", "openActivityNotification: " + str);
        showNotification(App.getInstance().getString(R.string.background_start), App.getInstance().getString(R.string.background_start) + " " + str, null, "", intent);
    }


    public static void showNotification(String title, String content, Bitmap bitmap, String msg, Intent intent) {

        // The request code matches the id this notification will get, so each notification
        // keeps its own PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), notificationId + 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Fetched once, then cached in the static field for later calls and for
        // cancelNotification.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Runs before every post; creating a channel again with the same id does not add a
        // duplicate.
        NotificationChannel notificationChannel = new NotificationChannel(
                ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);//设置优先级

        //创建该通道
        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(App.getInstance(), ANDROID_CHANNEL_ID)
                //绑定通道
                .setSmallIcon(R.mipmap.logo) //设置通知小ICON
                .setLargeIcon(bitmap)
                .setTicker("通知来了")
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .build();
        // Incremented after building so it equals the request code used above; the first
        // notification gets id 1.
        notificationId = notificationId + 1;//使id自增
        notificationManager.notify(notificationId, notification);

    }

    /**
     * 取消最近发的一条通知
     */
    public static void cancelNotification() {
        // Before any notification has been shown the manager is null and nothing happens;
        // notifications posted earlier than the newest one stay up.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

}
