/*
 * Shows the store's product list for the whole store, for one category, or for a search, and fills
 * the grid through GetAllProductsLocal background tasks. Which task arguments are used depends on
 * LoadActivity's shared bundle, the saved sortOptionValue preference and the current query text.
 * onCreateView first runs setCustomActionBar, which builds the title, search field and sort button
 * and wires the search listeners, then lays out the cart total bar, starts a load through
 * callAdapter and restores the saved scroll position. Pull-to-refresh runs
 * GetAllProductsPullRefresh and reloads the grid when its handler gets message 31. Several fields
 * are static, so they always point at the views of whichever instance last ran onCreateView or
 * onCreate, and static methods such as closeSearch act on those.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.solberix.apptuse.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroceryHomeFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {
    /**
     * Reassigned in every onCreate, so other code reaching the fragment through this field gets
     * the most recently created instance.
     */
    public static GroceryHomeFragment ghomeFragmentInstance;
    public MenuItem sortItem;
    public MenuItem displaytypeItem;
    /**
     * The static snackbar and its anchor layout are shared by all instances; coordinatorLayout is
     * replaced on each onCreateView, so showSnack attaches to the layout of the last view built.
     */
    static Snackbar mySnackbar;
    static CoordinatorLayout coordinatorLayout;
    LinearLayout llViewtypeButton, llsortButton;

    /**
     * True for the top-level listing (no bundle, or a bundle with neither category_id nor
     * SearchBanner) and false for a category or search-banner listing; the search close listener
     * reads it to decide whether the up arrow comes back.
     */
    boolean flag;
    /**
     * Sort labels in the order of the stored sortOptionValue: 0 default, 1 name A-Z, 2 name Z-A, 3
     * price low to high, 4 price high to low. Filled in onCreateView because the strings need a
     * context.
     */
    String[] sortOptions = null;
    ImageView ivCartimg, ivtypeView, ivCaretCart;
    TextView tvPriceSymbol, tvTotalPrice, tvCartCount, tvNoProducts, tvSubtotal, tvSeparator;
    RelativeLayout rlCartTotal, rlUpperButtonInner;
    String appName;

    String categoryId;
    Activity activity;

    DatabaseHelper databaseHelper;
    Bundle bundle;
    private Menu menu;
    /**
     * Static so closeSearch can reach the search field without an instance; it holds the field
     * from the last setCustomActionBar call.
     */
    static SearchView srvSearchView;
    private static ActionBar actionBar;
    static TextView tvAppHeader;
    Context context;
    GridView gvProduct;
    View view;
    GetAllProductsLocal getAllProductsLocal;
    PreferenceHelper preferenceHelper;
    private SwipeRefreshLayout swipeContainer;
    /**
     * to check if fragment view is present or not
     */
    Boolean fragmentVisible;

    /**
     * Message handler kept for the fragment's lifetime; only message 10 is handled, and it reloads
     * the grid from scratch.
     */
    UIHandler handler = new UIHandler() {

        @Override
        public void handleMessage(Message msg) {

            updateUI(msg);
        }

        private void updateUI(Message msg) {

            switch (msg.what) {

                // The grid is hidden and its cached item views dropped before callAdapter starts a
                // fresh GetAllProductsLocal load into it.
                case 10:
                    gvProduct.setVisibility(View.GONE);
                    gvProduct.invalidateViews();
                    callAdapter();
                    break;

            }

        }
    };


    private Map<String, String> infoDetails;
    /**
     * Analytics keys stay empty strings until onCreate reads them from preferences, and onStart
     * passes the Flurry key to the session start.
     */
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics = "";

    /**
     * Gets the shared DatabaseHelper and reads the analytics keys before any view exists. It
     * resets the static StaticConstant.sizeArray to a new empty list for each fragment created,
     * and turns on options-menu callbacks so onOptionsItemSelected receives up-arrow presses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        StaticConstant.sizeArray = new ArrayList<String>();
        context = getActivity();
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        setHasOptionsMenu(true);
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        ghomeFragmentInstance = this;
    }

    /**
     * Starts screen reporting and an analytics session each time the fragment becomes visible. Any
     * exception here is caught and only its message is logged, so a bad key or setup cannot stop
     * the screen from starting.
     */
    @Override
    public void onStart() {
        super.onStart();

        CustomLogger.showLog("Application", "On Start of Home Page");


        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

            GAnalytics.trackScreen("Home Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        } catch (Exception e) {
            CustomLogger.showLog("GAcode", e.getMessage());
        }
    }

    /**
     * Closes the reporting opened in onStart and clears LoadActivity.flagToSearchClose, which the
     * search-open click sets to true.
     */
    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
        LoadActivity.flagToSearchClose = false;

        CustomLogger.showLog("india", "setting done on close individual page");


    }

    /**
     * Saves the first visible grid position as a string under scrollindex; onCreateView parses it
     * back and scrolls there. For example, if row 12 is at the top on pause, "12" is stored and
     * setSelection(12) restores it.
     */
    @Override
    public void onPause() {
        super.onPause();

        int index = gvProduct.getFirstVisiblePosition();
        preferenceHelper.savePrefernce("scrollindex", "" + index);
    }

    /**
     * Steps must stay in this order: setCustomActionBar must run before the action-bar buttons are
     * looked up, because they live in the custom view it installs. gvProduct, tvNoProducts and
     * ivtypeView must be found before setDisplayView and callAdapter use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreate(savedState);
        context = getActivity();
        fragmentVisible = true;
        appName = preferenceHelper.getPreference("StoreTitleName");
        // Index order here must match the values stored as sortOptionValue, from 0 for default to
        // 4 for price high to low.
        String[] SORTOPTIONS = {context.getString(R.string.default_),
            context.getString(R.string.namea_z), context.getString(R.string.namez_a),
            context.getString(R.string.pricelow_h), context.getString(R.string.priceh_l)};
        sortOptions = SORTOPTIONS;

        setCustomActionBar();
        // The handler needs the context before any background task can post to it.
        handler.setapplictaionContext(context);
        view = inflater.inflate(R.layout.fragment_grocery_home, container, false);

        preferenceHelper.getName("DisplayTypeValue");

        // The display-type button is looked up in the action bar's custom view and hidden, so only
        // the sort button stays active.
        llViewtypeButton = (LinearLayout) actionBar.getCustomView().findViewById(
                R.id.llViewtypeButton);
        llViewtypeButton.setVisibility(View.GONE);

        llsortButton = (LinearLayout) actionBar.getCustomView().findViewById(R.id.llsortButton);
        ImageView ivSorttypeView = (ImageView) actionBar.getCustomView().findViewById(
                R.id.ivSorttypeView);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sort);
        // MULTIPLY tints the icon with the configured top_text colour; the same tinting is used
        // for every action-bar and cart-bar icon below.
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        ivSorttypeView.setBackground(drawable);

        ivtypeView = (ImageView) actionBar.getCustomView().findViewById(R.id.ivtypeView);

        rlUpperButtonInner = (RelativeLayout) view.findViewById(R.id.rlUpperButtonInner);

        llViewtypeButton.setOnClickListener(this);
        llsortButton.setOnClickListener(this);

        gvProduct = (GridView) view.findViewById(R.id.gvGrocerProduct);
        tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
        tvNoProducts.setTypeface(FontStyle.thinFont);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        rlCartTotal = (RelativeLayout) view.findViewById(R.id.rlCartTotal);
        rlCartTotal.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        rlCartTotal.setOnClickListener(this);
        tvTotalPrice = (TextView) view.findViewById(R.id.tvPrice);
        tvTotalPrice.setTypeface(FontStyle.mediumFont);
        tvPriceSymbol = (TextView) view.findViewById(R.id.tvPriceSymbol);
        tvCartCount = (TextView) view.findViewById(R.id.tvCartCount);
        tvCartCount.setTypeface(FontStyle.lightFont);


        ivCartimg = (ImageView) view.findViewById(R.id.ivCartImg);
        ivCartimg.setBackgroundResource(R.drawable.ic_cart_action);
        ivCartimg.setOnClickListener(this);
        ivCartimg.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),
                PorterDuff.Mode.MULTIPLY);

        tvSeparator = (TextView) view.findViewById(R.id.tvSeparator);
        tvSubtotal = (TextView) view.findViewById(R.id.tvSubtotalTitle);

        tvPriceSymbol.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvTotalPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvSeparator.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvSubtotal.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvSubtotal.setTypeface(FontStyle.lightFont);

        ivCaretCart = (ImageView) view.findViewById(R.id.ivCaretCart);
        Drawable cartCaretDrawable = context.getResources().getDrawable(
                R.drawable.ic_chevron_right_white_24dp);
        cartCaretDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text),
                PorterDuff.Mode.MULTIPLY);
        ivCaretCart.setBackground(cartCaretDrawable);

        // The cart badge is hidden at zero and otherwise shows the count, e.g. 3 items shows "3";
        // showSnack repeats the same rule after cart changes.
        int cartCount = databaseHelper.getCartCount();

        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + cartCount);
        }
        Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // setDisplayView sets the grid to a single column before callAdapter starts filling it.
        setDisplayView();

        callAdapter();

        // Restores the position saved in onPause; setSelection moves that item to the top of the
        // grid.
        if (preferenceHelper.containsPreference("scrollindex")) {
            int index = Integer.parseInt(preferenceHelper.getPreference("scrollindex"));
            gvProduct.setSelection(index);
        }

        /*-----------open the search view when coming from a search banner-------------*/


        if (LoadActivity.getBundle() != null) {
            CustomLogger.showLog("Search", "key : " + LoadActivity.getBundle().containsKey("SearchBanner") + "   value : " + LoadActivity.getBundle().getInt("SearchBanner"));
        }

        // A SearchBanner value of 1 opens the search field at once and hides the up arrow. The
        // top-level listing has no bundle.
        if (LoadActivity.getBundle() != null && LoadActivity.getBundle().containsKey("SearchBanner")) {
            if (LoadActivity.getBundle().getInt("SearchBanner") == 1) {

                srvSearchView.setIconified(false);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);

            }
        }


        // Fills the subtotal from the cart database once the cart bar views exist.
        setTotalPrice();

        FirebaseReport.showLog("GroceryFragment onCreateview");

        // Lookup the swipe container view
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull gesture starts a full product refresh with a blocking progress dialog.
                fetchDataAsync();

            }
        });

// Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }


    /**
     * this method will be called when swipe refresh listener will be called
     */
    public void fetchDataAsync() {
        // The dialog is shown before the task starts, so progressDialog is already set when
        // message 31 arrives and dismisses it.
        showProgressAlert();
        // Reloads the products; the handler stops the refresh indicator once it is done.

        UIHandler handler = new UIHandler() {

            @Override
            public void handleMessage(Message msg) {

                updateUI(msg);
            }

            private void updateUI(Message msg) {
                switch (msg.what) {


                    // The grid is only reloaded while the view still exists (onDestroyView clears
                    // fragmentVisible). The refresh indicator and dialog are stopped in both
                    // cases.
                    case 31:

                        if (fragmentVisible) {
                            CustomLogger.showLog("home", "testing if fragment present:true");
                            callAdapter();
                        } else {
                            CustomLogger.showLog("home", "testing if fragment present:false");
                        }

                        swipeContainer.setRefreshing(false);
                        progressDialog.dismiss();


                }


            }
        };

        // GetAllProductsPullRefresh does the reload in the background and reports back through the
        // local handler with message 31.
        new GetAllProductsPullRefresh(context, handler).execute();

    }

    /**
     * Holds the dialog from the last showProgressAlert call; each call replaces the reference, and
     * the refresh handler dismisses whatever it holds.
     */
    private AlertDialog progressDialog;

    /**
     * Builds a non-cancelable dialog from the loader layout with the refresh message, so the user
     * cannot dismiss it while the refresh runs. builder.show() creates and shows the dialog, and
     * its return value is the one that is kept.
     */
    private void showProgressAlert() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
        ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
        // The indeterminate drawable can be null, so it is only tinted when present.
        if (progBar.getIndeterminateDrawable() != null) {
            progBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
        }
        TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
        tv.setTypeface(FontStyle.regularFont);
        tv.setText(R.string.refreshmsg);
        builder.setCancelable(false);
        builder.setView(v);
        builder.create();
        progressDialog = builder.show();
    }

    /**
     * Starts a GetAllProductsLocal load whose arguments depend on the bundle and the sort value.
     * With no bundle, or a bundle without category_id, it passes no arguments for sort 0 and
     * ("sort", value) otherwise. With a category it passes ("category", id) for sort 0 and
     * ("sortcategory", id, value) otherwise. For example, category 42 with sort 3 gives
     * execute("sortcategory", "42", "3"). Each call starts a new task.
     */
    private void callAdapter() {
        bundle = LoadActivity.getBundle();
        // Integer.parseInt throws NumberFormatException if the stored preference is not a whole
        // number, so sortOptionValue must always be saved as a digit string.
        int sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        CustomLogger.showLog("home", "inside callAdapter with options :" + sortOptionValue);


        if (bundle == null) {
            if (sortOptionValue == 0) {
                CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));

                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute();
            } else {
                CustomLogger.showLog("Alpha", " sort options :" + sortOptionValue);
                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sort", "" + sortOptionValue);
            }


        } else if (bundle.containsKey("category_id")) {
            // categoryId is only assigned here, so it keeps its earlier value (null at first) when
            // the bundle has no category. The sort dialog passes it to ExpandableTagsListDataPull
            // to find filter tags.
            categoryId = String.valueOf(bundle.getLong("category_id"));
            if (sortOptionValue == 0) {
                String value = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " category_id  : " + value);
                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("category", value);
            } else {
                String value = String.valueOf(bundle.getLong("category_id"));
                CustomLogger.showLog("Alpha", " sort_options :" + sortOptionValue);
                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sortcategory", value, "" + sortOptionValue);
            }

        } else {
            if (sortOptionValue == 0) {
                CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));
                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute();
            } else {
                CustomLogger.showLog("Alpha", " sort options :" + sortOptionValue);

                new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sort", "" + sortOptionValue);
            }
        }

        // Posts message 20 to the field handler after the load has been started.
        handler.sendEmptyMessage(20);
    }


    /**
     * Shows the cart subtotal from the first element of getCartSubTotal, formatted to two
     * decimals; "1234.5" becomes "1234.50". String.format uses the default locale, so the decimal
     * separator can differ by device. Double.parseDouble throws if that element is null or not
     * numeric. For the currency code INR the symbol view keeps its layout text; any other code,
     * compared case-insensitively, is written into it.
     */
    public void setTotalPrice() {
        String[] subtotStats = databaseHelper.getCartSubTotal();
        String strDouble = String.format("%.2f", Double.parseDouble(subtotStats[0]));

        String symbol = Utils.getCurrency(context);
        if (!symbol.equalsIgnoreCase("INR")) {
            tvPriceSymbol.setText(symbol);
        }
        tvTotalPrice.setText(strDouble);
    }


    /**
     * Updates the cart badge, then shows a long snackbar in the tinted colour with its own fade.
     * The fade-in runs 0 to 1100 ms up to 0.9 alpha. After a 1100 ms delay a 2300 ms fade-out
     * starts, so the view is hidden at about 3400 ms.
     */
    public void showSnack(String msg, int cartCount) {

        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
            tvCartCount.setText("" + cartCount);
        }
        // Anchored to the static coordinatorLayout, so the snackbar appears in the most recently
        // built fragment view.
        mySnackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        mySnackbar.show();
        final View snackbar_view = mySnackbar.getView();
        CustomLogger.showLog("color", "tintedcolor :" + StaticConstant.ColorConfig.tintedColor);
        snackbar_view.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        TextView snacktext = (TextView) snackbar_view
                .findViewById(R.id.snackbar_text);
        snacktext.setTextSize(16);
        snacktext.setTypeface(FontStyle.regularFont);
        snacktext.setGravity(Gravity.CENTER);
        // Clears the grid padding so the list runs to the bottom edge while the snackbar is shown.
        gvProduct.setPadding(0, 0, 0, 0);
        Animation fadeIn = new AlphaAnimation(0.0f, 0.9f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1100);

        snackbar_view.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An AlphaAnimation without fill-after does not keep its end alpha, so visibility
                // is set explicitly when each fade ends.
                snackbar_view.setVisibility(View.VISIBLE);
            }
        });

        // new Handler() binds to the calling thread's looper, so showSnack must be called on the
        // UI thread for the delayed fade-out to run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Animation fadeout = new AlphaAnimation(0.9f, 0.0f);
                fadeout.setInterpolator(new AccelerateInterpolator());
                fadeout.setDuration(2300);

                snackbar_view.startAnimation(fadeout);
                fadeout.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Setting GONE at the end of the fade keeps the view from snapping back to
                        // full opacity once the animation's transformation is dropped.
                        snackbar_view.setVisibility(View.GONE);
                    }
                });

            }
        }, 1100);
    }

    /**
     * Reads the pricing phone number from preferences and asks for confirmation before opening the
     * dialer. When the number is empty, no dialog is shown. The try covers building and showing
     * the dialog; the dial intent itself starts later, inside the Yes click handler.
     */
    public void showCallAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
                    R.style.AppCompatAlertDialogStyle);
            final String contactNo = preferenceHelper.getPreference("phoneforPricing");
            if (contactNo.length() != 0 && contactNo != null && !contactNo.equals("")) {
                builder.setMessage("Call " + contactNo + " ?")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL with a tel: URI only opens the dialer with the
                                // number filled in; the user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNo));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, "Your device does not support for calling ", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Always uses the list icon and a single-column grid with 1 px vertical spacing.
     */
    private void setDisplayView() {
        Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));

        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_home_displaytype_list);
        drawable1.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        ivtypeView.setBackground(drawable1);
        gvProduct.setNumColumns(1);
        gvProduct.setVerticalSpacing(1);


    }

    /**
     * Keeps the attached activity in a field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Installs the custom action-bar layout and restyles it. It tints the icons and restyles the
     * framework SearchView's inner views, which it finds by identifiers such as
     * android:id/search_src_text. getIdentifier returns 0 for a name that does not resolve, and
     * findViewById then returns null. It then sets the title and up arrow for the kind of listing
     * in LoadActivity's bundle and attaches the search listeners.
     */
    private void setCustomActionBar() {

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.crow_actionbar_groceryhome);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        actionBar.setHomeAsUpIndicator(drawable);
        final View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);

        srvSearchView = (SearchView) crowActionBar.findViewById(R.id.srvSearchView);
        // The query field is found by its framework identifier so its text colour can be set to
        // black.
        int searchTextId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        final EditText editext = (EditText) srvSearchView
                .findViewById(searchTextId);
        editext.setTextColor(getResources().getColor(R.color.black));

        int searchTextViewId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) srvSearchView
                .findViewById(searchTextViewId);

        searchTextView.setHintTextColor(Color.parseColor("#FF929292"));


        /*----------------setting search icon------------*/
        int searchIconId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_button", null, null);
        ImageView searchIcon = (ImageView) srvSearchView
                .findViewById(searchIconId);
        Drawable searchDrawable = context.getResources().getDrawable(R.drawable.ic_search_white_24dp);
        searchDrawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        searchIcon.setImageDrawable(searchDrawable);
        int searchCloseId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView searchCloseIcon = (ImageView) srvSearchView
                .findViewById(searchCloseId);
        searchCloseIcon.setImageResource(R.drawable.ic_close_grey600_24dp);

        int searchPlateViewId = srvSearchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = srvSearchView
                .findViewById(searchPlateViewId);
        // The search plate can be absent, so its background is only set when the view is found.
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
        }

        int queryTextViewId = getResources().getIdentifier("android:id/search_src_text", null, null);
        View autoComplete = srvSearchView.findViewById(queryTextViewId);
        String stringSearch = getString(R.string.search);

        // Uses reflection on SearchView's inner SearchAutoComplete to put a search icon inside the
        // hint. The hint is three spaces plus the search label, and an ImageSpan replaces the
        // character at index 1 with the icon, sized 1.25 times the text size. For example, a 16 px
        // text size gives a 20 x 20 icon. Any reflection failure is printed and the default hint
        // stays.
        try {
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            stopHint.append(stringSearch);

            // Add the icon as an spannable
            Drawable hintIcon = getResources().getDrawable(R.drawable.ic_search_grey600_24dp);
            Method textSizeMethod = clazz.getMethod("getTextSize");
            int textSize = (int) (1.25 * ((Float)textSizeMethod.invoke(autoComplete)).floatValue());
            hintIcon.setBounds(0, 0, textSize, textSize);
            stopHint.setSpan(new ImageSpan(hintIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the new hint text
            Method setHintMethod = clazz.getMethod("setHint", CharSequence.class);
            setHintMethod.invoke(autoComplete, stopHint);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Any failure while finding or styling the cursor view, including a null lookup, is caught
        // and logged, so setup carries on.
        try {

            int getcursorId = getResources().getIdentifier("android:id/mCursorDrawableRes", null, null);

            View cursor = srvSearchView.findViewById(getcursorId);

            cursor.setBackgroundResource(R.drawable.cursor);

        } catch (Exception e) {
            CustomLogger.showLog("india", "error occured in cursor data");
        }


        srvSearchView.setOnQueryTextListener(this);
        // When the search field loses focus, the typed text is sent to the search analytics event.
        // If the bundle has a name, the category name and id go with it; with no bundle, id
        // defaults to 0 and name to null.
        srvSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = editext.getText().toString();
                    String name = LoadActivity.getBundle() == null ? null : LoadActivity.getBundle().getString("name");
                    long id = LoadActivity.getBundle() == null ? 0 : LoadActivity.getBundle().getLong("category_id");
                    CustomLogger.showLog("search", "focus changed homefragment " + text + "  name : " + name + " id : " + id);
                    if (name != null) {

                        UIApplication.ctHelper.eventAppSearch(text, name, "" + id);
                    } else {
                        UIApplication.ctHelper.eventAppSearch(text);
                    }
                }
            }
        });


        // The app name is the default title; the category branch below replaces it with the
        // category name.
        tvAppHeader.setText(appName);

        CustomLogger.showLog("beta", appName + " is app name ");
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setVisibility(View.VISIBLE);

        // Chooses the title, the up arrow and flag from the bundle. With no bundle, it shows the
        // top level with no up arrow. With category_id, it shows the category name with an up
        // arrow and logs a page view. SearchBanner shows an up arrow. Any other bundle is treated
        // as the top level without changing the arrow.
        if (LoadActivity.getBundle() == null) {
            flag = true;
            CustomLogger.showLog("Beta", "setCustombar bundle passed is null and its not sort of category");
            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

        } else if (LoadActivity.getBundle().containsKey("category_id")) {
            CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its in category and its category id is " + LoadActivity.getBundle().getLong("category_id"));
            flag = false;
            String value = LoadActivity.getBundle().getString("name");
            tvAppHeader.setText(value);
            CTHelper.eventPageView("Category", "" + LoadActivity.getBundle().getLong("category_id"), value);
            tvAppHeader.setVisibility(View.VISIBLE);

            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else if (LoadActivity.getBundle().containsKey("SearchBanner")) {
            flag = false;
            CustomLogger.showLog("Beta", "setCustombar bundle passed of search ");
            tvAppHeader.setVisibility(View.VISIBLE);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            flag = true;
            CustomLogger.showLog("Beta", "setCustombar bundle passed is not null and its not in  sort category");
            tvAppHeader.setVisibility(View.VISIBLE);
        }

        // Runs when the search field closes. The cart bar always returns. For a search-banner
        // listing, it relaunches SlidingActivity with the same menu_active and tab_active extras,
        // finishes this activity and returns true, so SearchView skips its own collapse. Otherwise
        // it restores the up arrow from flag, the title and the normal colours, and returns false
        // so SearchView closes normally.
        srvSearchView.setOnCloseListener(
                new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        boolean consumed;
                        consumed = true;
                        rlCartTotal.setVisibility(View.VISIBLE);


                        if (LoadActivity.getBundle() != null && LoadActivity.getBundle().containsKey("SearchBanner")) {

                            Intent intent = new Intent(getActivity(), SlidingActivity.class);
                            // -1 is the marker for an absent extra, so only extras that were
                            // present are copied to the new intent.
                            int fragment = getActivity().getIntent()
                                    .getExtras().getInt("menu_active", -1);
                            if (fragment != -1) {
                                intent.putExtra("menu_active", fragment);
                            }
                            int tab = getActivity().getIntent().getExtras()
                                    .getInt("tab_active", -1);
                            if (tab != -1) {
                                intent.putExtra("tab_active", tab);
                            }
                            startActivity(intent);
                            getActivity().finish();


                        } else {
                            if (!flag) {
                                actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                                actionBar.setDisplayHomeAsUpEnabled(true);

                            } else {
                                tvAppHeader.setVisibility(View.VISIBLE);
                                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                                actionBar.setDisplayHomeAsUpEnabled(false);

                            }
                            tvAppHeader.setVisibility(View.VISIBLE);

                            actionBar.getCustomView().setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
                            Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                            drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

                            actionBar.setHomeAsUpIndicator(drawable);
                            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));

                            consumed = false;

                        }

                        return consumed;
                    }
                });


        // Opening the search field hides the cart bar as INVISIBLE, so its space stays reserved,
        // and hides the title. It sets LoadActivity.flagToSearchClose and switches the bar to a
        // light background with a grey back arrow. onStop and closeSearch clear the flag.
        srvSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlCartTotal.setVisibility(View.INVISIBLE);

                tvAppHeader.setVisibility(View.GONE);
                LoadActivity.flagToSearchClose = true;

                actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_grey600_24dp);
                actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFF8F8F8")));
                crowActionBar.setBackgroundColor(Color.parseColor("#FFF8F8F8"));


            }
        });


        // Sets the same custom view again after all listeners are attached, then makes sure the
        // bar is shown.
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }

    /**
     * Only the home (up) item is handled, and true is always returned, so every item is reported
     * as consumed. If this is the last back-stack entry, it relaunches SlidingActivity with the
     * menu and tab extras copied and finishes. Otherwise it pops one fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:


                Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

                actionBar.setHomeAsUpIndicator(drawable);
                InputMethodManager inputManager;
                // Hiding the keyboard can fail, for example when no view has focus and
                // getCurrentFocus returns null; any exception is ignored so navigation still
                // happens.
                try {
                    inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    int fragment = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (fragment != -1) {
                        intent.putExtra("menu_active", fragment);
                    }
                    int tab = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tab != -1) {
                        intent.putExtra("tab_active", tab);
                    }
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // LoadActivity's bundle is updated before the pop, so views built afterwards
                    // read the right bundle; this class reads it in setCustomActionBar and
                    // callAdapter.
                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();
                }

                break;


        }

        return true;
    }

    /**
     * The sort button opens the sort and filter dialog. The cart icon and the cart bar both
     * relaunch SlidingActivity, copy menu_active when present and finish this activity. When any
     * tab_active extra exists, the tab passed on is 3.
     */
    @Override
    public void onClick(View v) {
        int ch = v.getId();
        switch (ch) {

            case R.id.llsortButton:
                showAlertDialogSort();
                break;
            case android.R.id.home:
                break;
            case R.id.ivCartImg:
            case R.id.rlCartTotal:
                Intent intent = new Intent(getActivity(), SlidingActivity.class);
                int fragment = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                if (fragment != -1) {
                    intent.putExtra("menu_active", fragment);
                }
                int tab = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                if (tab != -1) {
                    intent.putExtra("tab_active", 3);
                }
                startActivity(intent);
                getActivity().finish();
                break;

            default:
                break;

        }

    }

    /**
     * Sort picker that uses a plain single-choice list over sortOptions, with the current
     * preference pre-selected. Choosing a row saves its index as sortOptionValue, reloads through
     * callAdapter and dismisses the list.
     */
    private void showAlertDialogSort1() {
        int sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.sort)
                .setSingleChoiceItems(sortOptions, sortOptionValue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferenceHelper.saveName("sortOptionValue", "" + which);


                        callAdapter();

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the sort and filter dialog. Filter tags for the current categoryId fill an expandable
     * list, and the whole filter section is hidden when there are none. The radio button for the
     * stored sort value is pre-checked. Done saves the checked option as sortOptionValue, reloads
     * through callAdapter and closes the dialog.
     */
    private void showAlertDialogSort() {

        final Dialog openDialog = new Dialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        openDialog.setContentView(R.layout.custom_alert_filter);

        ImageView ivSort = (ImageView) openDialog.findViewById(R.id.ivSort);
        Drawable sortDrawable = context.getResources().getDrawable(R.drawable.ic_sortfilter);
        sortDrawable.setColorFilter(
                Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
        ivSort.setBackground(sortDrawable);
        CustomLogger.showLog("category", "id is :" + categoryId);
        // Group titles come from a HashMap's key set, whose iteration order is not defined, so
        // group order is not guaranteed to be stable.
        HashMap<String, List<String>> expandableListDetail = ExpandableTagsListDataPull.getData(context, categoryId);
        List<String> expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());

        final TextView tvFilterTitle = (TextView) openDialog.findViewById(R.id.tvFilterTitle);
        LinearLayout llFilterTitle = (LinearLayout) openDialog.findViewById(R.id.llFilterTitleContainer);
        ExpandableListView lsTagsList = (ExpandableListView) openDialog.findViewById(R.id.llFilterContainer);
        ImageView ivFilter = (ImageView) openDialog.findViewById(R.id.ivFilter);

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_filter);
        drawable.setColorFilter(
                Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
        ivFilter.setBackground(drawable);

        final View view = openDialog.findViewById(R.id.view);
        final View view2 = openDialog.findViewById(R.id.view2);
        // No tag groups for this category means the filter list, its title, its icon row and both
        // dividers are all hidden.
        if (expandableListTitle.size() == 0) {
            lsTagsList.setVisibility(View.GONE);
            tvFilterTitle.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            llFilterTitle.setVisibility(View.GONE);
        } else {
            CustomExpandableListAdapter tagsListAdapter = new CustomExpandableListAdapter(
                    context, expandableListTitle, expandableListDetail);
            lsTagsList.setAdapter(tagsListAdapter);
        }
        openDialog.setCancelable(true);
        final TextView dialogCloseButton = (TextView) openDialog.findViewById(R.id.btnDone);
        final RadioGroup rgSort = (RadioGroup) openDialog.findViewById(R.id.rgSortButton);
        RadioButton rbDefault = (RadioButton) openDialog.findViewById(R.id.rbDefault);
        RadioButton rbatoz = (RadioButton) openDialog.findViewById(R.id.rbatoz);
        RadioButton rbztoa = (RadioButton) openDialog.findViewById(R.id.rbztoa);
        RadioButton rbpriceHigh = (RadioButton) openDialog.findViewById(R.id.rbpriceHigh);
        RadioButton rbpriceLow = (RadioButton) openDialog.findViewById(R.id.rbpriceLow);
        CustomLogger.showLog("sizearray", "sizearray: " + StaticConstant.sizeArray.toString());
        int selectedsortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
        // Values 0 to 4 map to the buttons in sortOptions order; any other stored value leaves no
        // button checked.
        switch (selectedsortOptionValue) {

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
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checked button is looked up through the group's checked id. The ids map back
                // to the same 0 to 4 values used when the dialog opened, with 3 for price low to
                // high and 4 for price high to low.
                RadioButton rbSortSelected = (RadioButton) openDialog.findViewById(rgSort.getCheckedRadioButtonId());
                CustomLogger.showLog("sizearray", "size: " + StaticConstant.sizeArray.size());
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
                callAdapter();
                openDialog.dismiss();
            }
        });

        openDialog.show();

    }


    /**
     * Returning false lets SearchView run its default submit handling; filtering is done as the
     * user types, in onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        CustomLogger.showLog("Search", " This is the text abourt asjhdals" + s);
        return false;
    }

    /**
     * Reloads the grid on every text change. Empty or blank text gives the same listing choice as
     * callAdapter, without updating categoryId or posting a message. Otherwise it searches:
     * ("search", text) or ("sortsearch", text, sort) outside a category, and ("searchcategory",
     * id, text) or ("sortsearchcategory", id, text, sort) inside one. Note that the id comes
     * before the text. For example, "  milk " in category 7 with sort 2 gives
     * ("sortsearchcategory", "7", "milk", "2"). Returns true to mark the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        // Trimming makes text of only spaces, such as "   ", count as empty, so it restores the
        // full listing.
        String newText = s.toString().trim();

        if (newText.length() == 0) {
            bundle = LoadActivity.getBundle();
            int sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
            CustomLogger.showLog("home", "inside callAdapter with options :" + sortOptionValue);


            if (bundle == null) {
                if (sortOptionValue == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));

                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute();
                } else {
                    CustomLogger.showLog("Alpha", " sort options :" + sortOptionValue);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sort", "" + sortOptionValue);
                }


            } else if (bundle.containsKey("category_id")) {

                if (sortOptionValue == 0) {
                    String value = String.valueOf(bundle.getLong("category_id"));
                    CustomLogger.showLog("Alpha", "category category_id  : " + value);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("category", value);
                } else {
                    String value = String.valueOf(bundle.getLong("category_id"));
                    CustomLogger.showLog("Alpha", " sortcategory sort_options :" + sortOptionValue);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sortcategory", value, "" + sortOptionValue);
                }

            } else {
                if (sortOptionValue == 0) {
                    CustomLogger.showLog("Alpha", "bundle is null : " + (bundle == null));
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute();
                } else {
                    CustomLogger.showLog("Alpha", " sort options :" + sortOptionValue);

                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sort", "" + sortOptionValue);
                }
            }


        } else {

            bundle = LoadActivity.getBundle();
            int sortOptionValue = Integer.parseInt(preferenceHelper.getPreference("sortOptionValue"));
            CustomLogger.showLog("home", "inside callAdapter with options :" + sortOptionValue);


            if (bundle == null) {

                if (sortOptionValue == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : " + (bundle == null));

                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("search", newText);
                } else {
                    CustomLogger.showLog("Alpha", "sortsearch sort options :" + sortOptionValue);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sortsearch", newText, "" + sortOptionValue);
                }


            } else if (bundle.containsKey("category_id")) {

                if (sortOptionValue == 0) {
                    String value = String.valueOf(bundle.getLong("category_id"));
                    CustomLogger.showLog("Alpha", " category_id  : " + value);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("searchcategory", value, newText);
                } else {
                    String value = String.valueOf(bundle.getLong("category_id"));
                    CustomLogger.showLog("Alpha", " sort_options :" + sortOptionValue);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sortsearchcategory", value, newText, "" + sortOptionValue);
                }

            } else {
                if (sortOptionValue == 0) {
                    CustomLogger.showLog("Alpha", "searchbundle is null : " + (bundle == null));
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("search", newText);
                } else {
                    CustomLogger.showLog("Alpha", "sortsearch sort options :" + sortOptionValue);
                    new GetAllProductsLocal(getActivity(), gvProduct, tvNoProducts).execute("sortsearch", newText, "" + sortOptionValue);
                }
            }
        }
        return true;
    }

    /**
     * Marks the view as gone so a refresh finishing later does not reload the grid.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentVisible = false;

    }

    /**
     * Acts on the search field of the last instance that ran setCustomActionBar.
     * setIconified(true) runs the close-button logic, which clears any query first and only
     * collapses when the text is already empty, so two calls collapse a field that still had text.
     * LoadActivity.flagToSearchClose is cleared only when the view is not activated afterwards.
     */
    public static void closeSearch() {

        srvSearchView.setIconified(true);
        srvSearchView.setIconified(true);
        if (!srvSearchView.isActivated()) {
            LoadActivity.flagToSearchClose = false;
        }

    }


}
