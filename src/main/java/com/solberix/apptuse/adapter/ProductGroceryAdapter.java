/*
 * Binds a list of grocery products to rows that let the shopper change cart quantities in place.
 * The cursor constructor copies each cursor row into a Products object, closes the cursor, and
 * keeps only the first row for each product id. getView then puts each row into one of three
 * modes: call-for-pricing, an expandable variant panel built from DatabaseHelper when "more" is
 * tapped, or a single-variant row with plus and minus controls. Every cart change goes through
 * DatabaseHelper and is followed by GroceryHomeFragment.ghomeFragmentInstance showing a snackbar
 * with the cart count and recomputing the total. Tapping a row opens the product detail through
 * LoadActivity.individualFragment. With the two-argument constructor the product list stays empty,
 * so getCount returns zero and no rows are bound.
 */
package com.solberix.apptuse.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.apptuse.GroceryHomeFragment;
import com.solberix.apptuse.LoadActivity;
import com.solberix.apptuse.R;
import com.solberix.apptuse.UIApplication;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.pojo.Products;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ProductGroceryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Static, so each constructor call replaces the inflater shared by every instance; the cursor
	 * constructor takes it from the application context.
	 */
	private static LayoutInflater inflater;
	public ArrayList<Integer> price = new ArrayList<Integer>();
	/**
	 * Reassigned on every bind and inside click handlers, so it holds whichever product was
	 * touched last; the handlers reread it by position before they use it.
	 */
	Products productsData;
	PreferenceHelper preferenceHelper;
	private Cursor productsCursor;
	View row = null;
	/**
	 * Static and shared by every instance; each cursor-built adapter appends one zero per cursor
	 * row, duplicate rows included.
	 */
	public static ArrayList<Integer> quantity = new ArrayList<Integer>();
	private String currencyCode;
	private DatabaseHelper databaseHelper;
	private String symbol = "";
	private Activity activity;
	/**
	 * Parsed once in the cursor constructor from the "DisplayTypeValue" preference;
	 * Integer.parseInt throws NumberFormatException if that value is not numeric.
	 */
	int displayType;
	/**
	 * Holds every cursor row in cursor order, including repeated product ids.
	 */
	ArrayList<Products> productArrayTemp = new ArrayList<Products>();
	/**
	 * The de-duplicated list that getCount and getView index by position.
	 */
	ArrayList<Products> productArray = new ArrayList<Products>();
	LoadActivity loadActivity;
	/**
	 * The row currently being bound; getView fills it and returns it.
	 */
	private View view;

	/**
	 * Sets only the inflater, context and activity; preferenceHelper, databaseHelper and the
	 * product list are not filled here.
	 */
	public ProductGroceryAdapter(Context context, Activity activity) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Copies every column the rows need into Products objects, then closes the cursor, so the
	 * caller must not read it afterwards.
	 */
	public ProductGroceryAdapter(Context context, Activity activity,
			Cursor product) {
		CustomLogger.showLog("india", " inside progridadapter(cursor context) ");
		inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.i("ysh", "product grid adapter");
		this.context = context;
		productsCursor = product;
		if (productsCursor != null) {
			// moveToFirst returns false on an empty cursor, so no products are added, but the
			// cursor is still closed below.
			if (productsCursor.moveToFirst()) {
				do {
					Products products = new Products();

					products.setProductId(productsCursor
							.getString(productsCursor
									.getColumnIndex("product_id")));
					products.setProductName(productsCursor
							.getString(productsCursor.getColumnIndex("name")));
					products.setProductDesc(productsCursor
							.getString(productsCursor.getColumnIndex("description")));
					products.setProductPrice(productsCursor
							.getString(productsCursor.getColumnIndex("price")));
					products.setProductSpecialPrice(productsCursor
							.getString(productsCursor
									.getColumnIndex("special_price")));

					products.setProductImage(productsCursor
							.getString(productsCursor.getColumnIndex("image")));
					products.setCallflag(productsCursor.getString(productsCursor
							.getColumnIndex("callflag")));

					products.setProductBestPrice(productsCursor
							.getString(productsCursor
									.getColumnIndex("best_price")));

					products.setHasVariant(productsCursor
							.getString(productsCursor
									.getColumnIndex("hasvariant")));
					products.setOptionCount(productsCursor
							.getString(productsCursor
									.getColumnIndex("optionscount")));
					products.setProductQuantity(productsCursor
							.getString(productsCursor
									.getColumnIndex("quantity")));
					products.setVariantCount(productsCursor
							.getString(productsCursor
									.getColumnIndex("variantscount")));
					productArrayTemp.add(products);

				} while (productsCursor.moveToNext());

			}
			productsCursor.close();
			 
		}
		
		Set<String> productSet = new HashSet<String>();
		 /* Avoid duplicate product */
		 for (Products products : productArrayTemp) {
		 // HashSet.add returns false for an id already seen, so the first row for each id wins and
		 // the order is kept; ids 5, 7, 5 give a list of 5 and 7.
		 if (productSet.add(products.getProductId())) {
			 productArray.add(products);
		 }
		 }
		this.activity = activity;
		// The cast throws ClassCastException if the activity passed in is not a LoadActivity.
		loadActivity = (LoadActivity) activity;
		preferenceHelper = new PreferenceHelper(context);
		databaseHelper = DatabaseHelper.getInstance(context);
		displayType = Integer.parseInt(preferenceHelper
				.getPreference("DisplayTypeValue"));

		CustomLogger.showLog("beta",
				"pgrocerya data 1 : countjoljol " + productArrayTemp.size());
		// Counts productArrayTemp rather than productArray, so ids 5, 7, 5 append three zeros
		// while getCount returns 2.
		for (int i = 0; i < productArrayTemp.size(); i++) {
			quantity.add(0);
		}
	}

	/**
	 * Only stores the cursor; productArray, which drives getCount and getView, keeps what the
	 * constructor built.
	 */
	public void setCursorData(Cursor cursor) {
		productsCursor = cursor;
	}

	@Override
	public int getCount() {
		CustomLogger.showLog("Alpha ", "Count : " + productArray.size());

		return productArray.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's subviews after one findViewById pass; it is stored as the row's tag so
	 * recycled rows skip the lookups.
	 */
	private class Holder {

		TextView tvProductName;
		ImageView ivProduct;
		TextView tvProductPrice, tvProductSpecialPrice, tvProductid;

		FrameLayout tvMinus;
		FrameLayout tvPlus;
		ImageView ivPlus;
		ImageView ivMinus;

		TextView tvAddOutside, tvNoPrice, tvCurrency, tvCurrencySpecial;
		ProgressBar progressBar;
		ImageView ivIndividual, ivSoldOut;
		TextView tvAddProd;
		Button btnmore, btnless;
		LinearLayout llmoreholder, btncall, llplusminus;
		RelativeLayout customrelative;
		RelativeLayout rlinfo;

	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		view = convertView;
		CustomLogger.showLog("Alpha ", "getView() + position : " + position);
		// A fresh Holder is created on each call but is replaced by the tagged one when a recycled
		// view arrives.
		Holder holder = new Holder();
		if (view == null) {

			view = inflater.inflate(R.layout.crow_grid_listview_single_home_grocery,
					parent, false);
			CustomLogger.showLog("grocery", "inside grocery adapter");
			holder.tvPlus = (FrameLayout) view.findViewById(R.id.tvPlus);
			holder.ivPlus = (ImageView) view.findViewById(R.id.tvPlus2);
			holder.tvMinus = (FrameLayout) view.findViewById(R.id.tvMinus);
			holder.ivMinus = (ImageView) view.findViewById(R.id.tvMinus2);
			holder.tvAddProd = (TextView) view.findViewById(R.id.tvAddProd);
			holder.llplusminus = (LinearLayout) view
					.findViewById(R.id.llplusminus);
			holder.tvProductName = (TextView) view
					.findViewById(R.id.tvCategoryName);
			holder.tvProductName.setTypeface(FontStyle.regularFont);
			holder.ivProduct = (ImageView) view.findViewById(R.id.ivProduct);

			holder.tvProductPrice = (TextView) view
					.findViewById(R.id.tvProductPrice);
			holder.tvProductPrice.setTypeface(FontStyle.lightFont);
			holder.tvProductSpecialPrice = (TextView) view
					.findViewById(R.id.tvProductSpecialPrice);
			holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
			// Color.parseColor throws IllegalArgumentException if the configured tint is not a
			// valid color string.
			holder.tvProductSpecialPrice.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));

			holder.tvProductid = (TextView) view.findViewById(R.id.tvProductId);
			holder.tvCurrency = (TextView) view
					.findViewById(R.id.tvCurrencySymbolProduct);
			holder.tvCurrency.setTypeface(FontStyle.lightFont);

			holder.tvCurrencySpecial = (TextView) view
					.findViewById(R.id.tvCurrencySymbolProduct2);
			holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
			holder.tvCurrencySpecial.setTextColor(Color
					.parseColor(StaticConstant.ColorConfig.tintedColor));

			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressbr);

			holder.btnmore = (Button) view.findViewById(R.id.btnmore);
			holder.btnmore.setTypeface(FontStyle.lightFont);
			holder.btnless = (Button) view.findViewById(R.id.btnless);
			holder.btnless.setTypeface(FontStyle.lightFont);
			holder.llmoreholder = (LinearLayout) view
					.findViewById(R.id.moreholder);
			holder.rlinfo = (RelativeLayout) view.findViewById(R.id.rlinfo);

			holder.btncall = (LinearLayout) view.findViewById(R.id.btncall);
			holder.tvAddOutside = (TextView) view
					.findViewById(R.id.tvAddOutside);
			holder.tvAddOutside.setTypeface(FontStyle.regularFont);
			holder.tvNoPrice = (TextView) view.findViewById(R.id.tvNoPrice);
			holder.ivIndividual = (ImageView) view
					.findViewById(R.id.ivIndividual);
			holder.ivSoldOut = (ImageView) view
					.findViewById(R.id.ivSoldOut);

			view.setTag(holder);
	
		} else {

			// Recycled rows keep the Holder tagged at inflation; each setOnClickListener below
			// replaces the listener left there by the previous product.
			holder = (Holder) view.getTag();

		}
		// A final copy is needed because the anonymous listeners below capture it.
		final Holder finalHolder = holder;

		productsData = productArray.get(position);
		String hasVariant = productsData.getHasVariant();
		CustomLogger.showLog("grocery", productsData.getHasVariant()
				+ " id is:" + productsData.getProductId());

		final String productId = productsData.getProductId();
		// The sold-out badge shows only when the stock text is exactly "0"; null or any other
		// value hides it, which also clears a badge left on a recycled row.
		if (productsData.getProductQuantity()!=null && productsData.getProductQuantity().contentEquals("0"))
			holder.ivSoldOut.setVisibility(View.VISIBLE);
		else
			holder.ivSoldOut.setVisibility(View.GONE);
				
		holder.tvProductName.setText(productsData.getProductName());
		final String callFlag = productsData.getCallflag();
		// Call-for-pricing mode needs both the "callforPricing" preference set to "true" and the
		// product's callflag equal to "1"; it hides every price and variant control and shows the
		// call button.
		if (preferenceHelper.getPreference("callforPricing").equals("true")
				&& callFlag.equals("1")) {

			holder.tvNoPrice.setVisibility(View.VISIBLE);
			holder.ivIndividual.setVisibility(View.VISIBLE);
			holder.btncall.setVisibility(View.VISIBLE);
			finalHolder.btnmore.setVisibility(View.GONE);
			finalHolder.llmoreholder.setVisibility(View.GONE);
			finalHolder.btnless.setVisibility(View.GONE);
			finalHolder.rlinfo.setVisibility(View.GONE);
			holder.btncall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GroceryHomeFragment.ghomeFragmentInstance.showCallAlert();
				}
			});
		} else {
			/*
			 * # If having option and varient #
			 */
			holder.tvNoPrice.setVisibility(View.GONE);
			holder.ivIndividual.setVisibility(View.GONE);
			holder.btncall.setVisibility(View.GONE);
			// Any hasvariant value containing "true" selects the expandable variant panel; every
			// other value selects the single-variant row.
			if (hasVariant.contains("true")) {
				finalHolder.btnmore.setVisibility(View.VISIBLE);
				finalHolder.llmoreholder.setVisibility(View.VISIBLE);
				finalHolder.btnless.setVisibility(View.GONE);
				finalHolder.rlinfo.setVisibility(View.GONE);
				productsData = productArray.get(position);
				// Collapsing removes the inflated variant rows, so the next "more" tap rebuilds
				// them from the database with fresh cart counts.
				finalHolder.btnless.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finalHolder.btnmore.setVisibility(View.VISIBLE);
						finalHolder.btnless.setVisibility(View.GONE);
						finalHolder.llmoreholder.removeAllViews();
					}
				});

				finalHolder.btnless.setVisibility(View.GONE);

				// tvProductid still holds the id of the product last bound to this recycled row;
				// only when it matches the current product does the expanded panel stay visible,
				// so a panel built for another product is never shown here.
				if (finalHolder.tvProductid.getText().toString().equals(productsData
						.getProductId())) {
					finalHolder.llmoreholder.setVisibility(View.VISIBLE);
				} else {
					finalHolder.llmoreholder.setVisibility(View.GONE);
					finalHolder.btnmore.setVisibility(View.VISIBLE);
				}
				// Records this product's id for the comparison above on the next rebind.
				holder.tvProductid.setText(productsData.getProductId());
				// Tapping "more" opens the product detail when the product has no option count,
				// and otherwise rebuilds one panel row per variant.
				finalHolder.btnmore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						finalHolder.btnmore.setVisibility(View.GONE);
						finalHolder.btnless.setVisibility(View.VISIBLE);
						finalHolder.llmoreholder.setVisibility(View.VISIBLE);

						productsData = productArray.get(position);
						String optioncount = productsData.getOptionCount();
						String variantscount = productsData.getVariantCount();
						CustomLogger.showLog("moreclick", "optioncount:"
								+ optioncount + "  variantscount:"
								+ variantscount + "   productId : " + productId);

						// An empty option count sends the tap to the detail screen with the same
						// bundle a row tap builds.
						if (optioncount.isEmpty()) {

							Bundle b = new Bundle();
							b.putInt("position", position);
							b.putString("product_Id",
							productsData.getProductId());
							UIApplication.gAnalytics.sendGenericEvent("HomeScreen",
									"view", "product : " + productsData.getProductName());
							// The detail screen opens only while LoadActivity holds a bundle;
							// category id and name are copied over only when that bundle has a
							// "category" key.
							if (LoadActivity.getBundle() != null) {
								if (LoadActivity.getBundle().containsKey(
										"category")) {
									b.putString("category", "category");
									b.putLong("category_id", LoadActivity
											.getBundle().getLong("category_id"));
									b.putString("name", LoadActivity
											.getBundle().getString("name"));
								}
								LoadActivity.individualFragment(b);
							}

						} else {

							// Clears earlier rows so repeated taps do not stack duplicate variant
							// rows.
							finalHolder.llmoreholder.removeAllViews();

							// Variant indices run from 1 to variantscount inclusive, so "3" builds
							// rows for variants 1, 2 and 3; parseInt throws on an empty or
							// non-numeric count.
							for (int k = 1; k <= Integer
									.parseInt(variantscount); k++) {
								LayoutInflater inflater = (LayoutInflater) context
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View view = inflater.inflate(
										R.layout.crow_grocery_more, null, false);

								TextView tvVarId = (TextView) view
										.findViewById(R.id.tvVarId);

								TextView tvPrice = (TextView) view
										.findViewById(R.id.tvPrice);
								tvPrice.setTypeface(FontStyle.lightFont);

								TextView tvSpecialPrice = (TextView) view
										.findViewById(R.id.tvSpecialPrice);
								tvSpecialPrice.setTypeface(FontStyle.lightFont);
								tvSpecialPrice
										.setTextColor(Color
												.parseColor(StaticConstant.ColorConfig.tintedColor));

								TextView tvOptionValue = (TextView) view
										.findViewById(R.id.tvOptionValue);

								TextView tvCurrencySymbol = (TextView) view
										.findViewById(R.id.tvPriceSymbol);
								tvCurrencySymbol.setTypeface(FontStyle.lightFont);

								TextView tvSpecialCurrencySymbol = (TextView) view
										.findViewById(R.id.tvSpecialPriceSymbol);
								tvSpecialCurrencySymbol
										.setTypeface(FontStyle.lightFont);
								tvSpecialCurrencySymbol.setTextColor(Color
										.parseColor(StaticConstant.ColorConfig.tintedColor));

								final FrameLayout tvMinus = (FrameLayout) view
										.findViewById(R.id.tvMinus);
								final FrameLayout tvPlus = (FrameLayout) view
										.findViewById(R.id.tvPlus);
								final TextView tvAddProd = (TextView) view
										.findViewById(R.id.tvAddProd);

								TextView tvOrderNotes = (TextView) view
										.findViewById(R.id.tvOrder);
								tvOrderNotes.setTypeface(FontStyle.lightFont);

								LinearLayout llplusminus = (LinearLayout) view
										.findViewById(R.id.llplusminus);

								// Only row 0 of the result is read: column 1 is used as the
								// variant id, column 2 as the regular price, column 3 as the
								// joined option values and column 4 as the special price.
								String dataVariant[][] = databaseHelper
										.getVariantForProduct(productId,
												String.valueOf(k));
								TextView tvOptionName = (TextView) view
										.findViewById(R.id.tvOptionName);

								TextView tvProdId = (TextView) view
										.findViewById(R.id.tvProdId);
								tvProdId.setText(productsData.getProductId());
								tvProdId.setVisibility(View.GONE);
								// Each option row supplies its id in column 1 and its display name
								// in column 4; the same product-level options are paired with
								// every variant.
								String dataoption[][] = databaseHelper
										.getOptionsEntryForProduct(productId);
								String optionvalue_id[] = new String[dataoption.length];
								String optionvalue_name[] = new String[dataoption.length];

								// option values of the variant, separated by ":;"
								String parts[] = dataVariant[0][3].split(":;");

								// Pairs the ix-th option name with the ix-th variant value, ending
								// every line but the last with a newline; with a count of 2, names
								// Color and Size, and values "Red:;L", the labels read "Color :
								// \nSize : " and the values "Red\nL".
								for (int ix = 0; ix < Integer
										.parseInt(optioncount); ix++) {

									optionvalue_id[ix] = dataoption[ix][1]
											.toString();
									optionvalue_name[ix] = dataoption[ix][4]
											.toString();
									if (ix == Integer.parseInt(optioncount) - 1) {
										tvOptionName.append(optionvalue_name[ix]
												+ " : ");
										tvOptionValue.append(parts[ix]);
									} else {
										tvOptionName.append(optionvalue_name[ix]
												+ " : \n");
										tvOptionValue.append(parts[ix] + "\n");
									}
									CustomLogger
											.showLog(
													"OptionGrocery",
													"option name is color/size : "
															+ optionvalue_name[ix]
															+ "   option id :"
															+ dataoption[ix][1]
															+ "dataoption.length"
															+ dataoption.length);
								}

								final String variantId = dataVariant[0][1];

								int prodquantity = 0;
								// The starting count comes from the cart row for this product and
								// variant; with no row it stays 0, and the cursor is closed either
								// way.
								Cursor productcart = databaseHelper
										.getCartProductQuantity(productId,
												variantId);
								CustomLogger.showLog("cart quantity",
										"cart quantity  "
												+ productcart.getCount());
								if (productcart.getCount() > 0) {
									productcart.moveToFirst();

									prodquantity = Integer.parseInt(productcart
											.getString(productcart
													.getColumnIndex("cart_quantity")));
								}
								productcart.close();
								// Seeding the shown count from the cart makes plus and minus
								// continue from the stored quantity.
								tvAddProd.setText("" + prodquantity);
								tvVarId.setVisibility(View.GONE);
								tvVarId.setText(variantId);
								String callFlag = productsData.getCallflag();

								tvPrice.setText(dataVariant[0][2]);
								tvSpecialPrice.setText(dataVariant[0][4]);

								// Plus raises the shown count and adds one unit at the variant's
								// special price, or its regular price when there is none.
								tvPlus.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										productsData = productArray
												.get(position);

										int temp = Integer.parseInt(tvAddProd
												.getText().toString());
										temp++;
										tvAddProd.setText(String.valueOf(temp));

										CustomLogger.showLog("datavariant",
												" varaint id  : " + variantId
														+ " product id : "
														+ productId);
										// The unit price passed in is the special price when it is
										// non-blank, else the regular price; parseDouble throws if
										// the chosen text is not a number.
										databaseHelper.addToCart(context,
												productId, variantId, Double
														.parseDouble(dataVariant[0][4].trim().isEmpty()
																? dataVariant[0][2] : dataVariant[0][4]));
										// getCartCount is read after the write, so the snackbar
										// shows the updated count.
										GroceryHomeFragment.ghomeFragmentInstance
												.showSnack(
														context.getString(R.string.addedtocart),
														databaseHelper
																.getCartCount());
										GroceryHomeFragment.ghomeFragmentInstance
												.setTotalPrice();

									}
								});

								// Minus does nothing at zero; from 2 it stores 1, and from 1 it
								// removes the cart entry instead of storing 0.
								tvMinus.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										int temp = Integer.parseInt(tvAddProd
												.getText().toString());
										if (temp > 0) {
											temp -= 1;

												if (temp == 0) {
													databaseHelper
															.removeFromCart(
																	productId,
																	variantId);

												}else{
					
												databaseHelper
												.updateProductCartQuantity(
														productId, variantId,
														temp);
												 }
			
												// The snackbar and total refresh run only when the
												// count was above zero.
												GroceryHomeFragment.ghomeFragmentInstance
														.showSnack(
																context.getString(R.string.remvdfromcart),
																databaseHelper
																		.getCartCount());
												GroceryHomeFragment.ghomeFragmentInstance
														.setTotalPrice();
											

										}
										tvAddProd.setText(String.valueOf(temp));

									}
								});

								// When the currency is "INR" (in any case), the symbol views keep
								// the text they were inflated with.
								String symbol = Utils.getCurrency(context);
								if (!symbol.equalsIgnoreCase("INR")) {
									tvCurrencySymbol.setText(symbol);
									tvSpecialCurrencySymbol.setText(symbol);
								}

								// Repeats the call-for-pricing test for each variant row: the
								// price becomes a dash with no strike-through, and the symbols,
								// special price and quantity controls are hidden.
								if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
									
									tvPrice.setText("-");
									tvPrice.setPaintFlags(tvPrice
											.getPaintFlags()
											& ~Paint.STRIKE_THRU_TEXT_FLAG);
									tvCurrencySymbol.setVisibility(View.GONE);
									tvSpecialCurrencySymbol
											.setVisibility(View.GONE);
									tvSpecialPrice.setVisibility(View.GONE);
									llplusminus.setVisibility(View.GONE);

								} else {
									tvSpecialCurrencySymbol
											.setVisibility(View.VISIBLE);
									tvCurrencySymbol
											.setVisibility(View.VISIBLE);
									tvPrice.setVisibility(View.VISIBLE);
									tvSpecialPrice.setVisibility(View.VISIBLE);

									// A non-empty special price shows the regular price struck
									// through beside it; otherwise the strike-through flag is
									// cleared and the special price is hidden.
									if (dataVariant[0][4].length() != 0) {
										tvPrice.setText("" + dataVariant[0][2]);
										tvPrice.setPaintFlags(tvPrice
												.getPaintFlags()
												| Paint.STRIKE_THRU_TEXT_FLAG);
										tvCurrencySymbol
												.setVisibility(View.VISIBLE);
										tvSpecialPrice
												.setVisibility(View.VISIBLE);
										tvSpecialPrice
												.setText(""
														+ dataVariant[0][4]);
									} else {
										tvPrice.setText("" + dataVariant[0][2]);
										tvPrice.setPaintFlags(tvPrice
												.getPaintFlags()
												& ~Paint.STRIKE_THRU_TEXT_FLAG);
										tvSpecialCurrencySymbol
												.setVisibility(View.GONE);
										tvSpecialPrice.setVisibility(View.GONE);

									}
								}
								// Each finished variant row is added to the panel in index order.
								finalHolder.llmoreholder.addView(view);
							}
						}
					}
				});
			}
			else {
				/*
				 * IF NO VARIENTS AND OPTIONS
				 */
				holder.rlinfo.setVisibility(View.VISIBLE);
				holder.llmoreholder.setVisibility(View.GONE);
				holder.btnmore.setVisibility(View.GONE);
				finalHolder.btnless.setVisibility(View.GONE);

				// Single-variant rows read the cart quantity by product id alone and use variant
				// index 1 for price and variant id.
				int prodquantity = 0;
				Cursor productcart = databaseHelper
						.getCartIndividualProduct(productId);
				CustomLogger.showLog("cart quantity ",
						"cart quantity : " + productcart.getCount());
				if (productcart.getCount() > 0) {
					productcart.moveToFirst();

					prodquantity = Integer.parseInt(productcart
							.getString(productcart
									.getColumnIndex("cart_quantity")));
				}
				productcart.close();

				final String dataVariant[][] = databaseHelper
						.getVariantForProduct(productId, String.valueOf(1));
				CustomLogger
						.showLog("dataVariant", "length is: " + dataVariant.length);

				final String productbestPrice = dataVariant[0][4];
				final String productPrice = dataVariant[0][2];
				final String varId = dataVariant[0][1];
				final String cartPrice;
				// Uses the best price when it is not blank, otherwise the regular price; best ""
				// and price "40" give a cart price of 40.0.
				if (productbestPrice.trim().isEmpty()) {
					cartPrice = productPrice;
				} else {
					cartPrice = productbestPrice;
				}

				holder.tvAddProd.setText("" + prodquantity);
				holder.tvPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int temp;
						temp = Integer.parseInt((String) finalHolder.tvAddProd
								.getText());
						temp += 1;
						finalHolder.tvAddProd.setText(String.valueOf(temp));
						// Asks the list to rebind its rows after the shown count changes.
						ProductGroceryAdapter.this.notifyDataSetChanged();
						Log.i("best", "productbestPrice: " + productbestPrice);
						if (dataVariant.length > 0) {
							databaseHelper.addToCart(context, productId,
									varId, Double.parseDouble(cartPrice));
							GroceryHomeFragment.ghomeFragmentInstance.showSnack(
											context.getString(R.string.addedtocart),
											databaseHelper.getCartCount());
							GroceryHomeFragment.ghomeFragmentInstance
									.setTotalPrice();
						}

					}
				});

				// Follows the same rule as the variant minus: 2 becomes 1 and is stored, 1 removes
				// the entry, and 0 leaves the count unchanged.
				holder.tvMinus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						int temp = Integer.parseInt((String) finalHolder.tvAddProd
								.getText());
						if (temp > 0) {
							temp -= 1;
							if (dataVariant.length > 0) {
									
									if (temp == 0) {
										databaseHelper.removeFromCart(String.valueOf((productId)),varId);

										
									}else{
										
									databaseHelper
									.updateProductCartQuantity(productId, varId, temp);
									}
									GroceryHomeFragment.ghomeFragmentInstance
											.showSnack(context.getString(R.string.remvdfromcart),
													databaseHelper.getCartCount());
									GroceryHomeFragment.ghomeFragmentInstance
									.setTotalPrice();
							}

							finalHolder.tvAddProd.setText(String.valueOf(temp));
						}

					}
				});

				if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
				

					holder.tvProductPrice.setText("-");
					holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
							.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvCurrency.setVisibility(View.GONE);
					holder.tvCurrencySpecial.setVisibility(View.GONE);
					holder.tvProductSpecialPrice.setVisibility(View.GONE);
					holder.llplusminus.setVisibility(View.GONE);

				} else {
					holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
					holder.tvCurrency.setVisibility(View.VISIBLE);
					holder.tvProductPrice.setVisibility(View.VISIBLE);
					holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);

					// The strike-through flag is set or cleared on every bind because a recycled
					// row may still carry it from a previous product.
					if (productbestPrice.length() != 0) {
						holder.tvProductPrice.setText("" + productPrice);
						holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
								.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
						holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
						holder.tvProductSpecialPrice
								.setText("" + productbestPrice);
					} else {
						holder.tvProductPrice.setText("" + productPrice);
						holder.tvProductPrice.setPaintFlags(holder.tvProductPrice
								.getPaintFlags()
								& ~Paint.STRIKE_THRU_TEXT_FLAG);
						holder.tvCurrencySpecial.setVisibility(View.GONE);
						holder.tvProductSpecialPrice.setVisibility(View.GONE);

					}

				}

				// When the currency is "INR" (in any case), the symbol views keep their existing
				// text.
				String symbol = Utils.getCurrency(context);
				if (!symbol.equalsIgnoreCase("INR")) {
					holder.tvCurrency.setText(symbol);
					holder.tvCurrencySpecial.setText(symbol);
				}
			}
		}
		final String imageUri = productsData.getProductImage();

		CustomLogger.showLog("hasvariant",
				"hasvariant : " + productsData.getHasVariant());
		CustomLogger.showLog("SQL", "url to load data  : " + imageUri);

		try{
			// A null or empty image uri loads the placeholder drawable instead; the progress bar
			// is hidden once the request is made and shown only if it throws.
			if (!TextUtils.isEmpty(imageUri)) {
				StaticConstant.getInstance(context).load(imageUri).fit()
						.centerInside().into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			} else {
				StaticConstant.getInstance(context)
						.load(R.drawable.ic_placeholder)
						.into(holder.ivProduct);
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
	 }catch(Exception e){
		 holder.progressBar.setVisibility(View.VISIBLE);
	 }

		// A row tap reads the product by position at click time and builds the same detail bundle
		// as the "more" path with no options.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProductGroceryAdapter.this.productsData = productArray
						.get(position);
				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("product_Id", productsData.getProductId());

				UIApplication.gAnalytics.sendGenericEvent("HomeScreen", "view",
						"product : " + productsData.getProductName());
				
				if (LoadActivity.getBundle() != null) {
					if (LoadActivity.getBundle().containsKey("category")) {
						b.putString("category", "category");
						b.putLong("category_id", LoadActivity.getBundle()
								.getLong("category_id"));
						b.putString("name",
								LoadActivity.getBundle().getString("name"));
					}

					LoadActivity.individualFragment(b);
				}
			}
		});

		return view;
	}

}
