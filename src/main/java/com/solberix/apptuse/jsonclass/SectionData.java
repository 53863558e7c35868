/*
 * Gson-mapped product block: a title and the ids of the products to show, kept as strings from
 * product_ids.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model: banner page section 3 (product block).
 */
public class SectionData {

    private String title;
    @SerializedName("product_ids")
    private List<String> productIds;

    public String getTitle() {
        return title;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
