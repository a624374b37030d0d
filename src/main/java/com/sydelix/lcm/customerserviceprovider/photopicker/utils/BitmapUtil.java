/*
 * Reads a file's EXIF orientation and, for a 90, 180 or 270 degree rotation, returns a rotated
 * copy of the decoded bitmap; otherwise it returns the bitmap given.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded picture upright as its file's EXIF orientation says.
 */
public class BitmapUtil {
    public static Bitmap reviewRotate(Bitmap bitmap, String path) {
        int degrees;
        try {
            // A file without the tag reads as ORIENTATION_NORMAL.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    // Normal, undefined and mirrored orientations all fall through here and return
                    // the bitmap unchanged.
                    return bitmap;
            }
        } catch (IOException e) {
            // When the EXIF data can't be read, the picture is shown as decoded.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // This returns a new bitmap and leaves the passed one as it is. A 90 or 270 degree turn
        // swaps the sides, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
