/*
 * Stand-in for Google Play services' LocationServices: only the API token handed to
 * GoogleApiClient.Builder.addApi.
 */
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = "LocationServices.API";

    private LocationServices() {}
}
