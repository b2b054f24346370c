/*
 * Stand-in for AMap's PolygonOptions.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {

  private final List<LatLng> mPoints = new ArrayList<>();
  private int mFillColor;
  private int mStrokeColor;
  private float mStrokeWidth;

  public PolygonOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      mPoints.add(point);
    }
    return this;
  }

  public PolygonOptions fillColor(int color) {
    mFillColor = color;
    return this;
  }

  public PolygonOptions strokeColor(int color) {
    mStrokeColor = color;
    return this;
  }

  public PolygonOptions strokeWidth(float width) {
    mStrokeWidth = width;
    return this;
  }

  public List<LatLng> getPoints() {
    return mPoints;
  }

  public int getFillColor() {
    return mFillColor;
  }

  public int getStrokeColor() {
    return mStrokeColor;
  }

  public float getStrokeWidth() {
    return mStrokeWidth;
  }
}
