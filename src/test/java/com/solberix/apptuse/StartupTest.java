/*
 * Robolectric tests of the app's start against the stub shop server run by TestShop. They follow
 * the launcher chain to the main screen and check what it stores, and read Google Analytics' log
 * to check the tracking id of its hits. They also run GetAllProducts against a current and a
 * cleared catalogue hash, and drive SplashActivity through four cases: a first start while
 * offline, an offline start after a completed one, failing image downloads, and a missing account
 * picker. Connectivity is switched by replacing the shadow ConnectivityManager's active network.
 * Completion is detected by handler message codes or by the next started activity, polled through
 * TestShop.await.
 */
package com.solberix.apptuse;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher through the splash chain against the stub shop server. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresTheShopAndOpensTheMainScreen() {
        SlidingActivity main = TestShop.launch().get();
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Each of these values is written by the startup chain, not by the test.
        assertEquals("Stub Outfitters", prefs.getPreference("StoreTitleName"));
        // The stored menu list and the static drawer list must agree in size.
        assertEquals(19, prefs.getPreferenceList("menuList").size());
        assertEquals(19, StaticConstant.lsNav.size());
        assertEquals(5, DatabaseHelper.getInstance(app).getProductCount());
        assertFalse(prefs.getPreference("hash_key").isEmpty());
        // Both start flags are set at the end of a completed start.
        // aStartOfflineAfterACompletedOneGoesOnWithTheStoredShop depends on the second of them.
        assertTrue(prefs.getPrefernceBoolean(StaticConstant.flag_set_on_start));
        assertTrue(prefs.getPrefernceBoolean(StaticConstant.regularUser));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFirstStartsAnalyticsHitsCarryTheShopsTrackingId() {
        // Google Analytics logs each hit it takes or discards.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        GoogleAnalytics.getInstance(app).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        TestShop.launch();
        List<String> hits = new ArrayList<>();
        TestShop.await(() -> {
            // The log accumulates across polls, so the list is rebuilt on each poll rather than
            // appended to.
            hits.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Hit delivery requested") || item.msg.startsWith("Discarding hit")) {
                    hits.add(item.msg);
                }
            }
            return !hits.isEmpty();
        });
        for (String hit : hits) {
            // Every delivered or discarded hit must carry the tracking id, not just the first one.
            assertTrue(hit, hit.contains("tid=UA-0000001-1"));
        }
    }

    @Test
    public void theStoredHashAnswersNotUpdated() {
        // loadShop leaves a current hash_key, which buildUrl sends with the request.
        TestShop.loadShop("2557915767");
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.truncateDatabase();
        download();
        assertEquals("nothing is stored while the hash is current", 0, db.getProductCount());
        // An empty hash makes buildUrl send "&hash=", and the server then answers with the full
        // catalogue.
        new PreferenceHelper(app).savePrefernce("hash_key", "");
        download();
        assertEquals(5, db.getProductCount());
    }

    @Test
    public void aFirstStartOfflineAsksToRetry() {
        // The server is started, but no shop is loaded: without stored flags, the splash treats
        // this as a first start.
        TestShop.start();
        TestShop.reset();
        // With no active network, Utils.isNetworkAvailable reports offline.
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestShop.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        // The network is restored before the positive button is clicked, so that the retry is made
        // online.
        setOnline(true);
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the splash starts an activity for a result, by which time the
        // catalogue is stored.
        TestShop.await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        assertEquals(5, DatabaseHelper.getInstance(app).getProductCount());
    }

    @Test
    public void aStartOfflineAfterACompletedOneGoesOnWithTheStoredShop() {
        TestShop.loadShop("2557915767");
        // With a stored shop and regularUser set, the splash counts as a start after a completed
        // one.
        new PreferenceHelper(app).savePrefernceBoolean(StaticConstant.regularUser, true);
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = {null};
        TestShop.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SlidingActivity.class.getName(), next[0].getComponent().getClassName());
        // Robolectric clears the latest dialog between tests, so null here means no dialog was
        // shown in this test.
        assertNull("no offline dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSideBannerThatFailsToLoadDoesNotHoldUpTheStart() {
        TestShop.start();
        // reset clears Picasso's singleton, which must be empty for setSingletonInstance to be
        // allowed.
        TestShop.reset();
        new PreferenceHelper(app).savePrefernceBoolean(StaticConstant.regularUser, true);
        // The shop's images, its side banner among them, do not come.
        Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                // Every image request fails, the side banner's included.
                throw new IOException("no image");
            }

            @Override
            public void shutdown() {
            }
        }).build());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only peeks, so the started activity stays queued and the catalogue is checked once the
        // splash has moved on.
        TestShop.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(5, DatabaseHelper.getInstance(app).getProductCount());
    }

    @Test
    public void aNewUserWithoutTheAccountPickerStillReachesTheMainScreen() {
        TestShop.loadShop("2557915767");
        // With activity checks on, starting an intent that no installed activity resolves throws,
        // as on a device without the account picker.
        shadowOf((Application) app).checkActivities(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = {null};
        TestShop.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(SlidingActivity.class.getName(), next[0].getComponent().getClassName());
    }

    private void download() {
        final boolean[] done = {false};
        // Runs the real download task. Only message 710, the same code loadShop waits for, marks
        // it done; other messages reset the flag.
        new GetAllProducts(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                done[0] = msg.what == 710;
            }
        }).execute();
        TestShop.await(() -> done[0]);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes isNetworkAvailable true; null makes it false.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
