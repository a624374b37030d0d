package com.sydelix.lcm.customerserviceprovider.photopicker.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The device's pictures, from the media store.
 */
public class MediaDao {
    /** Every picture, newest first: id, file path, folder name and size. */
    public static Cursor getAllMediaPhotos(Context context) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    /** Every picture's thumbnail: the picture's id and the thumbnail's file path. */
    public static Cursor getAllMediaThumbnails(Context context) {
        return context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
    }
}
