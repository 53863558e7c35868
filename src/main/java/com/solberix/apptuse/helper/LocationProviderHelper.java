/*
 * Picks the network provider if enabled, else GPS, and asks the LocationManager for a single fix
 * delivered on the main looper. When the fix arrives, its coordinates are written as doubles into
 * StaticConstant.Location and passed to the callback as floats. With neither provider enabled the
 * method returns without ever calling the callback, so callers cannot wait on it.
 */
package com.solberix.apptuse.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solberix.apptuse.staticconstant.StaticConstant;

/**
 * Asks the system for one location fix (network, else GPS), stores it in StaticConstant.Location
 * and hands it to the callback once. Needs a location permission: without it the
 * SecurityException reaches the caller.
 */
public class LocationProviderHelper {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static class GPSCoordinates {
        /**
         * Floats keep about seven significant digits, so the callback's coordinates are coarser
         * than the doubles stored in StaticConstant.Location.
         */
        public float latitude;
        public float longitude;

        public GPSCoordinates(float latitude, float longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            // Gives "lat,lng" with no space, e.g. 12.5,77.25.
            return latitude + "," + longitude;
        }
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return;
        }
        // The main looper makes onLocationChanged run on the UI thread, whatever thread made this
        // request.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Written before the callback, so code the callback triggers reads the new
                // position.
                StaticConstant.Location.latitude = location.getLatitude();
                StaticConstant.Location.longitude = location.getLongitude();
                callback.onNewLocationAvailable(new GPSCoordinates((float) location.getLatitude(), (float) location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}
