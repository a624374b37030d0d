package com.sydelix.lcm.sdk.user;

/**
 * The player's account at the store (the sign-in channel), as the store provider and the SDK
 * server report it.
 */
public class StoreAccount {
    private String from;
    private String newUserFlag;
    private String storeCredential;
    private String storeUserId;
    private String storeType;
    private String advertisingId;
    private String deviceToken;

    public void setFrom(String from) {
        this.from = from;
    }

    public String getNewUserFlag() {
        return newUserFlag;
    }

    public void setNewUserFlag(String newUserFlag) {
        this.newUserFlag = newUserFlag;
    }

    public void setStoreCredential(String storeCredential) {
        this.storeCredential = storeCredential;
    }

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        return "StoreAccount{from=" + from + ", newUserFlag=" + newUserFlag + ", storeUserId=" + storeUserId
                + ", storeType=" + storeType + ", advertisingId=" + advertisingId + ", deviceToken=" + deviceToken
                + ", storeCredential=" + (storeCredential == null ? "null" : "present") + "}";
    }
}
