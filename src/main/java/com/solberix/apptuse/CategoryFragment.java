/*
 * Shows a category tree from the database as a drill-down ListView, keeping the path from the
 * entry category to the current one on the static stack listCat. onAttach reads the bundle from
 * LoadActivity and sets up the action bar, then onCreateView clears the stack, seeds it from that
 * bundle or restores it from a preference, and calls loadList. Tapping a row either pushes the
 * category and reloads the list in place, or, when getCategoryCount returns 0, saves the stack to
 * the preference and hands a bundle to LoadActivity.homeFragment. The home button walks back up
 * through redirectOne, or leaves for SlidingActivity once one level or none remains. The static
 * helpers rely on the static views, helpers and context that onCreateView assigns, so they must
 * not run before it.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.adapter.CategoryListViewAdapter;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * @category Category Fragment which displays the category / sub category / Children's category in a ListView
 * <p/>
 * Method Details :<br/>
 * onCreate() : reads analytics keys from preferences<br/>
 * onCreateView() : Container for categories are created<br/>
 * loadList(): Load subcategories of a category from the database into the ListView<br/>
 * redirectOne(): Goes back one level in the category stack <br/>
 * setAppname(): To Setup text to appname ie: when user goes inside category,this text gets changed<br/>
 */

public class CategoryFragment extends Fragment {

    /**
     * Static so the static loadList, redirectOne and setAppname can reach it; each new view from
     * onCreateView replaces the instance held here.
     */
    private static ListView lsCategory; // ListView for adding Categories txt,image element inside it
    private static TextView tvAppHeader; // Action bar app name txt

    private static PreferenceHelper preferenceHelper; // SharedPreference helper

    static DatabaseHelper databaseHelper; // Contains all Database methods
    static Context context; // Add look & feel to element
    static CategoryListViewAdapter listAdapter;
    static final String CATEGORY_NAME_KEY = "name";
    /**
     * Top of the stack is the category on screen and the bottom is the entry category, so its size
     * is the depth used by the home button.
     */
    static Stack<CatHolder> listCat = new Stack<CatHolder>();//arraylist to hold the last value for back button
    ActionBar actionBar;
    String category_id = "0";// Default category id = 0
    String category_name = "";
    String category_level = "";
    /**
     * Rebuilt by every loadList call and read by position in the row click handler; set to null
     * when the query returns no rows.
     */
    private static List<CatHolder> list = new ArrayList<CatHolder>();
    private Cursor cursorCategory;

    Bundle bundleCategory;

    /**
     * ~GA Google Analytics variable <br>
     * Used for getting appKey from sharedpreference for Google Analytics
     */
    private String appKeyGoogleAnalytics;

    /**
     * ~FA Flurry Analytics variable <br>
     * Used for getting appKey from sharedpreference for Flurry Analytics
     */
    private String appKeyFlurry = "";

    /**
     * OnCreate() Initializes sharedpreference, Google Analytics ,Flurry specific things<br>
     *
     * @param savedInstanceState
     * @return none
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Also reassigned in onCreateView, and the static methods use whichever instance was set
        // last.
        preferenceHelper = new PreferenceHelper(getActivity());

        // ~GA : get android_ga_code
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        // ~FA : Get appkey from sharedpreferences as per Flurry API
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        setHasOptionsMenu(true);
    }

    /**
     * onStart() Starts Google Analytics and Flurry<br>
     *
     * @param none
     * @return none
     */
    @Override
    public void onStart() {
        super.onStart();
        LoadActivity.flagCat = true;
        // Failures while starting Google Analytics or Flurry are swallowed so the screen still
        // opens.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            // Flurry
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            // Flurry Screen Refresh Count
            FlurryAgent.logEvent("Category Screen android");
        } catch (Exception e) {
        }

    }

    /**
     * onStop() Stops Google Analytics and Flurry<br>
     *
     * @param None
     * @return none
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        // Flurry
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        LoadActivity.flagCat = true;
        if (LoadActivity.getBundle() == null) {
            setCustomActionBar(0);
        } else {
            bundleCategory = LoadActivity.getBundle();
            category_id = "" + bundleCategory.getInt("load");
            category_name = bundleCategory.getString("name");
            CustomLogger.showLog("Category", "on attach : Category Id : " + category_id);
            setCustomActionBar(1);
        }
        super.onAttach(activity);
    }

    /**
     * Programmatically setup Action Bar
     *
     * @param ch 0 to show the default category title, otherwise the current category name
     * @return none
     */
    public void setCustomActionBar(int ch) {

        // The host activity must be an ActionBarActivity for this cast to succeed.
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_subcategory);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Setting drawable backpress icon
        final Drawable upArrow = getActivity().getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // MULTIPLY tints the back arrow with the configured top text colour.
        upArrow.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(upArrow);

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg))); // Setting color to action bar


        View crowActionBar = actionBar.getCustomView();
        tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName); // App name
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setTypeface(FontStyle.lightFont);
        String categoryString = getString(R.string.category);

        // Any value other than 0 shows category_name, so that field must already be set before
        // calling with a non-zero argument.
        if (ch == 0) {
            tvAppHeader.setText(categoryString); // Setting text to Header if main menu category is selected
        } else
            tvAppHeader.setText(category_name);

        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg)); // Setting color to action bar
        tvAppHeader.setVisibility(View.VISIBLE);

        actionBar.setCustomView(crowActionBar);
        actionBar.show();

    }


    /**
     * onCreateView() for Fragment initializes the database helper and the ListView, restores the category
     * stack from preferences if saved, and loads the categories<br>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        preferenceHelper = new PreferenceHelper(getActivity());
        databaseHelper = DatabaseHelper.getInstance((getActivity()));

        context = getActivity();

        lsCategory = (ListView) view.findViewById(R.id.lvCategory);
        lsCategory.setVisibility(View.VISIBLE);
        CustomLogger.showLog("Category", "Inside Category Page");
        // Emptied on every view creation because the static stack outlives the fragment; without
        // this a restored or seeded path would be stacked on top of the previous one.
        listCat.removeAllElements();
        CustomLogger.showLog("Category", "Inside Category Page");
        LoadActivity.flagCat = true;
        if (bundleCategory == null) {
            setCustomActionBar(0);
            CustomLogger.showLog("Category", " bundle is null ");
            CustomLogger.showLog("Category", " root cursor with parent count 0 ");
        } else {
            // With no saved path the stack starts with just the bundle category; otherwise the
            // whole path written by setListPref is restored and its top becomes the current
            // category.
            if (!preferenceHelper.containsPreference(StaticConstant.listcat) || preferenceHelper.getPreference(StaticConstant.listcat).equals("")) {
                category_id = String.valueOf(bundleCategory.getInt("load"));
                category_name = bundleCategory.getString("name");
                listCat.push(new CatHolder(category_name, category_id));
            } else {
                getListpref();
                category_id = listCat.peek().getCategoryId();
                category_name = listCat.peek().getCategoryname();
            }
            setCustomActionBar(1);
        }


        // category_id is "0" when there is no bundle, else the bundle value or the top of the
        // restored stack.
        loadList(category_id); // called to populate list of categories

        FirebaseReport.showLog("CategoryFragmentSlide onCreateview");
        return view;

    }

    private static void loadList(String category_id) {

        // A null cursor and an empty cursor are both treated as count 0, which hands a null list
        // to the adapter.
        Cursor cursor = databaseHelper.getSubCategories("" + category_id);
        list = new ArrayList<>();
        int count;

        if (cursor == null) {
            count = 0;
        } else {
            count = cursor.getCount();
        }

        if (count == 0) {
            list = null;

        } else if (preferenceHelper.getPreference("no_products_hidden").equals("1")) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String catid = cursor.getString(cursor.getColumnIndex("category_id"));
                String catName = cursor.getString(cursor.getColumnIndex("name"));
                String hasproduct = cursor.getString(cursor.getColumnIndex("has_products"));
                if (!hasproduct.contains("0"))
                    list.add(new CatHolder(catName, catid));
            }
        } else {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String catid = cursor.getString(cursor.getColumnIndex("category_id"));
                String catName = cursor.getString(cursor.getColumnIndex("name"));
                list.add(new CatHolder(catName, catid));
            }
        }
        // Safe to close here because every needed value has already been copied into CatHolder
        // objects.
        if (cursor != null) {
            cursor.close();
        }

        CustomLogger.showLog("Category", "setAdapterCategory() Cursor count :   " + count);
        listAdapter = new CategoryListViewAdapter(context, list);

        ((LoadActivity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                lsCategory.setAdapter(listAdapter);
            }
        });

        // Re-registered on every reload; it reads the static list, so positions always match the
        // list built by the latest loadList call.
        lsCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CatHolder cat = list.get(position);
                int count = databaseHelper.getCategoryCount(cat.getCategoryId());
                CustomLogger.showLog("bundlelog", "onclick  in else part : heloo : " + count);
                // A count of 0 ends the drill-down: the category id is stored as a long, &amp; in
                // the name is decoded to &, the saved scroll index is reset and the stack is
                // written to the preference so onCreateView can rebuild the path when the user
                // returns.
                if (count == 0) {
                    Bundle b = new Bundle();
                    b.putLong("category_id", Integer.parseInt(cat.getCategoryId()));
                    b.putString("category", "category");

                    String categoryName = cat.getCategoryname().replaceAll("&amp;", "&");
                    b.putString("name", categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    preferenceHelper.savePrefernce("scrollindex", "0"); // Resetting scrollindex when a category is selected


                    CustomLogger.showLog("Category", "category_id on sending data : " + cat.getCategoryId());
                    setListPref();
                    LoadActivity.homeFragment(b);
                } else {
                    // Otherwise the category goes on the stack, the list reloads with its
                    // subcategories and the header shows its name.
                    String category_id = cat.getCategoryId();
                    String categoryName = cat.getCategoryname();
                    UIApplication.gAnalytics.sendGenericEvent("category", "click", "category-" + categoryName);
                    categoryName = categoryName.replaceAll("&amp;", "&");
                    listCat.push(new CatHolder(categoryName, category_id));
                    loadList(category_id);
                    setAppname(categoryName, category_id);
                }

            }
        });
    }

    /**
     * Size 1 pops the only entry and reloads that same category, leaving the stack empty; larger
     * stacks drop the top and reload the new top without removing it, e.g. [0, 5, 9] loads 5 and
     * becomes [0, 5]. On an empty stack pop throws EmptyStackException, and the home button only
     * calls this when two or more entries remain.
     */
    public static void redirectOne() {
        int size1 = listCat.size();
        CatHolder holder = new CatHolder();
        if (size1 == 1) {
            holder = listCat.pop();
        } else {
            holder = listCat.pop();
            holder = listCat.peek();
        }
        int size = listCat.size();
        String catid = holder.getCategoryId();
        String appname = holder.getCategoryname();

        CustomLogger.showLog("leo", size + " :  redirect  : cat id :  " + catid + " name : " + appname);
        loadList(catid);
        setAppname(appname, catid);
    }

    /**
     * Sends a screen view to Google Analytics and a page view to CleverTap before updating the
     * header, which needs tvAppHeader from setCustomActionBar.
     */
    static void setAppname(String name, String id) {
        GAnalytics gAnalytics = UIApplication.gAnalytics;
        gAnalytics.trackScreen("Category Screen-" + name);
        CTHelper ctHelper = UIApplication.ctHelper;
        ctHelper.eventPageView("Category", id, name);
        tvAppHeader.setText(name);
    }

    /**
     * Writes the stack from top to bottom, e.g. bottom (0, "All") and top (5, "Shoes") give "[5
     * :#: Shoes] <#> [0 :#: All]".
     */
    private static String setListPref() {
        String listPref = "";
        CatHolder cath;

        for (int i = listCat.size() - 1; i >= 0; i--) {
            cath = listCat.get(i);
            listPref = listPref + "[" + cath.getCategoryId() + " :#: " + cath.getCategoryname() + "]";
            if (i != 0) listPref = listPref + " <#> ";

        }
        CustomLogger.showLog("Alpha", "Category list : " + listPref);
        preferenceHelper.savePrefernce(StaticConstant.listcat, listPref);
        return listPref;
    }


    /**
     * Splits on "<#>" and pushes from the last entry back to the first, so the bottom entry goes
     * in first and the first entry ends on top, rebuilding the order setListPref wrote; it adds to
     * listCat without clearing it, which onCreateView does beforehand.
     */
    public static void getListpref() {
        String listPref = preferenceHelper.getPreference(StaticConstant.listcat);
        String exp = "<#>";
        String[] entries = listPref.split(exp);
        CustomLogger.showLog("categoryname", " length of astr : " + (entries.length - 1));
        for (int i = entries.length - 1; i >= 0; i--) {
            // Brackets are removed and the entry split on ":#:"; index 0 is the id and index 1 the
            // name, both trimmed.
            String[] idAndName = entries[i].replace("[", "").replace("]", "").split(":#:");
            CustomLogger.showLog("categoryname", " id : " + idAndName[0].trim() + " \t  name : " + idAndName[1].trim());
            listCat.push(new CatHolder(idAndName[1].trim(), idAndName[0].trim()));
        }
    }

    /**
     * Overridden method, which checks which menu is selected when actionbar is selected
     *
     * @param MenuItem item.
     * @return Boolean
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: // Handle home icon click

                // With one level or none left, the user leaves for SlidingActivity and the saved
                // path is cleared so the next visit starts fresh; deeper stacks go up one level
                // instead.
                switch (listCat.size()) {
                    case 0:
                    case 1:
                        Intent intent = new Intent(getActivity(), SlidingActivity.class);
                        Bundle b = getActivity().getIntent().getExtras();
                        // -1 marks an extra missing from the host intent, and only present values
                        // are forwarded.
                        int menu = b.getInt("menu_active", -1);
                        if (menu != -1) {
                            intent.putExtra("menu_active", menu);
                        }
                        int tabValue = b.getInt("tab_active", -1);
                        if (tabValue != -1) {
                            intent.putExtra("tab_active", tabValue);
                        }
                        preferenceHelper.savePrefernce(StaticConstant.listcat, "");
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    default:
                        redirectOne();
                        break;
                }

                break;
        }
        // Returns true for every item, so each menu selection is reported as handled here.
        return true;
    }


}
