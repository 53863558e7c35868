// Stand-in for the Google Maps Android API: the camera's target and zoom as kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks and how far it is zoomed in.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
