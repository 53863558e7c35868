/*
 * Gson-mapped catalogue category. parentId links a category to its parent's categoryId, forming a
 * tree.
 */
package com.solberix.apptuse.jsonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model: one catalogue category (parent "0" = top level).
 */
public class Category {

    /**
     * Ids are kept as JSON strings, so they are compared as text, not as numbers.
     */
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("parent_id")
    private String parentId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
