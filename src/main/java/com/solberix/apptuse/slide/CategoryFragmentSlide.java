/*
 * Shows a list of categories read from the local database and lets the user open one or narrow the
 * list with a search box. The parent id comes from bundleCategory, or stays 0 when it is null.
 * listSetup and onQueryTextChange each query the database, copy the rows into list and put a new
 * adapter on the ListView. A tapped row's child count decides which fragment code LoadActivity
 * receives. Analytics sessions are opened in onStart and closed in onStop.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragmentSlide extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    final String CATEGORY_NAME_KEY = "name";
    /**
     * This instance's rows, replaced whole by listSetup and onQueryTextChange; the item click
     * handler indexes into whatever was built last.
     */
    private List<CatHolder> list = new ArrayList<CatHolder>();
    PreferenceHelper preferenceHelper;
    DatabaseHelper databaseHelper;
    Bundle bundleCategory;
    /**
     * Both queries get this id as a string, so 12 is sent as "12" and the default 0 is sent as
     * "0".
     */
    long category_id = 0;
    String category_name = "", category_level = "";
    Context context;

    /**
     * Reassigned on every rebuild and closed right after its rows are copied into CatHolder
     * objects, so the adapter never reads from it.
     */
    private Cursor cursorCategory;
    MenuItem itemSortMenu, itemDisplayMenu, itemSearchMenu, itemBannerSearchMenu;
    SearchView srvSearchView;
    CategoryListViewAdapter listAdapter;
    private ListView lsCategory;
    private String appKeyGoogleAnalytics, appKeyFlurry = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking keys are read once here, before onStart passes appKeyFlurry to the Flurry
        // session.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        // Without this, onCreateOptionsMenu is never called and the search view and its listeners
        // are never set up.
        setHasOptionsMenu(true);
    }

    public void onStart() {
        super.onStart();
        // Any analytics exception is swallowed, so a tracking failure cannot stop the screen from
        // starting.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            UIApplication.gAnalytics.trackScreen("Categories Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Category Screen");
        } catch (Exception e) {
        }
    }

    public void onStop() {
        super.onStop();
        // Ends the sessions that onStart opened, keeping each start paired with a stop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        preferenceHelper = new PreferenceHelper(getActivity());
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        // Stored for onCreateOptionsMenu, which reads resources through this field, so it must be
        // set before the menu is built.
        context = getActivity();
        UIApplication.ctHelper.eventPageView("Category");
        lsCategory = (ListView) view.findViewById(R.id.lvCategory);
        lsCategory.setVisibility(View.VISIBLE);
        CustomLogger.showLog("Category", "Inside Category Page");
        if (bundleCategory == null) {
            CustomLogger.showLog("Category", "bundle is null ");
            CustomLogger.showLog("Category", " root cursor with parent count 0 ");
        } else {
            category_id = bundleCategory.getLong("category_id");
            category_name = bundleCategory.getString("name");
        }
        // Must run after lsCategory and databaseHelper are set, because it queries the helper and
        // sets the adapter on the list view.
        listSetup();
        lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Position indexes into the list built last, so after a search the click maps to
                // the filtered row on screen, not the full list.
                CatHolder cat = list.get(position);
                int count = databaseHelper.getCategoryCount(cat.getCategoryId());
                CustomLogger.showLog("bundlelog", "onclick  in else part : heloo : " + count);
                // A category with no children opens with fragment code 3001 and its id; one with
                // children opens with code 3002 and the id under "load".
                if (count == 0) {
                    // Resets the saved scroll position to "0" before the new screen is opened.
                    preferenceHelper.savePrefernce("scrollindex", "0");
                    Bundle b = new Bundle();
                    // The stored id is a string, so a non-numeric id makes parseLong throw here.
                    b.putLong("category_id", Long.parseLong(cat.getCategoryId()));
                    b.putString("category", "category");
                    // Names are stored with "&amp;", so "Bed &amp; Bath" is shown and tracked as
                    // "Bed & Bath".
                    String categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
                    b.putString("name", categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    b.putInt("fragmentToLoad", 3001);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);
                } else {
                    Bundle bunhome = new Bundle();
                    // Here the id is parsed as an int, unlike the long in the other branch, so an
                    // id above Integer.MAX_VALUE would throw.
                    bunhome.putInt("load", Integer.parseInt(cat.getCategoryId()));
                    String categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
                    bunhome.putString("name", categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    bunhome.putInt("fragmentToLoad", 3002);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", bunhome);
                    ((SlidingActivity) getActivity()).startNew(intent);
                }

            }
        });
        FirebaseReport.showLog("CategoryFragmentSlide onCreateview");
        return view;
    }


    /**
     * Rebuilds list from the rows for category_id, makes a new adapter and sets it on the list
     * view. It runs when the view is created and when the search view closes.
     */
    private void listSetup() {
        list = new ArrayList<CatHolder>();
        cursorCategory = databaseHelper.getSubCategories("" + category_id);
        CustomLogger.showLog("Category", " dmsjnhfrl,bwhdkfjhnbasjudnhfkljiuands; Catergory count : " + cursorCategory.getCount());

        int count;
        // A null cursor counts as zero rows.
        if (cursorCategory == null)
            count = 0;
        else
            count = cursorCategory.getCount();
        if (count != 0) {
            // With the preference at "1", a row is kept only when its has_products text has no "0"
            // in it: "1" is kept, while "0" and "10" are both dropped.
            if (preferenceHelper.getPreference("no_products_hidden").equals("1")) {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory.getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory.getColumnIndex("name"));
                    if (!cursorCategory.getString(cursorCategory.getColumnIndex("has_products")).contains("0")) {
                        list.add(new CatHolder(catName, catid));

                    }
                }
            } else {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory.getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory.getColumnIndex("name"));
                    list.add(new CatHolder(catName, catid));
                }
            }
        } else
            list = null;
        CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   " + cursorCategory.getCount());
        // Closed only after every row has been copied out.
        cursorCategory.close();
        listAdapter = new CategoryListViewAdapter(getActivity(), list);

        // Activity.runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Of the four toolbar items, only search is shown on this screen.
        itemSortMenu = menu.findItem(R.id.sortMenu);
        itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        itemSearchMenu = menu.findItem(R.id.SearchMenu);
        itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(true);
        String categoryString = getString(R.string.category);
        SlidingActivity.setTvAppName(categoryString);

        Drawable mDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        // MULTIPLY tints the white icon to the configured toolbar text colour.
        mDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemSearchMenu.setIcon(mDrawable);
        //        searchview
        srvSearchView = (SearchView) menu.findItem(R.id.SearchMenu).getActionView();
        String stringSearch = getString(R.string.search) + " " + getString(R.string.category);
        srvSearchView.setQueryHint(stringSearch);

        srvSearchView.setIconifiedByDefault(true);

// Specify the search identifier.
        int searchImgId = getResources().getIdentifier("android:id/search_src_text", null, null);
// Find the search text field.
        View v = srvSearchView.findViewById(R.id.search_src_text);
        // Replaces the hint with three spaces plus the hint text and puts the grey search icon
        // over the second space, span [1,2). The icon is 1.25 times the field's text size, so 16px
        // text gives (int)(16*1.25) = 20px. If any reflective step throws, the trace is printed
        // and the plain hint from setQueryHint stays.
        try {
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");

            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            stopHint.append(stringSearch);

            // Add the icon as an spannable

            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
            Method textSize = clazz.getMethod("getTextSize");
            Float rawTextSize = (Float) textSize.invoke(v);
            int textSize1 = (int) (rawTextSize * 1.25);
            searchIcon.setBounds(0, 0, textSize1, textSize1);
            stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Set the new hint text
            Method setHint = clazz.getMethod("setHint", CharSequence.class);
            setHint.invoke(v, stopHint);
        } catch (Exception e) {
            e.printStackTrace();
        }

// Set the OnQueryTextListener
        srvSearchView.setOnQueryTextListener(this);


// Setup the search on close listener.
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Close the search drawer when the user closes the search toolbar.
                SlidingActivity.closeSearchCategory();
                // Rebuilds the unfiltered list so no search filter is left behind. Returning false
                // lets the SearchView do its default close.
                listSetup();
                return false;
            }
        });

    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Runs on every text change, so each keystroke queries the database and sets a new
        // adapter. The filtering and the null-on-empty rule are the same as in listSetup, but the
        // search query uses the trimmed text under the same category_id.
        list = new ArrayList<CatHolder>();
        cursorCategory = databaseHelper.getSubCategoriesSearch("" + category_id, query.trim());
        CustomLogger.showLog("Category", " Catergory count : " + cursorCategory.getCount());

        int count;
        if (cursorCategory == null)
            count = 0;
        else
            count = cursorCategory.getCount();
        if (count != 0) {
            if (preferenceHelper.getPreference("no_products_hidden").equals("1")) {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory.getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory.getColumnIndex("name"));
                    if (!cursorCategory.getString(cursorCategory.getColumnIndex("has_products")).contains("0")) {
                        list.add(new CatHolder(catName, catid));

                    }
                }
            } else {
                for (int i = 0; i < cursorCategory.getCount(); i++) {
                    cursorCategory.moveToPosition(i);
                    String catid = cursorCategory.getString(cursorCategory.getColumnIndex("category_id"));
                    String catName = cursorCategory.getString(cursorCategory.getColumnIndex("name"));
                    list.add(new CatHolder(catName, catid));
                }
            }
        } else
            list = null;
        CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   " + cursorCategory.getCount());
        cursorCategory.close();
        listAdapter = new CategoryListViewAdapter(getActivity(), list);


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });
        // True marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        CustomLogger.showLog("Search", "onQueryTextSubmit " + query);
        // False leaves submission to the SearchView's default action, because the list is already
        // filtered as the user types.
        return false;
    }
}
