package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class Application {
	
	public static String[] userAgent = {null};
	
	 static{
		 // Runs once, when the class is first loaded. The returned activity is discarded.
		 ActivityManager.getCurrentActivity();
	 }
	
	/**
	 * 
	 * Create a client ID for the device, derived from the package name,
	 * the device model and the Android ID.
	 * 
	 * @return the clientId, or null if the Android ID is unusable
	 */
	public static String getClientId(){
		String clientId = null;

	  	String id = Settings.Secure.getString(ActivityManager.getCurrentActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	  	if (id != null) {
	  		// Lower-casing makes IDs that differ only in case yield the same client ID.
	  		id = id.toLowerCase();
	  	}
	  		  		
	    long length = 15;	    
	    
	    // Rejects a null ID, any ID shorter than 15 characters, and this one fixed value.
	    if (id != null && id.length() >= length && !id.equals("9774d56d682e549c")){
		  // A name-based UUID gives the same result for the same package, model and ID. getBytes
		  // uses the platform default charset.
		  clientId = UUID.nameUUIDFromBytes((getPackageName() + Build.MODEL +  id).getBytes()).toString();
	    }

		return clientId;
	}
	
	/**
	 * Retrieve the current device clipboard content.
	 * @return the content of the clipboard.
	 * @throws InterruptedException
	 */
	public static String getClipboard() throws InterruptedException {	
		String result;
		
		// Below API 11 the legacy clipboard task is used. Both branches read the result from
		// data[0], which stays null unless the task writes it.
		if(Build.VERSION.SDK_INT < 11){
			String[] data = new String[1];
			LegacyGetClipboardTask task  = new LegacyGetClipboardTask(ActivityManager.getCurrentActivity(), data);
			ActivityManager.runOnUiThreadAndJoin(task);
			result = data[0];
		}
		else{
			String[] data = new String[1];
			GetClipboardTask task  = new GetClipboardTask(ActivityManager.getCurrentActivity(), data);
			ActivityManager.runOnUiThreadAndJoin(task);
			result = data[0];
		}
		
		return result;
	}
	
	public static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
		    packageInfo = ActivityManager.getCurrentActivity().getPackageManager().getPackageInfo(ActivityManager.getCurrentActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}
	
	/**
	 * Retrieve the application package name.
	 * 
	 * @return the current package name
	 */
	public static String getPackageName(){
		return ActivityManager.getCurrentActivity().getPackageName();
	}
	
	/**
	 * Retrieve the application package version.
	 * 
	 * @return the current version name.
	 */
	public static String getVersionName(){
		return getPackageInfo().versionName;
	}
	
	/**
	 * Launches the default email client app to send an email to the specified address.
	 * The email will contain the subject and body.
	 * 
	 * @param email the recipient address
	 * @param subject
	 * @param body
	 * @return always <code>true</code>
	 */
	public static boolean launchMailer(final String email, final String subject, final String body){
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT   , body);
	    // An ActivityNotFoundException is not caught here. When no exception is thrown, the result
	    // is always true.
	    ActivityManager.getCurrentActivity().startActivity(intent);
		return true;
	}
	
    /**
     * Open the market page for the specified package name.
     *
     * @param packageName the package name of the application.
     * @return <code>true</code> if succeeded as a result.
     */
	public static boolean openMarket(final String packageName){
		
		String url = "market://details?id=" + packageName;
		
		// Returns false when no installed app can handle the market URI.
		return openUrl(url);
	}
	
	/**
     * Launch an intent to open a URL in a browser.
     *
     * @param url the url of the web page.
     * @return <code>true</code> if succeeded as a result.
	 */
	public static boolean openUrl(final String url){
		boolean result = false;
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			// Only ActivityNotFoundException is turned into false. Other exceptions propagate.
			ActivityManager.getCurrentActivity().startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {}
		
		return result;
	}
	
	/**
	 * Change the behavior of the device to deactivate or activate the auto sleep.
	 * 
	 * @param flag
	 */
	public static void setAutoSleep(final boolean flag){
		final Activity currentActivity = ActivityManager.getCurrentActivity();
		// The task is posted without waiting, so the flag may change after this returns.
		ActivityManager.runOnUiThread(new AutoSleepTask(flag, currentActivity));
	}

	/**
	 * Changes the clipboard content with "text".
	 * @param text the text to load in the clipboard.
	 * @throws InterruptedException
	 */
	public static void setClipboard(final String text) throws InterruptedException {
		final Activity activity = ActivityManager.getCurrentActivity();
		// Both branches block until the task has run on the UI thread.
		if(Build.VERSION.SDK_INT < 11){
			LegacySetClipboardTask task = new LegacySetClipboardTask(activity, text);
			ActivityManager.runOnUiThreadAndJoin(task);
		}
		else{
			SetClipboardTask task = new SetClipboardTask(activity, text);
			ActivityManager.runOnUiThreadAndJoin(task);
		}
		  
	}

}
