/*
 * Stand-in for AMap's Polygon: what PolygonOptions put on the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Polygon extends BaseOverlay<PolygonOptions> {

  public Polygon(List<Polygon> owner, PolygonOptions options) {
    super(owner, options);
  }
}
