package com.solberix.apptuse.jsonclass;

/**
 * Gson model: root of the catalogue answer (success and updated are never null).
 */
public class AllProductResponse {

    private Boolean success;
    private Boolean updated;
    private String hash;
    private Data data;

    public Boolean getSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public Boolean getUpdated() {
        return Boolean.TRUE.equals(updated);
    }

    public String getHash() {
        return hash;
    }

    public Data getData() {
        return data;
    }
}
