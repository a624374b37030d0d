package jp.co.gu3.ggx;

import android.os.Handler;
import android.os.Looper;

/**
 * プラットフォーム関連: posts work to the main thread for jp.co.telvirix.Ggx.
 */
public class Platform {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void runOnMainThread(Runnable runnable) {
		handler.post(runnable);
	}
}
