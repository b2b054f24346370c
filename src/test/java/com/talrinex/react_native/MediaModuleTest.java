/*
 * Runs MediaModule.takePhoto end to end under Robolectric. The module shows a three-item chooser,
 * and the test picks the camera (item 0) or the gallery (item 1). It then delivers the result for
 * the activity the module started. JPEGs of chosen sizes are made in memory, and the decoded size
 * of the saved file shows the scaling rule: the longest side comes down to 1024, and smaller
 * images keep their size. Rejections are read from the promise code.
 */
package com.talrinex.react_native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltevia.AppHarness;
import com.veltevia.AppHarness.RecordingPromise;
import com.veltevia.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaModuleTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private MainActivity activity;
  private MediaModule module;

  @Before
  public void startApp() {
    activity = AppHarness.start().get();
    module = AppHarness.module(activity, "Media");
  }

  /**
   * A blank image of the given size, compressed to JPEG at quality 80.
   */
  private static byte[] jpeg(int width, int height) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .compress(Bitmap.CompressFormat.JPEG, 80, out);
    return out.toByteArray();
  }

  private File file(byte[] content) throws IOException {
    File file = folder.newFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(content);
    }
    return file;
  }

  /** takePhoto, then the chooser's item, as the user picks it; returns what was started. */
  private ShadowActivity.IntentForResult choose(RecordingPromise promise, int item) {
    module.takePhoto(promise);
    AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
    // Fails early if the chooser stops offering three options, since the item indexes used below
    // depend on their order.
    assertEquals(3, shadowOf(chooser).getItems().length);
    shadowOf(chooser).clickOnItem(item);
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  /** Picks from the gallery and returns the size of the saved photo, or the rejection. */
  private String pickFile(byte[] content) throws IOException {
    RecordingPromise promise = new RecordingPromise();
    ShadowActivity.IntentForResult pick = choose(promise, 1);
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(file(content))));
    // A resolved promise holds the saved file's path; on rejection its code is returned instead,
    // e.g. error to get photo.
    return promise.value == null ? promise.code : size((String) promise.value);
  }

  private static String size(String path) {
    Bitmap saved = BitmapFactory.decodeFile(path);
    return saved.getWidth() + "x" + saved.getHeight();
  }

  @Test
  public void cameraPhotoIsScaledAndSaved() {
    RecordingPromise promise = new RecordingPromise();
    ShadowActivity.IntentForResult capture = choose(promise, 0);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // The camera writes to this EXTRA_OUTPUT uri, so the test registers the image bytes there and
    // returns an empty result Intent; the module must read the photo from that uri.
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

    shadowOf(activity.getContentResolver())
        .registerInputStream(output, new ByteArrayInputStream(jpeg(2048, 1536)));
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

    String path = (String) promise.value;
    assertTrue(path.endsWith(".jpg"));
    // 2048x1536 halves to 1024x768, keeping the 4:3 ratio.
    assertEquals("1024x768", size(path));

    // A later result for an unrelated request must not settle the promise again.
    Intent unrelated = new Intent(Intent.ACTION_VIEW);
    activity.startActivityForResult(unrelated, 9);
    shadowOf(activity).receiveResult(unrelated, Activity.RESULT_CANCELED, null);
    assertEquals(1, promise.settled);
  }

  @Test
  public void galleryPhotoByContentUriIsScaledAndSaved() throws IOException {
    ContentValues picked = new ContentValues();
    picked.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
    picked.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    Uri uri = activity.getContentResolver()
        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picked);
    try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
      out.write(jpeg(1200, 900));
    }
    RecordingPromise promise = new RecordingPromise();
    ShadowActivity.IntentForResult pick = choose(promise, 1);
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

    // 1200x900 scales by 1024/1200, giving 1024x768.
    assertEquals("1024x768", size((String) promise.value));
  }

  @Test
  public void longestSideIsBroughtToTheLimit() throws IOException {
    assertEquals("1024x768", pickFile(jpeg(2048, 1536)));
    // Portrait images are limited by their height, and 800x600 is already within the limit, so it
    // is not enlarged.
    assertEquals("768x1024", pickFile(jpeg(1536, 2048)));
    assertEquals("800x600", pickFile(jpeg(800, 600)));
  }

  @Test
  public void cancelledOrUnreadablePhotoRejects() throws IOException {
    RecordingPromise cancelled = new RecordingPromise();
    ShadowActivity.IntentForResult capture = choose(cancelled, 0);
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
    assertEquals("canceled by user.", cancelled.code);

    // Bytes that do not decode as an image reject with this code.
    assertEquals("error to get photo.", pickFile("not an image".getBytes()));
  }
}
