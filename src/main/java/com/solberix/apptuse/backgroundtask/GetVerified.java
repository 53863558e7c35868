package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Checks an app id for the demo previewer (BarcodeActivity) with a GET of the given URL. The answer
 * 200 {"success": true} posts 14; {"success": false} with 200 or 404 (the server's answer to an
 * unknown id) posts 15 with obj "data"; any other answer or failure posts 15 with obj "error".
 */
public class GetVerified extends AsyncTask<Void, Void, String> {
    private String url;
    private Handler handler;
    private Context context;

    public GetVerified(String url, Handler handler, Context context) {
        this.url = url;
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                Utils.copy(in, out);
            }
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            if (code == HttpURLConnection.HTTP_OK && answer.optBoolean("success")) {
                return null;
            }
            // Only the server's own refusal of the id means "invalid"; other answers are errors.
            boolean refused = code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_FOUND;
            return refused && answer.has("success") ? "data" : "error";
        } catch (Exception e) {
            CustomLogger.showLog("demo", "app id check failed " + e.getMessage());
            return "error";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String failure) {
        Message message = handler.obtainMessage();
        message.what = failure == null ? 14 : 15;
        message.obj = failure;
        handler.sendMessage(message);
    }
}
