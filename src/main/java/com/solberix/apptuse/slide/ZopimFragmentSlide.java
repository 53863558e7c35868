/*
 * Collects a visitor's name and email and opens a Zopim chat with them. onCreate initializes the
 * chat SDK with the account key from the fragment arguments, so the arguments must hold "acc_key".
 * onCreateView styles the form and wires up the launch button. A tap passes validation only with a
 * well-formed email. It then stores the visitor info and starts the chat activity with a pre-chat
 * form that requires both name and email; otherwise it shows a short toast.
 */
package com.solberix.apptuse.slide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class ZopimFragmentSlide extends Fragment {

    /**
     * The placeholder is replaced in onCreate by the account key from the arguments.
     */
    String accountKey = " ";
    private EditText etName, etEmail;
    private Bundle bun;
    private String fragmentName;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getArguments() must not be null here. The bundle is kept so onCreateView can read the
        // page name from it later.
        bun = getArguments();
        accountKey = bun.getString("acc_key");
        // init of your zopim account
        ZopimChat.init(accountKey).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_zopim, container, false);
        context = getActivity();
        // Stored here and shown as the screen title when onCreateOptionsMenu runs.
        fragmentName = bun.getString("webname");
        TextView tvZopimHeader = (TextView) view.findViewById(R.id.tvZopimHeader);
        Button btnlaunch = (Button) view.findViewById(R.id.btnlaunch);
        etName = (EditText) view.findViewById(R.id.etName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);

        tvZopimHeader.setTypeface(FontStyle.blackFont);
        tvZopimHeader.setTextColor(Color.parseColor("#929292"));
        etName.setTypeface(FontStyle.lightFont);
        etName.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        etName.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        etEmail.setTypeface(FontStyle.lightFont);
        etEmail.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));
        etEmail.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));

        btnlaunch.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
        btnlaunch.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));

        btnlaunch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Built from the raw field text, so a blank name is passed through as an empty
                    // string.
                    VisitorInfo visitorData = new VisitorInfo.Builder().name(etName.getText().toString()).email(etEmail.getText().toString()).build();
                    // The behaviour of the pre chat form
                    PreChatForm preChatForm = new PreChatForm.Builder().name(PreChatForm.Field.REQUIRED).email(PreChatForm.Field.REQUIRED).build();

                    // The session config carries only the pre-chat form. The visitor details
                    // travel separately through setVisitorInfo.
                    ZopimChat.SessionConfig config = new ZopimChat.SessionConfig().preChatForm(preChatForm);
                    // We set here the prepopulated info we receive from the user
                    ZopimChat.setVisitorInfo(visitorData);
                    // Start Zopim Chat

                    ZopimChatActivity.startActivity(context, config);

                } else {
                    // Shown whenever validate returns false, which happens only for an empty or
                    // malformed email.
                    Toast.makeText(context, "Invalid Credential", Toast.LENGTH_SHORT).show();
                }
            }
        });
        FirebaseReport.showLog("ZopimFragmentSlide onCreateview");
        return view;
    }

    /**
     * Only the email decides the result. An empty email fails; otherwise it passes if it matches
     * StaticConstant.EMAIL_ADDRESS_PATTERN. A blank name still passes.
     */
    boolean validate() {
        if (etName.getText().toString().isEmpty()) {
        }
        boolean flag;
        if (etEmail.getText().toString().isEmpty()) {
            flag = false;
        } else if (checkEmail(etEmail.getText().toString())) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    private boolean checkEmail(String email) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces make it
        // fail.
        return StaticConstant.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
        MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
        MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
        MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);
        itemBannerSearchMenu.setVisible(false);
        itemDisplayMenu.setVisible(false);
        itemSortMenu.setVisible(false);
        itemSearchMenu.setVisible(false);


        // The title is set when the menu is created rather than in onCreateView, using the
        // "webname" read there.
        SlidingActivity.setTvAppName(fragmentName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the reportActivityStop call in onStop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

}
