/*
 * Checks the rules behind the content screens, reusing ContentJobsTest's helpers. It covers how
 * feed items fall back between tags, how blog posts and YouTube answers are cached, how feed dates
 * are read and how the back key acts. Blog and playlist screens are shown by first opening the
 * text item and then calling SlidingActivity.setFragment with arguments, the way the drawer passes
 * a feed URL or playlist id. This lets any feed written to the temporary folder be tried. Cache
 * state is steered by writing the timestamps and day keys the screens read through
 * PreferenceHelper, and offline() removes the active network.
 */
package com.solberix.apptuse.content;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solberix.apptuse.R;
import com.solberix.apptuse.TestShop;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Youtube;
import com.solberix.apptuse.slide.BlogFragmentSlide;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.utils.Utils;
import com.solberix.apptuse.youtube.YoutubeListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.solberix.apptuse.TestShop.await;
import static com.solberix.apptuse.content.ContentJobsTest.card;
import static com.solberix.apptuse.content.ContentJobsTest.open;
import static com.solberix.apptuse.content.ContentJobsTest.screen;
import static com.solberix.apptuse.content.ContentJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the content screens rest on: the feed's fields and fallbacks, the blog and YouTube
 * caches, dates, and the back key on the blog post, playlist and video screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {
    /**
     * A fresh directory per test for the feed files; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context app;
    private PreferenceHelper prefs;

    @Before
    public void loadShop() throws Exception {
        TestShop.loadShop("2557915767");
        app = RuntimeEnvironment.getApplication();
        UIApplication.init(app);
        prefs = new PreferenceHelper(app);
    }

    /**
     * Writes an RSS 2.0 document with dc and media namespaces, the given channel title and the raw
     * item XML. A second call with the same name overwrites the file, so the feed changes behind
     * the same URL.
     */
    private File feed(String name, String items) throws Exception {
        File file = new File(folder.getRoot(), name + ".xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>" + name + "</title><description>About " + name + "</description>" + items
                + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Shows the blog tab of the given title and feed as the drawer does; waits for the list when wait. */
    private RecyclerView blog(String title, File feed, boolean wait) throws Exception {
        Bundle args = new Bundle();
        // A file URI, so the screen's fetch reads the local feed.
        args.putString("url", feed.toURI().toString());
        args.putString("title", title);
        // The text item is opened only to get a running SlidingActivity; setFragment then puts the
        // blog screen in its place.
        SlidingActivity activity = open("text");
        SlidingActivity.setFragment("blog", new BlogFragmentSlide(), args);
        ShadowLooper.idleMainLooper();
        final RecyclerView list = (RecyclerView) screen(activity).getView().findViewById(R.id.recyclerView);
        // Without wait the caller checks for an adapter or a toast itself, as for feeds that never
        // load.
        if (wait) await(() -> list.getAdapter() != null);
        return list;
    }

    private void offline() {
        // With no active network info the screens take their offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void feedFieldsFallBackToOtherTagsAndEmptyFieldsHide() throws Exception {
        // The first item has no title but a meta content, an ISO pubdate and an enclosure image;
        // the second has a free-text pubDate and a media:thumbnail; the third has only a title and
        // an empty description.
        RecyclerView list = blog("Feed", feed("Feed",
                "<item><meta content=\"Meta &amp; title\"/><link>https://x.example/a</link><author>Jo Writer</author>"
                        + "<pubdate>2008-06-03T11:05:30Z</pubdate><category>Uncategorized</category>"
                        + "<description><![CDATA[<p>Short&nbsp;text</p> <a href=\"https://x.example/a\">Read More</a>]]></description>"
                        + "<enclosure url=\"https://api.vendor.example/img/enc.png?w=9\"/></item>"
                        + "<item><title>Second</title><pubDate>last week</pubDate><description>Plain</description>"
                        + "<media:thumbnail url=\"https://api.vendor.example/img/thumb.png\"/></item>"
                        + "<item><title>Third</title><description></description></item>"), true);

        assertEquals("Feed", text((View) list.getParent(), R.id.tvTitleTop));
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2); // no image, no date, no author, empty description
        View post = holder.itemView;
        assertEquals("Third", text(post, R.id.tvTitle));
        assertEquals(View.GONE, post.findViewById(R.id.ivPostImage).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.tvDesc).getVisibility());
        assertEquals("", text(post, R.id.tvCreator).trim());

        adapter.bindViewHolder(holder, 0); // the same card again, for a post with an image
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivPostImage).getVisibility());
        // With no title tag the title comes from the meta content, with the XML entity decoded.
        assertEquals("Meta & title", text(post, R.id.tvTitle));
        assertEquals("Jo Writer", text(post, R.id.tvCreator).trim());
        // The ISO timestamp is shown cut to its date part instead of in the long date form.
        assertEquals("· 2008-06-03", text(post, R.id.tvDate).trim());
        // Tags are stripped, &nbsp; becomes a plain space, and the trailing Read More link is
        // dropped.
        assertEquals("Short text", text(post, R.id.tvDesc));
        // Uncategorized is hidden with INVISIBLE, which keeps its space, unlike the GONE image and
        // description.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.tvCategory).getVisibility());
        assertEquals("https://x.example/a", text(post, R.id.tvUrl));
        adapter.bindViewHolder(holder, 2); // back to the post without a date
        // Rebinding the reused holder to a dateless post must clear the date the previous binding
        // set, so no stale text survives recycling.
        assertEquals("", text(post, R.id.tvDate));

        View second = card(list, 1);
        // Text that is not a date is shown as given.
        assertEquals("· last week", text(second, R.id.tvDate).trim());
        // The media:thumbnail supplies the image when there is no enclosure.
        assertEquals(View.VISIBLE, second.findViewById(R.id.ivPostImage).getVisibility());
    }

    @Test
    public void blogPostsComeFromTheCacheWhenFreshOrOffline() throws Exception {
        File file = feed("News", "<item><title>Old post</title></item>");
        assertEquals("Old post", text(card(blog("News", file, true), 0), R.id.tvTitle));
        // Rewrites the same file, so only a fresh fetch could show New post.
        feed("News", "<item><title>New post</title></item>");

        // A second open within the freshness window reuses the cached posts.
        assertEquals("Old post", text(card(blog("News", file, true), 0), R.id.tvTitle));
        // The feed's fetch time is stored under its title; backdating it past the window forces a
        // refetch.
        prefs.savePrefLong("News", System.currentTimeMillis() - 21000); // older than 20 s
        assertEquals("New post", text(card(blog("News", file, true), 0), R.id.tvTitle));

        Files.write(file.toPath(), "<rss><channel>".getBytes(StandardCharsets.UTF_8)); // a broken feed keeps the cache
        // A zero timestamp makes the cache stale, so the broken feed is fetched.
        prefs.savePrefLong("News", 0);
        final RecyclerView broken = blog("News", file, false);
        // Waits for either outcome, since a failed parse sets no adapter.
        await(() -> broken.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.noInternetMessage), ShadowToast.getTextOfLatestToast());
        assertNull(broken.getAdapter());

        feed("News", "<item><title>Newest post</title></item>");
        offline();
        // Offline, the cache is used whatever its age: the file now holds Newest post, but New
        // post from the last good fetch is shown, so the broken fetch left the cache intact.
        assertEquals("New post", text(card(blog("News", file, true), 0), R.id.tvTitle));
        // A title with no cache gets no list offline, only the nointernet toast.
        assertNull(blog("Other", file, false).getAdapter());
        assertEquals(app.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeAnswersAreKeptForTheDay() throws Exception {
        // The cached answer is stored under the video id, and its day under the id followed by
        // "date".
        prefs.savePrefernce("stubvid0001", "{\"items\":[{\"snippet\":{\"title\":\"Kept title\",\"description\":\"\","
                + "\"publishedAt\":\"2020-01-02T00:00:00Z\",\"channelTitle\":\"\"},\"contentDetails\":{},"
                + "\"statistics\":{\"viewCount\":\"1234567\"}}]}");
        // Today's date in Utils.currentDate's format marks the answer as fresh, so it is shown
        // without a request.
        prefs.savePrefernce("stubvid0001date", Utils.currentDate(app));
        View video = screen(open("youtube")).getView();
        await(() -> text(video, R.id.tvtitle).length() > 0);
        assertEquals("Kept title", text(video, R.id.tvtitle));
        // The string count 1234567 is shown with grouping as 1,234,567.
        assertEquals("1,234,567 views", text(video, R.id.tvViewCount));
        assertEquals("Published on Jan 02, 2020", text(video, R.id.tvPublish).trim());

        prefs.savePrefernce("stubvid0001date", "20000101"); // an earlier day: asked again
        View again = screen(open("youtube")).getView();
        await(() -> text(again, R.id.tvtitle).length() > 0);
        assertEquals("Summer collection 2024", text(again, R.id.tvtitle));
        // After the refetch, the day key is rewritten to today.
        assertEquals(Utils.currentDate(app), prefs.getPreference("stubvid0001date"));

        final ListView list = (ListView) screen(open("youtubelist")).getView().findViewById(R.id.lvYoutube);
        await(() -> list.getChildCount() == 3);
        // The first open above cached the playlist; without a network the second open still lists
        // all three videos.
        offline(); // a kept playlist shows without a network
        final ListView kept = (ListView) screen(open("youtubelist")).getView().findViewById(R.id.lvYoutube);
        await(() -> kept.getChildCount() == 3);
        assertEquals("Belt care", text(kept.getChildAt(2), R.id.tvYTitle));
    }

    /** Shows the playlist of the given id as the drawer does and waits until its loader closes. */
    private ListView playlist(String id) throws Exception {
        Bundle args = new Bundle();
        args.putString("appkey", "stub-youtube-key");
        args.putString("playlistId", id);
        SlidingActivity activity = open("text");
        SlidingActivity.setFragment("youtubelist", new YoutubeListFragment(), args);
        ShadowLooper.idleMainLooper();
        // The loading dialog closing marks that the list is filled, whether from the cache or
        // after a failed fetch.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return (ListView) screen(activity).getView().findViewById(R.id.lvYoutube);
    }

    @Test
    public void aKeptPlaylistLeavesOutGoneVideosAndShowsWhenItsFetchFails() throws Exception {
        String item = "{\"snippet\":{\"title\":\"%s\",\"publishedAt\":\"2024-01-02T00:00:00Z\",\"channelTitle\":\"\","
                + "\"resourceId\":{\"videoId\":\"stubvid0001\"},\"thumbnails\":{%s}}}";
        // Two cached items; the second has empty thumbnails.
        prefs.savePrefernce("PLgone", "{\"items\":[" + String.format(item, "Kept video",
                "\"medium\":{\"url\":\"https://api.vendor.example/img/k.png\"}") + "," + String.format(item, "Deleted video", "") + "]}");
        prefs.savePrefernce("PLgonedate", Utils.currentDate(app));
        // Only the item with a thumbnail reaches the adapter, so the count is 1.
        assertEquals(1, playlist("PLgone").getAdapter().getCount());

        prefs.savePrefernce("PLgonedate", "20000101"); // an earlier day; the server no longer has the playlist
        // The refetch fails, so the kept answer is shown instead of an empty list.
        ListView kept = playlist("PLgone");
        assertEquals("Kept video", ((Youtube) kept.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void twoBlogTabsCreatedTogetherLoadTheirOwnFeeds() throws Exception {
        List<Runnable> background = new ArrayList<>();
        // The executor only collects the Runnables; nothing runs until the loop below runs them in
        // submission order.
        ShadowPausedAsyncTask.overrideExecutor(background::add); // both fetches wait until both tabs exist
        blog("First", feed("First", "<item><title>First post</title></item>"), false);
        blog("Second", feed("Second", "<item><title>Second post</title></item>"), false);
        for (Runnable task : background) task.run();
        // Delivers the results the tasks posted to the main looper.
        ShadowLooper.idleMainLooper();

        // The first tab's post must be stored under its own title, showing the second tab's
        // arguments did not replace the first task's.
        Cursor first = DatabaseHelper.getInstance(app).getBlogPost("First");
        assertTrue(first.moveToFirst());
        assertEquals("First post", first.getString(1));
        first.close();
        // The fetch timestamp is stored under the title as well.
        assertTrue(prefs.containsPreference("First"));
        // Every loader dialog has been dismissed, including the first tab's.
        for (Dialog loader : ShadowDialog.getShownDialogs()) assertFalse(loader.isShowing());
    }

    @Test
    public void feedDatesInEnglishAreReadOnADeviceInAnotherLanguage() throws Exception {
        Locale before = Locale.getDefault();
        // Under a German default locale, a parser that used the default locale would fail on
        // English day and month names.
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView list = blog("Feed", feed("Feed",
                    "<item><title>A</title><pubDate>Tue, 03 Jun 2008 11:05:30 +0000</pubDate></item>"), true);
            String date = text(card(list, 0), R.id.tvDate).trim();
            // Only the day and year are checked; the month's wording is left unchecked.
            assertTrue(date, date.endsWith(" 03, 2008"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Sends a full down and up pair, since key handling can act on either, then idles the looper
     * so any resulting fragment transaction runs.
     */
    private static void back(SlidingActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backClosesAPostAndLeavesThePlaylistAndVideoTabs() throws Exception {
        SlidingActivity blog = open("blog");
        final RecyclerView posts = (RecyclerView) screen(blog).getView().findViewById(R.id.recyclerView);
        await(() -> posts.getAdapter() != null);
        posts.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Back on a post returns to the blog list instead of finishing the activity.
        back(blog);
        assertTrue(screen(blog) instanceof BlogFragmentSlide);

        SlidingActivity playlist = open("youtubelist");
        back(playlist);
        // On the playlist tab, back finishes the activity.
        assertTrue(playlist.isFinishing());

        SlidingActivity video = open("youtube");
        back(video);
        assertTrue(video.isFinishing());
        // Leaving the video tab also pauses the player.
        assertTrue(((YouTubePlayerSupportFragment) screen(video).getChildFragmentManager()
                .findFragmentById(R.id.fragment_youtube_player)).getPlayer().isPaused());
    }
}
