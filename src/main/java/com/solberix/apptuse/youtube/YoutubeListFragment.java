/*
 * Shows a YouTube playlist as a list. onCreateView reads the playlist id, developer key and page
 * name from the fragment arguments and starts GetYoutubeListInfo. That task shows a loader dialog,
 * gets the playlistItems JSON from the network or from preferences, and in onPostExecute parses
 * each item into a Youtube object for a YoutubeListAdapter on the ListView. Preferences hold the
 * response under the playlist id and its fetch date under the id plus "date", so a playlist is
 * fetched again only on a later day. Analytics sessions open in onStart and close in onStop.
 */
package com.solberix.apptuse.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Youtube;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeListFragment extends Fragment {
    private View view;
    Activity activity;
    ListView youtubeListView;
    private AlertDialog pDialog;
    /**
     * Static, set in onCreateView and used by the task for preferences, dates and the adapter.
     */
    static Context context;
    YoutubeListAdapter youtubeListAdapter;
    private String youtubeListId;
    String pageName;
    /**
     * Static, so it is shared by every instance; it is set from the "appkey" argument and appended
     * as the key query parameter.
     */
    public static String YoutubeDeveloperKey;

    private String appKeyFlurry="";

    PreferenceHelper preferenceHelper;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity =  getActivity();
        setHasOptionsMenu(true);
        preferenceHelper = new PreferenceHelper(getActivity());
        // Read here, before onStart passes it to the Flurry session.
        appKeyFlurry=preferenceHelper.getPreference("android_flurry_code");

    }

    public void onStart() {
        super.onStart();
        try {
            // Any exception from the analytics calls is swallowed, so a tracking failure does not
            // stop the screen.
            GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

            GAnalytics.trackScreen("Youtube List Screen");

            FlurryAgent.onStartSession(getActivity(), appKeyFlurry);

            FlurryAgent.logEvent("Youtube List Screen");

        } catch (Exception e) {

        }

    }

    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
        FlurryAgent.onEndSession(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_youtube_list, container, false);

        context = getActivity();
        youtubeListView = (ListView) view.findViewById(R.id.lvYoutube);

        Bundle bun = getArguments();
        // With arguments present, the developer key and playlist id come from "appkey" and
        // "playlistId".
        if (bun != null) {
            YoutubeDeveloperKey = bun.getString("appkey");
            youtubeListId = bun.getString("playlistId");


        }
        pageName = bun.getString("name");
        // The "name" argument becomes the title shown by the sliding activity and is later passed
        // to the adapter.
        SlidingActivity.setTvAppName(pageName);

        // Cached playlists load without a network check
        if (preferenceHelper.containsPreference(youtubeListId)) {

            new GetYoutubeListInfo(context).execute();
        } else {
            // Without a cached playlist the task starts only when a network is available;
            // otherwise a toast is shown and the list stays without an adapter.
            if (Utils.isNetworkAvailable(context)) {
                new GetYoutubeListInfo(context).execute();

            } else {

                Toast.makeText(context, R.string.nointernet, Toast.LENGTH_LONG).show();
            }

        }

        FirebaseReport.showLog("YoutubeListFragment onCreateview");
        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated here; the four items must already be in the menu, and each is hidden
        // for this screen.
        MenuItem item_sortMenu = menu.findItem(R.id.sortMenu);
        MenuItem item_displaytypeMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem item_SearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem item_bannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        item_bannerSearchMenu.setVisible(false);
        item_displaytypeMenu.setVisible(false);
        item_sortMenu.setVisible(false);
        item_SearchMenu.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view must be focusable and focused to receive the key events seen by the listener
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        // Logs back; every key goes on to the activity
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    CustomLogger.showLog("youtube", "back key event happen in youtube List fragment");
                }

                return false;
            }
        });
    }


    /**
     * Runs with no parameters or result; doInBackground leaves its outcome in responseBody, which
     * onPostExecute reads, and the task uses the fragment's fields directly.
     */
    public class GetYoutubeListInfo extends AsyncTask<Void, Void, Void> {

        private String responseBody = "";
        private String url;



        /**
         * The context argument is ignored; the task uses the fragment's static context.
         */
        public GetYoutubeListInfo(Context context) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread: builds a loader dialog that cannot be cancelled, tints its
            // progress bar and sets the loading text.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            View v = getActivity().getLayoutInflater().inflate(R.layout.crow_loader, null);
            ProgressBar pbloader = (ProgressBar) v.findViewById(R.id.pbloader);
            if (pbloader.getIndeterminateDrawable() != null) {
                pbloader.getIndeterminateDrawable().setColorFilter(Color.parseColor("#51364d"), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            TextView tvAlertMessage = (TextView) v.findViewById(R.id.tvAlertMessage);
            tvAlertMessage.setTypeface(FontStyle.regularFont);
            tvAlertMessage.setText(R.string.loadingmsg);

            builder.setCancelable(false);
            builder.setView(v);
            builder.create();
            // Kept in pDialog so onPostExecute can dismiss it.
            pDialog=builder.show();
            pDialog.show();
        }

        protected Void doInBackground(Void... params)
        {

            try {

                // Cached response is refreshed once the saved date is older than today
                if (preferenceHelper.containsPreference(youtubeListId)) {
                    // Saved and current dates are compared as integers, so both must parse as
                    // numbers; for example, a saved 5 and a current 6 cause a refetch, while equal
                    // values reuse the cache. A value that does not parse throws and reaches the
                    // catch below.
                    String saveddate = preferenceHelper.getPreferenceString(youtubeListId + "date");
                    String currentdate = Utils.currentDate(context);
                    CustomLogger.showLog("youtube","inside doinbackground");
                    // Logs the request URL without the developer key.
                    CustomLogger.showLog("youtubeapi","https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId="+youtubeListId+"&maxResults=50");
                    if (Integer.parseInt(saveddate) < Integer.parseInt(currentdate)) {

                        CustomLogger.showLog("youtube","date is old:"+saveddate+"   todays date:"+currentdate);
                        // Requests only the snippet part and at most 50 items, and sends no page
                        // token, so only the first 50 items of a longer playlist are fetched.
                        responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId="+youtubeListId+"&maxResults=50&key="+YoutubeDeveloperKey);

                        // The date is stored before the body; both are written only after the
                        // request returns without an exception.
                        preferenceHelper.savePrefernce(youtubeListId + "date", Utils.currentDate(context));
                        preferenceHelper.savePrefernce(youtubeListId, responseBody.toString());


                    } else {

                        CustomLogger.showLog("youtube","date is same");
                        responseBody = preferenceHelper.getPreferenceString(youtubeListId);
                    }


                } else {
                    CustomLogger.showLog("youtube","data is not present");


                    // First load for this playlist: fetch, then store the body and today's date.
                    responseBody = Utils.sendDataToServerHttpsGet("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId="+youtubeListId+"&maxResults=50&key="+YoutubeDeveloperKey);
                    CustomLogger.showLog("youtube","response body as it is:"+responseBody);
                    preferenceHelper.savePrefernce(youtubeListId + "date", Utils.currentDate(context));
                    preferenceHelper.savePrefernce(youtubeListId, responseBody.toString());
                }



            } catch (Exception e) {
                // A failed fetch (offline, server error) falls back to the kept playlist; with
                // none kept the body is empty and onPostExecute skips it.
                CustomLogger.showLog("leo", "Error in doinBackground" + e.getStackTrace());
                responseBody = preferenceHelper.getPreference(youtubeListId);


            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even if the JSON below fails.
            pDialog.dismiss();
            try {
                if(!(responseBody.equals(""))) {
                    // The JSON is parsed from the stored preference, not from responseBody, which
                    // here only decides whether to go on.
                    String strJson = preferenceHelper.getPreferenceString(youtubeListId);
                    CustomLogger.showLog("youtube","response  found:"+strJson);
                    CTHelper.eventPageView("youtube playlist");

                    // A body that is not a JSON object throws here and no adapter is set.
                    JSONObject jsonObject = new JSONObject(strJson);
                    ArrayList<Youtube> youtubeList = new ArrayList<Youtube>();
                    // A response without "items" still gets an adapter, backed by an empty list.
                    if (jsonObject.has("items")) {
                        JSONArray jsonArrayobject = jsonObject.optJSONArray("items");
                        CustomLogger.showLog("youtube", "jsonArrayobject.length():" + jsonArrayobject.length());
                        // One item missing its snippet throws, and the catch below drops the whole
                        // list.
                        for (int i = 0; i < jsonArrayobject.length(); i++) {

                            JSONObject jsonObjectitems = jsonArrayobject.getJSONObject(i);
                            JSONObject jsonsnippet = jsonObjectitems.getJSONObject("snippet");
                            // A deleted or private video has no resource id or medium thumbnail
                            // and is left out.
                            JSONObject jsonimages = jsonsnippet.optJSONObject("thumbnails");
                            if (jsonsnippet.optJSONObject("resourceId") == null || jsonimages == null || jsonimages.optJSONObject("medium") == null) {
                                continue;
                            }

                            String title = jsonsnippet.getString("title");
                            String publishedAt = jsonsnippet.getString("publishedAt");
                            String channelTitle = jsonsnippet.getString("channelTitle");
                            // Known to be non-null from the check above.
                            JSONObject jsonresourceId = jsonsnippet.optJSONObject("resourceId");
                            String videoId = jsonresourceId.getString("videoId");

                            JSONObject jsonthumbnails = jsonsnippet.optJSONObject("thumbnails");
                            JSONObject jsonmedium = jsonthumbnails.optJSONObject("medium");
                            String imageurl = jsonmedium.getString("url");


                            // Only the leading date part of publishedAt is parsed, since parse
                            // ignores trailing text; it is then shown as abbreviated month, day
                            // and year, with a trailing space, in the default locale.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date newDate = format.parse(publishedAt);

                            format = new SimpleDateFormat("MMM dd, yyyy ");
                            String pubDate = format.format(newDate);

                            Youtube youtube = new Youtube();
                            youtube.setTitle(title);
                            youtube.setPublishedAt(pubDate);
                            youtube.setChannelTitle(channelTitle);
                            youtube.setImageurl(imageurl);
                            youtube.setVideoId(videoId);

                            youtubeList.add(youtube);


                        }

                    }

                    // A new adapter is built on each run, with the playlist id and page name
                    // alongside the items.
                    youtubeListAdapter = new YoutubeListAdapter(context, activity, youtubeList, youtubeListId, pageName);
                    youtubeListView.setAdapter(youtubeListAdapter);

                }
            } catch (Exception e) {
                // Any parse or format error is only logged, and the list keeps whatever adapter it
                // had before.
                CustomLogger.showLog("youtube", "Exception in json of youtube res" + e.toString());
            }
        }
    }
}
