/*
 * Drives the main sliding screen through its contact, map, Zopim and Hotline drawer rows under
 * Robolectric, and checks what each screen shows and which activity it starts. Each test calls
 * open, which builds a fresh SlidingActivity on a drawer row and returns the fragment in its
 * content frame. That activity is stored in a field, so toolbar lookups go to the most recent
 * screen. The contact icons react to touch, not clicks, so touch sends a down and an up event and
 * then reads the started activity from the application's shadow queue. Preference writes and shop
 * loads change what the next open shows, so each must come before the open that checks it.
 */
package com.solberix.apptuse.connect;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineFaqActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.handler.ContactHandler;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.slide.MapviewFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contact page with its map, the map screen and the two chat screens, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** Drawer rows of the app's own stub shop 2557915767. */
    private static final int CONTACT = 4, ZOPIM = 9, HOTLINE = 10, MAP = 11;

    /**
     * Robolectric's application, used for strings, preferences, the Hotline singleton and the
     * queue of activities started from it.
     */
    private Application app;
    /**
     * Replaced by every open call, so it always points at the most recently built screen; the
     * map-panel test reads the toolbar from it.
     */
    private SlidingActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Loaded before any screen is opened, because the pages read their details when they are
        // built; a test that loads another shop replaces this data for its later opens.
        TestShop.loadShop("2557915767");
    }

    @Test
    public void contactPageShowsTheStoredDetailsAndEachIconOpensItsApp() {
        // The expected texts below are the loaded shop's stored contact details.
        View page = open(CONTACT).getView();
        assertEquals("Stub Outfitters Ltd.", text(page, R.id.tvTitleInfo));
        assertEquals("+15550100", text(page, R.id.tvPhoneNoInfo));
        assertEquals("shop@api.vendor.example", text(page, R.id.tvEmailInfo));
        assertEquals("1 Stub Street, Springfield", text(page, R.id.tvAddressInfo));
        assertTrue(((ImageView) page.findViewById(R.id.ivBrandLogoInfo)).getDrawable() != null);

        // Each touch pops exactly one started intent, so no icon's result can leak into the next
        // check.
        assertEquals("tel:+15550100", touch(page, R.id.ivCallInfo).getDataString());
        Intent sms = touch(page, R.id.ivMessageInfo);
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+15550100", sms.getData().getSchemeSpecificPart());
        // The email icon starts a chooser, and the actual email intent sits in its EXTRA_INTENT
        // extra, typed message/rfc822 with the address as the first EXTRA_EMAIL entry.
        Intent email = touch(page, R.id.ivEmailInfo).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("shop@api.vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("https://api.vendor.example/social/facebook", touch(page, R.id.ivFbInfo).getDataString());
        assertEquals("https://api.vendor.example/social/twitter", touch(page, R.id.ivTwitterInfo).getDataString());
    }

    @Test
    public void mapPanelOpensOnTheStoredPointAndTheCloseItemClosesIt() {
        View page = open(CONTACT).getView();
        GoogleMap map = ((MapView) page.findViewById(R.id.mapView)).getMap();
        // The close item belongs to the activity's toolbar, not the fragment's view, and stays
        // hidden while the map panel is shut.
        MenuItem close = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.CloseMenu);
        assertFalse(close.isVisible());

        // The one-second idle lets the posted opening work run before visibility and markers are
        // read.
        page.findViewById(R.id.vtrigger).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, page.findViewById(R.id.rlUpperLayout).getVisibility());
        assertTrue(close.isVisible());
        // On the contact page the marker is titled with the app name; the map screen below titles
        // it with the address instead.
        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(40.7128, -74.0060), marker.getPosition());
        assertEquals(app.getString(R.string.app_name), marker.getTitle());

        // Selecting the item through the activity, as the menu would, collapses the panel and
        // hides the item again.
        activity.onOptionsItemSelected(close);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlUpperLayout).getVisibility());
        assertFalse(close.isVisible());
    }

    @Test
    public void mapScreenShowsTheTitledMarkerAtTheItemsPoint() {
        // This drawer row shows a MapviewFragmentSlide, whose map has a different view id from the
        // contact page's.
        Fragment screen = open(MAP);
        assertTrue(screen instanceof MapviewFragmentSlide);
        GoogleMap map = ((MapView) screen.getView().findViewById(R.id.TbmapView)).getMap();
        Marker marker = map.getMarkers().get(0);
        assertEquals(new LatLng(40.7128, -74.0060), marker.getPosition());
        assertEquals("1 Stub Street, Springfield", marker.getTitle());
        // The camera is centred on the marker, not only the marker placed.
        assertEquals(marker.getPosition(), map.getCameraPosition().target);
    }

    @Test
    public void zopimChatStartsWithTheVisitor() {
        // fill only types into the form; validation and the chat start happen on the Launch click.
        View form = fill(open(ZOPIM), "Ann", "ann@example.com");
        form.findViewById(R.id.btnlaunch).performClick();

        assertEquals(ZopimChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The click also sets the Zopim SDK's static account key and visitor, which can still be
        // read after the activity has started.
        assertEquals("stubZopimKey01", ZopimChat.getAccountKey());
        assertEquals("Ann", ZopimChat.getVisitorInfo().getName());
        assertEquals("ann@example.com", ZopimChat.getVisitorInfo().getEmail());
    }

    @Test
    public void hotlineFaqsOpenForTheUser() {
        View form = fill(open(HOTLINE), "Bob", "bob@example.com");
        form.findViewById(R.id.btnlaunch).performClick();

        assertEquals(HotlineFaqActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Hotline keeps its config and user in a per-application instance, so reading it after the
        // click shows what the form sent.
        Hotline hotline = Hotline.getInstance(app);
        assertEquals("stub-hotline-app", hotline.getConfig().getAppId());
        assertEquals("stub-hotline-key", hotline.getConfig().getAppKey());
        assertEquals("Bob", hotline.getUser().getName());
        assertEquals("bob@example.com", hotline.getUser().getEmail());
    }

    @Test
    public void contactIconsFollowTheFlagsAndTheStoredDetails() throws Exception {
        // shown maps each id to the name at the same index, so this order must match its name
        // list; Google Plus is expected hidden in every case here.
        int[] icons = {R.id.ivCallInfo, R.id.ivMessageInfo, R.id.ivEmailInfo, R.id.ivFbInfo, R.id.ivTwitterInfo, R.id.ivGooglePlusInfo};
        assertEquals("call message email fb twitter", shown(open(CONTACT).getView(), icons));

        // The page reads the flag when it is built, so the write precedes the next open; "0" hides
        // only the email icon.
        new PreferenceHelper(app).savePrefernce("mail_flag", "0");
        assertEquals("call message fb twitter", shown(open(CONTACT).getView(), icons));

        // The sample store has no social links and turns text messages off.
        TestShop.loadShop("914191");
        // Email shows again, so loading this shop replaces the mail flag written above.
        assertEquals("call email", shown(open(CONTACT).getView(), icons));
    }

    @Test
    public void anEmptyEmailIsRefusedAndAnEmptyNameIsKept() {
        // Both forms are opened first; open replaces the activity field, but each fragment keeps
        // its own view, so they can be filled in turn.
        Fragment[] forms = {open(ZOPIM), open(HOTLINE)};
        for (Fragment form : forms) {
            // An empty email shows the toast and starts nothing, so nextStarted returns null.
            fill(form, "Cy", "").findViewById(R.id.btnlaunch).performClick();
            assertEquals("Invalid Credential", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());

            // An empty name with an email passes; nextStarted pops that start, so the next loop
            // round begins with an empty queue.
            fill(form, "", "cy@example.com").findViewById(R.id.btnlaunch).performClick();
            assertTrue(nextStarted() != null);
        }
        // The Hotline form is filled with what was last sent, the empty name included.
        assertEquals("", text(open(HOTLINE).getView(), R.id.etName));
    }

    @Test
    public void contactMapStaysShutWithoutAStoredAddress() {
        // Written before the open because the page reads the map status when it is built.
        new PreferenceHelper(app).savePrefernce("Map_status", "0");
        View page = open(CONTACT).getView();
        GoogleMap map = ((MapView) page.findViewById(R.id.mapView)).getMap();

        page.findViewById(R.id.vtrigger).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlUpperLayout).getVisibility());
        assertTrue(map.getMarkers().isEmpty());
        // Zoom 1 with no marker shows that the camera was never moved to a stored point.
        assertEquals(1f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void contactWithoutOptionsOrAPointIsStoredAndItsMapStaysShut() {
        // init stores the parsed content before the page opens and replaces the shop's contact
        // details; this JSON has a phone and an address location but no options and no
        // coordinates.
        new ContactHandler(app, new Gson().fromJson("{\"phone_number\": \"+15550111\","
                + " \"address\": {\"location\": \"2 Stub Road\"}}", DataContent.class)).init();
        View page = open(CONTACT).getView();
        assertEquals("+15550111", text(page, R.id.tvPhoneNoInfo));
        assertEquals("2 Stub Road", text(page, R.id.tvAddressInfo));

        // With no stored point the trigger leaves the upper layout visible.
        page.findViewById(R.id.vtrigger).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlUpperLayout).getVisibility());
    }

    /** Starts the main screen on a drawer row and returns the screen it shows. */
    private Fragment open(int row) {
        // The menu_active extra picks the drawer row; setup takes the activity through create,
        // start and resume.
        activity = Robolectric.buildActivity(SlidingActivity.class,
                new Intent(app, SlidingActivity.class).putExtra("menu_active", row)).setup().get();
        // Idling runs the fragment transaction the activity posted, so the content frame holds the
        // row's fragment when it is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Fills the name and email of a Zopim or Hotline form and returns its view, so the caller can
     * click Launch.
     */
    private static View fill(Fragment form, String name, String email) {
        View view = form.getView();
        ((EditText) view.findViewById(R.id.etName)).setText(name);
        ((EditText) view.findViewById(R.id.etEmail)).setText(email);
        return view;
    }

    /** Presses and releases an icon (they act on touch) and returns the activity it starts. */
    private Intent touch(View page, int id) {
        View icon = page.findViewById(id);
        // A down and then an up, both at (0, 0) with zero times, is the pair the icons' touch
        // listeners act on.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Null when the touch started nothing.
        return nextStarted();
    }

    /**
     * Pops the oldest activity start recorded on the application, or returns null; each start can
     * be read only once.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins the names of the visible icons with spaces, taking the name at each id's index, so ids
     * may have no more than six entries; with only call and email visible it returns "call email".
     */
    private static String shown(View page, int[] ids) {
        String[] names = {"call", "message", "email", "fb", "twitter", "gplus"};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (page.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // A separator is added only once the builder already holds a name, so the result
                // has no leading space.
                out.append(out.length() == 0 ? "" : " ").append(names[i]);
            }
        }
        return out.toString();
    }
}
