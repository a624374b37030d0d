/*
 * Collects device and app facts into one JSON object, one fixed key per setter. Each setter writes
 * through put. Setting a key again replaces its earlier value. toJson hands out the object that is
 * being filled, so the caller sends whatever has been set up to that point.
 */
package com.sydelix.lcm.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the device and the app are, sent with session create as "capability". A null value is
 * left out.
 */
public class Capability {
    /**
     * The one object that every setter writes to and that toJson returns.
     */
    private final JSONObject json = new JSONObject();

    /**
     * JSONObject.put declares the checked JSONException; it is rethrown unchecked so that no
     * setter needs a throws clause.
     */
    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setProductId(String value) {
        put("productId", value);
    }

    public void setBundleId(String value) {
        put("bundleId", value);
    }

    public void setSignatureSHA1(String value) {
        put("signatureSHA1", value);
    }

    public void setApiProvider(String value) {
        put("apiProvider", value);
    }

    public void setStoreType(String value) {
        put("storeType", value);
    }

    public void setGoogleClientId(String value) {
        put("googleClientId", value);
    }

    public void setAdvertisingId(String value) {
        put("advertisingId", value);
    }

    public void setDeviceToken(String value) {
        put("deviceToken", value);
    }

    public void setAppVersion(String value) {
        put("appVersion", value);
    }

    public void setSdkVersion(String value) {
        put("sdkVersion", value);
    }

    /**
     * Stored as a JSON boolean, not as a string.
     */
    public void setSandbox(boolean value) {
        put("sandbox", value);
    }

    public void setStage(boolean value) {
        put("stage", value);
    }

    public void setEnv(String value) {
        put("env", value);
    }

    public void setManufacturer(String value) {
        put("manufacturer", value);
    }

    public void setDeviceName(String value) {
        put("deviceName", value);
    }

    public void setOsVersion(String value) {
        put("osVersion", value);
    }

    public void setLocale(String value) {
        put("locale", value);
    }

    public void setCarrier(String value) {
        put("carrier", value);
    }

    /**
     * Stored as a JSON number.
     */
    public void setDeviceWidth(int value) {
        put("deviceWidth", value);
    }

    public void setDeviceHeight(int value) {
        put("deviceHeight", value);
    }

    public void setTimeZoneName(String value) {
        put("timeZoneName", value);
    }

    /**
     * Seconds from UTC.
     */
    public void setTimeZoneOffset(int value) {
        // Example: UTC+8 is 8 × 3600 = 28800, and UTC-5 is -18000.
        put("timeZoneOffset", value);
    }

    public void setIdfa(String value) {
        put("idfa", value);
    }

    public void setRegion(String value) {
        put("region", value);
    }

    public void setAffcode(String value) {
        put("affcode", value);
    }

    /**
     * The activation code the player typed after a 410 answer.
     */
    public void setActiveCodeM(String value) {
        put("activeCodeM", value);
    }

    public void setDeviceLanguage(String value) {
        put("deviceLanguage", value);
    }

    /**
     * An empty string, which PermissionUtils returns when the identifier is withheld, is stored as
     * "" and is not dropped the way null is.
     */
    public void setImei(String value) {
        put("imei", value);
    }

    public void setImsi(String value) {
        put("imsi", value);
    }

    public void setMac(String value) {
        put("mac", value);
    }

    public void setNetworkType(String value) {
        put("networkType", value);
    }

    public void setAndroidId(String value) {
        put("androidId", value);
    }

    /**
     * Returns the live object, not a copy, so setters called afterwards still change what the
     * caller holds.
     */
    public JSONObject toJson() {
        return json;
    }
}
