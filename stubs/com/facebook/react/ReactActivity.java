/*
 * Stand-in for React Native's ReactActivity: shows an empty root view in place of the JS
 * component, and hands its lifecycle and results to the application's instance manager.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public abstract class ReactActivity extends Activity {

  private static final String DEBUG_TAG = "ReactNative";

  private ReactInstanceManager mReactInstanceManager;

  protected abstract String getMainComponentName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mReactInstanceManager =
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    setContentView(new FrameLayout(this));
    // The component name is only logged; no JS is loaded or run, whereas React Native starts the
    // JS application under this name.
    Log.i(DEBUG_TAG, "running component " + getMainComponentName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    mReactInstanceManager.onHostResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mReactInstanceManager.onHostPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mReactInstanceManager.onHostDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mReactInstanceManager.onNewIntent(intent);
  }
}
