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
	private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

	public static void clear() {
		hash.clear();
	}

	public static String getThumbnailWithImageID(int imageID, String path) {
		if (hash != null && hash.containsKey(imageID)) {
			try {
				String thumbnail = hash.get(imageID);
				if (!TextUtils.isEmpty(thumbnail)) {
					File file = new File(thumbnail.substring(7));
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
		hash.put(key, value);
	}

}
