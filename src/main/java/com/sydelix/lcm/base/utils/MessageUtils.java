/*
 * Builds an error message from an HttpError, preferring the "message" field of the JSON response
 * body and otherwise falling back to the error's own toString().
 */
package com.sydelix.lcm.base.utils;

import android.text.TextUtils;

import com.sydelix.lcm.http.exception.HttpError;

import org.json.JSONObject;

public class MessageUtils {
	private static final String TAG = MessageUtils.class.getSimpleName();

	public static String getErrorMsgFromHttpError(HttpError error) {
        String errorMsg = "";

        if (error.hasNetworkResponse()) {
            try {
                JSONObject jObject = new JSONObject(error.networkResponse());
                // When "message" is absent, the placeholder sentence is returned, and the check
                // below recognises it and appends the error text, e.g. "...from HttpError:
                // [<error>]".
                errorMsg = jObject.optString("message", "Message not set by server side. Fetch message from HttpError: ");
            } catch (Exception exp) {
                // A body that does not parse yields this non-empty text, which is returned as it
                // is, without the error's toString().
                errorMsg = "Error getting error message from HttpError. " + "errorMsg=" + exp.getMessage();

                LCMLog.e(TAG, errorMsg, exp);
            }
        }

        // With no network response errorMsg is still "", so the result is just "[<error>]", or "No
        // message got" when toString() is empty.
        if (TextUtils.isEmpty(errorMsg) || "Message not set by server side. Fetch message from HttpError: ".equals(errorMsg)) {
            LCMLog.w(TAG, "No message got");

            errorMsg += TextUtils.isEmpty(error.toString()) ? "No message got" : "[" + error.toString() + "]";
        }

        return errorMsg;
    }

}
