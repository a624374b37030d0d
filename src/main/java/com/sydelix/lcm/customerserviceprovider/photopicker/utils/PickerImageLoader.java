/*
 * Wraps Glide for the picker. loadImage decodes a whole file, corrects its rotation with
 * BitmapUtil and sets the result on the view. loadThumbnail decodes a path straight into the view
 * at a square size of a third of the shortest screen edge. clearCache drops only Glide's memory
 * cache. Neither loader writes to the disk cache.
 */
package com.sydelix.lcm.customerserviceprovider.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * picture loader (glide)
 */
public class PickerImageLoader {

    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void loadImage(Context context, final ImageView imageView, final String absolutePath, int failedPicId, int placeholderId) {
        // The bitmap goes to a SimpleTarget instead of the view so it can pass through
        // BitmapUtil.reviewRotate with the same file path before it is shown.
        Glide.with(context).load(new File(absolutePath)).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(BitmapUtil.reviewRotate(resource, absolutePath));
            }
        });

    }

    public static void loadThumbnail(Context context, final ImageView imageView, String path, String absolutePath, int failedPicId, int placeholderId) {
        // The override on a 1080-pixel short edge is 360x360, which matches the square cells in
        // PictureAdapter.
        Glide.with(context).load(path).asBitmap().override(PhotoPickerUtils.getScreenMinEdge(context) / 3, PhotoPickerUtils.getScreenMinEdge(context) / 3).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(placeholderId).into(imageView);
    }
}
