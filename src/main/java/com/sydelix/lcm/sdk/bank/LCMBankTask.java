/*
 * Wraps the wallet and store HTTP endpoints behind one shared instance. Each public method builds
 * a URL from BankApiConst and sends a GET or POST through HttpHelper. It then turns the reply into
 * typed callback arguments, or into an LCMError whose type depends on the call and, for order
 * creation, on the HTTP status. Purchase events go through track. When a non-local upload fails,
 * its events are merged into a per-user string set in preferences; a later local upload that
 * succeeds clears that set. The stored Context is used only to open those preferences.
 */
package com.sydelix.lcm.sdk.bank;

import android.content.Context;
import android.text.TextUtils;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.MessageUtils;
import com.sydelix.lcm.common.PreferencesUtils;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.LCMError.ErrorType;
import com.sydelix.lcm.sdk.LCMSDK;
import com.sydelix.lcm.sdk.SDKApplication;
import com.sydelix.lcm.sdk.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LCMBankTask {
    public static final String TAG = LCMBankTask.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards, so later calls ignore the
     * Context they pass.
     */
    private static LCMBankTask mInstance = null;
    /**
     * Context from the first getInstance call; it is only used to build PreferencesUtils for the
     * stored track set.
     */
    private Context mContext;

    private LCMBankTask(Context ctx) {
        mContext = ctx;
    }

    public static LCMBankTask getInstance(Context ctx) {
        if (null == mInstance) {
            mInstance = new LCMBankTask(ctx);
        }

        return mInstance;
    }

    /**
     * 创建付费订单
     *
     * @param quantity  购买数量
     * @param memo      备注信息
     */
    public void createOrder(String sku, String quantity, String memo, final OnCreateOrder callback) {
        // Posts a body shaped like {item:{sku, quantity}, memo} to the create-order endpoint, with
        // quantity sent as the given string. Any exception thrown while building the URL or body
        // is caught below and reported as LCM_ERROR.
        try {
            String url = BankApiConst.getGetCreateOrderApi();
            Map<String, Object> postMap = new HashMap<>();
            JSONObject item = new JSONObject();
            item.put("sku", sku);
            item.put("quantity", quantity);
            // Putting the JSONObject into the map nests item as an object in the posted body
            // rather than as a string.
            postMap.put("item", item);
            // memo is left out of the body entirely when Utils.isEmpty reports it empty.
            if (!Utils.isEmpty(memo)) {
                postMap.put("memo", memo);
            }
            JSONObject postBody = new JSONObject(postMap);

            LCMLog.i(TAG, "createOrder request/url=" + url);
            HttpHelper.obtain().post(url, postBody, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject json) {
                    LCMLog.i(TAG, "createOrder success. response=" + json);
                    callback.onComplete(json);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "createOrder error", error);
                    // Failures that carry an HTTP response are mapped by status code. For example,
                    // 406 gives BANK_CREATE_ORDER_PURCHASE_INTERCEPT, 410 gives
                    // BANK_CREATE_ORDER_PAYMENT_OFF_ERROR, and 500 falls to the generic
                    // BANK_CREATE_ORDER_ERROR. Failures with no response get the generic type too.
                    if (error.hasNetworkResponse()) {
                        int responseCode = error.networkCode();
                        switch (responseCode) {
                            case 406:
                                callback.onError(new LCMError(error, ErrorType.BANK_CREATE_ORDER_PURCHASE_INTERCEPT));
                                break;
                            case 410:
                                callback.onError(new LCMError(error, ErrorType.BANK_CREATE_ORDER_PAYMENT_OFF_ERROR));
                                break;
                            default:
                                callback.onError(new LCMError(error, ErrorType.BANK_CREATE_ORDER_ERROR));
                                break;

                        }
                    } else {
                        callback.onError(new LCMError(error, ErrorType.BANK_CREATE_ORDER_ERROR));
                    }
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            callback.onError(new LCMError(ErrorType.LCM_ERROR));
        }
    }

    /**
     * 获取用户钱包余额
     */
    public void getCurrentBalance(final OnGetCurrentBalance listener) {
        // Any exception thrown while building the request, such as one raised while reading the
        // current user, is reported by the outer catch as BANK_GET_CURRENT_BALANCE_ERROR.
        try {
            final long lid = SDKApplication.getUser_2().getUserId();
            // The user id is appended straight to the endpoint path. For example, id 42 with
            // storeType "x" gives <balance api>42?storeType=x.
            String url = BankApiConst.getGetCurrentBalanceApi() + lid;
            // If the map has no storeType entry, string concatenation appends the text "null".
            url += "?storeType=" + SDKApplication.getStoreInfoMap().get("storeType");
            LCMLog.i(TAG, "getCurrentBalance request/url=" + url);
            HttpHelper.obtain().get(url, null, new IHttpCallBack() {
                @Override
                public void onSuccess(String text) {
                    LCMLog.i(TAG, "getCurrentBalance success. response=" + text);
                    try {
                        // Only a body that is not a JSON object reaches the catch and gives
                        // LCM_ERROR. Missing fields fall back to 0 or an empty string through
                        // optInt and optString.
                        JSONObject json = new JSONObject(text);
                        json.optString("lid");
                        int paidBalance = json.optInt("paidBalance");
                        int freeBalance = json.optInt("freeBalance");
                        String currency = json.optString("currency");
                        listener.onComplete(paidBalance, freeBalance, currency);
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "can not parse json", e);
                        listener.onError(new LCMError(ErrorType.LCM_ERROR));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "getCurrentBalance error", error);
                    listener.onError(new LCMError(error, ErrorType.BANK_GET_CURRENT_BALANCE_ERROR));
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            listener.onError(new LCMError(ErrorType.BANK_GET_CURRENT_BALANCE_ERROR));
        }
    }

    /**
     * Wraps one purchase event as {transactionId, info} and uploads it with local set to false, so
     * a failed upload is saved for a later retry. cgInfo is changed in place: timeStamp, event
     * and, when errorStr is non-empty, error are added to the caller's object. A null cgInfo sends
     * nothing.
     */
    public void trackOnGoingPurchase(String purchaseStatus, String errorStr, String transactionId, JSONObject cgInfo) {
        LCMLog.d(TAG, "=======>trackOnGoingPurchase(). event: " + purchaseStatus);
        if (cgInfo != null) {
            try {
                cgInfo.put("timeStamp", System.currentTimeMillis());
                cgInfo.put("event", purchaseStatus);
                if (!TextUtils.isEmpty(errorStr)) {
                    cgInfo.put("error", errorStr);
                }

                JSONObject errorJsonObj = new JSONObject();
                errorJsonObj.put("transactionId", transactionId);
                // info holds cgInfo serialized to a string, so the server receives it as text, not
                // as a nested object.
                errorJsonObj.put("info", cgInfo.toString());
                Set<String> set = new HashSet<>();
                set.add(errorJsonObj.toString());
                track(false, set);
            } catch (JSONException e) {
                LCMLog.e(TAG, "track on-going purchase error", e);
            }
        }
    }

    /**
     * Sends every track string, parsed back into a JSON object, as {tracks:[...]}. local marks
     * tracks that came from preferences. On success, only a local upload clears the stored set. On
     * failure, only a non-local upload is stored, so stored tracks are never written back and stay
     * untouched.
     */
    public void track(final boolean local, final Set<String> tracks) {
        try {
            String url = BankApiConst.getTrackApi();
            JSONObject body = new JSONObject();
            // Null or empty tracks still post a body of {}; for a local call, success then clears
            // the stored set.
            if (tracks != null && tracks.size() > 0) {
                LCMLog.d(TAG, "track(). local: " + local + ", size of tracks: " + tracks.size());
                JSONArray array = new JSONArray();
                for (String t : tracks) {
                    // A string that is not a JSON object throws JSONException here. The outer
                    // catch then stores the whole set for non-local calls, the bad entry included.
                    array.put(new JSONObject(t));
                }
                body.put("tracks", array);
            }
            LCMLog.i(TAG, "track request/url=" + url);
            HttpHelper.obtain().post(url, body, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject response) {
                    LCMLog.d(TAG, "track success. response=" + response);
                    if (local) {
                        delLocalErrorTracks();
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "track error.", error);
                    if (!local) {
                        storeErrorTracksLocally(tracks);
                    }
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            if (!local) {
                storeErrorTracksLocally(tracks);
            }
        }
    }

    /**
     * Merges tracks into the string set stored under "lcm_track" followed by the current user id.
     * For example, user 7 gives the key lcm_track7, and no current user gives lcm_track0. Because
     * it is a set, a repeated track string is kept once.
     */
    private void storeErrorTracksLocally(Set<String> tracks) {
        if (tracks != null && tracks.size() > 0) {
            User user = LCMSDK.getCurrentUser();
            long lid = 0;
            if (user != null) {
                lid = user.getUserId();
            }
            PreferencesUtils preferencesUtils = new PreferencesUtils(mContext);
            String uniqueKey = "lcm_track" + lid;
            Set<String> trackSetInPreferences = preferencesUtils.getCommonStringSet(uniqueKey);
            // With no stored set yet, the merge starts from an empty set.
            if (trackSetInPreferences == null) {
                trackSetInPreferences = new HashSet<String>();
            }
            LCMLog.d(TAG, "=======>Store error tracks locally. lid: " + lid);
            LCMLog.d(TAG, "============================ Stored tracks START ============================");
            for (String s : tracks) {
                LCMLog.d(TAG, "tracks: " + s);
                trackSetInPreferences.add(s);
            }
            LCMLog.d(TAG, "============================ Stored tracks END ============================");
            // The whole merged set is written back under the same key, replacing what was stored.
            preferencesUtils.setCommonStringSet(uniqueKey, trackSetInPreferences);
        }
    }

    /**
     * Writes null under the current user's key to drop the stored tracks. The user is read when
     * the upload succeeds, so it matches the key that held the sent tracks only if the current
     * user has not changed since.
     */
    private void delLocalErrorTracks() {
        User user = LCMSDK.getCurrentUser();
        long lid = 0;
        if (user != null) {
            lid = user.getUserId();
        }
        LCMLog.d(TAG, "=======>Delete error tracks stored in SharedPreferences. lid: " + lid);
        PreferencesUtils preferencesUtils = new PreferencesUtils(mContext);
        preferencesUtils.setCommonStringSet("lcm_track" + lid, null);
    }

    /**
     * 通知订单的最终状态
     *
     * @param transactionId SDK本地记录的transactionId
     * @param listener      回调消息
     */
    public void notify(final String transactionId, final int status, final JSONObject payment, final OnNotifyListener
            listener) {
        // Posts {transactionId, status, payInfo} to the notify endpoint. Under org.json rules, a
        // null payment leaves payInfo out of the body.
        try {
            JSONObject postBody = new JSONObject();
            postBody.put("transactionId", transactionId);
            postBody.put("status", status);
            postBody.put("payInfo", payment);

            String url = BankApiConst.getNotifyApi();
            LCMLog.i(TAG, "notify request/url=" + url);
            LCMLog.i(TAG, "params" + postBody.toString());
            HttpHelper.obtain().post(url, postBody, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject json) {
                    LCMLog.d(TAG, "notify success. response=" + json);
                    // Missing fields fall back to 0 and empty strings. repay parses the same
                    // fields, so both report through OnNotifyListener.
                    int paidBalance = json.optInt("paidBalance");
                    int freeBalance = json.optInt("freeBalance");
                    String orderStatus = json.optString("orderStatus");
                    String memo = json.optString("memo");
                    listener.onComplete(paidBalance, freeBalance, orderStatus, memo);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "notify error.", error);
                    listener.onError(new LCMError(error, ErrorType.BANK_NOTIFY_ERROR));
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            listener.onError(new LCMError(ErrorType.BANK_NOTIFY_ERROR));
        }
    }

    /**
     * 恢复订单状态
     *
     * @param listener 回调信息
     */
    public void recovery(JSONObject body, final OnRecovery listener) {
        // body is posted unchanged. Errors reach OnRecovery as plain strings: from MessageUtils on
        // an HTTP failure, or the exception message otherwise, which can be null.
        try {
            String url = BankApiConst.getRecoveryApi();
            LCMLog.i(TAG, "recovery request/url=" + url);
            HttpHelper.obtain().post(url, body, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject json) {
                    LCMLog.d(TAG, "recovery success. response=" + json);
                    listener.onComplete(json);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "recovery error.", error);
                    listener.onError(MessageUtils.getErrorMsgFromHttpError(error));
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            listener.onError(e.getMessage());
        }
    }

    /**
     * 重试未完成的支付
     */
    public void repay(JSONObject orders, final OnNotifyListener listener) {
        // The orders object is posted as given. A null orders throws at toString and is reported
        // as BANK_REPAY_ERROR by the outer catch.
        try {
            String url = BankApiConst.getRepayApi();
            LCMLog.i(TAG, "repay request/url=" + url);
            LCMLog.i(TAG, "params" + orders.toString());
            HttpHelper.obtain().post(url, orders, new JsonCallBack() {
                @Override
                public void onSuccess(JSONObject json) {
                    LCMLog.d(TAG, "repay success. response=" + json);
                    int paidBalance = json.optInt("paidBalance");
                    int freeBalance = json.optInt("freeBalance");
                    String orderStatus = json.optString("orderStatus");
                    String memo = json.optString("memo");
                    listener.onComplete(paidBalance, freeBalance, orderStatus, memo);
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "repay error.", error);
                    listener.onError(new LCMError(error, ErrorType.BANK_REPAY_ERROR));
                }
            });
        } catch (Exception e) {
            LCMLog.e(TAG, e.getMessage(), e);
            listener.onError(new LCMError(ErrorType.BANK_REPAY_ERROR));
        }
    }

    /**
     * 获取虚拟货币套餐
     */
    public void getVCBundles(final OnGetVCBundles callback) {
        // Only LCMException from building the request is caught here; other runtime exceptions
        // reach the caller.
        try {
            String url = BankApiConst.getGetAsListApi();
            url += "?storeType=" + SDKApplication.getStoreInfoMap().get("storeType");
            LCMLog.i(TAG, "getVCBundles request/url=" + url);
            HttpHelper.obtain().get(url, null, new IHttpCallBack() {
                @Override
                public void onSuccess(String resp) {
                    LCMLog.i(TAG, "getVCBundles success. response=" + resp);
                    try {
                        JSONObject json = new JSONObject(resp);
                        // A reply without a "bundles" array, or with a non-object element, throws
                        // JSONException and gives LCM_ERROR. An empty array gives an empty list.
                        JSONArray bundleJsonArray = json.getJSONArray("bundles");
                        List<VCBundle> bundleList = new ArrayList<>();
                        for (int i = 0; i < bundleJsonArray.length(); i++) {
                            JSONObject bundleJson = bundleJsonArray.getJSONObject(i);
                            String sku = bundleJson.optString("sku");
                            String itemName = bundleJson.optString("itemName");
                            String bundleDesc = bundleJson.optString("bundleDesc");
                            String priceTier = bundleJson.optString("pricetier");
                            int coinCount = bundleJson.optInt("lnum");
                            // price4Show is read twice, once for the label and once for the
                            // numeric price, and unit4Show feeds both unit and unit_local. The
                            // label joins them with a space. For example, 0.99 and "USD" give
                            // "0.99 USD", and 1 gives "1.0 USD". A missing price makes optDouble
                            // return NaN, which gives "NaN USD".
                            double priceLabel = bundleJson.optDouble("price4Show");
                            String unit = bundleJson.optString("unit4Show");
                            double price = bundleJson.optDouble("price4Show");
                            String unit_en = bundleJson.optString("priceCurrencies");
                            String unit_local = bundleJson.optString("unit4Show");
                            int type = bundleJson.optInt("type");
                            VCBundle vCBundle = new VCBundle(sku, itemName, bundleDesc, priceTier, coinCount, priceLabel +
                                    " " + unit, price, unit_en, unit_local, type);
                            bundleList.add(vCBundle);
                        }
                        callback.onComplete(bundleList);
                    } catch (JSONException e) {
                        LCMLog.e(TAG, "can not parse json", e);
                        callback.onError(new LCMError(ErrorType.LCM_ERROR));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    LCMLog.e(TAG, "getVCBundles error", error);
                    callback.onError(new LCMError(error, ErrorType.BANK_GET_VCBUNDLE_ERROR));
                }
            });
        } catch (LCMException e) {
            LCMLog.e(TAG, e.getMessage(), e);
            callback.onError(new LCMError(ErrorType.LCM_ERROR));
        }
    }


    /**
     * onComplete receives the raw server JSON without any parsing.
     */
    public interface OnCreateOrder {
        void onComplete(JSONObject data);

        void onError(LCMError error);
    }

    /**
     * Unlike the other callbacks, errors here are plain strings rather than LCMError.
     */
    public interface OnRecovery {
        void onComplete(JSONObject data);

        void onError(String error);
    }

    public interface OnNotifyListener {
        void onComplete(int paidBalance, int freeBalance, String orderStatus, String memo);

        void onError(LCMError error);
    }

    public interface OnGetVCBundles {
        void onComplete(List<VCBundle> vcBundleList);

        void onError(LCMError error);
    }

    public interface OnGetCurrentBalance {
        void onComplete(int paidBalance, int freeBalance, String currency);

        void onError(LCMError error);
    }

    public interface OnGetPayWay {
        void onComplete(JSONObject response);

        void onError(LCMError error);
    }
}
