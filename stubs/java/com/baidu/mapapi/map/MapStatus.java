// Stand-in for the Baidu map SDK's MapStatus: the map's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }

    /** No setter is called on it, so the status it builds keeps the current centre. */
    public static class Builder {
        public MapStatus build() {
            return new MapStatus(null);
        }
    }
}
