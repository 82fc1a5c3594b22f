/* Stand-in for Firebase (com.google.firebase, an outside service that can't be had here): only the members this project calls, written for it. Nothing is sent anywhere. */
package com.google.firebase;

import android.content.Context;

/** The default app instance, kept in memory. */
public class FirebaseApp {

    private static FirebaseApp sDefault;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sDefault == null) sDefault = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }
}
