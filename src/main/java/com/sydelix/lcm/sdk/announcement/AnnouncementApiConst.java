package com.sydelix.lcm.sdk.announcement;

import com.sydelix.lcm.common.BaseApiConst;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;

public class AnnouncementApiConst extends BaseApiConst {

    public static String getCheckAnnouncementApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/announcement/check";
    }
}
