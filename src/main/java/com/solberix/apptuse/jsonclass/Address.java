package com.solberix.apptuse.jsonclass;

/**
 * Gson model: the contact address with its map point.
 */
public class Address {

    private String location;
    private String latitude;
    private String longitude;

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
