/*
 * Stand-in for Google Play services' FusedLocationProviderClient: only a field type in
 * MapViewActivity; nothing is called on it.
 */
package com.google.android.gms.location;

public class FusedLocationProviderClient {
}
