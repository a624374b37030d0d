/*
 * Sets the text-only clipboard's content; the activity is held only to look up the clipboard
 * service when run executes.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

/**
 * SetClipboardTask for API levels below 11, through the text-only clipboard.
 */
class LegacySetClipboardTask implements Runnable {

	private final Activity activity;
	/**
	 * Captured at construction and written only when the task runs, on whatever thread runs it.
	 */
	private final String text;

	LegacySetClipboardTask(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
	}
}
