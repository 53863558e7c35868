/*
 * Gson-mapped catalogue payload holding the currency string and the product and category lists; an
 * absent list stays null.
 */
package com.solberix.apptuse.jsonclass;


import java.util.List;

/**
 * Gson model: catalogue payload.
 */
public class Data {

    private String currency;
    private List<Product> products;
    private List<Category> category;

    public String getCurrency() {
        return currency;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Category> getCategory() {
        return category;
    }
}
