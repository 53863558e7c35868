// Stand-in for the CleverTap Android SDK: merges the pushed profile values into an in-memory profile and logs
// them; nothing is sent.
package com.clevertap.android.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * CleverTapAPI.profile: the user's profile properties.
 */
public class ProfileHandler {

    private final HashMap<String, Object> profile = new HashMap<String, Object>();

    /** Adds the values to the profile, replacing values of the same keys. */
    public synchronized void push(Map<String, Object> profileValues) {
        profile.putAll(profileValues);
        Log.i(CleverTapAPI.TAG, "profile " + profileValues);
    }

    /** A copy of the profile as pushed so far. */
    public synchronized HashMap<String, Object> getProfile() {
        return new HashMap<String, Object>(profile);
    }
}
