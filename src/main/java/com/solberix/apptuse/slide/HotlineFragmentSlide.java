/*
 * Shows a support screen where the user enters a name and email before opening the Hotline FAQs.
 * onCreate reads the app id and key from the fragment arguments and initialises the shared Hotline
 * instance. onCreateView builds the form, pre-fills it from preferences and wires the launch
 * button. A click that passes validate copies the fields onto the Hotline user, saves them to
 * preferences for the next visit, pushes the user update and opens the FAQs. The options menu
 * hides the list controls and sets the title from the "webname" argument.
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

import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineConfig;
import com.freshdesk.hotline.HotlineUser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solberix.apptuse.R;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

public class HotlineFragmentSlide extends Fragment{
/**
 * Shared Hotline instance, initialised in onCreate and used by the launch button to read and
 * update the user.
 */
Hotline hotline;

	Context context;
	private EditText etName, etEmail;
	PreferenceHelper prefHelper;
	/**
	 * Keys under which the last accepted name and email are saved, so the form is pre-filled on
	 * later visits.
	 */
	final String HOTLINE_USER_NAME = "hotline_user_name"; // pref key
	final String HOTLINE_USER_EMAIL = "hotline_user_email"; // pref key
	String accountKey=" ";
	private String applicationId;
	private String fragmentName;
	/**
	 * Fragment arguments, kept so that onCreateView can still read "webname" after onCreate.
	 */
	Bundle bun;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Arguments must be set before the fragment is created, since the next line reads from
		// this bundle without a null check.
		bun =getArguments();
		accountKey=bun.getString("app_key");
		applicationId=bun.getString("app_id"); 
		CustomLogger.showLog("hotline", "app_id : "+applicationId);
		
		// The config is built from the id and key read above and applied with init; the launch
		// button relies on this having run before it calls getUser and updateUser.
		HotlineConfig hlConfig = new HotlineConfig(applicationId, accountKey);
		hotline = Hotline.getInstance(getActivity());
		hotline.init(hlConfig);
		prefHelper = new PreferenceHelper(getActivity()); // preference helpers
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_zopim, container, false);
		context=getActivity();
		fragmentName = bun.getString("webname");
		TextView tvZopimHeader = (TextView) view.findViewById(R.id.tvZopimHeader);
		Button btnlaunch = (Button) view.findViewById(R.id.btnlaunch);
		etName = (EditText) view.findViewById(R.id.etName);
		etEmail = (EditText) view.findViewById(R.id.etEmail);

		tvZopimHeader.setTypeface(FontStyle.blackFont);
		tvZopimHeader.setTextColor(Color.parseColor("#929292"));
		etName.setTypeface(FontStyle.lightFont);
		etEmail.setTypeface(FontStyle.lightFont);

		btnlaunch.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.topBg));
		btnlaunch.setTextColor(Color.parseColor(StaticConstant.ColorConfig.top_text));

		// update default visitor info
		if (prefHelper.containsPreference(HOTLINE_USER_NAME)) {

			// Pre-filling happens only when a name was saved; the email is read along with it
			// because each accepted click saves both together.
			etName.setText(prefHelper.getPreference(HOTLINE_USER_NAME));
			etEmail.setText(prefHelper.getPreferenceString(HOTLINE_USER_EMAIL));

		}

		btnlaunch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Invalid input only shows a toast and leaves the Hotline user and the saved
				// preferences unchanged.
				if (validate()) {
					HotlineUser hlUser = hotline.getUser();
					hlUser.setName((etName.getText().toString()));
					hlUser.setEmail((etEmail.getText().toString()));
					// storing the name and email in preference
					prefHelper.savePrefernce(HOTLINE_USER_NAME, etName.getText()
							.toString());
					prefHelper.savePrefernce(HOTLINE_USER_EMAIL, etEmail.getText()
							.toString());

					// The user is pushed to Hotline after its fields are set and saved, then the
					// FAQ screen opens with the activity context captured in onCreateView.
					hotline.updateUser(hlUser);
					Hotline.showFAQs(context);

				} else {
					Toast.makeText(context, "Invalid Credential", Toast.LENGTH_SHORT).show();
				}

			}
		});

		FirebaseReport.showLog("HotlineFragmentSlide onCreateview");

		return view;
	}

	// validation of Fields
	boolean validate() {

		if (etName.getText().toString().isEmpty()) {
			// the name is not required
		}

		// Only the email decides the result: empty gives false, otherwise it must match
		// EMAIL_ADDRESS_PATTERN; the name may be anything, including empty.
		if (etEmail.getText().toString().isEmpty())
			return false;

		else if (checkEmail(etEmail.getText().toString())) {
			return true;
		}
		return false;
	}

	// check the email address format
	private boolean checkEmail(String email) {
		// matches() requires the whole string to fit the pattern, not just part of it.
		return StaticConstant.EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// All four items must exist in the menu supplied by the host, because findItem returns
		// null for a missing id and setVisible would then throw.
		MenuItem itemSortMenu= menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu= menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu= menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu=menu.findItem(R.id.BannerSearchMenu);
		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
		
		// fragmentName is assigned only in onCreateView, so it is null if this runs before the
		// view is created.
		SlidingActivity.setTvAppName(fragmentName);
	}
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are reported for the host activity each time this fragment
		// starts and stops.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}

}
