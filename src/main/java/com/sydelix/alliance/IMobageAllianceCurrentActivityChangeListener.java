/*
 * Callback handed the Activity that has become current in the game.
 */
package com.sydelix.alliance;

import android.app.Activity;

public interface IMobageAllianceCurrentActivityChangeListener {

	public void onCurrentActivityChange(Activity activity);
}
