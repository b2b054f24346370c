/*
 * Stand-in for AMap's Marker: a marker on the map, whose info window comes from the map's
 * InfoWindowAdapter.
 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.List;

public class Marker extends BaseOverlay<MarkerOptions> {

  private final AMap mMap;
  private View mInfoWindow;

  public Marker(AMap map, List<Marker> owner, MarkerOptions options) {
    super(owner, options);
    mMap = map;
  }

  public String getTitle() {
    return getOptions().getTitle();
  }

  public String getSnippet() {
    return getOptions().getSnippet();
  }

  public void showInfoWindow() {
    mInfoWindow = mMap.showInfoWindow(this);
  }

  public boolean isInfoWindowShown() {
    return mInfoWindow != null && mInfoWindow.getParent() != null;
  }
}
