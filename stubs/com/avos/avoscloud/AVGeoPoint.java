// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud, not served): a latitude/longitude pair.
package com.avos.avoscloud;

public class AVGeoPoint {
    private final double latitude, longitude;

    public AVGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
