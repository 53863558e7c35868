// Stand-in for the CleverTap Android SDK: registers activity callbacks that only log which activity is resumed
// or paused; nothing is sent.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Hooks CleverTap into the activity lifecycle of an application.
 */
public final class ActivityLifecycleCallback {

    private static boolean registered;

    private ActivityLifecycleCallback() {
    }

    /** Registers the callbacks once per process. */
    public static synchronized void register(android.app.Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("CleverTap", "resumed " + activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d("CleverTap", "paused " + activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }
}
