/*
 * Checks push notifications end to end under Robolectric with shop 2557915767 loaded. A push
 * broadcast reaches NotificationReciever, which posts a system notification, stores a row through
 * DatabaseHelper and flags the main screen's bell. The list is reached through the main screen's
 * notifications item: it starts LoadActivity, and list builds that activity and returns its
 * NotificationFragment. Picture downloads finish asynchronously, so tests poll with TestShop.await
 * before reading notifications or row images. newestRow reads the first row that
 * getAllNotification returns, the row these tests expect to be the latest entry.
 */
package com.solberix.apptuse.connect;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.Manifest;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.notification.NotificationFragment;
import com.solberix.apptuse.notification.NotificationReciever;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: the receiver, the notification list and the deep link into the app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final String IMAGE = "https://api.vendor.example/img/push-sale.png";
    private static final String LINK = "https://api.vendor.example/shop/sale";

    private Application app;
    private NotificationManager notifications;
    /**
     * Rows added through this helper are the ones that the list tests display and that newestRow
     * reads back.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestShop.loadShop("2557915767");
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        db = DatabaseHelper.getInstance(app);
    }

    @Test
    public void pushIsPostedWithItsPictureStoredAndFlaggedOnTheMainScreen() {
        // Built before the push, so the bell can be checked after the receiver has flagged it.
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        // nt and nm are the title and message, wzrk_dl the link, wzrk_bp the picture address, and
        // wzrk_sound "true" asks for the default sound.
        push(new Intent().putExtra("nt", "Sale").putExtra("nm", "Shirts -20%").putExtra("wzrk_dl", LINK)
                .putExtra("wzrk_bp", IMAGE).putExtra("wzrk_sound", "true"));
        // Posting waits for the picture download, so the test polls until a notification exists.
        TestShop.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Shirts -20%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, shown.sound);
        // The saved intent behind the content intent shows where a tap leads: the main screen,
        // carrying the link and the title as extras.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SlidingActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(LINK, tap.getStringExtra("wzrk_dl"));
        assertEquals("Sale", tap.getStringExtra("nt"));

        // The stored fields are joined as title|message|image|link.
        assertEquals("Sale|Shirts -20%|" + IMAGE + "|" + LINK, newestRow());
        MenuItem bell = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notificationMenu);
        // Drawables are compared by constant state because each getDrawable call returns a new
        // object.
        assertSame(ContextCompat.getDrawable(app, R.drawable.ic_notification_new).getConstantState(),
                bell.getIcon().getConstantState());
    }

    @Test
    public void pushWaitsForItsPictureAlsoThroughACollectionAndIsPostedPlainWhenItFails() {
        // The system makes a receiver for each push and lets it go once onReceive returns.
        new NotificationReciever().onReceive(app, new Intent().putExtra("nm", "Shirts -20%").putExtra("wzrk_bp", IMAGE));
        // Forcing a collection checks that the download still finishes after the receiver object
        // is unreachable; this push has no title and is still posted.
        System.gc();
        TestShop.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);

        // The idle clears work left on the main thread from the first push before the second one
        // is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A picture address that fails to load still gives a notification, posted without a
        // picture.
        push(new Intent().putExtra("nm", "Hats -10%").putExtra("wzrk_bp", "https://api.vendor.example/missing.png"));
        TestShop.await(() -> shadowOf(notifications).getAllNotifications().size() == 2);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            // Notifications are matched by their text, so their order does not matter; only the
            // Hats one lacks a picture.
            boolean hats = "Hats -10%".equals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(!hats, shown.extras.getParcelable(Notification.EXTRA_PICTURE) != null);
        }
    }

    @Test
    public void notificationsItemOpensTheListAndClearsTheFlag() {
        // Sets the static new-notification flag before the screen builds its menu, so the item
        // shows the new-state bell.
        SlidingActivity.setNotificationEnable();
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notificationMenu));
        Intent load = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        // This code in the "bundle" extra is what makes LoadActivity show the notification list,
        // as the next assert confirms.
        assertEquals(3009, load.getBundleExtra("bundle").getInt("fragmentToLoad"));

        assertTrue(list(load) instanceof NotificationFragment);
        // A main screen built after the list has opened shows the plain bell, so opening the list
        // cleared the flag.
        SlidingActivity back = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        MenuItem bell = ((Toolbar) back.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notificationMenu);
        assertSame(ContextCompat.getDrawable(app, R.drawable.ic_notification).getConstantState(),
                bell.getIcon().getConstantState());
    }

    @Test
    public void rowsShowTheirPushAndClearEmptiesTheList() {
        // Added oldest first; the list shows the newest at position 0, so "Sale" is row 0 and
        // "Old" is row 1.
        db.addNotificationEntry("Old", "First news", null, null);
        db.addNotificationEntry("Sale", "Shirts -20%", IMAGE, LINK);
        View page = list(listIntent()).getView();
        final RecyclerView rows = (RecyclerView) page.findViewById(R.id.my_recycler_view);
        assertEquals(View.GONE, page.findViewById(R.id.llEmptyFavorite).getVisibility());
        assertEquals("Sale", text(row(rows, 0), R.id.tvNotificationTitle));
        assertEquals("Shirts -20%", text(row(rows, 0), R.id.tvNotificationMessage));
        assertEquals("First news", text(row(rows, 1), R.id.tvNotificationMessage));
        // The row image loads asynchronously, so the test polls for its drawable.
        TestShop.await(() -> ((ImageView) row(rows, 0).findViewById(R.id.ivNotificationImage)).getDrawable() != null);

        // Each pass clears the current top row, and after the one-second idle the adapter holds
        // one fewer: 2 rows become 1, then 0.
        for (int left = 2; left > 0; left--) {
            row(rows, 0).findViewById(R.id.tvClearMessage).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(left - 1, rows.getAdapter().getItemCount());
        }
        // With no rows left the empty view shows, and the table holds nothing.
        assertEquals(View.VISIBLE, page.findViewById(R.id.llEmptyFavorite).getVisibility());
        assertNull(newestRow());
    }

    @Test
    public void okOpensTheMainScreenWithTheLink() {
        db.addNotificationEntry("Sale", "Shirts -20%", null, LINK);
        Intent load = listIntent();
        Fragment list = list(load);
        row((RecyclerView) list.getView().findViewById(R.id.my_recycler_view), 0).findViewById(R.id.tvOk).performClick();

        // The link action starts the main screen from the list's activity and finishes that
        // activity.
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getStringExtra("deeplink_apptuse"));
        assertTrue(list.getActivity().isFinishing());
    }

    @Test
    public void mainScreenOpensTheLinkItIsStartedWith() {
        // Both the list's deeplink_apptuse extra and the push's wzrk_dl extra make the main screen
        // open the link in an ACTION_VIEW intent as it starts.
        for (String extra : new String[]{"deeplink_apptuse", "wzrk_dl"}) {
            SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class,
                    new Intent(app, SlidingActivity.class).putExtra(extra, LINK)).setup().get();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(LINK, view.getDataString());
        }
    }

    @Test
    public void titleAndLinkComeFromTheExtrasThatWin() {
        // Both the gcm.notification title and body and both link extras are set, to show which
        // ones the receiver uses.
        push(new Intent().putExtra("gcm.notification.title", "Fire").putExtra("gcm.notification.body", "Topic news")
                .putExtra("wzrk_dl", "https://api.vendor.example/a").putExtra("apptuse_dl", LINK));
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("Fire", tap.getStringExtra("ftitle"));
        assertEquals("Topic news", tap.getStringExtra("fbody"));
        // apptuse_dl wins over wzrk_dl and is passed on under the wzrk_dl key.
        assertEquals(LINK, tap.getStringExtra("wzrk_dl"));
        // No picture was sent, so the image column is null, which the string join turns into the
        // text "null".
        assertEquals("Fire|Topic news|null|" + LINK, newestRow());

        // A push whose message is blank is neither shown nor stored.
        push(new Intent().putExtra("nt", "Empty").putExtra("nm", "  "));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Fire|Topic news|null|" + LINK, newestRow());
    }

    @Test
    public void rowsWithoutAnImageOrLinkHideThemAlsoWhenViewsAreReused() {
        // Eight rows, with images on even indexes and links on multiples of three (0, 3 and 6).
        for (int i = 0; i < 8; i++) {
            db.addNotificationEntry("N" + i, "Message " + i, i % 2 == 0 ? IMAGE : null, i % 3 == 0 ? LINK : null);
        }
        RecyclerView rows = (RecyclerView) list(listIntent()).getView().findViewById(R.id.my_recycler_view);
        // Scrolling down and back up makes the RecyclerView rebind recycled row views with other
        // rows' data.
        for (int position : new int[]{1, 2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2, 1, 0}) {
            rows.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < rows.getChildCount(); c++) {
                View row = rows.getChildAt(c);
                // Each child's index is read back from its title "N<i>", so every visible row is
                // checked against its own data.
                int i = Integer.parseInt(text(row, R.id.tvNotificationTitle).substring(1));
                assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ivNotificationImage).getVisibility());
                assertEquals(i % 3 == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tvOk).getVisibility());
            }
        }
    }

    /** Sends a push the way GCM delivers it: to receivers of the app that hold its C2D_MESSAGE permission. */
    private void push(Intent extras) {
        // The category is the app's package, and the permission argument delivers only to
        // receivers that hold it.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtras(extras);
        app.sendBroadcast(push, Manifest.permission.C2D_MESSAGE);
        // Broadcast delivery runs on the main looper, so idling lets the receiver handle the push
        // before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** The LoadActivity start that the main screen's notifications item makes. */
    private Intent listIntent() {
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notificationMenu));
        return shadowOf(main).getNextStartedActivity();
    }

    private static Fragment list(Intent load) {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
        // Idling runs the fragment transaction, so the container holds the list fragment when it
        // is read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_load_container);
    }

    private static View row(RecyclerView rows, int position) {
        // Null when that position is not laid out, in which case the caller fails with a
        // NullPointerException.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The newest stored notification as title|message|image|link, or null. */
    private String newestRow() {
        Cursor c = db.getAllNotification();
        try {
            // moveToFirst returns false on an empty table, giving null; a NULL column comes back
            // as null and is joined as the text "null".
            return c.moveToFirst() ? c.getString(c.getColumnIndex("title")) + "|" + c.getString(c.getColumnIndex("message"))
                    + "|" + c.getString(c.getColumnIndex("image")) + "|" + c.getString(c.getColumnIndex("link")) : null;
        } finally {
            // Closed in finally, so the cursor is released even when a column lookup throws.
            c.close();
        }
    }
}
