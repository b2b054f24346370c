/*
 * Stand-in for React Native's ViewManager: makes the native view for a JS component and sets its
 * props by name through the @ReactProp setters, as JS setting props does.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public void onDropViewInstance(T view) {
  }

  public void updateProperties(T view, ReadableMap props) {
    Map<String, Object> values = props.toHashMap();
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop == null || !values.containsKey(prop.name())) {
        continue;
      }
      try {
        // Null props arrive as null; React Native gives primitive setters their default.
        method.invoke(this, view, values.get(prop.name()));
      } catch (InvocationTargetException e) {
        throw new RuntimeException("error setting prop " + prop.name(), e.getCause());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
