// Stand-in for the Button SDK: the affiliate API client. Makes a real HTTPS GET to
// https://api.vendor.example/v1/affiliate/link (the stub server in runs and tests) and parses the JSON answer.
package com.rallelio.sdk.internal.api;

import com.rallelio.sdk.internal.api.models.AffiliatedLinkDTO;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking API calls; run them off the main thread.
 */
public class ButtonApi {

    public static final String BASE_URL = "https://api.vendor.example/v1/";

    /**
     * GET affiliate/link?merchant_id=..&pub_ref=.. (pub_ref left out when null). Returns null on
     * 404 (no action for the merchant); throws IOException on other non-200 answers.
     */
    public AffiliatedLinkDTO getAffiliatedLink(String merchantId, String pubRef) throws IOException, JSONException {
        String url = BASE_URL + "affiliate/link?merchant_id=" + URLEncoder.encode(merchantId, "UTF-8")
                + (pubRef == null ? "" : "&pub_ref=" + URLEncoder.encode(pubRef, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Affiliate link request failed: HTTP " + code);
            }
            return AffiliatedLinkDTO.fromJson(new JSONObject(read(connection.getInputStream())));
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
