/*
 * Shows the store's products in a grid inside a sliding activity and keeps the grid's layout, sort
 * order and search results in step with values stored through PreferenceHelper. Every product load
 * goes through GetAllProductsLocalSlide, and the arguments passed to execute() choose the query:
 * none, "sort", "category", "sortcategory", "search" or "sortsearch". Most state is held in static
 * fields that onCreate, onAttach and onCreateView fill in, so the static methods (callAdapter,
 * displaytypeMenu, showAlertDialogSort) work only after a view has been created. The display type
 * cycles 15 → 17 → 16 → 15, and each change posts message 10 so the grid reloads. Pull-to-refresh
 * runs GetAllProductsPullRefresh, whose message 31 reloads the grid, and the scroll position is
 * saved in onPause and restored in onCreateView.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.backgroundtask.GetAllProductsLocalSlide;
import com.solberix.apptuse.backgroundtask.GetAllProductsPullRefresh;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;

import java.util.Map;

public class HomeFragmentSlide extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Public so other classes can reach the options-menu items; nothing shown here assigns them.
     */
    public MenuItem displaytypeItem;
    View view;
    LinearLayout llSearchButtonlayout, llViewtypeButton, llsortButton;
    ImageView ivtypeView;
    String appName;
    public MenuItem sortItem;
    /**
     * The views, menu, context and bundle are static so the static helpers and the static handler
     * can reach them. They always point at whichever instance last ran onCreate, onAttach or
     * onCreateView.
     */
    static TextView tvNoProducts;
    static GridView gvProduct;
    private static Menu menu;
    static Context context;
    DatabaseHelper baseHelper;
    GetAllProductsLocalSlide getAllProductsLocal;
    static PreferenceHelper preferenceHelper;
    /**
     * Decides between the plain and the category queries in callAdapter. A null bundle means every
     * product is listed.
     */
    static Bundle bundle;
    /**
     * Labels for the sort dialog. The index of each label is the value stored under
     * "sortOptionValue", and 0 is the default order.
     */
    static String[] sortOptions = null;
    private Map<String, String> infoDetails;
    RelativeLayout rlUpperButtonInner;
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics = "";
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set true in onCreateView and false in onDestroyView. The refresh callback checks it before
     * it touches the grid.
     */
    Boolean fragmentVisible;
    static Activity activity;

    static TextView tvAppHeader;

    boolean flagDisplay;

    static SearchView srvSearchView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also set in onAttach. Both assignments write the same static field.
        activity = getActivity();
        baseHelper = DatabaseHelper.getInstance(getActivity());
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        // Without this call the system never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomLogger.showLog("Application", "On Start of Home Page");
        // Any exception from the analytics calls is swallowed, so a failure there never stops the
        // screen from starting.
        try {
            // Enable Google Analytics report ActivityStart
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics.trackScreen("Home Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Enable Google Analytics report ActivityStop
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
        // getCurrentFocus() can return null when nothing has focus. The catch absorbs the
        // resulting exception, so onStop still completes.
        try {
            InputMethodManager inputManager1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager1.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

        CustomLogger.showLog("india", "setting done on close individual page");
    }


    /**
     * Does not inflate a menu itself. It expects the activity's menu to already hold sortMenu,
     * displaytypeMenu, SearchMenu, BannerSearchMenu and notificationMenu, and findItem returns
     * null for any id that is absent.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);

        menu.findItem(R.id.BannerSearchMenu).setVisible(false);

        menu.findItem(R.id.notificationMenu).setVisible(true);


        itemDisplayMenu.setVisible(true);
        itemSortMenu.setVisible(true);
        itemSearchMenu.setVisible(true);
        appName = preferenceHelper.getPreference("StoreTitleName");
        SlidingActivity.setTvAppName(appName);

        // Uses the static context set in onCreateView. The MULTIPLY filter tints the white icon
        // with the configured top-bar text colour.
        Drawable SearchDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        SearchDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        itemSearchMenu.setIcon(SearchDrawable);

        // The icon shows the stored display type: 15 gets the grid icon, 16 the list icon and 17
        // the picture icon. Any other value leaves the icon unchanged. The mapping matches the
        // icons that onClick and displaytypeMenu set after they switch types.
        int option = Integer.parseInt(preferenceHelper.getPreference(
                "DisplayTypeValue"));
        switch (option) {
            case 15:
                Drawable drawable0 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_grid);
                drawable0.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                itemDisplayMenu.setIcon(drawable0);
                break;
            case 16:
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
                drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                itemDisplayMenu.setIcon(drawable);
                break;
            case 17:
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_home_pictureview);
                drawable2.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                itemDisplayMenu.setIcon(drawable2);
                break;
        }

        // Registering this fragment as the listener means onQueryTextChange runs on every
        // keystroke.
        srvSearchView = (SearchView) menu.findItem(R.id.SearchMenu).getActionView();
        srvSearchView.setOnQueryTextListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The first visible row is stored as a string. For example, position 12 is saved as "12",
        // and onCreateView passes it back to setSelection.
        int scrollindex = gvProduct.getFirstVisiblePosition();
        preferenceHelper.savePrefernce("scrollindex", scrollindex + "");
        CustomLogger.showLog("house", "onpause index : " + scrollindex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        fragmentVisible = true;
        if (StaticConstant.isDemo) {
            // The preference key depends on whether the build runs in demo mode.
            appName = preferenceHelper.getPreference(StaticConstant.DemoHash.Appname);
        } else {
            appName = preferenceHelper.getPreference(StaticConstant.Hash.Appname);
        }
        CTHelper.eventPageView("Store Home");
        // The order here fixes the meaning of each sortOptionValue index 0 to 4, which callAdapter
        // and the dialog depend on.
        final String[] SORTOPTIONS = {context.getString(R.string.default_),
                context.getString(R.string.namea_z),
                context.getString(R.string.namez_a),
                context.getString(R.string.pricelow_h),
                context.getString(R.string.priceh_l)};

        sortOptions = SORTOPTIONS;

        // Gives the shared static handler a context before any message is sent to it.
        handler.setapplictaionContext(context);

        view = inflater.inflate(R.layout.fragment_home, container, false);

        // Stores the grid layout (15) as the default on first launch, before setDisplayView and
        // onCreateOptionsMenu parse the value.
        if (preferenceHelper.getName("DisplayTypeValue") == null) {
            preferenceHelper.saveName("DisplayTypeValue", "15");
        }

        rlUpperButtonInner = (RelativeLayout) view.findViewById(R.id.rlUpperButtonInner);

        gvProduct = (GridView) view.findViewById(R.id.gvProduct);
        tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
        tvNoProducts.setTypeface(FontStyle.thinFont);
        // Must run after gvProduct is assigned, because it sets columns on that view.
        setDisplayView();

        // Starts the asynchronous product load. The saved scroll index below is applied right
        // after the load starts.
        callAdapter();

        if (preferenceHelper.containsPreference("scrollindex")) {
            int index = Integer.parseInt(preferenceHelper.getPreference("scrollindex"));
            CustomLogger.showLog("house", "oncreateview index : " + index);
            gvProduct.setSelection(index);
        }

        // Lookup the swipe container view
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a network refresh. The spinner stops when message 31 arrives.
                fetchDataAsync();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        FirebaseReport.showLog("HomeFragmentSlide onCreateview");
        return view;
    }

    /**
     * Picks the query from the bundle and the stored sort index. With no bundle: index 0 calls
     * execute() with no arguments, and any other index calls ("sort", index). With a category_id:
     * index 0 calls ("category", id), and any other index calls ("sortcategory", id, index). For
     * example, category 42 with index 3 gives ("sortcategory", "42", "3"). A bundle without
     * category_id starts no load.
     */
    private static void callAdapter() {
        int postion = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        CustomLogger.showLog("home", "inside HomeFragmentSlide callAdapter with options :" + postion);

        if (bundle == null) {
            if (postion == 0) {
                {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));
                    new GetAllProductsLocalSlide(activity, gvProduct, tvNoProducts).execute();
                }
            } else {
                CustomLogger.showLog("Alpha", " sort options :" + postion);
                new GetAllProductsLocalSlide(activity, gvProduct, tvNoProducts).execute("sort", postion + "");
            }
        } else if (bundle.containsKey("category_id")) {
            if (postion == 0) {
                // The category id is read as a long and passed on as its decimal string.
                String categoryId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " category_id  : " + categoryId);
                new GetAllProductsLocalSlide(activity, gvProduct, tvNoProducts).execute("category", categoryId);

            } else {
                String categoryId = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " sort_options :" + postion);
                new GetAllProductsLocalSlide(activity, gvProduct, tvNoProducts)
                        .execute("sortcategory", categoryId, postion + "");
            }
        }

        // The static handler shown here acts only on message 10, so this message reaches no case
        // in its switch.
        handler.sendEmptyMessage(20);
    }

    /**
     * Builds a new handler for each refresh so the result can reach this instance's swipeContainer
     * and fragmentVisible flag.
     */
    public void fetchDataAsync() {
        UIHandler handler = new UIHandler() {
            @Override
            public void handleMessage(android.os.Message message) {
                switch (message.what) {
                    // pull-down refresh finished
                    case 31:
                        // Reloads the grid only while this fragment's view exists. The spinner is
                        // stopped in both cases.
                        if (fragmentVisible) {
                            CustomLogger.showLog("home", "testing if fragment present:true");
                            callAdapter();
                        } else {
                            CustomLogger.showLog("home", "testing if fragment present:false");
                        }
                        swipeContainer.setRefreshing(false);
                        break;
                }

            }

        };
        new GetAllProductsPullRefresh(context, handler).execute();
    }

    /**
     * Shared by every instance. Message 10 means the display type was changed through onClick or
     * displaytypeMenu.
     */
    static UIHandler handler = new UIHandler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // display type changed: reload the grid
                case 10:
                    // Hides the grid and clears its cached item views before the reload. This
                    // handler does not make the grid visible again.
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    callAdapter();
                    break;
            }

        }

    };

    /**
     * Maps the stored type to grid geometry: 15 gives 2 columns with spacing 2, while 16 and 17
     * give 1 column with spacing 1. Any other value keeps the layout from the XML.
     */
    public void setDisplayView() {
        int DisplayTypeValue = Integer.parseInt(preferenceHelper.getPreference(
                "DisplayTypeValue"));
        switch (DisplayTypeValue) {
            case 15:
                gvProduct.setNumColumns(2);
                gvProduct.setVerticalSpacing(2);
                break;
            case 16:
                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;

            case 17:
                gvProduct.setNumColumns(1);
                gvProduct.setVerticalSpacing(1);
                break;

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Writes the static field through an instance reference, so the value is shared with every
        // instance.
        this.activity = activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With no focused view there is no keyboard to hide.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getActivity().getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        // Returns true for every item, so every selection is reported as handled here, not only
        // the home button.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The view-type button cycles 15 → 17 → 16 → 15. Each step sets the icon for the new type,
        // saves it, reshapes the grid at once and posts message 10 to reload.
        if (id == R.id.llViewtypeButton) {
            int DisplayTypeValue = Integer.parseInt(preferenceHelper.getPreference(
                    "DisplayTypeValue"));
            switch (DisplayTypeValue) {
                case 15:
                    Drawable drawable0 = context.getResources().getDrawable(R.drawable.ic_home_pictureview);
                    drawable0.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    ivtypeView.setBackground(drawable0);
                    preferenceHelper.saveName("DisplayTypeValue", "17");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(1);
                    gvProduct.setVerticalSpacing(2);
                    handler.sendEmptyMessage(10);
                    break;
                case 16:
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_home_displaytype_grid);
                    drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    ivtypeView.setBackground(drawable);
                    preferenceHelper.saveName("DisplayTypeValue", "15");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(2);
                    gvProduct.setVerticalSpacing(2);
                    handler.sendEmptyMessage(10);
                    break;
                case 17:
                    Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
                    drawable2.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    ivtypeView.setBackground(drawable2);
                    preferenceHelper.saveName("DisplayTypeValue", "16");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(1);
                    gvProduct.setVerticalSpacing(1);
                    handler.sendEmptyMessage(10);
                    break;
                // A stored value outside 15 to 17 leaves everything unchanged.
                default:


            }
        } else if (id == R.id.llsortButton) {
            // The sort button opens the same dialog the activity can open through the static
            // method.
            showAlertDialogSort();
        }

    }

    /**
     * The menu-bar version of the view-type toggle. It follows the same 15 → 17 → 16 → 15 cycle
     * but sets the icon on the given MenuItem. It is static so the hosting activity can call it
     * without a fragment reference.
     */
    public static void displaytypeMenu(MenuItem displaytypeMenu) {
        int DisplayTypeValue = Integer.parseInt(preferenceHelper.getPreference(
                "DisplayTypeValue"));
        switch (DisplayTypeValue) {
            case 15:
                {
                    Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_home_pictureview);
                    drawable2.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    displaytypeMenu.setIcon(drawable2);
                    preferenceHelper.saveName("DisplayTypeValue", "17");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(1);
                    gvProduct.setVerticalSpacing(2);
                    handler.sendEmptyMessage(10);
                    break;
                }
            case 16:
                {
                    Drawable drawable0 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_grid);
                    drawable0.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    displaytypeMenu.setIcon(drawable0);
                    preferenceHelper.saveName("DisplayTypeValue", "15");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(2);
                    gvProduct.setVerticalSpacing(2);
                    handler.sendEmptyMessage(10);
                    break;
                }

            case 17:
                {
                    Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
                    drawable1.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
                    displaytypeMenu.setIcon(drawable1);
                    preferenceHelper.saveName("DisplayTypeValue", "16");
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    gvProduct.setNumColumns(1);
                    gvProduct.setVerticalSpacing(1);
                    handler.sendEmptyMessage(10);
                    break;
                }

        }

    }

    /**
     * The dialog opens with the stored index checked. Picking an entry saves its index, for
     * example 4 for the last label, reloads through callAdapter and then dismisses the dialog.
     * Cancelling keeps the old index.
     */
    public static void showAlertDialogSort() {
        int postion = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // Uses the static context, so this needs onCreateView to have run first.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.sort).setSingleChoiceItems(sortOptions, postion, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                preferenceHelper.saveName("sortOptionValue", which + "");
                callAdapter();
                dialog.dismiss();
            }
        }).setCancelable(true).show();
    }

    /**
     * Re-queries on every text change. Unlike callAdapter, this ignores the category bundle.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        String query = s.toString();
        int postion = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // An empty query, for example after the field is cleared, restores the unfiltered list
        // with the current sort.
        if (query.length() == 0) {
            CustomLogger.showLog("home", "inside callAdapter with options :" + postion);
            if (postion == 0) {
                {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));
                    new GetAllProductsLocalSlide(getActivity(), gvProduct, tvNoProducts).execute();
                }
            } else {
                CustomLogger.showLog("Alpha", " sort options :" + postion);
                new GetAllProductsLocalSlide(getActivity(), gvProduct, tvNoProducts).execute("sort", postion + "");
            }

        } else {
            CustomLogger.showLog("home", "inside callAdapter with options :" + postion);
            // A non-empty query with index 0 calls ("search", query). Otherwise it calls
            // ("sortsearch", query, index), so "shoe" with index 2 gives ("sortsearch", "shoe",
            // "2").
            if (postion == 0) {
                {
                    CustomLogger.showLog("Alpha", "searchbundle is null : " + (bundle == null));
                    new GetAllProductsLocalSlide(getActivity(), gvProduct, tvNoProducts).execute("search", query);
                }
            } else {
                CustomLogger.showLog("Alpha", "sortsearch sort options :" + postion);
                new GetAllProductsLocalSlide(getActivity(), gvProduct, tvNoProducts)
                        .execute("sortsearch", query, postion + "");
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        CustomLogger.showLog("Search", " This is the text abourt asjhdals" + s);
        // Results are already loaded as the user types. Returning false leaves the submit to the
        // SearchView's default handling.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a refresh that is still running from calling callAdapter after the view is gone.
        fragmentVisible = false;
    }
}
