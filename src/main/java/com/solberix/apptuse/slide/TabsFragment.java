package com.solberix.apptuse.slide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * Tab bar of the main screen: home, products, categories and the cart (tab 3) with its item
 * count. setTabView is static and does nothing while no tab bar is shown.
 */
public class TabsFragment extends Fragment {

    private static final int[] TAB_IDS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    private static View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tabs, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            view.findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingActivity.showTab(tab);
                }
            });
        }
        setTabView();
        return view;
    }

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }

    /** Marks the selected tab and shows the number of cart lines on the cart tab. */
    public static void setTabView() {
        if (view == null) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = (TextView) view.findViewById(TAB_IDS[i]);
            tab.setTextColor(Color.parseColor(i == SlidingActivity.tabActive ? StaticConstant.ColorConfig.tintedColor : "#757575"));
        }
        int count = DatabaseHelper.getInstance(view.getContext()).getCartCount();
        TextView tvCartCount = (TextView) view.findViewById(R.id.tvCartCount);
        tvCartCount.setText(String.valueOf(count));
        tvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
