/*
 * Holds an id response with a numeric lid and an integer status; Gson builds it from JSON text,
 * and toString prints it back in a compact brace form.
 */
package com.sydelix.lcm.sdk.user;

import com.sydelix.lcm.base.utils.LCMLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @desc JSON corresponding bean
 */
public class IdBean {
    private static final String TAG = IdBean.class.getSimpleName();
    private long lid;
    private int status;

    /**
     * Gson fills lid and status by matching JSON keys to field names; a key that is missing leaves
     * its field at 0.
     */
    public static IdBean parseFromJson(String jsonStr) {
        LCMLog.d(TAG, "parseFromJson json=" + jsonStr);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonStr, IdBean.class);
    }

    public long getLid() {
        return lid;
    }

    public int getStatus() {
        return status;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "{lid:" + lid + ", status:" + status +
                '}';
    }
}
