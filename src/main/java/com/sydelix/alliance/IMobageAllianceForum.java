/*
 * Lets a channel open its forum and report whether one exists.
 */
package com.sydelix.alliance;

import android.app.Activity;

public interface IMobageAllianceForum {

	public void showForum(Activity activity);

	public boolean hasForum();
}
