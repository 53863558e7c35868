/*
 * A product option, filled either by Gson from JSON or by hand through its setters. position is a
 * plain int, so a missing key leaves 0.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model and holder: one product option (position is 1-based).
 */
public class Option {

    private String id;
    /**
     * Bound to the product_id JSON key, and set through setProductId when an option is built by
     * hand.
     */
    @SerializedName("product_id")
    private String productId;
    private String name;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
