/*
 * Sets up the app process. It builds the React Native host with its packages, then in onCreate
 * installs a global uncaught-exception handler and creates the push service singleton that
 * UPushModule relies on.
 */
package com.veltevia;

import android.app.Application;

import com.talrinex.react_native.GlobalExceptionProcessor;
import com.talrinex.react_native.NativeAppPackage;
import com.talrinex.upush.UMengPushService;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.rnfs.RNFSPackage;

import java.util.Arrays;
import java.util.List;

import me.nucleartux.date.ReactDatePackage;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected boolean getUseDeveloperSupport() {
      // With developer support off, React Native runs the bundled JS with no dev menu.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNFSPackage(),
          new VectorIconsPackage(),
          new ReactDatePackage(),
          new NativeAppPackage()
      );
    }

  };

  @Override
  public void onCreate() {
	    /**
		 * Add some extra logging for java exception handling
		 */
		Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionProcessor());
	  
	    // This must run before JS calls addAlias, since UMengPushService.instance() returns null
	    // until then.
	    initPushService();
  }

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
  
    /*
   * Initialize push service when application starts.
   */
  private void initPushService() {
    // Each call replaces the singleton and registers again. Registration finishes asynchronously,
    // and aliases added meanwhile are stored and then applied on success.
    UMengPushService.initialize(this);
	  
  }
}
