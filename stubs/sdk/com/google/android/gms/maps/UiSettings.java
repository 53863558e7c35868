// Stand-in for the Google Maps Android API: keeps the map's UI switches; nothing is drawn.
package com.google.android.gms.maps;

/**
 * The map's UI settings.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
