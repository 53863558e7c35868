/*
 * Shows one YouTube video with its details: it reads the video id, API key and page name from
 * LoadActivity's shared bundle, embeds a YouTube player as a child fragment that cues the video,
 * and fills labels from a videos API response. GetYoutubeInfo fetches that response and caches it
 * in preferences under the video id, with the fetch day under the id plus "date", so a video is
 * refetched only when the stored day is older. onCreate must run before onCreateView, which reads
 * productbundle and preferenceHelper from it. The player is kept in a static field so the static
 * backpressed method can reach it.
 */
package com.solberix.apptuse.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeFragment extends Fragment implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Loading dialog created in GetYoutubeInfo.onPreExecute and dismissed in onPostExecute; it
     * lives on the fragment so both steps of the task share it.
     */
    private AlertDialog pDialog;

    private View fragmentYoutubeView;
    private YouTubePlayerSupportFragment mYoutubePlayerFragment;

    /**
     * Static so backpressed() can reach it; it stays null until onInitializationSuccess runs with
     * wasRestored false.
     */
    private static YouTubePlayer mPlayer;
    /**
     * Only records player events into its own log string; it does not touch the UI.
     */
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    ImageView ivShare, ivRefresh;
    PreferenceHelper preferenceHelper;

    private TextView tvtitle, tvDescription, tvChannel, tvPublishdate;
    private TextView tvLoading, tvViewCount, tvLicenced, tvLicence;

    private ActionBar actionBar;

    private String videoId;
    /**
     * Set from the bundle's "appkey" in onCreateView; used both to initialize the player and as
     * the key parameter of the details request.
     */
    public static String youtubeDeveloperKey;
    private String playlistId;
    private Bundle productbundle;
    private String appKeyFlurry = "";

    Activity activity;
    /**
     * Assigned in onCreateView before setCustomActionBar, which reads resources through it.
     */
    static Context context;
    String pageName;
    RelativeLayout llLoading;

    /**
     * productbundle is taken here because onCreateView reads every argument from it; the analytics
     * key read from preferences is used later by onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setHasOptionsMenu(true);

        productbundle = LoadActivity.getBundle();

        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from the analytics calls is caught and dropped, so the screen still
        // starts.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics.trackScreen("Youtube Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Youtube Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());

        FlurryAgent.onEndSession(getActivity());
    }

    /**
     * Puts a custom layout showing pageName into the host's support action bar and tints the bar,
     * title and up arrow with configured colors. The host must be an ActionBarActivity, and
     * context and pageName must already be set, which is why onCreateView calls this after reading
     * the bundle.
     */
    private void setCustomActionBar() {
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_product);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        View v = actionBar.getCustomView();
        v.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        TextView tvAppHeader = (TextView) v.findViewById(R.id.tvAppName);
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        tvAppHeader.setText(pageName);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable icon = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // MULTIPLY multiplies the icon's pixels by top_text, so the arrow takes that color where
        // the icon is opaque.
        icon.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);

        actionBar.setHomeAsUpIndicator(icon);
        actionBar.setCustomView(v);
        actionBar.show();
    }

    /**
     * Order matters: init() needs the inflated view, and the bundle values must be read before
     * setCustomActionBar uses pageName and before the player callback cues videoId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentYoutubeView = inflater.inflate(R.layout.fragment_youtube, container, false);
        context = getActivity();
        init();
        videoId = productbundle.getString("videoId");
        youtubeDeveloperKey = productbundle.getString("appkey");
        pageName = productbundle.getString("name");
        playlistId = productbundle.getString("playlistId");

        setCustomActionBar();

        myPlayerStateChangeListener = new MyPlayerStateChangeListener();
        // A new player fragment is initialized with the key and this fragment as listener, then
        // placed into fragment_youtube_player; the result arrives in onInitializationSuccess or
        // onInitializationFailure.
        mYoutubePlayerFragment = new YouTubePlayerSupportFragment();
        mYoutubePlayerFragment.initialize(youtubeDeveloperKey, this);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_youtube_player, mYoutubePlayerFragment);
        fragmentTransaction.commit();

        // With a network the panel is hidden and details are fetched; without one the panel stays
        // visible as a tap target (see the llLoading case in onClick) with the loading text and
        // share icon hidden.
        if (Utils.isNetworkAvailable(context)) {
            llLoading.setVisibility(View.GONE);
            new GetYoutubeInfo(context).execute();
        } else {
            llLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.GONE);
            ivShare.setVisibility(View.INVISIBLE);
        }

        SlidingActivity.setTvAppName(pageName);
        FirebaseReport.showLog("YoutubeFragment onCreateview");
        return fragmentYoutubeView;
    }

    /**
     * Binds the labels, applies fonts and tints, and makes this fragment the click listener for
     * the share icon and loading panel. It leaves the panel and loading text visible; onCreateView
     * and onPostExecute change them afterwards.
     */
    private void init() {
        tvtitle = (TextView) fragmentYoutubeView.findViewById(R.id.tvtitle);
        tvDescription = (TextView) fragmentYoutubeView.findViewById(R.id.tvDescription);
        tvChannel = (TextView) fragmentYoutubeView.findViewById(R.id.tvChannel);
        tvPublishdate = (TextView) fragmentYoutubeView.findViewById(R.id.tvPublish);
        ivShare = (ImageView) fragmentYoutubeView.findViewById(R.id.ivShare1);
        llLoading = (RelativeLayout) fragmentYoutubeView.findViewById(R.id.llLoading);
        tvLoading = (TextView) fragmentYoutubeView.findViewById(R.id.tvLoading);
        tvViewCount = (TextView) fragmentYoutubeView.findViewById(R.id.tvViewCount);
        tvLicenced = (TextView) fragmentYoutubeView.findViewById(R.id.tvLicenced);
        tvLicence = (TextView) fragmentYoutubeView.findViewById(R.id.tvLicenc);
        ivRefresh = (ImageView) fragmentYoutubeView.findViewById(R.id.ivRefresh);
        // Tints the refresh icon's background, so the layout must give ivRefresh a background
        // drawable.
        ivRefresh.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);

        tvLoading.setText(getString(R.string.loadingmsg));
        tvLoading.setVisibility(View.VISIBLE);

        llLoading.setVisibility(View.VISIBLE);
        tvtitle.setTypeface(FontStyle.regularFont);
        tvChannel.setTypeface(FontStyle.mediumFont);
        tvDescription.setTypeface(FontStyle.thinFont);
        tvPublishdate.setTypeface(FontStyle.thinFont);

        tvLicence.setTypeface(FontStyle.regularFont);
        tvLicenced.setTypeface(FontStyle.thinFont);
        tvViewCount.setTypeface(FontStyle.thinFont);

        tvLicence.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        ivShare.setOnClickListener(this);
        llLoading.setOnClickListener(this);
    }

    /**
     * On a restored initialization nothing is cued and mPlayer is not reassigned, so the player
     * keeps its restored state.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        if (!wasRestored) {
            mPlayer = youTubePlayer;

            // Cue the first video
            mPlayer.cueVideo(videoId);
            // Lets the player hide and show the system UI itself when it enters or leaves
            // fullscreen.
            mPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
            // Show the title and system UI.
            mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            youTubePlayer.setPlayerStateChangeListener(myPlayerStateChangeListener);

        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

        // Recoverable errors get the library's own error dialog with request code 1; any other
        // result is shown as a long toast with its text.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(getActivity(), 1).show();
        } else {
            String errorMessage = String.format("YouTubePlayer.onInitializationFailure(): %s", result.toString());
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the share icon and the offline panel; the player-container case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_youtube_player:
                break;
            case R.id.ivShare1:
                // For a title "Intro" the subject reads: Watch  "Intro" on followed by the app
                // name. Before onPostExecute fills tvtitle, the title part is whatever text the
                // label holds.
                String subject = "Watch  \"" + tvtitle.getText().toString() + "\" on " + getString(R.string.app_name);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://youtu.be/" + videoId);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(shareIntent, "Share Youtube video :"));
                break;
            // Only with a network, starts LoadActivity again for the same video with a fresh
            // bundle; the key comes from YoutubeListFragment rather than this fragment, and
            // playlistId is not passed on.
            case R.id.llLoading:
                if (Utils.isNetworkAvailable(context)) {
                    Bundle bunYoutube = new Bundle();
                    bunYoutube.putString("appkey", YoutubeListFragment.YoutubeDeveloperKey);
                    bunYoutube.putString("name", pageName);
                    bunYoutube.putString("videoId", videoId);
                    // The same fragmentToLoad value the list adapter sends when it opens a video.
                    bunYoutube.putInt("fragmentToLoad", 3008);

                    Intent intent = new Intent(context, LoadActivity.class);
                    intent.putExtra("bundle", bunYoutube);
                    activity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Swaps the field for a new, unattached player fragment; the attached one stays in place.
     * Leaving fullscreen is wrapped so a null or released player does not stop the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        mYoutubePlayerFragment = new YouTubePlayerSupportFragment();

        try {
            mPlayer.setFullscreen(false);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation: with one back stack entry it returns to SlidingActivity, forwarding
        // menu_active and tab_active only when present (-1 marks absent), and finishes the host;
        // otherwise it restores the previous bundle through setbundlepop and pops one entry.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    // getExtras() assumes the host activity's intent carries extras.
                    int menuActive = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menuActive != -1) {
                        intent.putExtra("menu_active", menuActive);
                    }
                    int tabValue
                            = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                    if (tabValue != -1) {
                        intent.putExtra("tab_active", tabValue);
                    }
                    startActivity(intent);
                    getActivity().finish();
                } else {

                    LoadActivity.setbundlepop();
                    LoadActivity.fragmentManager.popBackStack();
                }

                break;

        }

        // Every menu item is reported as handled, including ones not matched above.
        return true;
    }

    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        String log = "";

        private void updateLog(String prompt) {
            // Each entry adds a header line, the prompt, a blank line and a separator; for example
            // onLoading adds "MyPlayerStateChangeListener\nonLoading()\n\n=====". The string only
            // grows.
            log += "MyPlayerStateChangeListener" + "\n" + prompt + "\n\n=====";
        }

        @Override
        public void onAdStarted() {
            updateLog("onAdStarted()");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            updateLog("onError(): " + reason.toString());
        }

        @Override
        public void onLoaded(String videoId) {
            updateLog("onLoaded(): " + videoId);
        }

        @Override
        public void onLoading() {
            updateLog("onLoading()");
        }

        @Override
        public void onVideoEnded() {
            updateLog("onVideoEnded()");
        }

        @Override
        public void onVideoStarted() {
            updateLog("onVideoStarted()");
        }

    }

    /**
     * Leaves fullscreen and pauses the current player; it requires mPlayer to have been set by
     * onInitializationSuccess.
     */
    public static void backpressed() {
        mPlayer.setFullscreen(false);

        mPlayer.pause();
    }

    /**
     * Shows a blocking dialog, gets the video's JSON from the cache or the network off the UI
     * thread, then fills the labels on the UI thread. It reads the fragment's videoId, key,
     * preferenceHelper and views, so it must start after onCreateView has set them.
     */
    public class GetYoutubeInfo extends AsyncTask<Void, Void, Void> {
        private String url;
        private String responseBody = "";
        Context context;

        public GetYoutubeInfo(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder pDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
            ProgressBar progBar = (ProgressBar) dialogLayout.findViewById(R.id.pbloader);
            // The tint is applied only when the bar has an indeterminate drawable.
            if (progBar.getIndeterminateDrawable() != null)
                progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
            TextView tv = (TextView) dialogLayout.findViewById(R.id.tvAlertMessage);
            tv.setTypeface(FontStyle.regularFont);
            tv.setText(R.string.loadingmsg);
            // The dialog cannot be dismissed by the user. It stays up until onPostExecute
            // dismisses it through this screen's pDialog.
            pDialogBuilder.setCancelable(false);
            pDialogBuilder.setView(dialogLayout);
            pDialogBuilder.create();
            pDialog = pDialogBuilder.show();
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If a body is cached for this video, the stored day and the current day are
                // compared as integers: stored 41 with current 42 refetches, while equal values
                // reuse the cache. Both must be numeric strings, or parseInt throws into the catch
                // below.
                if (preferenceHelper.containsPreference(videoId)) {
                    String saveddate = preferenceHelper.getPreferenceString(videoId + "date");
                    String currentdate = Utils.currentDate(context);
                    CustomLogger.showLog("youtube", "inside doinbackground");

                    if (Integer.parseInt(saveddate) < Integer.parseInt(currentdate)) {
                        CustomLogger.showLog("youtube", "date is old:" + saveddate + "   todays date:" + currentdate);
                        // A refetch overwrites both the stored day and the cached body, so later
                        // runs on the same day read this body.
                        responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics,snippet&id=" + videoId + "&key=" + youtubeDeveloperKey);
                        preferenceHelper.savePrefernce(videoId + "date", Utils.currentDate(context));
                        preferenceHelper.savePrefernce(videoId, responseBody.toString());

                    } else {
                        CustomLogger.showLog("youtube", "date is same");
                        responseBody = preferenceHelper.getPreferenceString(videoId);
                    }

                } else {
                    // Cold cache: fetch, then store the body and the current day for the checks
                    // above.
                    CustomLogger.showLog("youtube", "data is not present");
                    responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics,snippet&id=" + videoId + "&key=" + youtubeDeveloperKey);
                    preferenceHelper.savePrefernce(videoId + "date", Utils.currentDate(context));
                    preferenceHelper.savePrefernce(videoId, responseBody.toString());
                }
            } catch (Exception e) {
                // Failures are only logged; if one happens before responseBody is assigned it
                // stays "", which onPostExecute treats as no data.
                CustomLogger.showLog("leo", "Error in doinBackground" + e.getStackTrace());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            tvLoading.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);
            pDialog.dismiss();
            try {
                if (!responseBody.equals("")) {
                    // Parses the copy stored under videoId, not responseBody itself; responseBody
                    // only decides whether to try. After a fetch or a cache read both hold the
                    // same text.
                    String strJson = preferenceHelper.getPreferenceString(videoId);
                    CustomLogger.showLog("youtube", "response  found:"
                            + strJson);

                    JSONObject jsonObject = new JSONObject(strJson);
                    if (jsonObject.has("items")) {
                        JSONArray jsonArrayobject = jsonObject.optJSONArray("items");
                        // Only the first item is used; an empty items array throws and leaves the
                        // labels as they were.
                        JSONObject videoItem = jsonArrayobject.getJSONObject(0);
                        JSONObject snippet = videoItem.getJSONObject("snippet");
                        String title = snippet.getString("title");
                        String description = snippet.getString("description");
                        String publishedAt = snippet.getString("publishedAt");
                        String channelTitle = snippet.getString("channelTitle");

                        JSONObject contentDetails = videoItem.getJSONObject("contentDetails");
                        // optString yields "" for a missing field, so an absent licence flag or
                        // view count does not abort, while the getString and getJSONObject calls
                        // above do.
                        String licensedContent = contentDetails.optString("licensedContent");
                        JSONObject statistics = videoItem.getJSONObject("statistics");
                        String viewCount = statistics.optString("viewCount");

                        CustomLogger.showLog("youtube", "view count"+viewCount+licensedContent);

                        // Text after the first "+" is dropped. SimpleDateFormat.parse(String)
                        // reads from the start and ignores trailing text, so a timestamp with a
                        // time part still parses to its date, which is then formatted as month
                        // name, day and year with a trailing space.
                        int datePos = publishedAt.indexOf("+");
                        if (datePos != -1) {
                            publishedAt = publishedAt.substring(0, datePos);
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date newDate = format.parse(publishedAt);

                        format = new SimpleDateFormat("MMM dd, yyyy ");
                        String pubDate = format.format(newDate);

                        tvtitle.setText(title);
                        tvPublishdate.setText("Published on " + pubDate);
                        tvDescription.setText(description);
                        tvChannel.setText(channelTitle);
                        tvDescription.setLinkTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
                        ivShare.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);

                        // Utils.formatNumber gives the shown count, to which " views" is appended.
                        String number = Utils.formatNumber(context, viewCount);
                        tvViewCount.setText(number + " views");

                        // The licence labels are shown only when the flag's text contains "true";
                        // otherwise they keep their layout visibility.
                        if (licensedContent.contains("true")) {
                            tvLicenced.setVisibility(View.VISIBLE);
                            tvLicence.setVisibility(View.VISIBLE);

                        }
                        // Both events use the video title, so they run only after a successful
                        // parse.
                        UIApplication.gAnalytics.sendGenericEvent("youtube video", "view", "name-" + title);
                        UIApplication.ctHelper.eventPageView("youtube video", title);

                    }
                }
            } catch (Exception e) {
                // Any parse failure is only logged and the labels keep their earlier text.
                CustomLogger.showLog("youtube", "Exception in json of youtube res" + e.toString());
            }

        }

    }

}
