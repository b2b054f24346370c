/*
 * Stand-in for React Native's WritableNativeMap: a plain Java map in place of the native one.
 * Numbers read as int or double either way, as JS numbers do.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap implements WritableMap {

  private final HashMap<String, Object> mValues = new HashMap<>();

  private Object get(String name) {
    if (!mValues.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return mValues.get(name);
  }

  @Override
  public boolean hasKey(String name) {
    return mValues.containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) get(name)).intValue();
  }

  @Override
  public double getDouble(String name) {
    return ((Number) get(name)).doubleValue();
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) get(name);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    // This copy is shallow: nested maps and arrays stay as the objects put in, and ints stay
    // Integer, unlike React Native, which turns them into HashMaps, ArrayLists and Doubles.
    return new HashMap<>(mValues);
  }

  @Override
  public void putNull(String key) {
    mValues.put(key, null);
  }

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mValues.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mValues.put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    mValues.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    mValues.put(key, value);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
