/*
 * Hosts the main screen: a toolbar themed from stored colours, a drawer list built from the stored
 * menuList, a tab bar fragment and a content frame that shows one screen at a time. Two static
 * fields pick that screen: Itemcounter (the drawer index) and tabActive (the tab index, -1 when a
 * drawer screen shows). startNew writes both into the intent that opens LoadActivity, and
 * showFromIntent reads them back from an arriving intent. Most methods are static and go through
 * the activity field, which onCreate sets and onDestroy clears. The ones that change the screen or
 * start other apps skip that work while no instance exists.
 */
package com.solberix.apptuse.slide;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelio.sdk.Button;
import com.rallelio.sdk.ButtonContext;
import com.rallelio.sdk.internal.core.FailableReceiver;
import com.rallelio.sdk.models.AppAction;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.adapter.NavListViewAdapter;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.youtube.YoutubeListFragment;

import java.util.ArrayList;

/**
 * Main screen: the drawer of the shop's menu, the tab bar and the screen of the selected drawer
 * item or tab. Detail screens open in LoadActivity through startNew. The static members work
 * without a live instance (LoadActivity's fragments and the push receiver call them).
 */
public class SlidingActivity extends ActionBarActivity {

    /**
     * Index into StaticConstant.lsNav of the drawer item to show. Being static, it outlives each
     * instance; loadMenu resets it to 0 when it is past the end.
     */
    public static int Itemcounter = 0;
    /** Selected tab (3 = cart), -1 while a drawer screen shows. */
    static int tabActive = -1;
    /**
     * Picks the notification icon in onPrepareOptionsMenu; the two setters below change it and
     * redraw the bar.
     */
    static boolean notificationNew;
    /**
     * The instance the static methods act on. onDestroy clears it only if it still points at the
     * instance being destroyed, so a newer instance created first is not lost.
     */
    private static SlidingActivity activity;
    /**
     * The options menu of the live instance, captured in onCreateOptionsMenu and cleared together
     * with activity.
     */
    private static Menu menu;
    /**
     * Kept statically so setTvAppName can be called before onCreate; onCreate then copies it into
     * the toolbar title.
     */
    private static String appName = "";
    private DrawerLayout drawerLayout;
    private TextView tvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that static calls made during creation, such as loadMenu from
        // showFromIntent, find this instance.
        activity = this;
        setContentView(R.layout.activity_sliding);
        // Constructed only for its side effect of filling FontStyle's static typefaces.
        new FontStyle(this);
        PreferenceHelper preference = new PreferenceHelper(this);
        // Must run before the toolbar colours below are parsed, since it overwrites the defaults
        // in StaticConstant.ColorConfig.
        loadTheme(preference);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvAppName = (TextView) findViewById(R.id.tvAppName);
        tvAppName.setText(appName);
        // Color.parseColor throws IllegalArgumentException on a value it can't parse, so a bad
        // stored colour stops creation here.
        toolbar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        tvAppName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer, and syncState sets its
        // icon to match the drawer's open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ArrayList<Appcontent> menuList = preference.getPreferenceList("menuList");
        // A null stored list becomes an empty one. loadMenu can then test isEmpty without a null
        // check, and an empty menu simply shows nothing.
        StaticConstant.lsNav = menuList != null ? menuList : new ArrayList<Appcontent>();
        ListView lvNav = (ListView) findViewById(R.id.lvNav);
        // Only a non-empty stored sidebar colour is parsed; otherwise the list keeps its layout
        // background.
        if (!preference.getPreference(StaticConstant.ColorConfig.SbBg).isEmpty())
            lvNav.setBackgroundColor(Color.parseColor(preference.getPreference(StaticConstant.ColorConfig.SbBg)));
        lvNav.setAdapter(new NavListViewAdapter(this, StaticConstant.lsNav, Itemcounter));
        // The tab bar goes into its own frame; the content screen is chosen separately by
        // showFromIntent on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabs_frame, new TabsFragment()).commit();
        showFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent; showFromIntent then handles it the
        // same way onCreate handles the first one.
        setIntent(intent);
        showFromIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
            menu = null;
        }
        super.onDestroy();
    }

    /** The theme colours and layout choice that the shop meta stored. */
    private static void loadTheme(PreferenceHelper preference) {
        // Each stored value replaces its default only when non-empty, so a missing key keeps the
        // colour built into StaticConstant.
        if (!preference.getPreference("topBg").isEmpty())
            StaticConstant.ColorConfig.topBg = preference.getPreference("topBg");
        if (!preference.getPreference("top_text").isEmpty())
            StaticConstant.ColorConfig.top_text = preference.getPreference("top_text");
        if (!preference.getPreference("tintedColor").isEmpty())
            StaticConstant.ColorConfig.tintedColor = preference.getPreference("tintedColor");
        if (!preference.getPreference("grocery_layout").isEmpty())
            StaticConstant.grocery_layout = preference.getPreference("grocery_layout");
        // Missing sort and display choices are seeded here, so later reads of these keys never get
        // an empty string.
        if (preference.getPreference("sortOptionValue").isEmpty())
            preference.saveName("sortOptionValue", "0");
        if (preference.getPreference("DisplayTypeValue").isEmpty())
            preference.saveName("DisplayTypeValue", "15");
    }

    /** Restores the drawer item and tab it is started with, then acts on a push's deep link. */
    private void showFromIntent(Intent intent) {
        // The current Itemcounter is the fallback, so an intent without menu_active keeps the item
        // shown last.
        Itemcounter = intent.getIntExtra("menu_active", Itemcounter);
        int tab = intent.getIntExtra("tab_active", -1);
        // A tab index wins over the drawer item; with no tab_active extra, the drawer item's
        // screen is loaded.
        if (tab != -1) {
            showTab(tab);
        } else {
            loadMenu();
        }
        // wzrk_dl is read only when deeplink_apptuse is absent. A present but empty
        // deeplink_apptuse therefore yields "", blocks the second key, and then fails the isEmpty
        // test, so nothing opens.
        String link = intent.getStringExtra("deeplink_apptuse");
        if (link == null) {
            link = intent.getStringExtra("wzrk_dl");
        }
        if (link != null && !link.isEmpty()) {
            // Both extras are removed before the link opens, so passing this same Intent object
            // through showFromIntent again does not reopen the link.
            intent.removeExtra("deeplink_apptuse");
            intent.removeExtra("wzrk_dl");
            openBrowser(link);
        }
    }

    /** Shows the screen of tab 0 home, 1 products, 2 categories or 3 cart. */
    static void showTab(int tab) {
        // Any index other than 0, 1 or 2 gets the cart screen. For example, 5 shows
        // CheckoutFragmentSlide with tabActive 5, which matches no tab, so none is highlighted.
        Fragment screen = tab == 0 ? new BannerFragmentSlide() : tab == 1 ? new HomeFragmentSlide()
                : tab == 2 ? new CategoryFragmentSlide() : new CheckoutFragmentSlide();
        // Set before setFragment and setTabView, so the tab bar marks this tab and startNew
        // carries it.
        tabActive = tab;
        // The tag is "tab" plus the index, e.g. tab2, which keeps it apart from the menu tags that
        // loadMenu uses.
        setFragment("tab" + tab, screen, null);
        TabsFragment.setTabView();
    }

    /** Shows the screen of the drawer item at Itemcounter, by its module type. */
    public static void loadMenu() {
        // Leaves the current screen in place when no instance exists or the drawer list is empty.
        if (activity == null || StaticConstant.lsNav.isEmpty()) {
            return;
        }
        // An index past the end falls back to the first item; for example, 6 with 4 items becomes
        // 0.
        if (Itemcounter >= StaticConstant.lsNav.size()) {
            Itemcounter = 0;
        }
        Appcontent item = StaticConstant.lsNav.get(Itemcounter);
        // A missing data object becomes an empty DataContent, so the getters below are called on
        // an object rather than on null.
        DataContent data = item.getData() != null ? item.getData() : new DataContent();
        Bundle args = new Bundle();
        Fragment fragment;
        // Module types are matched exactly, case included. The first four show the same screens as
        // tabs 0 to 3, and the rest pass their settings in args.
        switch (item.getModuleType()) {
            case "home":
                fragment = new BannerFragmentSlide();
                break;
            case "products":
                fragment = new HomeFragmentSlide();
                break;
            case "category":
                fragment = new CategoryFragmentSlide();
                break;
            case "cart":
                fragment = new CheckoutFragmentSlide();
                break;
            case "contact":
                fragment = new InfoFragmentSlide();
                break;
            case "text":
                fragment = new ATFragmentSlide();
                args.putString("dataText", data.getText());
                args.putString("name", item.getTabTitle());
                break;
            case "blog":
                fragment = new BlogFragmentSlide();
                args.putString("url", data.getUrl());
                args.putString("title", item.getTabTitle());
                break;
            case "youtube":
                fragment = new YoutubeFragmentSlide();
                args.putString("videoId", data.getVideo_id());
                args.putString("appkey", data.getAppkey());
                args.putString("name", item.getTabTitle());
                args.putString("playlistId", data.getPlaylist_id());
                break;
            case "youtubelist":
                fragment = new YoutubeListFragment();
                args.putString("appkey", data.getAppkey());
                args.putString("playlistId", data.getPlaylist_id());
                args.putString("name", item.getTabTitle());
                break;
            case "zopim":
                fragment = new ZopimFragmentSlide();
                args.putString("acc_key", data.getAcc_key());
                args.putString("webname", item.getTabTitle());
                break;
            case "hotline":
                fragment = new HotlineFragmentSlide();
                args.putString("app_key", data.getApp_key());
                args.putString("app_id", data.getApp_id());
                args.putString("webname", item.getTabTitle());
                break;
            case "map":
                fragment = new MapviewFragmentSlide();
                args.putString("name", item.getTabTitle());
                args.putString("lat", data.getLatitude());
                args.putString("long", data.getLongitude());
                args.putString("markerTitle", data.getLocation_name());
                break;
            // An unknown type is only logged, and the earlier screen and tabActive stay as they
            // were.
            default:
                CustomLogger.showLog("menu", "no screen for module type " + item.getModuleType());
                return;
        }
        // -1 marks that a drawer screen is showing, so no tab is highlighted and startNew adds no
        // tab_active extra.
        tabActive = -1;
        // The tag is "menu" plus the index, e.g. menu3.
        setFragment("menu" + Itemcounter, fragment, args);
        TabsFragment.setTabView();
    }

    /** Replaces the content screen with fragment, which gets args as its arguments. */
    public static void setFragment(String tag, Fragment fragment, Bundle args) {
        if (activity == null) {
            return;
        }
        // Only non-null args are set; the tab screens pass null and get no arguments from here.
        if (args != null) {
            fragment.setArguments(args);
        }
        // commitAllowingStateLoss lets the switch go through after the activity state has been
        // saved, where commit would throw; in that case the switch can be lost on restore.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, tag).commitAllowingStateLoss();
        // Invalidating the options menu makes onPrepareOptionsMenu run again for the new screen.
        activity.supportInvalidateOptionsMenu();
    }

    public static void setTvAppName(String name) {
        // The name is kept even without an instance, so onCreate can show it later.
        appName = name;
        if (activity != null) {
            activity.tvAppName.setText(name);
        }
    }

    public static void CloseDrawer() {
        if (activity != null) {
            activity.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    public static MenuItem getItemClearCartMenu() {
        // Null until the options menu has been created, and again after the instance is destroyed.
        return menu == null ? null : menu.findItem(R.id.ClearCartMenu);
    }

    /** Collapses an expanded search item; the SearchView in the bar closes itself by its close button. */
    public static void closeSearchCategory() {
        if (menu != null) {
            menu.findItem(R.id.SearchMenu).collapseActionView();
        }
    }

    public static void setNotificationEnable() {
        // The flag changes at once, but the icon updates only when an instance exists to redraw
        // its menu.
        notificationNew = true;
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    public static void setNotificationDisable() {
        notificationNew = false;
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    public static void dialCall(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendSMS(String phone) {
        // Uri.fromParts encodes the number as the scheme-specific part of an sms: URI.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null)));
    }

    public static void sendEmail(String address) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        email.putExtra(Intent.EXTRA_SUBJECT, "Query");
        email.putExtra(Intent.EXTRA_TEXT, "Hi");
        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        email.setType("message/rfc822");
        start(Intent.createChooser(email, "Choose an Email client :"));
    }

    public static void openBrowser(String url) {
        // If no app handles the address, start logs it instead of throwing.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share() {
        if (activity == null) {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is a web link to this package's store page, unlike the market: URI that
        // launchMarket uses.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out " + activity.getString(R.string.app_name) + " App !");
        start(Intent.createChooser(shareIntent, "Share via"));
    }

    public static void launchMarket() {
        if (activity != null) {
            // A market: URI needs an installed store app; without one, start only logs.
            start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }

    /** Gets the affiliate link of the button through the Button SDK and opens it. */
    public static void launchButtonApp(String buttonId, ButtonContext buttonContext) {
        if (activity == null) {
            return;
        }
        // The link arrives in a callback, possibly after this instance is gone; openBrowser then
        // does nothing because activity is null.
        Button.getButton(activity).getAffiliateLink(buttonId, buttonContext, new FailableReceiver<AppAction>() {
            @Override
            public void onResult(AppAction action) {
                // A null action is ignored: no page opens and nothing is logged.
                if (action != null) {
                    openBrowser(action.getUrl());
                }
            }

            @Override
            public void onError(Throwable error) {
                CustomLogger.showLog("button", "no affiliate link: " + error);
            }
        });
    }

    /**
     * Every intent-starting helper here goes through this method. A call without an instance is
     * dropped, and a missing handler is logged instead of ending in an exception.
     */
    private static void start(Intent intent) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomLogger.showLog("intent", "no app for " + intent);
        }
    }

    /** Asks the user to turn on location, using only the given context. */
    public void createLocationDialog(final Context context) {
        // Choosing yes opens the system location settings from the given context; choosing no only
        // closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.enable_location)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /** Opens LoadActivity with the current drawer item and tab, to come back to them. */
    public void startNew(Intent intent) {
        // For example, with Itemcounter 2 and tabActive 1, the intent carries menu_active 2 and
        // tab_active 1, which showFromIntent reads back from an intent that carries them.
        intent.putExtra("menu_active", Itemcounter);
        if (tabActive != -1) {
            intent.putExtra("tab_active", tabActive);
        }
        startActivity(intent);
        // finish removes this instance, so the main screen is later rebuilt from an intent rather
        // than resumed, and these extras are what restore its drawer item and tab.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so the static helpers can reach menu items.
        SlidingActivity.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each supportInvalidateOptionsMenu and picks the icon by notificationNew.
        menu.findItem(R.id.notificationMenu).setIcon(notificationNew ? R.drawable.ic_notification_new : R.drawable.ic_notification);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Sort and display type go to HomeFragmentSlide's static methods. The search and
        // notification items open LoadActivity through startNew with a fragmentToLoad code.
        if (id == R.id.sortMenu) {
            HomeFragmentSlide.showAlertDialogSort();
        } else if (id == R.id.displaytypeMenu) {
            HomeFragmentSlide.displaytypeMenu(item);
        } else if (id == R.id.BannerSearchMenu) {
            Bundle bundle = new Bundle();
            bundle.putInt("SearchBanner", 1);
            bundle.putInt("fragmentToLoad", 3001);
            startNew(new Intent(this, LoadActivity.class).putExtra("bundle", bundle));
        } else if (id == R.id.notificationMenu) {
            Bundle bundle = new Bundle();
            bundle.putInt("fragmentToLoad", 3009);
            startNew(new Intent(this, LoadActivity.class).putExtra("bundle", bundle));
        } else if (id == R.id.CloseMenu) {
            InfoFragmentSlide.closeMap(item);
        } else if (id == R.id.ClearCartMenu) {
            CheckoutFragmentSlide.clearCart(this);
        } else {
            // Unknown items get the default handling; the handled ones return true to consume the
            // event.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Back goes to the screen's own back first (web page, blog post, video), then leaves. */
    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and that press does nothing else.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            CloseDrawer();
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The text and blog screens handle back entirely themselves, and the activity stays. The
        // video screen gets its own back first and then the activity's.
        if (current instanceof ATFragmentSlide) {
            ATFragmentSlide.backpressed();
        } else if (current instanceof BlogWebFragment) {
            BlogWebFragment.backpressed();
        } else if (current instanceof YoutubeFragmentSlide) {
            YoutubeFragmentSlide.backpressed();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
