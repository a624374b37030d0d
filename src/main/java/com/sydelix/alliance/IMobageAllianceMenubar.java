/*
 * Shows, places by gravity, or hides a channel's menubar; hasMenubar reports support.
 */
package com.sydelix.alliance;

import android.app.Activity;

public interface IMobageAllianceMenubar {

	public void showMenubar(Activity activity);

	public void showMenubar(Activity activity, int gravity);

	public void hideMenubar(Activity activity);

	public boolean hasMenubar();
}
