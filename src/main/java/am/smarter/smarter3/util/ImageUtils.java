/*
 * Stores and inspects images in the app's private files folder. The avatar lives at one fixed
 * path, so deleteAvatar and getAvatarUri agree through getAvatarFile. saveImage writes each bitmap
 * as a new time-named JPEG in an images subfolder. getOrientation reads the rotation of any
 * content Uri, trying the media store column first and falling back to EXIF; an unreadable image
 * gives 0.
 */
package am.smarter.smarter3.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files kept in the app's private storage: the user's local avatar and saved wallpapers.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();
    private static final String AVATAR_FILE_NAME = "avatar.jpg";
    private static final String IMAGES_DIR = "images";
    private static final int JPEG_QUALITY = 90;

    public static void deleteAvatar(Context context) {
        File avatar = getAvatarFile(context);
        // A missing avatar is not an error; only a failed delete of an existing file is logged.
        if (avatar.exists() && !avatar.delete()) {
            Log.w(TAG, "deleteAvatar: could not delete " + avatar);
        }
    }

    /**
     * A file Uri of the stored avatar, or null when none is stored.
     */
    public static Uri getAvatarUri(Context context) {
        File avatar = getAvatarFile(context);
        // isFile() is false both for a missing path and for a directory, so either gives null.
        return avatar.isFile() ? Uri.fromFile(avatar) : null;
    }

    /**
     * Writes the bitmap as a JPEG under the app's files folder and returns its absolute path as a
     * Uri without a scheme (callers add "file:"). Returns null when writing fails.
     */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        File dir = new File(context.getFilesDir(), IMAGES_DIR);
        // mkdirs also creates missing parent folders; the folder stays between calls, so it is
        // only created on the first save.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "saveImage: could not create " + dir);
            return null;
        }
        // The name carries System.currentTimeMillis(), so each save makes a new file, and nothing
        // here removes older ones.
        File file = new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the bitmap cannot be encoded; the finally block still
            // closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "saveImage: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(out);
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) needed to show the image upright. The
     * media store's orientation column is used where the provider has one, else the EXIF data.
     */
    public static int getOrientation(Context context, Uri imageUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            // A row whose orientation is SQL NULL goes on to EXIF instead of being read as 0.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return normalise(cursor.getInt(0));
            }
        } catch (RuntimeException e) {
            // The provider has no orientation column; fall through to EXIF.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return getExifOrientation(context, imageUri);
    }

    private static int getExifOrientation(Context context, Uri imageUri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(imageUri);
            if (in == null) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(in);
            // getRotationDegrees turns the EXIF orientation tag into 0, 90, 180 or 270 clockwise
            // degrees.
            return exif.getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            closeQuietly(in);
        }
    }

    private static int normalise(int degrees) {
        // Java's % keeps the sign of the dividend: -90 % 360 is -90, and adding 360 gives 270,
        // while 450 gives 90.
        int d = degrees % 360;
        return d < 0 ? d + 360 : d;
    }

    private static File getAvatarFile(Context context) {
        return new File(context.getFilesDir(), AVATAR_FILE_NAME);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
