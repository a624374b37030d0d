/*
 * Shrinks an image file for upload in two stages. It first decodes at a power-of-two sample size
 * that still keeps the longer side at least MAX_SIZE, then scales exactly down to MAX_SIZE. The
 * result is written as a JPEG at QUALITY into an "images" folder under the cache directory. That
 * folder is named after the source file, so a later file with the same base name overwrites an
 * earlier output.
 */
package com.sydelix.lcm.customerserviceprovider.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picked image small enough to upload: scaled down to fit MAX_SIZE pixels on its longer
 * side and saved as a JPEG in the app's cache.
 */
public class Compressor {
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;
    private final Context context;

    public Compressor(Context context) {
        this.context = context;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 5000x3000 image, sample size 2 leaves 5000/4 = 1250 < 1280, so the loop stops at 2
        // and decodes about 2500x1500. This cheap subsampling never drops the image below
        // MAX_SIZE.
        while (longer / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            // decodeFile returns null for a file that is missing or not a decodable image.
            throw new IOException("not an image: " + imageFile);
        }
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_SIZE) {
            // In the example above, the scale is 1280/2500 = 0.512, giving 1280x768.
            float scale = (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        String name = imageFile.getName();
        int dot = name.lastIndexOf('.');
        // For "photo.png" this gives "photo.jpg". A name starting with its only dot, such as ".x",
        // keeps the whole name as ".x.jpg".
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("can't write " + out);
            }
        } finally {
            // The stream is closed even when compress fails or throws.
            stream.close();
        }
        return out;
    }
}
