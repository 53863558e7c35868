/*
 * Builds the shop API endpoint URLs, each by appending a fixed path to one base address.
 */
package com.solberix.apptuse.staticconstant;

/**
 * Endpoints of the shop API.
 */
public class URL {

    /**
     * Ends in a slash, so each path below is appended without a leading one.
     */
    public static final String BASE = "https://api.vendor.example/v4/";

    public static String getShopData() {
        return BASE + "shop/data";
    }

    public static String getIndividualProduct() {
        return BASE + "shop/product";
    }

    public static String getShopMeta() {
        return BASE + "shop/meta";
    }

    public static String getCheckout() {
        return BASE + "shop/checkout";
    }
}
