package com.solberix.apptuse.ga;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.helper.PreferenceHelper;

/**
 * Google Analytics wrapper: hits go to a tracker for the tracking id that pref "android_ga_code"
 * holds when they are sent, so the id the shop meta stores after the start is used at once.
 */
public class GAnalytics {

    private static Context context;
    private static Tracker tracker;
    private static String trackerId;

    public static GAnalytics init(Context context) {
        GAnalytics.context = context.getApplicationContext();
        tracker();
        return new GAnalytics();
    }

    /** The tracker of the stored tracking id, made anew when the stored id has changed. */
    private static Tracker tracker() {
        String id = new PreferenceHelper(context).getPreference("android_ga_code");
        if (tracker == null || !id.equals(trackerId)) {
            trackerId = id;
            tracker = GoogleAnalytics.getInstance(context).newTracker(id);
        }
        return tracker;
    }

    /** Builds and sends the given event. */
    public void sendEvent(HitBuilders.EventBuilder event) {
        if (context != null) {
            tracker().send(event.build());
        }
    }

    public void sendGenericEvent(String category, String action, String label) {
        sendEvent(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label));
    }

    /** Sends a screen view with the given name. */
    public static void trackScreen(String screenName) {
        if (context != null) {
            Tracker screenTracker = tracker();
            screenTracker.setScreenName(screenName);
            screenTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
