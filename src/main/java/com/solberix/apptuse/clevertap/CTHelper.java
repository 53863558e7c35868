/*
 * Wraps the CleverTap SDK in static state. init stores the context and builds one CTHelper, whose
 * constructor puts the CleverTap instance and a preference helper into static fields. The static
 * eventPageView and eventStore methods, and the instance event, profile and charge methods, each
 * build a property map and push it through that shared instance, so init must have succeeded
 * first. Every push is skipped when StaticConstant.isAdminAppDemo is set. registerBackground gets
 * a GCM registration id off the main thread and passes it to CleverTap.
 */
package com.solberix.apptuse.clevertap;

import android.content.Context;
import android.os.AsyncTask;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.InvalidEventNameException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solberix.apptuse.R;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * CleverTap Helper class,
 * calls clevertap sdk
 */
public class CTHelper {

	private static CleverTapAPI clevertap;
	private static PreferenceHelper prefHelper; 
	private static GoogleCloudMessaging gcm;
	private static CTHelper instance;
	private static Context context;
	
	/*
	 * Initialize clevertap
	 */
	public static CTHelper init(Context con) {
		
		// The context is replaced on every call, but the SDK is set up only on the first; a later
		// call with another context changes what registerBackground uses, not the CleverTap
		// instance.
		context = con;
		if (instance == null) {
			
			instance = new CTHelper();
		}
		
		return instance;
	}
	
	public CTHelper() {
		
		// With a null context nothing is set up. Because instance is then already non-null, later
		// init calls build nothing, and clevertap stays null.
		if (context != null) {
			
			try {
				
				clevertap = CleverTapAPI.getInstance(context);
				clevertap.enablePersonalization();
				CleverTapAPI.setDebugLevel(0);
				prefHelper = new PreferenceHelper(context);
				
				CustomLogger.showLog("Application", "clevertap Initialized.");
			} catch (Exception e) {
				
				// Exceptions are logged and swallowed, leaving clevertap null if getInstance
				// threw.
				CustomLogger.showLog("Application", "clevertap exception : " + e.toString());
			}
		}
	}
	/*
	 * used for push notification registry 
	 */
	public void registerBackground() {

		new AsyncTask() {

			@Override
			protected String doInBackground(Object... params) {
				String msg = "";
				
				CustomLogger.showLog("Application",
						"clevertap gcm register message : " + msg);

				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}

					// The sender id comes from a string resource; register blocks on the network,
					// which is why this runs in doInBackground.
					String sender_id = context.getResources().getString(
							R.string.clevertap_sender_id);

					String gcmRegId = gcm.register(sender_id);
					msg = "Device registered";

					// Reached only after register succeeds; an IOException skips it, and the error
					// text is returned instead.
					clevertap.data.pushGcmRegistrationId(gcmRegId, true);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					
				}
				// The returned text reaches onPostExecute on the main thread, which only logs it.
				return msg;
			}

			@Override
			protected void onPostExecute(Object msg) {
				
				CustomLogger.showLog("Application",
						"clevertap gcm register message : " + msg);
			}
		}.execute(null, null, null);
	}

	/*
	 * send app page view event tp clevertap
	 */
	public static void eventPageView(String page) {

		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		// Example: isDemo true with isDemoActive false gives App Type "Previewer" and App Sub Type
		// "Sample"; isDemo false gives App Type "Default" and no sub-type key.
		if (StaticConstant.isDemo) {
			
			appPageView.put("App Type", "Previewer");
			if (StaticConstant.isDemoActive) {
				appPageView.put("App Sub Type", "Preview");
			} else {
				appPageView.put("App Sub Type", "Sample");
			}
		} else {
			appPageView.put("App Type", "Default");
		}
		
		appPageView.put("App ID", StaticConstant.appId);
		appPageView.put("Page Viewed", page);

		if (!StaticConstant.isAdminAppDemo) {
			clevertap.event.push("App Page Viewed", appPageView);
		}
	}
	
	/*
	 * send app page view event tp clevertap
	 */
	public static void eventPageView(String page, String url) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		if (StaticConstant.isDemo) {
			
			appPageView.put("App Type", "Previewer");
			if (StaticConstant.isDemoActive) {
				appPageView.put("App Sub Type", "Preview");
			} else {
				appPageView.put("App Sub Type", "Sample");
			}
		} else {
			appPageView.put("App Type", "Default");
		}
		
		appPageView.put("App ID", StaticConstant.appId);
		appPageView.put("Page Viewed", page);
		// Same properties as the one-argument form plus the visited url, as sent by the blog
		// WebView for each finished page.
		appPageView.put("URL Visited",url);
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.event.push("App Page Viewed", appPageView);
		}
	}
	
	/*
	 * send app page view event tp clevertap
	 * in category
	 */
	public static void eventPageView(String page,String CategoryId,String CategoryName) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		if (StaticConstant.isDemo) {
			
			appPageView.put("App Type", "Previewer");
			if (StaticConstant.isDemoActive) {
				appPageView.put("App Sub Type", "Preview");
			} else {
				appPageView.put("App Sub Type", "Sample");
			}
		} else {
			appPageView.put("App Type", "Default");
		}
		
		appPageView.put("App ID", StaticConstant.appId);
		appPageView.put("Page Viewed", page);
		appPageView.put("Category Name",CategoryName);
		appPageView.put("Category ID", CategoryId);
		
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.event.push("App Page Viewed", appPageView);
		}
	}
	
	/*
	 * send app page view event tp clevertap
	 * in product and cart
	 */
	public static void eventPageView(String page,String productId,String productName, String price) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		if (StaticConstant.isDemo) {
			
			appPageView.put("App Type", "Previewer");
			if (StaticConstant.isDemoActive) {
				appPageView.put("App Sub Type", "Preview");
			} else {
				appPageView.put("App Sub Type", "Sample");
			}
		} else {
			appPageView.put("App Type", "Default");
		}
		
		appPageView.put("App ID", StaticConstant.appId);
		appPageView.put("Page Viewed", page);
		appPageView.put("Product Name", productName);
		appPageView.put("Product ID", productId);
		appPageView.put("Amount", price);
		
		// The currency key depends on isDemoActive alone, not isDemo: an active demo reads
		// Dcurrency_code, and anything else reads currency_code.
		if (StaticConstant.isDemoActive) {
			appPageView.put("Currency", prefHelper.getPreference("Dcurrency_code"));
		} else {
			appPageView.put("Currency", prefHelper.getPreference("currency_code"));
		}
		
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.event.push("App Page Viewed", appPageView);
		}
	}
	
	/*
	 * send app store event to clevertap
	 */
	public static void eventStore(String action,HashMap<String,Object> appStore) {
		
		// Writes the action into the caller's own map, so the caller sees the Action key
		// afterwards, and a reused map carries the latest action.
		appStore.put("Action", action);
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.event.push("App Store Events", appStore);
		}
	}
	
	/**
	 * An instance method that uses only the static clevertap, so it also depends on init's setup.
	 */
	public void eventAppSearch(String text,String categoryName,String categoryId) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		appPageView.put("Search Type", "Store");
		appPageView.put("Category Name", categoryName);
		appPageView.put("Category ID", categoryId);
		appPageView.put("Keyword", text);
		
		if (!StaticConstant.isAdminAppDemo){
			
			clevertap.event.push("App Search", appPageView);
		}
	}
	
	public void eventAppSearch(String text) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		appPageView.put("Search Type", "Store");
		appPageView.put("Keyword", text);
		
		if (!StaticConstant.isAdminAppDemo){
			
			clevertap.event.push("App Search", appPageView);
		}
	}
	
	public void eventProfile(String id,String email) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		appPageView.put("Identity", id);
		appPageView.put("Email", email);
		
		
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.profile.push(appPageView);
		}
	}
	
	public void eventProfile(String email) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		appPageView.put("Email", email);
		
		if (!StaticConstant.isAdminAppDemo) {
			
			clevertap.profile.push(appPageView);
		}
	}
	
	public void eventProfile(String email,String name,String extra) {
		
		HashMap<String, Object> appPageView;
		appPageView = new HashMap<String, Object>();
		
		appPageView.put("Email", email);
		appPageView.put("Name", name);
		if (!StaticConstant.isAdminAppDemo) {
			clevertap.profile.push(appPageView);
		}
	}
	
	public void chargeEvent(Double Amount,ArrayList<HashMap<String,Object>> items) {
		
		HashMap<String, Object> chargeDetails;
		chargeDetails = new HashMap<String, Object>();
		
		// The amount goes in as the Double given, and the currency is chosen the same way as in
		// the product page view.
		chargeDetails.put("Amount", Amount);
		
		if (StaticConstant.isDemoActive) {
			chargeDetails.put("Currency", prefHelper.getPreference("Dcurrency_code"));			
		} else {
			chargeDetails.put("Currency", prefHelper.getPreference("currency_code"));
		}
		
		// An InvalidEventNameException from the push is dropped, so a rejected charge event fails
		// silently.
		try {
			if (!StaticConstant.isAdminAppDemo) {
				
				clevertap.event.push("Charged",chargeDetails,items);
			}
		} catch (InvalidEventNameException e) {}
	}
}
