/*
 * Shows a demo chooser with two buttons and a sign-up link. "View as app" uses a non-empty stored
 * appidKey to fill the process-wide StaticConstant fields and opens SplashActivity. With no stored
 * id it opens BarcodeActivity instead. "View as guest" sets a fixed appId with demo mode off and
 * also opens SplashActivity. The sign-up link opens a web page in a viewer.
 */
package com.solberix.apptuse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class DemoControllerActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlHeaderLogoB, rlHeaderLogoS, rlSignUp;
    private ImageView ivHeaderLogoS;
    private Button btnViewGuest, btnViewApp;
    PreferenceHelper preferenceHelper;
    float from, to;
    private TextView tvSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_democontroller);
        preferenceHelper = new PreferenceHelper(this);
        rlHeaderLogoB = (RelativeLayout) findViewById(R.id.rlHeaderLogoB);
        btnViewGuest = (Button) findViewById(R.id.btnViewGuest);
        btnViewApp = (Button) findViewById(R.id.btnViewApp);
        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        rlSignUp = (RelativeLayout) findViewById(R.id.rlSignUp);

        String msg = getString(R.string.msg_signup);
        // Html.fromHtml renders the markup in msg_signup, so the link text can carry formatting.
        tvSignUp.setText(Html.fromHtml(msg));
        btnViewApp.setOnClickListener(this);
        btnViewGuest.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        FirebaseReport.showLog("DemoControllerActivity oncreate");
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.btnViewApp:

                // Both outcomes of this button write false to flag_set_on_start before leaving.
                preferenceHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, false);
                // A key that is present but empty counts as missing and takes the barcode path.
                if (preferenceHelper.containsPreference("appidKey") && preferenceHelper.getPreference("appidKey").length() != 0) {
                    StaticConstant.appId = preferenceHelper.getPreference("appidKey");
                    // These StaticConstant fields are static, so their values outlive this
                    // activity, which finishes just below.
                    StaticConstant.isDemoActive = true;
                    StaticConstant.imageUrl = preferenceHelper.getPreference("imageUrl");
                    intent = new Intent(DemoControllerActivity.this, SplashActivity.class);
                    CustomLogger.showLog("Demo", "DemoActive ( In view as App) : " + StaticConstant.isDemoActive);

                    startActivity(intent);
                    // finish() drops this chooser, so back from the next screen does not return
                    // here.
                    finish();

                } else {
                    // isDemoActive is logged unchanged on this path; it is not set here.
                    CustomLogger.showLog("Demo", "DemoActive ( In view as App) : " + StaticConstant.isDemoActive);
                    Intent barcodeIntent = new Intent(this, BarcodeActivity.class);
                    startActivity(barcodeIntent);
                    finish();
                }
                break;
            case R.id.btnViewGuest:
                StaticConstant.isDemoActive = false;
                // Guest mode overwrites any appId left from an earlier choice, so SplashActivity
                // starts from this fixed id.
                StaticConstant.appId = "914191";
                preferenceHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, false);


                CustomLogger.showLog("Demo", "DemoActive ( In view as guest) : " + StaticConstant.isDemoActive);
                intent = new Intent(DemoControllerActivity.this, SplashActivity.class);

                startActivity(intent);
                finish();

                break;
            case R.id.tvSignUp:
                // The page opens in whatever app handles ACTION_VIEW; this activity is not
                // finished, so back returns to the chooser.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.storemaker.example/signup"));
                startActivity(viewIntent);
                break;
        }

    }

}
