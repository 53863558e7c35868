package com.solberix.apptuse.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * Font step of the splash chain (message 70). The fonts ship in the app's assets and FontStyle loads
 * them where they are used, so there is nothing to fetch: the task only posts 71.
 */
public class GetFont extends AsyncTask<Void, Void, Void> {
    private Context context;
    private Handler handler;

    public GetFont(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handler.sendEmptyMessage(71);
    }
}
