/*
 * Drives the content screens end to end under Robolectric. Each test loads the same shop fixture
 * and opens SlidingActivity on the drawer item whose module type matches. It then waits for the
 * screen's asynchronous load and checks the bound views and the intents the screen starts. The
 * static helpers open, screen, text, card and shared are also imported by ContentRulesTest, so
 * changing how they behave changes both suites.
 */
package com.solberix.apptuse.content;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.Appcontent;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.solberix.apptuse.TestShop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content screens' jobs against the stub shop 2557915767: blog list and post, video tab, video
 * in LoadActivity, playlist and text page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
    /**
     * The link expected both as the first card's share text and as the first page the post screen
     * loads; if the fixture feed's first post link changes, this must change with it.
     */
    static final String POST = "https://api.vendor.example/blog/2557915767/post/summer-fabrics";

    /**
     * Robolectric gives each test a new application, so the shop is loaded and UIApplication
     * initialised again before every test.
     */
    @Before
    public void loadShop() throws Exception {
        TestShop.loadShop("2557915767");
        UIApplication.init(RuntimeEnvironment.getApplication()); // as SplashActivity does
    }

    /** Starts the main screen on the first drawer item of the given module type. */
    static SlidingActivity open(String moduleType) throws Exception {
        // The drawer order is the order of the saved menuList, so the index found here is what
        // SlidingActivity receives as menu_active.
        List<Appcontent> menu = new PreferenceHelper(RuntimeEnvironment.getApplication()).getPreferenceList("menuList");
        int item = 0;
        while (!menu.get(item).getModuleType().equals(moduleType)) item++;
        // setup() drives create, start, resume and visible, so the fragment for the item is
        // attached before the looper is idled.
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class,
                new Intent().putExtra("menu_active", item)).setup().get();
        // Runs posted main-thread work such as pending fragment transactions; data fetched in the
        // background still needs await.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Fragment screen(SlidingActivity activity) {
        // Returns whatever fragment currently sits in content_frame, so after a navigation it
        // gives the new screen, not the one open showed.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        // Throws ClassCastException or NullPointerException if the id is not a TextView under
        // root, so layout changes surface as test errors.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text a share chooser started by the activity sends. */
    static String shared(SlidingActivity activity) {
        // Takes and removes the next started intent from the shadow's queue, so each call consumes
        // one started activity and calls must follow the order of starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Binds one post of the list into a new card. */
    static View card(RecyclerView list, int position) {
        // Creates a holder of view type 0 and binds it directly, so any position can be checked
        // whether or not the RecyclerView has laid it out; this assumes the adapter needs only
        // view type 0.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void blogListsTheFeedsPosts() throws Exception {
        SlidingActivity activity = open("blog");
        final View root = screen(activity).getView();
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerView);
        // The adapter is set only once the posts are ready, so its presence marks the end of
        // loading.
        await(() -> list.getAdapter() != null);

        assertEquals("Stub Outfitters Blog", text(root, R.id.tvTitleTop));
        assertEquals(2, list.getAdapter().getItemCount());
        View post = card(list, 0);
        assertEquals("Summer fabrics", text(post, R.id.tvTitle));
        // trim() drops the padding around the date, which starts with a middle dot separator.
        assertEquals("· May 02, 2024", text(post, R.id.tvDate).trim());
        assertEquals("Ann Stub", text(post, R.id.tvCreator).trim());
        assertEquals("Guides", text(post, R.id.tvCategory));
        assertEquals("Why linen keeps you cool.", text(post, R.id.tvDesc));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivPostImage).getVisibility());
        assertEquals("Size guide", text(card(list, 1), R.id.tvTitle));

        // The share button on a card shares that post's link, so the chooser text equals POST.
        post.findViewById(R.id.btnShare).performClick();
        assertEquals(POST, shared(activity));
    }

    @Test
    public void postOpensInTheBrowserWithBackForwardReloadAndShare() throws Exception {
        SlidingActivity activity = open("blog");
        final RecyclerView list = (RecyclerView) screen(activity).getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        // A real laid-out child is clicked, not a card from card(), so the list's own click
        // listener runs and swaps in BlogWebFragment.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen(activity) instanceof BlogWebFragment);
        View root = screen(activity).getView();
        WebView web = (WebView) root.findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(web);
        assertEquals(POST, browser.getLastLoadedUrl());
        String other = "https://api.vendor.example/blog/2557915767/post/size-guide";
        // Returning true means the client handles the link itself by loading it into the same
        // WebView, as the new last loaded URL shows.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, browser.getLastLoadedUrl());
        browser.pushEntryToHistory(POST); // the history a WebView keeps of the two pages
        browser.pushEntryToHistory(other);

        // Each bar button is checked through the shadow's invocation counters; after one goBack
        // the current URL is POST, the first of the two pushed entries.
        root.findViewById(R.id.rlbackWBar).performClick();
        assertEquals(1, browser.getGoBackInvocations());
        assertEquals(POST, web.getUrl());
        root.findViewById(R.id.rlForwardWBar).performClick();
        assertEquals(1, browser.getGoForwardInvocations());
        root.findViewById(R.id.rlRefreshWBar).performClick();
        assertEquals(1, browser.getReloadInvocations());
        // Trace: back to POST, forward to the other page, reload; sharing now sends the page
        // shown, which is the other link, not POST.
        root.findViewById(R.id.rlShareWBar).performClick();
        assertEquals(other, shared(activity));
    }

    @Test
    public void videoTabShowsTheVideosDetailsAndSharesItsLink() throws Exception {
        SlidingActivity activity = open("youtube");
        final View root = screen(activity).getView();
        // The video details arrive asynchronously, so a non-empty title marks that the fields are
        // bound.
        await(() -> text(root, R.id.tvtitle).length() > 0);

        assertEquals("Summer collection 2024", text(root, R.id.tvtitle));
        assertEquals("Stub Outfitters", text(root, R.id.tvChannel));
        assertEquals("Published on May 01, 2024", text(root, R.id.tvPublish).trim());
        assertEquals("15,320 views", text(root, R.id.tvViewCount));
        assertEquals("Our linen shirts in motion.", text(root, R.id.tvDescription));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvLicenc).getVisibility());
        YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) screen(activity)
                .getChildFragmentManager().findFragmentById(R.id.fragment_youtube_player);
        // The player fragment is nested in the tab's child fragment manager, not in the
        // activity's.
        assertEquals("stubvid0001", player.getPlayer().getVideoId());

        root.findViewById(R.id.ivShare1).performClick();
        // The shared text is the short-link form built from the same video id the player loads.
        assertEquals("http://youtu.be/stubvid0001", shared(activity));
    }

    @Test
    public void videoOpensInLoadActivity() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        // LoadActivity reads its target and arguments from a Bundle under the "bundle" extra;
        // these keys and values match what a playlist tap sends in the playlist test.
        bundle.putInt("fragmentToLoad", 3008);
        bundle.putString("videoId", "stubvid0002");
        bundle.putString("appkey", "stub-youtube-key");
        bundle.putString("name", "Lookbook Videos");
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        final View root = activity.getSupportFragmentManager().findFragmentById(R.id.fl_load_container).getView();
        await(() -> text(root, R.id.tvtitle).length() > 0);

        assertEquals("How to fold a shirt", text(root, R.id.tvtitle));
        assertEquals("872 views", text(root, R.id.tvViewCount));
        assertEquals("Published on Mar 12, 2024", text(root, R.id.tvPublish).trim());
        // Here tvLicenc is GONE, while the video tab shows it, so the two entry points differ in
        // that view.
        assertEquals(View.GONE, root.findViewById(R.id.tvLicenc).getVisibility());
        // The "name" argument becomes the title in the action bar's custom view.
        assertEquals("Lookbook Videos", text(activity.getSupportActionBar().getCustomView(), R.id.tvAppName));
    }

    @Test
    public void playlistListsItsVideosAndATapOpensOne() throws Exception {
        SlidingActivity activity = open("youtubelist");
        final ListView list = (ListView) screen(activity).getView().findViewById(R.id.lvYoutube);
        // Waits for three laid-out rows as well as the adapter, since getChildAt reads only views
        // the ListView has already created.
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);

        assertEquals("Summer collection 2024", text(list.getChildAt(0), R.id.tvYTitle));
        // In this row tvViews holds a date rather than a view count.
        assertEquals("Mar 12, 2024", text(list.getChildAt(1), R.id.tvViews).trim());
        assertEquals("Belt care", text(list.getChildAt(2), R.id.tvYTitle));

        list.getChildAt(1).performClick();
        // Consumes the intent the row tap started; it must target LoadActivity and carry the
        // bundle that videoOpensInLoadActivity builds by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
        android.os.Bundle bundle = next.getBundleExtra("bundle");
        assertEquals(3008, bundle.getInt("fragmentToLoad"));
        assertEquals("stubvid0002", bundle.getString("videoId"));
        assertEquals("stub-youtube-key", bundle.getString("appkey"));
        assertEquals("Lookbook Videos", bundle.getString("name"));
    }

    @Test
    public void textPageShowsTheMarkdownAsHtmlAndHandsLinksOn() throws Exception {
        SlidingActivity activity = open("text");
        WebView web = (WebView) screen(activity).getView().findViewById(R.id.webInfo);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>About us</h1>"));
        assertTrue(html, html.contains("<strong>stub</strong>"));
        assertTrue(html, html.contains("<a href=\"tel:+15550100\">us</a>"));

        // A tel: link is handed on: the client returns true and starts an ACTION_VIEW intent with
        // the same URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+15550100"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:+15550100", next.getDataString());
        // An in-page anchor under the asset base URL returns false, so the WebView handles it
        // itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/#top"));
        // With checkActivities(true), starting an activity that nothing resolves throws; the
        // client still returns true for the unknown scheme, so a missing app does not escape as an
        // exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a phone with no app for the link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp:open"));
    }
}
