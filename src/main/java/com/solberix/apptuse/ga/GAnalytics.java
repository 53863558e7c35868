package com.solberix.apptuse.ga;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.helper.PreferenceHelper;

/**
 * Google Analytics wrapper: one tracker for the tracking id in pref "android_ga_code".
 */
public class GAnalytics {

    private static Tracker tracker;

    public static GAnalytics init(Context context) {
        String id = new PreferenceHelper(context).getPreference("android_ga_code");
        tracker = GoogleAnalytics.getInstance(context).newTracker(id);
        return new GAnalytics();
    }

    /** Builds and sends the given event. */
    public void sendEvent(HitBuilders.EventBuilder event) {
        if (tracker != null) {
            tracker.send(event.build());
        }
    }

    public void sendGenericEvent(String category, String action, String label) {
        sendEvent(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label));
    }

    /** Sends a screen view with the given name. */
    public static void trackScreen(String screenName) {
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
