// Stand-in for the Google Maps Android API: callback that receives the map from MapView.getMapAsync.
package com.google.android.gms.maps;

/**
 * Called once the map of a MapView is ready to use.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
