/*
 * Gives the React Native host the app's native bridge modules and its single map view manager; the
 * host calls both factory methods with the same application context.
 */
package com.talrinex.react_native;

import com.talrinex.react_native.payment.OnlinePayModule;
import com.talrinex.upush.UPushModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Hands the host the app's native modules and the map view manager.
 */
public class NativeAppPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Every module shares this context, and the list that Arrays.asList returns is fixed-size, so
    // callers can't add to it.
    return Arrays.<NativeModule>asList(
        new NativeAppModule(reactContext),
        new MediaModule(reactContext),
        new OnlinePayModule(reactContext),
        new UPushModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(new MapViewManager());
  }
}
