package com.sydelix.lcm.customerserviceprovider.photopicker.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * thumbnails util
 */

public class ThumbnailsUtil {

	public static final String FILE_PREFIX = "file://";
	/**
	 * Static map shared by all callers; it lasts until clear() is called.
	 */
	private static HashMap<Integer, String> thumbnailPaths = new HashMap<Integer, String>();

	public static void clear() {
		thumbnailPaths.clear();
	}

	public static String getThumbnailWithImageID(int imageID, String path) {
		if (thumbnailPaths != null && thumbnailPaths.containsKey(imageID)) {
			try {
				String thumbnail = thumbnailPaths.get(imageID);
				if (!TextUtils.isEmpty(thumbnail)) {
					File file = new File(thumbnail.substring(FILE_PREFIX.length()));
					if (file.exists()) {
						return thumbnail;
					}
				}
			} catch (Exception e) {
				// Any failure while checking the cached entry falls back to the given path.
				return path;
			}
		}
		return path;
	}

	public static void put(Integer key, String value) {
		thumbnailPaths.put(key, value);
	}

}
