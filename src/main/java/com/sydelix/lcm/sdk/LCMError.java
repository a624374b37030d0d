/*
 * Describes a failure reported by the SDK as an integer code, a message and an ErrorType category.
 * An error is built in one of three ways: from an ErrorType, taking both its code and text; from
 * an HttpError, taking the network status or the network error code, plus a message derived from
 * the error; or from explicit values. The type is held apart from the code, so callers that need
 * the category should read getErrorType rather than match on the code. The fields have no setters,
 * and the no-argument constructor leaves the code 0 and the message and type null.
 */
package com.sydelix.lcm.sdk;

import com.sydelix.lcm.base.utils.MessageUtils;
import com.sydelix.lcm.http.exception.HttpError;

/**
 * the error class.
 */
public class LCMError {

    /**
     * error code.
     */
    private int errorCode;

    /**
     * error msg.
     */
    private String errorMsg;

    /**
     * error type.
     */
    private ErrorType errorType;

    /**
     * init LCMError
     *
     * @param errorCode error code
     * @param errorMsg  error msg
     * @param errorType error type
     */
    public LCMError(int errorCode, String errorMsg, ErrorType errorType) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
    }

    /**
     * init LCMError
     */
    public LCMError() {

    }

    /**
     * init LCMError
     *
     * @param httpError http error
     */
    public LCMError(HttpError httpError, ErrorType errorType) {
        // When there is a response, its status becomes the code, for example 404; without one the
        // code is 903 from LCM_NETWORK_ERROR. A status can equal an enum code, since 409 and 503
        // also appear below, so the separate errorType is what tells such cases apart.
        errorCode = httpError.hasNetworkResponse() ? httpError.networkCode() : ErrorType.LCM_NETWORK_ERROR.getErrorCode();
        // The message is derived from the HttpError by MessageUtils, not taken from the given
        // type, so getErrorMsg can differ from errorType.getErrorMsg().
        errorMsg = MessageUtils.getErrorMsgFromHttpError(httpError);
        this.errorType = errorType;
    }

    /**
     * init LCMError
     *
     * @param errorType error type enum definded
     */
    public LCMError(ErrorType errorType) {
        // Code and message are both copied from the constant; for example, PARAMETER_ERROR gives
        // 901 and "Parameter error".
        errorCode = errorType.getErrorCode();
        errorMsg = errorType.getErrorMsg();
        this.errorType = errorType;
    }

    /**
     * get error code
     *
     * @return error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * get error msg
     *
     * @return error msg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * get error type
     *
     * @return error type
     */
    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        // The type prints as its constant name, for example {errorCode:903, errorMsg:Network
        // error, errorType:LCM_NETWORK_ERROR}, or as null when none was set.
        return "{" +
                "errorCode:" + errorCode +
                ", errorMsg:" + errorMsg +
                ", errorType:" + errorType +
                '}';
    }

    /**
     * The enumeration of error types.
     */
    public enum ErrorType {
        /**
         * Codes 100 to 119 cover sign-in, session, account linking and store credential failures;
         * every code in this enum is distinct, so a code maps back to a single constant.
         */
        AUTH_STORE_CREDENTIAL_ERROR(100, "Get store credential error"),
        AUTH_STORE_TYPE_ERROR(101, "Get store type error"),
        AUTH_SESSION_ERROR(102, "Update or create session error"),
        AUTH_SOCIAL_ACCOUNT_ERROR(103, "Get social account error"),
        AUTH_STORE_ACCOUNT_ERROR(104, "Get store account error"),
        AUTH_GET_LINK_INFO_ERROR(105, "Get link info error"),
        AUTH_LINK_ACCOUNT_ERROR(106, "Link account error"),
        AUTH_LOAD_ACCOUNT_ERROR(107, "Load account error"),
        AUTH_SESSION_OCCUPIED(108, "Session occupied by other devices"),
        AUTH_STORE_PROVIDER_ERROR(109, "Instantiate store provider error"),
        AUTH_PUSH_MESSAGE_PROVIDER_ERROR(110, "Instantiate push message provider error"),
        AUTH_UNLINK_ACCOUNT_ERROR(111, "Unlink account error"),
        AUTH_GET_ALL_USER_IDS_ERROR(112, "Get all user ids error"),
        AUTH_RESET_USER_ERROR(113, "Reset user error"),
        AUTH_SWITCH_USER_ERROR(114, "Switch user error"),
        AUTH_LINKORLOAD_ACCOUNT_ERROR(115, "Link or load account error"),
        AUTH_USER_FREEZE_TEMPORARY(116, "Freeze temporary"),
        AUTH_USER_FREEZE_PERMANENT(117, "Freeze permanent"),
        AUTH_FETCH_AGREEMENT_ERROR(118, "Fetch agreement error"),
        AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT(119, "Get store credential error，no google account"),

        /**
         * Payment codes mostly sit in the 200s, but the payment-off and purchase-intercept cases
         * use 410 and 406, so a range test on 200 to 299 misses them.
         */
        BANK_CREATE_ORDER_ERROR(200, "Create order error"),
        BANK_CREATE_ORDER_PAYMENT_OFF_ERROR(410, "Create order error Cause payment off"),
        BANK_CREATE_ORDER_PURCHASE_INTERCEPT(406, "Create order error Cause purchase intercept"),
        BANK_GET_VCBUNDLE_ERROR(201, "Get vcbundle error"),
        BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_UNKNOWN(202, "Purchase success with server order unknown"),
        BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_CANCEL(203, "Purchase success with server order cancel"),
        BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_FAILURE(204, "Purchase success with server order failure"),
        BANK_PURCHASE_FAILURE(205, "Purchase failure"),
        BANK_PURCHASE_CANCEL(206, "Purchase cancel"),
        BANK_PURCHASE_SUCCESS_WITH_NOTIFY_ERROR(213, "Purchase success with notify error"),
        BANK_PURCHASE_FAILURE_WITH_NOTIFY_ERROR(214, "Purchase failure with notify error"),
        BANK_PURCHASE_CANCEL_WITH_NOTIFY_ERROR(215, "Purchase cancel with notify error"),
        BANK_PURCHASE_RESULT_UNKNOWN(216, "Purchase result unknown"),
        BANK_GET_CURRENT_BALANCE_ERROR(217, "Get current balance error"),
        BANK_GET_BALANCE_INFO_ERROR(218, "Get balance info error."),
        BANK_GET_PAY_WAY_ERROR(219, "Get buy way error"),
        BANK_PURCHASE_NO_GOOGLE_ACCOUNT(220, "Purchase failure，no google account"),

        /**
         * 299 and 222 are further payment codes, outside the run 200 to 220; 301 to 303 cover
         * downloads and announcements.
         */
        BANK_NOTIFY_ERROR(299, "Notify error"),
        BANK_REPAY_ERROR(222, "Repay error"),
        UPDATE_DOWNLOAD_ERROR(301, "Download encounter error"),
        ANNOUNCEMENT_ERROR(302, "Check announcement error"),
        ANNOUNCEMENT_NONE_ERROR(303, "NO announcement"),

        REAL_NAME_CANCEL_AND_CAN_SKIP(601, "real name cancel and can skip"),
        REAL_NAME_CANCEL_AND_NOT_SKIP(602, "real name cancel and can not skip"),

        /**
         * 900 to 904 are general SDK failures; 903 is also the fallback code used by the HttpError
         * constructor.
         */
        UNKNOWN_ERROR(900, "Unknown error"),
        PARAMETER_ERROR(901, "Parameter error"),
        LCM_ERROR(902, "LCM error"),
        LCM_NETWORK_ERROR(903, "Network error"),
        INIT_SOCIAL_PROVIDER_ERROR(904, "Init social provider error"),

        /**
         * These three use the HTTP-like numbers 409, 503 and 411 for account binding and play-time
         * limits.
         */
        BIND_ACCOUNT_ERROR(409,"account has been bound"),
        AUTH_SESSION_HEALTHTIME_EXCEED(503, "You play more than the legal health time, please off-line rest!"),
        BIND_ACCOUNT_FREQUENT_ERROR(411, "bind account too frequent");

        /**
         * error code.
         */
        private int code;

        /**
         * error msg.
         */
        private String errorMsg;

        /**
         * init errorType.
         *
         * @param errorCode error code
         * @param errorMsg  error msg.
         */
        ErrorType(int errorCode, String errorMsg) {
            this.code = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * get error code
         *
         * @return error code
         */
        public int getErrorCode() {
            return code;
        }

        /**
         * get error msg.
         *
         * @return error msg.
         */
        public String getErrorMsg() {
            return errorMsg;
        }

    }
}
