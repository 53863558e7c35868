// Stand-in for the YouTube Android Player API: why a player could not be set up.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Failure of YouTubePlayerSupportFragment.initialize.
 */
public enum YouTubeInitializationResult {

    /** No developer key was given. */
    DEVELOPER_KEY_INVALID(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** A plain dialog naming the error (there is no player app to install). */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Video player unavailable: " + name()).create();
    }
}
