/*
 * Stand-in for React Native's WritableNativeArray: a plain Java list in place of the native one.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements ReadableArray {

  private final ArrayList<Object> mValues = new ArrayList<>();

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public String getString(int index) {
    return (String) mValues.get(index);
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mValues.get(index);
  }

  public void pushString(String value) {
    mValues.add(value);
  }

  public void pushMap(ReadableMap value) {
    mValues.add(value);
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
