/*
 * Fetches one image on a background thread, writes it to a fixed file in the cache, and turns that
 * file into a shareable content Uri. onPostExecute always posts message 943 on the main thread,
 * carrying either the Uri or null. The connection is closed in every case.
 */
package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.solberix.apptuse.helper.CustomLogger;
import com.solberix.apptuse.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a product image into the app's cache (cache/share/) for the share intent and posts 943
 * with its content:// Uri (FileProvider, authority "<package>.fileprovider"). When the download fails
 * the Uri is null, so the share goes on with the text alone.
 */
public class GetShareImage extends AsyncTask<Void, Void, Uri> {
    private Context context;
    private String imageUrl;
    private Handler handler;

    public GetShareImage(Context context, String imageUrl, Handler handler) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    @Override
    protected Uri doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new java.net.URL(imageUrl.replaceAll("%2C", ",")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A non-200 answer returns null without touching the cache, so a file left by an
            // earlier share is not offered.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String path = Uri.parse(imageUrl).getLastPathSegment();
            // The extension comes from the URL's last path segment. For example, "shoe.PNG" gives
            // ".png", while "shoe.webp" or a URL without a path gives ".jpg".
            String extension = path != null && path.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
            File folder = new File(context.getCacheDir(), "share");
            folder.mkdirs();
            // A fixed name means each share overwrites the previous file, so the folder holds at
            // most one file per extension.
            File file = new File(folder, "product" + extension);
            OutputStream out = new FileOutputStream(file);
            try {
                Utils.copy(connection.getInputStream(), out);
            } finally {
                out.close();
            }
            // The authority must match a FileProvider declared for the app whose paths include
            // cache/share. Otherwise this throws, and the catch below turns that into a null Uri.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            CustomLogger.showLog("share", "share image failed " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        Message message = handler.obtainMessage();
        message.what = 943;
        message.obj = uri;
        handler.sendMessage(message);
    }
}
