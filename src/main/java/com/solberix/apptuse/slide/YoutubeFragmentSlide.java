/*
 * Shows one YouTube video with its title, channel, publish date, description, view count and
 * licence flag inside a sliding-menu screen. onCreateView reads the video id, API key, page name
 * and playlist id from the arguments. It embeds a YouTubePlayerSupportFragment as a child, which
 * cues the video once it is initialized. When the network is up, it also starts GetYoutubeInfo,
 * which fetches the video's metadata JSON or reuses a copy cached in preferences under the video
 * id, then fills the text views on the UI thread. The player is held in a static field so the
 * static backpressed can reach it, and onPause and the back-key listener also take it out of
 * fullscreen or pause it.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeFragmentSlide extends Fragment implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

	/*
	 * This fragment is used to display youtube video
	 */

    static Context context;

    /**
     * Static, so each new instance overwrites it from its arguments. The retry click copies it
     * into the bundle for the replacement fragment.
     */
    public static String youtubeDeveloperKey;
    Activity activity;
    ImageView ivShare;
    /**
     * Also works as a retry target. It stays visible when the screen opens offline, and tapping it
     * once the network is back rebuilds the screen.
     */
    RelativeLayout llLoading;
    private TextView tvLoading;

    String pageName;
    private View fragmentYoutubeView;
    private String videoId, playlistId;
    private TextView tvtitle, tvDescription, tvPublishdate, tvChannel;
    private MyPlayerStateChangeListener myPlayerStateChangeListener;
    private Bundle productbundle;
    private YouTubePlayerSupportFragment mYoutubePlayerFragment;
    /**
     * Static so backpressed can reach it without an instance. It stays null until
     * onInitializationSuccess runs with wasRestored false.
     */
    private static YouTubePlayer mPlayer;
    private TextView tvViewCount;
    private TextView tvLicenced;
    private TextView tvLicence;
    ImageView ivRefresh;
    PreferenceHelper preferenceHelper;
    /**
     * The task stores the loading dialog in onPreExecute and dismisses it in onPostExecute. One
     * per screen, so a second screen loading at once cannot take it over.
     */
    private AlertDialog pDialog;
    private String appKeyFlurry = "";
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        setHasOptionsMenu(true);
        preferenceHelper = new PreferenceHelper(getActivity());
        productbundle = LoadActivity.getBundle();
        // Read once here and used by onStart to open the Flurry session.
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Any exception from the analytics and Flurry calls is caught and dropped, so tracking
        // problems do not stop the screen from starting.
        try {
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
            GAnalytics gAnalytics = UIApplication.gAnalytics;
            gAnalytics.trackScreen("Youtube Screen");
            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
            FlurryAgent.logEvent("Youtube Screen");
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the Google Analytics activity tracking and the Flurry session opened in onStart.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is inflated by the hosting activity, and this screen only hides four of its
        // items. findItem must return all four, or setVisible throws a NullPointerException.
        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentYoutubeView = inflater.inflate(R.layout.fragment_youtube, container, false);
        context = getActivity();
        // init must run first, because the argument handling and the network branch below toggle
        // views that it looks up.
        init();

        Bundle bun = getArguments();

        // With no arguments, videoId stays null and youtubeDeveloperKey keeps whatever value an
        // earlier instance stored. The player is still initialized with them.
        if (bun != null) {
            videoId = bun.getString("videoId");
            youtubeDeveloperKey = bun.getString("appkey");
            pageName = bun.getString("name");
            playlistId = bun.getString("playlistId");

        }

        myPlayerStateChangeListener = new MyPlayerStateChangeListener();

        // The player fragment starts initializing before it is attached. The result arrives later
        // through onInitializationSuccess or onInitializationFailure on this fragment.
        mYoutubePlayerFragment = new YouTubePlayerSupportFragment();
        mYoutubePlayerFragment.initialize(youtubeDeveloperKey, this);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_youtube_player, mYoutubePlayerFragment);
        fragmentTransaction.commit();

        // Request the information of the video we intend to play
        if (Utils.isNetworkAvailable(context)) {
            // Online: init showed the overlay, but it is hidden here, and the task's own dialog
            // covers the fetch instead.
            llLoading.setVisibility(View.GONE);
            new GetYoutubeInfo(context).execute();

        } else {
            // Offline: the overlay stays up as a tap target, its loading text is hidden, and
            // sharing is hidden until a later retry rebuilds the screen.
            llLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.GONE);
            ivShare.setVisibility(View.INVISIBLE);


        }

        SlidingActivity.setTvAppName(pageName);
        FirebaseReport.showLog("YoutubeFragmentSlide onCreateview");

        return fragmentYoutubeView;

    }

    // initialize xml component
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
        // Tints the refresh icon's background by multiplying it with the configured tint colour.
        ivRefresh.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);

        // The overlay starts visible with the loading message, and onCreateView then keeps it or
        // hides it depending on connectivity.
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

        // Both listeners route to onClick, which tells the two views apart by id.
        ivShare.setOnClickListener(this);
        llLoading.setOnClickListener(this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player gets no setup here, so mPlayer keeps whatever the static field already
        // held and no state listener is attached.
        if (!wasRestored) {
            mPlayer = player;
            // cueVideo loads the video's thumbnail and waits for the user to press play, rather
            // than starting playback.
            mPlayer.cueVideo(videoId);
            // With this flag the player hides and shows the system bars itself when it enters and
            // leaves fullscreen.
            mPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
            mPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.setPlayerStateChangeListener(myPlayerStateChangeListener);

        }


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable reasons get the library's own error dialog, opened with request code 1. Any
        // other reason is shown as a long toast with its text.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(getActivity(), 1).show();
        } else {
            String errorMessage = "YouTubePlayer.onInitializationFailure(): " + errorReason.toString();
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * YouTubePlayer.PlayerStateChangeListener implementation
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
        /**
         * Each callback appends a header, the event text and a separator. After onLoading then
         * onLoaded, the string holds two blocks in the order they arrived.
         */
        String log = "";


        private void updateLog(String prompt) {
            log = log + "MyPlayerStateChangeListener" + "\n" + prompt + "\n\n" + "=====";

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
     * OnClick implementation
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_youtube_player:


                break;
            case R.id.ivShare1:
                // For a title of Intro, the subject reads: Watch  "Intro" on, followed by the app
                // name. There are two spaces after Watch.
                String subject = "Watch  " + "\"" + tvtitle.getText().toString() + "\"" + " on " + getString(R.string.app_name);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the short video link built from videoId alone, not the page
                // name or title.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://youtu.be/" + videoId);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(sharingIntent, "Share Youtube video :"));
                break;
            case R.id.llLoading:
                // Acts only if the network is back. It swaps in a new instance that carries the
                // key, video id and page name, but not the playlist id.
                if (Utils.isNetworkAvailable(context)) {
                    Bundle bunYoutube = new Bundle();
                    bunYoutube.putString("appkey", youtubeDeveloperKey);
                    bunYoutube.putString("videoId", videoId);
                    bunYoutube.putString("name", pageName);
                    SlidingActivity.setFragment("youtube", new YoutubeFragmentSlide(), bunYoutube);
                }
                break;
        }
    }

    /**
     * Async task to download json data containing video snippet and youtube
     */

    public class GetYoutubeInfo extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the outer static context. Only the date lookups in doInBackground use it.
         */
        Context context;
        private String url;
        /**
         * Starts empty and stays empty if the work throws before the assignment. onPostExecute
         * uses that to skip parsing.
         */
        private String responseBody = "";

        public GetYoutubeInfo(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
            ProgressBar progBar = (ProgressBar) v.findViewById(R.id.pbloader);
            if (progBar.getIndeterminateDrawable() != null) {
                progBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), PorterDuff.Mode.SRC_IN);
            }
            TextView tv = (TextView) v.findViewById(R.id.tvAlertMessage);
            tv.setTypeface(FontStyle.regularFont);
            tv.setText(R.string.loadingmsg);
            builder.setCancelable(false);
            builder.setView(v);
            builder.create();
            // builder.show() creates and shows a new dialog and returns it, so pDialog refers to
            // the one actually on screen.
            pDialog = builder.show();
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The cache uses two keys: the video id holds the JSON body, and the video id
                // followed by "date" holds the day it was stored.
                if (preferenceHelper.containsPreference(videoId)) {

                    String saveddate = preferenceHelper.getPreferenceString(videoId + "date");
                    String currentdate = Utils.currentDate(context);
                    CustomLogger.showLog("youtube", "inside doinbackground");

                    // Both date strings are parsed as int. The cache is refreshed only when the
                    // stored value is numerically smaller than today's. A non-numeric value throws
                    // into the catch and leaves responseBody empty.
                    if (Integer.parseInt(saveddate) < Integer.parseInt(currentdate)) {

                        CustomLogger.showLog("youtube", "date is old:" + saveddate + "   todays date:" + currentdate);
                        // Asks the YouTube Data API for the snippet, contentDetails and statistics
                        // parts of this single video id.
                        responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics,snippet&id=" + videoId + "&key=" + youtubeDeveloperKey);
                        // The new date and body overwrite the cached pair, so later visits on the
                        // same day read from preferences instead of the network.
                        preferenceHelper.savePrefernce(videoId + "date", Utils.currentDate(context));
                        preferenceHelper.savePrefernce(videoId, responseBody.toString());

                    } else {

                        CustomLogger.showLog("youtube", "date is same");
                        responseBody = preferenceHelper.getPreferenceString(videoId);
                    }

                } else {
                    CustomLogger.showLog("youtube", "data is not present");
                    responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics,snippet&id=" + videoId + "&key=" + youtubeDeveloperKey);
                    preferenceHelper.savePrefernce(videoId + "date", Utils.currentDate(context));
                    preferenceHelper.savePrefernce(videoId, responseBody.toString());

                }
            } catch (Exception exception) {
                // Any failure is only logged, and onPostExecute still runs with whatever
                // responseBody holds.
                CustomLogger.showLog("leo", "Error in doinBackground" + exception.getStackTrace());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            tvLoading.setVisibility(View.GONE);
            ivShare.setVisibility(View.VISIBLE);

            // The dialog is dismissed before parsing, so a parse failure below cannot leave it on
            // screen.
            pDialog.dismiss();
            try {
                if (!responseBody.equals("")) {

                    // Parsing reads the copy stored in preferences under videoId. Whenever
                    // doInBackground assigns responseBody, that stored copy holds the same text.
                    String strJson = preferenceHelper.getPreferenceString(videoId);

                    CustomLogger.showLog("youtube", "response  found:" + strJson);

                    JSONObject jsonObject = new JSONObject(strJson);
                    // A response without items is skipped. Only the first item is used, and an
                    // empty array throws into the catch, leaving the views at their layout
                    // defaults.
                    if (jsonObject.has("items")) {

                        JSONArray jsonArrayobject = jsonObject.optJSONArray("items");
                        JSONObject videoItem = jsonArrayobject.getJSONObject(0);
                        JSONObject snippet = videoItem.getJSONObject("snippet");
                        String title = snippet.getString("title");
                        String description = snippet.getString("description");
                        String publishedAt = snippet.getString("publishedAt");
                        String channelTitle = snippet.getString("channelTitle");

                        JSONObject contentDetails = videoItem.getJSONObject("contentDetails");

                        // optString returns an empty string when the key is missing, whereas the
                        // getString calls above throw.
                        String licensedContent = contentDetails.optString("licensedContent");

                        JSONObject statistics = videoItem.getJSONObject("statistics");
                        String viewCount = statistics.optString("viewCount");

                        CustomLogger.showLog("youtube", "view count" + viewCount + licensedContent);
                        String strCurrentDate = publishedAt;
                        // Drops a trailing +offset. The yyyy-MM-dd parser below reads only the
                        // leading date, so a value with a time part after the day also parses.
                        int plusIndex = publishedAt.indexOf("+");
                        if (plusIndex != -1) {

                            strCurrentDate = publishedAt.substring(0, plusIndex);

                        }

                        // for publish time
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date newDate = format.parse(strCurrentDate);

                        // Output is the abbreviated month, a two-digit day, a comma, the
                        // four-digit year and a trailing space. Both formats use the default
                        // locale.
                        format = new SimpleDateFormat("MMM dd, yyyy ");
                        String pubDate = format.format(newDate);
                        tvtitle.setText(title);
                        tvPublishdate.setText("Published on " + pubDate);
                        tvDescription.setText(description);
                        tvChannel.setText(channelTitle);
                        tvDescription.setLinkTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
                        ivShare.getBackground().setColorFilter(Color.parseColor(StaticConstant.ColorConfig.tintedColor), PorterDuff.Mode.MULTIPLY);
                        UIApplication.gAnalytics.sendGenericEvent("Youtube Video", "view", "name-" + title);
                        UIApplication.ctHelper.eventPageView("youtube video", title);

                        String number = Utils.formatNumber(context, viewCount);
                        tvViewCount.setText(number + " views");
                        // licensedContent is the JSON boolean in string form. When it reads true,
                        // both licence views are shown; otherwise they keep their layout
                        // visibility.
                        if (licensedContent.contains("true")) {
                            tvLicenced.setVisibility(View.VISIBLE);
                            tvLicence.setVisibility(View.VISIBLE);

                        }

                    }


                }

            } catch (Exception exception) {
                // A missing required key or an unparsable date ends here. Views already set keep
                // their text, and the rest are left unchanged.
                CustomLogger.showLog("youtube", "Exception in json of youtube res" + exception.toString());
            }
        }
    }

    /**
     * Static so the activity can call it on back press. It needs mPlayer to have been set by a
     * successful initialization.
     */
    public static void backpressed() {
        mPlayer.setFullscreen(false);
        mPlayer.pause();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        mYoutubePlayerFragment = new YouTubePlayerSupportFragment();
        try {
            // The catch covers the case where mPlayer is still null.
            mPlayer.setFullscreen(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through the listener
        // below. This is redone on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pauses the player when back is pressed. The catch covers a player that was never
                // set.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CustomLogger.showLog("youtube", "back key event happen in youtube");
                    try {
                        mPlayer.pause();
                    } catch (Exception e) {
                    }
                }

                // Keys go on to the activity, so back leaves the tab and volume keys work.
                return false;
            }

        });

    }


}
