/*
 * Loads products from the local database on a background thread and shows them in a grid backed by
 * ProductGridAdapterSlide. doInBackground chooses a DatabaseHelper query from the mode in
 * params[0], stores the cursor in productsCursor and, for search modes, saves the search text in
 * search. onPostExecute shows a no-products view when there are no rows. Otherwise it copies each
 * row into Products, counts search-word matches as a confidence score, sorts by descending score
 * and sets the adapter.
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

import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.pojo.Products;
import com.solberix.apptuse.slide.ProductGridAdapterSlide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetAllProductsLocalSlide extends AsyncTask<String, String, String> {

    ProductGridAdapterSlide productsAdapter;
    Products productsData;
    GridView gridView;
    Activity activity;
    Context context;
    TextView tvNoProducts;
    /**
     * Assigned on the background thread and consumed in onPostExecute; null if no mode matched,
     * the database was closed or the query failed.
     */
    Cursor productsCursor;

    /**
     * Stays empty for non-search modes, which makes the word list empty and every confidence score
     * 0.
     */
    String search = "";

    ArrayList<Products> productArray = new ArrayList<>();
    public GetAllProductsLocalSlide(Activity activity, GridView gridView, TextView tvNoProducts) {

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
            // In sort and category, params[1] is the value; sortcategory also uses params[2]. In
            // search and sortsearch, params[1] is the search text. In searchcategory and
            // sortsearchcategory it is params[2], and sortsearchcategory also passes params[3].
            if (params.length != 0) {

                if (params[0] == "sort") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod sort");
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllHomeData(params[1]);

                }
                if (params[0] == "search") {
                    if (dataBaseHelper.isOpen()) {
                        CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod  search " + params[1]);
                        // Here the search text is saved only when the database is open; the other
                        // search modes save it before that check.
                        search=params[1];
                        productsCursor = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSearch(params[1])});
                    }

                }
                if (params[0] == "category") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod category : " + params[1]);
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllCategoryData(params[1]);
                }
                if (params[0] == "sortcategory") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod  sortcategory ");
                    if (dataBaseHelper.isOpen())
                        productsCursor = dataBaseHelper.getAllCategoryDataSort(params[1], params[2]);
                }
                if (params[0] == "sortsearch") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod  sortsearch ");
                    search=params[1];
                    if (dataBaseHelper.isOpen())
                        productsCursor = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSortSearch(params[1], params[2])});
                }
                if (params[0] == "searchcategory") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod  searchcategory : " + params[2]);
                    search=params[2];
                    if (dataBaseHelper.isOpen())
                        productsCursor=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSearch(params[1],params[2])});
                }
                if (params[0] == "sortsearchcategory") {
                    CustomLogger.showLog("hotel", "GetAllProductsLocalSlide getallprod  searchcategory : " + params[2]);
                    search=params[2];
                    if (dataBaseHelper.isOpen())
                        productsCursor=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSortSearch(params[1],
                                params[2],params[3])});
                }
            } else {
                CustomLogger.showLog("hotel", "alldata ");
                // With no parameters this task always asks for the full product list, with no
                // home-data alternative.
                if (dataBaseHelper.isOpen())
                    productsCursor = dataBaseHelper.getAllProductsData();
            }
        } catch (Exception e) {
            // Failures are only logged; the cursor keeps any value assigned before the exception.
            CustomLogger.showLog("hotel", "getallprod failed : " + e.toString());
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        CustomLogger.showLog("beta", "data 1 : count " + (productsCursor == null ? 0 : productsCursor.getCount()));
        // A missing or empty cursor swaps the grid for the no-products text.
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

                // Splitting "blue  jeans" on single spaces gives ["blue", "", "jeans"];
                // filterSearch keeps ["blue", "jeans"].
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

                                    // For each word: name matching is case-insensitive,
                                    // description is checked as stored against the lowercased
                                    // word, and product code is checked with the word unchanged.
                                    // For "blue jeans", name "Blue Jeans", description "dark blue
                                    // denim" and code "BJ7" score 2 + 1 + 0 = 3.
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
                    // The cursor is released after all rows are copied; the adapter works from
                    // productArray only.
                    productsCursor.close();
                }
                // Sorts higher confidence numbers first; counts are small, so the subtraction
                // stays in range.
                class ConfidenceNumberComapare implements Comparator<Products> {

                    @Override
                    public int compare(Products lhs, Products rhs) {
                        return rhs.getConfidenceNumber() - lhs.getConfidenceNumber();
                    }
                }

                // The sort is stable, so ties keep the database row order.
                Collections.sort(productArray, new ConfidenceNumberComapare());
                // Receives the application context together with the activity, and keeps the same
                // productArray instance.
                productsAdapter = new ProductGridAdapterSlide(activity.getApplicationContext(), activity, productArray, search);
                tvNoProducts.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        gridView.setAdapter(productsAdapter);

                    }
                });

        }
    }
    /**
     * Drops empty strings produced by consecutive, leading or trailing spaces in the search text.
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
