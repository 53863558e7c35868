// Stand-in for the Button SDK: a small SharedPreferences wrapper holding the SDK's session id.
package com.rallelio.sdk.internal.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent SDK state. The session id is set by Button.start.
 */
public class Storage {

    private static final String PREFS = "button_sdk";
    private static final String KEY_SESSION_ID = "session_id";
    private final SharedPreferences prefs;

    public Storage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getSessionId() {
        return prefs.getString(KEY_SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        prefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }
}
