package com.rentelin.domain;

import com.rentelin.util.JsonUtil;

/** One map point, {"lat":..,"lng":..}; a device location string has the same form. */
public class MapLocation {
    private double lat;
    private double lng;

    private MapLocation() {
    }

    public MapLocation(String devLocation) {
        MapLocation point = JsonUtil.parseJson(devLocation, MapLocation.class);
        this.lat = point.lat;
        this.lng = point.lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
