package com.sydelix.lcm.store.alliance.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's role events and the event ids ("_id") the channel utilities understand. Other events
 * have no id and are not sent to the channel.
 */
public class Const {
	public static final Map<String, String> activeMap = new HashMap<String, String>();

	static {
		activeMap.put("CreateRole", "createRole");
		activeMap.put("StartPlay", "startPlay");
		activeMap.put("LevelUp", "levelUp");
		activeMap.put("ExitGame", "exitGame");
	}
}
