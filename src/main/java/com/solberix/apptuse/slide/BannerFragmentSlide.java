/*
 * A home-screen fragment that builds up to four optional sections from banner and product data
 * stored locally. Each section is shown only when its preference, "section1" to "section4", parses
 * to 1: an auto-advancing top image pager, one middle banner image, a product grid and a list of
 * links. onCreateView reads the database cursors, fills adapters and wires clicks, and banner taps
 * go through linkTypeClickEvent to open a product, a category or a browser. onCreate must run
 * first because it creates the preference and database helpers that onStart and onCreateView read.
 * Pull to refresh runs a background task whose handler rebuilds the grid.
 */
package com.solberix.apptuse.slide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.adapter.BannerListAdapter;
import com.solberix.apptuse.backgroundtask.GetAllProductsPullRefresh;
import com.solberix.apptuse.customcomponents.CirclePageIndicator;
import com.solberix.apptuse.customcomponents.ExpandableHeightGridView;
import com.solberix.apptuse.customcomponents.ScrollDisabledListView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint API-level warnings are suppressed for the whole class; the display measuring methods below
 * check Build.VERSION.SDK_INT themselves before calling newer Display methods.
 */
@SuppressLint("NewApi")
public class BannerFragmentSlide extends Fragment implements ViewPager.OnPageChangeListener {
    ActionBar actionBar;
    Context context;

    private RelativeLayout rlBannerParent;
    ScrollView svBanner;
    TextView tvTitle;
    LinearLayout llcontainer;
    RelativeLayout rlProgBar;
    ProgressBar progressBar;

    ProgressBar pbSection2;
    ImageView ivSection2;
    ImageView ivLowerBanner;
    String appName;

    int width, height;
    ExpandableHeightGridView gvProduct;

    private ViewPager pager;
    private PagerAdapterTopBanner pagerAdapter;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Static, so the value is shared by every instance of this fragment. startSlider resets it to
     * 0, the slider runnable advances it, and onPageSelected overwrites it when a page is
     * selected.
     */
    static int currentPage = 0;
    List<SectionDatum> topBannerList;

    /**
     * listLink and listtitle are parallel lists: the title at index i is shown in the section 4
     * list, and the link at the same index is opened when that row is tapped.
     */
    ArrayList<String> listLink = new ArrayList<String>();
    ArrayList<String> listtitle = new ArrayList<String>();
    ScrollDisabledListView lvproductlinks;
    /**
     * Holds the last row read from the middle banner cursor, and stays null when that cursor has
     * no rows.
     */
    SectionDatum midBannerData;
    private Handler sliderhandler;
    private Runnable Update;
    private Timer swipeTimer;
    /**
     * Set to true in onCreateView and to false in onDestroyView. The refresh handler reads it to
     * decide whether the grid can still be rebuilt.
     */
    private Boolean fragmentVisible;
    private PreferenceHelper preferenceHelper;
    private DatabaseHelper databaseHelper;
    BannerGridAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    private Map<String, String> infoDetails;
    /**
     * Receives the middle banner image. It is kept in a field because Picasso holds targets only
     * weakly, so a target held nowhere else could be collected before the image arrives.
     */
    Target mtarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Both the spinner and the image slot are shown while the download is pending.
            pbSection2.setVisibility(View.VISIBLE);
            ivSection2.setVisibility(View.VISIBLE);

        }

        @Override
        public void onBitmapLoaded(Bitmap loadedImage, Picasso.LoadedFrom from) {
            CustomLogger.showLog("Banner", "reaching here");
            // The spinner is hidden only on success, so it keeps showing when the load fails.
            pbSection2.setVisibility(View.GONE);
            ivSection2.setImageBitmap(loadedImage);
            ivSection2.setVisibility(View.VISIBLE);
        }

        // On failure nothing changes: the spinner stays visible and the image view keeps whatever
        // it had.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    /**
     * These four values are read from preferences in onCreate. Only the Flurry key is tested
     * later, in onStart.
     */
    private String appKeyGoogleAnalyticsStatus;
    private String appKeyFlurry = "";
    private String appFlurryStatus;
    private String appKeyGoogleAnalytics = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything else because onStart and onCreateView read every section switch
        // and analytics setting through it.
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalyticsStatus = preferenceHelper.getPreference("android_ga_status");
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        appFlurryStatus = preferenceHelper.getPreference("android_flurry_status");
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
        databaseHelper = DatabaseHelper.getInstance(getActivity());
        context = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The "section1" preference must hold an integer string, or parseInt throws. The slider
        // runs only when section 1 was built, since it moves the pager and reads the adapter
        // created in onCreateView.
        if (Integer.parseInt(preferenceHelper.getPreference("section1")) == 1 ) {
            startSlider();
        }
        CustomLogger.showLog("Application", "On Start of Home Page");
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
        UIApplication.gAnalytics.trackScreen("Home Screen");

        // A Flurry session is started only when a key is stored; with the default empty key it is
        // skipped.
        if (!appKeyFlurry.equals("")) {
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Home Screen Android");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every item looked up here must already exist in the menu, because findItem returns null
        // for a missing id and setVisible would then throw. Of these items, only notifications and
        // banner search are left visible.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemCloseMenu = menu.findItem(R.id.CloseMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        MenuItem itemNotificationMenu = menu.findItem(R.id.notificationMenu);
        itemNotificationMenu.setVisible(true);
        itemBannerSearchMenu.setVisible(true);
        itemCloseMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // swipeTimer is null when section 1 is off. Cancelling stops further ticks while the
        // fragment is stopped, and the next onStart creates a new Timer through startSlider.
        if (swipeTimer != null) swipeTimer.cancel();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_banner, container, false);

        databaseHelper = DatabaseHelper.getInstance(context);
        UIApplication.ctHelper.eventPageView("Store Home");
        fragmentVisible = true;

        // Puts the stored store title into the activity's app-name view.
        SlidingActivity.setTvAppName(preferenceHelper.getPreference("StoreTitleName"));

        // The banner height is 39% of the full screen width, using integer division. For example,
        // a width of 1080 gives 1080 * 39 = 42120, and 42120 / 100 = 421 pixels.
        width = getWindowWidthForImage();
        height = (width * 39) / 100;

        rlBannerParent = (RelativeLayout) view.findViewById(R.id.rlBannerParent);

        progressBar = (ProgressBar) view.findViewById(R.id.pbHomePageWithBanner);
        llcontainer = (LinearLayout) view.findViewById(R.id.llbannerContainer);
        svBanner = (ScrollView) view.findViewById(R.id.svBanner);
        tvTitle = (TextView) view.findViewById(R.id.tvBannerTitle);

        /**
         * Setup pager here
         */
        RelativeLayout rlSection1 = (RelativeLayout) view.findViewById(R.id.rlSection1);
        // Section 1 is the top pager. Its banners are copied out of the cursor into SectionDatum
        // objects, so the adapter does not depend on the cursor afterwards.
        if (Integer.parseInt(preferenceHelper.getPreference("section1")) == 1) {

            CustomLogger.showLog("Banner", "inside section 1");
            rlSection1.setVisibility(View.VISIBLE);
            Cursor curSection1 = databaseHelper.getAllTopBannerData();
            topBannerList = new ArrayList<SectionDatum>();
            CustomLogger.showLog("Banner", "cursor count : " + curSection1.getCount());
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds
            // nothing and the pager gets zero pages.
            curSection1.moveToFirst();
            while (curSection1.isAfterLast() == false) {
                String Link_type = curSection1.getString(curSection1.getColumnIndex("link_type"));
                String Linked_to = curSection1.getString(curSection1.getColumnIndex("linked_to"));
                String banner_url = curSection1.getString(curSection1.getColumnIndex("banner_url"));
                topBannerList.add(new SectionDatum(banner_url, Link_type, Linked_to));
                curSection1.moveToNext();
            }
            pager = (ViewPager) view.findViewById(R.id.pagerHomePageBanner);
            // Both the pager and its container get the computed height, so the banners keep the
            // same proportions on every screen width.
            pager.getLayoutParams().height = height;
            rlSection1.getLayoutParams().height = height;
            pagerAdapter = new PagerAdapterTopBanner(inflater, topBannerList);
            pager.setAdapter(pagerAdapter);
            circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicatorHomePageTop);
            circlePageIndicator.setViewPager(pager);
            // onPageSelected records the page the user swipes to, so the slider continues from
            // that page instead of jumping back.
            circlePageIndicator.setOnPageChangeListener(this);
        } else {
            rlSection1.setVisibility(View.GONE);
        }

        LinearLayout llsection2 = (LinearLayout) view.findViewById(R.id.llSection2);
        pbSection2 = (ProgressBar) view.findViewById(R.id.pbsection2);
        CustomLogger.showLog("Banner", "inside section 2 pref : " + preferenceHelper.getPreference("section2"));
        ivSection2 = (ImageView) view.findViewById(R.id.ivSection2);

        // Section 2 is a single banner. The spinner and image are made visible up front, and
        // mtarget hides the spinner when the bitmap arrives.
        if (Integer.parseInt(preferenceHelper.getPreference("section2")) == 1) {

            CustomLogger.showLog("Banner", "inside section 2");
            llsection2.setVisibility(View.VISIBLE);
            pbSection2.setVisibility(View.VISIBLE);
            ivSection2.setVisibility(View.VISIBLE);
            Cursor curSection2 = databaseHelper.getAllMiddleBannerData();
            CustomLogger.showLog("Banner", "inside section 2 cursor : " + curSection2.getCount());
            // Each row overwrites midBannerData, so only the last row is used. For example, with
            // three rows the third banner is the one shown and opened.
            curSection2.moveToFirst();
            while (curSection2.isAfterLast() == false) {
                String Link_type = curSection2.getString(curSection2.getColumnIndex("link_type"));
                String Linked_to = curSection2.getString(curSection2.getColumnIndex("linked_to"));
                String banner_url = curSection2.getString(curSection2.getColumnIndex("banner_url"));
                CustomLogger.showLog("Banner", "inside section 2 URL : " + banner_url);
                midBannerData = new SectionDatum(banner_url, Link_type, Linked_to);
                curSection2.moveToNext();
            }
            // With no middle banner rows there is nothing to show or open, so the section is hidden.
            if (midBannerData == null) {
                llsection2.setVisibility(View.GONE);
            }
            // A null banner or an empty URL starts no download, and the spinner then stays
            // visible.
            String imageUri = midBannerData == null ? null : midBannerData.getBannerUrl();
            if (!TextUtils.isEmpty(imageUri)) {
                StaticConstant.getInstance(context).load(imageUri).into(mtarget);
            }
            // A tap passes the stored middle banner to linkTypeClickEvent, which decides what to
            // open from its link type.
            ivSection2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    linkTypeClickEvent(midBannerData);
                }
            });
        } else {
            llsection2.setVisibility(View.GONE);
            ivSection2.setVisibility(View.GONE);
        }

        CustomLogger.showLog("Banner", "inside section 3 pref : " + preferenceHelper.getPreference("section3"));
        LinearLayout llSection3 = (LinearLayout) view.findViewById(R.id.llSection3);

        // Section 3 is the product grid. setSection3 needs gvProduct and tvTitle, so it is called
        // only after both are found.
        if (Integer.parseInt(preferenceHelper.getPreference("section3")) == 1) {
            CustomLogger.showLog("Banner", "inside section 3");

            llSection3.setVisibility(View.VISIBLE);
            gvProduct = (ExpandableHeightGridView) view.findViewById(R.id.gvBannerProduct);
            gvProduct.setExpanded(true);
            // The grid is kept from taking focus, so the scroll view can still be sent back to the
            // top by the post below and by onResume.
            gvProduct.setFocusable(false);
            tvTitle.setTypeface(FontStyle.regularFont);
            setSection3();
        } else {
            llSection3.setVisibility(View.GONE);
        }

        LinearLayout llSection4 = (LinearLayout) view.findViewById(R.id.llSection4);
        if (Integer.parseInt(preferenceHelper.getPreference("section4")) == 1) {
            CustomLogger.showLog("Banner", "inside section 4");
            llSection4.setVisibility(View.VISIBLE);
            // Both lists are fields that outlive the view, so they are cleared before refilling.
            // Otherwise recreating the view would add every row twice.
            listtitle.clear();
            listLink.clear();
            lvproductlinks = (ScrollDisabledListView) view.findViewById(R.id.lvSection4);
            // Each row adds a title and a link together, which keeps the two lists the same length
            // and in the same order.
            Cursor curSection4 = databaseHelper.getAllListBannerData();
            curSection4.moveToFirst();

            while (curSection4.isAfterLast() == false) {
                listtitle.add(curSection4.getString(curSection4.getColumnIndex("link_title")));
                listLink.add(curSection4.getString(curSection4.getColumnIndex("url")));
                curSection4.moveToNext();
            }

            BannerListAdapter bladapter = new BannerListAdapter(context, listtitle);
            lvproductlinks.removeViewInLayout(lvproductlinks);
            CustomLogger.showLog("Banner", "inside section 4");
            // onCreateView already runs on the UI thread, so runOnUiThread runs this at once. The
            // list height is set after the adapter, because sizing depends on the rows the adapter
            // supplies.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    lvproductlinks.setAdapter(bladapter);
                    Utils.setListViewHeightBasedOnChildren(lvproductlinks);
                }
            });

            // Opens the tapped link in a browser
            lvproductlinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes listLink, which lines up with the titles shown.
                    // A row whose stored url is null does nothing.
                    if (listLink.get(position) != null)
                        openBrowser(listLink.get(position));
                }
            });
        } else {
            llSection4.setVisibility(View.GONE);
        }

        // Posting defers the scroll until after the first layout, when the sections have their
        // sizes; scrolling earlier could leave the view partway down.
        svBanner.post(new Runnable() {
            @Override
            public void run() {
                svBanner.requestFocus(View.FOCUS_UP);
                svBanner.scrollTo(0, 0);
            }
        });

        /**
         * Pull to refresh
         */
        swipeContainer = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeContainer);
        // A pull starts fetchDataAsync, and its handler stops the refresh spinner when the task
        // reports back.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchDataAsync();
            }
        });

        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        FirebaseReport.showLog("BannerFragmentSlide onCreateview");

        return view;
    }

    /**
     * Rebuilds the product grid from the bottom banner cursor. The title shown is the title of the
     * last row read. A product is kept only if isProductAvailable finds it, so with rows A, B and
     * C where B is missing, the grid shows A at position 0 and C at position 1. This method runs
     * from onCreateView and again after each pull to refresh.
     */
    private void setSection3() {
        Cursor curSection3 = databaseHelper.getAllBottomBannerData();
        CustomLogger.showLog("Banner", "inside section 3 cursor count : " + curSection3.getCount());
        String title = "";
        List<String> productIds = new ArrayList<String>();
        curSection3.moveToFirst();
        while (curSection3.isAfterLast() == false) {
            title = curSection3.getString(curSection3.getColumnIndex("title"));

            String productId = curSection3.getString(curSection3.getColumnIndex("product_ids"));
            if (databaseHelper.isProductAvailable(productId)) {
                productIds.add(productId);
            }
            curSection3.moveToNext();
        }
        tvTitle.setText(title);

        CustomLogger.showLog("Banner", "inside section 3 product count : " + productIds.size());

        // One cursor per product, in the same order as productIds. BannerGridAdapter uses this
        // array index as its item position.
        Cursor[] curIndiProduct = new Cursor[productIds.size()];
        for (int k = 0; k < productIds.size(); k++) {
            curIndiProduct[k] = databaseHelper.getProductData(String.valueOf(productIds.get(k)));
        }
        // A local adapter is handed to the grid. It holds the cursor array, so the grid reads each
        // product's row straight from its cursor.
        final BannerGridAdapter adapter = new BannerGridAdapter(context, curIndiProduct);

        // This also runs when called from the refresh handler, so the grid's adapter is always
        // replaced on the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gvProduct.setAdapter(adapter);

            }
        });

    }

    /**
     * *********PULL TO REFRESH*******************
     */
    public void fetchDataAsync() {
        // Only message code 31 is acted on; any other message is ignored, and the refresh spinner
        // is left running.
        UIHandler handler = new UIHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 31:
                        // Once onDestroyView has run, the grid and title belong to a destroyed
                        // view, and without section 3 there is no grid, so section 3 is not
                        // rebuilt. The spinner is still stopped.
                        if (fragmentVisible && gvProduct != null) {
                            CustomLogger.showLog("home", "testing if fragment present:true");
                            setSection3();
                        } else {
                            CustomLogger.showLog("home", "testing if fragment present:false");
                        }
                        // The spinner is stopped whether or not the grid was rebuilt.
                        swipeContainer.setRefreshing(false);
                        break;
                }
            }
        };
        // The task receives the handler and reports back to it through messages.
        new GetAllProductsPullRefresh(context, handler).execute();
    }

    @Override
    public void onResume() {

        // Each resume sends the scroll view back to the top, after layout, in the same way as
        // onCreateView.
        svBanner.post(new Runnable() {
            @Override
            public void run() {
                svBanner.requestFocus(View.FOCUS_UP);
                svBanner.scrollTo(0, 0);
            }
        });

        super.onResume();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the slider in step with the page that is shown.
        currentPage = position;
    }

    /**
     * Gives one pager page per banner in dataList, with the page's image and its click handler.
     */
    private class PagerAdapterTopBanner extends PagerAdapter {

        private LayoutInflater inflater;
        private List<SectionDatum> dataList;

        public PagerAdapterTopBanner(LayoutInflater inflater, List<SectionDatum> imageList) {
            this.inflater = inflater;
            this.dataList = imageList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            Log.d("Alpha", "instantiate item called");
            // Pages are inflated fresh on each call and added to the pager. destroyItem removes
            // them again, and isViewFromObject matches a page by identity.
            View view = inflater.inflate(R.layout.crow_image_banner, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivCurrentImagePagerBanner);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pbPager);
            SectionDatum datum = dataList.get(position);
            String imageUri = datum.getBannerUrl();
            CustomLogger.showLog("Banner", "URL : " + imageUri);
            // With a URL, Picasso loads the image and the page spinner is hidden. Without one, the
            // spinner is shown in place of the image.
            if (!TextUtils.isEmpty(imageUri)) {
                StaticConstant.getInstance(context).load(imageUri).into(imageView);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomLogger.showLog("banner", "clicked");
                    // position is final and captured, so a tap looks up the datum for that page
                    // when the tap happens.
                    SectionDatum dataTo = dataList.get(position);
                    linkTypeClickEvent(dataTo);

                }
            });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

    }

    /**
     * Grid adapter in which each position has its own single-product cursor. getItem and getItemId
     * return only the position.
     */
    public class BannerGridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        /**
         * A single holder field is reassigned on every getView call, so it only ever refers to the
         * row currently being bound.
         */
        Holder holder;
        private Cursor[] curProducts;

        /**
         * This constructor leaves curProducts unset. getCount and getView read that array, so the
         * grid is given the two-argument form.
         */
        public BannerGridAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        public BannerGridAdapter(Context context, Cursor[] product) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.curProducts = product;
        }

        @Override
        public int getCount() {
            CustomLogger.showLog("Banner", " banner fragment adapter Count : " + curProducts.length);
            return curProducts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Each cursor is moved to its first row before any column is read. Columns 1, 2, 4, 6
            // and 7 are read by position, so they depend on the column order that getProductData
            // returns.
            final Cursor products = curProducts[position];
            CustomLogger.showLog("Banner", " banner fragment cursor is null : " + (products == null));
            products.moveToFirst();

            CustomLogger.showLog("Banner ", "getView()");
            // A recycled row keeps its views in the tag, which saves repeating the lookups and
            // font setup below.
            if (view == null) {

                view = inflater.inflate(R.layout.crow_grid_product_single, parent, false);
                holder = new Holder();
                holder.tvProductName = (TextView) view.findViewById(R.id.tvProductName);
                holder.tvProductName.setTypeface(FontStyle.lightFont);
                holder.ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
                holder.tvProductPrice = (TextView) view.findViewById(R.id.tvProductPrice);
                holder.tvProductPrice.setTypeface(FontStyle.lightFont);
                holder.tvProductSpecialPrice = (TextView) view.findViewById(R.id.tvProductSpecialPrice);
                holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
                holder.tvProductid = (TextView) view.findViewById(R.id.tvProductId);
                holder.tvCurrencySymbol = (TextView) view.findViewById(R.id.tvCurrencySymbolProduct);
                holder.tvCurrencySymbol.setTypeface(FontStyle.lightFont);
                holder.tvCurrencySpecial = (TextView) view.findViewById(R.id.tvCurrencySymbolProduct2);
                holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbr);
                holder.ivSoldOut = (ImageView) view.findViewById(R.id.ivSoldOut);

                view.setTag(holder);
            } else {

                holder = (Holder) view.getTag();
            }
            // Column 2 is the name, with doubled single quotes collapsed. For example, "Kid''s
            // Tee" is shown as "Kid's Tee".
            String productname = products.getString(2).replace("''", "'").trim();

            holder.tvProductName.setText(productname);

            String symbol = Utils.getCurrency(context);
            // The symbol is written only when the currency is not "INR". In that case both
            // currency views keep their existing text, which may be left over from a recycled row.
            if (!symbol.equalsIgnoreCase("INR")) {
                holder.tvCurrencySymbol.setText(symbol);
                holder.tvCurrencySpecial.setText(symbol);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The cursor is rewound before column 1 is read as the product id, so the
                    // value does not depend on where the cursor was left.
                    products.moveToFirst();

                    Bundle b = new Bundle();
                    b.putString("product_Id", products.getString(1));
                    b.putInt("fragmentToLoad", 3000);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);

                }
            });
            String callForPriceFlag = products.getString(products.getColumnIndex("callflag"));
            Log.d("call", "callfor pricing : " + callForPriceFlag);
            // The price is hidden only when the global "callforPricing" preference is exactly
            // "true" and this product's callflag is "1". The price then shows "-", and its
            // strike-through is cleared because a recycled row may still carry it.
            if (preferenceHelper.getPreference("callforPricing").equals("true") &&
                    callForPriceFlag.equals("1")) {
                holder.tvProductPrice.setText("-");
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                holder.tvCurrencySymbol.setVisibility(View.GONE);
                holder.tvCurrencySpecial.setVisibility(View.GONE);
                holder.tvProductSpecialPrice.setVisibility(View.GONE);
            } else {
                // Every price view is made visible again, because a recycled row may have been
                // hidden by the call-for-price branch.
                holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
                holder.tvCurrencySymbol.setVisibility(View.VISIBLE);
                holder.tvProductPrice.setVisibility(View.VISIBLE);
                holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);

                // Column 7 holds the special price. When it is not empty, the regular price from
                // column 6 is struck through next to it; for example "500" is crossed out beside
                // "450". When it is empty, the strike-through and the special price views are
                // removed.
                if (products.getString(7).length() != 0) {
                    holder.tvProductPrice.setText("" + products.getString(6));
                    holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
                    holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
                    holder.tvProductSpecialPrice.setText("" + products.getString(7));
                } else {
                    holder.tvProductPrice.setText("" + products.getString(6));
                    holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tvCurrencySpecial.setVisibility(View.GONE);
                    holder.tvProductSpecialPrice.setVisibility(View.GONE);
                }
            }
            // Column 4 is the image URL. An empty URL loads the placeholder drawable, and any
            // exception during the load leaves the spinner showing.
            String imageUri = products.getString(4);
            try {
                if (!TextUtils.isEmpty(imageUri)) {
                    StaticConstant.getInstance(context).load(imageUri).fit().centerInside().into(holder.ivProduct);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProduct);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.tvProductid.setText(products.getString(1));
            CustomLogger.showLog("test", "quantity: " + products.getColumnIndex("quantity"));
            // The sold-out badge appears only when quantity is exactly the string "0"; a value
            // such as "0.0" would not match.
            if (products.getString(products.getColumnIndex("quantity")).contentEquals("0"))
                holder.ivSoldOut.setVisibility(View.VISIBLE);
            else holder.ivSoldOut.setVisibility(View.GONE);


            return view;
        }

        /**
         * Caches the row's child views; it is stored in the row's tag by getView.
         */
        private class Holder {
            TextView tvProductPrice;
            TextView tvProductName;
            TextView tvProductSpecialPrice;
            ImageView ivProduct;
            TextView tvProductid;
            TextView tvCurrencySymbol;
            TextView tvCurrencySpecial;
            ProgressBar progressBar;
            ImageView ivSoldOut;
        }
    }


    /**
     * Logs an analytics click event, then opens the URI with an ACTION_VIEW intent. If no
     * installed app handles the URI, startActivity throws ActivityNotFoundException.
     */
    private void openBrowser(String uri) {
        UIApplication.gAnalytics.sendGenericEvent("banner", "click", "link-" + uri);

        HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
        prodViewedAction.put("link", uri);
        prodViewedAction.put("event", "click");

        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse(uri));
        startActivity(viewIntent);

    }

    // Handles a click on a banner according to its link type
    public void linkTypeClickEvent(SectionDatum data) {
        // Link types are compared ignoring case. The checks are separate ifs on different strings,
        // so at most one branch runs, and an unknown type does nothing. linkType must not be null,
        // because equalsIgnoreCase is called on it.
        final String linkType = data.getLinkType();
        final String linkedTo = data.getLinkedTo();
        if (linkType.equalsIgnoreCase("product")) {

            Bundle b = new Bundle();
            // The product screen opens only when the linked product exists in the local database;
            // otherwise the tap does nothing.
            boolean flag = databaseHelper.isProductAvailable(linkedTo);

            if (flag) {
                UIApplication.gAnalytics.sendGenericEvent("banner", "click", "product-" + databaseHelper.getProductName(linkedTo));
                b.putString("product_Id", linkedTo);
                b.putInt("fragmentToLoad", 3000);
                Intent intent = new Intent(getActivity(), LoadActivity.class);
                intent.putExtra("bundle", b);
                ((SlidingActivity) getActivity()).startNew(intent);
            }

        }

        if (linkType.equalsIgnoreCase("category")) {

            // linkedTo must parse as an integer for either category branch. A count of 0 sends
            // category_id with fragmentToLoad 3001, and any other count sends load with 3002.
            boolean flag = databaseHelper.isCategoryAvailable(linkedTo);
            if (flag) {
                final int count = databaseHelper.getCategoryCount(linkedTo);
                String categoryName = databaseHelper.getCategoryName(linkedTo);
                CustomLogger.showLog("Banner", " banner count: " + count + " category name " + categoryName);
                if (count == 0) {
                    Bundle b = new Bundle();
                    b.putLong("category_id", Integer.parseInt(linkedTo));
                    b.putString("category", "category");
                    b.putString("name", categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("banner", "click", "category-" + categoryName);
                    b.putInt("fragmentToLoad", 3001);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", b);
                    ((SlidingActivity) getActivity()).startNew(intent);
                } else {
                    Bundle bun = new Bundle();
                    bun.putInt("load", Integer.parseInt(linkedTo));
                    bun.putString("name", categoryName);
                    UIApplication.gAnalytics.sendGenericEvent("banner", "click", "category-" + categoryName);
                    bun.putInt("fragmentToLoad", 3002);
                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                    intent.putExtra("bundle", bun);
                    ((SlidingActivity) getActivity()).startNew(intent);
                }
            }

        }

        // The linked value is used as the URI for an ACTION_VIEW intent, with the same analytics
        // label format as openBrowser.
        if (linkType.equalsIgnoreCase("external")) {
            UIApplication.gAnalytics.sendGenericEvent("banner", "click", "link-" + linkedTo);
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(linkedTo));
            startActivity(viewIntent);
        }
        if (linkType.equalsIgnoreCase("static")) {
        }
    }

    /**
     * Starts from DisplayMetrics.widthPixels and then replaces it on newer APIs. API 14 to 16 call
     * getRawWidth through reflection, and API 17 and up call getRealSize. Any exception keeps the
     * width found so far.
     */
    public int getWindowWidthForImage() {
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
            } catch (Exception ignored) {
            }


        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                widthPixels = realSize.x;
            } catch (Exception ignored) {
            }
        return widthPixels;
    }

    /**
     * Restarts the slider from page 0. The Timer task runs on the timer's own thread, so it posts
     * Update to a Handler created here; onStart calls this on the main thread, so the pager is
     * moved there. The first tick comes after 750 ms, then one every 3000 ms.
     */
    public void startSlider() {
        currentPage = 0;
        sliderhandler = new Handler();
        Update = new Runnable() {
            public void run() {
                // Taken alone, with three banners the ticks show pages 0, 1 and 2. When
                // currentPage reaches 3 it resets to 0, which wraps back to the first page.
                if (currentPage == pagerAdapter.getCount()) {
                    currentPage = 0;
                }

                pager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sliderhandler.post(Update);
            }
        }, 750, 3000);

    }

    /**
     * Measures the display width and height the same way as getWindowWidthForImage: DisplayMetrics
     * first, then the raw or real size through reflection, depending on API level.
     */
    public void getWindowSizeForImage() {
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }

        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                int x = realSize.x;
                int y = realSize.y;
            } catch (Exception ignored) {
            }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here because the fragment can outlive its view, and a refresh that finishes
        // later must not rebuild the destroyed grid.
        fragmentVisible = false;
    }
}
