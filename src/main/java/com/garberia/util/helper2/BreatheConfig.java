package com.garberia.util.helper2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The app's one folder for camera shots, crops, avatars and recordings, and the camera and
 * gallery requests (request codes 0 and 1).
 */
public final class BreatheConfig {

    public static File avatarDir = new File(Environment.getExternalStorageDirectory(), AppPaths.userPath);

    /** Takes a photo into avatarDir/fileName. */
    public static void openCamera(Activity activity, String fileName) {
        avatarDir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(avatarDir, fileName)));
        activity.startActivityForResult(intent, 0);
    }

    /** Picks an image from the gallery. */
    public static void openGallery(Activity activity) {
        // the crop of the picked image is saved in avatarDir
        avatarDir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    /** The picked image, or null when cancelled or nothing came back. */
    public static Uri parseResultUri(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    public static String getFilePathFromUri(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /** Deletes an old avatar file by name. */
    public static void deleteFile(String name) {
        new File(avatarDir, name).delete();
    }
}
