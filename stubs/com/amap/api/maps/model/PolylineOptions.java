/*
 * Stand-in for AMap's PolylineOptions.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

  private final List<LatLng> mPoints = new ArrayList<>();
  private int mColor;
  private float mWidth;

  public PolylineOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      mPoints.add(point);
    }
    return this;
  }

  public PolylineOptions color(int color) {
    mColor = color;
    return this;
  }

  public PolylineOptions width(float width) {
    mWidth = width;
    return this;
  }

  public List<LatLng> getPoints() {
    return mPoints;
  }

  public int getColor() {
    return mColor;
  }

  public float getWidth() {
    return mWidth;
  }
}
