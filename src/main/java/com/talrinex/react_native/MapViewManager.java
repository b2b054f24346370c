/*
 * Exposes an AMap map view to React Native as the native component "MapViewAndroid".
 * createViewInstance builds and configures the map and registers for host lifecycle events, which
 * are forwarded to the tracked view until it is dropped or destroyed. Each prop setter first
 * removes the markers, polygons, polylines or texts it added before, then rebuilds them from the
 * new array. The new handles go into lists kept across calls. The manager also acts as the map's
 * info-window adapter, building the contents shown for a tapped marker.
 */
package com.talrinex.react_native;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.talrinex.R;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

public class MapViewManager extends SimpleViewManager<MapView>
    implements LifecycleEventListener, AMap.InfoWindowAdapter {

    public static final String DEBUG_TAG = "ReactNative_Java";
    public static final String REACT_CLASS = "MapViewAndroid";
    /**
     * Saved from the latest createViewInstance and used later to inflate info-window layouts.
     */
    private ThemedReactContext context;
    /**
     * Holds the most recently created view. Host lifecycle events reach only this view, and it is
     * null after a drop or a host destroy.
     */
    private MapView mapView;
    /**
     * Each list holds handles to the shapes currently on the map, one list per prop. A list is
     * null until its setter first runs; after that, its clear method always replaces it with a new
     * empty list.
     */
    private List<Polygon> overlays;
    private List<Marker> markers;
    private List<Polyline> lines;
    private List<Text> texts;

    public MapViewManager() {
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public MapView createViewInstance(ThemedReactContext context) {
        Log.i(DEBUG_TAG, "create MapView instance");
        this.context = context;
        mapView = new MapView(context);
        // The map view must receive onCreate before its map is used; no saved state is passed in.
        mapView.onCreate(null);
        config(mapView.getMap());
        // This registration is what lets onHostResume, onHostPause and onHostDestroy reach this
        // manager.
        context.addLifecycleEventListener(this);
        return mapView;
    }

    @Override
    public void onDropViewInstance(MapView v) {
        Log.i(DEBUG_TAG, "on drop MapView instance");
        // Destroys the dropped view; if it is the tracked one, it is nulled so host-destroy doesn't
        // destroy it a second time.
        v.onDestroy();
        if(v == mapView){
            mapView = null;
        }
    }

    @Override
    public void onHostResume() {
        Log.i(DEBUG_TAG, "onHostResume");
        if(mapView!= null)
            mapView.onResume();
    }

    @Override
    public void onHostPause() {
        if(mapView != null)
            mapView.onPause();
    }

    @Override
    public void onHostDestroy() {
        Log.i(DEBUG_TAG, "onHostDestroy");
        if(mapView != null) {
            mapView.onDestroy();
            // Clearing the reference makes later resume and pause calls skip the destroyed view.
            mapView = null;
        }
    }

    @ReactProp(name = "mapType")
    public void setMapType(MapView mapView, @Nullable String type) {
        Log.i(DEBUG_TAG, "set mapType to " + type);
        AMap aMap = mapView.getMap();
        // null and "standard" give the normal map, "satellite" gives satellite imagery, and any
        // other string falls back to normal.
        if("standard".equals(type) || type == null)
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        else if("satellite".equals(type))
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @ReactProp(name = "region")
    public void setRegion(MapView mapView, ReadableMap prop) {
        LatLng pos = new LatLng(
            prop.getDouble("latitude"),
            prop.getDouble("longitude")
        );
        // Zoom comes from the latitude span as 10 − 3·log10(latitudeDelta), clamped to 3..19. A
        // delta of 0.1 gives 10 + 3 = 13, and 1.0 gives 10. A delta of 0.00001 gives 25, clamped
        // to 19. A delta of 1000 gives 1, clamped to 3. A delta of 0 gives an infinite zoom, which
        // is clamped to 19.
        float zoom = (float)(10.0 - 3.0 * Math.log10(prop.getDouble("latitudeDelta")));
        if(zoom>19) zoom = 19;
        else if(zoom<3) zoom = 3;

        AMap aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
    }

    @ReactProp(name = "annotations")
    public void setAnnotations(MapView mapView, ReadableArray annotations) {
        // Clearing first means each new annotations array replaces the old markers instead of
        // adding to them.
        clearMarkers();
        AMap aMap = mapView.getMap();
        Log.i(DEBUG_TAG, "annotations.size()=" + annotations.size());

        for(int i =0; i<annotations.size(); i++) {
            addAnotation(mapView, aMap, annotations.getMap(i));
        }
    }

    @ReactProp(name = "overlays")
    public void setOverlays(MapView mapView, ReadableArray overlays) {
        clearOverlays();
        AMap aMap = mapView.getMap();
        // Unlike texts and polylines, a bad overlay entry is not caught here, so its exception
        // leaves this setter.
        for (int i=0; i<overlays.size(); i++)
            addOverlay(aMap,
                new Overlay(overlays.getMap(i)));
    }

    @ReactProp(name = "texts")
    public void setTexts(MapView mapView, ReadableArray texts) {
        clearTexts();
        // A failure while parsing or adding any text is logged and stops the loop. Texts added
        // before it stay on the map and in the list.
        try {
            AMap aMap = mapView.getMap();
            for (int i=0; i<texts.size(); i++) {
                this.texts.add(
                    aMap.addText(
                        new MapText(texts.getMap(i)).createTextOptions()));
            }
        } catch(Exception ex) {
            Log.e(DEBUG_TAG, "when set texts", ex);
        }
    }

    @ReactProp(name = "polylines")
    public void setPolylines(MapView mapView, ReadableArray lines) {
        Log.i(DEBUG_TAG, "now add " + lines.size() + " lines");
        clearLines();
        // As with texts, the first failing line ends the loop, and the lines added before it
        // remain.
        try {
            AMap aMap = mapView.getMap();
            for (int i =0; i<lines.size(); i++) {
                addPolyline(aMap, new Line(lines.getMap(i)));
            }
        } catch(Exception e) {
            Log.e(DEBUG_TAG, "when set polylines");
        }

    }

    private void addAnotation(MapView mapView, AMap aMap, ReadableMap annotation) {
        LatLng latLng = new LatLng(
            annotation.getDouble("latitude"),
            annotation.getDouble("longitude")
        );

        Log.i(DEBUG_TAG, "Now add annotation at " + latLng.toString());

        // title and subtitle are read as strings and become the marker's title and snippet, which
        // getInfoContents later displays.
        String title = annotation.getString("title");
        Log.i(DEBUG_TAG, "title=" + title);
        // Decodes the bundled marker bitmap again for each annotation.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
            BitmapFactory.decodeResource(
                mapView.getContext().getResources(),
                R.drawable.blue_marker));
        Marker marker = aMap.addMarker(new MarkerOptions()
            .icon(icon).position(latLng).title(title).snippet(annotation.getString("subtitle")));

        // The handle is kept so the next setAnnotations can remove this marker.
        markers.add(marker);
    }

    private void addPolyline(AMap aMap, Line line) {
        Log.i(DEBUG_TAG, "line has " +line.getCoordinates().size()+ " points");
        PolylineOptions lineOption = new PolylineOptions()
            .addAll(line.getCoordinates())
            .color(line.getColor())
            .width(line.getWidth());
        lines.add(aMap.addPolyline(lineOption));
    }

    private void addOverlay(AMap aMap, Overlay overlay) {
        PolygonOptions option = new PolygonOptions()
            .addAll(overlay.getCoordinates())
            .fillColor(overlay.getFillColor())
            .strokeWidth(overlay.getLineWidth())
            .strokeColor(overlay.getStrokeColor());

        overlays.add(aMap.addPolygon(option));
    }

    /**
     * Makes this manager the info-window adapter and makes a tap on a marker open its info window.
     * Returning true marks the tap as handled by this listener.
     */
    private void config(AMap map) {
        map.setInfoWindowAdapter(this);
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.i(DEBUG_TAG, "On click marker");
                marker.showInfoWindow();
                return true;
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null lets the map draw its default window frame around the view returned by
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Log.i(DEBUG_TAG, "getInfoContents for " + marker.getTitle());
        // Inflates a new view with no parent on each call, using the context saved at view
        // creation. The layout must contain TextViews with the ids title and subtitle.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View infoContent = layoutInflater.inflate(R.layout.map_info_win, null);
        TextView tvTitle = infoContent.findViewById(R.id.title);
        tvTitle.setText(marker.getTitle());

        TextView tvSnippet = infoContent.findViewById(R.id.subtitle);
        tvSnippet.setText(marker.getSnippet());

        return infoContent;
    }

    /**
     * Removes each polygon added before from the map, then starts an empty list; the null check
     * covers the first call. The three clear methods below follow the same pattern for markers,
     * polylines and texts.
     */
    private void clearOverlays() {
        if(overlays != null) {
            for(Polygon p : overlays)
                p.remove();
        }
        overlays = new ArrayList<>();
    }

    private void clearMarkers() {
        if(markers != null) {
            for(Marker m : markers)
                m.remove();
        }
        markers = new ArrayList<>();
    }

    private void clearLines() {
        if(lines != null) {
            for(Polyline p : lines)
                p.remove();
        }
        lines = new ArrayList<>();
    }

    private void clearTexts() {
        if(texts != null) {
            for (Text t : texts) {
                t.remove();
            }
        }
        texts = new ArrayList<>();
    }

}
