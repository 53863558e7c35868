// Stand-in for Firebase Crash Reporting: writes the messages and reports to android.util.Log; nothing is sent.
package com.google.firebase.crash;

import android.util.Log;

/**
 * Crash log and non-fatal reports.
 */
public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
