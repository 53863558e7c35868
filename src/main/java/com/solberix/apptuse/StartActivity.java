/*
 * Launch screen with no UI of its own. It first clears the launcher preferences when the installed
 * version code is newer than the stored one. It then sets the global demo flag and app id from
 * string resources and hands off to either the demo controller or the splash screen. The version
 * check runs first, so the next screen reads preferences that already match the installed build.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class StartActivity extends Activity {

    PreferenceHelper preferenceHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(this);
        checkAppVersion();
        /**
         * Condition for demo or app
         */
        if (getString(R.string.isdemo).equalsIgnoreCase("true")) {
            StaticConstant.isDemo = true;
        } else {
            StaticConstant.isDemo = false;
        }
        StaticConstant.appId = getString(R.string.app_id);
        CustomLogger.showLog("jasper", "appid : " + StaticConstant.appId + " isdemo : " + StaticConstant.isDemo);
        Intent intent;
        if (StaticConstant.isDemo)
            intent = new Intent(StartActivity.this, DemoControllerActivity.class);
        else
            intent = new Intent(StartActivity.this, SplashActivity.class);
        startActivity(intent);
        // Finishing right after starting the next screen keeps this one out of the back stack. The
        // log call below still runs, because finish() does not end onCreate.
        finish();
        FirebaseReport.showLog("StartActivity oncreate");
    }

    /**
     * The stored version defaults to 1 and is written on first run. If the package lookup fails,
     * the new version also stays 1, so nothing is cleared. Example: stored 3 and versionCode 4, so
     * the launcher file is wiped and 4 is saved.
     */
    private void checkAppVersion() {
        int appExistVersion = 1;
        if (preferenceHelper.containsPreference(StaticConstant.appVersion)) {
            appExistVersion = Integer.parseInt(preferenceHelper.getPreferenceString(StaticConstant.appVersion));
        } else {
            appExistVersion = 1;
            preferenceHelper.savePrefernce(StaticConstant.appVersion, String.valueOf(appExistVersion));
        }

        int appNewVersion = 1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appNewVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appExistVersion < appNewVersion) {
            SharedPreferences settings = getSharedPreferences(
                    PreferenceHelper.SHARED_PREFERENCE_LAUNCHER, Context.MODE_PRIVATE);
            settings.edit().clear().commit();
            // Saved after the clear, so a later launch with the same versionCode skips the wipe.
            preferenceHelper.savePrefernce(StaticConstant.appVersion, String.valueOf(appNewVersion));
            CustomLogger.showLog("update", "app version updated to" + appNewVersion);
        }
    }
}
