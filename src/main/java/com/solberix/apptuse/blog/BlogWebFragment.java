/*
 * Shows a blog link in a WebView with a footer bar of back, forward, reload and share buttons, and
 * sends back navigation to the blog list screen. onCreate reads the analytics keys from
 * preferences. onCreateView stores the application context and logs a page view, then calls init
 * to find the footer views before webView wires the clients and loads the "url" argument. The
 * WebView and context are kept in static fields so the static backpressed can reach them without
 * an instance. onStart and onStop open and close analytics sessions, and onResume installs the
 * back-key listener.
 */
package com.solberix.apptuse.blog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.BlogFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

public class BlogWebFragment extends Fragment implements View.OnClickListener {

    RelativeLayout mBackButton, mForwardButton, mReloadButton, mShareButton;
    /**
     * Static so that the static backpressed can test it; it holds the WebView from the most
     * recently created view and stays null until webView runs.
     */
    static WebView mWebView;
    /**
     * Application context set in onCreateView; the WebView callbacks use it for toasts and network
     * checks, and the cache setup uses it too.
     */
    static Context context;
    View view;
    ProgressBar pb;
    PreferenceHelper sharedPreferences;
    private String appKeyFlurry = "", appKeyGoogleAnalytics;

    public BlogWebFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read here so the Flurry key is ready before onStart opens a session with it.
        sharedPreferences = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = sharedPreferences
                .getPreference("android_ga_code");
        appKeyFlurry = sharedPreferences.getPreference("android_flurry_code");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_web_blog, container, false);
        // Stored before webView runs, because the cache setup and every WebView callback read this
        // static field.
        context = getActivity().getApplicationContext();
        sharedPreferences = new PreferenceHelper(context);

        //Clevertap event store page view
        CTHelper.eventPageView("Blog Web");
        
        // init must run first: webView uses the forward button and progress bar it looks up and
        // would hit null fields otherwise.
        init();
        webView();
        return view;
    }

    public void init() {
        mReloadButton = (RelativeLayout) view.findViewById(R.id.rlRefreshWBar);
        mBackButton = (RelativeLayout) view.findViewById(R.id.rlbackWBar);
        mForwardButton = (RelativeLayout) view.findViewById(R.id.rlForwardWBar);
        mShareButton = (RelativeLayout) view.findViewById(R.id.rlShareWBar);
        LinearLayout footer = (LinearLayout) view.findViewById(R.id.llWebBar);
        pb = (ProgressBar) view.findViewById(R.id.pbProgress);
        // parseColor throws IllegalArgumentException unless topBg is a colour string such as
        // "#RRGGBB".
        footer.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor(StaticConstant.ColorConfig.topBg)));

    }

    /**
     * Called from outside. It acts only while the WebView exists and has focus, and then swaps in
     * a new list fragment built from the title and url held in BlogFragmentSlide's static fields.
     */
    public static void backpressed() {

        if (mWebView != null && mWebView.isFocused()) {

            Bundle bundle = new Bundle();
            bundle.putString("title", BlogFragmentSlide.tabtitle);
            bundle.putString("url", BlogFragmentSlide.url);
            SlidingActivity.setFragment("blog", new BlogFragmentSlide(),
                    bundle);

        }

    }

    public void webView() {
        // A "url" argument must be supplied: getArguments() returns null when no bundle was set,
        // and the value is loaded below.
        String weblink = getArguments().getString("url");
        mWebView = (WebView) view.findViewById(R.id.webView);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded,
                    long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the cache runs out, the quota is set to twice the space requested,
                // e.g. 5 MB needed gives a 10 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
        Utils.enableHTML5AppCache(mWebView, context);
        // This class only ever makes the forward button visible, here and in onPageStarted, and
        // never hides it again.
        if (mWebView.canGoForward()) {
            mForwardButton.setVisibility(View.VISIBLE);
        }
        mWebView.setWebViewClient(new WebViewClient() {

            public void onLoadResource(WebView view, String url) {

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                if (mWebView.canGoForward()) {
                    mForwardButton.setVisibility(View.VISIBLE);
                }
                // The bar spins with no percentage until onPageFinished hides it.
                pb.setVisibility(View.VISIBLE);
                pb.setIndeterminate(true);

                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Every load error is reported as no internet, whatever its code.
                Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG)
                        .show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // JavaScript is switched on only here, when a link is followed, so the first page
                // loads with the settings left by the cache setup above.
                mWebView.getSettings().setJavaScriptEnabled(true);

                // When online, the link loads in this WebView and true is returned, so it is not
                // handed elsewhere. When offline, the load is still requested, then the view steps
                // back one page, or a toast is shown if there is no history; true keeps the WebView
                // from loading the link once more.
                if (Utils.isNetworkAvailable(context)) {
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);

                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        Toast.makeText(context, R.string.switchonInternet,
                                Toast.LENGTH_LONG).show();
                    }

                    return true;
                }
                return true;

            }

            public void onPageFinished(WebView view, String url) {
                // Hidden when a load finishes, whether it succeeded or failed, and a page view
                // with the final url is logged each time.
                pb.setVisibility(View.GONE);
                
                //Clevertap event store page view
                CTHelper.eventPageView("Blog", url);
            }

        });
        mWebView.loadUrl(weblink);

        // All four buttons share this fragment's onClick, which tells them apart by view id.
        mReloadButton.setOnClickListener(this);
        mForwardButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from the analytics SDKs is dropped, so the screen still starts.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("BlogWeb fragment screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or it gets no key events and the listener
        // below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only back is consumed; other keys (volume) go on to the activity. The list is
                // set once, when the key comes up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", BlogFragmentSlide.tabtitle);
                    bundle.putString("url", BlogFragmentSlide.url);
                    SlidingActivity.setFragment("blog",
                            new BlogFragmentSlide(), bundle);

                }
                // Returns true for both the down and the up event of back, so the activity sees
                // neither; only the up event replaces the fragment, so one press swaps it once.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // At either end of the history, back and forward do nothing and the screen stays open.
        if (v.getId() == mBackButton.getId()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }

        } else if (v.getId() == mForwardButton.getId()) {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        } else if (v.getId() == mReloadButton.getId()) {
            mWebView.reload();
        } else if (v.getId() == mShareButton.getId()) {
            // Shares the page shown now, which differs from the starting url once links have been
            // followed.
            String url = mWebView.getUrl();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Check this out");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(shareIntent, "Share..."));

        }

    }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Each of these ids must be present in the menu passed in, because the findItem results
	    // are used without a null check.
	    final MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
	    final MenuItem itemDisplayMenu=menu.findItem(R.id.displaytypeMenu);
	    final MenuItem itemSearchMenu=menu.findItem(R.id.SearchMenu);	    
	    MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
		
		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);		
		itemSortMenu.setVisible(false);	
		itemSearchMenu.setVisible(false);
		
	    // The toolbar title is the blog tab title, not the title of the loaded page.
	    SlidingActivity.setTvAppName(BlogFragmentSlide.tabtitle);
	    
	
	}
 
}
