/*
 * Starts MainActivity through AppHarness and checks what launch installs: a
 * GlobalExceptionProcessor as default uncaught-exception handler, a UMengPushService instance,
 * four native modules under their JS names, and the MapViewAndroid view manager. The second test
 * throws on a new thread and expects the exception logged under ReactNative_Java.
 */
package com.veltevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactInstanceManager;
import com.talrinex.react_native.GlobalExceptionProcessor;
import com.talrinex.react_native.MapViewManager;
import com.talrinex.upush.UMengPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  @Test
  public void startInstallsHandlerPushServiceModulesAndMapView() {
    MainActivity activity = AppHarness.start().get();

    assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GlobalExceptionProcessor);
    assertNotNull(UMengPushService.instance());
    ReactInstanceManager host = AppHarness.host(activity);
    for (String name : new String[] {"NativeApplication", "Media", "OnlinePay", "upush"}) {
      // Each module's getName must equal the name it is looked up by.
      assertEquals(name, host.getCurrentReactContext().getNativeModule(name).getName());
    }
    assertTrue(host.getViewManager("MapViewAndroid") instanceof MapViewManager);
  }

  @Test
  public void uncaughtExceptionIsLoggedOnly() throws Exception {
    AppHarness.start();
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("boom");
    });
    thread.start();
    // join waits until the thread has died, so the handler has run before the log is read.
    thread.join();

    ShadowLog.LogItem item = ShadowLog.getLogsForTag("ReactNative_Java").get(0);
    assertEquals("boom", item.throwable.getMessage());
  }
}
