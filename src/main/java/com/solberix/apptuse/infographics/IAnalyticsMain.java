package com.solberix.apptuse.infographics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Page-view and session-time counts of the app, kept in its own preferences (sent nowhere).
 */
public class IAnalyticsMain {

    private static IAnalyticsMain instance;
    private final SharedPreferences prefs;

    private IAnalyticsMain(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("IAnalytics", Context.MODE_PRIVATE);
    }

    public static synchronized IAnalyticsMain getInstance(Context context) {
        if (instance == null) {
            instance = new IAnalyticsMain(context);
        }
        return instance;
    }

    /** Counts one page view. */
    public void setPageCount() {
        prefs.edit().putInt("page_count", prefs.getInt("page_count", 0) + 1).apply();
    }

    /** Starts timing a session part. */
    public void Resume() {
        prefs.edit().putLong("resumed_at", System.currentTimeMillis()).apply();
    }

    /** Adds the time since Resume to the total session time. */
    public void Pause() {
        long resumedAt = prefs.getLong("resumed_at", 0);
        if (resumedAt > 0) {
            prefs.edit().putLong("session_time", prefs.getLong("session_time", 0) + System.currentTimeMillis() - resumedAt)
                    .putLong("resumed_at", 0).apply();
        }
    }
}
