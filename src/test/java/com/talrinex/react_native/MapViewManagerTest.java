/*
 * Drives MapViewManager the way the React Native bridge does, then reads back the resulting AMap
 * state. Before each test the app is started and the manager the host holds under MapViewAndroid
 * is fetched. The test then creates a MapView through that manager and keeps its map. setProp
 * pushes one prop at a time through updateProperties, and the static builders shape the JS
 * payloads for points, annotations, shapes, texts and regions. logCount reads messages logged
 * under the MapView tag, which shows whether pause, resume and destroy reach each map.
 */
package com.talrinex.react_native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TextOptions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talrinex.R;
import com.veltevia.AppHarness;
import com.veltevia.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapViewManagerTest {

  private ActivityController<MainActivity> controller;
  private MapViewManager manager;
  private MapView view;
  private AMap map;

  @Before
  public void createViewThroughHost() {
    controller = AppHarness.start();
    ReactInstanceManager host = AppHarness.host(controller.get());
    // The cast holds only if the host registered a MapViewManager under the name MapViewAndroid.
    manager = (MapViewManager) host.getViewManager("MapViewAndroid");
    view = createView();
    map = view.getMap();
  }

  private MapView createView() {
    ReactInstanceManager host = AppHarness.host(controller.get());
    // Wraps the host's current React context with the activity for the new view; each call yields
    // a separate MapView.
    return manager.createViewInstance(new ThemedReactContext(
        (ReactApplicationContext) host.getCurrentReactContext(), controller.get()));
  }

  /**
   * Anything other than null, a String or a ReadableMap is cast to WritableNativeArray, so a
   * number or boolean throws ClassCastException. A null value is sent as an explicit null prop,
   * which the mapType fallback test uses.
   */
  private void setProp(String name, Object value) {
    WritableNativeMap props = new WritableNativeMap();
    if (value == null) {
      props.putNull(name);
    } else if (value instanceof String) {
      props.putString(name, (String) value);
    } else if (value instanceof ReadableMap) {
      props.putMap(name, (ReadableMap) value);
    } else {
      props.putArray(name, (WritableNativeArray) value);
    }
    manager.updateProperties(view, props);
  }

  private static WritableNativeMap point(double latitude, double longitude) {
    WritableNativeMap point = new WritableNativeMap();
    point.putDouble("latitude", latitude);
    point.putDouble("longitude", longitude);
    return point;
  }

  /**
   * Longitude is fixed at 116.4 and the subtitle is built from the title, e.g. Home gives Home
   * street, which the snippet assertion checks.
   */
  private static WritableNativeMap annotation(String title, double latitude) {
    WritableNativeMap item = point(latitude, 116.4);
    item.putString("title", title);
    item.putString("subtitle", title + " street");
    return item;
  }

  private static WritableNativeMap shape(WritableNativeMap... points) {
    WritableNativeMap item = new WritableNativeMap();
    item.putArray("coordinates", list(points));
    return item;
  }

  /**
   * Placed at 39.9, 116.4; the alignment keys are written only as a pair and only when align is
   * non-null, so text(x, null, null) tests the default alignment.
   */
  private static WritableNativeMap text(String text, String align, String verticalAlign) {
    WritableNativeMap item = point(39.9, 116.4);
    item.putString("text", text);
    if (align != null) {
      item.putString("align", align);
      item.putString("verticalAlign", verticalAlign);
    }
    return item;
  }

  private static WritableNativeArray list(WritableNativeMap... items) {
    WritableNativeArray array = new WritableNativeArray();
    for (WritableNativeMap item : items) {
      array.pushMap(item);
    }
    return array;
  }

  private static WritableNativeMap region(double latitudeDelta) {
    WritableNativeMap region = point(39.9, 116.4);
    region.putDouble("latitudeDelta", latitudeDelta);
    return region;
  }

  /**
   * ShadowLog keeps every entry since the test started, so counts are cumulative; only exact
   * message matches count.
   */
  private int logCount(String message) {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MapView")) {
      count += item.msg.equals(message) ? 1 : 0;
    }
    return count;
  }

  @Test
  public void propsFromJsDrawTheMap() {
    setProp("mapType", "satellite");
    setProp("region", region(0.01));
    setProp("annotations", list(annotation("Home", 39.9)));
    setProp("overlays", list(shape(point(1, 1), point(1, 2), point(2, 2))));
    setProp("texts", list(text("Park", null, null)));
    setProp("polylines", list(shape(point(1, 1), point(3, 3))));

    assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
    // A latitudeDelta of 0.01 gives zoom 16, continuing the steps of the table in
    // regionZoomFollowsDeltaAndIsClamped.
    assertEquals(16f, map.getCameraPosition().zoom, 0.001f);
    assertEquals(116.4, map.getCameraPosition().target.longitude, 0);
    Marker marker = map.getMapScreenMarkers().get(0);
    assertEquals("Home", marker.getTitle());
    assertEquals("Home street", marker.getSnippet());
    assertNotNull(marker.getOptions().getIcon().getBitmap());
    assertEquals(3, map.getPolygons().get(0).getOptions().getPoints().size());
    assertEquals("Park", map.getTexts().get(0).getOptions().getText());
    assertEquals(2, map.getPolylines().get(0).getOptions().getPoints().size());
  }

  @Test
  public void mapTypeFallsBackToNormal() {
    // Satellite is set before each type so a fallback to normal shows as a change; standard, a
    // null prop and hybrid all end as normal, and the type names the failing case.
    for (String type : new String[] {"standard", null, "hybrid"}) {
      setProp("mapType", "satellite");
      setProp("mapType", type);
      assertEquals(type, AMap.MAP_TYPE_NORMAL, map.getMapType());
    }
  }

  @Test
  public void regionZoomFollowsDeltaAndIsClamped() {
    // Pairs of latitudeDelta and expected zoom: 1 gives 10 and 0.1 gives 13, while 0.00001 stops
    // at 19 and 1000 at 3, the two clamp bounds.
    double[][] deltaToZoom = {{1, 10}, {0.1, 13}, {0.00001, 19}, {1000, 3}};
    for (double[] pair : deltaToZoom) {
      setProp("region", region(pair[0]));
      assertEquals(pair[1], map.getCameraPosition().zoom, 0.001);
    }
  }

  @Test
  public void shapesTakeTheirDefaults() {
    setProp("overlays", list(shape(point(1, 1), point(1, 2), point(2, 2))));
    PolygonOptions polygon = map.getPolygons().get(0).getOptions();
    // Unstyled polygons fill with alpha 128 of 255, stroke in the fill colour and have width 1.
    assertEquals(Color.argb(128, 0, 204, 255), polygon.getFillColor());
    assertEquals(polygon.getFillColor(), polygon.getStrokeColor());
    assertEquals(1f, polygon.getStrokeWidth(), 0);
    assertEquals(2, polygon.getPoints().get(1).longitude, 0);

    // A single-point polygon is accepted, and setting only fillColor moves the stroke colour with
    // it.
    WritableNativeMap styled = shape(point(1, 1));
    styled.putInt("fillColor", Color.RED);
    setProp("overlays", list(styled));
    assertEquals(Color.RED, map.getPolygons().get(0).getOptions().getStrokeColor());

    setProp("texts", list(text("a", null, null), text("b", "left", "bottom"),
        text("c", "right", "top")));
    TextOptions plain = map.getTexts().get(0).getOptions();
    assertEquals(Color.BLACK, plain.getFontColor());
    assertEquals(Color.TRANSPARENT, plain.getBackgroundColor());
    assertEquals(16, plain.getFontSize());
    // Unaligned texts get alignX 4 and alignY 32; left/bottom gives 1/16 and right/top gives 2/8,
    // as the next assertions show.
    assertEquals(4, plain.getAlignX());
    assertEquals(32, plain.getAlignY());
    assertEquals(1, map.getTexts().get(1).getOptions().getAlignX());
    assertEquals(16, map.getTexts().get(1).getOptions().getAlignY());
    assertEquals(2, map.getTexts().get(2).getOptions().getAlignX());
    assertEquals(8, map.getTexts().get(2).getOptions().getAlignY());

    setProp("polylines", list(shape(point(1, 1), point(2, 2))));
    PolylineOptions line = map.getPolylines().get(0).getOptions();
    assertEquals(Color.BLACK, line.getColor());
    assertEquals(1.0f, line.getWidth(), 0);
  }

  @Test
  public void updatesReplaceWhatWasThere() {
    // Each update replaces the previous set rather than adding to it: two markers then one leaves
    // only C.
    setProp("annotations", list(annotation("A", 1), annotation("B", 2)));
    setProp("annotations", list(annotation("C", 3)));
    setProp("overlays", list(shape(point(1, 1)), shape(point(2, 2))));
    setProp("overlays", list(shape(point(3, 3))));

    assertEquals(1, map.getMapScreenMarkers().size());
    assertEquals("C", map.getMapScreenMarkers().get(0).getTitle());
    assertEquals(1, map.getPolygons().size());
  }

  @Test
  public void badEntryStopsTheListAndEarlierOnesStay() {
    // noText lacks the text key and the empty map lacks coordinates; in both lists the entry after
    // the bad one is not drawn either, so only the first survives.
    WritableNativeMap noText = point(1, 1);
    setProp("texts", list(text("a", null, null), noText, text("c", null, null)));
    setProp("polylines", list(shape(point(1, 1)), new WritableNativeMap(), shape(point(2, 2))));

    assertEquals(1, map.getTexts().size());
    assertEquals(1, map.getPolylines().size());
  }

  @Test
  public void tapOnMarkerShowsItsInfoWindow() {
    setProp("annotations", list(annotation("A", 1), annotation("B", 2)));
    List<Marker> markers = map.getMapScreenMarkers();

    // Tapping the second marker hides the first one's window, so only the last tapped marker shows
    // its info window.
    map.clickMarker(markers.get(0));
    map.clickMarker(markers.get(1));

    assertFalse(markers.get(0).isInfoWindowShown());
    assertTrue(markers.get(1).isInfoWindowShown());
    assertEquals("B", ((TextView) view.findViewById(R.id.title)).getText().toString());
    assertEquals("B street", ((TextView) view.findViewById(R.id.subtitle)).getText().toString());
  }

  @Test
  public void hostLifecycleReachesTheMapAndDropDestroysOnce() {
    // Pausing and resuming the activity must each reach the map exactly once.
    controller.pause().resume();
    assertEquals(1, logCount("onPause"));
    assertEquals(1, logCount("onResume"));

    // Across the drop and the host's destroy, onDestroy is logged once, so this map is not
    // destroyed twice.
    manager.onDropViewInstance(view);
    controller.pause().stop().destroy();
    assertEquals(1, logCount("onDestroy"));
  }

  @Test
  public void droppingAnOlderMapDestroysThatOneAndHostDestroyTheNewest() {
    // A second map now exists; the first is dropped, and the host's destroy must still reach the
    // second, giving two onDestroy entries in all.
    createView();

    manager.onDropViewInstance(view);
    controller.pause().stop().destroy();
    assertEquals(2, logCount("onDestroy"));
  }
}
