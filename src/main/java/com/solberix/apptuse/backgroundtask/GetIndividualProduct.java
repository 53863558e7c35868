/*
 * Loads one product's details from a caller-supplied url on a background thread and parses the
 * JSON with Gson. It writes the result into the database through updateProductDetails and reports
 * back to the caller's Handler with message codes.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.jsonclass.IndividualProductReponse;
import com.solberix.apptuse.utils.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Fetches an individual product and updates its details in the database.
 */
public class GetIndividualProduct extends AsyncTask<Void, Void, Void> {
    private String url;
    private Context context;
    /**
     * Holds the last parsed response and is set only inside doInBackground.
     */
    private IndividualProductReponse individualProductResponse;
    private Handler handler;

    public GetIndividualProduct(Context context, String url, Handler handler) {
        this.url = url;
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            CustomLogger.showLog("Beta", "Inside indi product " + url);
            // The response is parsed straight from the stream. A null stream or malformed JSON
            // raises an exception that is handled below.
            InputStream inputStream = Utils.getGZipDataStream(context, url);
            Reader reader = new InputStreamReader(inputStream);
            Gson gson = new Gson();
            individualProductResponse = gson.fromJson(reader, IndividualProductReponse.class);
            reader.close();
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            databaseHelper.updateProductDetails(individualProductResponse);
        } catch (Exception exception) {
            // On any failure, code 854 is sent from the background thread. onPostExecute still
            // follows with 853, so a failed run delivers 854 then 853, and a successful run
            // delivers only 853.
            Message message = handler.obtainMessage();
            message.what = 854;
            handler.sendMessage(message);
            CustomLogger.showLog("beta", "Inside indi product exception " + exception.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Message message = handler.obtainMessage();
        message.what = 853;
        handler.sendMessage(message);
    }
}
