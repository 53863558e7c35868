package com.solberix.apptuse.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that tells its listener when the soft keyboard shows or hides: the keyboard is
 * taken as shown when the layout is measured more than a quarter of the screen height shorter.
 */
public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    public interface Listener {
        void onSoftKeyboardShown(boolean isShowing);
    }

    private Listener listener;
    private Boolean shown;

    public LinearLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        boolean isShowing = screenHeight - height > screenHeight / 4;
        if (listener != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                && (shown == null || shown != isShowing)) {
            shown = isShowing;
            listener.onSoftKeyboardShown(isShowing);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
