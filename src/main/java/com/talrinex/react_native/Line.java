/*
 * Turns one polyline description from the JavaScript side into native values: an ordered list of
 * map coordinates, a color and a width. The constructor parses all three once, so the getters only
 * return the stored values. Color falls back to black and width to 1.0 when their keys are absent.
 */
package com.talrinex.react_native;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class Line {

    private List<LatLng> coordinates;
    private int color;
    private float width;

    public Line(ReadableMap line) {
        this.coordinates = parseCoordinates(line);
        this.color = parseColor(line);
        this.width = parseWidth(line);
    }

    public List<LatLng> getCoordinates() {
        return coordinates;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    private List<LatLng> parseCoordinates(ReadableMap line) {
        // Each element must be a map holding latitude and longitude. The result keeps the input
        // order and is sized to the array up front.
        ReadableArray cods = line.getArray("coordinates");
        List<LatLng> result = new ArrayList<>(cods.size());
        for (int i =0; i<cods.size(); i++) {
            result.add(MapUtil.parseCoordinate(cods.getMap(i)));
        }
        return result;
    }

    private int parseColor(ReadableMap line) {
        return MapUtil.parseColor(line, "color", Color.BLACK);
    }

    private float parseWidth(ReadableMap line) {
        return MapUtil.parseFloat(line, "width", 1.0f);
    }


}
