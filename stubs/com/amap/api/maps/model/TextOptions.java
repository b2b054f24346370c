/*
 * Stand-in for AMap's TextOptions.
 */
package com.amap.api.maps.model;

public class TextOptions {

  private int mAlignX;
  private int mAlignY;
  private int mBackgroundColor;
  private int mFontColor;
  private int mFontSize;
  private LatLng mPosition;
  private String mText;

  public TextOptions align(int alignX, int alignY) {
    mAlignX = alignX;
    mAlignY = alignY;
    return this;
  }

  public TextOptions backgroundColor(int color) {
    mBackgroundColor = color;
    return this;
  }

  public TextOptions fontColor(int color) {
    mFontColor = color;
    return this;
  }

  public TextOptions fontSize(int size) {
    mFontSize = size;
    return this;
  }

  public TextOptions position(LatLng position) {
    mPosition = position;
    return this;
  }

  public TextOptions text(String text) {
    mText = text;
    return this;
  }

  public int getAlignX() {
    return mAlignX;
  }

  public int getAlignY() {
    return mAlignY;
  }

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  public int getFontColor() {
    return mFontColor;
  }

  public int getFontSize() {
    return mFontSize;
  }

  public LatLng getPosition() {
    return mPosition;
  }

  public String getText() {
    return mText;
  }
}
