package jp.co.gu3.devicekit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the clipboard's text into result[0]; it stays null when the clipboard holds no text.
 */
class GetClipboardTask implements Runnable {

	private final Activity activity;
	private final String[] result;

	GetClipboardTask(Activity activity, String[] result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
			result[0] = clip.getItemAt(0).getText().toString();
		}
	}
}
