package com.solberix.apptuse.helper;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds the one shared Apache HTTP client, whose cookie store keeps the checkout session.
 */
public class AppSettings {

    private static DefaultHttpClient client;

    public static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            client = new DefaultHttpClient();
        }
        return client;
    }
}
