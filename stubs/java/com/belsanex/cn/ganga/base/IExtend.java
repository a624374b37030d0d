// Stand-in for the Yijie aggregation SDK (see helper.SFOnlineHelper): role data for a channel.
package com.belsanex.cn.ganga.base;

import android.content.Context;

public interface IExtend {
    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);

    /** roleData is the game's role JSON. */
    void setData(Context context, String dataType, Object roleData);
}
