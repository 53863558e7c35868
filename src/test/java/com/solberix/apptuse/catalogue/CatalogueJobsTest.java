package com.solberix.apptuse.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.HomeFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue screens' jobs, each driven from the screen the user is on. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    @Before
    public void shop() {
        TestShop.loadShop("2557915767");
        // Local loads and the pull refresh run at once, so each tap's result is there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static SlidingActivity main(int tab) {
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class, new Intent().putExtra("tab_active", tab)).setup().get();
        idle();
        return main;
    }

    /** The names the grid shows, in order; none while it is hidden. */
    static List<String> names(GridView grid, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeGridSwitchesSortsSearchesRefreshesAndOpensAProduct() {
        SlidingActivity main = main(1);
        GridView grid = (GridView) main.findViewById(R.id.gvProduct);
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt", "Chino Trousers", "Leather Belt", "Canvas Tote"), names(grid, R.id.tvProductName));
        assertEquals(2, grid.getNumColumns());

        shadowOf(main).clickMenuItem(R.id.displaytypeMenu);
        idle();
        assertEquals(1, grid.getNumColumns());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.customrelativelayoutiner).getVisibility());

        shadowOf(main).clickMenuItem(R.id.sortMenu);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 3);
        idle();
        assertEquals(Arrays.asList("Leather Belt", "Linen Shirt", "Oxford Shirt", "Chino Trousers", "Canvas Tote"), names(grid, R.id.tvProductName));

        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(main).getOptionsMenu().findItem(R.id.SearchMenu));
        search.setQuery("shirt", false);
        idle();
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt"), names(grid, R.id.tvProductName));

        DatabaseHelper.getInstance(main).truncateDatabase();
        new PreferenceHelper(main).savePrefernce("hash_key", "outdated");
        search.setQuery("", false);
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        ((HomeFragmentSlide) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).fetchDataAsync();
        idle();
        assertEquals(5, names(grid, R.id.tvProductName).size());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(3000, product.getBundleExtra("bundle").getInt("fragmentToLoad"));
        assertEquals("104", product.getBundleExtra("bundle").getString("product_Id"));
    }

    @Test
    public void fullListFromTheBannerSearchSwitchesSortsAndSearches() {
        SlidingActivity main = main(0);
        shadowOf(main).clickMenuItem(R.id.BannerSearchMenu);
        LoadActivity list = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        View bar = list.getSupportActionBar().getCustomView();
        android.widget.SearchView search = (android.widget.SearchView) bar.findViewById(R.id.srvSearchView);
        assertFalse(search.isIconified());
        GridView grid = (GridView) list.findViewById(R.id.gvProduct);
        assertEquals(5, names(grid, R.id.tvProductName).size());

        bar.findViewById(R.id.llViewtypeButton).performClick();
        idle();
        assertEquals(1, grid.getNumColumns());
        assertEquals("17", new PreferenceHelper(list).getPreference("DisplayTypeValue"));

        bar.findViewById(R.id.llsortButton).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rbztoa).performClick();
        sort.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt", "Leather Belt", "Chino Trousers", "Canvas Tote"), names(grid, R.id.tvProductName));

        search.setQuery("shirt", false);
        idle();
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt"), names(grid, R.id.tvProductName));
    }

    @Test
    public void groceryRowsChangeTheCartSubtotalAndCallForThePrice() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).savePrefernce("grocery_layout", "1");
        SlidingActivity main = main(0);
        shadowOf(main).clickMenuItem(R.id.BannerSearchMenu);
        LoadActivity list = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = (GridView) list.findViewById(R.id.gvGrocerProduct);
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt", "Chino Trousers", "Leather Belt", "Canvas Tote"), names(grid, R.id.tvCategoryName));
        TextView subtotal = (TextView) list.findViewById(R.id.tvPrice);
        TextView badge = (TextView) list.findViewById(R.id.tvCartCount);

        View oxford = grid.getAdapter().getView(1, null, grid);
        oxford.findViewById(R.id.tvPlus).performClick();
        idle();
        android.view.ViewGroup cl = (android.view.ViewGroup) list.findViewById(R.id.coordinatorLayout);
        android.support.design.widget.Snackbar t = android.support.design.widget.Snackbar.make(cl, "x", 0); t.show(); System.out.println("XX t queued " + t.isShownOrQueued()); idle(); System.out.println("XX t " + t.isShownOrQueued() + " " + t.getView().getParent());
        for (int i = 0; i < cl.getChildCount(); i++) System.out.println("XX child " + cl.getChildAt(i));
        try { java.lang.reflect.Field f = com.solberix.apptuse.GroceryHomeFragment.class.getDeclaredField("mySnackbar"); f.setAccessible(true);
        android.support.design.widget.Snackbar sb = (android.support.design.widget.Snackbar) f.get(null);
        System.out.println("XX snack " + sb.isShownOrQueued() + " parent " + sb.getView().getParent()+ " shown "+sb.isShown()); } catch (Exception e) { throw new RuntimeException(e); }
        TextView snack = (TextView) list.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(list.getString(R.string.addedtocart), snack.getText().toString());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.tvPlus).performClick();
        assertEquals("94.50", subtotal.getText().toString());
        assertEquals("2", badge.getText().toString());

        oxford.findViewById(R.id.tvMinus).performClick();
        idle();
        assertEquals("49.50", subtotal.getText().toString());
        assertEquals("0", ((TextView) oxford.findViewById(R.id.tvAddProd)).getText().toString());

        View tote = grid.getAdapter().getView(4, null, grid);
        assertEquals(View.VISIBLE, tote.findViewById(R.id.btncall).getVisibility());
        tote.findViewById(R.id.btncall).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("tel:+15550100", shadowOf(list).getNextStartedActivity().getDataString());

        list.findViewById(R.id.ivCartImg).performClick();
        Intent cart = shadowOf(list).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(3, cart.getIntExtra("tab_active", -1));
    }
}
