/*
 * Receives whether a channel logout succeeded, plus the user data.
 */
package com.sydelix.alliance;

import java.util.HashMap;

public interface MobageAllianceLogoutCompleteListener {

	public void onLogoutComplete(boolean status, HashMap<String, String> userData);
}
