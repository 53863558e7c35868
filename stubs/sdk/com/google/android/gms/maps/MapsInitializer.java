// Stand-in for the Google Maps Android API: there is no map service to set up, so this only reports success.
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Prepares the maps classes for use.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0 (success); the stand-in needs no setup. */
    public static int initialize(Context context) {
        return 0;
    }
}
