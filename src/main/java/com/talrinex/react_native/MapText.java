/*
 * Converts one text-label description into options for drawing text on the map. The constructor
 * reads the position from top-level latitude and longitude, plus the text, colors, font size and
 * both alignments. Missing keys fall back to black text, a transparent background, size 16 and
 * centering on both axes. createTextOptions then packs the stored fields into a TextOptions.
 */
package com.talrinex.react_native;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.TextOptions;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableMap;

public class MapText {

    private LatLng position;
    private String text;
    private int color;
    private int fontSize;
    private int backgroundColor;
    private int align;
    private int verticalAlign;

    public MapText(ReadableMap text) {
        position = MapUtil.parseCoordinate(text);
        this.text = text.getString("text");
        color = MapUtil.parseColor(text, "color", Color.BLACK);
        backgroundColor = MapUtil.parseColor(text, "backgroundColor", Color.TRANSPARENT);
        fontSize = MapUtil.parseInt(text, "fontSize", 16);
        // 4: centered horizontally
        align = parseAlign(text, 4);
        // 32: centered vertically
        verticalAlign = parseVerticalAlign(text, 32);
    }

    /**
     * Builds a new TextOptions on each call, so it can be called more than once.
     */
    public TextOptions createTextOptions() {
        return new TextOptions().align(align, verticalAlign)
            .backgroundColor(backgroundColor)
            .fontColor(color)
            .fontSize(fontSize)
            .position(position)
            .text(text);
    }

    /**
     * Maps "left" to 1, "center" to 4 and "right" to 2. Any other string, or a missing key, keeps
     * the default passed in; for example, "justify" with a default of 4 yields 4.
     */
    private int parseAlign(ReadableMap text, int defaultValue) {
        try {
            String align = text.getString("align");
            if("left".equals(align))
                defaultValue = 1;
            else if("center".equals(align)) {
                defaultValue = 4;
            } else if("right".equals(align)) {
                defaultValue = 2;
            }
        } catch (NoSuchKeyException e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Uses the same scheme vertically: "bottom" is 16, "center" is 32 and "top" is 8. Unknown or
     * absent values keep the default.
     */
    private int parseVerticalAlign(ReadableMap text, int defaultValue) {
        try {
            String align = text.getString("verticalAlign");
            if("bottom".equals(align))
                defaultValue = 16;
            else if("center".equals(align)) {
                defaultValue = 32;
            } else if("top".equals(align)) {
                defaultValue = 8;
            }
        } catch (NoSuchKeyException e) {
            // do nothing
        }
        return defaultValue;
    }
}
