/*
 * Stand-in for React Native's NoSuchKeyException: a read of a key that a JS map doesn't hold.
 */
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {

  public NoSuchKeyException(String key) {
    super(key);
  }
}
