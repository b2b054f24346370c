/*
 * Stand-in base of AMap's markers, polygons, polylines and texts: something on the map, made from
 * its options, that remove() takes off.
 */
package com.amap.api.maps.model;

import java.util.List;

public abstract class BaseOverlay<O> {

  private final List<?> mOwner;
  private final O mOptions;

  protected BaseOverlay(List<?> owner, O options) {
    mOwner = owner;
    mOptions = options;
  }

  public O getOptions() {
    return mOptions;
  }

  public void remove() {
    mOwner.remove(this);
  }
}
