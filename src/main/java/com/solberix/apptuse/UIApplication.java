/*
 * Application class, built on the CleverTap base application, that sets up process-wide services
 * when the process starts. onCreate registers CleverTap's lifecycle callback and then calls init.
 * init fills the static analytics, Google Analytics and CleverTap helpers, starts the rater,
 * subscribes to a messaging topic and starts the Button SDK. Static fields carry this state, plus
 * an activity-visibility flag, for the rest of the app to read.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.Application;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solberix.apptuse.clevertap.CTHelper;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.infographics.IAnalyticsMain;
import com.solberix.apptuse.rate.AppRater;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.rallelio.sdk.Button;

public class UIApplication extends com.clevertap.android.sdk.Application {

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    public static IAnalyticsMain analytics;
    public static GAnalytics gAnalytics;
    public static CTHelper ctHelper;
    private static String PROPERTY_ID = "";
    /**
     * Set to "1" once init has run with a non-null context, and back to "0" when it gets null.
     */
    public static String contextflag = "0";
    /**
     * Only changed by activityResumed and activityPaused; false until the first resume is
     * reported.
     */
    private static boolean activityVisible;
    private static Context context;


    public static void init(final Context initcontext) {
        CustomLogger.showLog("Application", "Application context :  ");
        // With a null context nothing is set up, and the static helpers keep whatever they held
        // before.
        if (initcontext != null) {
            CustomLogger.showLog("Application", "Application init is started ");
            final PreferenceHelper preferenceHelper = new PreferenceHelper(initcontext);
            analytics = IAnalyticsMain.getInstance(initcontext);
           gAnalytics = GAnalytics.init(initcontext);
            ctHelper = CTHelper.init(initcontext);
            ctHelper.registerBackground();
            CustomLogger.showLog("Application", "initialized");

            // The rater is set up in every case except when both isDemo and isDemoActive are true.
            if (StaticConstant.isDemo) {
                if (!StaticConstant.isDemoActive) {
                    AppRater.init(initcontext);
                }
            } else {
                AppRater.init(initcontext);
            }

            contextflag = "1";
            // The topic name is the package name, so each build with its own package id gets its
            // own push topic.
            FirebaseMessaging.getInstance().subscribeToTopic(initcontext.getPackageName());
            Button.getButton(initcontext).start();
            PROPERTY_ID = preferenceHelper.getPreference("android_ga_code");

        } else {
            CustomLogger.showLog("Application", "context is null");
            contextflag = "0";
        }
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }


    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        CustomLogger.showLog("ronin", "oncreate() application library");
        CustomLogger.showLog("Notification", "in progress init()");
        // Registered before super.onCreate so CleverTap's callback is in place before any activity
        // starts.
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);
        super.onCreate();
        context = this;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        CustomLogger.showLog("Notification", "hello : its init()");
        init(context);
        CustomLogger.showLog("Application", "In Application class : " + PROPERTY_ID);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes outside the primary dex load on
        // platforms without native multidex.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        CustomLogger.showLog("IAnalytics", "onterminate is called");
        super.onTerminate();
    }
}
