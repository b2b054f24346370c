/*
 * Stand-in for React Native's ReadableMap: a JS object handed to Java. A get of a key it doesn't
 * hold throws NoSuchKeyException.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  double getDouble(String name);

  boolean getBoolean(String name);

  ReadableMap getMap(String name);

  ReadableArray getArray(String name);

  HashMap<String, Object> toHashMap();
}
