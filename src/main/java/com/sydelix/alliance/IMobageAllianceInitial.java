package com.sydelix.alliance;

import android.app.Activity;

/**
 * Starts the channel's login; the result comes back through the listener.
 */
public interface IMobageAllianceInitial {

	public void initial(Activity activity, String redirectUrl, MobageAllianceLoginCompleteListener listener);
}
