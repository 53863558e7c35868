/*
 * Checks the rules underneath the catalogue screens through LoadActivity's product list: the sort
 * codes and how the dialog keeps them, the OR filter over tags limited to the category, word
 * search over name or code, and the category tree, along with DatabaseHelper's search queries.
 * Each list test calls open, which builds the home tab and then LoadActivity with fragment 3001
 * and the given bundle, and then drives the sort-and-filter dialog and the action-bar search view.
 * Setup matches CatalogueJobsTest, whose static helpers are reused.
 */
package com.solberix.apptuse.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.solberix.apptuse.catalogue.CatalogueJobsTest.idle;
import static com.solberix.apptuse.catalogue.CatalogueJobsTest.main;
import static com.solberix.apptuse.catalogue.CatalogueJobsTest.names;
import static com.solberix.apptuse.catalogue.CatalogueJobsTest.rows;
import static com.solberix.apptuse.catalogue.CatalogueJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the catalogue screens rest on: sort codes, the tag filter, search words, category nesting. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {

    /**
     * list and grid are set by each open and point at the most recently opened list.
     */
    private LoadActivity list;
    private GridView grid;

    @Before
    public void shop() {
        TestShop.loadShop("2557915767");
        LoadActivity.flagToSearchClose = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the product list of LoadActivity with the bundle as SlidingActivity hands it over. */
    private void open(Bundle bundle) {
        main(1);
        // fragmentToLoad 3001 selects the product list; the other keys in the bundle pick the
        // category.
        bundle.putInt("fragmentToLoad", 3001);
        list = Robolectric.buildActivity(LoadActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        idle();
        grid = (GridView) list.findViewById(R.id.gvProduct);
    }

    private List<String> find(android.widget.SearchView search, String words) {
        // The query is set without submitting, and the looper is idled before the grid is read.
        search.setQuery(words, false);
        idle();
        return shown();
    }

    private List<String> shown() {
        return names(grid, R.id.tvProductName);
    }

    /** Opens the sort and filter dialog, ticks the tags (tag type, tag) and the sort, and closes it. */
    private void sortAndFilter(int sortId, String... tags) {
        list.getSupportActionBar().getCustomView().findViewById(R.id.llsortButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView tagList = (ExpandableListView) dialog.findViewById(R.id.llFilterContainer);
        ExpandableListAdapter adapter = tagList.getExpandableListAdapter();
        // Tags come in pairs of tag type and tag; for each pair the loops find the group with that
        // type and tap the checkbox of the child with that tag, for example ("Colour", "brown")
        // ticks brown under Colour.
        for (int t = 0; t < tags.length; t += 2) {
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; adapter.getGroup(g).equals(tags[t]) && c < adapter.getChildrenCount(g); c++) {
                    if (adapter.getChild(g, c).equals(tags[t + 1])) {
                        adapter.getChildView(g, c, false, null, tagList).findViewById(R.id.cbTag).performClick();
                    }
                }
            }
        }
        // The sort is ticked after the tags, and Done applies both at once.
        dialog.findViewById(sortId).performClick();
        dialog.findViewById(R.id.btnDone).performClick();
        idle();
    }

    /** tag type → tags, as the filter list offers them. */
    private String offeredTags() {
        list.getSupportActionBar().getCustomView().findViewById(R.id.llsortButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListAdapter adapter = ((ExpandableListView) dialog.findViewById(R.id.llFilterContainer)).getExpandableListAdapter();
        List<String> offered = new ArrayList<>();
        // With no tags the adapter can be null, giving "[]".
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                offered.add(adapter.getGroup(g) + ":" + adapter.getChild(g, c));
            }
        }
        // Dismissed so the next sortAndFilter reads a new dialog, and sorted so the text does not
        // depend on group order.
        dialog.dismiss();
        Collections.sort(offered);
        return offered.toString();
    }

    @Test
    public void sortCodesOrderByNameAndBestPriceAndAreKeptForTheNextDialog() {
        open(new Bundle());
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt", "Chino Trousers", "Leather Belt", "Canvas Tote"), shown());
        // The four sort codes in turn: by name A to Z, Z to A, price low to high and price high to
        // low.
        sortAndFilter(R.id.rbatoz);
        assertEquals(Arrays.asList("Canvas Tote", "Chino Trousers", "Leather Belt", "Linen Shirt", "Oxford Shirt"), shown());
        sortAndFilter(R.id.rbztoa);
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt", "Leather Belt", "Chino Trousers", "Canvas Tote"), shown());
        sortAndFilter(R.id.rbpriceLow);
        assertEquals(Arrays.asList("Leather Belt", "Linen Shirt", "Oxford Shirt", "Chino Trousers", "Canvas Tote"), shown());
        sortAndFilter(R.id.rbpriceHigh);
        assertEquals(Arrays.asList("Canvas Tote", "Chino Trousers", "Oxford Shirt", "Linen Shirt", "Leather Belt"), shown());

        // Reopening shows the last sort still ticked; Default brings back the shop order, with
        // Linen Shirt first.
        list.getSupportActionBar().getCustomView().findViewById(R.id.llsortButton).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbpriceHigh)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.rbDefault).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals("Linen Shirt", shown().get(0));
    }

    @Test
    public void tickedTagsFilterWithOrAndOnlyTheCategorysTagsAreOffered() {
        open(new Bundle());
        // Without a category every tag in the catalogue is offered: two types and six tags.
        assertEquals("[Colour:blue, Colour:brown, Colour:white, Material:cotton, Material:leather, Material:linen]", offeredTags());
        // Ticked tags with the default order list the newest first.
        sortAndFilter(R.id.rbDefault, "Colour", "brown");
        assertEquals(Arrays.asList("Leather Belt", "Chino Trousers"), shown());
        // The ticked tags hold in a search too.
        android.widget.SearchView search = (android.widget.SearchView) list.getSupportActionBar().getCustomView().findViewById(R.id.srvSearchView);
        // Canvas Tote matches "tote" but is not brown, so only the belt remains.
        assertEquals(Arrays.asList("Leather Belt"), find(search, "belt tote"));
        find(search, "");
        // Blue alone gives three products and blue with brown gives all five (3 + 2), so tags of
        // one type combine with OR.
        sortAndFilter(R.id.rbatoz, "Colour", "blue");
        assertEquals(Arrays.asList("Chino Trousers", "Leather Belt", "Linen Shirt"), shown());
        sortAndFilter(R.id.rbatoz, "Colour", "blue", "Colour", "brown");
        assertEquals(5, shown().size());

        Bundle shirts = new Bundle();
        shirts.putLong("category_id", 11);
        shirts.putString("category", "category");
        shirts.putString("name", "Shirts");
        open(shirts);
        // Within Shirts only the shirts' tags are offered, and cotton leaves only Oxford Shirt.
        assertEquals("[Colour:blue, Colour:white, Material:cotton, Material:linen]", offeredTags());
        sortAndFilter(R.id.rbDefault, "Material", "cotton");
        assertEquals(Arrays.asList("Oxford Shirt"), shown());
    }

    @Test
    public void searchRanksByMatchedWordsInNameOrCodeAndStaysInTheCategory() {
        open(new Bundle());
        android.widget.SearchView search = (android.widget.SearchView) list.getSupportActionBar().getCustomView().findViewById(R.id.srvSearchView);
        // Both shirts match "shirt", but Oxford Shirt matches both words, so it ranks first.
        assertEquals(Arrays.asList("Oxford Shirt", "Linen Shirt"), find(search, "oxford shirt"));
        // Surrounding and repeated spaces and case are ignored.
        assertEquals(Arrays.asList("Leather Belt", "Canvas Tote"), find(search, "  BELT  tote "));
        // A code fragment finds the products whose code contains it.
        assertEquals(Arrays.asList("Chino Trousers", "Canvas Tote"), find(search, "CT-10"));
        // A blank query lists all five products.
        assertEquals(5, find(search, "   ").size());

        Bundle shirts = new Bundle();
        shirts.putLong("category_id", 11);
        shirts.putString("name", "Shirts");
        open(shirts);
        search = (android.widget.SearchView) list.getSupportActionBar().getCustomView().findViewById(R.id.srvSearchView);
        // Within Shirts, "trousers" matches nothing, so the search stays in the category, and a
        // search with no results shows the no-products text.
        assertEquals(Arrays.asList("Linen Shirt", "Oxford Shirt"), find(search, "shirt trousers"));
        find(search, "trousers");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoProducts).getVisibility());
        // Blank words inside a category match the whole category, sorted or not.
        DatabaseHelper db = DatabaseHelper.getInstance(list);
        // The plain query takes a single space and the sorted one an empty string; both count the
        // two shirts.
        assertEquals(2, db.getAllCategoryDataSearch("11", " ").getCount());
        assertEquals(2, db.getAllCategoryDataSortSearch("11", "", "1").getCount());
    }

    @Test
    public void eachCategoryScreenOpensTheRowTappedInIt() {
        SlidingActivity first = main(2);
        SlidingActivity second = main(2);
        ((SearchView) MenuItemCompat.getActionView(shadowOf(second).getOptionsMenu().findItem(R.id.SearchMenu))).setQuery("shirts", false);
        ListView top = (ListView) first.findViewById(R.id.lvCategory);
        assertEquals(Arrays.asList("Accessories & Bags", "Clothing"), rows(top));
        // Row 0 of the first tab must open Accessories & Bags, id 20, from that tab's own list,
        // not a row from the second's filtered list.
        tap(top, 0);
        assertEquals(20L, shadowOf(first).getNextStartedActivity().getBundleExtra("bundle").getLong("category_id"));
    }

    @Test
    public void aParentOpensItsChildrenALeafItsProductsAndSearchFindsNestedCategories() {
        // A second stub shop whose categories nest, with Fruit holding Berries and Citrus.
        TestShop.loadShop("914191");
        SlidingActivity main = main(2);
        ListView top = (ListView) main.findViewById(R.id.lvCategory);
        assertEquals(Arrays.asList("Vegetables", "Fruit"), rows(top));
        SearchView search = (SearchView) MenuItemCompat.getActionView(shadowOf(main).getOptionsMenu().findItem(R.id.SearchMenu));
        // Search finds the nested Citrus; it has no children, so it opens with 3001 and its own
        // id.
        search.setQuery("citrus", false);
        assertEquals(Arrays.asList("Citrus"), rows(top));
        tap(top, 0);
        Bundle leaf = shadowOf(main).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(3001, leaf.getInt("fragmentToLoad"));
        assertEquals(2L, leaf.getLong("category_id"));
        // The search is cleared and closed, bringing the top list back.
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(Arrays.asList("Vegetables", "Fruit"), rows(top));
        // Fruit, a parent, opens with 3002 and load set to 1 instead of a product list.
        tap(top, 1);
        Intent parent = shadowOf(main).getNextStartedActivity();
        assertEquals(3002, parent.getBundleExtra("bundle").getInt("fragmentToLoad"));
        assertEquals(1, parent.getBundleExtra("bundle").getInt("load"));

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, parent).setup().get();
        idle();
        ListView children = (ListView) load.findViewById(R.id.lvCategory);
        assertEquals(Arrays.asList("Berries", "Citrus"), rows(children));
        // Tapping Citrus in Fruit's child list shows its products in the grocery grid.
        tap(children, 1);
        assertEquals(Arrays.asList("Oranges", "Lemons"), names((GridView) load.findViewById(R.id.gvGrocerProduct), R.id.tvCategoryName));
    }
}
