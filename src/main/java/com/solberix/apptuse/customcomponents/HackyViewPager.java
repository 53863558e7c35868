/*
 * Swiping can be switched off with setLocked, and then touch events are neither intercepted nor
 * handled. When unlocked, an IllegalArgumentException from the base interception is caught and
 * counted as not intercepting.
 */
package com.solberix.apptuse.customcomponents;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: swiping can be locked, and the IllegalArgumentException that
 * multi-touch zooming can cause in onInterceptTouchEvent is swallowed.
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits, so the base class never sees touch events while locked.
        return !locked && super.onTouchEvent(ev);
    }
}
