/*
 * Full-screen, swipeable viewer for a product's images, shown inside LoadActivity's fragment
 * stack. The caller passes the URLs with setImageUrlList and the start index through
 * LoadActivity's shared bundle key "pageno". onCreateView then restyles LoadActivity's shared
 * action bar dark, darkens the status bar and opens the pager on that page. Page changes keep the
 * "k of N" title in step, and the close icon pops the back stack. onDestroyView gives back the
 * status bar colour saved while styling.
 */
package com.solberix.apptuse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.apptuse.adapter.ZoomImageAdapter;
import com.solberix.apptuse.customcomponents.HackyViewPager;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.utils.Utils;

import java.util.List;

public class ViewProductImageFragment extends Fragment implements View.OnClickListener , ViewPager.OnPageChangeListener {
    //  widget variable
    ImageView ivcloseinfo;
    TextView tvAppHeader ;
    ActionBar actionBar;


    //list to holds the image url
    private List<String> imageUrlList;
    private int intialPagePosition;
    private int statusBarColor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getting bundle here
        intialPagePosition = LoadActivity.getBundle().getInt("pageno");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_images, null, false);

        // settting custom ation bar
        setCustomActionBar();

        // initiating the adapter
        ZoomImageAdapter imageAdapter = new ZoomImageAdapter(getActivity(), inflater, imageUrlList);

        final HackyViewPager imagePager = (HackyViewPager) view.findViewById(R.id.view_pager);
        imagePager.setAdapter(imageAdapter);
        imagePager.setLocked(false);

        // The listener is attached before setCurrentItem, so the jump to the start page reports
        // onPageSelected and the title moves off "1 of N".
        imagePager.setOnPageChangeListener(this);
        imagePager.setCurrentItem(intialPagePosition);
        FirebaseReport.showLog("ViewProductFragment onCreateview");
        return view;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    private int getImageCount() {
        // A list that was never set counts as 0 images, so the title reads "1 of 0" instead of
        // throwing.
        return imageUrlList == null ? 0 : imageUrlList.size();
    }


    /**
     * Replaces the custom view on the action bar shared through LoadActivity. The title starts at
     * "1 of N"; onPageSelected moves it on when the pager opens on a later page.
     */
    private void setCustomActionBar() {
        actionBar = LoadActivity.actionbar;
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff141414")));
        actionBar.setCustomView(R.layout.crow_actionbar_viewimage);
        View v = actionBar.getCustomView();
        v.setBackgroundColor(Color.parseColor("#ff141414"));


        ivcloseinfo = (ImageView) v.findViewById(R.id.ivcloseinfo);
        ivcloseinfo.setOnClickListener(this);
        tvAppHeader = (TextView) v.findViewById(R.id.tvAppName);
        String name = "1 of " + getImageCount();
        tvAppHeader.setText(name);
        tvAppHeader.setTypeface(FontStyle.lightFont);
        tvAppHeader.setTextColor(Color.parseColor("#ff4d4d4d"));
        tvAppHeader.setVisibility(View.VISIBLE);

        actionBar.setCustomView(v);
        actionBar.show();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // Clearing the translucent flag and asking to draw system bar backgrounds lets
            // setStatusBarColor take effect. The prior colour is kept first for onDestroyView.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            statusBarColor = window.getStatusBarColor();
            window.setStatusBarColor(Color.parseColor(Utils.darkColor("#ff141414",0.45f)));
        }

    }

    @Override
    public void onDestroyView() {
        // The product screen's status bar colour comes back with the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(statusBarColor);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view given this listener. It calls LoadActivity.setbundlepop,
        // then pops the top entry of LoadActivity's shared fragment manager back stack.
        if (v.getId() == R.id.ivcloseinfo) {
            CustomLogger.showLog("bundle stack", "close is invoke ");
            LoadActivity.setbundlepop();
            LoadActivity.fragmentManager.popBackStack();
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        CustomLogger.showLog("india", "onPageScrollStateChanged  " + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        CustomLogger.showLog("india", "onPageScrolled  " + position);
    }

    @Override
    public void onPageSelected(int position) {
        CustomLogger.showLog("india", "pageselected  " + position);
        // position is zero-based, so adding 1 gives the shown number: with five images, position 2
        // reads "3 of 5".
        String name = position + 1 + " of " + getImageCount();
        tvAppHeader.setText(name);

    }


}
