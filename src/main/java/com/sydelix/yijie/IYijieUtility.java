/*
 * Combines the three alliance interfaces into one channel utility type and adds a builder for JSON
 * payment parameters and a getter for the SDK identifier.
 */
package com.sydelix.yijie;

import com.sydelix.alliance.IMobageAllianceData;
import com.sydelix.alliance.IMobageAllianceInitial;
import com.sydelix.alliance.IMobageUtility;

import org.json.JSONObject;

public interface IYijieUtility extends IMobageUtility,IMobageAllianceInitial, IMobageAllianceData {

    public JSONObject buildPayParams(String params);

    /**
     * 获取SDK标识.
     */
    public String getSDKId();
}
