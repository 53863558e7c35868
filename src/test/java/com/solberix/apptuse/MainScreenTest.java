/*
 * Robolectric tests of SlidingActivity built on a shop that TestShop.loadShop has stored through
 * the real startup tasks, which also fills StaticConstant.lsNav, the drawer's items. Drawer taps
 * are simulated by building a row through the drawer's adapter and clicking its rlayoutnav view.
 * The checks cover screen items, which switch the content fragment and set
 * SlidingActivity.Itemcounter, and action items, which start an external activity and leave the
 * counter alone. They also cover the round trip through LoadActivity, whose back press restarts
 * the main screen with the item and tab carried in the intent.
 */
package com.solberix.apptuse;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.CategoryFragmentSlide;
import com.solberix.apptuse.slide.CheckoutFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its drawer, its actions and the way back from LoadActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private SlidingActivity main;

    @Before
    public void open() {
        // The shop must be stored before the activity is built, since the drawer and toolbar read
        // it.
        TestShop.loadShop("2557915767");
        main = Robolectric.buildActivity(SlidingActivity.class).setup().get();
    }

    @Test
    public void aDrawerItemShowsItsScreen() {
        tapDrawer("category");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategoryFragmentSlide);
        assertEquals(position("category"), SlidingActivity.Itemcounter);
        // The toolbar is tinted with the stored "topBg" colour once the screen is shown.
        assertEquals(Color.parseColor(new PreferenceHelper(main).getPreference("topBg")),
                ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void theCallItemDialsTheShopNumber() {
        tapDrawer("call");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the phone number in the tapped item's data.
        assertEquals("tel:" + StaticConstant.lsNav.get(position("call")).getData().getPhone_number(), dial.getDataString());
        assertEquals("an action keeps the screen selected", 0, SlidingActivity.Itemcounter);
    }

    @Test
    public void theRideItemOpensTheAffiliateLink() {
        // Coordinates are set before the tap so that the link can be built from them.
        StaticConstant.Location.latitude = 52.5;
        StaticConstant.Location.longitude = 13.4;
        tapDrawer("usebutton-uber");
        Intent[] view = {null};
        // The link is produced asynchronously, so the main looper is run until some activity has
        // been started.
        TestShop.await(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertTrue(view[0].getDataString(), view[0].getDataString().startsWith("https://api.vendor.example/ride/uber?action_id="));
    }

    @Test
    public void loadActivityComesBackToTheSameItemAndTab() {
        // Itemcounter and tab4 are set first, so the intent sent to LoadActivity carries this
        // state.
        SlidingActivity.Itemcounter = position("category");
        main.findViewById(R.id.tab4).performClick();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentToLoad", 3001);
        main.startNew(new Intent(main, LoadActivity.class).putExtra("bundle", bundle));
        Intent toLoad = shadowOf(main).getNextStartedActivity();
        // Starting LoadActivity through startNew also finishes the main screen, so the way back
        // must go through a new SlidingActivity.
        assertTrue(main.isFinishing());

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, toLoad).setup().get();
        load.onBackPressed();
        Intent back = shadowOf(load).getNextStartedActivity();
        // Resetting the static proves that the restored item comes from the intent, not from the
        // value left over.
        SlidingActivity.Itemcounter = 0;
        SlidingActivity again = Robolectric.buildActivity(SlidingActivity.class, back).setup().get();
        assertEquals(position("category"), SlidingActivity.Itemcounter);
        // tab4 corresponds to the checkout fragment.
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CheckoutFragmentSlide);
    }

    @Test
    public void backFromALoadActivityCodeThatShowsNothingComesHome() {
        Bundle bundle = new Bundle();
        // LoadActivity is built directly here, without passing through startNew.
        bundle.putInt("fragmentToLoad", 3004);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class,
                new Intent(main, LoadActivity.class).putExtra("bundle", bundle)).setup().get();
        load.onBackPressed();
        assertEquals(SlidingActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
    }

    private int position(String moduleType) {
        // Returns the first item with that module type; its index is also the value Itemcounter
        // takes for it.
        for (int i = 0; i < StaticConstant.lsNav.size(); i++) {
            if (StaticConstant.lsNav.get(i).getModuleType().equals(moduleType)) {
                return i;
            }
        }
        // Fails the test rather than returning an index that would tap the wrong row.
        throw new AssertionError("no drawer item " + moduleType);
    }

    private void tapDrawer(String moduleType) {
        ListView drawer = (ListView) main.findViewById(R.id.lvNav);
        // A new row is built from the adapter for the given position, so the tap does not depend
        // on which rows the ListView has laid out.
        View row = drawer.getAdapter().getView(position(moduleType), null, drawer);
        row.findViewById(R.id.rlayoutnav).performClick();
        // The condition holds at once, but await still idles the main looper once, so work posted
        // by the click has run before the asserts.
        TestShop.await(() -> true);
    }
}
