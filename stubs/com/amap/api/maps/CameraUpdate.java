/*
 * Stand-in for AMap's CameraUpdate: where a camera move takes the map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

  final CameraPosition mCameraPosition;

  CameraUpdate(CameraPosition cameraPosition) {
    mCameraPosition = cameraPosition;
  }
}
