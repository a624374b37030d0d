/*
 * Keeps the current activity and a Platform in static fields and offers helpers that post work to
 * the UI thread, optionally blocking the caller until that work has finished. setCurrentActivity
 * has to run first, since the helpers dereference both fields.
 */
package jp.co.telvirix;

import android.app.Activity;

import java.util.concurrent.Semaphore;

import jp.co.gu3.ggx.Platform;

/**
 * Activityを乗せ替えるためのヘルパークラス
 * 
 *
 */
public class Ggx {

	/**
	 * 現在のアクティビティ
	 */
	protected static Activity currentActivity = null;
	
	/**
	 * プラットフォーム関連の取得
	 */
	protected static Platform platform = null;
	
	/**
	 * 現在のアクティビティを取得する
	 * @return 現在のアクティビティ
	 */
	public static Activity getCurrentActivity() {
		return currentActivity;
	}
	
	public static void runOnMainThread(Runnable runnable) {
		
		platform.runOnMainThread(runnable);
	}
	
	/**
	 * UIスレッドで処理を行う
	 * @param runnable
	 */
	public static void runOnUiThread(java.lang.Runnable runnable) {

		currentActivity.runOnUiThread(runnable);
	}
	
	/**
	 * UIスレッドで処理を行い、同期するまで待つ
	 * @param runnable
	 * @throws InterruptedException
	 */
	public static void runOnUiThreadAndJoin(final java.lang.Runnable runnable) throws InterruptedException {

		// A one-permit semaphore used as a latch: the caller takes the permit here, the posted
		// runnable gives it back in a finally block even if it throws, and the second acquire
		// blocks until that happens.
		final Semaphore mutex = new Semaphore(1);

		mutex.acquire();
		
		runOnUiThread(new java.lang.Runnable() {
			public void run() {
				try {
					runnable.run();
				} finally {
					mutex.release();
				}
			}
		});
		
		mutex.acquire();
		mutex.release();
		
	}
	
	/**
	 * 現在のアクティビティを設定する
	 * @param activity 現在のアクティビティ
	 */
	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
		
		// Each call creates a new Platform, replacing the one before.
		platform = new Platform();
	}
}
