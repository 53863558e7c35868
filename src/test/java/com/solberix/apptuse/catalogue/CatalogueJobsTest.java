/*
 * Drives the catalogue screens end to end under Robolectric: the home grid tab, the banner tab
 * with the full list its search opens, the grocery rows, and the category tabs, each started from
 * the SlidingActivity tab where a user would be. The before step loads the stub shop, resets
 * LoadActivity's static search flag and makes AsyncTasks run inline, so each tap followed by
 * idle() leaves its result on screen. The static helpers idle, main, names, shown, rows, tap and
 * opened are shared with CatalogueRulesTest through static imports.
 */
package com.solberix.apptuse.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.apptuse.HomeFragment;
import com.solberix.apptuse.IndividualProductFragment;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.BannerFragmentSlide;
import com.solberix.apptuse.slide.HomeFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue screens' jobs, each driven from the screen the user is on. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    @Before
    public void shop() {
        TestShop.loadShop("2557915767");
        // A search page left open by an earlier test keeps this static set, as no screen stopped it.
        LoadActivity.flagToSearchClose = false;
        // Local loads and the pull refresh run at once, so each tap's result is there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static SlidingActivity main(int tab) {
        // The tests use tab_active 0 for the banner page, 1 for the home grid, 2 for categories
        // and 3 for the cart; the looper is idled so the tab's data is bound before the activity
        // is returned.
        SlidingActivity main = Robolectric.buildActivity(SlidingActivity.class, new Intent().putExtra("tab_active", tab)).setup().get();
        idle();
        return main;
    }

    /** The names the grid shows, in order; none while it is hidden. */
    static List<String> names(GridView grid, int nameId) {
        List<String> names = new ArrayList<>();
        // Visibility is part of the loop condition, so a hidden grid yields an empty list instead
        // of its adapter's stale rows; each cell is built with no recycled view.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeGridSwitchesSortsSearchesRefreshesAndOpensAProduct() {
        SlidingActivity main = main(1);
        GridView grid = (GridView) main.findViewById(R.id.gvProduct);
        // The home grid starts in the stub shop's default order with two columns, and each cell's
        // progress bar is invisible.
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt", "Chino Trousers", "Leather Belt", "Canvas Tote"), names(grid, R.id.tvProductName));
        assertEquals(2, grid.getNumColumns());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.progressbr).getVisibility());

        // The display-type menu switches to one column, whose cells show the inner layout.
        shadowOf(main).clickMenuItem(R.id.displaytypeMenu);
        idle();
        assertEquals(1, grid.getNumColumns());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.customrelativelayoutiner).getVisibility());

        shadowOf(main).clickMenuItem(R.id.sortMenu);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Option 3 of the sort list gives the same order as the price-low sort in
        // CatalogueRulesTest, with Leather Belt first.
        options.performItemClick(options.getAdapter().getView(3, null, options), 3, 3);
        idle();
        assertEquals(Arrays.asList("Leather Belt", "Linen Shirt", "Oxford Shirt", "Chino Trousers", "Canvas Tote"), names(grid, R.id.tvProductName));

        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(main).getOptionsMenu().findItem(R.id.SearchMenu));
        // The search view is expanded through its search button, which shown first asserts is
        // visible; the query then narrows the grid to the two shirts and keeps the sort.
        shown(search, R.id.search_button).performClick();
        search.setQuery("shirt", false);
        idle();
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt"), names(grid, R.id.tvProductName));

        // The database is emptied and hash_key overwritten, so the empty query finds nothing and
        // the grid hides; the pull refresh through fetchDataAsync then brings all five products
        // back.
        DatabaseHelper.getInstance(main).truncateDatabase();
        new PreferenceHelper(main).savePrefernce("hash_key", "outdated");
        search.setQuery("", false);
        idle();
        assertEquals(View.GONE, grid.getVisibility());
        ((HomeFragmentSlide) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).fetchDataAsync();
        idle();
        assertEquals(5, names(grid, R.id.tvProductName).size());

        // Cell 0 is Leather Belt, since the price sort still holds after the refresh, so product
        // 104 opens with fragment 3000.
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
        // The banner search menu starts LoadActivity, and the list built from that intent opens
        // with its search view already expanded.
        LoadActivity list = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        View bar = list.getSupportActionBar().getCustomView();
        android.widget.SearchView search = (android.widget.SearchView) bar.findViewById(R.id.srvSearchView);
        assertFalse(search.isIconified());
        GridView grid = (GridView) list.findViewById(R.id.gvProduct);
        assertEquals(5, names(grid, R.id.tvProductName).size());

        // The view-type button in the custom action bar switches to one column and stores 17 as
        // DisplayTypeValue.
        bar.findViewById(R.id.llViewtypeButton).performClick();
        idle();
        assertEquals(1, grid.getNumColumns());
        assertEquals("17", new PreferenceHelper(list).getPreference("DisplayTypeValue"));

        // This sort dialog uses radio buttons and a Done button rather than the home tab's list; Z
        // to A puts Oxford Shirt first.
        bar.findViewById(R.id.llsortButton).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rbztoa).performClick();
        sort.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt", "Leather Belt", "Chino Trousers", "Canvas Tote"), names(grid, R.id.tvProductName));

        // The search keeps the Z to A order, so Oxford Shirt stays ahead of Linen Shirt.
        search.setQuery("shirt", false);
        idle();
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt"), names(grid, R.id.tvProductName));
    }

    @Test
    public void aTurnedScreenKeepsTheProductOpenedFromTheListAndBackReturnsToTheList() {
        SlidingActivity main = main(0);
        shadowOf(main).clickMenuItem(R.id.BannerSearchMenu);
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        GridView grid = (GridView) load.get().findViewById(R.id.gvProduct);
        grid.getAdapter().getView(0, null, grid).performClick();
        idle();

        // recreate stands in for a turned screen; the product fragment opened from the list must
        // come back in the container.
        load.recreate();
        idle();
        assertTrue(load.get().getSupportFragmentManager().findFragmentById(R.id.fl_load_container) instanceof IndividualProductFragment);
        // Back from the product must return to the list fragment, with SearchBanner still in
        // LoadActivity's static bundle.
        load.get().onBackPressed();
        idle();
        assertTrue(load.get().getSupportFragmentManager().findFragmentById(R.id.fl_load_container) instanceof HomeFragment);
        assertTrue(LoadActivity.getBundle().containsKey("SearchBanner"));
    }

    @Test
    public void groceryRowsChangeTheCartSubtotalAndCallForThePrice() {
        // With grocery_layout set to 1 the full list uses the grocery grid, whose rows have plus
        // and minus counters.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).savePrefernce("grocery_layout", "1");
        SlidingActivity main = main(0);
        shadowOf(main).clickMenuItem(R.id.BannerSearchMenu);
        LoadActivity list = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = (GridView) list.findViewById(R.id.gvGrocerProduct);
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt", "Chino Trousers", "Leather Belt", "Canvas Tote"), names(grid, R.id.tvCategoryName));
        TextView subtotal = (TextView) list.findViewById(R.id.tvPrice);
        TextView badge = (TextView) list.findViewById(R.id.tvCartCount);

        final List<String> messages = new ArrayList<>();
        ((ViewGroup) list.findViewById(R.id.coordinatorLayout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                messages.add(((TextView) child.findViewById(R.id.snackbar_text)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Plus on Oxford Shirt (45.00) and on Chino Trousers (49.50) gives a subtotal of 94.50 and
        // a badge of 2.
        View oxford = grid.getChildAt(1);
        shown(oxford, R.id.tvPlus).performClick();
        shown(grid.getChildAt(2), R.id.tvPlus).performClick();
        assertEquals("94.50", subtotal.getText().toString());
        assertEquals("2", badge.getText().toString());
        // Minus on Oxford Shirt takes it back out: 94.50 − 45.00 = 49.50, the badge drops to 1,
        // its counter shows 0 and the removed-from-cart snackbar appears.
        shown(oxford, R.id.tvMinus).performClick();
        idle();
        assertEquals("49.50", subtotal.getText().toString());
        assertEquals("1", badge.getText().toString());
        assertEquals("0", ((TextView) oxford.findViewById(R.id.tvAddProd)).getText().toString());
        assertEquals(list.getString(R.string.remvdfromcart), messages.get(messages.size() - 1));

        // Variant rows need the product's details, which its page fetches: the first "more" opens it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnmore).performClick();
        idle();
        // Back returns to a rebuilt list, so the grid is looked up again; Linen Shirt's more
        // button now shows two variant rows.
        list.onBackPressed();
        idle();
        grid = (GridView) list.findViewById(R.id.gvGrocerProduct);
        View linen = grid.getAdapter().getView(0, null, grid);
        linen.findViewById(R.id.btnmore).performClick();
        ViewGroup variants = (ViewGroup) linen.findViewById(R.id.moreholder);
        assertEquals(2, variants.getChildCount());
        // Plus on the second variant row adds its 42.00 to the remaining 49.50, giving 91.50.
        variants.getChildAt(1).findViewById(R.id.tvPlus).performClick();
        assertEquals("91.50", ((TextView) list.findViewById(R.id.tvPrice)).getText().toString());

        // Earlier intents are cleared so that the next one read is the dial intent; setSelection
        // brings row 4 on screen, and its child index is its position less the first visible
        // position.
        shadowOf(list).clearNextStartedActivities();
        grid.setSelection(4);
        idle();
        shown(grid.getChildAt(4 - grid.getFirstVisiblePosition()), R.id.btncall).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog's positive button starts the dial intent, whose data is a tel: URI.
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:+15550100", shadowOf(list).getNextStartedActivity().getDataString());

        // The cart icon leads to SlidingActivity on tab 3, the cart.
        list.findViewById(R.id.ivCartImg).performClick();
        Intent cart = shadowOf(list).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(3, cart.getIntExtra("tab_active", -1));
    }

    /** The view with the id in the row, checked to be on screen as a tap needs. */
    static View shown(View row, int id) {
        View view = row.findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    /** The rows a category list shows, in order. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvCategoryName)).getText().toString());
        }
        return rows;
    }

    static void tap(ListView list, int position) {
        // The position doubles as the item id passed to the click listener; the looper is then
        // idled so the tap's result is on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void categoriesOpenChildrenAndProductsAndGoBackLevelByLevel() {
        SlidingActivity main = main(2);
        ListView top = (ListView) main.findViewById(R.id.lvCategory);
        assertEquals(Arrays.asList("Accessories & Bags", "Clothing"), rows(top));
        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(main).getOptionsMenu().findItem(R.id.SearchMenu));
        shown(search, R.id.search_button).performClick();
        // Typing clo narrows the top categories to Clothing as the text changes, without
        // submitting.
        search.setQuery("clo", false);
        assertEquals(Arrays.asList("Clothing"), rows(top));
        // The close button clears the query, then closes the search.
        shown(search, R.id.search_close_btn).performClick();
        shown(search, R.id.search_close_btn).performClick();
        // After the second tap the search view is closed and the full top list is back.
        assertTrue(search.isIconified());
        assertEquals(Arrays.asList("Accessories & Bags", "Clothing"), rows(top));

        // Clothing, row 1, has child categories, so its tap starts LoadActivity listing Shirts and
        // Trousers.
        tap(top, 1);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ListView children = (ListView) load.findViewById(R.id.lvCategory);
        assertEquals(Arrays.asList("Shirts", "Trousers"), rows(children));

        // Shirts has no children, so its tap shows its product grid in the same activity.
        tap(children, 0);
        GridView grid = (GridView) load.findViewById(R.id.gvProduct);
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt"), names(grid, R.id.tvProductName));

        // The first back returns to the child list; the second starts SlidingActivity on the
        // categories tab, 2.
        load.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Shirts", "Trousers"), rows((ListView) load.findViewById(R.id.lvCategory)));
        shadowOf(load).clearNextStartedActivities();
        load.onBackPressed();
        Intent back = shadowOf(load).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("tab_active", -1));
    }

    @Test
    public void bannerLinksOpenTheirProductCategoryListAndPages() {
        SlidingActivity main = main(0);
        android.support.v4.view.ViewPager slider = (android.support.v4.view.ViewPager) main.findViewById(R.id.pagerHomePageBanner);
        // The slider has three banners: the first links a category, opened with 3001, its id and
        // name; the second a product; the third an outside page opened by URL.
        assertEquals(3, slider.getAdapter().getCount());
        Bundle category = opened(main, ((View) slider.getAdapter().instantiateItem(slider, 0)).findViewById(R.id.ivCurrentImagePagerBanner));
        assertEquals(3001, category.getInt("fragmentToLoad"));
        assertEquals(11L, category.getLong("category_id"));
        assertEquals("Shirts", category.getString("name"));
        assertEquals("101", opened(main, ((View) slider.getAdapter().instantiateItem(slider, 1)).findViewById(R.id.ivCurrentImagePagerBanner)).getString("product_Id"));
        ((View) slider.getAdapter().instantiateItem(slider, 2)).findViewById(R.id.ivCurrentImagePagerBanner).performClick();
        assertEquals("https://api.vendor.example/blog/2557915767/post/summer-fabrics", shadowOf(main).getNextStartedActivity().getDataString());

        // The section-2 image links product 103.
        assertEquals("103", opened(main, main.findViewById(R.id.ivSection2)).getString("product_Id"));

        GridView products = (GridView) main.findViewById(R.id.gvBannerProduct);
        // The banner product grid lists three of the products, and its third cell opens Leather
        // Belt, 104.
        assertEquals(Arrays.asList("Linen Shirt", "Chino Trousers", "Leather Belt"), names(products, R.id.tvProductName));
        assertEquals("104", opened(main, products.getAdapter().getView(2, null, products)).getString("product_Id"));

        ListView links = (ListView) main.findViewById(R.id.lvSection4);
        // Section 4 is a list of titled links; tapping the first opens its page by URL.
        TextView first = (TextView) links.getAdapter().getView(0, null, links).findViewById(R.id.tvBannerTitle);
        assertEquals("Size guide", first.getText().toString());
        links.performItemClick(first, 0, 0);
        assertEquals("https://api.vendor.example/blog/2557915767/post/size-guide", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerPageWithoutItsProductSectionAndMiddleBannerRowsOpensAndRefreshes() {
        // With section3 set to 0 and the banner_middle table emptied, the page still opens with
        // llSection2 hidden, and llSection3 stays hidden after a fetchDataAsync refresh.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).savePrefernce("section3", "0");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("banner_middle", null, null);
        SlidingActivity main = main(0);
        assertEquals(View.GONE, main.findViewById(R.id.llSection2).getVisibility());
        ((BannerFragmentSlide) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).fetchDataAsync();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.llSection3).getVisibility());
    }

    /** Taps the view and returns the bundle of the LoadActivity screen it opens. */
    static Bundle opened(SlidingActivity main, View view) {
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The target is checked to be LoadActivity before its bundle is read.
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("bundle");
    }
}
