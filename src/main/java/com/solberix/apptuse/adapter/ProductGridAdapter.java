/*
 * Binds a list of Products to grid cells, inflating one of three layouts chosen by the stored
 * display type and reusing cells through a Holder kept in the view tag. For each position, getView
 * fills in the name, price and special price, currency symbol, image and sold-out marker. When
 * call-for-pricing applies to a product, its price fields are hidden instead. A click packs the
 * position and product id, plus category details when LoadActivity's bundle has a category key,
 * into a Bundle for LoadActivity.individualFragment. The four-argument constructor is the one that
 * sets the product list, preferenceHelper and displayType that getView reads.
 */
package com.solberix.apptuse.adapter;

import android.app.Activity;
import android.content.Context;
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

public class ProductGridAdapter extends BaseAdapter {

    /**
     * Static and reassigned by each constructor, so every instance inflates with the inflater from
     * the most recently built adapter.
     */
    private static LayoutInflater inflater = null;
    Context context;
    Products productsData;
    int displayType;
    PreferenceHelper preferenceHelper;
    /**
     * Reassigned on every getView call; it holds the Holder of the cell currently being bound, not
     * one per adapter.
     */
    Holder holder;
    private String currencyCode;
    private Activity activity;
    private String symbol = "";
    /**
     * Caches the child views of one cell so a recycled convertView skips the findViewById lookups.
     */
    private class Holder {
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvProductSpecialPrice;
        TextView tvProductid;
        TextView tvCurrency;
        TextView tvCurrencySpecial;
        ImageView ivProduct;
        ImageView ivSoldOut;
        ProgressBar progressBar;
        /**
         * Only looked up for display type 17, where it is sized to a square; it is null for the
         * other layouts.
         */
        RelativeLayout customrelative;
    }

    ArrayList<Products> productArray = new ArrayList<>();
    String search;

    public ProductGridAdapter(Context con, Activity active) {
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = con;
        this.activity = active;
    }

    /**
     * Keeps the passed list itself rather than a copy. displayType comes from the
     * "DisplayTypeValue" preference, and Integer.parseInt throws NumberFormatException if that
     * value is not an integer string.
     */
    public ProductGridAdapter(Context conn, Activity activity, ArrayList product, String searchword) {
        CustomLogger.showLog("india", " inside ProductGridAdapter..(cursor context) ");
        inflater = (LayoutInflater) conn.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = conn;
        this.search = searchword;
        this.productArray = product;
        this.activity = activity;
        preferenceHelper = new PreferenceHelper(conn);
        displayType=Integer.parseInt(preferenceHelper.getPreference("DisplayTypeValue"));
        CustomLogger.showLog("beta", "data 1 : countjoljol " + productArray.size());
    }

    public int getCount() {

        return productArray.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A new cell inflates a layout and wires a Holder; a recycled cell reuses its tagged Holder.
     * Both paths then rebind every field from productArray.get(position), so each branch below
     * must reset any state a previous product could have left on the views.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        CustomLogger.showLog("Alpha ", "getView() + position : " + position);
        View vi = convertView;
        if (vi == null) {
            holder = new Holder();
            // layout chosen by the configured display type
            switch (displayType) {
                // Layouts exist only for display types 15, 16 and 17; for any other value nothing
                // is inflated and vi stays null.
                case 15:
                            vi = inflater.inflate(R.layout.crow_grid_product_single, parent, false);
                            break;

                case 16:
                            vi = inflater.inflate(R.layout.crow_grid_listview_single_home_, parent, false);
                            break;

                 case 17:
                             vi = inflater.inflate(R.layout.crow_grid_product_single_picture, parent, false);
                             holder.customrelative=(RelativeLayout)vi.findViewById(R.id.customrelativelayoutiner);
                             // Sets the image container's height to the screen width in pixels, so
                             // on a 1080-pixel-wide screen the container is 1080 pixels tall.
                             DisplayMetrics display = context.getResources().getDisplayMetrics();
                             int width= display.widthPixels;
                             ViewGroup.LayoutParams params = holder.customrelative.getLayoutParams();
                             params.height = width;
                             holder.customrelative.setLayoutParams(params);
                                    break;
            }
                // These ids are looked up in whichever layout was inflated, so all three layouts
                // must contain them.
                holder.tvProductName = (TextView) vi.findViewById(R.id.tvProductName);
                holder.tvProductName.setTypeface(FontStyle.lightFont);
                holder.ivProduct = (ImageView) vi.findViewById(R.id.ivProduct);
                holder.tvProductPrice = (TextView) vi.findViewById(R.id.tvProductPrice);
                holder.tvProductPrice.setTypeface(FontStyle.lightFont);
                holder.tvProductSpecialPrice = (TextView) vi.findViewById(R.id.tvProductSpecialPrice);
                holder.tvProductSpecialPrice.setTypeface(FontStyle.mediumFont);
                // Color.parseColor throws IllegalArgumentException if tintedColor is not a valid
                // colour string.
                holder.tvProductSpecialPrice.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
                holder.tvProductid = (TextView) vi.findViewById(R.id.tvProductId);
                holder.tvCurrency=(TextView)vi.findViewById(R.id.tvCurrencySymbolProduct);
                holder.tvCurrency.setTypeface(FontStyle.lightFont);
                holder.tvCurrencySpecial=(TextView)vi.findViewById(R.id.tvCurrencySymbolProduct2);
                holder.tvCurrencySpecial.setTypeface(FontStyle.mediumFont);
                holder.tvCurrencySpecial.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
            holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressbr);
            holder.ivSoldOut = (ImageView) vi.findViewById(R.id.ivSoldOut);
            vi.setTag(holder);
        }
        else{
            holder = (Holder)vi.getTag();
        }

        productsData = productArray.get(position);

        holder.tvProductName.setText(productsData.getProductName());
        // For "INR" neither currency view is set here, so they keep the layout's text or whatever
        // an earlier binding of this recycled cell left.
        String symbol = Utils.getCurrency(context);
        if (!symbol.equalsIgnoreCase("INR")){
            holder.tvCurrency.setText(symbol);
            holder.tvCurrencySpecial.setText(symbol);
        }

        String callFlag = productsData.getCallflag();
        // Call-for-pricing applies only when the preference is the string "true" and this
        // product's callflag is "1"; the price then shows "-" and both currency views and the
        // special price are hidden.
        if (preferenceHelper.getPreference("callforPricing").equals("true") && callFlag.equals("1")) {
            holder.tvProductPrice.setText("-");
            // Clears the strikethrough because a recycled cell may still carry it from a product
            // that had a special price.
            holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
                    & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            holder.tvCurrency.setVisibility(View.GONE);
            holder.tvCurrencySpecial.setVisibility(View.GONE);
            holder.tvProductSpecialPrice.setVisibility(View.GONE);
        } else {
            // Restores visibility that the call-for-pricing branch may have hidden on this
            // recycled cell.
            holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
            holder.tvCurrency.setVisibility(View.VISIBLE);
            holder.tvProductPrice.setVisibility(View.VISIBLE);
            holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
            // A non-empty special price strikes through the regular price and shows the special
            // one. For example, price "500" and special "450" show 500 struck through beside 450.
            if (productsData.getProductSpecialPrice().length() != 0) {
                holder.tvProductPrice.setText("" + productsData.getProductPrice());

                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
                        | (Paint.STRIKE_THRU_TEXT_FLAG));
                holder.tvCurrencySpecial.setVisibility(View.VISIBLE);
                holder.tvProductSpecialPrice.setVisibility(View.VISIBLE);
                holder.tvProductSpecialPrice.setText("" + productsData.getProductSpecialPrice());
            } else {
                // With no special price, the strikethrough is cleared and the special price and
                // its currency view are hidden.
                holder.tvProductPrice.setText("" + productsData.getProductPrice());
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags()
                        & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.tvCurrencySpecial.setVisibility(View.GONE);
                holder.tvProductSpecialPrice.setVisibility(View.GONE);
            }


        }
        String imageUri = productsData.getProductImage();
        CustomLogger.showLog("SQL", "url to load data  : " + imageUri);
        try {
            if (!TextUtils.isEmpty(imageUri)) {
                // The image loader from StaticConstant.getInstance fits the image into ivProduct;
                // an empty or null URI loads the placeholder drawable instead.
                StaticConstant.getInstance(context).load(imageUri).fit()
                        .centerInside()
                        .into(holder.ivProduct);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                StaticConstant.getInstance(context).load(R.drawable.ic_placeholder)
                        .into(holder.ivProduct);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // If starting the load throws, the progress bar is left visible in place of the image.
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // The sold-out marker shows only when quantity is exactly the string "0"; null or any
        // other text hides it.
        if (productsData.getProductQuantity() != null
                && productsData.getProductQuantity().contentEquals("0")) {
            holder.ivSoldOut.setVisibility(View.VISIBLE);
        } else {
            holder.ivSoldOut.setVisibility(View.GONE);
        }
        holder.tvProductid.setText(productsData.getProductId());
        // The listener captures the final position and re-reads the product at click time, because
        // the productsData field holds whichever item was bound last.
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                productsData = productArray.get(position);
                Bundle b = new Bundle();
                b.putInt("position", position);
                b.putString("product_Id", productsData.getProductId());
                UIApplication.gAnalytics.sendGenericEvent("HomeScreen",
                        "view", "product : " + productsData.getProductName());
                // Without a LoadActivity bundle the click only sends the analytics event; category
                // id and name are copied only when that bundle has a "category" key.
                if (LoadActivity.getBundle() != null) {
                    if (LoadActivity.getBundle().containsKey("category")) {
                        b.putString("category", "category");
                        b.putLong("category_id", LoadActivity.getBundle()
                                .getLong("category_id"));
                        b.putString("name", LoadActivity.getBundle().getString("name"));
                        b.putString("variantIdF","-1");
                    }
                    LoadActivity.individualFragment(b);
                }
            }
        });
        return vi;
    }
}
