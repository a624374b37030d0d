/*
 * Receives the new Configuration when the device configuration changes.
 */
package com.sydelix.alliance;

import android.content.res.Configuration;

public interface IOnConfigurationChanged {

	public void onConfigurationChanged(Configuration newConfig);
}
