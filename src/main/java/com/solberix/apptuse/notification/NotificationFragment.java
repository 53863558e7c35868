/*
 * Shows the notifications stored in the database as a list of cards, or an empty-state view when
 * there are none. onCreateView copies every cursor row into DataHolder objects and hands that list
 * to NotificationAdapter. The adapter's clear button deletes the database row and removes the item
 * from the same list. Its OK button and the action-bar home button both can restart
 * SlidingActivity, forwarding the menu_active and tab_active extras and, for OK, the
 * notification's deep link. When more than one fragment is on the back stack, home pops it
 * instead.
 */
package com.solberix.apptuse.notification;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {

    DatabaseHelper databaseHelper;
    ActionBar actionBar;
    Context context;
    /**
     * Empty-state view. It is hidden on each view build and shown when the cursor is empty or the
     * last card is cleared.
     */
    LinearLayout llEmptyFavorite;
    private PreferenceHelper preferenceHelper;
    /**
     * Read from preferences in onCreate; a missing key yields "".
     */
    private String appKeyFlurry = "";
    private String appKeyGoogleAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is kept and later used for the layout manager, image loading and
        // drawable lookup.
        context = getActivity().getApplicationContext();
        databaseHelper = DatabaseHelper.getInstance(context);
        preferenceHelper = new PreferenceHelper(getActivity());
        appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
        // Required for onOptionsItemSelected to receive the home-button click.
        setHasOptionsMenu(true);
        appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        setCustomActionBar();
        llEmptyFavorite = (LinearLayout) view.findViewById(R.id.llEmptyFavorite);
        llEmptyFavorite.setVisibility(View.GONE);
        // Each row supplies the _id, title, message, image and link columns read below.
        Cursor cursor = databaseHelper.getAllNotification();
        ArrayList<DataHolder> datalist = new ArrayList<DataHolder>();
        if(cursor.getCount() == 0)
        {
            llEmptyFavorite.setVisibility(View.VISIBLE);
            CustomLogger.showLog("notification","here inside if");
        }
        else
        {

            CustomLogger.showLog("notification","here inside else  "+cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                CustomLogger.showLog("notification",cursor.getString(cursor.getColumnIndex("message")));
                CustomLogger.showLog("notification",cursor.getString(cursor.getColumnIndex("_id")));
                CustomLogger.showLog("notification",cursor.getString(cursor.getColumnIndex("title")));
                CustomLogger.showLog("notification",cursor.getString(cursor.getColumnIndex("image")));
                CustomLogger.showLog("notification",cursor.getString(cursor.getColumnIndex("link")));

                // Image and link may be null; the adapter uses that to hide the image and the OK
                // button.
                DataHolder tempObj = new DataHolder(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getString(cursor.getColumnIndex("image")),
                        cursor.getString(cursor.getColumnIndex("link")));
                datalist.add(tempObj);


                cursor.moveToNext();
            }

            // The RecyclerView is set up only when rows exist; with an empty cursor no adapter is
            // attached.
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            NotificationAdapter mAdapter = new NotificationAdapter(datalist);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Closed only after every row has been copied, so the adapter never reads from the cursor.
        cursor.close();
        // Runs on both the empty and non-empty path, after the list has been read.
        SlidingActivity.setNotificationDisable();
        return view;
    }

    /**
     * Styles the support action bar with colours from StaticConstant.ColorConfig. Color.parseColor
     * throws IllegalArgumentException if any of these strings is not a valid colour.
     */
    private void setCustomActionBar() {
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.crow_actionbar_notification);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(StaticConstant.ColorConfig.topBg)));
        View crowActionBar = actionBar.getCustomView();
        crowActionBar.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        TextView tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        String productString = getString(R.string.notification_title);
        tvAppHeader.setText(productString);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // MULTIPLY scales each pixel of the back arrow by the header text colour, tinting it to
        // match the title.
        drawable.setColorFilter(Color.parseColor(StaticConstant.ColorConfig.top_text), PorterDuff.Mode.MULTIPLY);
        actionBar.setHomeAsUpIndicator(drawable);
        actionBar.setCustomView(crowActionBar);
        actionBar.show();
    }


    /**
     * Always returns true, so every item is treated as handled here. For home, when exactly one
     * entry is on the back stack, it starts SlidingActivity and finishes this activity. Otherwise
     * it calls LoadActivity.setbundlepop and then pops one entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                    Intent intent = new Intent(getActivity(), SlidingActivity.class);
                    // The hosting activity's intent must carry an extras bundle, since getExtras()
                    // is dereferenced directly. A value of -1 means the extra was absent, and only
                    // present values are forwarded.
                    int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                    if (menu != -1) {
                        intent.putExtra("menu_active", menu);
                    }
                    int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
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

            default:
                break;
        }

        return true;
    }

    /**
     * One notification row. The id is later used to delete the row, and a null image or link
     * (notificationDL) changes how the card is drawn.
     */
    private class DataHolder {
        int notificationId;
        String notificationTitle;
        String notificationMessage;
        String notificationImage;
        String notificationDL;

        public DataHolder(int notificationId, String notificationTitle, String notificationMessage, String notificationImage, String notificationDL) {
            this.notificationId = notificationId;
            this.notificationTitle = notificationTitle;
            this.notificationMessage = notificationMessage;
            this.notificationImage = notificationImage;
            this.notificationDL = notificationDL;
        }

        public String getNotificationImage() {
            return notificationImage;
        }

        public void setNotificationImage(String notificationImage) {
            this.notificationImage = notificationImage;
        }

        public String getNotificationDL() {
            return notificationDL;
        }

        public void setNotificationDL(String notificationDL) {
            this.notificationDL = notificationDL;
        }

        public int getNotificationId() {
            return notificationId;
        }

        public void setNotificationId(int notificationId) {
            this.notificationId = notificationId;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public void setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
        }

        public String getNotificationMessage() {
            return notificationMessage;
        }

        public void setNotificationMessage(String notificationMessage) {
            this.notificationMessage = notificationMessage;
        }
    }


    /**
     * Holds the same list built in onCreateView, so removals here change what the fragment passed
     * in.
     */
    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

        private ArrayList<DataHolder> dataSet;

        public NotificationAdapter(ArrayList<DataHolder> dataSet) {
            this.dataSet = dataSet;
        }

        @Override
        public NotificationHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.crow_notification_list, parent, false);

            // Defines the click event callback
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Return the completed view to render on screen
            return new NotificationHolder(view);
        }

        @Override
        public void onBindViewHolder(NotificationHolder holder, final int position) {
            final DataHolder object = dataSet.get(position);
            holder.tvtitle.setText(object.getNotificationTitle());
            holder.tvMessage.setText(object.getNotificationMessage());
            // Views are recycled, so the else branch must hide the image; otherwise a reused card
            // would keep the previous row's picture.
            if (object.getNotificationImage() != null) {
                holder.ivNotification.setVisibility(View.VISIBLE);
                StaticConstant.getInstance(context).load(object.getNotificationImage())
                        .into(holder.ivNotification);
            } else {
                holder.ivNotification.setVisibility(View.GONE);
            }

            // Deletes the row by id, passed as a string, then updates the list. For example, with
            // three cards, clearing position 0 leaves two, and notifyItemRangeChanged(0, 2)
            // rebinds both remaining cards. Their listeners then capture positions 0 and 1 instead
            // of the stale 1 and 2.
            holder.tvClearMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomLogger.showLog("notification", "clicked id : " + object.getNotificationId() + " to be clear");
                    databaseHelper.removeNotificationEntry(object.getNotificationId() + "");

                    dataSet.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, dataSet.size());
                    // Clearing the last card shows the empty-state view, matching the empty-cursor
                    // case.
                    if (dataSet.isEmpty()) {
                        llEmptyFavorite.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Set on every bind so a recycled card shows OK only when its own row has a deep link.
            holder.tvOK.setVisibility(object.getNotificationDL() == null ? View.GONE : View.VISIBLE);
            holder.tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when exactly one entry is on the back stack; otherwise the click
                    // does nothing. It forwards the same extras as the home button, plus the link
                    // under deeplink_apptuse.
                    if (LoadActivity.fragmentManager.getBackStackEntryCount() == 1) {
                        Intent intent = new Intent(getActivity(), SlidingActivity.class);
                        int menu = getActivity().getIntent().getExtras().getInt("menu_active", -1);
                        if (menu != -1) {
                            intent.putExtra("menu_active", menu);
                        }
                        int tabValue = getActivity().getIntent().getExtras().getInt("tab_active", -1);
                        if (tabValue != -1) {
                            intent.putExtra("tab_active", tabValue);
                        }
                        if (object.getNotificationDL() != null) {
                            intent.putExtra("deeplink_apptuse", object.getNotificationDL());
                        }
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Looks up the card's child views once per inflated row, so binding only sets their
         * content.
         */
        public class NotificationHolder extends RecyclerView.ViewHolder {
            TextView tvtitle, tvMessage, tvClearMessage;
            ImageView ivNotification;
            TextView tvOK;
            CardView cvLayout;

            public NotificationHolder(View itemView) {
                super(itemView);
                tvtitle = (TextView) itemView.findViewById(R.id.tvNotificationTitle);
                tvMessage = (TextView) itemView.findViewById(R.id.tvNotificationMessage);
                tvClearMessage = (TextView) itemView.findViewById(R.id.tvClearMessage);
                ivNotification = (ImageView) itemView.findViewById(R.id.ivNotificationImage);
                tvOK = (TextView) itemView.findViewById(R.id.tvOk);
                cvLayout = (CardView) itemView.findViewById(R.id.cvLayout);
            }
        }
    }


}
