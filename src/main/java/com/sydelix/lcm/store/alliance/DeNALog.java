package com.sydelix.lcm.store.alliance;

import com.sydelix.lcm.base.utils.LCMLog;

/**
 * The store layer's log: it writes through LCMLog, under LCMLog's debug switch.
 */
public class DeNALog {
	public static void e(String tag, String content, Throwable tr) {
		LCMLog.e(tag, content, tr);
	}
}
