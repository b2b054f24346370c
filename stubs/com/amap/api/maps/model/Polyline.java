/*
 * Stand-in for AMap's Polyline: what PolylineOptions put on the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline extends BaseOverlay<PolylineOptions> {

  public Polyline(List<Polyline> owner, PolylineOptions options) {
    super(owner, options);
  }
}
