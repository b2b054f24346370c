/*
 * Stand-in for React Native's ReactInstanceManager: one context over the application, every
 * package's native modules and view managers registered under their names, and the host's
 * lifecycle handed on to the context.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

  private static final String DEBUG_TAG = "ReactNative";

  private final ReactApplicationContext mReactContext;
  private final Map<String, ViewManager> mViewManagers = new HashMap<>();

  public ReactInstanceManager(Application application, List<ReactPackage> packages) {
    // The context and every module exist from construction, so getCurrentReactContext never
    // returns null here; React Native builds its context in the background and gives null until
    // then.
    mReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mReactContext.registerNativeModule(module);
        Log.i(DEBUG_TAG, "native module " + module.getName());
      }
      for (ViewManager manager : reactPackage.createViewManagers(mReactContext)) {
        mViewManagers.put(manager.getName(), manager);
        Log.i(DEBUG_TAG, "view manager " + manager.getName());
      }
    }
  }

  public ReactContext getCurrentReactContext() {
    return mReactContext;
  }

  public ViewManager getViewManager(String name) {
    return mViewManagers.get(name);
  }

  public void onHostResume(Activity activity) {
    mReactContext.onHostResume(activity);
  }

  public void onHostPause() {
    mReactContext.onHostPause();
  }

  public void onHostDestroy() {
    mReactContext.onHostDestroy();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Intent intent) {
    mReactContext.onNewIntent(intent);
  }
}
