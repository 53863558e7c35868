package com.solberix.apptuse.helper;

import android.util.Log;

/**
 * Debug log used all over the app; a null tag or message is logged as "null".
 */
public class CustomLogger {

    public static void showLog(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
