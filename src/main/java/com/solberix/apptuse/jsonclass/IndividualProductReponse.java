package com.solberix.apptuse.jsonclass;

/**
 * Gson model: root of the single-product answer.
 */
public class IndividualProductReponse {

    private Productdata productdata;

    public Productdata getProductdata() {
        return productdata;
    }
}
