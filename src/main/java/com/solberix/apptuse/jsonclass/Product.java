/*
 * Gson-mapped catalogue product. Every value, prices and quantity included, is kept as the JSON
 * string, so numeric use needs parsing by the caller. SerializedName binds the snake_case keys to
 * fields.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model: one catalogue product; category is the colon-wrapped id list (":3:12:").
 */
public class Product {

    @SerializedName("product_id")
    private String productId;
    private String name;
    private String image;
    /**
     * price, special and best_price are separate strings; which one is shown is up to the caller.
     */
    private String price;
    private String special;
    @SerializedName("best_price")
    private String bestPrice;
    private String quantity;
    /**
     * Because the ids are wrapped in colons, an id can be matched by searching for it with a colon
     * on each side. For example, ":3:" matches ":3:12:" but ":1:" does not.
     */
    private String category;
    @SerializedName("date_added")
    private String dateAdded;
    @SerializedName("callpricing_all")
    private String callpricingAll;
    @SerializedName("has_variants")
    private String hasVariants;
    @SerializedName("product_code")
    private String productCode;
    @SerializedName("variant_id")
    private String variantId;
    /**
     * A JSON array of strings; null when absent.
     */
    private List<String> tags;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecial() {
        return special;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCategory() {
        return category;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getCallpricingAll() {
        return callpricingAll;
    }

    public String getHasVariants() {
        return hasVariants;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getVariantId() {
        return variantId;
    }

    public List<String> getTags() {
        return tags;
    }
}
