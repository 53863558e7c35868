/*
 * Once built through the two-argument constructor, no method changes the fields. The no-argument
 * constructor leaves both null, and the getters return them as stored.
 */
package com.solberix.apptuse.pojo;

/**
 * One entry of the category stack: name and id.
 */
public class CatHolder {

    private String categoryname;
    private String categoryId;

    public CatHolder() {
    }

    public CatHolder(String categoryname, String categoryId) {
        this.categoryname = categoryname;
        this.categoryId = categoryId;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
