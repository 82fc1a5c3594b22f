/* Stand-in for Firebase Crashlytics (an outside service that can't be had here): only the members this project calls, written for it. Nothing is sent anywhere. */
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

/** Keeps the collection switch; reports go nowhere. */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics sInstance;

    private volatile boolean mCollectionEnabled;

    private FirebaseCrashlytics() {
    }

    /** Needs the default FirebaseApp, as the real one does. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) sInstance = new FirebaseCrashlytics();
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }
}
