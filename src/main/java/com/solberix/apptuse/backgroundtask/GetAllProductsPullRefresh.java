/*
 * Downloads the shop's full product and category data on a background thread, retrying the
 * request. When the server reports success and marks the data updated, it saves the response hash
 * and currency to preferences and replaces the local database contents. doInBackground drives the
 * fetch and passes the parsed response to storeProductsData. onPostExecute then notifies the
 * caller's Handler with message code 31.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.jsonclass.AllProductResponse;
import com.solberix.apptuse.jsonclass.Category;
import com.solberix.apptuse.jsonclass.Data;
import com.solberix.apptuse.jsonclass.Product;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.staticconstant.URL;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class GetAllProductsPullRefresh extends AsyncTask<Void, Void, Void> {
    InputStream is = null;
    StringBuilder sb = null;
    Boolean requireAllOptionStatus;
    PreferenceHelper preferenceHelper;
    private Context context;
    private Handler handler;
    private String url;

    public GetAllProductsPullRefresh(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        url = Utils.buildUrl(URL.getShopData(), "", context);
        AllProductResponse allProductResponse = null;

        boolean isSuccess = false;
        int retry = 0;
        try {

            // Up to three attempts until the server reports success
            do {
                CustomLogger.showLog("Alpha", "inside getAll Products " + url);
                // retry counts attempts. After the first and second unsuccessful replies the loop
                // condition still holds; after the third, retry is 3 and the loop ends, so nothing
                // is stored.
                retry++;
                InputStream is = Utils.getGZipDataStream(context, url);

                // A null stream leaves isSuccess false, so that attempt counts toward the limit
                // and the loop tries again.
                if (is != null) {
                    Reader reader = new InputStreamReader(is);
                    Gson gson = new Gson();
                    allProductResponse = gson.fromJson(reader, AllProductResponse.class);
                    reader.close();
                    isSuccess = allProductResponse.getSuccess();
                    CustomLogger.showLog("Alpha", "inside getAll Products success is" + isSuccess);
                }
            } while ((retry <= 2) & !isSuccess);

            // allProductResponse holds the parse from the last attempt, and it is stored only when
            // that attempt reported success.
            if (isSuccess) {
                storeProductsData(allProductResponse);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            CustomLogger.showLog("Alpha", "Exception in getAll doIn " + exception.toString());
        }

        return null;
    }

    private void storeProductsData(AllProductResponse allProductResponse) {
        CustomLogger.showLog("Alpha", "Inside store Product data");
        Data data;
        List<Product> allProducts = null;
        List<Category> allCategory = null;
        try {
            data = allProductResponse.getData();
            // Nothing is saved unless the response carries data and marks itself updated;
            // otherwise only a log line is written.
            if ((data != null) & allProductResponse.getUpdated()) {
                // In demo mode with the demo active, the hash and currency go under the demo keys.
                // Every other case uses the regular hash_key and currency_code keys.
                if (StaticConstant.isDemo) {
                    if (StaticConstant.isDemoActive) {
                        this.preferenceHelper.savePrefernce(StaticConstant.DemoHash.HASH_KEY_D, allProductResponse.getHash());
                        this.preferenceHelper.savePrefernce("Dcurrency_code", data.getCurrency());

                    } else {
                        this.preferenceHelper.savePrefernce("hash_key", allProductResponse.getHash());
                        this.preferenceHelper.savePrefernce("currency_code", data.getCurrency());
                    }
                } else {
                    this.preferenceHelper.savePrefernce("hash_key", allProductResponse.getHash());
                    this.preferenceHelper.savePrefernce("currency_code", data.getCurrency());
                }
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                // The database is emptied before inserting, so products and categories are
                // replaced by the server's lists rather than merged with them.
                databaseHelper.truncateDatabase();
                allProducts = data.getProducts();
                databaseHelper.addProducts(allProducts);
                allCategory = data.getCategory();
                databaseHelper.addCategory(allCategory);
                CustomLogger.showLog("Alpha", "Products list size is " + allProducts.size());
                CustomLogger.showLog("Alpha", "Category list size is " + allCategory.size());
            } else {
                CustomLogger.showLog("Alpha", "data is null " + allProductResponse.getUpdated());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            CustomLogger.showLog("Alpha", "Products list is null " + exception.toString());
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Code 31 is sent whether or not the fetch or store succeeded, because doInBackground
        // catches every exception. The handler cannot tell the outcomes apart from this message
        // alone.
        Message message = handler.obtainMessage();
        message.what = 31;
        handler.sendMessage(message);
    }
}
