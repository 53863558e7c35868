// Stand-in for the Freshdesk Hotline SDK: the app id and app key the app sets up Hotline with.
package com.freshdesk.hotline;

/**
 * Hotline account settings.
 */
public class HotlineConfig {

    private final String appId;
    private final String appKey;

    public HotlineConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
