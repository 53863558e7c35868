package com.solberix.apptuse.product;

import android.os.Handler;
import android.os.Looper;

import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** TEMPORARY (developer product) until the lead's com.solberix.apptuse.TestShop exists. */
public class TestShop {
    static StubServer server;

    public static void start() {
        if (server == null) {
            try {
                server = StubServer.start(443);
            } catch (IllegalStateException busy) {
                System.err.println("port 443 busy: using the stub server already there");
            }
        }
    }

    public static void loadShop(String appId) {
        start();
        try {
            for (String name : new String[]{"db", "dbdemo", "dbapptuse", "mDatabaseHelper", "mDatabaseHelper2"}) {
                Field f = DatabaseHelper.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StaticConstant.appId = appId;
        Handler h = new Handler(Looper.getMainLooper());
        new SplashShopMetaTask(RuntimeEnvironment.getApplication(), h).execute();
        ProductPageTest.await(() -> new PreferenceHelper(RuntimeEnvironment.getApplication()).getPreference("BuyColor").length() > 0);
        new GetAllProducts(RuntimeEnvironment.getApplication(), h).execute();
        ProductPageTest.await(() -> DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getProductCount() > 0);
        ShadowLooper.idleMainLooper();
    }
}
