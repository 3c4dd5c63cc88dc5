/*
 * Stand-in for Google Play services' maps MarkerOptions.
 */
package com.google.android.gms.maps.model;

/**
 * Holds only a position and a title, while Play services' options also carry a snippet, an icon
 * and an anchor.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    @Override
    public String toString() {
        return "marker \"" + title + "\" at " + position;
    }
}
