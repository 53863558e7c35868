/*
 * Backs an ExpandableListView from a list of group names and a map from each name to its child
 * strings. Group rows show the name. Each child row binds a tick box to the shared
 * StaticConstant.sizeArray: its checked state is read from that list on every bind, and clicks
 * write back to it. The filter state therefore lives outside the adapter and survives the dialog
 * being rebuilt.
 */
package com.solberix.apptuse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.HashMap;
import java.util.List;

/**
 * Tag filter of the sort/filter dialog: groups are tag types, children the tags of each type with
 * a tick box. Ticking a tag adds it, lower-cased, to StaticConstant.sizeArray (the filter the
 * product queries read, tags OR-combined); unticking removes it.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<String> tagTypes;
    private final HashMap<String, List<String>> tags;

    public CustomExpandableListAdapter(Context context, List<String> tagTypes, HashMap<String, List<String>> tags) {
        this.inflater = LayoutInflater.from(context);
        this.tagTypes = tagTypes;
        this.tags = tags;
    }

    @Override
    public int getGroupCount() {
        return tagTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group name must be a key in tags. A missing key makes get return null and this
        // line throws NullPointerException.
        return tags.get(tagTypes.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tagTypes.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return tags.get(tagTypes.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not identify a tag across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.crow_expandable_group, parent, false);
        }
        TextView tvGroupTitle = (TextView) view.findViewById(R.id.tvGroupTitle);
        tvGroupTitle.setTypeface(FontStyle.mediumFont);
        tvGroupTitle.setText(tagTypes.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.crow_expandable_child, parent, false);
        }
        final CheckBox cbTag = (CheckBox) view.findViewById(R.id.cbTag);
        // The lower-cased text is the filter key, while the box shows the original case. For
        // example, "Red" is shown, but "red" is stored and matched, so "RED" in another group
        // shares the same entry.
        final String tag = ((String) getChild(groupPosition, childPosition)).toLowerCase();
        cbTag.setTypeface(FontStyle.regularFont);
        cbTag.setText((String) getChild(groupPosition, childPosition));
        // The checked state is reset from the shared list on each bind, because a recycled row may
        // still show another tag's state. The listener set below likewise replaces the old tag's
        // listener.
        cbTag.setChecked(StaticConstant.sizeArray.contains(tag));
        // A click listener is used rather than a checked-change one, so the setChecked call above,
        // made while binding, does not change the filter.
        cbTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbTag.isChecked()) {
                    // This check stops a tag listed in two groups from being added twice. Because
                    // of it, the single remove below clears the entry completely.
                    if (!StaticConstant.sizeArray.contains(tag)) {
                        StaticConstant.sizeArray.add(tag);
                    }
                } else {
                    StaticConstant.sizeArray.remove(tag);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
