package jp.co.gu3.devicekit;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

public class System {

	static String[] userAgentCache = {null};
	
	/**
	 * returns the available memory bytes in System
	 * 
	 * @return AvailMem
	 */
	public static long getAvailableMemoryBytes(){
		
		android.app.ActivityManager.MemoryInfo mem = new android.app.ActivityManager.MemoryInfo();
	    android.app.ActivityManager activityManager = (android.app.ActivityManager) ActivityManager.getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mem);
	    return mem.availMem;
	}
	
	/**
	 * returns the available storage bytes in System
	 * 
	 * @return AvailableBlocks x BlockSize
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableStorageBytes(){
		
		// Measures the external storage directory, not internal storage.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long result;
		
		if (Build.VERSION.SDK_INT < 18) {
			// The cast to long must happen before multiplying. 1,000,000 blocks × 4096 bytes is
			// 4,096,000,000, which is above the int maximum of 2,147,483,647.
			result = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} else {
			result = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		}
		
	    return result;
	}
	
	/**
	 * returns the language locale in System
	 * the returned value is "language.language_country"
	 * 
	 * @return the language and country
	 */
	public static String getLanguageLocale() {
		String countryCode = Locale.getDefault().getCountry();
		String language    = Locale.getDefault().getLanguage();
		// For language "ja" and country "JP" this gives "ja.ja_JP". An empty country gives
		// "ja.ja_".
		return language + "." + language + "_" + countryCode;
	}
	
	/**
	 * Obtain the system proxy from the http.proxyHost and http.proxyPort properties.
	 * @return The system proxy as "host:port" or null.
	 */
	public static String getSystemProxyURL(){
		String port = java.lang.System.getProperty("http.proxyPort");
		String host = java.lang.System.getProperty("http.proxyHost");
		
		String proxy = null;
		
		// Returns null unless both properties are set. For example, host "proxy" and port "8080"
		// give "proxy:8080".
		if(port != null && host != null){
			proxy = host + ":" + port;
		}
		
		return proxy;
	}
	
	/**
	 * returns the threshold memory bytes in System
	 * 
	 * @return Threshold
	 */
	public static long getThresholdMemoryBytes(){
		
		android.app.ActivityManager.MemoryInfo mem = new android.app.ActivityManager.MemoryInfo();
	    android.app.ActivityManager activityManager = (android.app.ActivityManager) ActivityManager.getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mem);
	    // This is the available-memory level at which the system treats memory as low.
	    return mem.threshold;
	}
	
	/**
	 * Returns the default user agent set on the system.
	 * @return the cached user agent
	 * @throws InterruptedException
	 */
	public static String getUserAgent() throws InterruptedException {		
		if (userAgentCache[0] == null){
			UserAgentTask task = new UserAgentTask(ActivityManager.getCurrentActivity());
			ActivityManager.runOnUiThreadAndJoin(task);
		}
		
		// Only the cache is returned, so a value comes back only if the task stored one there.
		// While it stays null, each call runs the task again.
		return userAgentCache[0];
	}
	
}
