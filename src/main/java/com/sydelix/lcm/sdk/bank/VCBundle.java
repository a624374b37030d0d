/*
 * Represents one virtual-currency bundle and runs its purchase flow. buy() may first run a
 * real-name check, then checkBalance() either returns the existing wallet or creates a server
 * order; purchase() creates the order directly. Each order goes either to the store through
 * doPurchase() or, for sandbox or whitelisted users outside the YYB provider, to a dialog where
 * the tester picks the outcome. Both routes end in doNotify(), which reports the client result to
 * the server and can retry through recallIfNecessary_DoNotify(). storeInfoMap, isFakePurchase and
 * polledTimes are instance state shared by these steps, so overlapping purchases on one object
 * share one counter and one flag.
 */
package com.sydelix.lcm.sdk.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sydelix.lcm.advertisementprovider.AdvertisementProvider;
import com.sydelix.lcm.base.callback.OnConsume;
import com.sydelix.lcm.base.callback.OnPurchase;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.LogService;
import com.sydelix.lcm.common.PreferencesUtils;
import com.sydelix.lcm.common.TimerManager;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.LCMSDK;
import com.sydelix.lcm.sdk.SDKApplication;
import com.sydelix.lcm.store.StoreProvider;
import com.sydelix.lcm.store.StoreProviderException;
import com.sydelix.lcm.track.TrackManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VCBundle {

    public static final String TAG = VCBundle.class.getSimpleName();

    /**
     * Client-side outcome codes sent to the server as clientPurchaseStatus in notify.
     * genFinalNotifyErrorCode() also uses them as the leading digit of its codes, so after parsing
     * a 0 disappears while 1 and 2 remain.
     */
    private static final int PURCHASE_STATE_SUCCESS = 0;

    private static final int PURCHASE_STATE_FAILURE = 1;

    private static final int PURCHASE_STATE_CANCEL = 2;

    /**
     * The type value that isTopUpType() checks for. The type field is also passed unchanged to the
     * store as the payParams type.
     */
    private static final int BUNDLE_TYPE_TOP_UP=2;

    private String sku;

    private String itemName;

    private String bundleDesc;

    private String priceTier;

    /**
     * Amount of virtual currency that checkBalance() compares against the wallet's paid plus free
     * balance. A value of 0 never counts as covered, so it always leads to a new order.
     */
    private int value;

    private String displayPrice;

    private double price;

    private String priceCurrencies;

    private String currency;

    private int type;

    /**
     * Set again from each createOrder response: true when the SDK runs in sandbox or the server
     * returns lidWhite == 1. doNotify() reads this field, not just its fakePurchase argument, to
     * decide whether to consume.
     */
    private boolean isFakePurchase;

    /**
     * Counts the notify calls made for the current order. doNotify() increments it before each
     * request, and every terminal result resets it to 0 so that the next order on this instance
     * starts counting from zero.
     */
    private int polledTimes = 0;

    /**
     * Store configuration copied from SDKApplication in purchase() and buy(). Its apiProvider
     * entry selects the YYB special case and goes into every tracking event. createOrder(),
     * doPurchase() and doNotify() read it, so it must be assigned before they run.
     */
    private Map<String, String> storeInfoMap;

    /**
     * Keeps the server-provided bundle fields as given. price is the number sent to the store and
     * to tracking; displayPrice is only exposed through its getter and toString().
     */
    public VCBundle(String sku, String itemName, String bundleDesc,
                    String priceTier, int value, String displayPrice, double price,
                    String priceCurrencies, String currency, int type) {
        this.sku = sku;
        this.itemName = itemName;
        this.bundleDesc = bundleDesc;
        this.priceTier = priceTier;
        this.value = value;
        this.displayPrice = displayPrice;
        this.price = price;
        this.priceCurrencies = priceCurrencies;
        this.currency = currency;
        this.type = type;
    }

    /**
     * Every route in this class reports through onComplete. wallet is non-null only when it comes
     * from checkBalance() or onConsumeFinished().
     */
    public interface PurchaseCallback {
        /**
         * Invoked when the purchase flow ends.
         * @param wallet the balance after a successful purchase, otherwise <b>NULL</b>.
         * @param transactionInfo order id and pay type of a successfully notified store purchase, otherwise <b>NULL</b>.
         * @param extraData the memo of the order on success, otherwise <b>NULL</b>.
         * @param error <b>NULL</b> on success, otherwise the reason of the failure or cancellation.
         * @see LCMError
         */
        void onComplete(Wallet wallet, JSONObject transactionInfo, String extraData, LCMError error);
    }

    /**
     * Receives the result of getAsList(): either the list with a null error, or a null list with
     * the error.
     */
    public interface VCBundleCallback {

        void onComplete(List<VCBundle> result, LCMError error);
    }

    /**
     * Skips the order entirely when the current wallet already covers the bundle, and returns that
     * wallet with the memo and no transaction info. Otherwise it goes on to createOrder().
     */
    private void checkBalance(final Activity activity,
                              final String memo,
                              final PurchaseCallback callback) {

        Wallet.getCurrentBalance(activity, new Wallet.WalletCallback() {
            @Override
            public void onComplete(Wallet wallet, LCMError error) {
                if (null == error) {
                    // Example: a paid balance of 80 and a free balance of 30 against a value of
                    // 100 give 110 >= 100, so the existing wallet is returned. With a balance of
                    // 90, or with a value of 0, an order is created.
                    if (wallet.getPaidBalance() + wallet.getFreeBalance() >= getValue() && getValue() != 0) {
                        callback.onComplete(wallet, null, memo, null);
                    } else {
                        createOrder(activity, memo, callback);
                    }
                }
            }
        });
    }

    /**
     * Same order handling as purchase(), but it reads storeInfoMap without setting it, so it
     * relies on buy() having filled the field before checkBalance() ran. The server response
     * supplies transactionId, pollTimes, pollInterval in seconds, lidWhite and purchaseInfo;
     * missing numbers default to 0.
     */
    private void createOrder(final Activity activity, final String memo, final PurchaseCallback callback) {
        LCMBankTask.getInstance(activity).createOrder(getSku(), String
                .valueOf(1), memo, new LCMBankTask.OnCreateOrder() {
            @Override
            public void onComplete(JSONObject response) {
                String transactionId = response.optString("transactionId");
                int pollTimes = response.optInt("pollTimes", 0);
                int pollInterval = response.optInt("pollInterval", 0);
                int lidWhiteInt = response.optInt("lidWhite", 0);
                boolean lidWhite = false;
                if(lidWhiteInt == 1){
                    lidWhite = true;
                }
                JSONObject purchaseInfo = response.optJSONObject("purchaseInfo");

                try{
                    // Converts seconds to milliseconds, the unit recallIfNecessary_DoNotify()
                    // compares elapsed time against. For example, 5 becomes 5000.
                    pollInterval = pollInterval * 1000;
                    LCMLog.d(TAG, "Convert seconds-measured pollInterval into milliseconds-measured " +
                            "pollInterval. pollInterval="+pollInterval);
                    boolean sandbox = SDKApplication.getSandbox();
                    LCMLog.i(TAG, "===storeType===>" + storeInfoMap.get("apiProvider"));
                    isFakePurchase = sandbox || lidWhite;

                    LCMLog.d(TAG, "isSandbox: " + sandbox);
                    LCMLog.d(TAG, "isWhite: " + lidWhite);
                    LCMLog.d(TAG, "isFakePurchase: " + isFakePurchase);

                    // The YYB provider always takes the real store flow, even when isFakePurchase
                    // is true. If apiProvider is missing while isFakePurchase is true, equals()
                    // throws and the catch below reports BANK_CREATE_ORDER_ERROR.
                    if (isFakePurchase && !storeInfoMap.get("apiProvider").equals("YYB")) {
                        LCMLog.e(TAG, "Current environment is sandbox or lid is in white list, " +
                                "do not run real purchasing flow!");
                        showIgnoreRealPurchaseDialog(activity, callback, transactionId, pollTimes, pollInterval, 1, sandbox);
                    } else {
                        doPurchase(activity, callback, storeInfoMap, transactionId, purchaseInfo, pollTimes, pollInterval, 1);
                    }

                } catch (Exception e) {
                    // Any exception from the routing above ends the flow here with
                    // BANK_CREATE_ORDER_ERROR. This includes a JSONException thrown while
                    // doPurchase() builds its parameters, for example from a non-finite price.
                    LCMLog.e(TAG, e.getMessage(), e);
                    callback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.BANK_CREATE_ORDER_ERROR));
                } finally {
                    // Tracks the created order whether the routing above succeeded or threw.
                    // pollInterval is recorded already in milliseconds, and a JSON error here is
                    // only logged.
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("storeType", storeInfoMap.get("apiProvider"));
                        extra.put("pollTimes", pollTimes);
                        extra.put("pollInterval", pollInterval);
                        extra.put("isFakePurchase", isFakePurchase);
                        extra.put("sku", getSku());
                        extra.put("quantity", 1);
                        extra.put("memo", memo);
                        extra.put("purchaseInfo", purchaseInfo);
                        TrackManager.track(activity, "L-createOrder", null, transactionId, extra);
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "Track order status failed", e);
                    }
                }
            }

            @Override
            public void onError(LCMError error) {
                // No order exists on this path, so the tracking event carries an empty transaction
                // id. The server's error then goes to the caller unchanged.
                String errorMsg = error.getErrorMsg();
                LCMLog.e(TAG, "createOrder error. errorMsg=" + errorMsg);
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("storeType", storeInfoMap.get("apiProvider"));
                    extra.put("sku", getSku());
                    extra.put("quantity", 1);
                    extra.put("memo", memo);
                    TrackManager.track(activity, "L-createOrder", errorMsg, "", extra);
                } catch (JSONException e) {
                    LCMLog.e(TAG, "Track order status failed", e);
                }
                callback.onComplete(null, null, null, error);
            }
        });
    }

    /**
     * Hands the order to the store provider and turns its answer into a notify call. The
     * transaction id, sku, price, currency data, description, name, type and the server's
     * purchaseInfo form the store parameters. Whether the store succeeds, fails or the provider
     * call throws, the result is passed to doNotify() together with the polling limits from the
     * order.
     */
    private void doPurchase(final Activity activity,
                            final PurchaseCallback callback,
                            final Map<String, String> storeInfoMap,
                            final String transactionId,
                            JSONObject purchaseInfo,
                            final int pollTimes,
                            final int pollInterval,
                            final int quantity) throws JSONException,
            IllegalArgumentException, StoreProviderException {

        LCMLog.d(TAG, "Begin to invoke real purchase, set mBlockResume to 'TRUE'");

        Map<String, Object> map = new HashMap<>();
        map.put("sku",getSku());
        map.put("price",getPrice());
        LogService.logPayInitEvent(new JSONObject(map).toString());
        // Set before the store flow starts and cleared again in both store callbacks below.
        LCMSDK.shouldBlockResume(true);
        JSONObject payParams = new JSONObject();
        payParams.put("transactionId", transactionId);
        payParams.put("sku", getSku());
        payParams.put("price", getPrice());
        payParams.put("priceCurrencies", getPriceCurrencies());
        payParams.put("description", getBundleDesc());
        payParams.put("itemName", getItemName());
        payParams.put("currency", getCurrency());
        // The transaction id goes out twice, as transactionId and as developerPayLoad, which ties
        // the store receipt to this server order.
        payParams.put("developerPayLoad", transactionId);
        payParams.put("purchaseInfo", purchaseInfo);
        payParams.put("type", getType());
        try {
            StoreProvider.getInstance(activity, storeInfoMap, LCMBaseApi.getInstance().getSdkBaseApi())
                    .purchase(activity, payParams, new OnPurchase() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            LCMLog.d(TAG, "Purchase success. response:" + result.toString());
                            LCMLog.d(TAG, "Retrieve purchase success response, set mBlockResume to 'FALSE'");
                            LCMSDK.shouldBlockResume(false);
                            Map<String, Object> map = new HashMap<>();
                            map.put("sku",getSku());
                            map.put("price",getPrice());
                            LogService.logPaySuccessEvent(new JSONObject(map).toString());
                            paySuccess();
                            // errorCode 0 with PURCHASE_STATE_SUCCESS tells doNotify() that the
                            // store succeeded. The raw store result is forwarded to the server as
                            // purchaseResult and is later used for consume and payType.
                            doNotify(activity, callback, 0, transactionId, PURCHASE_STATE_SUCCESS, null, pollTimes, pollInterval, result, quantity, isFakePurchase);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LCMLog.e(TAG, "Purchase failed/canceled. errorCode: " + errorCode + "; errorMsg: " + errorMsg);
                            // Store code 1002 is treated as a user cancel here and below; every
                            // other code counts as a failure.
                            String finalRet = errorCode == 1002 ? "Retrieve purchase CANCELED response" :
                                    "Retrieve purchase FAILED response";
                            LCMLog.d(TAG, finalRet + ", set mBlockResume to 'FALSE'");
                            LCMSDK.shouldBlockResume(false);
                            JSONObject serverError = new JSONObject();
                            try{
                                // If the store's error message is itself JSON, it is forwarded as
                                // it is. Otherwise it is wrapped as {"errorMsg": text}, or left as
                                // an empty object when the text is null or empty.
                                serverError = new JSONObject(errorMsg);
                            } catch (Exception e){

                                if (null!=errorMsg && errorMsg.length()>0){
                                    try{
                                        serverError.put("errorMsg",errorMsg);
                                    } catch (JSONException put_e){
                                        LCMLog.w(TAG, "put errorMsg error.", put_e);
                                    }
                                }
                                LCMLog.w(TAG, "Parse errorMsg to JSONObject error" +
                                        "(purchase maybe canceled by user)," +
                                        "invoke 'notify()' without passing 'type' and 'subtype'.");
                            }
                            // Only 1002 maps to PURCHASE_STATE_CANCEL. The codes 1003, 1004 and
                            // 5555 still report PURCHASE_STATE_FAILURE and differ only in the
                            // tracking label and, for 5555, in the error type chosen after notify.
                            int purchaseStatus = errorCode == 1002 ? PURCHASE_STATE_CANCEL : PURCHASE_STATE_FAILURE;

                            String errorTypeOfStorePurchase;

                            if (errorCode == 1002){
                                errorTypeOfStorePurchase = "PURCHASE_CANCEL";
                            } else if (errorCode == 1003){
                                errorTypeOfStorePurchase = "PURCHASE_CONSUME_FAILURE";
                            }
                            else if (errorCode == 1004){
                                errorTypeOfStorePurchase = "PURCHASE_QUERY_INVENTORY_FAILURE";
                            }
							else if (errorCode == 5555){
								errorTypeOfStorePurchase = "PURCHASE_NO_GOOGLE_ACCOUNT";
							}
                            else{
                                errorTypeOfStorePurchase = "PURCHASE_FAILURE";
                            }

                            try {
                                JSONObject extra = new JSONObject();
                                extra.put("storeType", storeInfoMap.get("apiProvider"));
                                extra.put("isFakePurchase", isFakePurchase);
                                extra.put("sku", getSku());
                                extra.put("quantity", quantity);
                                extra.put("errorTypeOfStorePurchase", errorTypeOfStorePurchase);
                                TrackManager.track(activity, "Store-purchase", errorMsg, transactionId, extra);
                            } catch (JSONException e) {
                                LCMLog.e(TAG, "Track order status failed", e);
                            }

                            doNotify(activity, callback, errorCode, transactionId,
                                        purchaseStatus, errorTypeOfStorePurchase,
                                        pollTimes, pollInterval, serverError, quantity, isFakePurchase);
                        }
                    });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            // If getting the provider or starting the purchase throws, the server is still
            // notified of a failure with an empty result, so the outcome reaches the callback
            // through the normal notify path.
            doNotify(activity, callback, 0, transactionId, PURCHASE_STATE_FAILURE, null, pollTimes, pollInterval, new JSONObject(), quantity, isFakePurchase);
        }

    }

    /**
     * Reports the client outcome of an order to the server and maps the returned order status to
     * the callback result. A completed order goes through consume handling to onConsumeFinished().
     * A pending order, or a failed notify after a store success, is handed to
     * recallIfNecessary_DoNotify(). Every other status or error is final. Each response is also
     * tracked, after the branch that handled it.
     */
    private void doNotify(final Activity activity, final PurchaseCallback callback,
                          final int errorCode, final String transactionId,
                          final int clientPurchaseStatus,
                          final String errorTypeOfStorePurchase,
                          final int pollTimes, final int pollInterval,
                          final JSONObject purchaseResult,
                          final int quantity,
                          final boolean fakePurchase) {

        // Incremented before the request, so recallIfNecessary_DoNotify() sees a count that
        // includes this call.
        polledTimes++;
        LCMLog.d(TAG, "Start to call doNotify() for the " + polledTimes + " times!");
        // Start time of this request. recallIfNecessary_DoNotify() subtracts it so that only the
        // rest of pollInterval is waited.
        final long requestTime = System.currentTimeMillis();


        LCMLog.d(TAG, "transactionId: " + transactionId);
        LCMLog.d(TAG, "clientPurchaseStatus: " + clientPurchaseStatus);
        LCMLog.d(TAG, "purchaseResult: " + purchaseResult);
        LCMBankTask.getInstance(activity).notify(transactionId, clientPurchaseStatus, purchaseResult, new LCMBankTask.OnNotifyListener() {
            @Override
            public void onComplete(int paidBalance, int freeBalance, final String status, final String memo) {
                LCMLog.d(TAG, "notify retrieve 'onComplete' callback. paidBalance:"
                                + paidBalance + "; " + "freeBalance: " + freeBalance + "; "
                                + "orderStatus: " + status + "; memo: " + memo);

                // Appended to most error messages below, so the caller can see the store result
                // next to the server status.
                final String errorDesc = "\npurchaseResult: " + String.valueOf(purchaseResult);
                String payType = "";

                // purchaseResult is null on the dialog path, so payType stays empty there and the
                // samsung check below is false.
                if(purchaseResult != null) {
                    payType = purchaseResult.optString("payType");
                }

                // The status is a four-character code whose first digit matches the client
                // outcome. For the 0 group, the rest selects the server order state: 0200
                // completed, 0201 pending, 0202 cancelled, any other 0-code failed.
                if (null != status && status.length() == 4 && status.startsWith("0")) {
                    // 0 means success
                    if ("0200".equals(status)) {
                        // finally success
                        LCMLog.d(TAG, "0200\t客户端成功 服务器端订单成功");
                        // This reads the field set when the order was created, not the
                        // fakePurchase argument. An order marked fake under the YYB provider
                        // still ran the real store purchase, but it skips consume here.
                        if (!isFakePurchase) {
                            String currentStore = LCMAppInfoUtils.getStoreType(activity);
                            boolean isOneStore = currentStore != null && currentStore.equalsIgnoreCase("ONESTORE2");

                            boolean isSamsung = payType.equalsIgnoreCase("samsung");

                            // Consume is requested only for the ONESTORE2 store type or a samsung
                            // payType. Every other store goes straight to onConsumeFinished()
                            // without consuming.
                            if(isOneStore || isSamsung){
                                try {
                                    LCMLog.d("consume");
                                    StoreProvider.getInstance(activity, storeInfoMap, LCMBaseApi.getInstance().getSdkBaseApi()).consume(activity, purchaseResult, transactionId, new OnConsume() {
                                        @Override
                                        public void onSuccess(JSONObject result) {
                                            LCMLog.d(TAG, "consume success");
                                            onConsumeFinished(paidBalance, freeBalance, status, memo, activity, transactionId, quantity, purchaseResult, pollTimes, callback);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            LCMLog.e(TAG, "consume error");
                                            // Integer.parseInt drops the leading zero, so status
                                            // 0200 yields error code 200 here.
                                            LCMError error = new LCMError(Integer.parseInt(status), "consume error", LCMError.ErrorType.BANK_PURCHASE_SUCCESS_WITH_NOTIFY_ERROR);
                                            callback.onComplete(null, null, null, error);
                                        }
                                    });
                                } catch (Exception e) {
                                    LCMLog.e(TAG, "store provider not exists");
                                }
                            } else {
                                LCMLog.d("onConsumeFinished isOneStore=true");
                                onConsumeFinished(paidBalance, freeBalance, status, memo,activity, transactionId, quantity, purchaseResult, pollTimes, callback);
                            }
                        } else {
                            LCMLog.w(TAG, "FakePurchase is true, purchase success and notify success, so track this purchase event!");
                            onConsumeFinished(paidBalance, freeBalance, status, memo, activity, transactionId, quantity, purchaseResult, pollTimes, callback);
                        }
                    } else if ("0201".equals(status)) {
                        LCMLog.d(TAG, "0201\t客户端成功 服务器端订单未到账");
                        // For 0201 the error is only prepared here. recallIfNecessary_DoNotify()
                        // notifies again while attempts remain, and delivers this error only once
                        // the limit is reached.
                        final LCMError.ErrorType bankErrorType = LCMError.ErrorType.BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_UNKNOWN;
                        LCMError serverError = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg() + errorDesc, bankErrorType);

                        ////recall doNotify method again
                        recallIfNecessary_DoNotify(activity, callback, transactionId, clientPurchaseStatus,
                                errorTypeOfStorePurchase, pollTimes, pollInterval, purchaseResult,
                                quantity, fakePurchase,requestTime, serverError);
                    } else {
                        final LCMError.ErrorType bankErrorType;
                        // status is known to be four characters here, so endsWith matches only
                        // 0202. Any other 0-prefixed status, such as 0203, is treated as a server
                        // failure.
                        if ("0202".endsWith(status)) {
                            bankErrorType = LCMError.ErrorType.BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_CANCEL;
                            LCMLog.d(TAG, "0202\t客户端成功 服务器端订单取消");
                        } else {
                            bankErrorType = LCMError.ErrorType.BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_FAILURE;
                            LCMLog.d(TAG, "0203-9\t客户端成功 服务器端订单失败");
                        }
                        // Example: status 0202 gives error code 202 with
                        // BANK_PURCHASE_SUCCESS_WITH_SERVER_ORDER_CANCEL, and the message ends
                        // with the purchase result.
                        LCMError error = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg() + errorDesc, bankErrorType);
                        callback.onComplete(null, null, null, error);
                        LCMLog.d(TAG, "Notify result " + status + " and already tracked, " +
                                "reset polledTimes to '0' to avoid unknown mistakes");
                        polledTimes = 0;
                    }
                } else if (null != status && status.length() == 4 && status.startsWith("1")) {
                    // 1 means failure
                    LCMLog.d(TAG, status + "\t客户端失败 服务器端订单不关心");

                    LCMError.ErrorType bankErrorType;
                    // Store code 5555 keeps its own error type even though the server reports a
                    // failure status; any other store code becomes BANK_PURCHASE_FAILURE.
                    if (errorCode == 5555){
                        bankErrorType = LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT;
                    }
                    else{
                        bankErrorType = LCMError.ErrorType.BANK_PURCHASE_FAILURE;
                    }

                    // The whole status becomes the error code; for example, 1001 stays 1001
                    // because the leading digit is non-zero.
                    LCMError error = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg() + errorDesc, bankErrorType);
                    callback.onComplete(null, null, null, error);
                    LCMLog.d(TAG, "Notify result " + status + " and already tracked, " +
                            "reset polledTimes to '0' to avoid unknown mistakes");
                    polledTimes = 0;
                } else if (null != status && status.length() == 4 && status.startsWith("2")) {
                    // 2 means cancel
                    LCMLog.d(TAG, status + "\t客户端取消 服务器端订单不关心");
                    LCMError.ErrorType bankErrorType = LCMError.ErrorType.BANK_PURCHASE_CANCEL;
                    LCMError error = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg() + errorDesc, bankErrorType);
                    callback.onComplete(null, null, null, error);
                    LCMLog.d(TAG, "Notify result " + status + " and already tracked, " +
                            "reset polledTimes to '0' to avoid unknown mistakes");
                    polledTimes = 0;
                } else {
                    // impossible case, just in case
                    LCMLog.e(TAG, "Client purchase result unknown , impossible case");
                    // Reached when the status is null, is not four characters long, or starts with
                    // a digit other than 0, 1 or 2.
                    LCMError error;
					if (errorCode == 5555){
						LCMError.ErrorType bankErrorType = LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT;
                        error = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg(), bankErrorType);
                    }
					else{
						LCMError.ErrorType bankErrorType = LCMError.ErrorType.BANK_PURCHASE_RESULT_UNKNOWN;
                        error = new LCMError(Integer.parseInt(status), bankErrorType.getErrorMsg() + errorDesc, bankErrorType);
                    }

                    callback.onComplete(null, null, null, error);
                    LCMLog.d(TAG, "Notify result " + status + " and already tracked, " +
                            "reset polledTimes to '0' to avoid unknown mistakes");
                    polledTimes = 0;
                }

                // Runs after whichever branch above handled the response. Terminal branches that
                // finish synchronously have already reset polledTimes to 0, while a retry or a
                // pending consume records the current count.
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("storeType", storeInfoMap.get("apiProvider"));
                    extra.put("pollTimes", pollTimes);
                    extra.put("polledTimes", polledTimes);
                    extra.put("pollInterval", pollInterval);
                    extra.put("memo", memo);
                    extra.put("isFakePurchase", fakePurchase);
                    extra.put("clientPurchaseStatus", clientPurchaseStatus);
                    extra.put("orderStatus", status);
                    if (!TextUtils.isEmpty(errorTypeOfStorePurchase)) {
                        extra.put("errorTypeOfStorePurchase", errorTypeOfStorePurchase);
                    }
                    extra.put("purchaseResult", purchaseResult);
                    TrackManager.track(activity, "L-notify", null, transactionId, extra);
                } catch (JSONException e) {
                    LCMLog.e(TAG, "Track order status failed", e);
                }
            }

            @Override
            public void onError(LCMError error) {
                LCMError finalError;
                LCMLog.e(TAG, "notify error. LCMError: " + error);
                String errorDesc = error.getErrorMsg() + "\npurchaseResult: " + String.valueOf(purchaseResult);
                // the store purchase succeeded, so keep notifying until the poll limit is reached
                if (clientPurchaseStatus == PURCHASE_STATE_SUCCESS) {
                    LCMLog.d(TAG, "notify.onError(). status:0\t支付成功");
                    // Example: client status 0 with notify error code 500 gives "0500", parsed as
                    // 500, under BANK_PURCHASE_SUCCESS_WITH_NOTIFY_ERROR. It reaches the callback
                    // only when recallIfNecessary_DoNotify() runs out of attempts.
                    finalError = new LCMError(genFinalNotifyErrorCode(clientPurchaseStatus,error.getErrorCode()),
                            errorDesc, LCMError.ErrorType.BANK_PURCHASE_SUCCESS_WITH_NOTIFY_ERROR);

                    ////recall doNotify method again
                    recallIfNecessary_DoNotify(activity, callback, transactionId, clientPurchaseStatus,
                            errorTypeOfStorePurchase, pollTimes, pollInterval, purchaseResult, quantity,
                            fakePurchase, requestTime, finalError);

                } else {
					if (errorCode == 5555){
						finalError = new LCMError(genFinalNotifyErrorCode(clientPurchaseStatus,error.getErrorCode()),
                                errorDesc, LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT);
                    }
					else {
						// No retry for failure or cancel: the code joins client status and notify
						// code, so a cancel (2) with notify code 404 gives 2404 under
						// BANK_PURCHASE_CANCEL_WITH_NOTIFY_ERROR.
						finalError = new LCMError(genFinalNotifyErrorCode(clientPurchaseStatus, error
								.getErrorCode()),
								errorDesc, clientPurchaseStatus == PURCHASE_STATE_CANCEL ? LCMError.ErrorType.BANK_PURCHASE_CANCEL_WITH_NOTIFY_ERROR :
                                LCMError.ErrorType.BANK_PURCHASE_FAILURE_WITH_NOTIFY_ERROR);
                    }
                    callback.onComplete(null, null, null, finalError);
                    LCMLog.d(TAG, "Notify failed and already tracked, " +
                            "reset polledTimes to '0' to avoid unknown mistakes");
                    polledTimes = 0;
                }

                // Records both the error given to the caller and the raw notify error, so the two
                // can be compared in tracking.
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("storeType", storeInfoMap.get("apiProvider"));
                    extra.put("pollTimes", pollTimes);
                    extra.put("polledTimes", polledTimes);
                    extra.put("pollInterval", pollInterval);
                    extra.put("isFakePurchase", fakePurchase);
                    extra.put("clientPurchaseStatus", clientPurchaseStatus);
                    extra.put("lcmError", finalError.toString());
                    extra.put("serverError", error.toString());
                    if (!TextUtils.isEmpty(errorTypeOfStorePurchase)) {
                        extra.put("errorTypeOfStorePurchase", errorTypeOfStorePurchase);
                    }
                    extra.put("purchaseResult", purchaseResult);
                    TrackManager.track(activity, "L-notify", null, transactionId, extra);
                } catch (JSONException e) {
                    LCMLog.e(TAG, "Track order status failed", e);
                }
            }
        });
    }

    /**
     * Builds the code by joining decimal strings, not by arithmetic. Status 1 with notify code 500
     * gives "1500" and 1500, while status 0 with 500 gives "0500" and 500, so a success-prefixed
     * code loses its first digit. Both returns give the same value; the success branch only logs
     * differently.
     */
    private int genFinalNotifyErrorCode(int clientPurchaseStatus, int notifyErrorCode) {
        final String tmpResult = "" + clientPurchaseStatus + notifyErrorCode;
        LCMLog.i(TAG, "final notify errorCode = " + tmpResult);
        final int finalResult = Integer.parseInt(tmpResult);

        if (clientPurchaseStatus == PURCHASE_STATE_SUCCESS) {
            LCMLog.i(TAG, "The first code is 0, so purchase succeeded, but final notify errorCode returned to client" + " will be " + finalResult);
            return finalResult;
        }

        return finalResult;
    }


    /**
     * Fetches the bundle list from the server through LCMBankTask and passes it on unchanged,
     * after logging each item through toString(). Null arguments throw IllegalArgumentException at
     * once instead of being reported through the callback.
     */
    public static void getAsList(final Activity activity, final VCBundleCallback callback) {

        LCMLog.d(TAG, "Invoke getAsList()");

        if (null == activity || null == callback) {
            LCMLog.e(TAG, "activity & callback could not be null");
            throw new IllegalArgumentException("activity & callback could not be null");
        }

        LCMBankTask.getInstance(activity).getVCBundles(new LCMBankTask.OnGetVCBundles() {

            @Override
            public void onComplete(List<VCBundle> result) {
                LCMLog.d(TAG, "getAsList success. Bundle list size :" + result.size());
                LCMLog.d(TAG, "====================== bundles START ======================");
                for (VCBundle item : result) {
                    LCMLog.d(TAG, "bundle: " + item);
                }
                LCMLog.d(TAG, "====================== bundles END ======================");
                callback.onComplete(result, null);
            }

            @Override
            public void onError(LCMError error) {
                LCMLog.e(TAG, "getAsList error. errorMsg=" + error.getErrorMsg());
                callback.onComplete(null, error);
            }
        });
    }

    /**
     * Creates an order and starts the store purchase without checking the wallet balance.
     */
    public void purchase(final Activity activity, final String memo,
                         final PurchaseCallback callback) {
        LCMLog.d(TAG, "Invoke purchase()");

        // A null callback throws, because there is nothing to report through; a null activity is
        // reported as PARAMETER_ERROR through the callback.
        if (null == callback) {
            throw new IllegalArgumentException("PurchaseCallback could not be null.");
        }

        if (null == activity) {
            LCMLog.e(TAG, "activity & callback could not be null");
            callback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            return;
        }

        // Must be assigned before the order callbacks and doNotify() read it.
        storeInfoMap = SDKApplication.getStoreInfoMap();

        // The order is always created for quantity 1, sent as the string "1"; the same 1 is passed
        // on as quantity to the later steps.
        LCMBankTask.getInstance(activity).createOrder(getSku(), String
                .valueOf(1), memo, new LCMBankTask.OnCreateOrder() {
            @Override
            public void onComplete(JSONObject response) {
                String transactionId = response.optString("transactionId");
                int pollTimes = response.optInt("pollTimes", 0);
                int pollInterval = response.optInt("pollInterval", 0);
                int lidWhiteInt = response.optInt("lidWhite", 0);
                boolean lidWhite = false;
                if(lidWhiteInt == 1){
                    lidWhite = true;
                }
                JSONObject purchaseInfo = response.optJSONObject("purchaseInfo");

                try{
                    pollInterval = pollInterval * 1000;
                    LCMLog.d(TAG, "Convert seconds-measured pollInterval into milliseconds-measured " +
                            "pollInterval. pollInterval="+pollInterval);
                    boolean sandbox = SDKApplication.getSandbox();
                    LCMLog.i(TAG, "===storeType===>" + storeInfoMap.get("apiProvider"));
                    isFakePurchase = sandbox || lidWhite;

                    LCMLog.d(TAG, "isSandbox: " + sandbox);
                    LCMLog.d(TAG, "isWhite: " + lidWhite);
                    LCMLog.d(TAG, "isFakePurchase: " + isFakePurchase);

                    // Same routing as in createOrder(): sandbox or whitelisted orders show the
                    // outcome dialog unless the provider is YYB.
                    if (isFakePurchase && !storeInfoMap.get("apiProvider").equals("YYB")) {
                        LCMLog.e(TAG, "Current environment is sandbox or lid is in white list, " +
                                "do not run real purchasing flow!");
                        showIgnoreRealPurchaseDialog(activity, callback, transactionId, pollTimes, pollInterval, 1, sandbox);
                    } else {
                        doPurchase(activity, callback, storeInfoMap, transactionId, purchaseInfo, pollTimes, pollInterval, 1);
                    }

                } catch (Exception e) {
                    LCMLog.e(TAG, e.getMessage(), e);
                    callback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.BANK_CREATE_ORDER_ERROR));
                } finally {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("storeType", storeInfoMap.get("apiProvider"));
                        extra.put("pollTimes", pollTimes);
                        extra.put("pollInterval", pollInterval);
                        extra.put("isFakePurchase", isFakePurchase);
                        extra.put("sku", getSku());
                        extra.put("quantity", 1);
                        extra.put("memo", memo);
                        extra.put("purchaseInfo", purchaseInfo);
                        TrackManager.track(activity, "L-createOrder", null, transactionId, extra);
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "Track order status failed", e);
                    }
                }
            }

            @Override
            public void onError(LCMError error) {
                String errorMsg = error.getErrorMsg();
                LCMLog.e(TAG, "createOrder error. errorMsg=" + errorMsg);
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("storeType", storeInfoMap.get("apiProvider"));
                    extra.put("sku", getSku());
                    extra.put("quantity", 1);
                    extra.put("memo", memo);
                    TrackManager.track(activity, "L-createOrder", errorMsg, "", extra);
                } catch (JSONException e) {
                    LCMLog.e(TAG, "Track order status failed", e);
                }
                callback.onComplete(null, null, null, error);
            }
        });
    }

    /**
     * Full purchase entry. After the same argument checks as purchase(), it runs real-name
     * authentication when LCMSDK requires it, then checkBalance(), which can finish without
     * creating any order.
     */
    public void buy(final Activity activity, final String memo,
                         final PurchaseCallback callback) {
        LCMLog.d(TAG, "Invoke purchase()");

        if (null == callback) {
            throw new IllegalArgumentException("PurchaseCallback could not be null.");
        }

        if (null == activity) {
            LCMLog.e(TAG, "activity & callback could not be null");
            callback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.PARAMETER_ERROR));
            return;
        }

        storeInfoMap = SDKApplication.getStoreInfoMap();

        if (LCMSDK.isUserNeedRealNameRegister(activity)) {
            LCMSDK.doRealNameAuth(activity, new LCMSDK.OnRealNameListener() {
                @Override
                public void onComplete(String message, LCMError error) {
                    // Continuing requires either no error or exactly the skippable-cancel code. On
                    // any other error the flow stops, and the reported error is built from
                    // REAL_NAME_CANCEL_AND_CAN_SKIP rather than from the error received.
                    if (error != null && error.getErrorCode() != LCMError.ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP.getErrorCode()) {
                        Log.e(TAG, "doRealNameAuth canceled and can not skip.");
                        callback.onComplete(null, null, null, new LCMError(LCMError.ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP));
                    } else {
                        checkBalance(activity, memo, callback);
                    }
                }
            });
        } else {
            checkBalance(activity, memo, callback);
        }
    }

    /**
     * Replaces the store purchase with a chooser in which the tester picks the outcome the server
     * is told. The title depends on whether the reason is sandbox or whitelisting, and the choices
     * come from a string-array resource.
     */
    private void showIgnoreRealPurchaseDialog(final Activity activity,
                                              final PurchaseCallback callback,
                                              final String transactionId, final int pollTimes,
                                              final int pollInterval, final int quantity, boolean sandbox) {

        final LCMResource res = LCMResource.getInstance(activity);

        String title = res.getString(sandbox ? "lcm_sandbox_purchase_dialog_message" : "lcm_white_purchase_dialog_message");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        String[] items = res.getStringArray(
                "lcm_sandbox_purchase_dialog_button_items");

        builder.setItems(items, new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choices 0, 1 and 2 notify success, failure and cancel. The store is never
                // contacted, so purchaseResult is null and fakePurchase is true; any other index
                // does nothing.
                switch (which) {
                    case 0:
                        doNotify(activity, callback, 0, transactionId,
                                PURCHASE_STATE_SUCCESS, null, pollTimes, pollInterval, null, quantity, true);
                        break;
                    case 1:
                        //  #1 error
                        doNotify(activity, callback, 0, transactionId,
                                PURCHASE_STATE_FAILURE, null, pollTimes, pollInterval, null, quantity, true);
                        break;
                    case 2:
                        // #2  cancel
                        doNotify(activity, callback, 0, transactionId,
                                PURCHASE_STATE_CANCEL, null, pollTimes, pollInterval, null, quantity, true);
                        break;
                }
            }
        });
        // Not cancelable, so back presses and outside taps cannot close the dialog without a
        // choice.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Final success step for an order. It sends a trackPurchase event to each advertising
     * provider, builds the wallet and transaction info from the notify response, returns them to
     * the caller with the memo, and resets the poll count.
     */
    private void onConsumeFinished(int paidBalance,int freeBalance, final String status,
                     final String memo,final Activity activity, final String transactionId,
                     final int quantity, JSONObject purchaseResult, final int pollTimes,
                     final PurchaseCallback callback) {
        // track purchase event with the finally success purchaseCode.


        for(String advType: LCMSDK.advTypeList) {
            // Each entry in LCMSDK.advTypeList gets its own event with the same parameters. A JSON
            // error skips only that provider's event.
            String storeType = SDKApplication.getStoreInfoMap().get("storeType");
            String productId = SDKApplication.getProductId();
            String affcode = LCMAppInfoUtils.loadAppInfo(activity).get(LCMSDK.AppInfoKeyEnum.AFFCODE);

            try {
                JSONObject params = new JSONObject();
                // revenue is sent as the decimal string of price; for example, 4.99 becomes
                // "4.99".
                params.put("revenue", String.valueOf(getPrice()));
                params.put("sku", getSku());
                params.put("orderId", transactionId);
                params.put("quantity", quantity);
                params.put("currency", getCurrency());
                params.put("storeType", storeType);
                params.put("productId", productId);
                params.put("affcode", affcode);
                params.put("itemName", getItemName());
                params.put("itemDesc", getBundleDesc());

                AdvertisementProvider.getInstance(activity, advType).trackEvent(activity, "trackPurchase", params);
            } catch (JSONException e) {
                LCMLog.e(TAG, "Generate JSONObject error, can not track this purchase by AppsFlyer", e);
            }
        }

        /* order status success, means purchase success, and then return purchase success to client */
        final Wallet wallet = new Wallet(paidBalance, freeBalance, currency);
        // The wallet uses the balances returned by notify together with this bundle's currency.
        // For a null purchaseResult, org.json's put with a null value removes payType, so
        // transactionInfo then carries only orderId.
        JSONObject transactionInfo = new JSONObject();
        try {
            transactionInfo.put("orderId", transactionId);
            transactionInfo.put("payType",(purchaseResult == null) ? null : purchaseResult.optString("payType"));
        } catch (JSONException e1) {
            LCMLog.e(TAG, "Json error", e1);
        }

        LCMLog.d(TAG, "polledTimes=" + polledTimes + ", pollTimes=" + pollTimes);
        callback.onComplete(wallet, transactionInfo, memo, null);
        LCMLog.d(TAG, "Notify result " + status + " and already tracked, " +
                "reset polledTimes to '0' to avoid unknown mistakes");
        // Reset after the callback, so a later purchase on this instance starts its poll count
        // from zero.
        polledTimes = 0;
    }

    /**
     * Decides between another notify and giving up, based on polledTimes against pollTimes.
     * Example with pollTimes 3: the first notify makes polledTimes 1, the second 2 and the third
     * 3; after the third, 3 < 3 fails and finalError is delivered. With pollTimes 0 the first
     * response already gives up.
     */
    private void recallIfNecessary_DoNotify(final Activity context, final PurchaseCallback callback,
                                            final String transactionId, final int clientPurchaseStatus,
                                            final String errorTypeOfStorePurchase,
                                            final int pollTimes, final int pollInterval,
                                            final JSONObject purchaseResult,
                                            final int quantity,
                                            final boolean fakePurchase,
                                            final long requestNotifyTime, final LCMError finalError) {

        // retry notify until the poll limit is reached, then give the last error to the client
        if (polledTimes < pollTimes) {

            LCMLog.d(TAG, "polledTimes=" + polledTimes + ", pollTimes=" + pollTimes + ", pollInterval=" + pollInterval);
            LCMLog.d(TAG, "PollTimes not reached, recall doNotifyAfterPurchaseSuccess()");

            // Elapsed milliseconds since the notify request started, narrowed to int for the
            // comparison with pollInterval.
            int responseInterval = (int)(System.currentTimeMillis() - requestNotifyTime);

            LCMLog.d(TAG, "responseInterval=" + responseInterval + ", pollInterval=" + pollInterval);

            // A slow response has already used up the interval, so the next notify is sent at
            // once. For example, a response after 6000 ms with a pollInterval of 5000 retries
            // immediately.
            if (responseInterval >= pollInterval) {
                LCMLog.d(TAG, "Response interval already over, call doNotifyAfterPurchaseSuccess()" +
                        " right now!");
                 doNotify(context, callback, 0, transactionId, clientPurchaseStatus, errorTypeOfStorePurchase, pollTimes,
                    pollInterval, purchaseResult, quantity, fakePurchase);
            } else {

                // Waits only the remainder of the interval: a pollInterval of 5000 with a response
                // after 1200 ms waits 3800 ms.
                int timeLatencyToCallOnFinish = pollInterval - responseInterval;

                LCMLog.d(TAG, "Response interval has not reached pollInterval, wait" +
                        " (" + pollInterval + " - " + responseInterval + ")= " +
                        timeLatencyToCallOnFinish + " ms to recall doNotifyAfterPurchaseSuccess()!");

                // new Handler() binds to the looper of the thread running this callback.
                // doNotify() is called again when a message with what 0 arrives.
                TimerManager recallOnFinishTimer = new TimerManager(new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                LCMLog.d(TAG, "Response interval reaches pollInterval, call" +
                                        " doNotifyAfterPurchaseSuccess() right now!");
                                doNotify(context, callback, 0, transactionId, clientPurchaseStatus, errorTypeOfStorePurchase, pollTimes,
                                        pollInterval, purchaseResult, quantity, fakePurchase);
                                break;
                        }
                        super.handleMessage(msg);
                    }
                }, timeLatencyToCallOnFinish, 1,1);

                recallOnFinishTimer.startTimer();
            }

        } else {
            // After the last allowed attempt, the unresolved order is saved locally with its
            // transaction id and store result, and only then does the final error go to the
            // caller.
            storeNotifyErrorPurchase(context, transactionId, purchaseResult);
            LCMLog.d(TAG, "polledTimes=" + polledTimes + ", pollTimes=" + pollTimes);
            LCMLog.d(TAG, "PollTimes already reached, return the final result to client");
            callback.onComplete(null, null, null, finalError);
            LCMLog.d(TAG, "Notify limit reached and already tracked, " +
                    "reset polledTimes to '0' to avoid unknown mistakes");
            polledTimes = 0;
        }

    }

    /**
     * Appends a JSON entry of transactionId and purchaseResult to the string set under
     * lcm_notify_error_purchases and writes the set back. A JSON error is logged and nothing is
     * stored.
     */
    private void storeNotifyErrorPurchase(Activity context, String transactionId, JSONObject purchaseResult){

        LCMLog.d(TAG, "=======>Store notify-error purchase into SharedPreferences.");

        JSONObject notifyErrorContent = new JSONObject();

        try{
            notifyErrorContent.put("transactionId", transactionId);
            notifyErrorContent.put("purchaseResult", purchaseResult);

            PreferencesUtils preferencesUtils = new PreferencesUtils(context);
            Set<String> notifyErrorPurchases = preferencesUtils.getCommonStringSet("lcm_notify_error_purchases");

            // A missing or empty set is replaced by a new HashSet. Entries are stored as strings,
            // so an identical transaction and result adds nothing new.
            if (null==notifyErrorPurchases || notifyErrorPurchases.isEmpty()){
                notifyErrorPurchases = new HashSet<>();
            }
            notifyErrorPurchases.add(notifyErrorContent.toString());

            LCMLog.d(TAG, "Store the following purchases into SharedPreferences: ");
            outputStringSet(notifyErrorPurchases);

            preferencesUtils.setCommonStringSet("lcm_notify_error_purchases", notifyErrorPurchases);
        } catch (JSONException e) {
            LCMLog.e(TAG, "Store notify-error purchase locally error.", e);
        }
    }

    /**
     * Logs each stored entry between two markers; a null or empty set logs just the markers.
     */
    private void outputStringSet(Set<String> stringSet){
        LCMLog.d(TAG, "====================== SP_NOTIFY_ERROR_PURCHASES START ======================");
        if (stringSet!=null && !stringSet.isEmpty()){
            for (String element: stringSet){
                LCMLog.d(TAG, element);
            }
        }
        LCMLog.d(TAG, "====================== SP_NOTIFY_ERROR_PURCHASES END ======================");
    }

    private void paySuccess() {
    }

    public String getSku() {
        return sku;
    }

    public String getItemName() {
        return itemName;
    }

    public String getBundleDesc() {
        return bundleDesc;
    }

    public String getPriceTier() {
        return priceTier;
    }

    public int getValue() {
        return value;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceCurrencies() {
        return priceCurrencies;
    }

    public String getCurrency() {
        return currency;
    }

    public int getType() {
        return type;
    }

    /**
     * Used by getAsList() to log each bundle. It covers the server fields only, not storeInfoMap,
     * isFakePurchase or polledTimes.
     */
    @Override
    public String toString() {
        return "{" + "sku:" + sku +
                ", itemName:" + itemName +
                ", bundleDesc:" + bundleDesc +
                ", priceTier:" + priceTier +
                ", value:" + value +
                ", displayPrice:" + displayPrice +
                ", price:" + price +
                ", currency:" + currency +
                ", priceCurrencies:" + priceCurrencies +
                ", type:" + type +
                "}";
    }

    /**
     * True only when type equals BUNDLE_TYPE_TOP_UP, that is 2.
     */
    public boolean isTopUpType(){
        return this.type == BUNDLE_TYPE_TOP_UP;
    }
}
