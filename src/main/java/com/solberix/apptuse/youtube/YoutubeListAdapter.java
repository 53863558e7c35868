/*
 * Supplies list rows for Youtube items: each row shows the title, the item's publishedAt text in
 * the views label and a thumbnail loaded through StaticConstant's loader. Rows are recycled
 * through a Holder stored as the view's tag. Tapping a row hands SlidingActivity.startNew an
 * intent for LoadActivity whose bundle holds the key from YoutubeListFragment, the page name and
 * the row's video id, so context must be a SlidingActivity.
 */
package com.solberix.apptuse.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Youtube;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.List;

public class YoutubeListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater all instances use.
     */
    private static LayoutInflater inflater = null;
    List<Youtube> items;
    /**
     * holder and youtube are scratch fields overwritten on every getView call and every click.
     */
    Holder holder;
    Youtube youtube;
    Context context;
    PreferenceHelper preferenceHelper;
    String pageName;
    String playlisiId;

    public YoutubeListAdapter(Context context, Activity activity,
                              List<Youtube> youtube, String playlisiId, String pageName) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(context);
        this.items = youtube;
        this.playlisiId = playlisiId;
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order, not the videos themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomLogger.showLog("Alpha ", "getView() + position : " + position);

        View vi = convertView;

        // Only new rows inflate and set fonts; recycled rows take their Holder from the tag, so
        // fonts are applied once per row view.
        if (vi == null) {
            vi = inflater.inflate(R.layout.crow_youtubelist_single, parent,
                    false);

            holder = new Holder();
            holder.tvTitle = (TextView) vi.findViewById(R.id.tvYTitle);
            holder.tvTitle.setTypeface(FontStyle.regularFont);
            holder.ivYoutube = (ImageView) vi.findViewById(R.id.ivYoutube);
            holder.tvViews = (TextView)vi.findViewById(R.id.tvViews);
            holder.tvViews.setTypeface(FontStyle.lightFont);
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressbr);

            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();

        }

        youtube = items.get(position);

        holder.tvTitle.setText(youtube.getTitle());
        // tvViews shows the publish text, not a view count.
        holder.tvViews.setText(youtube.getPublishedAt());
        StaticConstant.getInstance(context).load(youtube.getImageurl())
                .into(holder.ivYoutube);

        // A new listener is set on every bind and captures this position, so a recycled row opens
        // the video it currently shows.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is read again at click time from items at the captured position.
                youtube = items.get(position);

                Bundle bunYoutube = new Bundle();
                bunYoutube.putString("appkey", YoutubeListFragment.YoutubeDeveloperKey);
                bunYoutube.putString("name", pageName);
                bunYoutube.putString("videoId", youtube.getVideoId());
                // The same fragmentToLoad value YoutubeFragment uses when it relaunches a video.
                bunYoutube.putInt("fragmentToLoad", 3008);

                Intent intent = new Intent(context, LoadActivity.class);
                intent.putExtra("bundle", bunYoutube);
                ((SlidingActivity) context).startNew(intent);

            }
        });

        return vi;
    }

    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    private class Holder {
        private ImageView ivYoutube;
        private TextView tvTitle, tvViews;
        ProgressBar progressBar;

    }

}
