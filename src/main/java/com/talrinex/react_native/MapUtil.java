/*
 * Static helpers for reading values out of bridge maps. parseCoordinate needs both latitude and
 * longitude. The int, color and float readers return the caller's default only when the key is
 * missing, by catching NoSuchKeyException.
 */
package com.talrinex.react_native;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableMap;

public class MapUtil {

    static public LatLng parseCoordinate(ReadableMap codMap) {
        return new LatLng(
            codMap.getDouble("latitude"),
            codMap.getDouble("longitude")
        );
    }

    /**
     * The color is read as a plain int, so the caller must pass a packed color number. A value of
     * another type is not caught here.
     */
    static public int parseColor(ReadableMap map, String name, int defaultValue) {
        try {
            defaultValue = map.getInt(name);
        } catch (NoSuchKeyException e) {
            // do nothing
        }
        return defaultValue;
    }

    static public int parseInt(ReadableMap map, String name, int defaultValue) {
        try {
            defaultValue = map.getInt(name);
        } catch (NoSuchKeyException e) {
            // do nothing
        }
        return defaultValue;
    }

    static public float parseFloat(ReadableMap map, String name, float defaultValue) {
        try {
            // Reads a double and narrows it to float, so 2.5 becomes 2.5f.
            defaultValue = (float)map.getDouble(name);
        } catch (NoSuchKeyException e) {
            // do nothing
        }
        return defaultValue;
    }

}
