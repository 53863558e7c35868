/*
 * Shows the saved shopping cart, with a subtotal, one row per item and a checkout button, and
 * reports cart activity to several analytics services. onCreateView binds the views into static
 * fields and calls loadView, which reads the cart from the database and switches between the empty
 * and filled layouts. It also fills biDemArrList, which both the list adapter and setTracker read
 * by column index. The static clearCart and showAlertDialogSort reuse the context, database helper
 * and views stored by onCreateView, so they only work after a view has been created.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.firebase.FirebaseReport;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cart state and views are static, so any instance and the static helpers below share them,
 * and the most recent onCreateView sets them.
 */
public class CheckoutFragmentSlide extends Fragment implements View.OnClickListener {

	static Context context;
	static DatabaseHelper databaseHelper;
	ListView lscheckout;
	RelativeLayout btnCheckout;
	static RelativeLayout rlfilledCart;
	CheckoutListViewAdapter clvAdapter;
	/**
	 * Rows as returned by databaseHelper.getCart(); loadView replaces this array on every call,
	 * and onCreateOptionsMenu reads its length.
	 */
	static String[][] cartProducts;
	String cartLink;
	static TextView subtotal, subtotal_price;
	static LinearLayout rlEmptyCart;
	/**
	 * Per-row copies of cartProducts holding columns 0 to 18; column 1 is read as product id, 2 as
	 * name, 4 as image, 16 as quantity and 17 as variant id.
	 */
	private static ArrayList<ArrayList<String>> biDemArrList;
	private static View view;
	/**
	 * Kept static so clearCart can hide the menu item after emptying the cart.
	 */
	private static MenuItem itemClearCartMenu;
	LinearLayout llErrorlayout;
	TextView tvError,tvErrorOK,tvemptyMessage;
	ActionBar actionBar;
	private PreferenceHelper preferenceHelper;
	private String appKeyGoogleAnalytics;

	private String appKeyFlurry = "";
	/**
	 * Loads the Google Analytics and Flurry keys from preferences; setHasOptionsMenu(true) is what
	 * makes the fragment receive onCreateOptionsMenu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceHelper=new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics=preferenceHelper.getPreference("android_ga_code");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
		setHasOptionsMenu(true);
	}

	/**
	 * Relies on cartProducts already being set by loadView; it hides the sort, display, search and
	 * banner search items for this screen.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflator) {
		CustomLogger.showLog("cart", "cartproducts : " + cartProducts.length);
		MenuItem item = menu.findItem(R.id.sortMenu);
		MenuItem itemDisplayMenu = menu.findItem(R.id.displaytypeMenu);
		MenuItem itemSearchMenu = menu.findItem(R.id.SearchMenu);
		MenuItem itemBannerSearchMenu = menu.findItem(R.id.BannerSearchMenu);

		itemClearCartMenu = menu.findItem(R.id.ClearCartMenu);

		itemBannerSearchMenu.setVisible(false);
		itemDisplayMenu.setVisible(false);
		item.setVisible(false);
		itemSearchMenu.setVisible(false);
		// The clear-cart action is offered only when the cart has at least one row.
		if (cartProducts.length != 0) {
			itemClearCartMenu.setVisible(true);

		} else {
			itemClearCartMenu.setVisible(false);
		}

		String shopcartString=getString(R.string.shopping_cart);
		SlidingActivity.setTvAppName(shopcartString);


	}
	/**
	 * Any exception from the analytics calls is caught and ignored, so a tracking failure does not
	 * stop the screen from starting.
	 */
	public void onStart() {
		super.onStart();
		try{
			GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());

			UIApplication.gAnalytics.trackScreen("Checkout Screen");
			FlurryAgent.onStartSession(getActivity(),appKeyFlurry);
			FlurryAgent.logEvent("Checkout Screen");

		}catch(Exception e){

		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view and the widgets below go into static fields, which loadView and
		// clearCart later use without an instance.
		view = inflater.inflate(R.layout.fragment_checkout, container, false);
		context = getActivity();
		databaseHelper = DatabaseHelper.getInstance(getActivity());
		UIApplication.ctHelper.eventPageView("Cart");
		rlEmptyCart = (LinearLayout) view.findViewById(R.id.rlemptyCartContainer);
		rlfilledCart = (RelativeLayout) view.findViewById(R.id.rlCartVisiblecontainer);
		tvemptyMessage = (TextView) view.findViewById(R.id.tvemptyMessage);
		tvemptyMessage.setTypeface(FontStyle.thinFont);

		llErrorlayout = (LinearLayout) view.findViewById(R.id.llErrorMessageContainer);
		llErrorlayout.setVisibility(View.GONE);

		tvError=(TextView)view.findViewById(R.id.tvErrorMessage);
		tvErrorOK=(TextView)view.findViewById(R.id.tvErrorOk);

		TextView tvrupeeSymbolcheckout = (TextView) view.findViewById(R.id.tvrupeeSymbolcheckout);
		// For INR the symbol view keeps its layout text; for any other currency the code replaces
		// that text with the returned value.
		String symbol=Utils.getCurrency(context);
		if(!symbol.equalsIgnoreCase("INR")){
			tvrupeeSymbolcheckout.setText(symbol);
		}
		subtotal = (TextView) view.findViewById(R.id.subtotal);
		subtotal.setTypeface(FontStyle.lightFont);

		subtotal_price = (TextView) view.findViewById(R.id.subtotal_price);
		subtotal_price.setTypeface(FontStyle.mediumFont);


		btnCheckout = (RelativeLayout) view.findViewById(R.id.checkout_btn);
		// Color.parseColor throws IllegalArgumentException unless the preference holds a parseable
		// color string such as "#3F51B5".
		btnCheckout.setBackgroundColor(Color.parseColor(preferenceHelper.getPreference(StaticConstant.ColorConfig.CheckoutColor)));

		TextView tvcheckout=(TextView)view.findViewById(R.id.tvcheckout);
		tvcheckout.setTypeface(FontStyle.lightFont);

		// Must run after every view above is bound and before the adapter is built, because it
		// sets cartProducts and biDemArrList.
		loadView();

		lscheckout = (ListView) view.findViewById(R.id.lsCheckoutProduct);

		// The adapter keeps the list object it receives here; a later loadView assigns a new list
		// to biDemArrList but does not give it to this adapter.
		clvAdapter = new CheckoutListViewAdapter(biDemArrList);
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				lscheckout.setAdapter(clvAdapter);
			}
		});

		btnCheckout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomLogger.showLog("Gama", "Checkout clicked");

				// Hide keyboard
				InputMethodManager inputManager = (InputMethodManager)getActivity().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only if some view has focus, since hiding it needs that
				// view's window token.
				View focusedView = getActivity().getCurrentFocus();
				if (focusedView != null) {
					inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				Boolean isInternetPresent  = Utils.isNetworkAvailable(context);

				if(isInternetPresent){
					// Sends one analytics hit per cart row with action "checkout" before leaving
					// the screen.
					setTracker("checkout");
					Bundle b = new Bundle();
					// LoadActivity receives the nested bundle under the "bundle" extra and reads
					// fragmentToLoad from it.
					b.putInt("fragmentToLoad", 3007);
					Intent intent=new Intent(getActivity(),LoadActivity.class);
					intent.putExtra("bundle", b);
					((SlidingActivity) getActivity()).startNew(intent);
				}else{
					// The offline dialog cannot be cancelled, so the user has to press OK to close
					// it.
					new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
							.setMessage(R.string.switchonInternet)
							.setPositiveButton(R.string.okString, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setCancelable(false).show();
				}
			}

		});

		tvErrorOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				llErrorlayout.setVisibility(View.GONE);
			}
		});
		FirebaseReport.showLog("CheckoutFragmentSlide onCreateview");
		return view;
	}

	/**
	 * Copies each cart row into a nested list, one element per column; every row must have at
	 * least 19 columns, or the array access throws.
	 */
	private static void loadDataFromDatabase() {
		biDemArrList = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < cartProducts.length; i++) {

			ArrayList<String> biDemArrListinner = new ArrayList<String>();
			// The inclusive bound copies indexes 0 through 18, which is 19 values.
			for (int j = 0; j <= 18; j++) {
				biDemArrListinner.add(j, cartProducts[i][j]);
			}
			biDemArrList.add(i, biDemArrListinner);
		}

	}

	/**
	 * Asks for confirmation before deleting every cart row; it uses the static context for its
	 * strings, so onCreateView must already have run.
	 */
	public static void clearCart(Activity activity) {
		AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

		build.setMessage("" + context.getResources().getString(R.string.clearcart))
		.setPositiveButton(context.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {

				databaseHelper = DatabaseHelper.getInstance(context);
				databaseHelper.emptyCart();

				// Hides the clear action at once, refreshes the tabs and then calls loadView,
				// which now finds an empty cart and shows the empty layout.
				itemClearCartMenu.setVisible(false);
				TabsFragment.setTabView();
				loadView();

				dialog.dismiss();
			}
		})
				.setNegativeButton(context.getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				}).setCancelable(true).show();
	}

	/**
	 * Reads the cart again and shows either the empty or the filled container, never both; the
	 * subtotal and biDemArrList change only when the cart has rows.
	 */
	private static void loadView() {
		CustomLogger.showLog("cart", "menu item is null ?? "
				+ (SlidingActivity.getItemClearCartMenu() == null));

		cartProducts = databaseHelper.getCart();
		if (cartProducts.length == 0) {
			rlEmptyCart.setVisibility(View.VISIBLE);
			rlfilledCart.setVisibility(View.GONE);

		} else {
			rlEmptyCart.setVisibility(View.GONE);
			rlfilledCart.setVisibility(View.VISIBLE);
			String[] subtotStats = databaseHelper.getCartSubTotal();

			// The first subtotal field must be numeric; for example, "1299.5" is shown as
			// "1299.50" (String.format uses the default locale).
			String strDouble = String.format("%.2f", Double.parseDouble(subtotStats[0]));
			subtotal_price.setText(strDouble);

			loadDataFromDatabase();
		}
	}

	/**
	 * Builds one list row per cart item, pulling price and option details from the database for
	 * each row as it is drawn.
	 */
	private class CheckoutListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<ArrayList<String>> products;
		Holder holder;
		private String symbol ="";
		public CheckoutListViewAdapter(ArrayList<ArrayList<String>> biDemArrList) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The list is not copied, so this adapter shares it with the rest of the fragment.
			this.products = biDemArrList;
		}

		/**
		 * A null list counts as an empty list.
		 */
		public int getCount() {
			return (products == null) ? 0 : products.size();
		}

		public Object getItem(int pos) {
			return products.get(pos);
		}

		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Recycles rows through a Holder stored as the view tag; the shared holder field always
		 * refers to the row currently being bound.
		 */
		public View getView(final int pos, View blockView, ViewGroup parent) {

			if (blockView == null) {
				blockView = inflater.inflate(R.layout.crow_list_checkout_single, parent, false);

				holder = new Holder();
				holder.tvProductName = (TextView) blockView.findViewById(R.id.tvProductNameSingleListCart);
				holder.tvProductName.setTypeface(FontStyle.lightFont);

				holder.ivProductimage = (ImageView) blockView.findViewById(R.id.ivcheckoutSingleListProduct);
				holder.tvOrder = (TextView) blockView.findViewById(R.id.tvOrder);
				holder.tvOrder.setTypeface(FontStyle.thinFont);
				holder.tvPrice = (TextView) blockView.findViewById(R.id.tvProductPriceCart);
				holder.tvPrice.setTypeface(FontStyle.lightFont);
				holder.tvrupeeSymbolCart= (TextView) blockView.findViewById(R.id.tvrupeeSymbolCart);
				holder.tvrupeeSymbolCart.setTypeface(FontStyle.lightFont);

				holder.tvQuantity = (TextView)blockView.findViewById(R.id.tvQuantityCart);
				holder.tvQuantity.setTypeface(FontStyle.thinFont);
				holder.etProductQty = (TextView) blockView.findViewById(R.id.tvProductQty);
				holder.etProductQty.setTypeface(FontStyle.thinFont);

				holder.tvoptionsdetails = (TextView) blockView.findViewById(R.id.tvoptionsdetails);
				holder.tvoptionsdetails.setTypeface(FontStyle.thinItalicFont);

				holder.cartProductContainer = (RelativeLayout)blockView.findViewById(R.id.cartProductContainer);

				blockView.setTag(holder);

			} else {
				holder = (Holder) blockView.getTag();
			}
			// Applied on every bind because a recycled row may still show text set before.
			symbol=Utils.getCurrency(context);
			if(!symbol.equalsIgnoreCase("INR")){
				holder.tvrupeeSymbolCart.setText(symbol);
				}

			String productname = products.get(pos).get(2);
			// Doubled single quotes stored in the database are turned back into one quote before
			// display.
			productname = productname.replace("''","'").trim();
			holder.tvProductName.setText(productname);
			holder.etProductQty.setText(products.get(pos).get(16));
			holder.variantId = products.get(pos).get(17);

			// The price comes from column 4 of the first variant row when that column is not
			// empty, and from column 2 otherwise; a result with no rows throws on index 0.
			String[][] dataVariant = databaseHelper.getVariantForProduct(holder.variantId);
			CustomLogger.showLog("Checkout", "DataVariant Count : " + dataVariant.length);

			if(dataVariant[0][4].length() != 0){
				holder.tvPrice.setText(dataVariant[0][4]);
			}else{
				holder.tvPrice.setText(dataVariant[0][2]);
			}
			holder.optiondesccart ="";
			String[][] data = databaseHelper.getOptionsEntryForProduct(products.get(pos).get(1));
			// Each pass overwrites firstoptionstandard, so only the last variant row's values
			// split on ":;" remain after the loop.
			String firstoptionstandard[] = new String[dataVariant.length];
			for (int j = 0; j < dataVariant.length; j++) {
				firstoptionstandard = dataVariant[j][3].split(":;");
			}
			CustomLogger.showLog("checkout"," data length for options: "+data.length);

			// A product whose single option is named "Title" and whose one variant value is
			// "Default Title" is shown as the localized "none" string instead of an option list.
			if (data.length <= 1 && data[0][4].equals("Title") && dataVariant.length == 1
					&& firstoptionstandard[0].equals("Default Title")){
				CustomLogger.showLog("checkout", " inside if  firstOptionStandard:"+firstoptionstandard[0]);
				holder.variant = getString(R.string.none);
			}else{
				// Pairs option name j with variant value j; for example, names Color and Size with
				// values Red and M give " Color Red , Size M", which is trimmed when displayed.
				for (int j = 0; j < firstoptionstandard.length; j++) {

					// The " ," separator is added after every value except the last one.
					if (firstoptionstandard.length == 1 || j == firstoptionstandard.length - 1) {
						holder.optiondesccart+=" " + data[j][4]
								 + " " + firstoptionstandard[j];
					} else {
						holder.optiondesccart+=" " + data[j][4]
								 + " " + firstoptionstandard[j] + " ,";
					}
				}

				holder.variant=holder.optiondesccart;
				CustomLogger.showLog("bundlelog", "optionsdesccart : " + holder.optiondesccart);
			}

			holder.tvoptionsdetails.setText(holder.variant.trim());
			holder.productId =products.get(pos).get(1);

			String imageUri = products.get(pos).get(4);
			try{
				// An empty or null image URI loads the placeholder drawable instead; any loading
				// exception is caught and ignored.
				if (!TextUtils.isEmpty(imageUri)) {
					StaticConstant.getInstance(context).load(imageUri)
					.into(holder.ivProductimage);
				} else {
					StaticConstant.getInstance(context).load(R.drawable.ic_placeholder).into(holder.ivProductimage);
				}
			}catch(Exception e){

			}

			// Tapping a row opens the product screen in LoadActivity, passing the product id and
			// variant id from this position along with the "cart" marker.
			blockView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


						Bundle b = new Bundle();
						b.putString("cart", "cart");
						b.putString("product_Id", (products.get(pos).get(1)));
						b.putString("variantId", (products.get(pos).get(17)));
						b.putInt("fragmentToLoad", 3006);
						Intent intent=new Intent(getActivity(),LoadActivity.class);
						intent.putExtra("bundle", b);
						((SlidingActivity) getActivity()).startNew(intent);


				}
			});
			return blockView;
		}

		/**
		 * Caches the row's views and the ids and option text for the current position.
		 */
		private class Holder {
			RelativeLayout cartProductContainer;
			TextView tvProductName, tvPrice, tvOrder, tvQuantity,etProductQty,tvoptionsdetails,tvrupeeSymbolCart;
			ImageView ivProductimage;
			String productId;
			String variant;
			String variantId;
			String optiondesccart ="";
		}
	}


	/**
	 * On Yes it empties every cart row through the database helper; Cancel does nothing. It relies
	 * on the static context set by onCreateView.
	 */
	public static void showAlertDialogSort(){
		new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
		.setTitle(R.string.sort)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				databaseHelper = DatabaseHelper.getInstance(context);
				databaseHelper.emptyCart();
			}
		})
		.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).setCancelable(true)
		.show();
	}

	/**
	 * Sends one ecommerce hit and one "Checkout" store event per cart row, using the given action
	 * name and reading the same columns as the adapter.
	 */
	private void setTracker(String action) {
		String id, pname, catergoryId, options,categoryname,brand ="";
		double price;
		String quantity;
		int pos;
		// Iterates over biDemArrList, so the rows sent are those from the most recent loadView
		// that found items.
		int lengthOfCart = biDemArrList.size();
		for (pos = 0; pos < lengthOfCart; pos++) {
			pname = biDemArrList.get(pos).get(2).replace("''","'").trim();
			id = biDemArrList.get(pos).get(1);
			quantity=biDemArrList.get(pos).get(16);
			String vid = biDemArrList.get(pos).get(17);
			String[][] dataVariant = databaseHelper.getVariantForProduct(vid);
			CustomLogger.showLog("Checkout", "DataVariant Count : " + dataVariant.length);
			// The price is chosen the same way as in the adapter; Double.parseDouble throws if the
			// chosen column is not numeric.
			if(dataVariant[0][4].length() != 0){
				price=Double.parseDouble(dataVariant[0][4]);
			}else{
				price = Double.parseDouble(dataVariant[0][2]);
			}

			CustomLogger.showLog("india","Product Name  : " + pname);

			String _category = databaseHelper
					.getCategory(id);
			// The category string loses its first and last characters and is then split on ":";
			// for example, ":12:34:" gives ids 12 and 34 and the category id string "12,34".
			String cat = _category.substring(1, _category.length()-1);
			String[] categoryIds = cat.split(":");
			catergoryId=cat.replace(":", ",");
			categoryname="";
			for (int i = 0; i < categoryIds.length; i++) {
				CustomLogger.showLog("india","Category Name "+i+" : " + categoryIds[i]);
				String category = databaseHelper
						.getCategoryName(categoryIds[i]);
				CustomLogger.showLog("india","Category Name   : "+ category);
				// Names are joined with commas, and the first name is used without a leading
				// comma.
				if(categoryname != null)
				{
					if (categoryname.length() == 0) {
						categoryname = category;
					} else {
						categoryname = categoryname + "," + category;
					}
				}


			}
			options="";
			String[][] data = databaseHelper.getOptionsEntryForProduct(id);
			String firstoptionstandard[] = new String[dataVariant.length];
			for (int j = 0; j < dataVariant.length; j++) {
				firstoptionstandard = dataVariant[j][3].split(":;");
			}
			// Uses data.length == 1 where the adapter uses <= 1; the label format here is "Name :
			// Value", for example " Color : Red , Size : M".
			if (data.length == 1 && data[0][4].equals("Title") && dataVariant.length == 1
					&& firstoptionstandard[0].equals("Default Title")){
				options = getString(R.string.none);
			}else{
				for (int j = 0; j < firstoptionstandard.length; j++) {

					if (firstoptionstandard.length == 1
							|| j == firstoptionstandard.length - 1) {
						options += " " + data[j][4]
								+ " : " + firstoptionstandard[j];
					} else {
						options += " " + data[j][4]
								+ " : " + firstoptionstandard[j] + " ,";
					}
				}

				CustomLogger.showLog("bundlelog", "optionsdesccart : " + options);
			}
			/*brand Name*/
			Cursor productCursor =databaseHelper.getProductData(id);
			// Reads the brand from the first product row and closes the cursor; a null brand
			// becomes an empty string, and doubled quotes are reduced to one.
			productCursor.moveToPosition(0);
			brand=productCursor.getString(productCursor.getColumnIndex("brand"));
			productCursor.close();
			if(brand != null){
				brand = brand.replace("''","'").trim();
			}
			else{
				brand = "";
			}

			CustomLogger.showLog("india","Category Name  : " + categoryname + "   variant name : "+options);
			// The same ProductAction type, for example "checkout", is attached to each product's
			// hit.
			ProductAction productAction = new ProductAction(action);
			Product product= new Product()
				.setId(id)
				.setName(pname)
				.setCategory(categoryname)
				.setVariant(options)
				.setBrand(brand)
				.setPrice(price)
				.setQuantity(Integer.parseInt(quantity));

			CustomLogger.showLog("kosn", "Amount  " + price);
			Map<String, String> eventProperties = new HashMap<String, String>();
			String strDouble = String.format("%.2f",price);
			HashMap<String, Object> properties = new HashMap<String, Object>();
			properties.put("Product Name", pname);

			properties.put("Product ID", id);
			properties.put("Category Name", categoryname);
			properties.put("Category ID", catergoryId);
			properties.put("Amount", ""+strDouble);
			properties.put("Quantity", quantity);
			properties.put("Options", options);
			// In demo mode the currency comes from the demo preference key instead of the normal
			// one.
			if(StaticConstant.isDemoActive) {
				String demoCurrency = preferenceHelper.getPreference("Dcurrency_code");
				properties.put("Currency", demoCurrency);
			}
			else{
				String currency = preferenceHelper.getPreference("currency_code");
				properties.put("Currency", currency);}
			// The store event receives the formatted amount, for example 12.5 as "12.50", together
			// with the quantity and option text as strings.
			UIApplication.ctHelper.eventStore("Checkout", properties);

			HitBuilders.EventBuilder builder= new HitBuilders.EventBuilder()
				.addProduct(product)
				.setProductAction(productAction);

			UIApplication.gAnalytics.sendEvent(builder);
		}
	}

	/**
	 * Shows a toast only when the clicked view has the clear-cart menu id; views with any other id
	 * are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.ClearCartMenu){
			Toast.makeText(context,"ClearCartClick inside the checkoutfragmentSlide",Toast.LENGTH_LONG).show();
		}

	}

}
