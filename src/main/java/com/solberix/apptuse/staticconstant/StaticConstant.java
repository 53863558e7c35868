package com.solberix.apptuse.staticconstant;

import android.content.Context;

import com.solberix.apptuse.jsonclass.Appcontent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App-wide state and preference key names.
 */
public class StaticConstant {

    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /** Preference keys. */
    public static final String appVersion = "appVersion";
    public static final String flag_set_on_start = "flag_set_on_start";
    public static final String listcat = "listcat";
    public static final String regularUser = "regularUser";

    public static String appId = "";
    public static String adminAppLogo;
    public static String imageUrl;
    /** "1" selects the grocery layout. */
    public static String grocery_layout = "0";
    public static boolean isDemo;
    public static boolean isDemoActive;
    public static boolean isAdminAppDemo;
    public static boolean isAdminAppPreview;
    public static int retryCount;
    /** Drawer entries, index-aligned with the drawer rows. */
    public static List<Appcontent> lsNav = new ArrayList<Appcontent>();
    /** Ticked tag filter (lower-case tag names). */
    public static ArrayList<String> sizeArray = new ArrayList<String>();

    /** The shared Picasso instance. */
    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }

    /** Theme colours (values for Color.parseColor) and the preference keys of the other colours. */
    public static class ColorConfig {
        public static final String BuyColor = "BuyColor";
        public static final String CheckoutColor = "CheckoutColor";
        public static final String SbBg = "SbBg";
        public static final String SbSelect = "SbSelect";
        public static final String SbSelectText = "SbSelectText";
        public static final String SbText = "SbText";

        public static String topBg = "#3F51B5";
        public static String top_text = "#FFFFFF";
        public static String tintedColor = "#E91E63";
        public static String buyColor = "#FF9800";
    }

    /** Preference keys used while a demo is active. */
    public static class DemoHash {
        public static final String HASH_KEY_D = "Dhash_key";
        public static final String Appname = "DAppname";
    }

    /** Preference keys of the app itself. */
    public static class Hash {
        public static final String Appname = "Appname";
    }

    /** Last known user location (0 = unknown). */
    public static class Location {
        public static double latitude;
        public static double longitude;
    }
}
