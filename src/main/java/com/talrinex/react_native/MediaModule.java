/*
 * Provides a React Native "Media" module that lets JavaScript obtain a photo from either the
 * camera or the system gallery, resolving with the path of a downscaled JPEG copy. takePhoto
 * stores the promise and shows a chooser dialog; the chosen activity is started for a result, and
 * onActivityResult routes the outcome by request code. Both paths decode the image, shrink its
 * longer side to at most 1024 pixels and write a JPEG to external storage, then resolve with that
 * path or reject with a message. The promise and the camera output URI are fields shared between a
 * request and its later result, so a second takePhoto before the first finishes replaces the
 * stored promise.
 */
package com.talrinex.react_native;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.talrinex.util.ToastUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MediaModule extends ReactContextBaseJavaModule
    implements ActivityEventListener {

    /**
     * TAKE_PHOTO and FROM_CAMERA_ROLL are the request codes that tell the two activity results
     * apart, and MAX_PHOTO_SIZE is the pixel limit for the longer side.
     */
    private final int TAKE_PHOTO = 1;
    private final int FROM_CAMERA_ROLL = 2;
    private final int MAX_PHOTO_SIZE = 1024;

    private static final String DEBUG_TAG = "ReactNative_Java";

    /**
     * Set by takePhoto and settled by the result handlers or the dialog's third item;
     * rejectPromise checks it for null.
     */
    private Promise promise;
    /**
     * Content URI the camera writes into; photoTaken reads the image back from it.
     */
    private Uri imageFilePath;
    /**
     * Seeded with the current time, it supplies the random part of each output file name.
     */
    private Random random;

    public MediaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        random = new Random(System.currentTimeMillis());
        // Registering here lets results from startActivityForResult reach onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "Media";
    }

    @ReactMethod
    public void takePhoto(Promise promise) {
        this.promise = promise;
        chooseImageSourceDialog();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(DEBUG_TAG, "requestCode "+ requestCode);
        // A non-OK result for this module's request codes, including a back press in the chooser
        // app, rejects; results for other request codes are left to their own listeners.
        if (Activity.RESULT_OK != resultCode
            && (requestCode == TAKE_PHOTO || requestCode == FROM_CAMERA_ROLL)) {
            rejectPromise("canceled by user.");
            return;
        }
        // Request codes other than the two above match no case and are ignored.
        switch (requestCode) {
            case TAKE_PHOTO:
                photoTaken(data);
                break;
            case FROM_CAMERA_ROLL:
                photoFromCameraRoll(data);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    protected void chooseImageSourceDialog() {
        final Activity currentActivity = getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("请选择");
        // Because the dialog cannot be cancelled from outside, the user has to pick one of the
        // three items, and that choice decides the outcome.
        builder.setCancelable(false);
        //指定下拉列表的显示数据
        final String[] items = {"拍照", "从系统相册中选择", "取消"};
        //设置一个下拉的列表选择项
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing "cancel" (which == 2) dismisses the dialog and rejects the stored promise.
                if(which==0){
                    dialog.dismiss();
                    takePhotoByCamera();
                }else if(which ==1) {
                    dialog.dismiss();
                    // ACTION_PICK on the external images collection asks a gallery app for one
                    // image, whose URI comes back in the result intent.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    currentActivity.startActivityForResult(intent, FROM_CAMERA_ROLL);
                } else if(which ==2) {
                    dialog.dismiss();
                    rejectPromise("canceled by user.");
                }
            }
        });
        builder.create().show();
    }

    private void takePhotoByCamera(){
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置ContentValues来告诉拍照后输出到Uri中，并在Uri中存到插入这个照片
            //及标题、描述等信息，这样既实现了相机的功能，有能兼容原生的相册// 应用了
            ContentValues values = new ContentValues(3);
            // These values describe the new media entry whose URI the camera will fill.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "示例应用");
            values.put(MediaStore.Images.Media.DESCRIPTION, "示例应用");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            //MediaStore.Images.Media.EXTERNAL_CONTENT_URI代表外部存储器，该值不变
            imageFilePath = getCurrentActivity()
                .getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // EXTRA_OUTPUT makes the camera write the full image to the inserted URI, which is why
            // photoTaken reads imageFilePath rather than the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
            getCurrentActivity().startActivityForResult(intent, TAKE_PHOTO);
        } catch (SecurityException e) {
            // A refused camera permission shows up as a SecurityException; the user sees a toast
            // and the promise is rejected.
            ToastUtil.show(getCurrentActivity(), "请在系统设置中允许本应用使用照相机。");
            rejectPromise("拍摄失败");
        }
    }

    private void photoTaken(Intent data) {
        Log.i(DEBUG_TAG, "photo taken");
        Bitmap bm;
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = getCurrentActivity().getContentResolver().openInputStream(imageFilePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            bm =
                BitmapFactory.decodeStream(
                    in,
                    null,
                    options);

        } catch (IOException ex) {
            Log.e(DEBUG_TAG, "Can't find the photo", ex);
            rejectPromise("拍摄失败");
            return;
        }

        String path = null;
        // If decoding fails, bm stays null, path stays null and the promise is rejected.
        if(bm != null) {
            Bitmap scaled = afterProcess(bm);
            path = saveResultImage(scaled);
        }

        if(path!=null)
            promise.resolve(path);
        else
            rejectPromise("error to get photo.");
    }

    private Bitmap afterProcess(Bitmap bm) {
        Bitmap scaled = null;

        int width = bm.getWidth();
        int height = bm.getHeight();

        Log.i(DEBUG_TAG, "photo size (" + width + ", " + height +")");

        // The longer side is brought to MAX_PHOTO_SIZE and the other scaled proportionally.
        // Example: 4000×3000 gives 1024×768. A tall 3000×4000 gives 768×1024. Integer division
        // rounds down.
        if (width >= height && width > MAX_PHOTO_SIZE) {
            height = height * MAX_PHOTO_SIZE / width;
            width = MAX_PHOTO_SIZE;
            scaled = Bitmap.createScaledBitmap(bm, width, height, false);
        } else if(height > MAX_PHOTO_SIZE){
            width = width * MAX_PHOTO_SIZE / height;
            height = MAX_PHOTO_SIZE;
            scaled = Bitmap.createScaledBitmap(bm, width, height, false);
        } else
            scaled = bm;

        return scaled;
    }

    private File createOutFile() {
        // The name is the current milliseconds followed by a random long, so it can contain a
        // minus sign.
        String fileName = Long.toString(System.currentTimeMillis())
            + Long.toString(random.nextLong())
            + ".jpg";
        // The file goes in the root of external storage.
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    private String saveResultImage(Bitmap bmp) {
        String path;
        try {
            File outFile = createOutFile();
            // The inner finally closes the stream even if compress throws. The outer catch turns
            // any failure, including failing to open the file, into null.
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
                // Saves as JPEG at quality 70, whatever the source format was; a failed write
                // gives null.
                path = bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos) ? outFile.getPath() : null;
            } finally {
                fos.close();
            }
        } catch(Exception ex) {
            Log.e(DEBUG_TAG, "when process photo.", ex);
            path = null;
        }
        return path;
    }

    private void photoFromCameraRoll(Intent data) {
        // The gallery returns the picked image's URI in the result intent.
        Uri uri = data.getData();
        Log.i(DEBUG_TAG, "uri =" + uri);
        String path = getImagePath(uri);
        if (path == null) {
            Log.i(DEBUG_TAG, "image path is null.");
            rejectPromise("error to get photo.");
            return;
        }
        // Decodes the whole file at full size before scaling.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            rejectPromise("error to get photo.");
            return;
        }
        Bitmap scaled = afterProcess(bmp);
        String resultPath = saveResultImage(scaled);

        Log.i(DEBUG_TAG, "resultPath=" + resultPath);
        if(resultPath != null)
            promise.resolve(resultPath);
        else
            rejectPromise("error to get photo.");
    }

    //uri到实际文件路径
    private String getImagePath(Uri uri) {
        String path;
        try {
            if(!TextUtils.isEmpty(uri.getAuthority())) {
                String[] projection = { MediaStore.Images.Media.DATA };
                Log.i(DEBUG_TAG, "query image by cursor");
                Cursor cursor = getReactApplicationContext().getContentResolver().
                    query(uri, projection, null, null, null);
                Log.i(DEBUG_TAG, "cursor is null.");
                if(cursor == null) return null;
                // Only the first row of the query is read.
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(projection[0]));
                cursor.close();
            } else {
                path = uri.getPath();
            }
        } catch(Exception e) {
            Log.e(DEBUG_TAG, "error when getImagePath from uri", e);
            // Any exception here, such as an empty cursor or a missing column, leads to null and
            // then a rejection in the caller.
            path = null;
        }
        return path;
    }

    private void rejectPromise(String message) {
        // Does nothing when no promise has been stored.
        if(promise!= null)
            promise.reject(message);
    }
}
