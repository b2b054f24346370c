/*
 * Checks UPushModule.addAlias against the PushAgent. Aliases added after device registration reach
 * the agent directly. Aliases added before it resolve at once, are held per type and are applied
 * when registration completes. Both the value and the type are required.
 */
package com.talrinex.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.message.PushAgent;
import com.veltevia.AppHarness;
import com.veltevia.AppHarness.RecordingPromise;
import com.veltevia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UPushModuleTest {

  private static RecordingPromise addAlias(UPushModule module, String value, String type) {
    RecordingPromise promise = new RecordingPromise();
    module.addAlias(value, type, promise);
    return promise;
  }

  @Test
  public void aliasReachesRegisteredDevice() {
    MainActivity activity = AppHarness.start().get();
    PushAgent agent = PushAgent.getInstance(activity);
    // Registration finishes asynchronously, so the test idles until a registration id exists.
    AppHarness.idleUntil(() -> agent.getRegistrationId() != null);

    RecordingPromise promise = addAlias(AppHarness.module(activity, "upush"), "u-1", "user");

    assertEquals(1, promise.settled);
    assertNull(promise.error);
    assertEquals("u-1", agent.getAlias("user"));
  }

  @Test
  public void aliasBeforeRegistrationWaitsAndIsReplacedBySameType() {
    // created, but the looper has not run: registration has not answered yet
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
    PushAgent agent = PushAgent.getInstance(activity);
    UPushModule module = AppHarness.module(activity, "upush");

    RecordingPromise first = addAlias(module, "u-1", "user");
    addAlias(module, "u-2", "user");
    addAlias(module, "shop-9", "shop");
    // The first call resolves at once without error though the agent has no alias yet; for type
    // user the later u-2 replaces u-1 before anything is applied.
    assertEquals(1, first.settled);
    assertNull(first.error);
    assertNull(agent.getAlias("user"));

    AppHarness.idleUntil(() -> agent.getRegistrationId() != null);
    assertEquals("u-2", agent.getAlias("user"));
    assertEquals("shop-9", agent.getAlias("shop"));

    // After registration a new alias of the same type reaches the agent directly.
    addAlias(module, "u-3", "user");
    assertEquals("u-3", agent.getAlias("user"));
  }

  @Test
  public void nullValueOrTypeRejects() {
    MainActivity activity = AppHarness.start().get();
    UPushModule module = AppHarness.module(activity, "upush");

    // A null value or a null type rejects with an IllegalArgumentException as the promise error.
    assertTrue(addAlias(module, null, "user").error instanceof IllegalArgumentException);
    assertTrue(addAlias(module, "u-1", null).error instanceof IllegalArgumentException);
  }
}
