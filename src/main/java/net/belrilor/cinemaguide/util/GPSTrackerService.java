package net.belrilor.cinemaguide.util;

/**
 * Only the type of MapViewActivity's unused gps field; the map reads the location through
 * LocationManager.
 */
public class GPSTrackerService {
}
