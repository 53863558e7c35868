package com.solberix.apptuse.helper;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds the one shared Apache HTTP client, whose cookie store keeps the checkout session.
 */
public class AppSettings {

    private static DefaultHttpClient client;

    public static synchronized DefaultHttpClient getClient() {
        if (client == null) {
            client = new DefaultHttpClient();
            // The platform's own org.apache.http.conn.ssl.SSLSocketFactory wins over the bundled
            // one and has only the old socket factory interface, which this Scheme constructor adapts.
            client.getConnectionManager().getSchemeRegistry().register(
                    new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }
        return client;
    }
}
