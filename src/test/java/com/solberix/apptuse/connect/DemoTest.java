/*
 * Exercises demo mode under Robolectric: the DemoControllerActivity chooser, the BarcodeActivity
 * previewer that checks an app id and password or a passed link, and the per-store database that a
 * preview uses. Results are read from static fields in StaticConstant, from preferences, from the
 * latest dialog and from the activities the screens start. The app-id check answers
 * asynchronously, so await idles the main looper and then polls until the progress bar hides or an
 * activity starts. Dialog text comes from the latest shown dialog, so each read must directly
 * follow the action that showed it.
 */
package com.solberix.apptuse.connect;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.BarcodeActivity;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.SplashActivity;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Demo mode: the chooser, previewing a store by its app id or link, and the demo's own database. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferenceHelper(app);
        TestShop.start();
        TestShop.reset();
    }

    @Test
    public void chooserOpensStoredAppOrPreviewerGuestStoreAndSignUp() {
        // With an empty stored app id, View App falls back to the previewer.
        prefs.saveName("appidKey", "");
        assertEquals(BarcodeActivity.class.getName(), tap(R.id.btnViewApp).getComponent().getClassName());

        // With a stored id it opens the splash directly, copies the id into the static field and
        // turns demo mode on.
        prefs.saveName("appidKey", "2557915767");
        assertEquals(SplashActivity.class.getName(), tap(R.id.btnViewApp).getComponent().getClassName());
        assertEquals("2557915767", StaticConstant.appId);
        assertTrue(StaticConstant.isDemoActive);

        // The guest button switches to shop 914191 and clears the demo flag, overwriting the
        // statics the previous tap set.
        assertEquals(SplashActivity.class.getName(), tap(R.id.btnViewGuest).getComponent().getClassName());
        assertEquals("914191", StaticConstant.appId);
        assertFalse(StaticConstant.isDemoActive);

        Intent signUp = tap(R.id.tvSignUp);
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals("https://app.storemaker.example/signup", signUp.getDataString());
    }

    @Test
    public void wrongPasswordIsRefusedBeforeTheAppIdIsChecked() {
        // The accepted password is the upper-case MD5, made by the app's own helper, of the app id
        // followed by a fixed suffix.
        String hash = Utils.md5Java("2557915767SALT_PLACEHOLDER").toUpperCase();
        // The hash's first character alone, and a word that is not the hash.
        for (String password : new String[]{hash.substring(0, 1), "wrong"}) {
            // Each wrong password gives the credential error, leaves Launch visible and starts
            // nothing.
            BarcodeActivity activity = launch("2557915767", password);
            assertEquals(app.getString(R.string.error_cred), dialogMessage());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnlaunch).getVisibility());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The full hash passes and, once the asynchronous check answers, opens the splash screen.
        assertEquals(SplashActivity.class.getName(), await(launch("2557915767", hash)).getComponent().getClassName());
    }

    /** Enters the app id and password on a fresh previewer and taps Launch. */
    private static BarcodeActivity launch(String appId, String password) {
        // A fresh previewer for each attempt, so nothing from an earlier attempt stays in its
        // fields or dialogs.
        BarcodeActivity activity = Robolectric.setupActivity(BarcodeActivity.class);
        ((EditText) activity.findViewById(R.id.etAppid)).setText(appId);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnlaunch).performClick();
        // Runs the work that the click posted to the main thread before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void linkOpensItsStoreAfterTheOfflineRetry() {
        // Offline before the activity is built, so its handling of the link finds no network and
        // shows the retry dialog.
        setOnline(false);
        BarcodeActivity activity = Robolectric.buildActivity(BarcodeActivity.class,
                new Intent(app, BarcodeActivity.class).putExtra("AppId", "2557915767")).setup().get();
        // Kept so that its positive button can be pressed once the network is back.
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.noInternetMessage), dialogMessage());

        setOnline(true);
        // The retry re-runs the check with the link's app id, which is then saved in preferences
        // and in the static fields.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = await(activity);

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2557915767", StaticConstant.appId);
        assertEquals("2557915767", prefs.getPreference("appidKey"));
        assertTrue(StaticConstant.isDemoActive);
    }

    @Test
    public void unknownAppIdIsRefusedAndOtherFailuresShowTheDataError() {
        // Each case pairs an app id with the dialog message it is expected to end in.
        String[][] cases = {{"999999", app.getString(R.string.error_invalid_appid)},
                {"", app.getString(R.string.error_data)}};
        for (String[] c : cases) {
            BarcodeActivity activity = Robolectric.buildActivity(BarcodeActivity.class,
                    new Intent(app, BarcodeActivity.class).putExtra("AppId", c[0])).setup().get();
            // Nothing is started, and the launch button shows again for another try.
            assertNull(await(activity));
            assertEquals(c[1], dialogMessage());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btnlaunch).getVisibility());
        }
    }

    @Test
    public void launchButtonMovesUpWhileTheKeyboardIsOpen() {
        BarcodeActivity activity = Robolectric.setupActivity(BarcodeActivity.class);
        View root = activity.findViewById(R.id.llmaindemo);
        View launch = activity.findViewById(R.id.btnlaunch);
        // The width stays fixed at 480 pixels; only the height changes between the two measures.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = app.getResources().getDisplayMetrics().heightPixels;

        // Half the display height stands for an open keyboard: the launch button then gets a 10 dp
        // bottom margin, and at full height it gets 80 dp.
        root.measure(width, View.MeasureSpec.makeMeasureSpec(height / 2, View.MeasureSpec.EXACTLY));
        assertEquals(Utils.dpToPx(10, Resources.getSystem()), bottomMargin(launch));
        root.measure(width, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        assertEquals(Utils.dpToPx(80, Resources.getSystem()), bottomMargin(launch));
    }

    @Test
    public void previewedStoreStartsFromItsOwnDatabase() {
        // In a demo build with demo active, DatabaseHelper.getInstance returns a helper on the
        // previewed store's own file, as the asserts below show.
        StaticConstant.isDemo = true; // a demo build (R.string.isdemo "true")
        prefs.savePrefernceBoolean(StaticConstant.regularUser, true);
        // The guest store starts first and fills the app's own database, which is read back at the
        // end.
        startUp(tap(R.id.btnViewGuest));

        prefs.saveName("appidKey", "2557915767");
        startUp(tap(R.id.btnViewApp));
        // While demo is active the helper's database file is named after the previewed app id, and
        // it holds that store's phone.
        DatabaseHelper demo = DatabaseHelper.getInstance(app);
        assertTrue(demo.getReadableDatabase().getPath().endsWith("/app2557915767.db"));
        assertEquals("+15550100", demo.getStoreDetails().get("config_phone"));

        // Clearing the flag makes getInstance return apptuse.db, whose details came from the guest
        // start-up.
        StaticConstant.isDemoActive = false;
        DatabaseHelper own = DatabaseHelper.getInstance(app);
        assertTrue(own.getReadableDatabase().getPath().endsWith("/apptuse.db"));
        assertEquals("+15550199", own.getStoreDetails().get("config_phone"));
    }

    /** Taps a view of a fresh chooser and returns the activity it starts. */
    private Intent tap(int id) {
        // A fresh chooser for every tap, so no earlier tap's start is still queued on it.
        DemoControllerActivity chooser = Robolectric.setupActivity(DemoControllerActivity.class);
        chooser.findViewById(id).performClick();
        return shadowOf(chooser).getNextStartedActivity();
    }

    /** Runs the store's startup from the splash screen until it opens the main screen. */
    private static void startUp(Intent splash) {
        final Activity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Peek leaves the start queued, so the assert below can still pop it.
        TestShop.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SlidingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the app-id check has answered; the activity started then, if any. */
    private static Intent await(final Activity activity) {
        // Work the check posted to the main thread runs first; then either a hidden progress bar
        // (refused) or a queued start (accepted) ends the wait.
        ShadowLooper.idleMainLooper();
        TestShop.await(() -> activity.findViewById(R.id.pbBar).getVisibility() != View.VISIBLE
                || shadowOf(activity).peekNextStartedActivity() != null);
        // Null when the check refused the id.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog shows its message in the view android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static int bottomMargin(View view) {
        // The cast holds only while the launch button sits in a RelativeLayout.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi network info; offline sets none, which the app reads
        // as having no connection.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
