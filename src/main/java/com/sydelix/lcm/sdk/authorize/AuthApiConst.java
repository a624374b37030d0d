/*
 * Builds the full URLs of the account, session, event and tracking endpoints by appending a fixed
 * path to the domain from BaseApiConst. Each getter reads the domain on every call instead of
 * caching it. Each one throws LCMException when Utils.isEmpty reports the domain empty, so no
 * getter ever returns a bare path. No trimming is done, so a domain ending in a slash yields a
 * double slash, e.g. "D/" gives "D//auth/link".
 */
package com.sydelix.lcm.sdk.authorize;

import com.sydelix.lcm.common.BaseApiConst;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;

public class AuthApiConst extends BaseApiConst {

    /**
     * For a domain D this returns D/auth/lid/list.
     */
    public static String getGetAllUserIdsApi() throws LCMException {
        String domain = getDomain();
        // Utils.isEmpty is the only check, so a non-empty but malformed domain passes through
        // unchanged.
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/lid/list";
    }

    public static String getSwitchUserApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/lid/switch";
    }

    public static String getResetUserApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/lid/reset";
    }

    public static String getGetLinkInfoApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/link/info";
    }

    public static String getLoadAccountApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/load";
    }

    public static String getLinkOrLoadAccountApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/link/load";
    }

    public static String getSetExtraApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        // Unlike most paths here, this one ends with a slash; a caller appending a further segment
        // must not add its own.
        return domain + "/rest/event/";
    }

    public static String getGetStoreTypeApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/initNew";
    }

    public static String getUpdateSessionApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/session/update";
    }

    public static String getCreateSessionApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/session/create";
    }

    public static String getLinkAccountApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/link";
    }

    public static String getUnlinkAccountApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/unlink";
    }

    /**
     * This path sits under /auth/phone, not under /auth/link like the other linking endpoints.
     */
    public static String getLinkVerifyCodeApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        return domain + "/auth/phone/code";
    }

    public static String getTrackDataApi() throws LCMException {
        String domain = getDomain();
        if (Utils.isEmpty(domain))
            throw new LCMException("domain is null");
        // Like getSetExtraApi, this path ends with a slash.
        return domain + "/rest/data/track/";
    }
}
