/*
 * Stand-in for AMap's map controller: keeps what is put on the map (markers, polygons, polylines,
 * texts, camera, map type), delivers marker taps and shows info windows in the MapView.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;

  private final MapView mMapView;
  private final List<Marker> mMarkers = new ArrayList<>();
  private final List<Polygon> mPolygons = new ArrayList<>();
  private final List<Polyline> mPolylines = new ArrayList<>();
  private final List<Text> mTexts = new ArrayList<>();
  private int mMapType = MAP_TYPE_NORMAL;
  private CameraPosition mCameraPosition;
  private OnMarkerClickListener mOnMarkerClickListener;
  private InfoWindowAdapter mInfoWindowAdapter;
  private View mInfoWindow;

  AMap(MapView mapView) {
    mMapView = mapView;
  }

  /**
   * Only stored here; unlike the AMap SDK, the map shown doesn't change.
   */
  public void setMapType(int type) {
    mMapType = type;
  }

  public int getMapType() {
    return mMapType;
  }

  public void moveCamera(CameraUpdate update) {
    mCameraPosition = update.mCameraPosition;
  }

  public CameraPosition getCameraPosition() {
    return mCameraPosition;
  }

  public Marker addMarker(MarkerOptions options) {
    return added(mMarkers, new Marker(this, mMarkers, options));
  }

  public Polygon addPolygon(PolygonOptions options) {
    return added(mPolygons, new Polygon(mPolygons, options));
  }

  public Polyline addPolyline(PolylineOptions options) {
    return added(mPolylines, new Polyline(mPolylines, options));
  }

  public Text addText(TextOptions options) {
    return added(mTexts, new Text(mTexts, options));
  }

  private static <T> T added(List<T> list, T item) {
    list.add(item);
    return item;
  }

  /**
   * Returns the live list of every marker added, on screen or not, whereas the AMap SDK returns
   * only markers within the current screen.
   */
  public List<Marker> getMapScreenMarkers() {
    return mMarkers;
  }

  public List<Polygon> getPolygons() {
    return mPolygons;
  }

  public List<Polyline> getPolylines() {
    return mPolylines;
  }

  public List<Text> getTexts() {
    return mTexts;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    mOnMarkerClickListener = listener;
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    mInfoWindowAdapter = adapter;
  }

  /** Delivers a tap on the marker to the click listener, as a touch would. */
  public void clickMarker(Marker marker) {
    if (mOnMarkerClickListener != null) {
      // The listener's boolean result is ignored here; in the AMap SDK, false lets the map go on
      // to its default handling of the tap.
      mOnMarkerClickListener.onMarkerClick(marker);
    }
  }

  /** What Marker.showInfoWindow asks of its map: the adapter's view, shown in place of the last. */
  public View showInfoWindow(Marker marker) {
    mMapView.removeView(mInfoWindow);
    mInfoWindow = null;
    if (mInfoWindowAdapter != null) {
      mInfoWindow = mInfoWindowAdapter.getInfoWindow(marker);
      if (mInfoWindow == null) {
        mInfoWindow = mInfoWindowAdapter.getInfoContents(marker);
      }
    }
    if (mInfoWindow != null) {
      mMapView.addView(mInfoWindow);
    }
    return mInfoWindow;
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }
}
