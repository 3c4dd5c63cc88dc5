/*
 * Stand-in for Google Play services' ads AdSize: the ad views here load no ad, so nothing reads
 * the size it is made with.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public AdSize(int width, int height) {
    }
}
