/*
 * Holds the app's custom maps permission name as a string constant.
 */
package net.belrilor.cinemaguide;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "net.belrilor.cinemaguide.permission.MAPS_RECEIVE";
    }
}
