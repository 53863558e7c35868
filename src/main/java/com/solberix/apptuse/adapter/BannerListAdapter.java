/*
 * Feeds a ListView with one text row per string in the list it was given. The item id is simply
 * the position, and recycled rows are rebound with the new title and the regular font on every
 * call.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.ArrayList;

/**
 * Rows of the banner page's link list (section 4), one title each. The page itself opens the
 * link of a tapped row.
 */
public class BannerListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<String> titles;

    public BannerListAdapter(Context context, ArrayList<String> titles) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes show up only after
        // notifyDataSetChanged.
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A new row is inflated only when the ListView offers none to recycle. The text below
            // is always reset, because a recycled row still shows another title.
            view = inflater.inflate(R.layout.crow_banner_list, parent, false);
        }
        TextView tvBannerTitle = (TextView) view.findViewById(R.id.tvBannerTitle);
        tvBannerTitle.setTypeface(FontStyle.regularFont);
        tvBannerTitle.setText(titles.get(position));
        return view;
    }
}
