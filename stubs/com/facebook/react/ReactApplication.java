/*
 * Stand-in for React Native's ReactApplication: the application that owns the React host.
 * React Native's JS engine and native bridge can't run on the JVM.
 */
package com.facebook.react;

public interface ReactApplication {

  ReactNativeHost getReactNativeHost();
}
