/*
 * Loads products from the local database in the background and shows them in a grid, or shows a
 * no-products view when nothing comes back. doInBackground picks a DatabaseHelper query from the
 * mode in params[0] and stores the cursor in productsCursor, and search modes also save the search
 * text. onPostExecute runs on the UI thread. In grocery layout it hands the raw cursor to
 * ProductGroceryAdapter. Otherwise it copies rows into Products, scores each one against the
 * search words, sorts by descending score and sets a ProductGridAdapter.
 */
package com.solberix.apptuse.backgroundtask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solberix.apptuse.adapter.ProductGridAdapter;
import com.solberix.apptuse.adapter.ProductGroceryAdapter;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.pojo.Products;
import com.solberix.apptuse.staticconstant.StaticConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetAllProductsLocal extends AsyncTask<String, String, String> {

    ProductGridAdapter productGridAdapter;
    ProductGroceryAdapter productGroceryAdapter;
    GridView gridView;
    Activity activity;
    Context context;
    TextView tvNoProducts;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null when no mode matched, the
     * database was closed or the query threw.
     */
    Cursor productsCursor;

    /**
     * Left empty for the non-search modes; "".split(" ") gives one empty word, which filterSearch
     * drops, so every product then scores 0.
     */
    String search = "";

    /**
     * Filled once by onPostExecute and passed to the grid adapter, which keeps this same list.
     */
    ArrayList<Products> productArray = new ArrayList<>();
    public GetAllProductsLocal( Activity activity, GridView gridView, TextView tvNoProducts) {

        this.activity = activity;
        this.gridView = gridView;
        this.tvNoProducts = tvNoProducts;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        DatabaseHelper dataBaseHelper = DatabaseHelper.getInstance(activity);
        CustomLogger.showLog("Alpha", "length of parameter : " + params.length);
        try {
            // The parameter layout depends on the mode. sort and category take one value in
            // params[1]. sortcategory takes params[1] and params[2]. search and sortsearch take
            // the search text in params[1]. searchcategory and sortsearchcategory take it in
            // params[2], and sortsearchcategory also reads params[3].
            if (params.length != 0) {

                if (params[0] == "sort") {
                    CustomLogger.showLog("hotel", "getallprod sort");
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllHomeData(params[1]);

                }
                if (params[0] == "search") {
                    search = params[1];
                    if (dataBaseHelper.isOpen()) {
                        CustomLogger.showLog("hotel", "getallprod  search ");
                        // The single query cursor is wrapped in a MergeCursor; rows and count are
                        // those of the wrapped cursor.
                        productsCursor = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSearch(params[1])});
                    }

                }
                if (params[0] == "category") {
                    CustomLogger.showLog("hotel", "getallprod category : " + params[1]);
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllCategoryData(params[1]);
                }
                if (params[0] == "sortcategory") {
                    CustomLogger.showLog("hotel", "getallprod  sortcategory ");
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllCategoryDataSort(params[1], params[2]);
                }
                if (params[0] == "sortsearch") {
                    search = params[1];
                    CustomLogger.showLog("hotel", "getallprod  sortsearch ");
                    if (dataBaseHelper.isOpen())
                        productsCursor = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSortSearch(params[1], params[2])});
                }
                if (params[0] == "searchcategory") {
                    CustomLogger.showLog("hotel", "getallprod  searchcategory : " + params[2]);
                    search = params[2];
                    if (dataBaseHelper.isOpen())
                    productsCursor=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSearch(params[1],params[2])});
                }
                if (params[0] == "sortsearchcategory") {
                    CustomLogger.showLog("hotel", "getallprod  searchcategory : " + params[2]);
                    search = params[2];
                    if (dataBaseHelper.isOpen())
                        productsCursor=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSortSearch(params[1],
                                params[2],params[3])});
                }
            } else {
                // With no parameters, the full product list is loaded when
                // StaticConstant.sizeArray is empty, otherwise getAllHomeData("0").
                CustomLogger.showLog("hotel", "alldata ");
                // If the database is not open, productsCursor stays null and onPostExecute shows
                // the no-products view.
                if (dataBaseHelper.isOpen())
                    productsCursor = StaticConstant.sizeArray.isEmpty() ? dataBaseHelper.getAllProductsData() : dataBaseHelper.getAllHomeData("0");
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so onPostExecute still runs with whatever
            // cursor was assigned before it, possibly null.
            CustomLogger.showLog("hotel", "getallprod failed : " + e.toString());
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        CustomLogger.showLog("beta", "data 1 : count " + (productsCursor == null ? 0 : productsCursor.getCount()));
        // A null or zero-row cursor hides the grid and shows tvNoProducts instead.
        if (productsCursor == null || productsCursor.getCount() == 0) {
            gridView.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);
        } else {
            CustomLogger.showLog("beta", "data 1 : count " + productsCursor.getCount());
            if (productsCursor == null) {
                CustomLogger.showLog("india", " data1 is null ");
            }
            if (activity == null) {
                CustomLogger.showLog("india", " activity is null ");
            }
            CustomLogger.showLog("grocery_layout",":"+StaticConstant.grocery_layout);
            if (StaticConstant.grocery_layout.contentEquals("1")) {
                // In grocery layout the cursor is handed over open and never read or closed here;
                // the adapter owns it from then on.
                productGroceryAdapter = new ProductGroceryAdapter(activity.getApplicationContext(), activity, productsCursor);
                tvNoProducts.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        gridView.setAdapter(productGroceryAdapter);
                    }
                });
            } else {
                // Splits on single spaces, so "red  shirt" gives ["red", "", "shirt"] and
                // filterSearch reduces it to ["red", "shirt"].
                String[] SearchWord = search.split(" ");
                List list = filterSearch(SearchWord);
                if (productsCursor != null) {
                    if (productsCursor.moveToFirst()) {
                        do {
                            int confidenceNumber = 0;
                            Products pData = new Products();
                            pData.setProductId(productsCursor.getString(productsCursor.getColumnIndex("product_id")));
                            pData.setProductName(productsCursor.getString(productsCursor.getColumnIndex("name")));
                            pData.setProductDesc(productsCursor.getString(productsCursor.getColumnIndex("description")));
                            pData.setProductPrice(productsCursor.getString(productsCursor.getColumnIndex("price")));
                            pData.setProductSpecialPrice(productsCursor.getString(productsCursor.getColumnIndex("special_price")));
                            pData.setProductImage(productsCursor.getString(productsCursor.getColumnIndex("image")));
                            pData.setCallflag(productsCursor.getString(productsCursor.getColumnIndex("callflag")));
                            pData.setProductQuantity(productsCursor.getString(productsCursor.getColumnIndex("quantity")));
                            pData.setProductCode(productsCursor.getString(productsCursor.getColumnIndex("product_code")));
                            if (list != null) {
                                // one point per search word found in name, description or code
                                for (int i = 0; i < list.size(); i++) {

                                    // Each search word adds one point for the name
                                    // (case-insensitive), one for the description (as stored,
                                    // against the lowercased word) and one for the product code
                                    // (both as given). For "red shirt", a product with name "Red
                                    // Shirt", description "a red cotton shirt" and code "RS01"
                                    // scores 2 + 2 + 0 = 4.
                                    if (productsCursor.getString(productsCursor.getColumnIndex("name")).toLowerCase().contains("" + list.get(i).toString().toLowerCase())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                    if (productsCursor.getString(productsCursor.getColumnIndex("description")).contains("" + list.get(i).toString().toLowerCase())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                    if (productsCursor.getString(productsCursor.getColumnIndex("product_code")).contains("" + list.get(i).toString())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                }
                                CustomLogger.showLog("compare", "" + confidenceNumber);
                            }
                            pData.setConfidenceNumber(confidenceNumber);
                            productArray.add(pData);

                        } while (productsCursor.moveToNext());
                    }
                    // Closed once every row has been copied into Products, since the grid adapter
                    // only uses productArray.
                    productsCursor.close();
                }
                // Orders higher scores first; scores are small counts, so the subtraction cannot
                // overflow.
                class ConfidenceNumberComapare implements Comparator<Products> {

                    @Override
                    public int compare(Products lhs, Products rhs) {
                        return rhs.getConfidenceNumber() - lhs.getConfidenceNumber();
                    }
                }

                // Collections.sort is stable, so products with equal scores keep the query's row
                // order, and with no search words the order is unchanged.
                Collections.sort(productArray, new ConfidenceNumberComapare());
                productGridAdapter = new ProductGridAdapter(activity.getApplicationContext(), activity, productArray, search);
                tvNoProducts.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        gridView.setAdapter(productGridAdapter);

                    }
                });
            }
        }
    }
    /**
     * Returns the words with empty strings removed, so repeated, leading or trailing spaces add no
     * blank terms to the scoring.
     */
    private List filterSearch(String[] st) {
        CustomLogger.showLog("Search ", "Search word : " + st.length);
        List<String> tempSt = new ArrayList<>();
        for (int i = 0; i < st.length; i++) {
            if (st[i].length() != 0) {
                tempSt.add(st[i]);
            }
        }
        return tempSt;
    }
}
