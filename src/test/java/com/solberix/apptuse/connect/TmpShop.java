package com.solberix.apptuse.connect;

import android.os.Handler;
import android.os.Looper;

import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** TEMPORARY until TestShop exists. */
public class TmpShop {
    static StubServer server;

    public static void start() {
        if (server == null) server = StubServer.start(443);
    }

    public static void loadShop(String appId) throws Exception {
        start();
        StaticConstant.appId = appId;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Handler h = new Handler(Looper.getMainLooper());
        new SplashShopMetaTask(RuntimeEnvironment.getApplication(), h).execute();
        ShadowLooper.idleMainLooper();
        new GetAllProducts(RuntimeEnvironment.getApplication(), h).execute();
        ShadowLooper.idleMainLooper();
    }
}
