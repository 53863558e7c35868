/*
 * Shows Markdown text from the fragment arguments as a styled HTML page in a WebView, and sets the
 * screen's title and menu for it. onCreateView converts the dataText argument with Processor and
 * wraps it in a head that loads a Roboto font from the app assets. It then loads the page with the
 * assets folder as base URL. The WebView and context are static, so backpressed acts on the most
 * recently created view: it goes back in WebView history or else leaves the screen.
 * MyWebViewClient decides where each clicked link opens.
 */
package com.solberix.apptuse.slide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.DemoControllerActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.markdown.Processor;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class ATFragmentSlide extends Fragment {
    ActionBar actionBar;
    /**
     * Static so that the static backpressed can reach them. Each onCreateView overwrites both with
     * the newest instance.
     */
    static Context context;
    private static WebView webInfo;
    private String fragmentName;

    /**
     * onCreateView must have run first, and the context must be a SlidingActivity. When the
     * WebView can't go back, admin preview does nothing, demo mode starts the demo controller and
     * finishes the activity, and otherwise the whole process is killed.
     */
    public static void backpressed() {
        if (webInfo.isFocused() && webInfo.canGoBack()) {
            webInfo.goBack();
        } else {
            if (!StaticConstant.isAdminAppPreview) {
                if (StaticConstant.isDemo) {
                    Intent sintent = new Intent((SlidingActivity)
                            context, DemoControllerActivity.class);
                    ((SlidingActivity) context).startActivity(sintent);
                    ((SlidingActivity) context).finish();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which hides the list-related menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_at, container, false);
        context = getActivity();


        webInfo = (WebView) view.findViewById(R.id.webInfo);
        String info;
        Bundle bun = getArguments();
        // The arguments Bundle must be set and should hold both dataText and name.
        info = bun.getString("dataText");
        fragmentName = bun.getString("name");

        String html = Processor.process(info, true);


        String htmlHead = "<html><head><style>\n" +
                "@font-face { \n" +
                "    font-family: 'Roboto'; \n" +
                "  \n" +
                "    src: url('file:///android_asset/font/Roboto-Light.ttf');\n" +
                "}\n\n\n" +

                "html, body\n" +
                "{\n" +
                "\tfont-family: 'Roboto', \n" +
                "\tsans-serif;\n" +
                "\tfont-stretch:normal;\n" +
                "\tcolor: #555;\n" +
                "\n" +
                "\toverflow:hidden !important;\n" +
                "\t\tpadding:10px;\n" +
                "\t\tmargin:0px\n" +
                "}\n\n" +
                "</style></head><body>\n";


        String htmlFoot = "</body></html>";
        String htmlDoc = htmlHead + html + htmlFoot;

        CustomLogger.showLog("Alpha", "html : \n" + htmlDoc);


        WebSettings webpage_settings = webInfo.getSettings();
        webpage_settings.setJavaScriptEnabled(true);
        webInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings = webInfo.getSettings();
        // With the wide viewport off and a SINGLE_COLUMN layout, text is fitted to the screen
        // width.
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Returning false leaves touch handling to the WebView itself.
            webInfo.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

        } else {

            // Older WebViews need focus requested on touch so input works
            webInfo.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {

                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            v.requestFocusFromTouch();
                            break;
                    }

                    return false;
                }
            });

        }

        webInfo.setWebViewClient(new MyWebViewClient());

        Utils.enableHTML5AppCache(webInfo,context);

        // With the assets folder as base, the font and any relative paths in the Markdown resolve
        // to bundled files.
        webInfo.loadDataWithBaseURL("file:///android_asset/", htmlDoc, "text/html", "UTF-8", null);

        FirebaseReport.showLog("ATFragmentSlide onCreateview");
        return view;
    }

    // Opens every link but file: links outside the WebView
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // No other app may be handed a file: URL. In-page anchors resolve into the page's
            // base folder and the WebView follows them; other file: links do nothing.
            if (url.startsWith("file:")) {
                return !url.startsWith("file:///android_asset/");
            }
            // Every other navigation goes to an external ACTION_VIEW handler. Returning true
            // stops the WebView loading it; a link no app on the device handles does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // A link with no matching handler on the device throws ActivityNotFoundException,
                // which is caught here.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so that analytics sees the screen as visible
        // between the two calls.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // findItem returns null for an id the menu lacks, so the activity's menu must define all
        // four items before they are hidden.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);

        // Passes the name argument to SlidingActivity as the app name text for this screen.
        SlidingActivity.setTvAppName(fragmentName);
    }

}
