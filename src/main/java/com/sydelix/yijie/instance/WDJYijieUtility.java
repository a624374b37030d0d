package com.sydelix.yijie.instance;

import com.sydelix.yijie.AbstractYijieUtilityImpl;

/**
 * 豌豆荚: the shared adapter with the default listeners.
 */
public class WDJYijieUtility extends AbstractYijieUtilityImpl {
	/**
	 * 易接的渠道号
	 */
	public static final String CHANNEL_ID = "{F52F35C5-A04A1876}";

	@Override
	public String getSDKId() {
		return CHANNEL_ID;
	}
}
