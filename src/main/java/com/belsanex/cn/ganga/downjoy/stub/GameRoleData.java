package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's current role, from the role JSON of the last setData. A key the JSON lacks keeps its
 * earlier value. roleCreateTime and roleLevelTime are numbers (ms): the creation time is the
 * game's roleCTime (or createRoleTime), the level time is when the level last changed.
 */
final class GameRoleData {
	private static GameRoleData current = new GameRoleData();
	String zoneId = "";
	String zoneName = "";
	String roleId = "";
	String roleName = "";
	String roleCreateTime = "0";
	String roleLevelTime = "0";
	String roleLevel = "";

	static GameRoleData current() {
		return current;
	}

	static void update(Object roleData) {
		try {
			JSONObject json = new JSONObject(String.valueOf(roleData));
			GameRoleData role = current;
			role.zoneId = json.optString("zoneId", role.zoneId);
			role.zoneName = json.optString("zoneName", role.zoneName);
			role.roleId = json.optString("roleId", role.roleId);
			role.roleName = json.optString("roleName", role.roleName);
			role.roleCreateTime = String.valueOf(json.optLong("roleCTime", json.optLong("createRoleTime", Long.parseLong(role.roleCreateTime))));
			String level = json.optString("roleLevel", role.roleLevel);
			if (!level.equals(role.roleLevel)) {
				role.roleLevel = level;
				role.roleLevelTime = String.valueOf(System.currentTimeMillis());
			}
		} catch (JSONException e) {
			Log.e("sfwarning", "role data is not JSON:" + roleData);
		}
	}

	@Override
	public final String toString() {
		return "GameRoleData{zoneId=" + zoneId + ", zoneName=" + zoneName + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", roleLevel=" + roleLevel + ", roleCreateTime=" + roleCreateTime + ", roleLevelTime=" + roleLevelTime + "}";
	}
}
