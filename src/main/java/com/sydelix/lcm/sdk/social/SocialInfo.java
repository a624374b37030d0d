/*
 * Holds four strings that describe a social account. Gson fills them from JSON by matching keys to
 * field names, and the class also provides accessors and a brace-delimited toString for logging.
 */
package com.sydelix.lcm.sdk.social;

import com.sydelix.lcm.base.utils.LCMLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SocialInfo {
    private static final String TAG = SocialInfo.class.getSimpleName();

    private String socialType;
    private String socialAppId;
    private String socialAccount;
    private String socialInfo;
    
    public static SocialInfo parseFromJson(String json) {
        // The whole raw JSON is written to the debug log.
        LCMLog.d(TAG, "parseFromJson json=" + json);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Gson gson = gsonBuilder.create();
        // Gson matches JSON keys to these field names exactly and ignores unknown keys, while
        // missing keys leave fields null; null or empty input returns null, and malformed JSON
        // throws JsonSyntaxException.
        SocialInfo socialInfo = gson.fromJson(json, SocialInfo.class);
        return socialInfo;
    }

    public String getSocialAccount() {
        return socialAccount;
    }

    public String getSocialAppId() {
        return socialAppId;
    }

    public String getSocialInfo() {
        return socialInfo;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialAccount(String socialAccount) {
        this.socialAccount = socialAccount;
    }

    public void setSocialAppId(String socialAppId) {
        this.socialAppId = socialAppId;
    }

    public void setSocialInfo(String socialInfo) {
        this.socialInfo = socialInfo;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    @Override
    public String toString() {
        // Values are not quoted or escaped, so the output is for logs and cannot be parsed back as
        // JSON.
        return "{"
                + "socialType:" + socialType
                + ", socialAppId:" + socialAppId
                + ", socialAccount:" + socialAccount
                + ", socialInfo:" + socialInfo
                + "}";
    }
}
