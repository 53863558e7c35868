/*
 * Shows a store's contact screen: a panel of details read from the database and preferences sits
 * over a map, with icons that hand off to the dialer, SMS, email or browser apps. Tapping the
 * trigger view slides the panel down and fades out the tinted overlay to reveal the map; closeMap,
 * or a click on the close view, slides it back. Map setup runs onMapReady, then setUpMapIfNeeded,
 * then setUpMap, which places the marker and decides vtriggerFlag before the camera moves. The
 * static methods act on static view and menu references, so onCreateView and onCreateOptionsMenu
 * must have run before they are called.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.customcomponents.ScrollDisabledListView;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.ga.GAnalytics;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.Map;

/**
 * Acts as its own touch, click and map callback, so every handler dispatches on the view id it
 * receives.
 */
public class InfoFragmentSlide extends Fragment implements
		View.OnClickListener,View.OnTouchListener,OnMapReadyCallback {

    private ImageView ivBrandLogo;
	private TextView tvAddressInfo;
	private TextView tvPhoneNo;
	private TextView tvEmail;
    private ImageView ivCall;
    private ImageView ivMessage;
    private ImageView ivEmail;
    private ImageView vemail;
    private ImageView vCall;
	private ImageView ivFbInfo;
	private ImageView ivTwitterInfo;
	private ImageView ivGooglePlusInfo;
	private TextView  tvTitleInfo;
	private PreferenceHelper preferenceHelper;
	private ScrollDisabledListView lv2Info;
	private ScrollView svinfo;
	static String aboutUsInfoString = "";
	static String termsInfoString = "";
	private Context context;
	private String appKeyFlurry = "";
	private ImageView ivClose;
	/**
	 * These three views are static so the static slide, fade and close methods can reach them;
	 * each onCreateView overwrites them with the views of the newest instance.
	 */
	private static RelativeLayout rlUpperLayout;
	private static View vOvlerlay;
	private static View vtrigger;

    /**
     * Stored by onCreateOptionsMenu; setVisibleMenu dereferences it, so it must be set before the
     * map is opened or closed.
     */
    static MenuItem itemCloseMenu;
	
	Marker marker;
	private MapView mapView;
	ActionBar actionBar;
	private GoogleMap fragmentMap;
	private Map<String, String> storeDetails;
    /**
     * Set to 3 while the panel is slid away and the map is shown, and back to 0 when it is closed;
     * closeMap and the close click act only on 3.
     */
    private static int flagModel=0;
    private boolean flagDisplayModal=true;
    private static int viewflag=0;
	/**
	 * Set by setUpMap and onMapReady from the stored map status and coordinates; starts true, so
	 * the trigger works before the map callback arrives.
	 */
	private boolean vtriggerFlag=true; // false=disabled , true=enabled

	/**
	 * Requires onCreateOptionsMenu to have stored itemCloseMenu first.
	 */
	private static void setVisibleMenu(boolean flag) {

		itemCloseMenu.setVisible(flag);
	}

	/**
	 * Brings the panel back from 1000 px below its place in 300 ms, undoing SlideToDown.
	 */
	public static void SlideToAbove() {

		Animation slide = new TranslateAnimation(0, 0, 1000, 0);
		slide.setDuration(300);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlUpperLayout.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

				// SlideToDown left the panel GONE with a 10000 px top margin, so full-size params
				// and VISIBLE are restored at the start, or the animation would play on a hidden
				// view.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = -1;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Clearing the kept animation and reapplying plain params leaves the panel at its
				// laid-out position without the fill-after transform.
				rlUpperLayout.clearAnimation();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Fades a view from alpha 0 to 1 over 800 ms, slowing at the end.
	 */
	public static void fadeIn(final View view) {
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(800);

		view.startAnimation(fadeIn);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Only the overlay is made VISIBLE here, reversing what fadeOut did to it.
                if (view.equals(vOvlerlay)) {

                    vOvlerlay.setVisibility(View.VISIBLE);
                }

            }
        });
	}
		/**
		 * Entry point for the close menu item. Only when the map is open (flagModel 3) does it
		 * reverse the trigger click: panel slides up, overlay fades in, trigger returns. The close
		 * item is hidden in every case.
		 */
		public static void closeMap(MenuItem item) {

		switch (flagModel) {
            case 3:

                SlideToAbove();
                fadeIn(vOvlerlay);
                vtrigger.setVisibility(View.VISIBLE);
                flagModel = 0;

                break;
            default:
                break;
        }

			setVisibleMenu(false);

	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Flurry key is read here so onStart can open the session with it.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
		// Without this the fragment's onCreateOptionsMenu is never called and itemCloseMenu stays
		// unset.
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any exception from the analytics calls is caught and ignored, so tracking cannot stop
		// the screen from starting.
		try {
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
			GAnalytics.trackScreen("Info Screen");
			FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
			FlurryAgent.logEvent("Info Screen");
		} catch (Exception e) {
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		// Ends the Google Analytics activity report and the Flurry session opened in onStart.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// All five items are hidden on this screen; the close item is shown later by the trigger
		// click and hidden again by closeMap.
		MenuItem itemSortMenu = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		itemCloseMenu = menu.findItem(R.id.CloseMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

		itemBannerSearchMenu.setVisible(false);
		itemCloseMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		itemSortMenu.setVisible(false);
		itemSearchMenu.setVisible(false);
        // The title bar text comes from the contactTitleName preference.
        String Appname=preferenceHelper.getPreference("contactTitleName");
        SlidingActivity.setTvAppName(Appname);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

 		View view = inflater.inflate(R.layout.fragment_info, container, false);
		context = getActivity().getApplicationContext();
		ivCall = (ImageView) view.findViewById(R.id.ivCallInfo);
        // Multiplying the background by this grey gives the idle tint; onTouch switches it to
        // black while pressed and back to this grey on release or cancel.
        ivCall.getBackground().setColorFilter(Color.parseColor("#FF929292"),PorterDuff.Mode.MULTIPLY);
        ivMessage = (ImageView) view.findViewById(R.id.ivMessageInfo);
        ivMessage.getBackground().setColorFilter(Color.parseColor("#FF929292"),PorterDuff.Mode.MULTIPLY);
        ivEmail = (ImageView) view.findViewById(R.id.ivEmailInfo);
        ivEmail.getBackground().setColorFilter(Color.parseColor("#FF929292"),PorterDuff.Mode.MULTIPLY);
        ivBrandLogo = (ImageView) view.findViewById(R.id.ivBrandLogoInfo);
        ivBrandLogo.bringToFront();
            // In demo mode the logo is loaded from the stored URL, and an empty URL leaves the
            // layout's own image; otherwise the bundled icon is used.
            if(StaticConstant.isDemoActive){
                String imageUrl=preferenceHelper.getPreference("imageUrlDemoURLICON");
                if(imageUrl.length()!=0){
                    StaticConstant.getInstance(context).load(imageUrl).into(ivBrandLogo);
                }
            }
            else{
                ivBrandLogo.setImageResource(R.drawable.splash_icon);

            }
		tvPhoneNo = (TextView) view.findViewById(R.id.tvPhoneNoInfo);
		tvPhoneNo.setTypeface(FontStyle.thinFont);
		vemail=(ImageView)view.findViewById(R.id.vemail);
        vemail.getBackground().setColorFilter(Color.parseColor("#FF929292"),PorterDuff.Mode.MULTIPLY);

        tvEmail = (TextView) view.findViewById(R.id.tvEmailInfo);
		tvEmail.setTypeface(FontStyle.thinFont);
		vCall=(ImageView)view.findViewById(R.id.vCall);
        vCall.getBackground().setColorFilter(Color.parseColor("#FF929292"),PorterDuff.Mode.MULTIPLY);
		ivFbInfo = (ImageView) view.findViewById(R.id.ivFbInfo);
		ivGooglePlusInfo = (ImageView) view.findViewById(R.id.ivGooglePlusInfo);
		ivTwitterInfo = (ImageView) view.findViewById(R.id.ivTwitterInfo);
		tvTitleInfo = (TextView) view.findViewById(R.id.tvTitleInfo);
		tvTitleInfo.setTypeface(FontStyle.regularFont);
		tvAddressInfo = (TextView) view.findViewById(R.id.tvAddressInfo);
		tvAddressInfo.setTypeface(FontStyle.thinFont);
		// Assigning the static views here is what lets the static slide and close methods act on
		// this instance's layout.
		rlUpperLayout = (RelativeLayout) view.findViewById(R.id.rlUpperLayout);
		svinfo = (ScrollView) view.findViewById(R.id.svinfo);
		vtrigger = view.findViewById(R.id.vtrigger);
        vOvlerlay = view.findViewById(R.id.voverlayMap);
        vOvlerlay.setBackgroundColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView must be handed the saved state and then have each lifecycle call forwarded (see
        // onResume, onPause, onDestroyView). getMapAsync later calls onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();// needed to get the map to display immediately
        mapView.getMapAsync(this);

		// This runs before the *_flag checks below, which set the visibility of the call, mail and
		// message icons again, showing each only where its phone or email is shown.
		getInfoStoreDetails();
		
		setDefault();
		
		// Each action icon is shown only when its preference flag is "1" and its text survived
		// getInfoStoreDetails; e.g. phone_flag "1" with an empty stored phone keeps the call icon
		// GONE.
		if(preferenceHelper.getPreference("phone_flag").equals("1") && tvPhoneNo.getVisibility() == View.VISIBLE)
		{
			ivCall.setVisibility(View.VISIBLE);
		}
		else
		{
			ivCall.setVisibility(View.GONE);
		}
		if(preferenceHelper.getPreference("mail_flag").equals("1") && tvEmail.getVisibility() == View.VISIBLE)
		{
			ivEmail.setVisibility(View.VISIBLE);
		}
		else
		{
			ivEmail.setVisibility(View.GONE);
			
		}
		if(preferenceHelper.getPreference("message_flag").equals("1") && tvPhoneNo.getVisibility() == View.VISIBLE)
		{
			ivMessage.setVisibility(View.VISIBLE);
		}
		else
		{
			ivMessage.setVisibility(View.GONE);
		}
		// Devices without telephony report PHONE_TYPE_NONE, so the call icon is hidden even when
		// phone_flag allows it.
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		 if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			 ivCall.setVisibility(View.GONE);
		 }
		// The icons use touch listeners rather than click listeners because onTouch returns true;
		// their action runs on ACTION_UP and no click reaches onClick.
		ivCall.setOnTouchListener(this);
		ivMessage.setOnTouchListener(this);
		ivEmail.setOnTouchListener(this);
		ivFbInfo.setOnTouchListener(this);
		ivGooglePlusInfo.setOnTouchListener(this);
		ivTwitterInfo.setOnTouchListener(this);
		rlUpperLayout.setOnClickListener(this);
		svinfo.setOnClickListener(this);
		vtrigger.setOnClickListener(this);
		// Called again after setup so the logo stays drawn above its siblings.
		ivBrandLogo.bringToFront();
        FirebaseReport.showLog("InfoFragmentSlide onCreateview");
		return view;
	}

	/**
	 * Puts the screen back to its resting state: trigger shown and details scrolled to the top;
	 * also run from onResume.
	 */
	private void setDefault() {

		vtrigger.setVisibility(View.VISIBLE);
		svinfo.scrollTo(0, 0);
	}

    /**
     * onMapReady calls this right after setting fragmentMap, so on that path the map is set and
     * the work is done by setUpMap.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (fragmentMap == null) {

            // Map_status must be an integer string when present; Integer.parseInt throws on
            // anything else.
            int statusMap=-1;
            if(preferenceHelper.getName("Map_status") != null){
                statusMap=Integer.parseInt(preferenceHelper.getName("Map_status"));
                vtriggerFlag = true;

            }
            else{
                statusMap=-1;
                vtriggerFlag = false;
            }
            if(statusMap==1){
                CustomLogger.showLog("india", "lat : "+preferenceHelper.getPreference("latitude"));
                CustomLogger.showLog("india", "\nlong : "+preferenceHelper.getPreference("longitude"));
                try{
                    Double lat=Double.parseDouble(preferenceHelper.getPreference("latitude"));
                    Double longi=Double.parseDouble(preferenceHelper.getPreference("longitude"));
                    fragmentMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat,longi))
                            .title(context.getString(R.string.app_name)));
                }catch(Exception e){
                    vtriggerFlag = false;
                }
            }
            else{
                vtriggerFlag = false;
            }

        }
        else{
            CustomLogger.showLog("india", "setup needed Map");
            setUpMap();

        }
    }
 
    /**
     * Example: Map_status "1", latitude "12.5", longitude "77.6" puts a marker at that point with
     * the app name as title and enables the trigger; latitude "" throws NumberFormatException and
     * disables it.
     */
    private void setUpMap() {
    	int statusMap=-1;
    	if(preferenceHelper.getName("Map_status") != null){
    		statusMap=Integer.parseInt(preferenceHelper.getName("Map_status"));
    	}
    	else{
    		statusMap=-1;
    	}
   	 	if(statusMap==1){
		 // Empty or non-numeric coordinates leave the map without a marker and the trigger off.
		 try{
		 Double lat=Double.parseDouble(preferenceHelper.getPreference("latitude"));
		 Double longi=Double.parseDouble(preferenceHelper.getPreference("longitude"));
         fragmentMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat,longi))
                .title(context.getString(R.string.app_name))); 
         vtriggerFlag = true;
		 }catch(NumberFormatException e){
			 vtriggerFlag = false;
		 }
   	}
   	 else{
   		vtriggerFlag = false;
	 }
        
    }

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
	}

	/**
	 * Registered on the panel, the scroll view and the trigger. The icon ids are also matched
	 * here, and String.valueOf turns a missing tag into the string "null".
	 */
	@Override
	public void onClick(View v) {
		CustomLogger.showLog("india", "view name : " +v.toString());
        CustomLogger.showLog("india", "clicked id  : "+v.getId());
        int ch=v.getId();
        String uri=String.valueOf(v.getTag());
        if (ch == R.id.ivCallInfo) {
            dialCall(tvPhoneNo.getText().toString());
        } else if (ch == R.id.ivMessageInfo) {
            sendSMS(tvPhoneNo.getText().toString());

        } else if (ch == R.id.ivEmailInfo) {
            sendEmail(tvEmail.getText().toString());
        } else if (ch == R.id.ivFbInfo) {
            openBrowser(uri);

        } else if (ch == R.id.ivGooglePlusInfo) {
            CustomLogger.showLog("terms", "URI : " + uri);
            openBrowser(uri);
        } else if (ch == R.id.ivTwitterInfo) {
            openBrowser(uri);
        } else if (ch == R.id.ivcloseinfo) {
            // Same close steps as closeMap, minus hiding the close menu item.
            switch (flagModel) {
                case 3:

                    SlideToAbove();
                    fadeIn(vOvlerlay);
                    vtrigger.setVisibility(View.VISIBLE);
                    flagModel = 0;

                    break;
                default:
                    break;

            }

        }
        else if (ch == R.id.vtrigger) {
            // Opens the map only when setup found usable coordinates: panel slides down, overlay
            // fades out, flagModel becomes 3, trigger hides and the close item appears.
            if (vtriggerFlag)  {
                SlideToDown();
                fadeOut(vOvlerlay);
                flagModel = 3;
                vtrigger.setVisibility(View.GONE);

                String title = context.getString(R.string.info);
                setVisibleMenu(true);
            }
        }
	}

	/**
	 * Only the analytics call is guarded by the demo check; the email intent is sent either way.
	 */
	private void sendEmail(String Email){
		
		if(!StaticConstant.isDemo)
		UIApplication.gAnalytics.sendGenericEvent("Contact", "click", "email-"+Email);
			String subject="Query";
			String message="Hi";
			
			// ACTION_SEND with type message/rfc822 narrows the chooser to email-capable apps, with
			// the address, subject "Query" and body "Hi" prefilled.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{Email});
			email.putExtra(Intent.EXTRA_SUBJECT, subject);
			email.putExtra(Intent.EXTRA_TEXT, message);
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	private void sendSMS(String phone)
	{
		if(!StaticConstant.isDemo)
    	UIApplication.gAnalytics.sendGenericEvent("Contact", "click", "message-"+phone);
		    // Uri.fromParts builds an sms: URI with the number as its scheme-specific part, so the
		    // messaging app opens addressed to it.
		    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
		    startActivity(smsIntent);
		
	}
	
	public void launchMarket() {
		// Uses the market: scheme; with no app that handles it, ActivityNotFoundException is
		// caught and nothing happens.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is needed because the activity is started from the application context rather
		// than an Activity.
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void share() {

		if(!StaticConstant.isDemo)
		UIApplication.gAnalytics.sendGenericEvent("Contact", "click", "share");
		// Shares the Play Store web link for this package as plain text, with a subject built from
		// the app name.
		String shareStringCustom = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareStringCustom);
		String subject = "Check out "+context.getString(R.string.app_name)+" App !";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
		startActivity(Intent.createChooser(shareIntent, "Choose an Email client :"));
	}

	public void dialCall(String phoneno) {
		if(!StaticConstant.isDemo)
		UIApplication.gAnalytics.sendGenericEvent("Contact", "click", "call-"+phoneno);
		// ACTION_DIAL opens the dialer with the number filled in but places no call; NEW_TASK is
		// needed because it starts from the application context.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneno));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private  void openBrowser(String uri)
	{
		if(!StaticConstant.isDemo)
		UIApplication.gAnalytics.sendGenericEvent("Contact", "click", "website-"+uri);
		// Opens the URL stored as the icon's tag; the demo check guards only the analytics event
		// above.
		Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(uri));
		startActivity(viewIntent);
	}
	

	/**
	 * Copies phone, email and address from the store details map into the views, then hides each
	 * field whose key is missing or whose value is "". A missing or empty phone also hides both
	 * call and message icons. Each social icon is shown only with a non-empty URL, which it keeps
	 * as its tag for openBrowser.
	 */
	private void getInfoStoreDetails() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getActivity());
		storeDetails = databaseHelper.getStoreDetails();

		tvPhoneNo.setText(storeDetails.get("config_phone"));
		tvEmail.setText(storeDetails.get("config_email"));
		tvTitleInfo.setText(preferenceHelper.getPreference("contactName"));
		tvAddressInfo.setText(storeDetails.get("config_address"));

		if(storeDetails.containsKey("config_email"))
		{
			if (!storeDetails.get("config_email").equals("")) {
				tvEmail.setText(storeDetails.get("config_email"));
			}else {
			tvEmail.setVisibility(View.GONE);
			vemail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
			}
		}
		else
		{
			tvEmail.setVisibility(View.GONE);
			vemail.setVisibility(View.GONE);
			ivEmail.setVisibility(View.GONE);
		}
		if(storeDetails.containsKey("config_phone"))
		{
			if (!storeDetails.get("config_phone").equals(""))
				tvPhoneNo.setText(storeDetails.get("config_phone"));
			else {
			tvPhoneNo.setVisibility(View.GONE);
			vCall.setVisibility(View.GONE);
			ivCall.setVisibility(View.GONE);
			ivMessage.setVisibility(View.GONE);
			}
		}
		else
		{
			tvPhoneNo.setVisibility(View.GONE);
			vCall.setVisibility(View.GONE);
			ivCall.setVisibility(View.GONE);
			ivMessage.setVisibility(View.GONE);
		}

		if(storeDetails.containsKey("config_address"))
		{
			if (!storeDetails.get("config_address").equals("")) {
				tvAddressInfo.setVisibility(View.VISIBLE);
				tvAddressInfo.setTag(storeDetails.get("config_address"));
			}
				else {
				tvAddressInfo.setVisibility(View.GONE);
			}
		}
		else {
			tvAddressInfo.setVisibility(View.GONE);
		}

		if(storeDetails.containsKey("config_facebook"))
		{

			if (!storeDetails.get("config_facebook").equals("")) {
				ivFbInfo.setVisibility(View.VISIBLE);
				ivFbInfo.setTag(storeDetails.get("config_facebook"));
			}
				else {
				ivFbInfo.setVisibility(View.GONE);
			}
		}
		else {
			ivFbInfo.setVisibility(View.GONE);
		}

		if(storeDetails.containsKey("config_twitter"))
		{
			if (!storeDetails.get("config_twitter").equals("")){
				ivTwitterInfo.setVisibility(View.VISIBLE);
				ivTwitterInfo.setTag(storeDetails.get("config_twitter"));
			}

				else {
				ivTwitterInfo.setVisibility(View.GONE);
			}
		}
		else {
			ivTwitterInfo.setVisibility(View.GONE);
		}

		if(storeDetails.containsKey("config_googleplus"))
		{
			if (!storeDetails.get("config_googleplus").equals("")) {
				ivGooglePlusInfo.setVisibility(View.VISIBLE);
				ivGooglePlusInfo.setTag(storeDetails.get("config_googleplus"));
			}
				else {
				ivGooglePlusInfo.setVisibility(View.GONE);
			}
		}
		else {
			ivGooglePlusInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * Gives pressed feedback by darkening the background on ACTION_DOWN and restoring the grey on
	 * ACTION_UP or ACTION_CANCEL; the action fires only on ACTION_UP. Any touch on these icons
	 * also makes the trigger visible.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent Motion) {
		CustomLogger.showLog("india", "touched id  : "+view.getId());
        vtrigger.setVisibility(View.VISIBLE);
        switch (Motion.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.getBackground().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                view.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
                int ch=view.getId();
                String uri=String.valueOf(view.getTag());
                if (ch == R.id.ivCallInfo) {
                    dialCall(tvPhoneNo.getText().toString());
                } else if (ch == R.id.ivMessageInfo) {
                    sendSMS(tvPhoneNo.getText().toString());

                } else if (ch == R.id.ivEmailInfo) {
                    sendEmail(tvEmail.getText().toString());
                } else if (ch == R.id.ivFbInfo) {
                    openBrowser(uri);

                } else if (ch == R.id.ivGooglePlusInfo) {
                    CustomLogger.showLog("terms", "URI : " + uri);
                    openBrowser(uri);
                } else if (ch == R.id.ivTwitterInfo) {
                    openBrowser(uri);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.getBackground().setColorFilter(Color.parseColor("#FF929292"), PorterDuff.Mode.MULTIPLY);
                break;
        }
		// Returning true consumes the whole gesture, so no click event follows.
		return true;
	}

	
	
	/**
	 * Moves the panel 1000 px down over 400 ms, resetting its scroll at the start so it is back at
	 * the top when it returns.
	 */
	public void SlideToDown() {

		Animation slide = new TranslateAnimation(0, 0, 0, 1000);
		slide.setDuration(400);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		rlUpperLayout.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
				svinfo.scrollTo(0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				rlUpperLayout.clearAnimation();
				// After the kept transform is cleared the panel is parked with a 10000 px top
				// margin and set GONE, so it stays off screen and takes no touches while the map
				// is shown.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						rlUpperLayout.getWidth(), rlUpperLayout.getHeight());
				lp.topMargin = 10000;
				rlUpperLayout.setLayoutParams(lp);
				rlUpperLayout.setVisibility(View.GONE);

			}
		});
	}

    /**
     * Fades a view from alpha 1 to 0 over 800 ms, speeding up at the end; only the overlay is then
     * set GONE.
     */
    public void fadeOut(final View view) {
        Animation fadeout = new AlphaAnimation(1,0);
        fadeout.setInterpolator(new AccelerateInterpolator());
        fadeout.setDuration(800);
        view.startAnimation(fadeout);
        fadeout.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if(view.equals(vOvlerlay)) {
                    vOvlerlay.setVisibility(View.GONE);
                }
            }
        });
    }

	@Override
	public void onResume() {
            super.onResume();
            // Forwards resume to the map and restores the resting state, so a return to this
            // screen shows the trigger and the top of the details.
            mapView.onResume();
            setDefault();
        }
	
	@Override
    public void onPause() {
        super.onPause();
        // MapView does not follow the fragment lifecycle by itself, so pause is forwarded here.
        mapView.onPause();
    }
	
	
	@Override
    public void onDestroyView() {
        // The map is torn down with the view that holds it, before the fragment's own teardown.
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Overrides whatever setUpMapIfNeeded decided. With Map_status "1" and a stored point that
     * setUpMap could read, the camera zooms to level 10 on it and the trigger is enabled; otherwise
     * it zooms out to level 1 and the trigger is disabled.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so setUpMap can add the marker to this map.
        fragmentMap = googleMap;
        setUpMapIfNeeded();
        fragmentMap.getUiSettings().setMyLocationButtonEnabled(false);
        int statusMap=-1;
        if(preferenceHelper.getName("Map_status") != null){
            statusMap=Integer.parseInt(preferenceHelper.getName("Map_status"));
        }
        else{
            statusMap=-1;
            vtriggerFlag = false;
        }
        // vtriggerFlag is true here only when setUpMap already parsed both coordinates, so parsing
        // them again succeeds.
        if(statusMap==1 && vtriggerFlag){
            Double lat=Double.parseDouble(preferenceHelper.getPreference("latitude"));
            Double longi=Double.parseDouble(preferenceHelper.getPreference("longitude"));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longi), 10);
            vtriggerFlag = true;
            fragmentMap.animateCamera(cameraUpdate);
        }
        else{
            // With no usable point the camera zooms out to level 1, showing the whole world, and
            // the trigger stays disabled.
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(1);
            vtriggerFlag = false;
            fragmentMap.animateCamera(cameraUpdate);
        }


    }
}
