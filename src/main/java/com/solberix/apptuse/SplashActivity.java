/*
 * Runs the startup splash screen: it paints the splash from stored preferences, then walks a chain
 * of handler messages that fetch shop metadata, splash images, an optional side banner and
 * products, and finally opens SlidingActivity. Each step ends by sending the next message code to
 * the same handler, so control normally runs 700, 50, 51 when the banner is enabled, 774, 710,
 * then 474. The background tasks are handed this handler. When the network is down, a step either
 * skips ahead on a returning launch (flag_set_on_start already true) or shows a non-cancelable
 * dialog whose Yes button resends that same code. The flag is first saved in step 474, so on a
 * first launch most offline steps stop at that dialog.
 */
package com.solberix.apptuse;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.common.AccountPicker;
import com.solberix.apptuse.backgroundtask.GetAllProducts;
import com.solberix.apptuse.backgroundtask.GetFont;
import com.solberix.apptuse.backgroundtask.SplashShopMetaTask;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.LocationProviderHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.uihandler.UIHandler;
import com.solberix.apptuse.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds that step 474 waits before routing away from the splash.
	 */
	private final static int SPLASH_TIMEOUT = 750;
	private Context context;
	private RelativeLayout llSplashActivity;
	/**
	 * Static, so one instance is shared by every SplashActivity; init() replaces it each time an
	 * activity is created.
	 */
	private static PreferenceHelper prefHelper;
	private Intent intent;
	private DatabaseHelper databasehelper;
	private ImageView ivSplashAppLogo;
	private ImageView ivSplashPoweredBy;
	private ImageView ivAppSplashFull;
	private static boolean lfflag;
	private String alertMessage;
	private ProgressBar progressBar;

	/**
	 * Kept in a field because Picasso holds a Target only weakly, so a target held in a local
	 * could be collected before the download finishes.
	 */
	public Target targetAppLogo = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {

		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

			// The saved name "app_logo" is what setsplash() case 2 loads and what the offline
			// branch of step 50 checks for.
			Utils.saveToInternalStorage(bitmap, SplashActivity.this, "app_logo");

		}

		@Override
		public void onBitmapFailed(Drawable arg0) {

		}

	};
	/**
	 * Receives the full-screen splash downloaded in step 50 for splash type 3.
	 */
	public Target targetSplashImage = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {

		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

			// Read back by setsplash() case 3 on a later launch to cover the whole screen.
			Utils.saveToInternalStorage(bitmap, SplashActivity.this,
					"fullSplashimage");

		}

		@Override
		public void onBitmapFailed(Drawable arg0) {

		}

	};
	private int flag_tab = 0;
	private int flag_sab = 1;
	private int flag_theme = 1;

	/**
	 * Drives the startup chain: each case handles one message code and either starts a task, shows
	 * the offline dialog with that code for retry, or sends the next code.
	 */
	UIHandler handler = new UIHandler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Step 50 downloads the splash images for the next launch, then chooses between the
			// side-banner step and product loading.
			case 50:
				String imagesSpl = null;
				if (Utils.isNetworkAvailable(context)) {
					int value = 0;
					// Demo mode keeps its splash settings under keys prefixed with "D".
					if (StaticConstant.isDemoActive) {
						value = Integer.parseInt(prefHelper
								.getPreference("Dsplashtype"));
					} else {
						value = Integer.parseInt(prefHelper
								.getPreference("splashtype"));
					}

					// Types 0 and 1 need no download; 2 fetches the logo and 3 the full-screen
					// image, each saved for setsplash() to show on a later launch.
					switch (value) {

					case 0:
						break;
					case 1:
						break;
					case 2:
						String url = null;

						if (StaticConstant.isDemoActive) {

							url = prefHelper.getPreference("Dsplashlogourl");

						} else {

							url = prefHelper.getPreference("splashlogourl");

						}
						if (!TextUtils.isEmpty(url)) {
							StaticConstant.getInstance(context).load(url)
									.into(targetAppLogo);
						}

						break;
					case 3:

						if (StaticConstant.isDemoActive) {

							imagesSpl = prefHelper
									.getPreference("Dsplashlogourl");

						} else {
							imagesSpl = prefHelper
									.getPreference("splashlogourl");

						}

						CustomLogger.showLog("splash", "SplashImage : "
								+ imagesSpl);
						if (!TextUtils.isEmpty(imagesSpl)) {
							StaticConstant.getInstance(context).load(imagesSpl)
									.into(targetSplashImage);
						}

						break;

					default:
						break;
					}
					CustomLogger.showLog(
							"Alpha",
							"sidebanner : "
									+ prefHelper.getPreference("sblogostatus")
											.equals("1"));
					// A stored "1" inserts side-banner step 51 before products; any other value
					// goes straight to 774.
					if (prefHelper.getPreference("sblogostatus").equals("1")) {
						handler.sendEmptyMessage(51);
					} else {
						handler.sendEmptyMessage(774);
					}

				} else {
					CustomLogger.showLog("splash",
							"else if  request server to get image ");
					// Offline, an already saved logo lets the chain continue; otherwise a
					// returning launch goes on to 51 and a first launch is stopped by the dialog.
					if (Utils.checkImageFolder(SplashActivity.this, "app_logo")) {
						CustomLogger.showLog("splash", "get images else part ");
						if (prefHelper.getPreference("sblogostatus").equals(
								"1")) {
							handler.sendEmptyMessage(51);
						} else {
							handler.sendEmptyMessage(774);
						}
					} else {
						if (prefHelper
								.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
							handler.sendEmptyMessage(51);

						} else {
							CustomLogger
									.showLog(
											"splash",
											"get images  showOfflineDialog  "
													+ prefHelper
															.getPrefernceBoolean(StaticConstant.flag_set_on_start));
							showOfflineDialog(50);
						}
					}
				}
				break;
			// Step 51 fetches the side banner; with no banner URL stored it moves straight on to
			// products.
			case 51:
				if (Utils.isNetworkAvailable(context)) {

					String url = prefHelper.getPreference("urlside");
					CustomLogger
							.showLog("Alpha", "Url for side banner" + url);
					if (!TextUtils.isEmpty(url)) {
						// No message is sent here: targetSideBanner sends 774 itself whether the
						// download succeeds or fails.
						StaticConstant.getInstance(context).load(url)
								.into(targetSideBanner);
					} else {

						handler.sendEmptyMessage(774);
					}

				} else {
					if (prefHelper
							.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
						handler.sendEmptyMessage(774);

					} else {
						showOfflineDialog(51);

					}
				}

				break;
			// Starts a font download task given this handler; offline, the dialog lets the user
			// retry this same step.
			case 70:

				CustomLogger.showLog("Alpha", "sending handler to Get Font");
				if (Utils.isNetworkAvailable(context)) {

					new GetFont(context, handler).execute();

				} else {
					showOfflineDialog(70);
				}

				break;
			// Step 71 only forwards to product loading.
			case 71:
				handler.sendEmptyMessage(774);
				break;
			// Step 474 is the last step: it marks startup as done and routes to the next screen
			// after the delay.
			case 474:
				CustomLogger.showLog("Alpha", "Loading App");
				// The absence of the key, not its value, marks the very first launch; only then is
				// the logo shown, the watermark hidden and "flagfirsttime" saved, which
				// setsplash() later reads.
				if (!prefHelper
						.containsPreference(StaticConstant.flag_set_on_start)) {
					CustomLogger
							.showLog("foxtrox",
									"pref flag logoflag : first time only");
					ivSplashAppLogo.setVisibility(View.VISIBLE);
					ivSplashPoweredBy.setVisibility(View.INVISIBLE);

					prefHelper.savePrefernce("flagfirsttime", "set");
				}
				// From here on, offline branches of later launches skip ahead instead of showing
				// the dialog.
				prefHelper.savePrefernceBoolean(StaticConstant.flag_set_on_start,
						true);

				new Handler().postDelayed(new Runnable() {

					/**
					 * Showing splash screen with a timer. This will be useful
					 * when you want to show case your app logo / company
					 */

					@Override
					public void run() {
						// A new user of a non-demo release build picks a Google
						// account first; everyone else goes straight to the app
						if (!prefHelper.getPrefernceBoolean(StaticConstant.regularUser)) {
							if (!getApplication().getString(R.string.isdemo).equalsIgnoreCase("true")) {
								if (BuildConfig.BUILD_TYPE.equals("release")) {
									callAccountPickerIntent();
								} else {
									intent = new Intent(SplashActivity.this,
											SlidingActivity.class);
									startActivity(intent);
									finish();
								}

							} else {
								intent = new Intent(SplashActivity.this,
										SlidingActivity.class);

								startActivity(intent);
								finish();
							}

						}else{
							intent = new Intent(SplashActivity.this,
									SlidingActivity.class);

							startActivity(intent);
							finish();
						}
					}
				}, SPLASH_TIMEOUT);
				break;

			// Step 700 is the first step, sent from onCreate; online it starts the shop metadata
			// task with this handler.
			case 700:
				if (Utils.isNetworkAvailable(context)) {

					new SplashShopMetaTask(context, handler).execute();

				} else {
					// Offline, a first launch must retry through the dialog, while a returning
					// launch continues with the splash images step using stored settings.
					if (!prefHelper
							.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {

						CustomLogger.showLog("splash",
								"else if  request server to get shop meta ");
						showOfflineDialog(700);

					} else {
						handler.sendEmptyMessage(50);

					}
				}

				break;
			// Step 710 sits between product loading and the final step 474.
			case 710:
				if (!prefHelper
						.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
					CustomLogger.showLog("foxtrox",
							"pref flag logoflag get meta  : first time only");
					// On a first launch this re-applies the splash look after the earlier steps
					// have run, before 474 sets the flag.
					setsplash();

				}
				handler.sendEmptyMessage(474);
				break;
			// Step 774 loads products, after making sure the application-level state is set up.
			case 774:

				if (UIApplication.contextflag.contains("0")) {
					UIApplication.init(context);

				}

				CustomLogger.showLog("Alpha", "sending handler to shop data");
				CustomLogger.showLog("Database", "Database value : "
						+ databasehelper.getProductCount());
				// Outcomes: online, products are always fetched; offline with no stored products,
				// a first launch gets the dialog and a returning one moves to 710; offline with
				// stored products, the same split applies.
				if (databasehelper.getProductCount() == 0) {

					if (!prefHelper
							.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
						if (Utils.isNetworkAvailable(context)) {

							new GetAllProducts(context, handler).execute();

						} else {

							showOfflineDialog(774);

						}
					} else {
						CustomLogger.showLog("Alpha", "else part of the start");
						handler.sendEmptyMessage(710);
					}
				} else {

					if (Utils.isNetworkAvailable(context)) {

						new GetAllProducts(context, handler).execute();

					} else {
						if (!prefHelper
								.getPrefernceBoolean(StaticConstant.flag_set_on_start)) {
							showOfflineDialog(774);

						} else {
							CustomLogger.showLog("Alpha",
									"sending handler to shop data");
							handler.sendEmptyMessage(710);
						}
					}
				}

				break;

			// Step 777 resets the shared retry counter and closes the splash without opening
			// another screen.
			case 777:
				StaticConstant.retryCount = 0;

				finish();

				break;
			}
		}
	};

	/**
	 * Opens the account chooser limited to "com.google" accounts under request code 1, which
	 * onActivityResult matches.
	 */
	private void callAccountPickerIntent() {
		try {
			Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
					false, null, null, null, null);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			// Without the picker the user goes on to the app as other users do
			startActivity(new Intent(SplashActivity.this, SlidingActivity.class));
			finish();
		}
	}

	/**
	 * Only a picked account lets the user through; a cancel or any other result reopens the
	 * picker, so the splash stays until an account is chosen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String emailAddress = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			// The nickname is the text before the first '@' of the account name.
			String nickName = emailAddress.split("@")[0];
			UIApplication.ctHelper.eventProfile(emailAddress, nickName, "extra");
			// Saving regularUser makes later launches skip the picker in step 474.
			prefHelper.savePrefernceBoolean(StaticConstant.regularUser, true);
			// Open starting screen
			Intent i = new Intent(SplashActivity.this, SlidingActivity.class);
			startActivity(i);
			finish();
		} else {
			// Call the intent again
			callAccountPickerIntent();
		}
	}

	/**
	 * Back does nothing here, so neither the startup chain nor the account picker can be left with
	 * it.
	 */
	@Override
	public void onBackPressed() {
		// No implementation added
	}

	/**
	 * Must run before setsplash() and before any message is handled, since both use prefHelper,
	 * databasehelper and the views bound here.
	 */
	public void init() {
		prefHelper = new PreferenceHelper(context);
		databasehelper = DatabaseHelper.getInstance(context);

		handler.setapplictaionContext(SplashActivity.this);

		llSplashActivity = (RelativeLayout) findViewById(R.id.llSplashActivity);
		ivSplashAppLogo = (ImageView) findViewById(R.id.ivSplashAppLogo);
		ivSplashPoweredBy = (ImageView) findViewById(R.id.ivSplashPoweredBy);
		progressBar = (ProgressBar) findViewById(R.id.pbSplash);
		ivAppSplashFull = (ImageView) findViewById(R.id.ivAppSplashFull);
		// The full-screen image is stretched to fill the view and starts hidden; setsplash() case
		// 3 reveals it.
		ivAppSplashFull.setScaleType(ImageView.ScaleType.FIT_XY);
		ivAppSplashFull.setVisibility(View.GONE);

		ivSplashPoweredBy.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		ivSplashAppLogo.setVisibility(View.VISIBLE);

		// "lfflag" is reset to "0" only when it already exists; a missing key is left missing.
		if (prefHelper.containsPreference("lfflag")) {
			prefHelper.savePrefernce("lfflag", "0");
		}
	}

	/**
	 * Sets up views and theme, starts a one-off location request, then sends 700 to begin the
	 * startup chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		init();

		// In admin preview the admin's logo is shown at once; setsplash() case 1 skips its own
		// demo logo load in preview so this image is not replaced.
		if (StaticConstant.isAdminAppPreview) {
			// Setting logo dynamically when app logo changes in admin
			StaticConstant.getInstance(context).load(StaticConstant.adminAppLogo).into(ivSplashAppLogo);
			llSplashActivity.setVisibility(View.VISIBLE);
		}

		setsplash();

		// Request a single location update and log it
		try {
			// Any exception from the location request is swallowed so the splash continues without
			// a location.
			LocationProviderHelper.requestSingleUpdate(this, new LocationProviderHelper.LocationCallback() {
				@Override
				public void onNewLocationAvailable(LocationProviderHelper.GPSCoordinates location) {
					float latitude = location.latitude;
					float longitude = location.longitude;
					Log.d("Location", "my location is " + location.toString() + latitude + "  " + longitude);
				}
			});
		} catch (Exception e) {
		}

		// Starts the chain at step 700.
		handler.sendEmptyMessage(700);

		// Read by showOfflineDialog as the dialog body.
		alertMessage = getResources().getString(R.string.noInternetMessage);
		ivSplashPoweredBy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the watermark opens a web page through an ACTION_VIEW intent.
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.vendor.example?ref=appsplash"));

				startActivity(viewIntent);
			}
		});

		/**
		 * Firebase report
		 */

		FirebaseReport.showLog("SplashActivity oncreate");

	}

	/**
	 * Applies the stored background colour, watermark style, watermark visibility and splash type
	 * to the views; it runs in onCreate and again in step 710 on a first launch.
	 */
	private void setsplash() {
		// Setting up Admin theme
		CustomLogger.showLog("foxtrox", "Inside the setsplash ");

		// The "D" keys are used only when both isDemo and isDemoActive are true; every other case
		// reads "bgcolor", and an empty value leaves the layout background as it is.
		if (StaticConstant.isDemo) {

			if (StaticConstant.isDemoActive) {

				if (!TextUtils.isEmpty(prefHelper.getPreference("Dbgcolor"))) {
					String color = prefHelper.getPreference("Dbgcolor");
					// Color.parseColor expects forms such as "#RRGGBB" or "#AARRGGBB".
					llSplashActivity.setBackgroundColor(Color.parseColor(color));
				}

			} else {

				if (!TextUtils.isEmpty(prefHelper.getPreference("bgcolor"))) {
					String color = prefHelper.getPreference("bgcolor");
					llSplashActivity.setBackgroundColor(Color.parseColor(color));
				}

			}

		} else {

			if (!TextUtils.isEmpty(prefHelper.getPreference("bgcolor"))) {
				String color = prefHelper.getPreference("bgcolor");
				llSplashActivity.setBackgroundColor(Color.parseColor(color));
			}

		}
		String watermarkType = "";
		if (StaticConstant.isDemo) {

			if (StaticConstant.isDemoActive) {

				watermarkType = prefHelper.getPreference("Dwatermark");

			} else {
				watermarkType = prefHelper.getPreference("watermark");

			}

		} else {
			watermarkType = prefHelper.getPreference("watermark");

		}
		CustomLogger.showLog("foxtrox", "pref flag watermark : " + watermarkType);

		// Only "dark" and "light" switch the watermark image; any other value keeps the layout's
		// image.
		if (!TextUtils.isEmpty(watermarkType)) {
			if (watermarkType.equals("dark"))
				ivSplashPoweredBy.setImageResource(R.drawable.dark_watermark);
			else if (watermarkType.equals("light"))
				ivSplashPoweredBy.setImageResource(R.drawable.light_watermark);
		}
		String whitelabel = "";
		if (StaticConstant.isDemo) {

			if (StaticConstant.isDemoActive) {

				whitelabel = prefHelper.getPreference("Diswhitelabel");

			} else {
				whitelabel = prefHelper.getPreference("iswhitelabel");

			}

		} else {
			whitelabel = prefHelper.getPreference("iswhitelabel");

		}
		CustomLogger.showLog("foxtrox", "whitelabel : " + whitelabel);
		// The checks are substring tests in this order, so a value such as "10" contains "0" and
		// shows the watermark; a value with neither digit falls back to whether "flagfirsttime"
		// exists.
		if (whitelabel.contains("0")) {
			CustomLogger.showLog("foxtrox", "inside else whitelabel : "
					+ whitelabel);
			ivSplashPoweredBy.setVisibility(View.VISIBLE);
		} else if (whitelabel.contains("1")) {
			CustomLogger.showLog("foxtrox", "inside else whitelabel : "
					+ whitelabel);
			ivSplashPoweredBy.setVisibility(View.INVISIBLE);

		} else {

			if (prefHelper.containsPreference("flagfirsttime"))
				ivSplashPoweredBy.setVisibility(View.VISIBLE);
			else
				ivSplashPoweredBy.setVisibility(View.INVISIBLE);
		}

		// A missing splash-type key counts as type 0.
		int value = 0;
		if (StaticConstant.isDemo) {
			if (StaticConstant.isDemoActive) {

				if (prefHelper.containsPreference("Dsplashtype"))
					value = Integer.parseInt(prefHelper
							.getPreference("Dsplashtype"));
				else
					value = 0;

			} else {

				if (prefHelper.containsPreference("splashtype"))
					value = Integer.parseInt(prefHelper
							.getPreference("splashtype"));
				else
					value = 0;

			}

		} else {

			if (prefHelper.containsPreference("splashtype"))
				value = Integer.parseInt(prefHelper
						.getPreference("splashtype"));
			else
				value = 0;

		}
		// Type 0 sets the logo and then falls through into type 1; 2 shows the stored "app_logo";
		// 3 shows the stored full-screen image; any other value changes nothing.
		switch (value) {

		case 0:

			String url = null;
			if (StaticConstant.isDemoActive) {

				url = prefHelper.getPreference("imageUrlDemoURLICON");
				if (!TextUtils.isEmpty(url)) {
					StaticConstant.getInstance(context).load(url)
							.into(ivSplashAppLogo);
				} else {

					ivSplashAppLogo.setImageDrawable(new ColorDrawable(Color
							.parseColor("#FFFFFFFF")));
				}

			} else {

				ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
			}
			// falls through to the shared logo setup of case 1
		case 1:

			if (StaticConstant.isDemoActive) {

				url = prefHelper.getPreference("imageUrlDemoURLICON");
				if (!TextUtils.isEmpty(url)) {

					// Skipped in admin preview so the admin logo set in onCreate stays visible.
					if (!StaticConstant.isAdminAppPreview)
						StaticConstant.getInstance(context).load(url)
								.into(ivSplashAppLogo);
				} else {

					ivSplashAppLogo.setImageDrawable(new ColorDrawable(Color
							.parseColor("#FFFFFFFF")));
				}

			} else {

				ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
			}

			llSplashActivity.setVisibility(View.VISIBLE);
			ivAppSplashFull.setVisibility(View.GONE);
			break;
		case 2:

			// Falls back to the built-in splash icon until step 50 has saved a logo on an earlier
			// run.
			if (Utils.checkImageFolder(this, "app_logo")) {
				ivSplashAppLogo.setImageBitmap(Utils.loadImageFromStorage(this,
						"app_logo"));
			} else {

				ivSplashAppLogo.setImageResource(R.drawable.splash_icon);

			}
			llSplashActivity.setVisibility(View.VISIBLE);
			ivAppSplashFull.setVisibility(View.GONE);

			break;
		case 3:

			// With a stored image the whole layout is hidden behind it; without one this behaves
			// like type 2 with the default icon.
			if (Utils.checkImageFolder(this, "fullSplashimage")) {
				ivAppSplashFull.setImageBitmap(Utils.loadImageFromStorage(this,
						"fullSplashimage"));
				ivAppSplashFull.setVisibility(View.VISIBLE);
				llSplashActivity.setVisibility(View.GONE);
			} else {

				ivSplashAppLogo.setImageResource(R.drawable.splash_icon);
				ivAppSplashFull.setVisibility(View.GONE);
				llSplashActivity.setVisibility(View.VISIBLE);
			}

			break;

		}

	}

	/**
	 * Shows the no-internet dialog for the step whose message code is passed in; it cannot be
	 * cancelled, so the user must pick a button.
	 */
	public void showOfflineDialog(final int constant) {

		String title = getResources().getString(R.string.nointernet);
		String okButtonText = getResources().getString(R.string.okString);

		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.AppCompatAlertDialogStyle);
		builder.setTitle(title)
				.setMessage(alertMessage)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {

								// Resending the same code reruns the failed step, which checks the
								// network again.
								handler.sendEmptyMessage(constant);

							}

						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {

								// In demo mode No returns to DemoControllerActivity; otherwise it
								// ends the whole app process.
								if (StaticConstant.isDemo) {
									Intent demoIntent = new Intent(SplashActivity.this,
											DemoControllerActivity.class);
									startActivity(demoIntent);
									finish();
								} else {
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							}
						}).setCancelable(false).show();
		CustomLogger.showLog("india", "inside the showoffline dialog ");
	}

	private void setDemoAppLogo() {
		if (StaticConstant.isDemoActive) {

			ivSplashAppLogo
					.setBackgroundColor(Color.TRANSPARENT);
			String imageUrl = StaticConstant.imageUrl;
			CustomLogger.showLog("leo", "url : " + imageUrl);
			StaticConstant.getInstance(context).load(imageUrl)
					.into(ivSplashAppLogo);

		}
	}

	/**
	 * Reports the resume to UIApplication; onPause reports the matching pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UIApplication.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UIApplication.activityPaused();
	}

	/**
	 * Held as a field for the same reason as the other targets; the step 51 download must outlive
	 * handleMessage so that 774 gets sent.
	 */
	public Target targetSideBanner = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {

		}

		// Unlike the other two targets, this one continues the chain: the side banner is stored as
		// "sideimage" and only then does product loading (774) start. A failed download starts it
		// without the banner.
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

			Utils.saveToInternalStorage(bitmap, SplashActivity.this,
					"sideimage");

			handler.sendEmptyMessage(774);
		}

		@Override
		public void onBitmapFailed(Drawable arg0) {
			handler.sendEmptyMessage(774);
		}

	};

}
