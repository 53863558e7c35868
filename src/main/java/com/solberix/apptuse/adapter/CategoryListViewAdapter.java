package com.solberix.apptuse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.pojo.CatHolder;
import com.solberix.apptuse.staticconstant.FontStyle;

import java.util.List;

/**
 * One row per category, showing its name. The list may be null (no categories), which gives no
 * rows. Row taps are handled by the category screens, which read the CatHolder by position.
 */
public class CategoryListViewAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CatHolder> categories;

    public CategoryListViewAdapter(Context context, List<CatHolder> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.crow_category_single, parent, false);
        }
        TextView tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
        tvCategoryName.setTypeface(FontStyle.regularFont);
        tvCategoryName.setText(categories.get(position).getCategoryname());
        return view;
    }
}
