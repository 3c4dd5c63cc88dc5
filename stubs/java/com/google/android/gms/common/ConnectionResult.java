/*
 * Stand-in for Google Play services' ConnectionResult: only a parameter type here.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
