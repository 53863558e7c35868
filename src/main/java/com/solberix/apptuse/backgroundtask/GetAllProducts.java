package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.Handler;

/**
 * Startup catalogue download (SplashActivity, message 774): the same fetch and store as
 * GetAllProductsPullRefresh, but it posts 710 to the splash when the run ends, stored or not.
 */
public class GetAllProducts extends GetAllProductsPullRefresh {
    private Handler splashHandler;

    public GetAllProducts(Context context, Handler handler) {
        super(context, handler);
        this.splashHandler = handler;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Replaces the pull-to-refresh message 31 with the splash chain's 710.
        splashHandler.sendEmptyMessage(710);
    }
}
