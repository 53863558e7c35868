/*
 * Loads the shop meta in the background and spreads it over preferences, StaticConstant statics
 * and DatabaseHelper tables. doInBackground fetches a gzip stream, parses it with Gson's
 * JsonParser and hands the data object to store. The helpers object, text, list and color turn
 * missing, null or malformed fields into empty objects, empty strings, empty lists or fallbacks,
 * so a sparse answer still stores a complete set of keys. onPostExecute runs on the main thread
 * and picks between continuing the splash chain and the offline dialog. Because store writes as it
 * goes, an exception partway through leaves the earlier keys saved.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solberix.apptuse.SplashActivity;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.handler.ContactHandler;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.jsonclass.DataContent;
import com.solberix.apptuse.jsonclass.SectionData;
import com.solberix.apptuse.jsonclass.SectionDatum;
import com.solberix.apptuse.jsonclass.SectionDatum4;
import com.solberix.apptuse.jsonclass.SectionDatum_;
import com.solberix.apptuse.jsonclass.TagDatum;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First step of the splash chain (message 700): loads the shop meta and stores what the screens read,
 * the splash and theme preferences ("D"-prefixed splash keys while a demo is active), analytics codes,
 * store settings, the drawer menu ("menuList"), the home page banners, the tag catalogue and the
 * contact details. Posts 50 when the meta was stored, or when it could not be loaded but an earlier
 * completed start left one; otherwise the splash's offline dialog lets the user retry 700.
 */
public class SplashShopMetaTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The value must be "#" followed by exactly 6 or 8 hex digits, matched against the whole
     * string. For example, "#1A2B3C" and "#801A2B3C" pass, while "#fff" or "red" fail.
     */
    private static final String COLOR = "#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})";
    private Context context;
    private Handler handler;
    private PreferenceHelper preferenceHelper;
    private Gson gson = new Gson();

    public SplashShopMetaTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.preferenceHelper = new PreferenceHelper(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String url = Utils.buildUrl(URL.getShopMeta(), "", context);
        // Up to three tries while there is no answer, as for the catalogue.
        for (int retry = 0; retry < 3; retry++) {
            try {
                CustomLogger.showLog("splashmeta", "shop meta " + url);
                InputStream is = Utils.getGZipDataStream(context, url);
                if (is == null) {
                    // Only a null stream leads to another try. After three null streams the loop
                    // ends and the result is false.
                    continue;
                }
                JsonObject answer = JsonParser.parseReader(new InputStreamReader(is, "UTF-8")).getAsJsonObject();
                is.close();
                if (!answer.has("success") || !answer.get("success").getAsBoolean() || !answer.has("data")) {
                    // An answer that parses but lacks a true success or a data field fails at
                    // once, without retrying.
                    return false;
                }
                store(answer.getAsJsonObject("data"));
                return true;
            } catch (Exception e) {
                CustomLogger.showLog("splashmeta", "shop meta failed " + e.toString());
                // Any exception, from the network, parsing or store, ends the run at once with
                // false. Keys saved before the throw remain.
                return false;
            }
        }
        return false;
    }

    private void store(JsonObject data) {
        // The demo prefix applies only to the five splash keys below. Every other key is shared
        // between demo and normal runs.
        String demo = StaticConstant.isDemoActive ? "D" : "";

        JsonObject splash = object(data, "splash");
        String type = text(splash, "splash_type");
        // Only a single digit from 0 to 3 is kept. Values such as "5", "12" or an empty string
        // store "0".
        save(demo + "splashtype", type.matches("[0-3]") ? type : "0");
        save(demo + "bgcolor", color(text(splash, "bgcolor"), ""));
        save(demo + "splashlogourl", text(splash, "logo_url"));
        save(demo + "watermark", text(splash, "watermark"));
        save(demo + "iswhitelabel", text(splash, "is_white_label"));
        if (StaticConstant.isDemoActive) {
            save("imageUrlDemoURLICON", text(splash, "icon_url"));
            save("imageUrl", text(splash, "icon_url"));
            StaticConstant.imageUrl = text(splash, "icon_url");
        }
        JsonObject side = object(data, "side_banner");
        save("sblogostatus", text(side, "status"));
        save("urlside", text(side, "url"));

        save("StoreTitleName", text(data, "store_title"));
        // This key is chosen by isDemo, which is a different flag from the isDemoActive flag that
        // sets the splash prefix.
        save(StaticConstant.isDemo ? StaticConstant.DemoHash.Appname : StaticConstant.Hash.Appname,
                text(data, "store_title"));

        // Every colour is stored as valid text for Color.parseColor; a missing one keeps the default.
        JsonObject theme = object(data, "theme");
        // The statics are updated first, so the saved value and the in-memory value agree. An
        // invalid colour keeps the current value. For example, "#12ab34" replaces it, while
        // "12ab34" leaves the previous colour.
        StaticConstant.ColorConfig.topBg = color(text(theme, "top_bg"), StaticConstant.ColorConfig.topBg);
        StaticConstant.ColorConfig.top_text = color(text(theme, "top_text"), StaticConstant.ColorConfig.top_text);
        StaticConstant.ColorConfig.tintedColor = color(text(theme, "tinted_color"), StaticConstant.ColorConfig.tintedColor);
        save("topBg", StaticConstant.ColorConfig.topBg);
        save("top_text", StaticConstant.ColorConfig.top_text);
        save("tintedColor", StaticConstant.ColorConfig.tintedColor);
        save(StaticConstant.ColorConfig.SbBg, color(text(theme, "sidebar_bg"), "#FFFFFF"));
        save(StaticConstant.ColorConfig.SbSelect, color(text(theme, "sidebar_select"), "#E0E0E0"));
        save(StaticConstant.ColorConfig.SbSelectText, color(text(theme, "sidebar_select_text"), "#000000"));
        save(StaticConstant.ColorConfig.SbText, color(text(theme, "sidebar_text"), "#424242"));
        save(StaticConstant.ColorConfig.BuyColor, color(text(theme, "buy_color"), StaticConstant.ColorConfig.buyColor));
        // The checkout colour falls back to the static buyColor default, not to the buy_color from
        // this answer.
        save(StaticConstant.ColorConfig.CheckoutColor, color(text(theme, "checkout_color"), StaticConstant.ColorConfig.buyColor));

        JsonObject analytics = object(data, "analytics");
        save("android_ga_code", text(analytics, "ga_code"));
        save("android_ga_status", text(analytics, "ga_status"));
        save("android_flurry_code", text(analytics, "flurry_code"));
        save("android_flurry_status", text(analytics, "flurry_status"));

        JsonObject settings = object(data, "settings");
        // Any value other than "1", including a missing one, becomes "0".
        StaticConstant.grocery_layout = "1".equals(text(settings, "grocery_layout")) ? "1" : "0";
        save("grocery_layout", StaticConstant.grocery_layout);
        save("callforPricing", text(settings, "call_for_pricing"));
        save("phoneforPricing", text(settings, "phone_for_pricing"));
        save("no_products_hidden", text(settings, "no_products_hidden"));
        save("sortcat_hidden", text(settings, "sortcat_hidden"));
        // Pasted into "category_id NOT IN ( ... )", so only numeric ids are kept, quoted.
        StringBuilder hidden = new StringBuilder();
        // For example, ["3", "x", "-2"] stores '3','-2', and an empty or missing list stores an
        // empty string.
        for (String id : list(settings.get("hidden_categories"), String[].class)) {
            if (id != null && id.matches("-?\\d+")) {
                hidden.append(hidden.length() == 0 ? "" : ",").append('\'').append(id).append('\'');
            }
        }
        save("categorie_id_hidden", hidden.toString());

        // A missing or null menu stores an empty list.
        preferenceHelper.savePreferenceList("menuList", new ArrayList<Appcontent>(
                list(data.get("menu"), Appcontent[].class)));

        JsonObject sections = object(data, "sections");
        for (int i = 1; i <= 4; i++) {
            save("section" + i, "1".equals(text(sections, "section" + i)) ? "1" : "0");
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        databaseHelper.addBannerTopDetails(list(sections.get("top"), SectionDatum[].class));
        databaseHelper.addBannerMiddleDetails(list(sections.get("middle"), SectionDatum_[].class));
        // Unlike the other sections, the products section is one object rather than an array, so
        // it skips the list helper.
        databaseHelper.addBannerBottomDetails(gson.fromJson(sections.get("products"), SectionData.class));
        databaseHelper.addBannerListDetails(list(sections.get("links"), SectionDatum4[].class));
        // The tag table is cleared before the new tags are added, so the catalogue is replaced
        // rather than appended to.
        databaseHelper.truncTagsDetails();
        databaseHelper.addProductTagsDetails(list(data.get("tags"), TagDatum[].class));

        save("contactTitleName", text(data, "contact_title"));
        new ContactHandler(context, gson.fromJson(data.get("contact"), DataContent.class)).init();
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        String splashType = (StaticConstant.isDemoActive ? "D" : "") + "splashtype";
        // When loading failed, the splash still goes on if an earlier start set the start flag and
        // stored a splash type under the current prefix.
        if (stored || (preferenceHelper.getPrefernceBoolean(StaticConstant.flag_set_on_start)
                && preferenceHelper.containsPreference(splashType))) {
            handler.sendEmptyMessage(50);
        } else if (context instanceof SplashActivity) {
            // Message 50 needs a stored splash type, so without one the step is retried.
            ((SplashActivity) context).showOfflineDialog(700);
        }
    }

    private void save(String key, String value) {
        preferenceHelper.savePrefernce(key, value);
    }

    private <T> List<T> list(JsonElement element, Class<T[]> type) {
        // A missing or JSON-null element yields an empty list. The result is a new ArrayList that
        // callers may change.
        T[] array = element == null || element.isJsonNull() ? null : gson.fromJson(element, type);
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    private static JsonObject object(JsonObject parent, String key) {
        // A missing key or a non-object value gives an empty object, so text calls on it return
        // "".
        return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static String text(JsonObject parent, String key) {
        // An object value here makes getAsString throw, which ends the run through the catch in
        // doInBackground.
        return parent.has(key) && !parent.get(key).isJsonNull() ? parent.get(key).getAsString() : "";
    }

    private static String color(String value, String fallback) {
        // An invalid value gives the fallback. For example, color("#ABCDEF", "") returns
        // "#ABCDEF", and color("", "#FFFFFF") returns "#FFFFFF".
        return value.matches(COLOR) ? value : fallback;
    }
}
