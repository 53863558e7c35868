// Stand-in for the Button SDK: writes formatted messages to android.util.Log.
package com.rallelio.sdk.internal.util;

import android.util.Log;

import java.util.Locale;

/**
 * SDK log.
 */
public final class ButtonLog {

    private static final String TAG = "ButtonSDK";

    private ButtonLog() {
    }

    /** Logs String.format(format, args) at info level. */
    public static void visibleFormat(String format, Object... args) {
        Log.i(TAG, String.format(Locale.US, format, args));
    }
}
