/* Stand-in for MobSDK / ShareSDK (a sharing service that can not be had here): only the members this project calls, written for it. */
package com.mob;

import android.content.Context;

/** Keeps the app context, key and the user's privacy-policy answer; nothing is sent anywhere. */
public class MobSDK {

    private static Context sContext;
    private static String sAppKey;
    private static Boolean sPolicyGranted;

    public static void init(Context context, String appKey, String appSecret) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppKey = appKey;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }
}
