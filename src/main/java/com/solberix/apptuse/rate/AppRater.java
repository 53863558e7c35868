/*
 * Keeps a launch counter and the first-launch time in the private preferences file apprater, and
 * each init call raises the counter by one and stores both values. Once the counter reaches 7 and
 * 3 days have passed since the first launch, it sets dontshowagain and shows a dialog whose Rate
 * button opens the store page for this package. It only prompts when the Context is an Activity.
 * Once the flag is set, init returns at once, so the dialog appears at most once.
 */
package com.solberix.apptuse.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and keeps the first launch date; after enough launches and days it asks once
 * (when started from an Activity) to rate the app in the store.
 */
public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void init(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The current launch is counted before the check, so the seventh call is the first that
        // can prompt.
        long launches = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).apply();

        // The day limit is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; the 24L keeps the product in
        // long arithmetic. A non-Activity context still counts launches but never prompts.
        if (launches >= LAUNCHES_UNTIL_PROMPT && context instanceof Activity
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // The flag is written before show, so whichever button or dismissal follows, the
            // prompt does not come back.
            prefs.edit().putBoolean("dontshowagain", true).apply();
            new AlertDialog.Builder(context)
                    .setMessage("Enjoying the app? Please rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                // no store app
                            }
                        }
                    })
                    .setNegativeButton("No, thanks", null)
                    .show();
        }
    }
}
