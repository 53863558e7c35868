/*
 * Downloads the shop's checkout page for the current cart and shows it in a WebView. The flow runs
 * in one direction: onCreateView sets up the WebView and its progress bar, then starts
 * CheckoutTask. On a background thread the task turns the cart lines into form fields, posts them,
 * and returns the page body, or null on any failure. Back on the main thread it copies the shared
 * client's cookies into the WebView's CookieManager before loading the page, so requests made from
 * inside the page carry the session the post opened.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.AppSettings;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Web checkout (LoadActivity code 3007). Posts the cart lines of
 * DatabaseHelper.getCartFormPostForCheckout to the shop's checkout as fields name[i] through the
 * shared AppSettings client, whose cookie store keeps the session, and shows the page the shop
 * answers in the WebView with the same cookies. LoadActivity clears both cookie stores on leaving.
 */
public class WebviewFragment extends Fragment {

    private WebView webView;
    private ProgressBar pbWeb;

    public WebviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives menu items, so the home handling in
        // onOptionsItemSelected would not run.
        setHasOptionsMenu(true);
    }

    /** Up from the only screen returns to the main screen as back does, clearing the cookies. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This only applies when this fragment is the sole back-stack entry. With a deeper stack,
        // the home item goes to the default handling instead.
        if (item.getItemId() == android.R.id.home && LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
            ((LoadActivity) getActivity()).getBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        webView = (WebView) view.findViewById(R.id.webView);
        pbWeb = (ProgressBar) view.findViewById(R.id.pbWeb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The bar stays visible for any progress below 100 and is hidden at 100, so it reappears
        // on each new navigation inside the page.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                pbWeb.setProgress(progress);
                pbWeb.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The task starts from onCreateView, so each time the view is recreated the cart is posted
        // again and a fresh page is loaded.
        new CheckoutTask(getActivity()).execute();
        return view;
    }

    /** Sends the cart and hands the shop's page to the WebView. */
    private class CheckoutTask extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final String url;

        CheckoutTask(Context context) {
            // Database access in the background uses the application context rather than the
            // activity. The URL is computed once, on the main thread, and is reused as the post
            // target, the cookie URL and the page's base URL.
            this.context = context.getApplicationContext();
            this.url = Utils.buildUrl(URL.getCheckout(), "", context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                // Each cart line becomes one indexed field per key. For example, {0: {id=12,
                // qty=2}, 1: {id=7, qty=1}} posts id[0]=12, qty[0]=2, id[1]=7 and qty[1]=1.
                Map<Integer, Map<String, String>> lines = DatabaseHelper.getInstance(context).getCartFormPostForCheckout();
                for (Map.Entry<Integer, Map<String, String>> line : lines.entrySet()) {
                    for (Map.Entry<String, String> field : line.getValue().entrySet()) {
                        form.add(new BasicNameValuePair(field.getKey() + "[" + line.getKey() + "]", field.getValue()));
                    }
                }
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                // Session cookies set by this response land in the shared client's cookie store,
                // which onPostExecute reads.
                HttpResponse response = AppSettings.getClient().execute(post);
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (Exception e) {
                CustomLogger.showLog("checkout", "checkout post failed " + e.getMessage());
                // Any exception, from the database, the network or decoding, becomes null, which
                // onPostExecute shows as the no-internet text.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String page) {
            // The task can finish after the fragment was detached or its view destroyed. In that
            // case webView and pbWeb belong to a dead layout, so the result is dropped.
            if (!isAdded() || getView() == null) {
                return;
            }
            if (page == null) {
                pbWeb.setVisibility(View.GONE);
                webView.loadData(getString(R.string.noInternetMessage), "text/plain; charset=utf-8", "UTF-8");
                return;
            }
            DefaultHttpClient client = AppSettings.getClient();
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : client.getCookieStore().getCookies()) {
                // Only the name, value and path are carried over, with a missing path becoming
                // "/". The domain comes from the checkout URL passed here, not from the Apache
                // cookie.
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=" + (cookie.getPath() == null ? "/" : cookie.getPath()));
            }
            // Using the checkout URL as the base lets relative links, scripts and forms in the
            // page resolve against the shop and send the cookies set above.
            webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        }
    }
}
