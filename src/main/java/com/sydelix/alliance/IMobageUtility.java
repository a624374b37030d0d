package com.sydelix.alliance;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel utility: the game's lifecycle, login, logout and quit forwarded to the channel SDK.
 */
public interface IMobageUtility extends IMobageAllianceInitial {

	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onRestart(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent intent);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * @return false when the channel shows no quit UI of its own
	 */
	public boolean quit(Activity activity);

	public boolean logout(Activity activity);
}
