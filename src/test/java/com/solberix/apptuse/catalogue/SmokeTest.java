package com.solberix.apptuse.catalogue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void fullList() throws Exception {
        TmpShop.loadShop("2557915767");
        SlidingActivity s = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putInt("fragmentToLoad", 3001);
        LoadActivity a = Robolectric.buildActivity(LoadActivity.class, new Intent().putExtra("bundle", b)).setup().get();
        ShadowLooper.idleMainLooper();
        GridView gv = (GridView) a.findViewById(R.id.gvProduct);
        System.out.println("count " + gv.getAdapter().getCount());
    }
}
