/*
 * Stateless static helpers for the app: request URLs carrying the app id and stored catalogue
 * hash, HTTP GET downloads, connectivity and foreground checks, time stamps and durations, number
 * formatting, string joining, colour darkening, list heights, and bitmaps kept in a private image
 * directory. buildUrl and getCurrency read shared preferences and pick their key by
 * StaticConstant.isDemoActive. getCurrentTime and timeDuration share one pattern, so a stamp
 * written by the first can be parsed by the second. convertArrayToString and convertStringToArray
 * share one separator in the same way.
 */
package com.solberix.apptuse.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Static helpers: request URLs and downloads, time stamps, text joins, colours, image files.
 */
public class Utils {

    /**
     * Two characters with no regex metacharacters, so split in convertStringToArray matches them
     * literally.
     */
    private static final String SEPARATOR = ":;";
    /**
     * Shared by getCurrentTime and timeDuration; changing it here keeps writing and parsing in
     * step, but stamps already stored in the old form would then fail to parse.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Passed to Context.getDir by all three image methods, which creates the private directory on
     * first use.
     */
    private static final String IMAGE_DIR = "imageDir";

    /** base?app_id=..&hash=..[&payload]; the hash is the stored catalogue hash. */
    public static String buildUrl(String base, String payload, Context context) {
        // In demo mode the hash comes from the demo preference key, otherwise from "hash_key",
        // which holds the catalogue hash.
        String key = StaticConstant.isDemoActive ? StaticConstant.DemoHash.HASH_KEY_D : "hash_key";
        String hash = new PreferenceHelper(context).getPreference(key);
        // Example: base "…/shop/data", appId A, hash H, payload "product_id=5" gives
        // "…/shop/data?app_id=A&hash=H&product_id=5". The payload is appended as given, so callers
        // must encode it, as genrateProductIdPayload does. A null or empty payload adds nothing.
        return base + "?app_id=" + StaticConstant.appId + "&hash=" + encode(hash)
                + (payload == null || payload.isEmpty() ? "" : "&" + payload);
    }

    public static String genrateProductIdPayload(Context context, String productId) {
        // Encoding keeps reserved characters in the id from breaking the query, e.g. "a b&c"
        // becomes "product_id=a+b%26c".
        return "product_id=" + encode(productId);
    }

    private static String encode(String text) {
        // A null text becomes an empty value. URLEncoder's checked exception cannot occur for
        // UTF-8, which every JVM supports.
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** GET with gzip accepted; the (decompressed) body, or null on any failure or non-200 answer. */
    public static InputStream getGZipDataStream(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // A connect or read timeout throws SocketTimeoutException, which the catch below turns
            // into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200, including 304 or a redirect that is not followed, is
            // answered with null. That is indistinguishable from a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            // The body is unzipped only when the server actually answered with gzip. On success
            // the connection is not closed here, so the caller owns the stream and must close it.
            return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
        } catch (Exception e) {
            return null;
        }
    }

    /** HTTPS GET returning the body text. */
    public static String sendDataToServerHttpsGet(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new java.net.URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getInputStream throws IOException for an error status, which propagates. The finally
            // block still disconnects.
            copy(connection.getInputStream(), out);
            // The bytes are always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Copies the stream into out, then closes the stream. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Only the input is closed, even on failure. The caller still owns out.
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Needs an exact process-name match at foreground importance. A process running only a
            // visible or service component does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Currency code of the catalogue ("" when unknown). */
    public static String getCurrency(Context context) {
        // The key is picked by demo mode in the same way as the hash in buildUrl.
        return new PreferenceHelper(context).getPreference(StaticConstant.isDemoActive ? "Dcurrency_code" : "currency_code");
    }

    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII so timeDuration can parse the text back. The device's
        // default time zone is used for both.
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    public static String getTimeNow(Context context) {
        return getCurrentTime();
    }

    /** Milliseconds since a time written by getCurrentTime (Long.MAX_VALUE when unreadable). */
    public static long timeDuration(String time) {
        try {
            // Example: a stamp written 90 s ago gives about 90000. A null or malformed stamp
            // throws inside the try and becomes Long.MAX_VALUE, which is larger than any age
            // limit. A stamp in the future gives a negative value.
            return System.currentTimeMillis() - new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public static long convertTimeToLong() {
        // Plain epoch milliseconds, to be passed later to timeDifference.
        return System.currentTimeMillis();
    }

    /** Milliseconds since a value of convertTimeToLong. */
    public static long timeDifference(long time) {
        return System.currentTimeMillis() - time;
    }

    /** Today as yyyyMMdd. */
    public static String currentDate(Context context) {
        // Digits only, so two such dates compare correctly as strings or as numbers.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** A count with thousands separators, e.g. "1,234,567"; other text comes back unchanged. */
    public static String formatNumber(Context context, String number) {
        try {
            // Surrounding spaces are trimmed first: " -1000 " becomes "-1,000". "12.5" fails
            // parseLong and comes back as given, and a null input returns null through the catch.
            return NumberFormat.getIntegerInstance(Locale.US).format(Long.parseLong(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    public static String convertArrayToString(String[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The separator goes only between items: ["a","b"] gives "a:;b", and an empty array
            // gives "".
            text.append(i == 0 ? "" : SEPARATOR).append(values[i]);
        }
        return text.toString();
    }

    public static String convertListToSTring(List<String> values) {
        return convertArrayToString(values.toArray(new String[values.size()]));
    }

    public static String[] convertStringToArray(String text) {
        // "a:;b" gives ["a","b"]. Trailing empty items are dropped, "" gives one empty item, and
        // an item that itself contains ":;" is split in two, so a round trip is not always exact.
        return text.split(SEPARATOR);
    }

    /** "[a.jpg, b.jpg]". */
    public static String convertListToSTringImages(List<String> values) {
        // Joins with ", " inside brackets, a format that convertStringToArray does not split.
        return values.toString();
    }

    /** The colour with its red, green and blue scaled by factor, as "#AARRGGBB". */
    public static String darkColor(String color, float factor) {
        // Accepts "#RRGGBB", "#AARRGGBB" and the colour names Color knows. Anything else throws
        // IllegalArgumentException.
        int c = Color.parseColor(color);
        int r = Math.round(Color.red(c) * factor);
        int g = Math.round(Color.green(c) * factor);
        int b = Math.round(Color.blue(c) * factor);
        // Alpha is kept and each channel is capped at 255, so a factor above 1 lightens. Example:
        // "#804020" with factor 0.5 gives r 64, g 32, b 16, i.e. "#FF402010". %08X prints the int
        // as eight hex digits, alpha included.
        return String.format("#%08X", Color.argb(Color.alpha(c), Math.min(r, 255), Math.min(g, 255), Math.min(b, 255)));
    }

    public static int dpToPx(int dp, Resources resources) {
        // Example: 15 dp at density 1.5 is 22.5, which rounds to 23 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static void enableHTML5AppCache(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // LOAD_DEFAULT serves cached pages as their HTTP cache headers allow and otherwise loads
        // from the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /** Gives the list the height of all its rows (for a list inside a ScrollView). */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width mode is UNSPECIFIED, so rows are measured with no width limit. Before the list
        // is laid out, getWidth is 0 anyway.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so every row is
            // measured separately.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows. Example: three rows of 100 px with 2 px dividers give
        // 304. An empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        // Needed for the new height to take effect in the current layout pass.
        listView.requestLayout();
    }

    public static void saveToInternalStorage(Bitmap bitmap, Context context, String name) {
        try {
            // Same directory and name as checkImageFolder and loadImageFromStorage, so an existing
            // file of that name is overwritten.
            FileOutputStream out = new FileOutputStream(new File(context.getDir(IMAGE_DIR, Context.MODE_PRIVATE), name));
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // A failed save is only logged. A later loadImageFromStorage then returns null or an
            // older image.
            e.printStackTrace();
        }
    }

    public static boolean checkImageFolder(Context context, String name) {
        return new File(context.getDir(IMAGE_DIR, Context.MODE_PRIVATE), name).exists();
    }

    /** The stored bitmap, or null when missing. */
    public static Bitmap loadImageFromStorage(Context context, String name) {
        // decodeFile returns null both for a missing file and for one it cannot decode.
        return BitmapFactory.decodeFile(new File(context.getDir(IMAGE_DIR, Context.MODE_PRIVATE), name).getAbsolutePath());
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5Java(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned, so it always prints as two digits
                // and the result is 32 characters. A null text ends in the catch and gives "".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
