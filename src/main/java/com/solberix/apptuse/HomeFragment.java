/*
 * Shows a store's products in a GridView, either for the whole store or for one category taken
 * from LoadActivity's shared bundle. The user can switch layout, sort, filter by tags, search and
 * pull to refresh. Local loads go through GetAllProductsLocal, started with a command string and
 * arguments chosen from three inputs: the bundle, the saved "sortOptionValue" preference and,
 * while searching, the typed keyword. The action bar is replaced by a custom layout whose
 * SearchView, title and bar are kept in static fields, so the static closeSearch can reach them.
 * Layout type, sort option and scroll position live in PreferenceHelper and outlast this fragment
 * instance. onCreateView must run before any click, search or refresh, because it builds the views
 * those callbacks use.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.adapter.CustomExpandableListAdapter;
import com.solberix.apptuse.backgroundtask.GetAllProductsLocal;
import com.solberix.apptuse.backgroundtask.GetAllProductsPullRefresh;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.ExpandableTagsListDataPull;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment has all the products of current page.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Static so the static closeSearch can reach it; each call to setCustomActionBar overwrites it
     * and the other static views with the newest custom action bar, shared by every HomeFragment
     * instance.
     */
    static TextView tvAppHeader;
    private static ActionBar actionBar;
    private Map<String, String> infoDetails;
    PreferenceHelper preferenceHelper;
    GridView gvProduct;
    TextView tvNoProducts;
    View view;
    LinearLayout llViewtypeButton, llsortButton;
    RelativeLayout rlUpperButtonInner;
    private Menu menu;
    public MenuItem displaytypeItem;
    public MenuItem sortItem;
    /**
     * Found inside the custom action bar by setCustomActionBar; closeSearch and every search
     * listener act on whichever view was stored last.
     */
    static SearchView srvSearchView;
    private SwipeRefreshLayout swipeContainer;
    ImageView ivtypeView;
    String appName;
    Bundle bundle;
    /**
     * Set true in onCreateView and false in onDestroyView; the pull-to-refresh callback checks it,
     * so a refresh that finishes after the view is gone does not reload the grid.
     */
    Boolean fragmentVisible;
    Activity activity;
    /**
     * Filled in onCreateView; positions 0 to 4 match the sortOptionValue numbers saved by the sort
     * dialogs, and position 5 is the Size entry handled by showAlertDialogSort1.
     */
    String []sortOptions=null;
    DatabaseHelper databaseHelper;
    ArrayList<String> tagsList,tagTypesList;
    /**
     * True for a top-level listing (no bundle, or a bundle with neither category_id nor
     * SearchBanner), false for a category or search-banner listing; the SearchView close listener
     * uses it to decide whether the up arrow comes back.
     */
    boolean flagDisplay;
    /**
     * Holds only the most recently started load; every reload creates a new GetAllProductsLocal
     * instead of reusing this one.
     */
    GetAllProductsLocal getAllProductsLocal;
    Context context;
    /**
     * Set only by callAdapter when the bundle has category_id, and read by showAlertDialogSort to
     * load filter tags; it stays null for listings without a category.
     */
    String categoryId;

    /**
     * Message 10 comes from the layout toggle in onClick after the new column count is set; it
     * hides the grid, drops its current item views and reloads the products so every item is built
     * for the new layout.
     */
    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    callAdapter();
                    break;
            }
        }
    };
    /**
     * Read from preferences in onCreate and passed to Flurry in onStart; an empty string until
     * onCreate runs.
     */
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics = "";

    /**
     * this is to close search widget for fragments
     */
    public static void closeSearch() {
        // On a SearchView that still holds text, setIconified(true) first clears the query, so the
        // second call is what collapses the field once text was typed.
        srvSearchView.setIconified(true);
        srvSearchView.setIconified(true);
        // Resets the flag that the search click listener sets, unless the view reports the
        // activated state; onStop resets the same flag unconditionally.
        if(srvSearchView.isActivated() == false)
        LoadActivity.flagToSearchClose = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        // Clears the shared size list each time a HomeFragment is created; onCreateView clears it
        // again when the view is built.
        StaticConstant.sizeArray = new ArrayList<>();
        // onCreateView and every callback read preferences through this helper, so it must exist
        // here, before the view is created.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        // Without this the fragment's onOptionsItemSelected would not receive the home (up) press.
        setHasOptionsMenu(true);
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomLogger.showLog("Application", "On Start of Home Page");
        // Any failure while starting analytics is logged and ignored, so the page still opens.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics.trackScreen("Home Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        } catch (Exception e) {
            CustomLogger.showLog("GAcode", e.getMessage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with reportActivityStart and onStartSession in onStart, closing the same tracking
        // session.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
        // Leaving the screen counts as closing search, matching the flag reset in closeSearch.
        LoadActivity.flagToSearchClose = false;
        CustomLogger.showLog("india", "setting done on close individual page");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible grid position as a string; onCreateView reads it back, e.g.
        // index 12 saved as "12" leads to setSelection(12) on return.
        int index = gvProduct.getFirstVisiblePosition();
        preferenceHelper.savePrefernce("scrollindex", "" + index);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreate(savedState);
        // The application context is the one used for resources, strings and the load handler
        // throughout this class.
        context = getActivity().getApplicationContext();
        fragmentVisible = true;
        StaticConstant.sizeArray=new ArrayList<>();

        appName = preferenceHelper.getPreference("StoreTitleName");

        // Labels for showAlertDialogSort1; each label's index is the sortOptionValue stored when
        // it is picked.
        final String[] SORTOPTIONS = {
                context.getString(R.string.default_),
                context.getString(R.string.namea_z),
                context.getString(R.string.namez_a),
                context.getString(R.string.pricelow_h),
                context.getString(R.string.priceh_l),
                "Size"

        };
        sortOptions=SORTOPTIONS;
        // Must run before the lookups below, since it installs the custom action bar view whose
        // buttons and icons are found next.
        setCustomActionBar();
        handler.setapplictaionContext(context);
        view = inflater.inflate(R.layout.fragment_home, container, false);
        preferenceHelper.getName("DisplayTypeValue");
        llViewtypeButton = (LinearLayout) actionBar.getCustomView().findViewById(R.id.llViewtypeButton);
        llsortButton = (LinearLayout) actionBar.getCustomView().findViewById(R.id.llsortButton);
        ImageView ivSorttypeView = (ImageView) actionBar.getCustomView().findViewById(R.id.ivSorttypeView);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sort);
        // MULTIPLY tints the icon with the configured top-bar text colour, the same way the other
        // action bar icons here are tinted.
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
        ivSorttypeView.setBackground(drawable);
        ivtypeView = (ImageView) actionBar.getCustomView().findViewById(R.id.ivtypeView);
        rlUpperButtonInner = (RelativeLayout) view.findViewById(R.id.rlUpperButtonInner);

        // Both top-bar buttons go to onClick, which switches on the view id.
        llViewtypeButton.setOnClickListener(this);
        llsortButton.setOnClickListener(this);

        gvProduct = (GridView) view.findViewById(R.id.gvProduct);
        tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
        tvNoProducts.setTypeface(FontStyle.thinFont);

        Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // Layout is applied first so the grid has its column count before the first load fills it.
        setDisplayView();
        callAdapter();


        // Restores the position saved in onPause; the key is absent on the first visit, so nothing
        // is scrolled then.
        if (preferenceHelper.containsPreference("scrollindex") == true) {
            int index = Integer.parseInt(preferenceHelper.getPreference("scrollindex"));
            gvProduct.setSelection(index);
        }

        if (LoadActivity.getBundle() != null) {
            CustomLogger.showLog("Search", "key : " + LoadActivity.getBundle().containsKey("SearchBanner") + "   " + "value : " + LoadActivity.getBundle().getInt("SearchBanner"));
        }
        // A "SearchBanner" value of 1 opens the search field expanded at once, with no up arrow.
        // The top-level listing has no bundle.
        if (LoadActivity.getBundle() != null && LoadActivity.getBundle().containsKey("SearchBanner") == true) {
            if (LoadActivity.getBundle().getInt("SearchBanner") == 1) {

                // Expands the field and hides the up arrow, overriding the up arrow that
                // setCustomActionBar turned on for a SearchBanner bundle.
                srvSearchView.setIconified(false);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);

            }
        }

        //SwipeRefreshLayout
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Pull-to-refresh reloads from the server rather than the local store; the spinner is
        // stopped in fetchDataAsync's handler.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchDataAsync();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        FirebaseReport.showLog("HomeFragment onCreateview");
        return view;
    }

    /**
     * Reloads the products from the server and refreshes the grid when done.
     */
    public void fetchDataAsync() {
        // A new handler per refresh, so message 31 is handled by this refresh's callback while the
        // fragment's own handler stays untouched.
        UIHandler handler = new UIHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 31:
                        // Skips the reload once onDestroyView has run, since the grid belongs to a
                        // view that is gone.
                        if (fragmentVisible == true) {
                            CustomLogger.showLog("home", "testing if fragment present:true");
                            callAdapter();
                        } else
                            CustomLogger.showLog("home", "testing if fragment present:false");
                        // The spinner stops whether or not the grid was reloaded.
                        swipeContainer.setRefreshing(false);
                        break;
                }
            }
        };

        new GetAllProductsPullRefresh(context, handler).execute();
    }

    /**
     * Chooses the load from the shared bundle and the saved sort number. No category and sort 0
     * loads all products with no arguments, and no category with sort n passes ("sort", n). A
     * category passes ("category", id) or ("sortcategory", id, n), and a bundle without
     * category_id is treated like no bundle. For example, category_id 42 with sortOptionValue "3"
     * runs execute("sortcategory", "42", "3").
     */
    private void callAdapter() {
        // Read on every call because LoadActivity's bundle changes as pages are pushed and popped.
        bundle = LoadActivity.getBundle();
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, so a
        // numeric sortOptionValue must already be stored before this fragment loads.
        int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        CustomLogger.showLog("home", "inside HomeFragment callAdapter with options :" + valInt);

        if (bundle == null && valInt == 0) {
            CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute();
        } else if (bundle == null){
            CustomLogger.showLog("Alpha", " sort options :" + valInt);
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute("sort",""+valInt);
        } else if(bundle.containsKey("category_id")) {
            // Cached for the filter dialog, which needs the category to list its tags.
            categoryId= String.valueOf(bundle.getLong("category_id"));
            if (valInt == 0) {
                String catId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " category_id  : " + catId);
                getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                getAllProductsLocal.execute("category",catId);
            } else {
                String catId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " sort_options :" + valInt);
                getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                getAllProductsLocal.execute("sortcategory",catId,""+valInt);
            }
        }else if (valInt == 0) {
            CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute();
        } else {
            CustomLogger.showLog("Alpha", " sort options :" + valInt);
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute("sort",""+valInt);
        }
        handler.sendEmptyMessage(20);
    }

    /**
     * Same command choice as callAdapter, except that categoryId is left unchanged; the Size list
     * calls it each time an item is ticked or unticked.
     */
    private void callSizeAdapter() {
        bundle = LoadActivity.getBundle();
        int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        CustomLogger.showLog("home", "inside callAdapter with options :" + valInt);
        if (bundle == null && valInt == 0) {
            CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute();
        } else if (bundle == null){
            CustomLogger.showLog("Alpha", " sort options :" + valInt);
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute("sort",""+valInt);
        } else if(bundle.containsKey("category_id")) {

            if (valInt == 0) {
                String catId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " category_id  : " + catId);
                getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                getAllProductsLocal.execute("category",catId);
            } else {
                String catId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " sort_options :" + valInt);
                getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                getAllProductsLocal.execute("sortcategory",catId,""+valInt);
            }
        }else if (valInt == 0) {
            CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute();
        } else {
            CustomLogger.showLog("Alpha", " sort options :" + valInt);
            getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
            getAllProductsLocal.execute("sort",""+valInt);
        }
        handler.sendEmptyMessage(20);
    }

    /**
     * this is the function which sets display type view
     * (15 = grid, 16 = list, 17 = picture view)
     */
    private void setDisplayView() {

        // Applies the saved layout without changing it; onClick is what moves to the next one, and
        // a value other than 15, 16 or 17 leaves the icon and grid as they are.
        int val = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));

        switch (val) {



            case 15:
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_grid);
                drawable1.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(drawable1);
                // Two columns for grid; list and picture views both use one column and differ only
                // in the icon set here.
                gvProduct.setNumColumns(2);
                gvProduct.setVerticalSpacing(2);
                break;

            case 16:
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
                drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(drawable);
                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;
            case 17:
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_home_pictureview);
                drawable2.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                ivtypeView.setBackground(drawable2);
                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;
        }
    }

    /**
     * This function is called after fragment attached to its parent activity.
     *
     * @param activity Parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity passed to onAttach, which runs before onCreate.
        this.activity = activity;

    }

    /**
     * This function sets the custom action bar.
     */
    private void setCustomActionBar() {

        // The host must be an ActionBarActivity, or this cast throws ClassCastException.
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // Setting only DISPLAY_SHOW_CUSTOM turns the other display options off until the up flags
        // are set again below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.crow_actionbar_home);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));

        // Tinted up arrow; the same tint is reapplied on close and on home press because the
        // search click listener swaps in a grey arrow.
        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);

        final View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        srvSearchView = (SearchView) crowActionBar.findViewById(R.id.srvSearchView);


        // The SearchView's inner views are found by their framework ids; search_src_text is the
        // query field, looked up three times in this method under different names.
        int searchTextId = srvSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        final EditText editext = (EditText)srvSearchView.findViewById(searchTextId);
        editext.setTextColor(getResources().getColor(R.color.black));

        int id = srvSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        final TextView searchTextView = (TextView) srvSearchView.findViewById(id);
        searchTextView.setHintTextColor(Color.parseColor("#FF929292"));



        // Replaces the collapsed search icon with one tinted in the top-bar text colour.
        int id1 = srvSearchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchIcon = (ImageView) srvSearchView.findViewById(id1);
        Drawable drawableSearch= context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        drawableSearch.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);

        searchIcon.setImageDrawable(drawableSearch);

        
        int id3 = srvSearchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView clearIcon = (ImageView)srvSearchView.findViewById(id3);
        clearIcon.setImageResource(R.drawable.ic_close_grey600_24dp);


        int idPlate = srvSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = srvSearchView.findViewById(idPlate);
        // The plate behind the query text gets the same light colour the search click listener
        // gives the whole bar.
        if (searchPlateView != null) {
        	searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
        }


        int queryTextViewId = getResources().getIdentifier("android:id/search_src_text", null, null);
        View autoComplete = srvSearchView.findViewById(queryTextViewId);
        String stringSearch=getString(R.string.search);

        try {
            // SearchAutoComplete is a nested class of the framework SearchView, so its text size
            // and hint are reached by reflection.
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            // The hint is three spaces plus the search text; the span over index 1 to 2 replaces
            // the middle space with the icon, leaving a space on each side of it.
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            stopHint.append(stringSearch);

            Drawable searchIcon1 = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);

            Method textSizeMethod = clazz.getMethod("getTextSize");
            Float rawTextSize = (Float) textSizeMethod.invoke(autoComplete);
            // The icon is sized to 1.25 times the text size, e.g. a 32 px font gives a 40 px
            // square icon.
            int textSize = (int) (rawTextSize * 1.25);
            searchIcon1.setBounds(0, 0, textSize, textSize);

            stopHint.setSpan(new ImageSpan(searchIcon1), 1, 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            Method setHintMethod = clazz.getMethod("setHint", CharSequence.class);
            setHintMethod.invoke(autoComplete, stopHint);

        } catch (Exception e) {
            // If reflection fails the stack trace is printed and the default hint stays.
            e.printStackTrace();
        }



        // Any failure setting the cursor background is only logged, so the rest of the action bar
        // is still set up.
        try {

            int getcursorId = getResources().getIdentifier("android:id/mCursorDrawableRes", null, null);
            View cursor = srvSearchView.findViewById(getcursorId);
            cursor.setBackgroundResource(R.drawable.cursor);
        }
        catch (Exception e)
        {
            CustomLogger.showLog("india","error occured in cursor data");
        }


        srvSearchView.setOnQueryTextListener(this);


        // Losing focus is treated as the end of a search: the typed text goes to
        // UIApplication.ctHelper, with the category name and id when the bundle has a name.
        srvSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(!hasFocus)
                {
                    String text = editext.getText().toString();
                    String name=LoadActivity.getBundle()==null ? null : LoadActivity.getBundle().getString("name");
                    // With no bundle the id is 0; Bundle.getLong also returns 0 when the key is
                    // missing.
                    Long id=LoadActivity.getBundle()==null ? 0L : LoadActivity.getBundle().getLong("category_id");

                    CustomLogger.showLog("search","focus changed homefragment "+text+ "  name : "+name +" id : "+id);

                    if(name!=null) {
                        UIApplication.ctHelper.eventAppSearch(text,name,""+id);
                    }
                    else {
                        UIApplication.ctHelper.eventAppSearch(text);
                    }
                }
            }
        });



        tvAppHeader.setText(appName);
        CustomLogger.showLog("beta", appName + " is app name ");
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));

        tvAppHeader.setVisibility(View.VISIBLE);
        // Decides title, up arrow and flagDisplay from the bundle. No bundle means top level with
        // no up arrow, and category_id shows the category name and reports a page view.
        // SearchBanner shows the up arrow, and any other bundle keeps top-level behaviour.
        if (LoadActivity.getBundle() == null) {
            flagDisplay=true;
            CustomLogger.showLog("Beta", "setCustombar bundle passed is null and its not sort of category");
            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        } else if (LoadActivity.getBundle().containsKey("category_id")) {
            CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its in category and its category id is " + LoadActivity.getBundle().getLong("category_id"));
            flagDisplay=false;
            String text= LoadActivity.getBundle().getString("name");
            tvAppHeader.setText(text);

            CTHelper.
                    eventPageView("Category",""+LoadActivity.getBundle().getLong("category_id"),
                            text);

            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else if (LoadActivity.getBundle().containsKey("SearchBanner")) {
            flagDisplay=false;
            CustomLogger.showLog("Beta", "setCustombar bundle passed of search ");
            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            flagDisplay=true;
            CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its not in  sort category");
            tvAppHeader.setVisibility(View.VISIBLE);
        }

        // Closing search on a search-banner page leaves the page: SlidingActivity starts again,
        // menu_active and tab_active are copied when present (-1 marks absent), this activity
        // finishes, and returning true stops the SearchView from collapsing itself.
        srvSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (LoadActivity.getBundle() != null && LoadActivity.getBundle().containsKey("SearchBanner")) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }
                    int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tabValue != -1) {
                        intent.putExtra("tab_active", tabValue);
                    }
                    startActivity(intent);
                    getActivity().finish();
                    return true;

                }
                else {
                    // Otherwise the title, colours and tinted arrow changed by the search click
                    // listener are restored, and the up arrow comes back only for category or
                    // search-banner listings.
                    if(flagDisplay==false) {
                        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    else
                    {
                        tvAppHeader.setVisibility(View.VISIBLE);
                        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                        actionBar.setDisplayHomeAsUpEnabled(false);
                    }
                    tvAppHeader.setVisibility(View.VISIBLE);
                    actionBar.getCustomView().setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

                    Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                    drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                    actionBar.setHomeAsUpIndicator(drawable);
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
                }
                    // Returning false lets the SearchView collapse as usual.
                    return false;
            }
        });


        // Opening search hides the title, switches to a grey back arrow on a light bar and sets
        // LoadActivity.flagToSearchClose, which closeSearch and onStop reset.
        srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAppHeader.setVisibility(View.GONE);
                LoadActivity.flagToSearchClose = true;
                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_grey600_24dp);

                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);

                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF8F8F8")));
                crowActionBar.setBackgroundColor(Color.parseColor("#FFF8F8F8"));

            }
        });

        actionBar.setCustomView(crowActionBar);
        actionBar.show();

    }



    /**
     * Only the home (up) item is handled, but true is returned for every item, marking each as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                actionBar.setHomeAsUpIndicator(drawable);

                try {
                    // With no focused view getCurrentFocus is null and this throws; the exception
                    // is ignored so navigation still happens.
                    InputMethodManager inputManager1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager1.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception e){

                }

                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
                // With only this page on the back stack, going up restarts SlidingActivity with
                // the menu and tab extras copied and finishes this activity; deeper pages call
                // LoadActivity.setbundlepop and pop one entry.
                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }
                    int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tabValue != -1) {
                        intent.putExtra("tab_active", tabValue);
                    }
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();
                }
                break;
        }
        return true;
    }

    /**
     * when onClick of image views of top bar is called
     *
     * @param v is view id on click called
     */
    @Override
    public void onClick(View v) {
        // Each tap on the layout button cycles the layout: grid 15 to picture 17, picture 17 to
        // list 16, list 16 back to grid 15. The new value is saved and the matching icon and
        // columns are set before message 10 reloads the grid.
        int ch = v.getId();
        switch (ch) {
            case R.id.llViewtypeButton:


                int val = Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));

                switch (val) {



                    case 15:
                        Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_home_pictureview);
                        drawable2.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(drawable2);

                        // Saved before the reload so a later setDisplayView, e.g. in a new view,
                        // applies the new layout.
                        preferenceHelper.saveName("DisplayTypeValue", "17");
                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(1);
                        gvProduct.setVerticalSpacing(2);
                        handler.sendEmptyMessage(10);
                        break;

                    case 16:
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_home_displaytype_grid);
                        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(drawable);

                        preferenceHelper.saveName("DisplayTypeValue", "15");
                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(2);
                        gvProduct.setVerticalSpacing(2);
                        handler.sendEmptyMessage(10);
                        break;
                    case 17:
                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
                        drawable1.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),PorterDuff.Mode.MULTIPLY);
                        ivtypeView.setBackground(drawable1);

                        preferenceHelper.saveName("DisplayTypeValue", "16");
                        gvProduct.setVisibility(View.GONE);
                        gvProduct.invalidateViews();
                        gvProduct.setNumColumns(1);
                        gvProduct.setVerticalSpacing(1);
                        handler.sendEmptyMessage(10);
                        break;
                }

                break;

            case R.id.llsortButton:
                showAlertDialogSort();
                break;
        }
    }

    /**
     * Shows the sort options as a single-choice list; the last option ("Size")
     * opens a multi-choice list of the category's variant names.
     */
    private void showAlertDialogSort1() {
        // The saved value preselects an item, and a tapped choice is saved at once, before any
        // reload.
        int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle).setTitle(R.string.sort).setSingleChoiceItems(sortOptions,valInt, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferenceHelper.saveName("sortOptionValue", "" + which);
                // Index 5 is the Size entry: instead of sorting, it lists the current category's
                // variant names from the database.
                if(which==5)
                {
                    // Reads category_id from the shared bundle, which must be non-null here;
                    // getLong gives 0 when the key is missing.
                    Cursor tagscursor=databaseHelper.getVariantsNameList(String.valueOf(bundle.getLong("category_id"))) ;

                    tagTypesList = new ArrayList<>();
                    if (tagscursor.getCount() != 0) {
                        while (tagscursor.moveToNext()) {

                            CustomLogger.showLog("showAlertDialogSort",""+tagscursor.getString(0));
                            tagTypesList.add(tagscursor.getString(0));
                        }
                    }

                    String []SizeOptions= tagTypesList.toArray(new String[tagTypesList.size()]);

                    // All sizes start unticked; each tick or untick shows a toast with the item
                    // and its state, then reloads through callSizeAdapter.
                    final boolean checkedSize [] = new boolean[SizeOptions.length];

                    new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle).setTitle("Size").setMultiChoiceItems(SizeOptions, checkedSize, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            String currentItem=tagTypesList.get(which);
                            Toast.makeText(context,currentItem+" "+isChecked, Toast.LENGTH_SHORT).show();
                            callSizeAdapter();
                        }
                    }).show();
                }
                else
                    callAdapter();
                // The sort list is dismissed after the size list is shown, so only the size list
                // stays open.
                dialog.dismiss();
            }
        }
        ).show();
    }

    /**
     * Shows the sort and filter dialog; the sort option chosen in the RadioButtons
     * is saved and the products are reloaded when the dialog is closed.
     */
    private void showAlertDialogSort() {
        final RadioGroup rgSort;
        // A custom dialog holds the sort radio buttons and, when the current category has tags, an
        // expandable tag list.
        final Dialog openDialog = new Dialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        openDialog.setContentView(R.layout.custom_alert_filter);

        RadioButton rbDefault, rbatoz, rbztoa, rbpriceLow, rbpriceHigh;

        ImageView ivSort=(ImageView)openDialog.findViewById(R.id.ivSort);
        Drawable drawableSort= context.getResources().getDrawable(R.drawable.ic_sortfilter);
        drawableSort.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
        ivSort.setBackground(drawableSort);

        CustomLogger.showLog("category","id is :"+categoryId);
        // Tags are loaded for categoryId, so callAdapter must have run first; the map's keys
        // become the group titles.
        HashMap<String, List<String>> expandableListDetail = ExpandableTagsListDataPull.getData(context,categoryId);
        List<String> expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        TextView tvFilterTitle=(TextView)openDialog.findViewById(R.id.tvFilterTitle);
        LinearLayout llFilterTitle=(LinearLayout)openDialog.findViewById(R.id.llFilterTitleContainer);
        ExpandableListView lsTagsList=(ExpandableListView)openDialog.findViewById(R.id.llFilterContainer);
        ImageView ivFilter=(ImageView)openDialog.findViewById(R.id.ivFilter);
        Drawable drawableFilter= context.getResources().getDrawable(R.drawable.ic_filter);
        drawableFilter.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
        ivFilter.setBackground(drawableFilter);
        View view=openDialog.findViewById(R.id.view);
        View view2=openDialog.findViewById(R.id.view2);
        // With no tag groups, the filter section, its title and both divider views are hidden,
        // leaving only sorting.
        if(expandableListTitle.size()==0)
        {
            lsTagsList.setVisibility(View.GONE);
            tvFilterTitle.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            llFilterTitle.setVisibility(View.GONE);
            
        }
        else {
            final CustomExpandableListAdapter tagsListAdapter = new CustomExpandableListAdapter(context,
                    expandableListTitle,
                    expandableListDetail);
            lsTagsList.setAdapter(tagsListAdapter);
        }
        openDialog.setCancelable(true);
        TextView dialogCloseButton = (TextView) openDialog.findViewById(R.id.btnDone);
        rgSort = (RadioGroup) openDialog.findViewById(R.id.rgSortButton);
        rbDefault = (RadioButton) openDialog.findViewById(R.id.rbDefault);
        rbatoz = (RadioButton) openDialog.findViewById(R.id.rbatoz);
        rbztoa = (RadioButton) openDialog.findViewById(R.id.rbztoa);
        rbpriceHigh = (RadioButton) openDialog.findViewById(R.id.rbpriceHigh);
        rbpriceLow = (RadioButton) openDialog.findViewById(R.id.rbpriceLow);
        
        CustomLogger.showLog("sizearray","sizearray: "+StaticConstant.sizeArray.toString());
        // Preselects the saved sort; value 5 from the Size entry matches no button, so then
        // nothing is checked.
        int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        switch (valInt) {
            case 0:
                rbDefault.setChecked(true);
                break;
            case 1:
                rbatoz.setChecked(true);
                break;
            case 2:
                rbztoa.setChecked(true);
                break;
            case 3:
                rbpriceLow.setChecked(true);
                break;
            case 4:
                rbpriceHigh.setChecked(true);
                break;
        }

        dialogCloseButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Maps the checked button back to its number 0 to 4, the same numbers callAdapter
                // and onQueryTextChange read.
                RadioButton rbSortSelected = (RadioButton) openDialog.findViewById(rgSort.getCheckedRadioButtonId());
                CustomLogger.showLog("sizearray", "size: "+ StaticConstant.sizeArray.size());
                switch (rbSortSelected.getId()) {
                    case R.id.rbDefault:
                        preferenceHelper.saveName("sortOptionValue", "0");
                        break;
                    case R.id.rbatoz:
                        preferenceHelper.saveName("sortOptionValue", "1");
                        break;
                    case R.id.rbztoa:
                        preferenceHelper.saveName("sortOptionValue", "2");
                        break;
                    case R.id.rbpriceLow:
                        preferenceHelper.saveName("sortOptionValue", "3");
                        break;
                    case R.id.rbpriceHigh:
                        preferenceHelper.saveName("sortOptionValue", "4");
                        break;
                }
                // Reloads even when the choice did not change; closing the cancelable dialog by
                // tapping outside saves nothing.
                callAdapter();
                openDialog.dismiss();
            }
        });

        openDialog.show();
    }

    @Override
    public boolean onQueryTextChange(String keyword) {
            // Trimmed, so a query of only spaces counts as empty and restores the normal listing;
            // "  shoe " searches for "shoe".
            keyword = keyword.toString().trim();
            if (keyword.length() == 0) {

                // Empty query: the same command choice as callAdapter, but categoryId is not
                // updated and no message is sent.
                bundle = LoadActivity.getBundle();
                int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
                CustomLogger.showLog("home", "inside callAdapter with options :" + valInt);
                if (bundle == null && valInt == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute();
                } else if (bundle == null){
                    CustomLogger.showLog("Alpha", " sort options :" + valInt);
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("sort",""+valInt);
                } else if(bundle.containsKey("category_id")) {
                    if (valInt == 0) {
                        String catId = String.valueOf(bundle.getLong("category_id"));
                        CustomLogger.showLog("Alpha", "category category_id  : " + catId);
                        getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                        getAllProductsLocal.execute("category",catId);
                    } else {
                        String catId = String.valueOf(bundle.getLong("category_id"));
                        CustomLogger.showLog("Alpha", " sortcategory sort_options :" + valInt);
                        getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                        getAllProductsLocal.execute("sortcategory",catId,""+valInt);
                    }
                }else if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null ? true : false));
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute();
                } else {
                    CustomLogger.showLog("Alpha", " sort options :" + valInt);
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("sort",""+valInt);
                }

            } else {

                // Non-empty query: the search commands mirror the listing ones, with the category
                // id placed before the keyword, e.g. category 42, keyword shoe, sort 2 gives
                // ("sortsearchcategory", "42", "shoe", "2").
                bundle = LoadActivity.getBundle();
                int valInt = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
                CustomLogger.showLog("home", "inside callAdapter with options :" + valInt);
                if (bundle == null && valInt == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : " + (bundle == null ? true : false));
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("search", keyword);
                } else if (bundle == null){
                    CustomLogger.showLog("Alpha", "sortsearch sort options :" + valInt);
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("sortsearch" , keyword ,""+valInt);
                } else if(bundle.containsKey("category_id")) {
                    if (valInt == 0) {
                        String catId = String.valueOf(bundle.getLong("category_id"));
                        CustomLogger.showLog("Alpha", " category_id  : " + catId);
                        getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                        getAllProductsLocal.execute("searchcategory",catId,keyword);
                    } else {
                        String catId = String.valueOf(bundle.getLong("category_id"));
                        CustomLogger.showLog("Alpha", " sort_options :" + valInt);
                        getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                        getAllProductsLocal.execute("sortsearchcategory",catId,keyword,""+valInt);
                    }
                }else if (valInt == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : " + (bundle == null ? true : false));
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("search", keyword);
                } else {
                    CustomLogger.showLog("Alpha", "sortsearch sort options :" + valInt);
                    getAllProductsLocal = new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts);
                    getAllProductsLocal.execute("sortsearch" , keyword ,""+valInt);
                }

            }
        // True marks the change as handled; each keystroke starts a new load.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String keyword) {
        CustomLogger.showLog("Search", " This is the text abourt asjhdals" + keyword);
        // False lets the SearchView run its default submit action, since results already follow
        // every text change.
        return false;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells a pending pull-to-refresh callback not to reload the grid of the destroyed view.
        fragmentVisible = false;
    }
}
