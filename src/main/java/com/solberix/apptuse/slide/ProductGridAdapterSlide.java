/*
 * Binds a list of Products to grid, list or picture-style cells and opens a product's detail
 * screen when a cell is tapped. The layout is chosen from the "DisplayTypeValue" preference read
 * in the constructor, and views are recycled through a Holder stored as each view's tag. Each bind
 * fills name, id, price, optional special price, currency, image and sold-out badge, setting
 * visibility and strike-through every time so a recycled cell carries nothing over from its
 * previous product. The class also serves as a Comparator that orders products by descending
 * confidence number.
 */
package com.solberix.apptuse.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Products;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;

public class ProductGridAdapterSlide extends BaseAdapter implements Comparator<Products>  {

	Context context;// declaring variables
	private Cursor productsCursor;
	private String symbol = "";
	/**
	 * Holder for the view being bound; it is reassigned on every getView call, so it is only
	 * meaningful within that call.
	 */
	Holder holder;
	String search;
	/**
	 * Items shown by the adapter; getCount and getView both index into this list.
	 */
	ArrayList<Products> productArray = new ArrayList<Products>();
	Products productsData;
	private String currencyCode;
	int displayType;
	PreferenceHelper preferenceHelper;
	/**
	 * Static and overwritten by each constructor, so all instances use the inflater from the most
	 * recently built adapter.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;

	/**
	 * Leaves productArray as the empty default and reads no preferences, so this adapter reports
	 * zero items.
	 */
	public ProductGridAdapterSlide(Context context,Activity activity) {
		CustomLogger.showLog("india", " inside ProductGridAdapterSlide(onlycontext) ");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.activity=activity;
	}


	public ProductGridAdapterSlide(Context context,Activity activity,
			ArrayList<Products> product,String search) {
		CustomLogger.showLog("india", " inside ProductGridAdapterSlide(cursor context) ");
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		productArray = product;
		this.activity=activity;
		preferenceHelper=new PreferenceHelper(context);
		this.search = search;
		// The preference must hold an integer string or parseInt throws; getView handles 15 as the
		// product grid, 16 as the list row and 17 as the picture cell.
		displayType =Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));
	}

	public void setCursorData(Cursor cursor) {
		this.productsCursor = cursor;
	}

	@Override
	public int getCount() {

		CustomLogger.showLog("Alpha ", "Count : " + productArray.size());

		return productArray.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned both as the item and as the id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		CustomLogger.showLog("Alpha ", "getView() + position : " + position);

		// Convert View Method
		if (convertView == null) {

			// A new holder is built only when there is no view to recycle; otherwise the one saved
			// with setTag is reused.
			holder = new Holder();
			// Create Product grid Type
			switch (displayType) {
			case 15:

				vi = inflater.inflate(R.layout.crow_grid_product_single,
						parent, false);

				break;

			// Create List view type
			case 16:

				vi = inflater.inflate(
						R.layout.crow_grid_listview_single_home_, parent,
						false);

				break;

			// Create product Image View
			case 17:

				vi = inflater.inflate(R.layout.crow_grid_product_single_picture,
						parent, false);

				holder.customrelative = (RelativeLayout) vi
						.findViewById(R.id.customrelativelayoutiner);
				DisplayMetrics display = context.getResources()
						.getDisplayMetrics();

				// Example: on a screen 1080 pixels wide the picture cell is made 1080 pixels tall,
				// so it is square.
				int height = display.widthPixels;

				ViewGroup.LayoutParams params = holder.customrelative
						.getLayoutParams();

				// Sets the height to the screen width in pixels
				params.height = height;

				holder.customrelative.setLayoutParams(params);
				break;
			}

			// These views are looked up in the same way for all three layouts, so each layout must
			// define these ids.
			holder.tvProductName = (TextView) vi
					.findViewById(R.id.tvProductName);
			holder.tvProductName.setTypeface(FontStyle.lightFont);

			holder.ivProduct = (ImageView) vi.findViewById(R.id.ivProduct);
			holder.tvProductPrice = (TextView) vi
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);

			holder.tvProductSpecialPrice = (TextView) vi
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			holder.tvProductSpecialPrice.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));
			holder.tvProductid = (TextView) vi.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) vi
					.findViewById(R.id.tvCurrencySymbolProduct);
			holder.tvCurrency.setTypeface(FontStyle.lightFont);

			holder.tvCurrencySpecial = (TextView) vi
					.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);

			holder.tvCurrencySpecial.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));
			holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressbr);
			holder.ivSoldOut = (ImageView) vi.findViewById(R.id.ivSoldOut);
			vi.setTag(holder);
		} else {

			holder = (Holder) vi.getTag();

		}

		// productsData is a field shared with the click listener; each bind overwrites it with the
		// product at this position.
		productsData = productArray.get(position);

		holder.tvProductName.setText(productsData.getProductName());
		// The symbol is fetched on each bind; for "INR" in any letter case the currency labels are
		// not set here and keep whatever text they already have.
		String symbol=Utils.getCurrency(context);
		//condition for rupees
		if(!symbol.equalsIgnoreCase("INR")){
			holder.tvCurrency.setText(symbol);
			holder.tvCurrencySpecial.setText(symbol);
		}
		String callFlag=productsData.getCallflag();

		// Call-for-pricing applies only when the preference is "true" and the product's flag is
		// "1"; the price then reads "-" and the currency and special-price views are hidden, with
		// strike-through cleared in case a recycled view had it.
		if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")){
			holder.tvProductPrice.setText("-");

			holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvCurrency.setVisibility(View.GONE);
			holder.tvCurrencySpecial.setVisibility(View.GONE);
			holder.tvProductSpecialPrice.setVisibility(View.GONE);
		}
		else {
			// Every price view is made visible first, undoing a previous call-for-pricing binding
			// of a recycled view.
			holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
			holder.tvCurrency.setVisibility(View.VISIBLE);
			holder.tvProductPrice.setVisibility(View.VISIBLE);
			holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
			// Example: price 500 with special price 450 shows 500 struck through and 450 beside
			// it; an empty special price shows 500 plain and hides the special line.
			if (productsData.getProductSpecialPrice().length() != 0) {

				holder.tvProductPrice.setText("" + productsData.getProductPrice());
				holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
				holder.tvProductSpecialPrice.setText(""+productsData.getProductSpecialPrice());

			} else {

				holder.tvProductPrice.setText("" + productsData.getProductPrice());
				holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
						& ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvCurrencySpecial.setVisibility(View.GONE);
				holder.tvProductSpecialPrice.setVisibility(View.GONE);
			}
		}

		String imageUri=productsData.getProductImage();

		CustomLogger.showLog("produts", "url for pgadapter : " + imageUri);

		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);
		try{
			// Null or empty URLs load the placeholder; the progress bar is hidden once a load is
			// requested and shown only if starting the load throws.
			if (!TextUtils.isEmpty(imageUri)) {
				StaticConstant.getInstance(context)
						.load( imageUri)
						.fit().centerInside()
						.into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			else{
				StaticConstant.getInstance(context)
						.load(R.drawable.ic_placeholder)
						.into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

		}catch(Exception e){
			holder.progressBar.setVisibility(View.VISIBLE);

		}

		// Only a quantity of exactly "0" shows the sold-out badge; null or any other value hides
		// it.
		if (productsData.getProductQuantity() != null && productsData.getProductQuantity().contentEquals("0")) {
			holder.ivSoldOut.setVisibility(View.VISIBLE);
		} else {
			holder.ivSoldOut.setVisibility(View.GONE);
		}

		holder.tvProductid.setText(productsData.getProductId());
		// A new listener is set on each bind so that a recycled view opens the product now at its
		// position.
		vi.setOnClickListener(new View.OnClickListener() { // on click listener

					@Override
					public void onClick(View view) {

						// The product is read again from productArray at click time, using the
						// position captured for this bind.
						UIApplication.gAnalytics.sendGenericEvent("HomeScreen", "view", "product : " + productArray.get(position).getProductName());
			productsData = productArray.get(position);

			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putString("product_Id", productsData.getProductId());
			b.putString("variantIdF", "-1");
			// The detail request carries the product id, its position, variant "-1" and
			// fragmentToLoad 3000, wrapped in an Intent for LoadActivity under the key "bundle".
			b.putInt("fragmentToLoad", 3000);
				Intent intent = new Intent(activity, LoadActivity.class);
				intent.putExtra("bundle", b);
				// The activity passed to the constructor must be a SlidingActivity, or this cast
				// throws when a cell is tapped.
				SlidingActivity slidingActivity= (SlidingActivity) activity;
				slidingActivity.startNew(intent);

		}



		});


		return vi;
	}

	private class Holder {
		RelativeLayout customrelative;
		ImageView ivProduct, ivSoldOut;
		TextView tvProductName;
		TextView tvProductPrice, tvProductSpecialPrice, tvProductid, tvCurrency,
				tvCurrencySpecial;
		ProgressBar progressBar;

	}

	@Override
	public int compare(Products first, Products second) {
		// Example: if first has confidence 3 and second has 7, the result is 7 - 3 = 4, so first
		// sorts after second and higher confidence comes earlier.
		return second.getConfidenceNumber() - first.getConfidenceNumber();
	}

}
