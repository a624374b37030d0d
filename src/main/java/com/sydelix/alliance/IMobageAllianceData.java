package com.sydelix.alliance;

import android.app.Activity;

/**
 * Hands the game's role data (JSON) to the channel.
 */
public interface IMobageAllianceData {

	public void setExtData(Activity activity, String extData);
}
