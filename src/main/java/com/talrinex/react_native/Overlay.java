/*
 * Turns a JavaScript overlay description into a list of map coordinates plus fill colour, stroke
 * colour and line width. The constructor parses in a fixed order because the stroke colour
 * defaults to the fill colour already parsed; the width defaults to 1 when its key is missing.
 */
package com.talrinex.react_native;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

public class Overlay {

  private List<LatLng> coordinates;
  private int fillColor;
  private int strokeColor;
  private int lineWidth = 1;

  public Overlay(ReadableMap overlay) {
    this.coordinates = parseCoordinates(overlay);
    this.fillColor = parseFillColor(overlay);
    // Must follow parseFillColor, since its fallback reads this.fillColor, which is still 0 before
    // that call.
    this.strokeColor = parseStrokeColor(overlay);
    this.lineWidth = parseLineWidth(overlay);
  }

  public List<LatLng> getCoordinates() {
    return this.coordinates;
  }

  public int getFillColor() {
    return this.fillColor;
  }

  public int getStrokeColor() {
    return this.strokeColor;
  }

  public int getLineWidth() {
    return this.lineWidth;
  }

  private List<LatLng> parseCoordinates(ReadableMap overlay) {
    List<LatLng> result;
    // Each element is a map passed to MapUtil.parseCoordinate; an empty array gives an empty list.
    ReadableArray cods = overlay.getArray("coordinates");

    result = new ArrayList<LatLng>(cods.size());

    for (int i = 0; i < cods.size(); ++i) {
      result.add(MapUtil.parseCoordinate(cods.getMap(i)));
    }

    return result;
  }

  private int parseFillColor(ReadableMap overlay) {
    // Default is a half-transparent light blue: alpha 128 of 255, red 0, green 204, blue 255.
    return MapUtil.parseColor(overlay, "fillColor", Color.argb(128, 0, 204, 255));
  }

  private int parseStrokeColor(ReadableMap overlay) {
    return MapUtil.parseColor(overlay, "strokeColor", this.fillColor);
  }

  private int parseLineWidth(ReadableMap overlay) {
    int lineWidth = 1;
    try {
      // A missing key throws NoSuchKeyException, caught so the width stays 1; any other exception
      // propagates.
      lineWidth = overlay.getInt("lineWidth");
    } catch (NoSuchKeyException ex) {
      /* keep default */
    }
    return lineWidth;
  }
}
