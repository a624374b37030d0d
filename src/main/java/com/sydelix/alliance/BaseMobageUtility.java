/*
 * Gives the IMobageUtility callbacks it overrides empty bodies, and quit and logout a false
 * result, so a channel class extending it overrides only the hooks its SDK needs and must still
 * supply any interface method not implemented here.
 */
package com.sydelix.alliance;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道相关的code工具基类
 *
 */
public abstract class BaseMobageUtility implements IMobageUtility {

    @Override
    public boolean quit(Activity activity) {
        // False is passed back unchanged to the caller of MobageAlliance.quitAlliance, meaning
        // this channel did not take over quitting.
        return false;
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

	@Override
	public void onResume(Activity activity) {}
	
	@Override
	public void onPause(Activity activity) {}
	
	@Override
	public void onNewIntent(Intent intent) {}
	
	@Override
	public boolean logout(Activity activity) {
		return false;
	}
	
	@Override
	public void onDestroy(Activity activity) {}
	
	@Override
	public void onCreate(Activity activity) {}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
