// Stand-in for the Google Maps Android API: a marker kept by the stand-in GoogleMap; nothing is drawn.
package com.google.android.gms.maps.model;

/**
 * A marker on the map, made from the MarkerOptions it was added with.
 */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
