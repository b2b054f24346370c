/*
 * Stand-in for AMap's MapView: the map renderer can't run here, so the view only holds its map
 * and the info window shown, and logs each lifecycle call under "MapView".
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

  private static final String DEBUG_TAG = "MapView";

  private final AMap mMap = new AMap(this);

  /**
   * This stub has no AttributeSet constructor, so XML inflation fails, unlike AMap's MapView.
   */
  public MapView(Context context) {
    super(context);
  }

  public void onCreate(Bundle savedInstanceState) {
    Log.i(DEBUG_TAG, "onCreate");
  }

  public void onResume() {
    Log.i(DEBUG_TAG, "onResume");
  }

  public void onPause() {
    Log.i(DEBUG_TAG, "onPause");
  }

  public void onDestroy() {
    Log.i(DEBUG_TAG, "onDestroy");
    removeAllViews();
  }

  public AMap getMap() {
    return mMap;
  }
}
