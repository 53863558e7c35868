// Stand-in for Flurry Analytics: keeps the session key and the logged events in memory and writes them to
// android.util.Log; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Session and event logging.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static final List<String> events = new ArrayList<String>();
    private static String sessionKey;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
        Log.i(TAG, "session started: " + apiKey);
    }

    public static synchronized void onEndSession(Context context) {
        Log.i(TAG, "session ended: " + sessionKey);
        sessionKey = null;
    }

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
        Log.i(TAG, "event: " + eventId);
    }

    /** Key of the open session, or null when none is open. */
    public static synchronized String getSessionKey() {
        return sessionKey;
    }

    /** Every event logged so far, in order. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
