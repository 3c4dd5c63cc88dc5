/*
 * Stand-in for Google Play services' GoogleMap. A map renderer is not rebuilt here: this one shows
 * its camera target, zoom and markers as text in the view it is given, so a person sees the result.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView view;
    private CameraUpdate camera;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder("Map");
        if (camera != null) {
            text.append("\ncamera at ").append(camera.target).append(", zoom ").append(camera.zoom);
        }
        for (MarkerOptions marker : markers) {
            text.append('\n').append(marker);
        }
        if (myLocationEnabled) {
            text.append("\nmy location shown");
        }
        view.setText(text);
    }
}
