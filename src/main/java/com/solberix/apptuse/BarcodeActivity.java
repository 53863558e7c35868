package com.solberix.apptuse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solberix.apptuse.backgroundtask.GetVerified;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LinearLayoutThatDetectsSoftKeyboard;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;

/**
 * Barcode Activity lets the user enter an app id and password, or takes an app id from a deep link,
 * verifies it and then launches that app.
 * <p/>
 */
public class BarcodeActivity extends Activity implements View.OnClickListener, LinearLayoutThatDetectsSoftKeyboard.Listener {
    private PreferenceHelper preferenceHelper;
    private DatabaseHelper databaseHelper;
    private ProgressBar pbBar;
    private EditText etAppid, etPassword;
    private String alertMessage;
    Context context;

    String deepLinkAppId;
    private View vEditor;
    private Button btnlaunch;
    private String AlertTitle;

    /**
     * The handler for receiving the UIs. This is mostly used to handle the background tasks.
     * It have a switch which is used to handle according to the current active Message
     * (13: verify app id, 14: load app, 15: verification failed).
     */

    UIHandler handler = new UIHandler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 13:

                        if (Utils.isNetworkAvailable(context)) {
                            setUi();
                            String url = "https://api.vendor.example/v4/authenticate/app-id?app_id=" + (etAppid.getText().length() == 0 && deepLinkAppId != null ? deepLinkAppId : etAppid.getText());
                            CustomLogger.showLog("leo", "url auth:" + url);
                            new GetVerified(url, handler, context).execute();
                        } else
                            showOfflineDialog(13);

                        break;
                    case 14:
                        loadApp();
                        break;
                    case 15:
                        etAppid.setText("");
                        etPassword.setText("");
                        redoUI();
                        String data, alerttitle;
                        alerttitle = getString(R.string.error_title);

                        String rep = (String) msg.obj;
                        CustomLogger.showLog("demo", "reply : " + rep);

                        if (rep.equals("data")) {
                            data = getString(R.string.error_invalid_appid);
                            showToast(data, alerttitle);
                        } else {
                            data = getString(R.string.error_data);
                            showToast(data, alerttitle);
                        }

                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * it is called on creation of the activity where it sets the UI and, for a deep link app id,
     * starts the verification of that app id
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_demo);
        context = this;
        databaseHelper = DatabaseHelper.getInstance(context);
        preferenceHelper = new PreferenceHelper(this);

        handler.setapplictaionContext(this);

        ////////////////////////////
        /////////Id declaration/////
        ////////////////////////////

        LinearLayoutThatDetectsSoftKeyboard mainLayout = (LinearLayoutThatDetectsSoftKeyboard) findViewById(R.id.llmaindemo);  // your root layout
        mainLayout.setListener(this);

        btnlaunch = (Button) findViewById(R.id.btnlaunch);
        etAppid = (EditText) findViewById(R.id.etAppid);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword.setInputType(etPassword.getInputType() | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ImageView ivHeaderLogoImg = (ImageView) findViewById(R.id.ivHeaderLogoImg);
        pbBar = (ProgressBar) findViewById(R.id.pbBar);
        vEditor = findViewById(R.id.vEditor);
        btnlaunch.setOnClickListener(this);
        alertMessage = getResources().getString(R.string.noInternetMessage);
        AlertTitle = getResources().getString(R.string.nointernet);
        deepLinkAppId = getIntent().getStringExtra("AppId");

        if (deepLinkAppId != null) {
            StaticConstant.isAdminAppPreview = true;
            ivHeaderLogoImg.setVisibility(View.GONE);

            if (!preferenceHelper.getPreferenceString("appidKey").equals(deepLinkAppId)) {
                CustomLogger.showLog("deeplink", "clear hash key & timestamp for new app id");
                preferenceHelper.savePrefernce("Dappcontentkey", "");
                preferenceHelper.savePrefernce(StaticConstant.DemoHash.HASH_KEY_D, "");
                preferenceHelper.savePrefernce("uncat_hidden", "0");
            }

            CustomLogger.showLog("deeplink", "inside: id " + deepLinkAppId + "  isAdminDemo:" + StaticConstant.isAdminAppDemo);

            preferenceHelper.saveName("appidKey", deepLinkAppId);
            String demo = getString(R.string.isdemo);
            preferenceHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start, false);

            if (demo.equalsIgnoreCase("true")) {
                StaticConstant.isDemo = true;
            } else {
                StaticConstant.isDemo = false;
            }
            StaticConstant.isDemoActive = true;

            if (Utils.isNetworkAvailable(context)) {

                setUi();

                String url = "https://api.vendor.example/v4/authenticate/app-id?app_id=" + deepLinkAppId;
                CustomLogger.showLog("leo", "url auth:" + url);
                new GetVerified(url, handler, context).execute();
            } else
                showOfflineDialog(13);
        } else {
            StaticConstant.isAdminAppPreview = false;
        }
        FirebaseReport.showLog("Barcode oncreate");
    }


    /**
     * to load the app, called from the handler once the app id has been verified
     */
    private void loadApp() {
        String app_id = etAppid.getText().toString();
        if (app_id.trim().isEmpty()) {
            app_id = deepLinkAppId;
        }

        StaticConstant.appId = app_id;
        preferenceHelper.saveName("appidKey", app_id);
        StaticConstant.isDemoActive = true;
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * used to set UI when background task is on and no other ui has to be shown therefor set invisible other views
     */
    public void setUi() {
        btnlaunch.setVisibility(View.INVISIBLE);
        etAppid.setVisibility(View.INVISIBLE);
        etPassword.setVisibility(View.INVISIBLE);
        pbBar.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.INVISIBLE);

    }


    /**
     * used to set UI in case the wrong appid is added or in any case wrong connection
     */
    public void redoUI() {
        btnlaunch.setVisibility(View.VISIBLE);
        etAppid.setVisibility(View.VISIBLE);
        vEditor.setVisibility(View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        pbBar.setVisibility(View.INVISIBLE);
    }


    /**
     * this is the listener of onclick which is used by the launch button ans it takes the app id and password
     * for further processing
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnlaunch:
                String app_id = etAppid.getText().toString();
                String password = etPassword.getText().toString();

                if (app_id != null && app_id.length() != 0 && password != null && password.length() != 0) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(vEditor.getWindowToken(), 0);
                    validate();
                }

                break;

        }
    }

    /**
     * used to validate entered app id against the given password for a particular app id.
     * the app id plus a suffix is hashed using md5, and the password must be the whole upper case hash.
     * if the password match then the background task is sent to authenticate id in authenticate handler
     */
    private void validate() {
        String app_id = etAppid.getText().toString();
        String password = etPassword.getText().toString();

        String str = app_id + "SALT_PLACEHOLDER";

        String md5_pass = Utils.md5Java(str).toUpperCase();

        if (md5_pass.equals(password)) {
            handler.sendEmptyMessage(13);
        } else {
            String data = getString(R.string.error_cred);
            String alerttitle = getString(R.string.error_title);
            showToast(data, alerttitle);
        }
    }

    /**
     * shows an alert dialog with the given message
     *
     * @param Message
     */
    private void showToast(String Message, String alertTitle) {
        String okString = getResources().getString(R.string.okString);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(alertTitle)
                .setMessage(Message)
                .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * used to show offline dialog box when the app is offline
     *
     * @param constant
     */
    public void showOfflineDialog(final int constant) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(AlertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(constant);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BarcodeActivity.this, DemoControllerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

        if (isShowing) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            params.setMargins(0, 0, 0, Utils.dpToPx(10, Resources.getSystem()));
            btnlaunch.setLayoutParams(params);
        } else {
            CustomLogger.showLog("toast", "lost focus");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnlaunch.getLayoutParams();
            params.setMargins(0, 0, 0, Utils.dpToPx(80, Resources.getSystem()));
            btnlaunch.setLayoutParams(params);
        }
    }
}
