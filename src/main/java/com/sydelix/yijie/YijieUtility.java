/*
 * A singleton adapter that the alliance framework calls for lifecycle events, initial setup,
 * logout, quit, menu bar and payment. Each call is passed to a channel-specific IYijieUtility
 * chosen in onCreate. onCreate reads the channel id from the library's IUtils, normalises it into
 * braced, hyphenated form, and asks ClassMap for the matching implementation. While that
 * implementation is null, later calls do nothing or return false, so onCreate must run first.
 * Payment goes straight to an implementation that is itself an IMobagePay; otherwise it is built
 * here from JSON and sent through SFOnlineHelper.payExtend, and the result is mapped onto
 * MobagePayCallback codes 200, 400 and 500.
 */
package com.sydelix.yijie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydelix.alliance.IMobageAllianceData;
import com.sydelix.alliance.IMobageAllianceInitial;
import com.sydelix.alliance.IMobageAllianceMenubar;
import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.IMobageUtility;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: YijieUtility
 * @Description: 易接Utility类，Mobage SDK内部通过此类对相应渠道接口调用
 * 
 */
public class YijieUtility implements IMobageUtility, IMobageAllianceMenubar, IMobageAllianceInitial,
        IMobageAllianceData, IMobagePay {
    /**
     * Channel ids in the braced form that getChannelId produces: a brace, eight characters, a
     * hyphen, eight characters, a brace.
     */
    public static final String CHANNEL_4399 = "{4CB4C42B-71641CB3}";
    public static final String CHANNEL_7659 = "{CBD29905-6C9CC89B}";
    public static final String CHANNEL_AMIGO = "{0993AC81-D95D4E48}";
    public static final String CHANNEL_ANZHI = "{A2D2F4AE-D400E281}";
    public static final String CHANNEL_DOWNJOY = "{FB589C6D-EBE9A197}";
    public static final String CHANNEL_ID = "com.belsanex.channelid";
    public static final String CHANNEL_KAOPU = "{11AEE396-DB063871}";
    public static final String CHANNEL_KOOLPAD = "{5F9E9900-D9CCC2D0}";
    public static final String CHANNEL_LENOVO = "{81AB24E2-162D54BC}";
    public static final String CHANNEL_WDJ = "{B4447B49-BC295EFE}";
    public static final String CHANNEL_LETV = "{8DC30018-87058B7A}";
    public static final String CHANNEL_MZW = "{84C1B0C4-356B6863}";
    public static final String CHANNEL_OPPO = "{164B940D-82A0EC42}";
    public static final String CHANNEL_PPS = "{57ADC33A-8E62A919}";
    public static final String CHANNEL_SOGOU = "{3CBECEB4-C84C816E}";
    public static final String CHANNEL_YOUKU = "{4F881D64-67D18EC7}";
    /**
     * Set by onCreate and returned by the instance getChannelId; null until onCreate runs.
     */
    private String channelId;

    public interface OnInstallPayPluginListener {

        public void onInstalledSucces(String fileName);
    }
    public static final String TAG = "YijieUtility";
    private static YijieUtility yijieUtility;

    /**
     * An id that contains '{', '-' and '}' anywhere is returned unchanged. Otherwise it is wrapped
     * in braces with a hyphen inserted after its first eight characters, so ABCDEFGH12345678
     * becomes {ABCDEFGH-12345678}. The raw id needs at least eight characters for insert(9) to
     * succeed.
     */
    public static String getChannelId(Activity activity) {
        String channelId = IUtils.getChannelId(activity);
        if(!channelId.isEmpty()){
            if(channelId.indexOf("{") != -1 && channelId.indexOf("-") != -1 && channelId.indexOf("}") != -1){
                AllianceMLog.d(TAG, "channelId contain“{”，“－”，“}”:" + channelId);
            }else{
                AllianceMLog.d(TAG, "channelId not contain“{”，“－”，“}”:" + channelId);
                StringBuilder builder = new StringBuilder("{");
                builder.append(channelId);
                builder.insert(9, "-");
                builder.append("}");
                channelId = builder.toString();
            }
        }else{
            AllianceMLog.d(TAG, "channelId is null");
        }
        
        return channelId;
    }

    /**
     * Creates the one shared instance on first use; the chosen implementation lives on it, so
     * every caller must go through this accessor.
     */
    public static YijieUtility getInstance() {
        if (yijieUtility == null) {
            yijieUtility = new YijieUtility();
        }
        return yijieUtility;
    }

    private IYijieUtility yijieUtilityImpl;

    private OnInstallPayPluginListener onInstallPayPluginListener;

    private YijieUtility() {
    }

    /**
     * 
     * @MethodName: exit
     * @Description: 退出游戏
     * @param activity
     * @return void
     */
    private void exit(Activity activity) {
        // Finishes only the given activity, not the process.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * @MethodName: getChannelId
     * @Description: 获取渠道id
     * @return String
     */
    public String getChannelId() {
        return channelId;
    }

    public OnInstallPayPluginListener getOnInstallPayPluginListener() {
        return onInstallPayPluginListener;
    }

    @Override
    public boolean hasMenubar() {
        AllianceMLog.d(TAG, "hasMenubar");
        // Always true, while showMenubar and hideMenubar here only write a log line.
        return true;
    }

    @Override
    public void hideMenubar(final Activity activity) {
        AllianceMLog.d(TAG, "hideMenubar");
    }

    @Override
    public void initial(Activity activity, String extData, MobageAllianceLoginCompleteListener listener) {
        AllianceMLog.d(TAG, "initial");
        // Dropped without notice if onCreate has not yet chosen an implementation.
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.initial(activity, extData, listener);
        }
    }

    @Override
    public boolean logout(Activity activity) {
        AllianceMLog.d(TAG, "logout");
        // Returns false both when no implementation is loaded and when the implementation returns
        // false, so callers cannot tell these apart.
        boolean has = false;
        if (yijieUtilityImpl != null)
          has = yijieUtilityImpl.logout(activity);
        return has;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AllianceMLog.d(TAG, "onActivityResult");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        AllianceMLog.d(TAG, "onCreate");
        // Fixes channelId and chooses the implementation through ClassMap; an id with no match
        // leaves yijieUtilityImpl null, and every other method then does nothing.
        channelId = getChannelId(activity);
        AllianceMLog.d(TAG, "channelId:" + channelId);
        yijieUtilityImpl = ClassMap.getYijieUtility(channelId);
        AllianceMLog.i(TAG, "YijieUtility : " + yijieUtility);
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onCreate(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        AllianceMLog.d(TAG, "onDestroy");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        AllianceMLog.d(TAG, "onNewIntent");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        AllianceMLog.d(TAG, "onPause");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        AllianceMLog.d(TAG, "onRestart");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        AllianceMLog.d(TAG, "onResume");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onResume(activity);
        }

    }

    @Override
    public void onStop(Activity activity) {
        AllianceMLog.d(TAG, "onStop");
        if (yijieUtilityImpl != null) {
            yijieUtilityImpl.onStop(activity);
        }
    }

    @Override
    public void pay(final Context context, String params, final MobagePayCallback callback) {
        AllianceMLog.d(TAG, "params:" + params);
        if (yijieUtilityImpl != null) {
            // An implementation that handles payment itself gets the raw params string unchanged,
            // and none of the JSON handling below runs.
            if (yijieUtilityImpl instanceof IMobagePay) {
                ((IMobagePay) yijieUtilityImpl).pay(context, params, callback);
            } else {
                try {
                    // The implementation may turn params into a JSONObject; a null result means
                    // params is parsed as JSON here instead.
                    JSONObject extJosonObject = yijieUtilityImpl.buildPayParams(params);
                    if (extJosonObject == null) {
                        extJosonObject = new JSONObject(params);
                    }
                    // All seven fields are required; a missing key or wrong type throws
                    // JSONException and ends in the 400 failure in the catch below, while
                    // continuePay is optional and only logged.
                    final String itemName = (String) extJosonObject.get("itemName");
                    final String itemCode = extJosonObject.getString("itemCode");
                    final String remain = extJosonObject.getString("remain");
                    final int unitPrice = extJosonObject.getInt("unitPrice");
                    final int count = extJosonObject.getInt("count");
                    final String callBackInfo = extJosonObject.getString("callBackInfo");
                    final String callBackUrl = extJosonObject.getString("callBackUrl");
                    AllianceMLog.d(TAG, "itemName: " + itemName);
                    AllianceMLog.d(TAG, "itemCode: " + itemCode);
                    AllianceMLog.d(TAG, "remain: " + remain);
                    AllianceMLog.d(TAG, "unitPrice: " + unitPrice);
                    AllianceMLog.d(TAG, "count: " + count);
                    AllianceMLog.d(TAG, "callBackInfo: " + callBackInfo);
                    AllianceMLog.d(TAG, "callBackUrl: " + callBackUrl);
                    AllianceMLog.d(TAG, "continuePay: " + (extJosonObject.has("continuePay") ? extJosonObject.getString("continuePay") : "null"));

                    // Reported back as payAmount, so unitPrice 600 and count 2 give 1200 in
                    // whatever unit the caller used.
                    final int amount = unitPrice * count;

                    SFOnlineHelper.payExtend(context, unitPrice, itemName, itemCode, remain, count, callBackInfo,
                            callBackUrl, new SFOnlinePayResultListener() {
                                // Set by onOderNo; a result that arrives before the order number
                                // leaves orderId null in the returned map.
                                private String payOrderId = null;

                                @Override
                                public void onFailed(String message) {
                                    AllianceMLog.d(TAG, "支付失败");
                                    AllianceMLog.d(TAG, message);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("errMsg", message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (callback != null) {
                                        Map<String, String> paramMap = new HashMap<String, String>();
                                        paramMap.put("payAmount", String.valueOf(amount));
                                        paramMap.put("orderId", payOrderId);
                                        paramMap.put("message", message);
                                        JSONObject paramJsonObject = new JSONObject(paramMap);
                                        // The library signals cancellation through onFailed with
                                        // the message "cancel", which maps to onCancel with code
                                        // 500. Any other message maps to onFaild with code 400.
                                        // Both receive the amount, order and message JSON, plus an
                                        // errMsg JSON.
                                        if("cancel".equals(message)){
                                            callback.onCancel(500, paramJsonObject.toString(), jsonObject.toString());
                                        }else{
                                            callback.onFaild(400, paramJsonObject.toString(), jsonObject.toString());
                                        }
                                    }
                                }

                                @Override
                                public void onOderNo(String orderno) {
                                    AllianceMLog.d(TAG, "onOrderNo");
                                    payOrderId = orderno;
                                    AllianceMLog.d(TAG, "OrderNO:" + orderno);
                                }

                                @Override
                                public void onSuccess(String message) {
                                    AllianceMLog.d(TAG, "支付成功");
                                    AllianceMLog.d(TAG, message);
                                    if (callback != null) {
                                        Map<String, String> paramMap = new HashMap<String, String>();
                                        paramMap.put("payAmount", String.valueOf(amount));
                                        paramMap.put("orderId", payOrderId);
                                        paramMap.put("message", message);
                                        JSONObject paramJsonObject = new JSONObject(paramMap);
                                        AllianceMLog.i(TAG, "return params:" + paramJsonObject.toString());
                                        // Success passes code 200 and the same amount, order and
                                        // message JSON, with null as the third argument.
                                        callback.onSuccess(200, paramJsonObject.toString(), null);
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Passes back the original params string with a message saying the
                        // parameters must be JSON.
                        callback.onFaild(400, params, "参数格式错误，请确认为参数为json格式");
                    }
                }
            }
        } else {
            if (callback != null) {
                // With no implementation loaded, fails with code 400 and a message that the
                // payment interface could not be obtained.
                callback.onFaild(400, params, "获取支付接口出错");
            }
        }
    }

    @Override
    public boolean quit(Activity activity) {
        AllianceMLog.d(TAG, "quit");
        boolean has = false;
        if (yijieUtilityImpl != null) {
            // Returns false when no implementation is loaded; LoginDialog then falls back to
            // Utils.callQuitListener.
            has = yijieUtilityImpl.quit(activity);
        }
        return has;

    }

    @Override
    public void setExtData(Activity activity, String extData) {
        AllianceMLog.d(TAG, "setExtData");
        AllianceMLog.d(TAG, "ext:" + extData);
        if (yijieUtilityImpl != null) {
            // extData is logged in full before it is passed on.
            yijieUtilityImpl.setExtData(activity, extData);
        }

    }

    public void setOnInstallPayPluginListener(OnInstallPayPluginListener onInstallPayPluginListener) {
        this.onInstallPayPluginListener = onInstallPayPluginListener;
    }

    @Override
    public void showMenubar(Activity activity) {
        // Only logs; the gravity variant below also ignores its argument.
        AllianceMLog.d(TAG, "showMenubar");
    }

    @Override
    public void showMenubar(Activity activity, int gravity) {
        AllianceMLog.d(TAG, "showMenubar:" + gravity);
    }

}
