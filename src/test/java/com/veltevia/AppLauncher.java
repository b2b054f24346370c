package com.veltevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric, its host here: MainActivity from the manifest, so MainApplication
 * comes first. Its log goes to standard output. Run by the README's start command; the test run
 * leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  @Test
  public void start() {
    // Set before the activity starts, so its startup log reaches standard output too.
    ShadowLog.stream = System.out;
    Robolectric.buildActivity(MainActivity.class).setup();
    // Runs the work posted during startup before the test ends.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
