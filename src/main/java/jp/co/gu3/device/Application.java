/*
 * Gives static access to device features through the activity returned by Ggx.getCurrentActivity:
 * reading and writing the clipboard, package name and version, starting mail, browser or market
 * intents, and toggling the keep-screen-on flag. Methods that need a Context look up the current
 * activity on each call instead of storing it. Clipboard access runs in Runnables given to
 * Ggx.runOnUiThreadAndJoin, while setAutoSleep posts its change with Activity.runOnUiThread.
 */
package jp.co.gu3.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.WindowManager;

import java.util.UUID;

import jp.co.telvirix.Ggx;

public class Application {
	public static String[] userAgent = {null};
	/**
	 * Returns a random UUID string, a new value on every call.
	 */
	public static String createUUID(){
		return UUID.randomUUID().toString();	
	}
	
	public static String getClipboard() throws InterruptedException {	
		// One-element array so the Runnable can write its value back; it stays null when the
		// clipboard holds no text.
		final String[] result = {null};
		 final Activity activity = getCurrentActivity();
		 
	    Ggx.runOnUiThreadAndJoin(new Runnable() {
	        @Override public void run() {
	        		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	        		CharSequence text = clipboard.getText();
	        		if(text != null) {
	        			result[0] = text.toString();
	        		}
	        }
	    });
	    
		// Read after runOnUiThreadAndJoin returns, so the value depends on the Runnable having
		// finished by then.
		return result[0];
	}
	
	public static Activity getCurrentActivity(){
		return Ggx.getCurrentActivity();
	}
	
	public static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
		    packageInfo = getCurrentActivity().getPackageManager().getPackageInfo(getCurrentActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}
	
	public static String getPackageName(){
		return getCurrentActivity().getPackageName();
	}
	
	public static String getVersionName(){
		return getPackageInfo().versionName;
	}
	
	public static boolean launchMailer(final String email, final String subject, final String body) 
			throws InterruptedException {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
	    getCurrentActivity().startActivity(intent);
		return true;
	}
	
	public static boolean openMarket(final String packageName) throws InterruptedException {
		String url = "market://details?id=" + packageName;
		return openUrl(url);
	}
	
	public static boolean openUrl(final String url) throws InterruptedException {
		boolean result = false;
	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Returns false only when no activity handles the VIEW intent; other exceptions propagate.
		try {
			getCurrentActivity().startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {}
		
		return result;
	}
	
	public static void setAutoSleep(final boolean flag){
		final Activity currentActivity = getCurrentActivity();
		
		currentActivity.runOnUiThread(new Runnable() {
	        @Override public void run() {	
	        	// true clears FLAG_KEEP_SCREEN_ON so the screen may sleep, and false sets it; the
	        	// change is posted and may apply after this method returns.
	        	if(flag){
	        		currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        	}
	        	else{
	        		currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        	}  
	       }
	    });
	}

	public static void setClipboard(final String text) throws InterruptedException {
		final Activity activity = getCurrentActivity();
		
	    Ggx.runOnUiThreadAndJoin(new Runnable() {
	        @Override public void run() {
	        		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	        		clipboard.setText(text);
	        }
	    });
	}

}
