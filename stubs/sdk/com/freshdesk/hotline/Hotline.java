// Stand-in for the Freshdesk Hotline SDK: keeps the config and the user in memory; showFAQs opens
// HotlineFaqActivity, a plain screen of text. There is no support service.
package com.freshdesk.hotline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry point, one instance per process.
 */
public class Hotline {

    private static Hotline instance;
    private HotlineConfig config;
    private HotlineUser user = new HotlineUser();

    private Hotline() {
    }

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) {
            instance = new Hotline();
        }
        return instance;
    }

    public synchronized void init(HotlineConfig config) {
        this.config = config;
    }

    public synchronized HotlineConfig getConfig() {
        return config;
    }

    /** The current user (the same object until updateUser replaces it). */
    public synchronized HotlineUser getUser() {
        return user;
    }

    public synchronized void updateUser(HotlineUser user) {
        this.user = user;
    }

    /** Opens the FAQ screen. */
    public static void showFAQs(Context context) {
        Intent intent = new Intent(context, HotlineFaqActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
