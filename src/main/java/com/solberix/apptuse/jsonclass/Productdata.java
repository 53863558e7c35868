/*
 * Gson-mapped product detail record. Most fields are kept as received strings, while optionscount
 * and variantscount are ints that default to 0 when absent. The variants and options lists
 * describe the product's choices. attribute_groups is read as a raw JsonElement, so either an
 * object or a string holding its JSON is accepted, and the getter turns both into text.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model: a product's details; attribute_groups is a JSON object kept as its JSON text.
 */
public class Productdata {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("attribute_groups")
    private JsonElement attributeGroups;
    private String description;
    @SerializedName("other_images")
    private List<String> otherImages;
    private int optionscount;
    private int variantscount;
    private String availability;
    private String shareurl;
    @SerializedName("date_added")
    private String dateAdded;
    @SerializedName("date_modified")
    private String dateModified;
    private String price;
    @SerializedName("best_price")
    private String bestPrice;
    private String special;
    @SerializedName("product_code")
    private String productCode;
    private String callflag;
    private String brand;
    private String image;
    private String quantity;
    /**
     * Each Variant lists one value for each Option of the product.
     */
    private List<Variant> variants;
    private List<Option> options;

    public String getProductId() {
        return productId;
    }

    /** The attribute groups as JSON text (an object, or a string holding it), or null when absent. */
    public String getAttribute_groups() {
        // An explicit null in the JSON can arrive as JsonNull rather than a Java null, so both are
        // checked.
        if (attributeGroups == null || attributeGroups.isJsonNull()) {
            return null;
        }
        // A primitive gives its string value without quotes, so a JSON string holding {"a":1}
        // yields {"a":1}. An object or array is serialized by toString into compact JSON text.
        return attributeGroups.isJsonPrimitive() ? attributeGroups.getAsString() : attributeGroups.toString();
    }

    public String getDescription() {
        return description;
    }

    public List<String> getOtherImages() {
        return otherImages;
    }

    public int getOptionscount() {
        return optionscount;
    }

    public int getVariantscount() {
        return variantscount;
    }

    public String getAvailability() {
        return availability;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getPrice() {
        return price;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public String getSpecial() {
        return special;
    }

    public String getProduct_code() {
        return productCode;
    }

    public String getCallflag() {
        return callflag;
    }

    public String getBrand() {
        return brand;
    }

    public String getImage() {
        return image;
    }

    public String getQuantity() {
        return quantity;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public List<Option> getOptions() {
        return options;
    }
}
