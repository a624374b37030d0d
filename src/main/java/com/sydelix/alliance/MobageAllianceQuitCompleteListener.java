/*
 * Callback run once the channel has finished its quit.
 */
package com.sydelix.alliance;

public interface MobageAllianceQuitCompleteListener {

	public void onQuitComplete();
}
