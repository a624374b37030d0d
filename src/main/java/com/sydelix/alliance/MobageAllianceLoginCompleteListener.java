/*
 * Receives whether a channel login succeeded, plus its login parameters.
 */
package com.sydelix.alliance;

import java.util.HashMap;

public interface MobageAllianceLoginCompleteListener {

	public void onLoginComplete(boolean status, HashMap<String, String> loginParams);
}
