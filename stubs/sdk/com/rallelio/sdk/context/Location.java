// Stand-in for the Button SDK: a geographic point, optionally named.
package com.rallelio.sdk.context;

/**
 * A place: latitude and longitude in degrees, and a name for a destination.
 */
public class Location {

    private final String name;
    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this(null, latitude, longitude);
    }

    public Location(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return (name == null ? "" : name + " ") + "(" + latitude + "," + longitude + ")";
    }
}
