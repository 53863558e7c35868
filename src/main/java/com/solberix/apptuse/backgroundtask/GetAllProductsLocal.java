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

/**
 * Loads products from the local database off the UI thread, then fills the grid. params[0] is the
 * mode and the later entries are its arguments. With no params, all products are loaded.
 */
public class GetAllProductsLocal extends AsyncTask<String, String, String> {

    ProductGridAdapter productGridAdapter;
    ProductGroceryAdapter productGroceryAdapter;
    GridView gridView;
    Activity activity;
    Context context;
    TextView tvNoProducts;
    Cursor data1;

    String search = "";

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
        // Argument layout per mode: sort [1]; search [1]=query; category [1]; sortcategory
        // [1],[2]; sortsearch [1]=query,[2]; searchcategory [1],[2]=query; sortsearchcategory
        // [1],[2]=query,[3].
        DatabaseHelper dataBaseHelper = DatabaseHelper.getInstance(activity);
        CustomLogger.showLog("Alpha", "length of parameter : " + params.length);
        try {
            if (params.length != 0) {

                if (params[0] == "sort") {
                    CustomLogger.showLog("hotel", "getallprod sort");
                    if (dataBaseHelper.isOpen())
                        data1 = dataBaseHelper.getAllHomeData(params[1]);

                }
                // The query is kept in search so onPostExecute can score each row against it.
                if (params[0] == "search") {
                    search = params[1];
                    if (dataBaseHelper.isOpen()) {
                        CustomLogger.showLog("hotel", "getallprod  search ");
                        data1 = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSearch(params[1])});
                    }

                }
                if (params[0] == "category") {
                    CustomLogger.showLog("hotel", "getallprod category : " + params[1]);
                    if (dataBaseHelper.isOpen())
                        data1 = dataBaseHelper.getAllCategoryData(params[1]);
                }
                if (params[0] == "sortcategory") {
                    CustomLogger.showLog("hotel", "getallprod  sortcategory ");
                    if (dataBaseHelper.isOpen())
                        data1 = dataBaseHelper.getAllCategoryDataSort(params[1], params[2]);
                }
                if (params[0] == "sortsearch") {
                    search = params[1];
                    CustomLogger.showLog("hotel", "getallprod  sortsearch ");
                    if (dataBaseHelper.isOpen())
                        data1 = new MergeCursor(new Cursor[]{dataBaseHelper.getAllDataSortSearch(params[1], params[2])});
                }
                if (params[0] == "searchcategory") {
                    CustomLogger.showLog("hotel", "getallprod  searchcategory : " + params[2]);
                    search = params[2];
                    if (dataBaseHelper.isOpen())
                    data1=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSearch(params[1],params[2])});
                }
                if (params[0] == "sortsearchcategory") {
                    CustomLogger.showLog("hotel", "getallprod  searchcategory : " + params[2]);
                    search = params[2];
                    if (dataBaseHelper.isOpen())
                        data1=new MergeCursor(new Cursor[]{dataBaseHelper.getAllCategoryDataSortSearch(params[1],
                                params[2],params[3])});
                }
            } else {
                CustomLogger.showLog("hotel", "alldata ");
                // If the database is not open, data1 stays null and onPostExecute shows the
                // no-products view.
                if (dataBaseHelper.isOpen())
                    data1 = StaticConstant.sizeArray.isEmpty() ? dataBaseHelper.getAllProductsData() : dataBaseHelper.getAllHomeData("0");
            }
        } catch (Exception e) {
            CustomLogger.showLog("hotel", "getallprod failed : " + e.toString());
        }
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        CustomLogger.showLog("beta", "data 1 : count " + (data1 == null ? 0 : data1.getCount()));
        // A null or empty cursor hides the grid and shows tvNoProducts.
        if (data1 == null || data1.getCount() == 0) {
            gridView.setVisibility(View.GONE);
            tvNoProducts.setVisibility(View.VISIBLE);
        } else {
            CustomLogger.showLog("beta", "data 1 : count " + data1.getCount());
            if (data1 == null) {
                CustomLogger.showLog("india", " data1 is null ");
            }
            if (activity == null) {
                CustomLogger.showLog("india", " activity is null ");
            }
            CustomLogger.showLog("grocery_layout",":"+StaticConstant.grocery_layout);
            // Grocery layout "1" passes the cursor itself on to ProductGroceryAdapter, unclosed,
            // and skips the search scoring.
            if (StaticConstant.grocery_layout.contentEquals("1")) {
                productGroceryAdapter = new ProductGroceryAdapter(activity.getApplicationContext(), activity, data1);
                tvNoProducts.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        gridView.setAdapter(productGroceryAdapter);
                    }
                });
            } else {
                // With no query, "".split(" ") gives [""]. filterSearch drops that empty word, so
                // every score stays 0.
                String[] SearchWord = search.split(" ");
                List list = filterSearch(SearchWord);
                if (data1 != null) {
                    if (data1.moveToFirst()) {
                        do {
                            int confidenceNumber = 0;
                            Products pData = new Products();
                            pData.setProductId(data1.getString(data1.getColumnIndex("product_id")));
                            pData.setProductName(data1.getString(data1.getColumnIndex("name")));
                            pData.setProductDesc(data1.getString(data1.getColumnIndex("description")));
                            pData.setProductPrice(data1.getString(data1.getColumnIndex("price")));
                            pData.setProductSpecialPrice(data1.getString(data1.getColumnIndex("special_price")));
                            pData.setProductImage(data1.getString(data1.getColumnIndex("image")));
                            pData.setCallflag(data1.getString(data1.getColumnIndex("callflag")));
                            pData.setProductQuantity(data1.getString(data1.getColumnIndex("quantity")));
                            pData.setProductCode(data1.getString(data1.getColumnIndex("product_code")));
                            if (list != null) {
                                // one point per search word found in name, description or code
                                for (int i = 0; i < list.size(); i++) {

                                    // Name is compared lowercase on both sides. Description
                                    // lowercases only the word, and product code matches
                                    // case-sensitively. For the query "red shirt" and the name
                                    // "Red Shirt", the name adds 2.
                                    if (data1.getString(data1.getColumnIndex("name")).toLowerCase().contains("" + list.get(i).toString().toLowerCase())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                    if (data1.getString(data1.getColumnIndex("description")).contains("" + list.get(i).toString().toLowerCase())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                    if (data1.getString(data1.getColumnIndex("product_code")).contains("" + list.get(i).toString())) {
                                        confidenceNumber = confidenceNumber + 1;
                                    }
                                }
                                CustomLogger.showLog("compare", "" + confidenceNumber);
                            }
                            pData.setConfidenceNumber(confidenceNumber);
                            productArray.add(pData);

                        } while (data1.moveToNext());
                    }
                    // All rows are copied into Products before the cursor is closed.
                    data1.close();
                }
                class ConfidenceNumberComapare implements Comparator<Products> {

                    @Override
                    public int compare(Products lhs, Products rhs) {
                        // Higher scores come first. Collections.sort is stable, so equal scores
                        // keep the cursor's order, including any database sort.
                        return rhs.getConfidenceNumber() - lhs.getConfidenceNumber();
                    }
                }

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
     * Returns the non-empty words in order. Splitting "red  shirt" on single spaces gives "red",
     * "", "shirt", and this keeps "red" and "shirt".
     */
    private List filterSearch(String[] st) {
        CustomLogger.showLog("Search ", "Search word : " + st.length);
        String[] wSt = new String[st.length];
        List<String> tempSt = new ArrayList<>();
        for (int i = 0; i < st.length; i++) {
            if (st[i].length() != 0) {
                tempSt.add(st[i]);
            }
        }
        return tempSt;
    }
}
