/*
 * Bridges the host game's lifecycle, login, payment, exit and role-data calls onto SFOnlineHelper,
 * turning each SDK callback into a call on a replaceable init, login or pay listener. onCreate
 * installs a default init listener and starts SDK initialisation. The init-success notification
 * waits until the SDK has reported success and initial() has registered the login listener, and
 * whichever of the two happens last sends it. pay() parses a JSON request into item fields,
 * records the total amount and later the order number in the shared payParams object, and hands
 * the outcome to the pay listener with the caller's callback. onDestroy clears both init flags and
 * ends the process.
 */
package com.sydelix.yijie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractYijieUtilityImpl implements IYijieUtility, IMobagePay {

    private final static String TAG = AbstractYijieUtilityImpl.class.getSimpleName();
    /**
     * Filled in onCreate from YijieUtility.getChannelId; null until onCreate has run.
     */
    public String channelId;
    /**
     * Callback of the most recent pay() call; each call replaces it.
     */
    protected MobagePayCallback mobagePayCallback;
    /**
     * Parsed request of the most recent pay() call, later given amount and orderId; the payment
     * callbacks read this field rather than a local copy, so they see whichever request was parsed
     * last.
     */
    protected JSONObject payParams;
    /**
     * A listener passed to setInitListener before onCreate is kept; otherwise onCreate installs
     * the default one.
     */
    private YijieInitListener initListener;

    private YijieLoginListener loginListener;

    /**
     * Set true at the start of quit and reset to false by onNoExiterProvide; quit returns it.
     */
    private boolean hasExit;

    /**
     * True once the SDK init callback reports "success"; cleared in onDestroy.
     */
    private boolean isInitSucc;


    /**
     * True once initial() has run; both this and isInitSucc must be true before the init-success
     * notification is sent.
     */
    private boolean isInitial;

    /**
     * Stays null until pay() installs the default, unless setPayListener supplied one earlier.
     */
    private OnYijiePayListener payListener;

    /**
     * Always returns null in this class.
     */
    @Override
    public JSONObject buildPayParams(String params) {
        return null;
    }

    /**
     * optString yields an empty string when the key is absent.
     */
    public String getCallbackInfo(JSONObject params) {
        return params.optString("callBackInfo");
    }

    public String getCallbackURL(JSONObject params) {
        String url = params.optString("callBackUrl");
        return url == null ? "" : url;
    }

    /**
     * optInt yields 0 when count is missing or not numeric, which makes the amount computed in
     * pay() 0.
     */
    public int getCount(JSONObject params) {

        return params.optInt("count");
    }

    /**
     * 获取整个json中的itemCode.
     *
     * @return 返回itemCode
     */
    public String getItemCode(JSONObject params) {
        String itemCode = params.optString("itemCode");
        // With no itemCode and count 5, the code becomes "数量:5".
        if (TextUtils.isEmpty(itemCode)) {
            itemCode = "数量:" + getCount(params);
        }
        return itemCode;
    }

    /**
     * 获取整个json中的物品名称.
     *
     * @return 返回itemName
     */
    public String getItemName(JSONObject params) {
        return params.optString("itemName");
    }

    /**
     * 获取整个json中的剩余量.
     *
     * @return 返回remain
     */
    public String getRemain(JSONObject params) {
        return params.optString("remain");
    }

    /**
     * 获取整个json中的单价.
     *
     * @return 返回unitPrice
     */
    public int getUnitPrice(JSONObject params) {
        return params.optInt("unitPrice");
    }

    /**
     * The SDK reports the outcome asynchronously through the listener below, and that listener
     * calls initListener directly, so initListener must be set first.
     */
    public void initSDK(final Activity context) {
        SFOnlineHelper.onCreate(context, new SFOnlineInitListener() {
            @Override

            public void onResponse(String result, String message) {
                if ("success".equals(result)) {
                    AbstractYijieUtilityImpl.this.isInitSucc = true;
                    AllianceMLog.e(TAG, "init success:" + message);
                    // Notifies only if initial() has already registered the login listener;
                    // otherwise initial() sends the notification itself, so the default listener's
                    // SDK login call never comes before the login listener exists.
                    if (isInitSucc && isInitial) {
                        initListener.onInitSuccess(context, result, message);
                    }
                } else if ("fail".equals(result)) {
                    AllianceMLog.e(TAG, "init fail:" + message);

                    // Failure is reported whether or not initial() has run; the default listener
                    // finishes the activity and exits.
                    initListener.onInitFailed(context, result, message);
                }
            }

        });

    }

    /**
     * 初始化.
     */
    @Override
    public void initial(final Activity context, final String redirectUrl,

                        final MobageAllianceLoginCompleteListener listener) {
        AllianceMLog.d(TAG, "initial");
        isInitial = true;
        // A listener set earlier through setLoginListener is kept.
        if (loginListener == null) {
            loginListener = new DefaultYijieLoginListener();
        }

        SFOnlineHelper.setLoginListener(context, new SFOnlineLoginListener() {
            @Override
            public void onLoginFailed(String reason, Object object) {
                AllianceMLog.d(TAG, "onLoginFailed");
                AllianceMLog.d(TAG, "String:" + reason);
                AllianceMLog.d(TAG, "Object:" + object);
                loginListener.onLoginFailed(context, reason, object);
            }

            @Override
            public void onLoginSuccess(SFOnlineUser sfuser, Object object) {
                AllianceMLog.d(TAG, "onLoginSuccess");
                AllianceMLog.d(TAG, "login_success:" + object);
                AllianceMLog.d(TAG, "appId:" + sfuser.getProductCode());
                AllianceMLog.d(TAG, "channelId:" + sfuser.getChannelId());
                AllianceMLog.d(TAG, "userId:" + sfuser.getChannelUserId());
                AllianceMLog.d(TAG, "token:" + sfuser.getToken());
                AllianceMLog.d(TAG, "userName:" + sfuser.getUserName());
                // Result handed to the login listener: channel user id, channel id, product code,
                // session token, user name and the redirectUrl given to initial(), with "from"
                // fixed to "weak".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("from", "weak");
                map.put("uin", sfuser.getChannelUserId());
                map.put("sdk", sfuser.getChannelId());
                map.put("app", sfuser.getProductCode());
                map.put("sess", sfuser.getToken());
                map.put("userName", sfuser.getUserName());
                map.put("redirectUrl", redirectUrl);
                loginListener.onLoginSuccess(context, sfuser, object,

                        map, listener);
            }

            @Override
            public void onLogout(Object object) {
                AllianceMLog.d(TAG, "onLogout");
                AllianceMLog.d(TAG, "logout:" + object);
                loginListener.onLogout(context, object);
            }

        });

        // Covers an SDK success that arrived before initial() ran; the init listener is defaulted
        // here too in case none is set yet.
        if (isInitSucc && isInitial) {
            if (initListener == null) {
                initListener = new DefaultYijieInitListener();
            }

            initListener.onInitSuccess(context, "success", "");
        }

    }

    /**
     * 注销.
     *
     * @return 总是返回true
     */
    @Override
    public boolean logout(Activity context) {
        AllianceMLog.d(TAG, "logout");
        // The logout result reaches loginListener.onLogout through the listener registered in
        // initial(); the return value does not depend on it.
        SFOnlineHelper.logout(context, "LoginOut");
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        AllianceMLog.d(TAG, "onActivityResult");

    }

    @Override
    public void onCreate(final Activity context) {
        AllianceMLog.d(TAG, "onCreate");
        if (initListener == null) {
            initListener = new DefaultYijieInitListener();
        }
        initSDK(context);
        channelId = YijieUtility.getChannelId(context);
        AllianceMLog.d(TAG, "channelId:" + channelId);

    }

    @Override
    public void onDestroy(final Activity context) {
        AllianceMLog.d(TAG, "onDestroy");
        // Both flags are cleared so that a later init again waits for both SDK success and
        // initial() before notifying.
        isInitial = false;
        isInitSucc = false;
        SFOnlineHelper.onDestroy(context);
        // Ends the whole app process right after SDK teardown.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public void onNewIntent(Intent intent) {
        AllianceMLog.d(TAG, "onNewIntent");

    }

    @Override
    public void onPause(final Activity context) {
        AllianceMLog.d(TAG, "onPause");
        SFOnlineHelper.onPause(context);

    }

    @Override
    public void onRestart(final Activity context) {
        AllianceMLog.d(TAG, "onRestart");
        SFOnlineHelper.onRestart(context);

    }

    @Override
    public void onResume(final Activity context) {
        AllianceMLog.d(TAG, "onResume");
        SFOnlineHelper.onResume(context);
    }

    @Override
    public void onStop(final Activity context) {
        AllianceMLog.d(TAG, "onStop");
        SFOnlineHelper.onStop(context);

    }

    @Override
    public void pay(final Context context, String params, final MobagePayCallback callback) {
        AllianceMLog.d(TAG, "params:" + params);

        if (payListener == null) {
            payListener = new DefaultOnYijiePayListener();
        }
        // The same callback is also passed straight to every outcome handler below.
        mobagePayCallback = callback;
        try {
            payParams = new JSONObject(params);
            final String itemName = getItemName(payParams);
            final String itemCode = getItemCode(payParams);
            final String remain = getRemain(payParams);
            final int unitPrice = getUnitPrice(payParams);
            int count = getCount(payParams);
            String callBackInfo = getCallbackInfo(payParams);
            String callBackURL = getCallbackURL(payParams);

            AllianceMLog.d(TAG, "itemName: " + itemName);
            AllianceMLog.d(TAG, "itemCode: " + itemCode);
            AllianceMLog.d(TAG, "remain: " + remain);
            AllianceMLog.d(TAG, "unitPrice: " + unitPrice);
            AllianceMLog.d(TAG, "count: " + count);
            AllianceMLog.d(TAG, "callBackInfo: " + callBackInfo);
            AllianceMLog.d(TAG, "callBackUrl: " + callBackURL);
            AllianceMLog.d(TAG, "continuePay: " + (payParams.has("continuePay") ? payParams.getString("continuePay") : "null"));

            // With unitPrice 6 and count 3 this stores amount 18, which the pay listener reports
            // as payAmount.
            payParams.put("amount", unitPrice * count);
            SFOnlineHelper.payExtend(context, unitPrice, itemName, itemCode,
                    remain, count, callBackInfo, callBackURL,
                    new SFOnlinePayResultListener() {

                        @Override
                        public void onFailed(String message) {
                            AllianceMLog.d(TAG, message);
                            // Only the failure message "cancel" counts as a user cancel; every
                            // other message is treated as a failure.
                            if ("cancel".equals(message)) {
                                payListener.onPayCanceled(context, payParams, message, callback);
                            } else {
                                payListener.onPayFailed(context, payParams, message, callback);
                            }

                        }

                        @Override
                        public void onOderNo(String orderNo) {
                            AllianceMLog.d(TAG, "onOrderNo");
                            try {
                                // Recorded so the outcome listener can report the order number; if
                                // the SDK never calls this, orderId stays absent.
                                payParams.put("orderId", orderNo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AllianceMLog.d(TAG, "OrderNO:" + orderNo);
                        }

                        @Override
                        public void onSuccess(String message) {
                            AllianceMLog.d(TAG, "支付成功");
                            AllianceMLog.d(TAG, message);

                            payListener.onPaySuccess(context, payParams, message, callback);
                        }

                    });
        } catch (JSONException e) {
            e.printStackTrace();

            // A params string that cannot be parsed lands here; the listener gets an empty object,
            // so amount and orderId come out empty.
            payListener.onPayFailed(context, new JSONObject(), "参数格式错误，请确认为参数为json格式", callback);
        }

    }

    @Override
    public boolean quit(final Activity context) {
        AllianceMLog.d(TAG, "quit");
        hasExit = true;
        // Exit handling is asynchronous; onSDKExit(true) calls the shared quit listener.
        SFOnlineHelper.exit(context, new SFOnlineExitListener() {

            @Override
            public void onNoExiterProvide() {
                AllianceMLog.d(TAG, "onNoExiterProvide");
                hasExit = false;
            }

            @Override
            public void onSDKExit(boolean exit) {
                AllianceMLog.d(TAG, "onSDKExit");
                if (exit) {
                    Utils.callQuitListener();
                }
            }
        });
        // Returns hasExit as it stands when exit() returns: true unless onNoExiterProvide has
        // already run by then.
        return hasExit;
    }

    @Override
    public void setExtData(Activity context, String ext) {
        AllianceMLog.d(TAG, "setExtData");
        AllianceMLog.d(TAG, "ext:" + ext);
        // A null or empty ext is ignored.
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        JSONObject extInfo = null;
        try {
            // Copies balance, vip and partyName under role-prefixed keys; if one is missing, the
            // exception stops the copying partway, but extInfo stays non-null and is still sent.
            extInfo = new JSONObject(ext);
            extInfo.put("roleBalance", extInfo.get("balance"));
            extInfo.put("roleVip", extInfo.get("vip"));
            extInfo.put("roleUserParty", extInfo.get("partyName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject sendext = new JSONObject(ext);
            // All six keys _id, roleId, roleName, roleLevel, zoneId and zoneName must be present;
            // a missing one throws before anything is sent to the SDK.
            String flag = sendext.getString("_id");
            String roleId = sendext.getString("roleId");
            String roleName = sendext
                    .getString("roleName");
            String roleLevel = sendext.getString("roleLevel");
            String zoneId = sendext.getString("zoneId");
            String zoneName = sendext.getString("zoneName");
            // _id selects the event (startPlay, createRole, levelUp or exitGame), and each event
            // is reported under several data keys, carrying either the raw ext or the extended
            // extInfo.
            if (flag != null
                    && "startPlay".equals(flag)) {
                SFOnlineHelper.setData(context, "gameinfo", ext);
                SFOnlineHelper.setData(context, "entrygame", ext);
                SFOnlineHelper.setData(context, "enterServer", ext);
                if (extInfo != null) {
                    SFOnlineHelper.setData(context, "gamestart",
                            extInfo.toString());
                    // For startPlay, role data is sent only when extInfo exists; createRole always
                    // sends it.
                    SFOnlineHelper.setRoleData(context, roleId, roleName, roleLevel,
                            zoneId, zoneName);
                }
            }
            if (flag != null
                    && "createRole".equals(flag)) {
                SFOnlineHelper.setRoleData(context, roleId, roleName, roleLevel,
                        zoneId, zoneName);
                SFOnlineHelper.setData(context, "createRole", ext);
                if (extInfo != null) {
                    SFOnlineHelper.setData(context, "createrole",
                            extInfo.toString());
                }

            }
            if (flag != null && "levelUp".equals(flag)) {
                SFOnlineHelper.setData(context, "uplevel", ext);
                SFOnlineHelper.setData(context, "levelUp", ext);
                if (extInfo != null) {
                    SFOnlineHelper.setData(context, "levelup", extInfo.toString());
                }
            }
            // exitGame sends only the extended info.
            if (flag != null
                    && "exitGame".equals(flag) && extInfo != null) {
                SFOnlineHelper.setData(context, "gameexit", extInfo.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener is read when the init callback fires, so it can still be replaced after
     * onCreate as long as the SDK has not yet responded.
     */
    public void setInitListener(YijieInitListener listener) {
        this.initListener = listener;
    }

    public void setLoginListener(YijieLoginListener listener) {
        this.loginListener = listener;
    }

    public void setPayListener(OnYijiePayListener listener) {
        this.payListener = listener;
    }


}
