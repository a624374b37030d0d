/*
 * A splash screen built on the channel library's splash activity. When the splash ends, it starts
 * the game's first activity, named in the app's "game_activity" metadata, and finishes itself.
 * onCreate reads that class name, the back key is consumed so the splash cannot be left early, and
 * onSplashStop loads the class by name and launches it with CLEAR_TOP.
 */
package com.sydelix.yijie;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sydelix.alliance.utils.AllianceMLog;
import com.belsanex.cn.ganga.helper.SFOnlineSplashActivity;

/**
 * @ClassName: YijieSplashActivity
 * @Description: 易接闪屏页面
 */
public class YijieSplashActivity extends SFOnlineSplashActivity {
	private static final String TAG = "YijieSplashActivity";

	/**
	 * Stays empty if the metadata cannot be read, and becomes null if the key is missing; either
	 * way the lookup in onSplashStop fails and is only logged.
	 */
	private String gameActivity = "";

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		return super.dispatchKeyEvent(event);
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			AllianceMLog.e(TAG, e1.toString());
		}
		if (appInfo != null) {
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				try {
					gameActivity = metaData.getString("game_activity");
				} catch (Exception e) {
					AllianceMLog.e(TAG, e.toString());
				}
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the user cannot close the splash before onSplashStop
		// hands over.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onSplashStop() {
		AllianceMLog.d(TAG, "Splash stop");

		// 此处跳转游戏第一界面
		Class<?> clazz = null;
		try {
			// Passing false delays static initialisation until the activity starts; if the class
			// cannot be found, clazz stays null and the app remains on the splash.
			clazz = Class.forName(gameActivity, false, getClass().getClassLoader());
		} catch (Exception e) {
			AllianceMLog.e(TAG, e.toString());
			e.printStackTrace();
		}
		if (clazz != null) {
			AllianceMLog.d(TAG, "intent to " + clazz);
			Intent intent = new Intent(this, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else
			AllianceMLog.d(TAG, "intent to " + clazz);
	}
}
