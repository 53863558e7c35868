// Stand-in for the CleverTap Android SDK: keeps the push registration id it is given; nothing is sent.
package com.clevertap.android.sdk;

import android.util.Log;

/**
 * CleverTapAPI.data: device data such as the push registration id.
 */
public class DataHandler {

    private String gcmRegistrationId;
    private boolean pushRegistered;

    public synchronized void pushGcmRegistrationId(String gcmId, boolean register) {
        gcmRegistrationId = gcmId;
        pushRegistered = register;
        Log.i(CleverTapAPI.TAG, "push registration id " + gcmId + " register=" + register);
    }

    public synchronized String getGcmRegistrationId() {
        return gcmRegistrationId;
    }

    public synchronized boolean isPushRegistered() {
        return pushRegistered;
    }
}
