/*
 * Receives role data from the game, stores it as the current GameRoleData, and reports it to the
 * SDK for three events. Entering a server, creating a role and levelling up are passed as 1, 2 and
 * 3, each with its own result listener. Other dataType values only update the stored data, and
 * setRoleData does nothing.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.content.Context;
import android.util.Log;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IExtend;

public final class DownjoyExtend implements IExtend {
	@Override
	public final void setRoleData(Context context, String roleID, String roleName, String roleLevel, String dataType, String serverName) {
	}

	@Override
	public final void setData(Context context, String dataType, Object roleData) {
		GameRoleData.update(roleData);
		GameRoleData ingameuser = GameRoleData.current();
		Log.e("sfwarning", ingameuser.toString());
		// enterServer matches in any letter case, while createrole and levelup must match exactly.
		if (dataType.equalsIgnoreCase("enterServer")) {
			// roleCreateTime and roleLevelTime are parsed with Long.parseLong, so a null or
			// non-numeric value throws NumberFormatException before the submit.
			Downjoy.getInstance().submitGameRoleData(ingameuser.zoneId, ingameuser.zoneName, ingameuser.roleId, ingameuser.roleName, Long.parseLong(ingameuser.roleCreateTime), Long.parseLong(ingameuser.roleLevelTime), ingameuser.roleLevel, 1, new RoleUploadListener());
		}
		if (dataType.equals("createrole")) {
			Downjoy.getInstance().submitGameRoleData(ingameuser.zoneId, ingameuser.zoneName, ingameuser.roleId, ingameuser.roleName, Long.parseLong(ingameuser.roleCreateTime), Long.parseLong(ingameuser.roleLevelTime), ingameuser.roleLevel, 2, new CreateRoleUploadListener());
		}
		if (dataType.equals("levelup")) {
			Downjoy.getInstance().submitGameRoleData(ingameuser.zoneId, ingameuser.zoneName, ingameuser.roleId, ingameuser.roleName, Long.parseLong(ingameuser.roleCreateTime), Long.parseLong(ingameuser.roleLevelTime), ingameuser.roleLevel, 3, new LevelUpUploadListener());
		}
	}
}
