/*
 * Hosts one fragment container and lets other classes swap its content through static methods,
 * backed by static fields. Every load pushes a bundle onto bundleStack and adds one fragment
 * back-stack entry, committing at once. Up and back pop one of each together, so the current
 * bundle always belongs to the visible fragment. The intent's "bundle" extra picks the first
 * screen by its fragmentToLoad code. flagCat and flagWeb record whether a category or web-checkout
 * screen is showing, which changes how back and up behave. With one entry or none left, leaving
 * returns to SlidingActivity.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.notification.NotificationFragment;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.BundleStack;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;
import com.solberix.apptuse.youtube.YoutubeFragment;

import org.apache.http.impl.client.DefaultHttpClient;

public class LoadActivity extends ActionBarActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * These static fields are set in onCreate, and the static loaders need them, so those loaders
     * work only after this activity has been created.
     */
    public static ActionBar actionbar;
    public static FragmentManager fragmentManager;
    /**
     * While true and more than one entry is stacked, back closes the home screen's search instead
     * of navigating.
     */
    public static boolean flagToSearchClose = false;
    public static boolean flagCat, flagWeb;
    /**
     * Runs parallel to the fragment back stack, holding one bundle per loadFragment call.
     */
    public static BundleStack bundleStack;
    private static PreferenceHelper preferenceHelper;
    /**
     * The current screen's arguments, read through getBundle and replaced on each load or pop.
     */
    private static Bundle bundle;
    private static int frameLayoutContainerId = R.id.fl_load_container;
    private static DatabaseHelper databaseHelper;
    private static int fragmentName;
    private Context context;

    public static Bundle getBundle() {
        return bundle;
    }

    public static void setBundle(Bundle bundle) {
        LoadActivity.bundle = bundle;
    }

    /**
     * The up arrow is hidden after loadFragment on purpose: executePendingTransactions fires
     * onBackStackChanged during the load, which turns the arrow on.
     */
    public static void viewProductImageFragment(Fragment frag, Bundle bun) {
        flagCat = false;
        flagWeb = false;
        loadFragment(frag, bun);
        actionbar.setDefaultDisplayHomeAsUpEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    public static void youtubeFragment(Bundle bun) {
        flagCat = false;
        flagWeb = false;
        loadFragment(new YoutubeFragment(), bun);
        actionbar.setDefaultDisplayHomeAsUpEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Picks GroceryHomeFragment when grocery_layout is exactly "1", otherwise HomeFragment;
     * grocery_layout must be non-null.
     */
    static void homeFragment() {
        flagCat = false;
        flagWeb = false;
        CustomLogger.showLog("grocery", "in load activity : " + StaticConstant.grocery_layout);
        if (StaticConstant.grocery_layout.contentEquals("1")) {
            loadFragment(new GroceryHomeFragment());
            CustomLogger.showLog("grocery", "in load activity");

        } else {
            loadFragment(new HomeFragment());
        }
    }

    static void homeFragment(Bundle bun) {
        flagCat = false;
        flagWeb = false;

        CustomLogger.showLog("grocery", "in load activity : " + StaticConstant.grocery_layout);
        if (StaticConstant.grocery_layout.contentEquals("1")) {
            loadFragment(new GroceryHomeFragment(), bun);
            CustomLogger.showLog("grocery", "in load activity2");

        } else {
            loadFragment(new HomeFragment(), bun);
        }

    }

    public static void individualFragment(Bundle bun) {
        flagCat = false;
        flagWeb = false;
        loadFragment(new IndividualProductFragment(), bun);
    }

    /**
     * Loads without new arguments: the current bundle object is pushed again, so the stack depth
     * still matches the back stack, and the fragment gets no setArguments call.
     */
    private static void loadFragment(Fragment fragmentToLoad) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = getBundle();
        bundleStack.bundlePush(bundle);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        setBundle(bundle);


        // Page views are counted only outside demo mode.
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.setPageCount();
        }
        ft.replace(frameLayoutContainerId, fragmentToLoad);
        // Each load adds one back-stack entry, so the pops in up and back undo exactly one load.
        ft.addToBackStack(null);
        ft.commit();
        // Runs the commit now, so the fragment is in place and onBackStackChanged has fired before
        // this method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Pushes bun, makes it current and also hands it to the fragment as its arguments.
     */
    private static void loadFragment(Fragment fragmentToLoad, Bundle bun) {
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.setPageCount();
        }
        bundleStack.bundlePush(bun);
        setBundle(bun);
        CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        FragmentTransaction ft = fragmentManager.beginTransaction();
        fragmentToLoad.setArguments(bun);
        ft.replace(frameLayoutContainerId, fragmentToLoad);
        ft.addToBackStack(null);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Drops the top bundle, then makes the one beneath current. Callers pop the fragment right
     * after, so the bundle matches the fragment that becomes visible.
     */
    public static void setbundlepop() {
        bundleStack.bundlePop();
        Bundle bun = bundleStack.bundlePeek();
        CustomLogger.showLog("bundle stack", "product id : " + bun.getString("product_Id") + "variant ID : " + bun.getString("variantId") +
                bun + " jkaldsajfla \n" + " Count : " + bundleStack.getCount());
        setBundle(bun);

    }

    @Override
    protected void onPause() {
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.Pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only resets listcat to empty when the key already exists; it does not create it.
        if (preferenceHelper.containsPreference(StaticConstant.listcat)) {
            preferenceHelper.savePrefernce(StaticConstant.listcat, "");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (!StaticConstant.isDemo) {
            UIApplication.analytics.Resume();
        }

        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // 103 is the request code used for the storage permission request in onCreate.
            case 103: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored fragments are kept only while bundleStack still holds their bundles (a
        // configuration change); a new process starts again from the intent.
        boolean restored = savedInstanceState != null && bundleStack != null;
        // Passing null on a fresh start keeps the framework from restoring fragments whose bundles
        // no longer exist in bundleStack.
        super.onCreate(restored ? savedInstanceState : null);
        setContentView(R.layout.activity_load);
        if (!restored) {
            bundleStack = new BundleStack();
        }
        context = this;
        preferenceHelper = new PreferenceHelper(context);
        FontStyle fontstyle = new FontStyle(this);

        // Request storage permissions if they are not granted yet
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // shouldShowRequestPermissionRationale is false on the first request and after the user
        // chose not to be asked again; only then are read and write both requested, with code 103.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);

            }
        }

        FirebaseReport.showLog("LoadActivity oncreate");
        // fragmentManager and actionbar must be assigned before shouldDisplayHomeUp and before any
        // loadFragment, because both use them.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        actionbar = getSupportActionBar();
        shouldDisplayHomeUp();

        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        // Precondition: the launching intent carries extras with a "bundle" entry; a missing
        // fragmentToLoad reads as 0 and falls to the default case.
        bundle = getIntent().getExtras().getBundle("bundle");
        fragmentName = bundle.getInt("fragmentToLoad");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor needs API 21; the bar takes topBg darkened by the 0.45 factor
            // given to Utils.darkColor.
            window.setStatusBarColor(Color.parseColor(Utils.darkColor(StaticConstant.ColorConfig.topBg, 0.45f)));
        }

        // The restored back stack already shows its fragments; the current bundle is its top one.
        if (restored) {
            bundle = bundleStack.bundlePeek();
            return;
        }
        // Codes 3004, 3005 and any unlisted code only reset or leave the flags, so no fragment is
        // loaded and the container stays empty.
        switch (fragmentName) {
            case 3000:
                flagCat = false;
                flagWeb = false;
                individualFragment();
                break;
            case 3001:
                flagCat = false;
                flagWeb = false;
                homeFragment();
                break;
            case 3002:
                flagCat = true;
                flagWeb = false;

                catFragment();
                break;
            case 3004:
                flagCat = false;
                flagWeb = false;
                break;
            case 3005:
                flagCat = false;
                flagWeb = false;
                break;
            case 3006:
                flagCat = false;
                flagWeb = false;
                prodDetails();
                break;
            case 3007:
                flagWeb = true;
                flagCat = false;
                webCheckout();
                break;
            case 3008:
                flagWeb = false;
                flagCat = false;
                youtubeFragment();
                break;
            case 3009:
                flagWeb = false;
                flagCat = false;
                notificationFragment();
                break;
            default:
                break;
        }

    }

    /**
     * variantId is copied to variantIdF on the current bundle. loadFragment(Fragment) pushes that
     * same object, so the copy is also on the stack.
     */
    void prodDetails() {
        flagCat = false;
        flagWeb = false;

        bundle.putString("variantIdF", bundle.getString("variantId"));
        loadFragment(new IndividualProductFragment());
    }

    /**
     * flagWeb true means leaving this screen by up or getBack clears the WebView and HTTP client
     * cookies.
     */
    void webCheckout() {
        flagCat = false;
        flagWeb = true;
        loadFragment(new WebviewFragment());
    }

    /**
     * flagCat true makes up a no-op, and back at the bottom of the stack consults
     * CategoryFragment.listCat.
     */
    void catFragment() {
        flagCat = true;
        flagWeb = false;

        loadFragment(new CategoryFragment());
    }

    void individualFragment() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new IndividualProductFragment());
    }

    void youtubeFragment() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new YoutubeFragment());
    }

    void notificationFragment() {
        flagCat = false;
        flagWeb = false;
        loadFragment(new NotificationFragment());
    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * The arrow shows whenever at least one entry exists, and every load adds one, so it stays on
     * after the first load.
     */
    private void shouldDisplayHomeUp() {
        CustomLogger.showLog("leo", "Count of fragment : " + fragmentManager.getBackStackEntryCount());
        boolean canback = fragmentManager.getBackStackEntryCount() >= 1;
        actionbar.setDisplayHomeAsUpEnabled(canback);
    }

    /**
     * On a category screen, up does nothing here. With one entry or none left, it opens
     * SlidingActivity as back does. Otherwise the web checkout's cookies are cleared from both the
     * WebView and the shared HTTP client, then one bundle and one fragment are popped together.
     */
    @Override
    public boolean onSupportNavigateUp() {
        CustomLogger.showLog("bundle stack", "bundle cat : " + flagCat);
        if (!flagCat) {
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                getBack();
                return true;
            }
            if (flagWeb) {
                DefaultHttpClient mClient = AppSettings.getClient();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                mClient.getCookieStore().clear();
            }
            setbundlepop();
            fragmentManager.popBackStack();
            CustomLogger.showLog("bundle stack", "bundle Stack count : " + bundleStack.getCount());
        }

        // Returns true even on a category screen where nothing happened, so the up event is
        // consumed either way.
        return true;
    }

    /**
     * With one entry or none left, back opens SlidingActivity instead of popping to an empty
     * container. On a category screen with more than one listCat level, CategoryFragment steps
     * back one level instead.
     */
    @Override
    public void onBackPressed() {
        boolean toGoHome = false;
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            toGoHome = true;
        }
        // listCat is read even off category screens, so it must be non-null whenever back is
        // pressed.
        int size = CategoryFragment.listCat.size();
        CustomLogger.showLog("button", flagCat + " <--- flag .... size --> " + size);
        if (toGoHome) {
            // Example: one entry, category screen, listCat size 3, so redirectOne steps back a
            // level; at size 1 it goes to SlidingActivity.
            if (flagCat) {
                if (size <= 1) {
                    getBack();
                } else {
                    CategoryFragment.redirectOne();
                }
            } else {
                getBack();
            }
        } else {
            if (flagToSearchClose) {
                if (StaticConstant.grocery_layout.contentEquals("1")) {
                    GroceryHomeFragment.closeSearch();
                } else {
                    HomeFragment.closeSearch();
                }
            } else {
                // Example: category screen with 2 entries and no open search leads here, and up
                // does nothing because flagCat is true.
                onSupportNavigateUp();
            }
        }
    }

    /**
     * Clears checkout cookies when leaving a web screen, then opens SlidingActivity. menu_active
     * and tab_active are forwarded from this intent only when present, since -1 means absent.
     * listcat is then reset, and this activity finishes instead of staying under the new one.
     */
    public void getBack() {
        if (flagWeb) {
            DefaultHttpClient mClient = AppSettings.getClient();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            mClient.getCookieStore().clear();
        }
        Intent intent = new Intent(this, SlidingActivity.class);
        int menu = getIntent().getExtras().getInt("menu_active", -1);
        if (menu != -1) {
            intent.putExtra("menu_active", menu);
        }
        int tabValue = getIntent().getExtras().getInt("tab_active", -1);
        if (tabValue != -1) {
            intent.putExtra("tab_active", tabValue);
        }
        preferenceHelper.savePrefernce(StaticConstant.listcat, "");
        startActivity(intent);
        finish();
    }
}
