// Stand-in for the Google Maps Android API: a plain view that shows its map's camera and marker titles as text; no map is drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout view holding one GoogleMap. getMapAsync hands the map over on the main thread.
 */
public class MapView extends FrameLayout {

    private final TextView label;
    private GoogleMap map;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xDD, 0xE6, 0xD5));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        label.setText("Map");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    /** Posts callback.onMapReady(map) to the main thread unless the view is destroyed first. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(getMap());
                }
            }
        });
    }

    /** The view's map (the same one every time). */
    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(this);
        }
        return map;
    }

    void showState(GoogleMap googleMap) {
        CameraPosition camera = googleMap.getCameraPosition();
        StringBuilder text = new StringBuilder("Map ").append(camera.target.latitude).append(", ")
                .append(camera.target.longitude).append(" zoom ").append(camera.zoom);
        for (Marker marker : googleMap.getMarkers()) {
            text.append('\n').append(marker.getTitle());
        }
        label.setText(text);
    }
}
