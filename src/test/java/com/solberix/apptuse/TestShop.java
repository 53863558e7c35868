package com.solberix.apptuse;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.stubserver.StubServer;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the in-process stub shop server, a fresh app state for each test, the real startup
 * tasks that store a shop, and the launcher's run from StartActivity to the main screen.
 */
public class TestShop {

    private static StubServer server;

    /** Starts the stub server once per JVM (a server already on the port is used as it is). */
    public static void start() {
        if (server == null) {
            try {
                server = StubServer.start(443);
            } catch (IllegalStateException busy) {
                System.err.println("stub server: port 443 in use, using the server there");
            }
        }
    }

    /** Forgets what an earlier test left in the app's statics: flags, database and image loader. */
    public static void reset() {
        StaticConstant.isDemo = false;
        StaticConstant.isDemoActive = false;
        StaticConstant.isAdminAppPreview = false;
        StaticConstant.appId = RuntimeEnvironment.getApplication().getString(R.string.app_id);
        StaticConstant.grocery_layout = "0";
        StaticConstant.sizeArray.clear();
        SlidingActivity.Itemcounter = 0;
        LoadActivity.flagToSearchClose = false;
        clear(DatabaseHelper.class, "db", "dbdemo", "dbapptuse", "mDatabaseHelper", "mDatabaseHelper2");
        clear(Picasso.class, "singleton");
    }

    private static void clear(Class<?> type, String... fields) {
        try {
            for (String name : fields) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the shop's meta and catalogue through the real startup tasks, as a start does. */
    public static void loadShop(String appId) {
        start();
        reset();
        StaticConstant.appId = appId;
        final int[] last = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                last[0] = msg.what;
            }
        };
        new SplashShopMetaTask(RuntimeEnvironment.getApplication(), handler).execute();
        await(() -> last[0] == 50);
        new GetAllProducts(RuntimeEnvironment.getApplication(), handler).execute();
        await(() -> last[0] == 710);
        new PreferenceHelper(RuntimeEnvironment.getApplication()).savePrefernceBoolean(StaticConstant.flag_set_on_start, true);
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 60 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the app from StartActivity the way the launcher does and follows every activity it
     * starts until the main screen shows, answering the Google account chooser with an account.
     */
    public static ActivityController<SlidingActivity> launch() {
        start();
        reset();
        Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
        while (true) {
            final ShadowActivity shadow = shadowOf(current);
            final Intent[] next = {null};
            try {
                await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
            } catch (AssertionError e) {
                throw new AssertionError("no activity started by " + current.getClass().getSimpleName(), e);
            }
            ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
            if (chooser != null && chooser.requestCode >= 0) {
                shadow.receiveResult(chooser.intent, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "shopper@example.com"));
                continue;
            }
            String target = next[0].getComponent().getClassName();
            if (target.equals(SlidingActivity.class.getName())) {
                ActivityController<SlidingActivity> main = Robolectric.buildActivity(SlidingActivity.class, next[0]).setup();
                ShadowLooper.idleMainLooper();
                return main;
            }
            try {
                current = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), next[0]).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }
}
