/*
 * Gives tests a way to drive the app: start runs MainActivity through its lifecycle, host and
 * module reach the application's React instance manager and its current context, and idleUntil
 * pumps the paused main looper so posted work runs before assertions. RecordingPromise counts how
 * often it is settled and keeps the last value, code and error, and awaitSettled waits through
 * idleUntil until one settlement arrives.
 */
package com.veltevia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the JS caller: starts MainActivity, takes modules from its host by their JS names, and
 * calls them with a Promise that records how it settles.
 */
public final class AppHarness {

  private AppHarness() {
  }

  public static ActivityController<MainActivity> start() {
    // setup() takes the activity through create, start, post-create, resume and visible, so tests
    // begin with a resumed activity.
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  public static ReactInstanceManager host(Activity activity) {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost()
        .getReactInstanceManager();
  }

  @SuppressWarnings("unchecked")
  public static <T> T module(Activity activity, String name) {
    // The cast is unchecked, so asking for the wrong type fails only with a ClassCastException
    // where the caller uses the result.
    return (T) host(activity).getCurrentReactContext().getNativeModule(name);
  }

  /** Runs the main looper, with time passing, until the condition holds. */
  public static void idleUntil(BooleanSupplier condition) {
    // At most 100 rounds: each sleeps 20 ms of real time so other threads can progress, then moves
    // the main looper's clock on by 100 ms and runs what falls due, about 2 s real and 10 s of
    // looper time in the worst case.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt ends the wait as a test failure rather than being swallowed.
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    // Checked again after the loop, because the loop may stop on its count just as the last round
    // made the condition true.
    if (!condition.getAsBoolean()) {
      fail("timed out");
    }
  }

  public static class RecordingPromise implements Promise {
    /**
     * Counts every resolve and reject; a value above one means the same promise was settled twice.
     */
    public int settled;
    public Object value;
    /**
     * Holds the code from reject(code, throwable) or the message from reject(message).
     */
    public String code;
    public Throwable error;

    @Override
    public void resolve(Object value) {
      settled++;
      this.value = value;
    }

    @Override
    public void reject(String message) {
      settled++;
      code = message;
    }

    @Override
    public void reject(String code, Throwable throwable) {
      settled++;
      this.code = code;
      error = throwable;
    }

    @Override
    public void reject(Throwable throwable) {
      settled++;
      error = throwable;
    }

    public void awaitSettled() {
      idleUntil(() -> settled > 0);
    }
  }
}
