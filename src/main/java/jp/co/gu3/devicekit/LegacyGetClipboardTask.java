/*
 * Copies the text-only clipboard's content into the caller's one-element array, which acts as the
 * return slot since run returns nothing.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

/**
 * GetClipboardTask for API levels below 11, through the text-only clipboard.
 */
class LegacyGetClipboardTask implements Runnable {

	private final Activity activity;
	private final String[] result;

	LegacyGetClipboardTask(Activity activity, String[] result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		CharSequence text = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
		// With no text on the clipboard, result[0] keeps whatever the caller put there.
		if (text != null) {
			result[0] = text.toString();
		}
	}
}
