package com.solberix.apptuse.product;

import android.os.Handler;
import android.os.Looper;

import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** TEMPORARY (developer product) until the lead's com.solberix.apptuse.TestShop exists. */
public class TestShop {
    static StubServer server;

    public static void start() {
        if (server == null) server = StubServer.start(443);
    }

    public static void loadShop(String appId) {
        start();
        StaticConstant.appId = appId;
        Handler h = new Handler(Looper.getMainLooper());
        new SplashShopMetaTask(RuntimeEnvironment.getApplication(), h).execute();
        ProductPageTest.await(() -> new com.solberix.apptuse.helper.PreferenceHelper(RuntimeEnvironment.getApplication()).getPreference("BuyColor").length() > 0);
        new GetAllProducts(RuntimeEnvironment.getApplication(), h).execute();
        ProductPageTest.await(() -> com.solberix.apptuse.databases.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getProductCount() > 0);
        ShadowLooper.idleMainLooper();
    }
}
