/*
 * Replaces the clipboard's primary clip with a single plain-text item built from the stored text.
 */
package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts the text on the clipboard.
 */
class SetClipboardTask implements Runnable {

	private final Activity activity;
	private final String text;

	SetClipboardTask(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The null label leaves the clip unlabelled, and the previous primary clip is discarded.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
