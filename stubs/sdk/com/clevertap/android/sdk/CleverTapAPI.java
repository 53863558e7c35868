// Stand-in for the CleverTap Android SDK: keeps the pushed events, profile values and push registration id in
// memory (readable through event, profile and data) and logs them; nothing is sent.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Entry point: one instance per process, with the event, profile and data handlers.
 */
public class CleverTapAPI {

    static final String TAG = "CleverTap";
    private static CleverTapAPI instance;
    private static int debugLevel;

    public final EventHandler event = new EventHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public final DataHandler data = new DataHandler();
    private boolean personalizationEnabled;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getInstance(Context context) {
        if (instance == null) {
            instance = new CleverTapAPI();
            Log.i(TAG, "instance created for " + context.getPackageName());
        }
        return instance;
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    public void enablePersonalization() {
        personalizationEnabled = true;
    }

    public boolean isPersonalizationEnabled() {
        return personalizationEnabled;
    }
}
