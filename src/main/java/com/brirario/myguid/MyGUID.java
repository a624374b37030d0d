/*
 * Reads and writes a named file in the folder <external storage>/<package name>. ReadAlloc loads
 * the file once into a static buffer and returns that same buffer until ReadFree clears it. Write
 * saves bytes to the same path but leaves the buffer alone, so a new read needs ReadFree first.
 */
package com.brirario.myguid;

import static android.os.Environment.MEDIA_MOUNTED;
import static android.os.Environment.MEDIA_MOUNTED_READ_ONLY;

import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class MyGUID {
	
	/**
	 * Holds the cached read result. Null means nothing is cached. An empty array means the last
	 * read failed or found no data.
	 */
	private static byte[] mReadBytes = null;
	
	public static byte[] ReadAlloc( String fileName ){
		// Once something is cached, fileName is ignored and the cached array is returned for any
		// name until ReadFree is called.
		if(mReadBytes == null) {
			// A null name caches an empty array, so later calls with a real name still get empty
			// until ReadFree.
			if (fileName == null) {
				mReadBytes = new byte[0];
				return mReadBytes;
			}
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			String state = Environment.getExternalStorageState();
			// Reading accepts read-only media, unlike Write, which needs MEDIA_MOUNTED.
			if (!state.equals(MEDIA_MOUNTED) && !state.equals(MEDIA_MOUNTED_READ_ONLY)) {
				mReadBytes = new byte[0];
			} else {
				boolean isOK = false;
				String packageName = UnityPlayer.currentActivity.getPackageName();
				try {
					BufferedInputStream entries = null;
					entries = new BufferedInputStream(new FileInputStream(sdcard + "/" + packageName + "/" + fileName));
					final int availableSize = entries.available();
					if (availableSize > 0) {
						isOK = true;
						// The array is sized from available() and filled by a single read call.
						mReadBytes = new byte[availableSize];
						entries.read(mReadBytes);
					}
					entries.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					isOK = false;
				} catch (Exception e){
					e.printStackTrace();
					isOK = false;
				}

				// On failure or an empty file, an empty array is cached, so later calls do not
				// retry the disk until ReadFree.
				if( !isOK ) {
					ReadFree();
					mReadBytes = new byte[0];
				}
			}
		}
		return mReadBytes;
	}
	
	/**
	 * Clearing the cache makes the next ReadAlloc read the file again.
	 */
	public static void ReadFree(){
		mReadBytes = null;
	}

	/**
	 * Writes to the same path ReadAlloc reads from and needs writable storage, not read-only.
	 * Returns false for a null name, null or empty content, or a folder that can't be made.
	 */
	public static boolean Write( String fileName, byte[] content ){
		if( fileName == null || content == null || content.length <= 0 )
			return false;

    	String sdcard = Environment.getExternalStorageDirectory().getPath();
    	String state = Environment.getExternalStorageState();
    	if( state.equals(MEDIA_MOUNTED) ) {
    		String packageName = UnityPlayer.currentActivity.getPackageName();
			File fileDir = new File(sdcard + "/" + packageName);
			// If the folder is missing and cannot be created, this logs and falls through to
			// return false.
			if (!fileDir.exists() && !fileDir.mkdirs()) {
				Log.d("MyGUID", "mkdirs failed");
			} else {
				try {
					// FileOutputStream without append truncates, so an existing file is replaced.
					BufferedOutputStream envOut = new BufferedOutputStream(new FileOutputStream(sdcard + "/" + packageName + "/" + fileName));
					envOut.write(content);
					envOut.close();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		return false;
	}
}
