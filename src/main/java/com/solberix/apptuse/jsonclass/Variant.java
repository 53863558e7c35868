/*
 * Gson-mapped product variant with its own price, special and quantity strings. options holds the
 * values picked for each product option, in order, and otherValues is a further list of JSON
 * strings.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model: one product variant; options[j] is the value of the product's option j.
 */
public class Variant {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("variant_id")
    private String variantId;
    private List<String> options;
    private String title;
    private String price;
    private String special;
    private String quantity;
    @SerializedName("other_values")
    private List<String> otherValues;
    /**
     * position is a string here, unlike the int position of Option.
     */
    private String position;

    public String getProductId() {
        return productId;
    }

    public String getVariantId() {
        return variantId;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecial() {
        return special;
    }

    public String getQuantity() {
        return quantity;
    }

    public List<String> getOtherValues() {
        return otherValues;
    }

    public String getPosition() {
        return position;
    }
}
