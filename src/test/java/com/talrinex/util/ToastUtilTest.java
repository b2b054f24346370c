/*
 * Checks that ToastUtil keeps one shared Toast: a later message or a string resource replaces the
 * text of the same toast, and an empty message shows nothing.
 */
package com.talrinex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.Toast;

import com.talrinex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

  @Test
  public void oneSharedToastShowsLatestMessageOrResource() {
    Context context = RuntimeEnvironment.getApplication();

    ToastUtil.show(context, "saved");
    Toast shared = ShadowToast.getLatestToast();
    // The three-argument form must reuse the shared toast as well, so the same instance is still
    // the latest one afterwards.
    ToastUtil.show(context, "sent", false);
    assertSame(shared, ShadowToast.getLatestToast());
    assertEquals("sent", ShadowToast.getTextOfLatestToast());

    ToastUtil.show(context, R.string.application_name);
    assertEquals("veltevia", ShadowToast.getTextOfLatestToast());

    // The count taken before the empty message must be unchanged after it, which proves an empty
    // string is skipped rather than shown.
    int shown = ShadowToast.shownToastCount();
    ToastUtil.show(context, "");
    assertEquals(shown, ShadowToast.shownToastCount());
  }
}
