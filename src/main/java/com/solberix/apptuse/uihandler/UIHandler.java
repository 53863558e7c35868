package com.solberix.apptuse.uihandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread Handler that screens subclass to receive the background tasks' messages; it keeps
 * the context of the screen that owns it.
 */
public class UIHandler extends Handler {

    private Context context;

    public UIHandler() {
        super(Looper.getMainLooper());
    }

    public void setapplictaionContext(Context context) {
        this.context = context;
    }
}
