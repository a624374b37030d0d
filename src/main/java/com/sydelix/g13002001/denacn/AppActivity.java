/*
 * Connects a Unity game to the LCMSDK account, wallet and store service, to WeChat and Weibo image
 * sharing, and to ShieldSDK word filtering, all through one activity. Unity calls the static int
 * methods. These reach the live instance through mainActivity and mostly move their work onto the
 * UI thread. Results go back to Unity only through UnityPlayer.UnitySendMessage, aimed at the
 * GameObject names stored by setLcmListener and setEventListenerName. onCreate builds the LCMSDK
 * event handler; its login callback records the token and user in static fields and loads the
 * products and link list that payment and linking depend on. Role data for analytics events sits
 * in the shared static extraObj, which the role methods fill before BuildEvent sends it.
 */
package com.sydelix.g13002001.denacn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.LCMInitializer;
import com.sydelix.lcm.sdk.LCMSDK;
import com.sydelix.lcm.sdk.activation.LCMActivation;
import com.sydelix.lcm.sdk.announcement.LCMAnnouncement;
import com.sydelix.lcm.sdk.bank.VCBundle;
import com.sydelix.lcm.sdk.bank.Wallet;
import com.sydelix.lcm.sdk.social.SocialInfo;
import com.sydelix.lcm.sdk.update.LCMUpdater;
import com.sydelix.lcm.sdk.user.IdBean;
import com.sydelix.lcm.sdk.user.User;
import com.sydelix.shieldsdk.FilterCode;
import com.sydelix.shieldsdk.ShieldSDK;
import com.sydelix.shieldsdk.api.FilterApiCallback;
import com.sydelix.shieldsdk.api.InitApiCallback;
import com.google.gson.Gson;
import com.prime31.UnityPlayerNativeActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.brirario.urlscheme.UrlScheme;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import jp.co.gu3.activity.ActivityProxy;
import jp.co.telvirix.Ggx;

/**
 * Implements the Weibo response interface so that onNewIntent can pass share results straight to
 * onResponse on this same object.
 */
public class AppActivity extends UnityPlayerNativeActivity implements IWeiboHandler.Response {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String TAG = "AppActivity";
    private static final String WB_APP_ID = "YOUR_WEIBO_APP_KEY";
    /**
     * Session token from the latest login, session update or link-or-load. It stays "" until one
     * of those callbacks arrives, and getSDKLoginInfo checks for that before it builds the login
     * string.
     */
    public static String accessToken = "";
    /**
     * GameObject that receives the account, balance, share, restart and remote-message callbacks.
     * It must be set before SDKinit, or the early callbacks are sent to an empty name.
     */
    public static String lcmListernerName = "";
    public static User mUser;
    /**
     * Assigned in onCreate. Every static bridge method dereferences it through getInstance, so
     * none of them can run before the activity exists.
     */
    public static AppActivity mainActivity;
    public static String myEnv = null;
    /**
     * GameObject that receives the __PaymentKit__ product list and the purchase success and
     * failure messages.
     */
    public static String payListernerName = "";
    /**
     * Left cutout inset in pixels. setNotchParams writes it and GetSafeInsetsLeft returns it; it
     * is 0 when there is no cutout or the API level is below 28.
     */
    public static int safeinsetleft = 0;
    /**
     * Set by SetServerEnv. startPayment passes this value as the order id to statrPayItem, so it
     * has to be set before a payment starts.
     */
    public static String serverenv = "";
    /**
     * URL handed over by GoUnicomWeb just before it starts TMActivity.
     */
    public static String unicomurl = "";
    private LCMResource R;
    private IWXAPI api;
    /**
     * The one retry dialog kept open at a time. dissmissOnSessionErrorDialog closes it before a
     * new session error or an activation screen shows.
     */
    private Dialog onSessionErrorDialog;
    /**
     * Link entries delivered by getLinkInfo after login. LCMLink, LCMLinkOrLoad, LCMload and
     * LCMunLink all search or index this list, so they need a finished login first.
     */
    private List<SocialInfo> mLinkInfo;
    /**
     * Products from VCBundle.getAsList after login. Every payment index coming from Unity is a
     * position in this list, and getPaymentIndex produces those positions.
     */
    private List<VCBundle> vcBundleList;
    /**
     * Set on success by updateIdBean and cleared to null by onLogoutComplete.
     */
    private List<IdBean> mIdBeanList;
    private ImageView mImageView;
    /**
     * Last login string sent to Unity. The non-freeze session error path clears it to "" on the UI
     * thread.
     */
    private String lastOnSessionUpdate;
    private String lastOnRemoteMessage;
    private String lastOnSessionError;
    private boolean isFirstOnSessionUpdateComplete = true;
    private int lmoney = 0;
    private boolean isLogin = false;
    private boolean isGameLogout = false;
    /**
     * Permits one silent LCMSDK.init retry after a failed init. When it is false, the next failure
     * shows the retry dialog, and choosing OK there sets it again.
     */
    private boolean isReInit = true;
    /**
     * Permits one silent LCMSDK.login retry after a session error that happens before login
     * completes. The dialog's Yes button sets it again.
     */
    private boolean isReTry = true;
    /**
     * Index of the "facebook" entry in mLinkInfo, which LCMunLink unlinks. It is reset to -1 in
     * onCreate and set in the getLinkInfo callback.
     */
    private int linkindex = -1;
    /**
     * Set only by a successful onInitComplete. Most lifecycle methods forward to LCMSDK only while
     * it is true.
     */
    private boolean isLcmInit = false;
    /**
     * True while doPurchase is between its balance check and the purchase result.
     */
    private boolean isPurchase = false;
    private String pkName = "";
    /**
     * Texts for the init and session retry dialogs, kept as fields so that every dialog builder
     * here reads the same strings.
     */
    public String csNetWorkRetry = "网络连接异常,是否重试?";
    public String csYes = "是";
    public String csInfo = "提示";
    public String csNo = "否";
    public String csOK = "确认";
    public String csOtherLogin = "账号在其它设备登录,点确定后退出游戏";
    public String csError = "错误";
    /**
     * Created and registered in onCreate. onNewIntent, sendMessage and onshareWb all use it.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    private final int L_COIN_SWITCHER = 1;
    private LCMSDK.EventHandler eventHandler;
    /**
     * Receives the same lifecycle callbacks as LCMSDK, but without the isLcmInit check.
     */
    private final ActivityProxy activityProxy = new ActivityProxy(this);

    private String shield_consumerKey = "YOUR_SHIELD_CONSUMER_KEY";
    private String shield_consumerSecret = "YOUR_SHIELD_CONSUMER_SECRET";
    /**
     * Set true only by the success callback of initshieldSDK. While it is false, filterShieldWords
     * sends back the input unchanged.
     */
    private Boolean shield_iSInitSuccess = Boolean.valueOf(false);
    /**
     * Last filter result. filterShieldWords and its callback both write it, and filterShieldWords
     * returns it.
     */
    private String shield_filterWords = "";
    /**
     * Reset to false at each filter request and set to true each time a result is sent to Unity.
     */
    private Boolean hasshielddone = Boolean.valueOf(false);
    /**
     * Unity method name that receives every word-filter result.
     */
    private final String ShieldMethodNmae = "IOS_ShieldFilter";


    /**
     * One product entry for __PaymentKit__OnUpdateProductDetails. Gson uses the field names as the
     * JSON keys.
     */
    public static class payItemInfo {
        public String currency;
        public String id;
        public String localizedDescription;
        public String localizedPrice;
        public String localizedTitle;
        public double price;
    }

    /**
     * Wrapper that makes the serialized JSON an object holding a "products" array.
     */
    public static class payItemList {
        public ArrayList<payItemInfo> products;
    }

    /**
     * JSON form of the current user built by getUserJson, with userId, storeType and storeUserId
     * as strings.
     */
    public static class MyUser {
        public String storeType;
        public String storeUserId;
        public String userId;
    }

    /**
     * JSON form of a remote message. onRemoteMessage serializes it to {"msg":...,"extra":...}.
     */
    public static class remoteInfo {
        public String extra;
        public String msg;
    }

    /**
     * JSON body for a purchase success message, built by getPayInfoJson.
     */
    public static class verifyPayInfo {
        public String orderId;
        public String payType;
        public String productId;
    }

    /**
     * Each static bridge method returns 1 whatever happens; the real outcome reaches Unity later
     * through UnitySendMessage.
     */
    public static int setLcmListener(String GameObject) {
        lcmListernerName = GameObject;
        return 1;
    }

    public static int setEventListenerName(String GameObject) {
        payListernerName = GameObject;
        return 1;
    }

    public static AppActivity getInstance() {
        return mainActivity;
    }

    /**
     * Starts permission registration, and LCMSDK.init follows once that finishes; see LCMinit.
     */
    public static int SDKinit() {
        getInstance().LCMinit();
        return 1;
    }

    /**
     * Calls LCMLink on the caller's thread, unlike link, which moves to the UI thread.
     */
    public static int linkFacebook() {
        getInstance().LCMLink("facebook");
        return 1;
    }

    /**
     * Asks the wallet again and pushes the total to Unity as setLMoney.
     */
    public static int updateMoney() {
        getInstance().updateBalance();
        return 1;
    }

    /**
     * Turns a sku into its position in vcBundleList. For example, with bundles [a, b], the sku "b"
     * gives index 1 and starts statrPayItem(1, serverenv). An unknown sku reports PurchaseFailed
     * at once.
     */
    public static int startPayment(String skuBytes) {
        int index = getInstance().getPaymentIndex(skuBytes);
        if (index == -1) {
            UnityPlayer.UnitySendMessage(payListernerName, "__PaymentKit__OnPurchaseFailed", "PurchaseFailed");

        } else {
            getInstance().statrPayItem(index, serverenv);
        }
        return 1;
    }

    /**
     * Only a positive num makes initPayItemLstToJson send anything; tempstr is a list of skus
     * separated by '#'.
     */
    public static int getPayItemList(String tempstr, int num) {
        getInstance().initPayItemLstToJson(tempstr, num);
        return 1;
    }

    /**
     * A non-zero islonly means the purchase is settled without the store; see checkAndPay.
     */
    public static int payItemOrder(int index, String orderid, int islonly) {
        Log.d(TAG, "payItemOrder: Index:" + String.valueOf(index));
        Log.d(TAG, "payItemOrder: serOrder:" + orderid);
        getInstance().checkAndPay(index, orderid, islonly);
        return 1;
    }

    /**
     * Stores the value that startPayment later uses as the order id.
     */
    public static int SetServerEnv(String tempstr) {
        serverenv = tempstr;
        return 1;
    }

    /**
     * PlatformName picks the link type to load. PlatformPsw is used only when that type is
     * "oneTimeCode".
     */
    public static int loadaccount(String PlatformName, String PlatformPsw) {
        getInstance().LCMload(PlatformName, PlatformPsw);
        return 1;
    }

    public static int unlink() {
        getInstance().LCMunLink();
        return 1;
    }

    /**
     * Moves to the UI thread before LCMLinkOrLoad starts the SDK flow.
     */
    public static int link(final String linkType) {
        getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.getInstance().LCMLinkOrLoad(linkType);
            }
        });
        return 1;
    }

    public static int login() {
        getInstance().LCMlogin();
        return 1;
    }

    public static int logout() {
        Log.d("SampleActivity", "logout");
        getInstance().LCMlogout();
        return 1;
    }

    public static int exitSDK() {
        getInstance().LCMExit();
        return 1;
    }

    /**
     * Opens the LCMSDK customer-service view with 0 as its second argument.
     */
    public static int openCSView() {
        LCMSDK.showCS(mainActivity, 0);
        return 1;
    }

    public static int openUserView() {
        LCMSDK.showAccount(mainActivity);
        return 1;
    }

    /**
     * Opens the same account view as openUserView.
     */
    public static int openPlayerCenter() {
        openUserView();
        return 1;
    }

    /**
     * Buys the first product with an empty order id; see payOnlyPurchase.
     */
    public static int onlyPurchase() {
        getInstance().payOnlyPurchase();
        return 1;
    }

    /**
     * Resends the login string on demand. It uses the same '#'-joined layout that onLoginComplete
     * builds: token, "user", user JSON, "decodedAccessToken", decoded payload, "storetype", store
     * type.
     */
    public static int getSDKLoginInfo() {
        String tempaccessToken = accessToken;
        if (tempaccessToken != "") {
            String decodedAccessToken = getInstance().getDeCodeAccessToken(tempaccessToken);
            String userJson = getInstance().getUserJson(mUser);
            String tempinfo = accessToken + "#user#" + userJson + "#" + "decodedAccessToken" + "#" + decodedAccessToken + "#" + "storetype" + "#" + mUser.getStoreAccount().getStoreType();
            UnityPlayer.UnitySendMessage(lcmListernerName, "LCMLoginComplete", tempinfo);
        } else {
            Log.d(TAG, "getSDKLoginInfo is null");
        }
        return 1;
    }

    /**
     * Role data attached to every analytics event. These defaults stay until CreateRole or
     * StartPlay overwrite them, and ExitGame compares against the default id and name.
     */
    public static class LCMExtraObj {
        public String roleId = "13524696";
        public String roleName = "方木";
        public String roleLevel = "24";
        public String createRoleTime = "1505354113000";
        public String zoneId = "1";
        public String zoneName = "墨土1区";
        public String partyName = "公会1";
        public String vip = "0";
        public String balance = "0";
    }

    /**
     * Shared static state. BuildEvent reads it when its UI-thread task runs, and filterShieldWords
     * reads roleId from it.
     */
    public static LCMExtraObj extraObj = new LCMExtraObj();

    /**
     * Restores every default role field, which also makes ExitGame skip its event again.
     */
    public void ResetLCMExtraObj() {
        extraObj = new LCMExtraObj();
    }

    /**
     * Overwrites five role fields and leaves level, party, vip and balance as they were, then
     * queues the CreateRole event on the UI thread.
     */
    public static int CreateRole(String roleId, String roleName, String createRoleTime, String zoneId, String zondName) {
        extraObj.roleId = roleId;
        extraObj.roleName = roleName;
        extraObj.createRoleTime = createRoleTime;
        extraObj.zoneId = zoneId;
        extraObj.zoneName = zondName;
        getInstance().roleEvent();
        return 1;
    }

    /**
     * Same as CreateRole but also sets the level, then queues StartPlay.
     */
    public static int StartPlay(String roleId, String roleName, String level, String createRoleTime, String zoneId, String zondName) {
        extraObj.roleId = roleId;
        extraObj.roleName = roleName;
        extraObj.roleLevel = level;
        extraObj.createRoleTime = createRoleTime;
        extraObj.zoneId = zoneId;
        extraObj.zoneName = zondName;
        getInstance().StartPlayEvent();
        return 1;
    }

    /**
     * Updates only roleId before queuing the UpdateCheck event.
     */
    public static int UpdateCheck(String roleId) {
        extraObj.roleId = roleId;
        getInstance().DoSDKEvent("UpdateCheck");
        return 1;
    }

    public static int UpdateFinish() {
        getInstance().DoSDKEvent("UpdateFinish");
        return 1;
    }

    /**
     * Changes only the level, so the LevelUp event still carries the role and zone from earlier
     * calls.
     */
    public static int LevelUp(String level) {
        extraObj.roleLevel = level;
        getInstance().LevelUpEvent();
        return 1;
    }

    public static int ExitGame() {
        Log.d(TAG, "ExitGame0");
        Log.d(TAG, "ExitGame0" + "  " + extraObj.roleId);
        Log.d(TAG, "ExitGame0" + "  " + extraObj.roleName);
        // Skip the event while the default role data is still in place
        if (extraObj.roleId != "13524696" && extraObj.roleName != "方木") {
            Log.d(TAG, "ExitGame1");
            getInstance().ExitGameEvent();
        }
        Log.d(TAG, "ExitGame2");
        return 1;
    }

    /**
     * Sends the current extraObj under the event name LandingInterface.
     */
    public static int LandingInterface() {
        getInstance().DoSDKEvent("LandingInterface");
        return 1;
    }

    public static int LandingPage() {
        getInstance().DoSDKEvent("LandingPage");
        return 1;
    }

    /**
     * Runs onshareWb on the caller's thread, including its one-second sleep.
     */
    public static int WeiBoShare(String path) {
        getInstance().onshareWb(path);
        return 1;
    }


    /**
     * Runs onshareWx on the caller's thread, including its one-second sleep.
     */
    public static int WeChatShare(String path) {
        getInstance().onshareWx(path);
        return 1;
    }

    /**
     * Scans mLinkInfo for the entries whose social type equals linkType and starts linkAccount for
     * each one. The callback sends "true" or the error code as a string to LCMLink. If no entry
     * matches, the message is "linktype is not exists".
     */
    public void LCMLink(final String linkType) {
        boolean isFind = false;
        // mLinkInfo is only set by the getLinkInfo callback after login, so this size call needs
        // that callback to have succeeded.
        int tempcout = mLinkInfo.size();
        for (int i = 0; i < tempcout; i++) {
            SocialInfo socialInfo = mLinkInfo.get(i);
            if (socialInfo.getSocialType().equals(linkType)) {
                mUser.linkAccount(this, socialInfo, new User.LinkAccountCallback() {
                    public void onComplete(String socialType, String socialAccount, LCMError lcmError) {
                        if (lcmError == null) {
                            Log.d(AppActivity.TAG, "linkAccount success.\nsocialType: " + socialType + "\nsocialAccount: " + socialAccount);
                            UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLink", "true");
                            return;
                        }
                        Log.e(AppActivity.TAG, "linkOrLoadAccount error." + "\nuserId: " + AppActivity.mUser.getUserId() + "\nerrorCode: " + lcmError.getErrorCode() + "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: " + lcmError.getErrorType());
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLink", String.valueOf(lcmError.getErrorCode()));
                    }
                });
                // The loop does not stop at the first match, so duplicate entries of the same type
                // each start their own link request.
                isFind = true;
            }
        }
        if (!isFind) {
            UnityPlayer.UnitySendMessage(lcmListernerName, "LCMLink", "linktype is not exists");
        }
    }

    /**
     * Like LCMLink, but it uses linkOrLoadAccount, which can switch to another user. The token
     * that call returns replaces accessToken.
     */
    public void LCMLinkOrLoad(final String linkType) {
        boolean isFind = false;
        int tempcout = mLinkInfo.size();
        for (int i = 0; i < tempcout; i++) {
            SocialInfo socialInfo = mLinkInfo.get(i);
            if (socialInfo.getSocialType().equals(linkType)) {
                mUser.linkOrLoadAccount(this, socialInfo, new User.LinkOrLoadAccountCallback() {
                    public void onComplete(String socialType, String socialAccount, User newUser, User oldUser, String accessToken, LCMError lcmError) {
                        if (lcmError == null) {
                            Log.d(AppActivity.TAG, "linkOrLoadAccount success.\nsocialType: " + socialType + "\nsocialAccount: " + socialAccount + "\nnewUser: " + newUser + "\noldUser: " + oldUser);
                            // Keeps the returned session so that later getSDKLoginInfo calls send
                            // the loaded account's token.
                            AppActivity.accessToken = accessToken;
                            UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLink", "true");
                            return;
                        }
                        Log.e(AppActivity.TAG, "linkOrLoadAccount error." + "\nuserId: " + AppActivity.mUser.getUserId() + "\nerrorCode: " + lcmError.getErrorCode() + "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: " + lcmError.getErrorType());
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLink", String.valueOf(lcmError.getErrorCode()));
                    }
                });
                isFind = true;
            }
        }
        if (!isFind) {
            UnityPlayer.UnitySendMessage(lcmListernerName, "LCMLink", "linktype is not exists");
        }
    }

    /**
     * Unlinks the entry at linkindex, the "facebook" entry found after login, and reports "true"
     * or the error code to LCMUnlink.
     */
    public void LCMunLink() {
        mUser.unlinkAccount(this, mLinkInfo.get(linkindex), new User.UnlinkAccountCallback() {
            public void onComplete(boolean isSuccess, LCMError lcmError) {
                if (isSuccess) {
                    UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMUnlink", "true");
                } else {
                    Log.e(AppActivity.TAG, "LCMunLink: " + "\nerrorCode: " + lcmError.getErrorCode() + "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: " + lcmError.getErrorType());
                    UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMUnlink", String.valueOf(lcmError.getErrorCode()));
                }
            }
        });
    }

    /**
     * Registers permissions with an empty custom map first. LCMSDK.init runs only inside the
     * registration callback and uses the eventHandler built in onCreate, so SDKinit must come
     * after onCreate.
     */
    public void LCMinit() {
        Log.d(TAG, "will LCMinit");
        runOnUiThread(new Runnable() {
            public void run() {
                // An empty map asks LCMSDK for no extra permissions beyond its own.
                Map<String, Boolean> customPermissions = new HashMap();
                LCMSDK.registerPermissions(AppActivity.getInstance(), customPermissions, new LCMSDK.OnRegisterPermissionListener() {
                    public void onRegisterPermissionsComplete(String... permissions) {
                        if (permissions != null) {
                            int len = permissions.length;
                            for (int i = 0; i < len; i++) {
                                Log.i(AppActivity.TAG, "str:" + permissions[i]);
                            }
                        }
                        // The result of init arrives later in eventHandler.onInitComplete.
                        LCMSDK.init(AppActivity.getInstance(), AppActivity.this.eventHandler);
                    }
                });
            }
        });
    }

    /**
     * Finds the entries of loadType and loads that account. For "oneTimeCode" the code Unity
     * supplied is first written into the SocialInfo.
     */
    public void LCMload(String loadType, final String loadAccount) {
        boolean isFind = false;
        int tempcout = mLinkInfo.size();
        for (int i = 0; i < tempcout; i++) {
            SocialInfo socialInfo = mLinkInfo.get(i);
            if (socialInfo.getSocialType().equals(loadType)) {
                // Only the one-time-code type takes its account string from Unity; other types
                // load with the account already stored in their entry.
                if ("oneTimeCode".equals(loadType)) {
                    socialInfo.setSocialAccount(loadAccount);
                }
                mUser.loadAccount(this, socialInfo, new User.LoadAccountCallback() {
                    public void onComplete(User newUser, User oldUser, String socialType, LCMError lcmError) {
                        if (lcmError == null) {
                            // Resumes LCMSDK before "true" reaches Unity, so the loaded account is
                            // active when the game reacts.
                            LCMSDK.resume(AppActivity.this);
                            UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLoad", "true");
                            return;
                        }
                        Log.e(AppActivity.TAG, "LCMload: " + "\nerrorCode: " + lcmError.getErrorCode() + "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: " + lcmError.getErrorType());
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLoad", String.valueOf(lcmError.getErrorCode()));
                    }
                });
                isFind = true;
            }
        }
        if (!isFind) {
            UnityPlayer.UnitySendMessage(lcmListernerName, "LCMLoad", "linktype is not exists");
        }
    }

    /**
     * Starts an LCMSDK login on the UI thread. The outcome comes back as onLoginComplete or
     * onSessionError.
     */
    public void LCMlogin() {
        Log.d(TAG, "will LCMlogout");
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d(AppActivity.TAG, "LCMlogout");
                LCMSDK.login();
            }
        });
    }

    /**
     * Logs out on the UI thread. onLogoutComplete then clears mIdBeanList and tells Unity to
     * RestartGame.
     */
    public void LCMlogout() {
        Log.d(TAG, "will LCMlogout");
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d(AppActivity.TAG, "LCMlogout");
                AppActivity.this.isGameLogout = true;
                LCMSDK.logout();
            }
        });
    }

    /**
     * Quits through LCMSDK. onQuitComplete then finishes the activity and ends the process.
     */
    public void LCMExit() {
        Log.d(TAG, "LCMquit");
        runOnUiThread(new Runnable() {
            public void run() {
                LCMSDK.quit();
            }
        });
    }

    /**
     * Called from onLoginComplete. When it fails, vcBundleList keeps its earlier value, which is
     * null before the first success.
     */
    void initPayItem() {
        VCBundle.getAsList(this, new VCBundle.VCBundleCallback() {
            public void onComplete(List<VCBundle> vcBundles, LCMError lcmError) {
                if (lcmError == null) {
                    AppActivity.this.vcBundleList = vcBundles;
                    Log.d(AppActivity.TAG, "init vcBundleList");
                    // Passes the new product list to LCMSDK.recover as soon as it is stored.
                    LCMSDK.recover(AppActivity.this, AppActivity.this.vcBundleList);
                }
            }
        });
    }

    /**
     * Sends the products whose skus appear in the '#'-separated idslist. They keep vcBundleList
     * order, not idslist order: with idslist "b#a" and bundles [a, b, c], products holds a then b.
     * With no bundles, the message is {"products":[]}.
     */
    public void initPayItemLstToJson(String idslist, int type) {
        if (type > 0) {
            int i;
            VCBundle VCBun;
            payItemList payItems = new payItemList();
            // Matching is exact per token, so "a#b " would not match sku "b" because of the
            // trailing space.
            String[] payItemsArray = idslist.split("#");
            payItems.products = new ArrayList();
            int coutnnum = 0;
            // Before the product list loads, vcBundleList is null and the count stays 0.
            if (this.vcBundleList != null) {
                coutnnum = this.vcBundleList.size();
            }
            if (coutnnum > 0) {
                for (i = 0; i < coutnnum; i++) {
                    VCBun = this.vcBundleList.get(i);
                    payItemInfo Pitem = new payItemInfo();
                    Pitem.id = VCBun.getSku();
                    Pitem.localizedTitle = VCBun.getItemName();
                    Pitem.localizedDescription = VCBun.getBundleDesc();
                    // Prints the price without trailing zeros. For example 6.0 gives "6 元" and
                    // 6.50 gives "6.5 元"; toPlainString keeps 60 as "60" instead of "6E+1".
                    Pitem.localizedPrice = java.math.BigDecimal.valueOf(VCBun.getPrice()).stripTrailingZeros().toPlainString() + " 元";
                    Pitem.price = VCBun.getPrice();
                    // Each product entry is built first and then kept only if its sku is in the
                    // requested list.
                    if (hasContains(payItemsArray, VCBun.getSku())) {
                        payItems.products.add(Pitem);
                    }
                }
            }
            String tempjson = new Gson().toJson(payItems);
            Log.d(TAG, "tempjson:" + tempjson);
            if (tempjson == null) {
                tempjson = "";
            }
            UnityPlayer.UnitySendMessage(payListernerName, "__PaymentKit__OnUpdateProductDetails", tempjson);
        }
    }

    /**
     * Prepares the window and the share SDKs and builds the LCMSDK event handler. LCMSDK.init
     * itself waits until Unity calls SDKinit.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before super.onCreate, because a window feature requested after the content
        // view is set makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registers this activity with Ggx right after the base setup, before the proxy's
        // onCreate.
        Ggx.setCurrentActivity(this);
        activityProxy.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // On API 28 and above, the window goes full screen and may draw into the short-edge
        // cutout, which is why setNotchParams reports the left inset to Unity.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Resource helper for the freeze dialog strings and the icon lookups.
        this.R = LCMResource.getInstance(this);
        mainActivity = this;
        this.lmoney = 0;
        this.linkindex = -1;
        this.isLogin = false;
        this.isReTry = true;
        // The WeChat API must be registered with APP_ID before onshareWx can send requests.
        this.api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        this.api.registerApp(APP_ID);
        // The Weibo API is registered here because onNewIntent uses it for any incoming intent.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WB_APP_ID);
        mWeiboShareAPI.registerApp();
        // Shield initialization is asynchronous. Filter requests made before its success callback
        // send back the raw input.
        initshieldSDK();
        // Holds every LCMSDK callback. LCMinit passes it to LCMSDK.init, and the retry paths pass
        // it again.
        this.eventHandler = new LCMSDK.EventHandler() {
            // On success it marks the SDK ready, hides the splash and lets the SDK continue. The
            // first failure retries init without asking. A later failure shows a dialog where OK
            // re-arms the silent retry and initializes again, and No finishes the activity.
            public void onInitComplete(LCMInitializer initilizer) {
                LCMError lcmError = initilizer.getLcmError();
                if (lcmError == null) {
                    AppActivity.this.isLcmInit = true;
                    initilizer.hideSplash();
                    initilizer.continueProcessing();
                    return;
                }
                // The error dialog and the retry both have to run on the UI thread, since this
                // callback may arrive on another thread.
                AppActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        String alertMsg = AppActivity.this.csNetWorkRetry;
                        // A store-account authentication error swaps the network text for an
                        // authentication-failed retry prompt.
                        if (lcmError.getErrorType() == LCMError.ErrorType.AUTH_STORE_ACCOUNT_ERROR) {
                            alertMsg = "认证失败. 重试?";
                        }
                        try {
                            // Trace: the first failure finds isReInit true, sets it to false and
                            // calls init again; a second failure reaches the dialog below.
                            if (AppActivity.this.isReInit) {
                                AppActivity.this.isReInit = false;
                                AppActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        LCMSDK.init(AppActivity.this, AppActivity.this.eventHandler);
                                    }
                                });
                                return;
                            }
                            // Kept in onSessionErrorDialog so that a later session error or
                            // activation can close it.
                            AppActivity.this.onSessionErrorDialog = new AlertDialog.Builder(AppActivity.this).setTitle(AppActivity.this.csInfo).setMessage(alertMsg).setPositiveButton(AppActivity.this.csOK, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppActivity.this.isReInit = true;
                                    LCMSDK.init(AppActivity.this, AppActivity.this.eventHandler);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(AppActivity.this.csNo, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    AppActivity.this.finish();
                                }
                            }).create();
                            // A dialog that cannot be cancelled forces a choice between retrying
                            // and quitting.
                            AppActivity.this.onSessionErrorDialog.setCancelable(false);
                            AppActivity.this.onSessionErrorDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Refreshes the token and user, sends the login string again and reloads the balance.
            // Unlike onLoginComplete, it does not reload products or link info.
            public void onSessionUpdate(String sessionId, User lcmUser) {
                accessToken = sessionId;
                mUser = lcmUser;
                String userJson = AppActivity.this.getUserJson(lcmUser);
                String decodedAccessToken = AppActivity.this.getDeCodeAccessToken(accessToken);
                Log.e(AppActivity.TAG, "usrjson:" + userJson);
                Log.e(AppActivity.TAG, "decodedAccessToken:" + decodedAccessToken);
                // getStoreAccount is dereferenced directly, so the session callbacks expect every
                // user to carry a store account.
                String storeType = lcmUser.getStoreAccount().getStoreType();
                AppActivity.this.lastOnSessionUpdate = accessToken + "#" + "user" + "#" + userJson + "#" + "decodedAccessToken" + "#" + decodedAccessToken + "#" + "storetype" + "#" + storeType;

                UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLoginComplete", AppActivity.this.lastOnSessionUpdate);
                // The balance refresh starts after the login string is sent, so setLMoney reaches
                // Unity after LCMLoginComplete.
                AppActivity.this.updateBalance();
            }

            // Stores the session, then checks announcements, loads products, asks whether the
            // balance should show, sends LCMLoginComplete, and finally fetches link info. isLogin
            // turns true only when that last fetch succeeds.
            public void onLoginComplete(String sessionId, User user) {
                accessToken = sessionId;
                AppActivity.mUser = user;
                String userJson = AppActivity.this.getUserJson(user);
                String decodedAccessToken = AppActivity.this.getDeCodeAccessToken(sessionId);
                Log.e(AppActivity.TAG, "usrjson:" + userJson);
                Log.e(AppActivity.TAG, "decodedAccessToken:" + decodedAccessToken);
                String storeType = user.getStoreAccount().getStoreType();
                AppActivity.this.lastOnSessionUpdate = sessionId + "#" + "user" + "#" + userJson + "#" + "decodedAccessToken" + "#" + decodedAccessToken + "#" + "storetype" + "#" + storeType;
                // Announcement results come back through onAnnouncement.
                LCMSDK.checkAnnouncement();
                AppActivity.this.initPayItem();
                AppActivity.this.setBalanceVisible();
                UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMLoginComplete", AppActivity.this.lastOnSessionUpdate);
                // Until this callback succeeds, mLinkInfo stays null and linkindex keeps its
                // value. If it fails, isLogin also stays false.
                AppActivity.mUser.getLinkInfo(AppActivity.this, new User.GetLinkInfoCallback() {
                    public void onComplete(List<SocialInfo> linkInfo, LCMError error) {
                        if (error != null) {
                            Log.e(AppActivity.TAG, "getLinkInfo failed.\nerrorCode:" + error.getErrorCode() + "\nerrorMsg:" + error.getErrorMsg());
                            return;
                        }
                        Log.d(AppActivity.TAG, "getLinkInfo success");
                        AppActivity.this.mLinkInfo = linkInfo;
                        int tempcout = AppActivity.this.mLinkInfo.size();
                        for (int i = 0; i < tempcout; i++) {
                            SocialInfo socialInfo = AppActivity.this.mLinkInfo.get(i);
                            Log.d(AppActivity.TAG, "linkType:" + socialInfo.getSocialType());
                            // If several "facebook" entries exist, the last one wins; if none
                            // exists, linkindex keeps its previous value.
                            if (socialInfo.getSocialType().equals("facebook")) {
                                AppActivity.this.linkindex = i;
                                Log.d(AppActivity.TAG, "linkAccount" + socialInfo.getSocialAccount());
                            }
                        }
                        // isLogin is set here, after link info, so session errors before this
                        // point take the limited-retry path instead of the plain re-login.
                        AppActivity.this.updateBalance();
                        AppActivity.this.isLogin = true;
                    }
                });
                AppActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }

            // Drops the cached ids and tells Unity to restart the game; the Unity call is posted
            // to the UI thread.
            public void onLogoutComplete(String message) {
                Log.d(AppActivity.TAG, "onLogoutComplete:" + message);
                AppActivity.this.mIdBeanList = null;
              AppActivity.this.runOnUiThread(new Runnable() {
                  public void run() {
                      UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "RestartGame", "");
                  }
              });
            }

            // Closes any open retry dialog first so the dialogs do not stack. A freeze error shows
            // a dialog that can only quit. Other errors, except an occupied session, start the
            // login retry flow.
            public void onSessionError(final LCMError lcmError) {
                // Builds the error text once, then both logs it and keeps it in
                // lastOnSessionError.
                AppActivity.this.dissmissOnSessionErrorDialog();
                AppActivity.this.lastOnSessionError = "errorCode: " + lcmError.getErrorCode() + "\nerrorMsg: " + lcmError.getErrorMsg() + "\nerrorType: " + lcmError.getErrorType();
                Log.e(AppActivity.TAG, AppActivity.this.lastOnSessionError);
                if (lcmError.getErrorType() == LCMError.ErrorType.AUTH_SESSION_OCCUPIED) {

                } else if (lcmError.getErrorType() == LCMError.ErrorType.AUTH_USER_FREEZE_TEMPORARY || lcmError.getErrorType() == LCMError.ErrorType.AUTH_USER_FREEZE_PERMANENT) {
                    String freezetime;
                    switch (lcmError.getErrorType()) {
                        case AUTH_USER_FREEZE_TEMPORARY:
                            freezetime = AppActivity.this.R.getString("freezing_temporary");
                            break;
                        case AUTH_USER_FREEZE_PERMANENT:
                            freezetime = AppActivity.this.R.getString("freezing_permanent");
                            break;
                        default:
                            freezetime = AppActivity.this.R.getString("freezing_temporary");
                            break;
                    }
                    // The freeze dialog's only button finishes the activity, so a frozen account
                    // cannot continue.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AppActivity.this);
                    dialog.setTitle(AppActivity.this.R.getString("freezing_message"));
                    // The message is the freezing_txt string followed by the temporary or
                    // permanent duration text.
                    dialog.setMessage(AppActivity.this.R.getString("freezing_txt") + freezetime);
                    dialog.setIcon(AppActivity.this.R.getDrawableForId("ic_launcher"));
                    dialog.setPositiveButton(AppActivity.this.R.getString("freezing_close"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppActivity.this.finish();
                        }
                    }).create().show();
                } else {
                    // This dialog does not end the branch; the retry steps below still run while
                    // it is showing.
                    if (lcmError.getErrorType() == LCMError.ErrorType.AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AppActivity.this);
                        dialog.setTitle("账号错误");
                        dialog.setMessage("无Google账号, 请登录Google账号");
                        dialog.setPositiveButton(AppActivity.this.csOK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AppActivity.this.finish();
                            }
                        });
                        dialog.show();
                    }
                    // Clears the stored login string, so stale session data is not kept after an
                    // error.
                    AppActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            AppActivity.this.lastOnSessionUpdate = "";

                        }
                    });
                    // Once isLogin is true, every later error logs in again directly. Before
                    // login, the first error retries once without asking, and the next shows a
                    // Yes/No dialog whose Yes re-arms that silent retry.
                    AppActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            String alertMsg = AppActivity.this.csNetWorkRetry;
                            if (lcmError.getErrorType() == LCMError.ErrorType.AUTH_STORE_CREDENTIAL_ERROR) {
                                alertMsg = "认证失败. 重试?";
                            }
                            try {
                                // isLogin is true only after a full login that included link info.
                                if (AppActivity.this.isLogin) {
                                    LCMSDK.login();
                                } else if (AppActivity.this.isReTry) {
                                    AppActivity.this.isReTry = false;
                                    AppActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            LCMSDK.login();
                                        }
                                    });
                                } else {
                                    // Yes sets isReTry again before logging in, and No finishes
                                    // the activity; the dialog cannot be cancelled.
                                    AppActivity.this.onSessionErrorDialog = new AlertDialog.Builder(AppActivity.this).setTitle(AppActivity.this.csInfo).setMessage(alertMsg).setPositiveButton(AppActivity.this.csYes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            AppActivity.this.isReTry = true;
                                            LCMSDK.login();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton(AppActivity.this.csNo, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            AppActivity.this.finish();
                                        }
                                    }).create();
                                    AppActivity.this.onSessionErrorDialog.setCancelable(false);
                                    AppActivity.this.onSessionErrorDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            // After finish, System.exit(0) ends the whole process, not just this activity.
            public void onQuitComplete(String message) {
                Log.d(AppActivity.TAG, "onQuitComplete:" + message);
                AppActivity.this.finish();
                // Ends the process right away, so no code after LCMExit runs in this app.
                System.exit(0);
            }

            // Shows announcements that come before login, and error-free ones, with the SDK's
            // default UI. Results of the no-announcement or error type are only logged.
            public void onAnnouncement(LCMAnnouncement announcementInfo) {
                Log.d(AppActivity.TAG, "onAnnouncement. announcement:" + announcementInfo);
                // A before-login announcement is shown even if it also carries an error.
                if (announcementInfo.isBeforeLoginAnnouncement()) {
                    announcementInfo.showDefaultUI(new LCMAnnouncement.AnnouncementCallback() {
                        public void onDismiss() {

                        }
                    });
                } else if (announcementInfo.getLCMError() != null) {
                    if (announcementInfo.getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR) {
                        Log.d(AppActivity.TAG, "No announcement");
                    } else if (announcementInfo.getLCMError().getErrorType() == LCMError.ErrorType.ANNOUNCEMENT_ERROR) {
                        Log.d(AppActivity.TAG, "Check announcement error");
                    }
                } else {
                    announcementInfo.showDefaultUI(new LCMAnnouncement.AnnouncementCallback() {
                        public void onDismiss() {

                        }
                    });
                }
            }

            // Shows the updater's default UI for whatever update the SDK reports.
            public void onUpdate(LCMUpdater lcmUpdater) {
                Log.d(AppActivity.TAG, "onUpdate. updater:" + lcmUpdater.toString());
                lcmUpdater.showDefaultUI();
            }

            // Closes the retry dialog first so the activation screen is not hidden behind it.
            public void onActivation(LCMActivation lcmActivation) {
                Log.d(AppActivity.TAG, "onActivation. activation:" + lcmActivation);
                AppActivity.this.dissmissOnSessionErrorDialog();
                lcmActivation.showDefaultUI();
            }

            // Wraps the message and extra as JSON and sends it to Unity's remoteMessage on the UI
            // thread.
            public void onRemoteMessage(String message, String msgExtra) {
                AppActivity.remoteInfo remote = new AppActivity.remoteInfo();
                remote.msg = message;
                remote.extra = msgExtra;
                Gson gson = new Gson();
                // The posted task reads this field when it runs, not when it was posted.
                AppActivity.this.lastOnRemoteMessage = gson.toJson(remote);
                Log.d(AppActivity.TAG, AppActivity.this.lastOnRemoteMessage);
                AppActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "remoteMessage", AppActivity.this.lastOnRemoteMessage);
                    }
                });
            }
        };
        // Stores the package name once creation is done.
        this.pkName = getPackageName();
    }

    /**
     * The proxy always gets the result; LCMSDK gets it only after init has succeeded.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityProxy.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before init completes never reach LCMSDK.
        if (this.isLcmInit) {
            LCMSDK.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * LCMSDK.onDestroy runs whether or not init completed; the isLcmInit check here only adds a
     * log line.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.isLcmInit) {
            Log.d(TAG, "isLcmInit,destory");
        }
        LCMSDK.onDestroy(this);
    }

    /**
     * Share results come back as new intents, so each one goes first to the Weibo handler, which
     * may call onResponse, and then to LCMSDK once it is ready.
     */
    protected void onNewIntent(Intent intent) {
        Log.d("WeiBoShare","onnewintent");
        super.onNewIntent(intent);
        // Weibo delivers its share result through the intent, and onResponse on this object
        // receives it.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        if (this.isLcmInit) {
            LCMSDK.onNewIntent(this, intent);
        }
    }

    /**
     * Pauses the proxy, then LCMSDK, which is paused only after init.
     */
    public void onPause() {
        super.onPause();
        activityProxy.onPause();
        if (this.isLcmInit) {
            LCMSDK.onPause(this);
        }
    }

    /**
     * Forwarded to LCMSDK without the isLcmInit check, because LCMinit's permission step runs
     * before init completes.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LCMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the proxy and UrlScheme; LCMSDK is not told about onStart.
     */
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
        UrlScheme.onStart();
    }

    /**
     * Restarts the proxy, then LCMSDK, which is restarted only after init.
     */
    protected void onRestart() {
        super.onRestart();
        activityProxy.onRestart();
        if (this.isLcmInit) {
            LCMSDK.onRestart(this);
        }
    }

    /**
     * Resumes the proxy, then LCMSDK, which is resumed only after init.
     */
    public void onResume() {
        super.onResume();
        activityProxy.onResume();
        if (this.isLcmInit) {
            LCMSDK.onResume(this);
        }
    }

    /**
     * Stops the proxy, then LCMSDK, which is stopped only after init.
     */
    protected void onStop() {
        super.onStop();
        activityProxy.onStop();
        if (this.isLcmInit) {
            LCMSDK.onStop(this);
        }
    }

    /**
     * Replaces mIdBeanList with all user ids from LCMSDK; on an error the old list stays.
     */
    private void updateIdBean() {
        Log.d(TAG, "Update IdBeanList because status in IdBean has changed");
        LCMSDK.getAllUserIds(this, new LCMSDK.OnGetAllUserIdsComplete() {
            public void onComplete(List<IdBean> idBeans, LCMError lcmError) {
                if (lcmError == null) {
                    AppActivity.this.mIdBeanList = idBeans;
                }
            }
        });
    }

    /**
     * Sums the paid and free balances and sends the total as text. For example, paid 30 and free 5
     * gives lmoney 35 and the message "35". Errors are only logged.
     */
    public void updateBalance() {
        Wallet.getCurrentBalance(this, new Wallet.WalletCallback() {
            public void onComplete(Wallet wallet, LCMError lcmError) {
                Log.d(AppActivity.TAG, "getCurrentBalance complete");
                if (lcmError == null) {
                    // The sum is also kept in lmoney.
                    AppActivity.this.lmoney = wallet.getPaidBalance() + wallet.getFreeBalance();
                    String balanceText = String.valueOf(AppActivity.this.lmoney);
                    Log.d(AppActivity.TAG, "L money:" + balanceText);
                    UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "setLMoney", balanceText);
                } else {
                    Log.e(AppActivity.TAG, "LCMError: " + lcmError);
                }
            }
        });
    }

    /**
     * Sends "1" to LCMIsShowMoney when the balance should be shown and "" when it should be
     * hidden; on an error nothing is sent.
     */
    public void setBalanceVisible() {
        Log.i(TAG, "setBalanceVisible");

        Wallet.isShowBalance(this, new Wallet.OnShowBalanceCallback() {
            public void onComplete(Wallet wallet, boolean isShow, LCMError lcmError) {
                Log.i(AppActivity.TAG, "setBalanceVisible onComplete.");
                if (lcmError != null) {
                    Log.i(AppActivity.TAG, "setBalanceVisible failed.");
                } else {
                    Log.i(AppActivity.TAG, "setBalanceVisible success.");
                    // An empty string is the hide value, not a missing reply.
                    if (isShow) {
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMIsShowMoney", "1");
                    } else {
                        UnityPlayer.UnitySendMessage(AppActivity.lcmListernerName, "LCMIsShowMoney", "");
                    }
                }
            }
        });
    }

    /**
     * Returns "" when the product or order id is null. An empty or null payType becomes "android_sand".
     * Example: ("sku1", "o1", "") gives a JSON object with productId "sku1", orderId "o1" and
     * payType "android_sand".
     */
    public String getPayInfoJson(String product_id, String order_id, String payType) {
        String json = "";
        // Runs before the null check below, so a null payType never leads to an empty result.
        if (payType == null || payType.isEmpty()) {
            payType = "android_sand";
        }
        if (!(product_id == null || order_id == null || payType == null)) {
            Gson gson = new Gson();
            verifyPayInfo payInfo = new verifyPayInfo();
            payInfo.productId = product_id;
            payInfo.orderId = order_id;
            payInfo.payType = payType;
            json = gson.toJson(payInfo);
        }
        return json;
    }

    /**
     * Returns the first index whose sku equals the argument, or -1 if there is none. It reads
     * vcBundleList, so the products must be loaded first.
     */
    public int getPaymentIndex(String sku) {
        for (int i = 0; i < this.vcBundleList.size(); i++) {
            if (this.vcBundleList.get(i).getSku().equals(sku)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the current millisecond time to the type so each request gets its own id. For example,
     * "img" at 1234 ms gives "img1234"; with null, the id is just "1234".
     */
    private String buildTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * Builds a Weibo image object from the app_icon resource decoded as a bitmap.
     */
    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.mImageView.getDrawable();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), this.R.getDrawableForId("app_icon"));
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private void requestWritePermission() {
    }

    /**
     * Each event wrapper moves BuildEvent onto the UI thread, so extraObj is read when the task
     * runs, not when the wrapper is called.
     */
    public void roleEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.this.BuildEvent("CreateRole");
            }
        });
    }

    public void StartPlayEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.this.BuildEvent("StartPlay");
            }
        });
    }

    /**
     * Sends any event name with the current role data.
     */
    public void DoSDKEvent(final String eventname) {
        runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.this.BuildEvent(eventname);
            }
        });
    }

    public void LevelUpEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.this.BuildEvent("LevelUp");
            }
        });
    }

    public void ExitGameEvent() {
        runOnUiThread(new Runnable() {
            public void run() {
                AppActivity.this.BuildEvent("ExitGame");
            }
        });
    }

    /**
     * Copies extraObj into a map, shortens the zone id, and hands LCMSDK.setExtra the event name
     * with the map as a JSON string.
     */
    public void BuildEvent(String EventName) {
        Map<String, String> roleInfo = new HashMap();
        roleInfo.put("roleId", extraObj.roleId);
        roleInfo.put("roleName", extraObj.roleName);
        roleInfo.put("roleLevel", extraObj.roleLevel);
        roleInfo.put("createRoleTime", extraObj.createRoleTime);
        // A null zone id is replaced with the fixed text "defaunt".
        String zoneId = extraObj.zoneId;
        if (zoneId == null) {
            zoneId = "defaunt";
        } else if (zoneId.length() > 28) {
            // Keeps only the last 28 characters. For example, a 30-character zone id loses its
            // first two characters.
            zoneId = zoneId.substring(zoneId.length() - 28, zoneId.length());
        }
        roleInfo.put("zoneId", zoneId);
        roleInfo.put("zoneName", extraObj.zoneName);
        roleInfo.put("partyName", extraObj.partyName);
        roleInfo.put("vip", extraObj.vip);
        roleInfo.put("balance", extraObj.balance);
        // JSONObject turns the map into text; this is the only form of the role data that LCMSDK
        // receives.
        LCMSDK.setExtra(EventName, new JSONObject(roleInfo).toString());
        Log.d(TAG, EventName + " finish");
    }

    /**
     * Returns "" for null, an empty string, or a token without a dot. Otherwise it decodes the
     * second dot-separated part. For example, "h.p.s" decodes "p". Input that is not valid Base64
     * makes android.util.Base64 throw IllegalArgumentException.
     */
    public String getDeCodeAccessToken(String seesionStr) {
        if (seesionStr == null || seesionStr.length() <= 0) {
            return "";
        }
        // split takes a regular expression, so the dot is escaped to mean a literal dot.
        String[] arr = seesionStr.split("\\.");
        if (arr == null || arr.length <= 1) {
            return "";
        }
        // The token's middle part is its payload, in URL-safe Base64.
        return new String(android.util.Base64.decode(arr[1], android.util.Base64.URL_SAFE));
    }

    /**
     * Serializes the user's id and store account with Gson. A null user gives "".
     */
    public String getUserJson(User user) {
        String usrjson = "";
        if (user != null) {
            Gson gson = new Gson();
            // Besides building the JSON, this also replaces the static mUser with the given user.
            mUser = user;
            MyUser myUser = new MyUser();
            myUser.userId = String.valueOf(user.getUserId());
            myUser.storeType = user.getStoreAccount().getStoreType();
            myUser.storeUserId = user.getStoreAccount().getStoreUserId();
            usrjson = gson.toJson(myUser);
        }
        return usrjson;
    }

    /**
     * Exact, case-sensitive match that stops at the first hit. For example, {"a","b"} with "b"
     * returns true, and with "B" returns false.
     */
    public boolean hasContains(String[] arry, String comp) {
        boolean isContains = false;
        for (int i = 0; i < arry.length; i++) {
            if (arry[i].equals(comp)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Does nothing when no dialog was ever built or it is already closed.
     */
    private void dissmissOnSessionErrorDialog() {
        if (this.onSessionErrorDialog != null && this.onSessionErrorDialog.isShowing()) {
            this.onSessionErrorDialog.dismiss();
        }
    }

    /**
     * Sends __PaymentKit__OnPurchaseFailed with a fixed text when there is no error object, as
     * with a refused real-name check, or with the error's string form otherwise. It always returns
     * false.
     */
    public boolean purchasError(LCMError lcmError) {
        if (lcmError == null) {
            UnityPlayer.UnitySendMessage(payListernerName, "__PaymentKit__OnPurchaseFailed", "充值后台返回");
        } else {
            // The text is built from the error's toString form.
            String message = "Purchase error. \nerror: " + lcmError;
            if (lcmError.getErrorCode() == 2202) {
                UnityPlayer.UnitySendMessage(payListernerName, "__PaymentKit__OnPurchaseFailed", message);
            } else {
                UnityPlayer.UnitySendMessage(payListernerName, "__PaymentKit__OnPurchaseFailed", message);
            }
        }
        return false;
    }

    /**
     * Buys the first product with an empty order id and shows a test success dialog whose button
     * refreshes the balance. It needs a non-empty vcBundleList.
     */
    public void payOnlyPurchase() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Index 0 assumes at least one product has loaded.
                VCBundle temp = AppActivity.this.vcBundleList.get(0);
                temp.purchase(AppActivity.this, "", new VCBundle.PurchaseCallback() {
                    public void onComplete(Wallet wallet, JSONObject extra, String sku, LCMError lcmError) {
                        if (lcmError != null) {
                            Log.e(AppActivity.TAG, "Purchase error. \nerror: " + lcmError);
                        } else {
                            new AlertDialog.Builder(AppActivity.this).setTitle("测试").setMessage("充值成功").setPositiveButton(AppActivity.this.csOK, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppActivity.this.updateBalance();
                                }
                            }).create().show();
                        }
                    }
                });
            }
        });
    }

    /**
     * A non-zero islonly skips the store and sends an empty LCMItemSpend, so the balance covers
     * the item; zero buys the product at index through payItem.
     */
    public void checkAndPay(int index, String orderid, int islonly) {
        if (islonly != 0) {
            Log.d(TAG, "L money is enough");
            UnityPlayer.UnitySendMessage(lcmListernerName, "LCMItemSpend", "");
            return;
        }
        payItem(index, orderid);
    }

    /**
     * Buys straight from the store, without the balance check or real-name step that statrPayItem
     * applies. It returns false right away because the result arrives through Unity messages.
     */
    public boolean payItem(final int index, final String orderid) {
        runOnUiThread(new Runnable() {
            public void run() {
                // index must be a valid position in the loaded vcBundleList.
                final VCBundle VCBun = AppActivity.this.vcBundleList.get(index);
                VCBun.purchase(AppActivity.this, orderid, new VCBundle.PurchaseCallback() {
                    public void onComplete(Wallet wallet, JSONObject extra, String sku, final LCMError lcmError) {
                        if (lcmError != null) {
                            Log.e(AppActivity.TAG, "Purchase error. \nerror: " + lcmError);
                            // When the device has no Google account, the failure message is sent
                            // only after the player presses OK.
                            if (lcmError.getErrorType() == LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(AppActivity.getInstance());
                                dialog.setTitle("账号错误");
                                dialog.setMessage("无Google账号, 请登录Google账号");
                                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        AppActivity.this.purchasError(lcmError);
                                    }
                                });
                                dialog.show();
                            } else {
                                AppActivity.this.purchasError(lcmError);
                            }
                        } else {
                            // optString returns "" for a missing key, and getPayInfoJson turns an
                            // empty payType into "android_sand".
                            String orderId = "";
                            String payType = null;
                            if (extra != null) {
                                orderId = extra.optString("orderId");
                                payType = extra.optString("payType");
                            }
                            Log.d(AppActivity.TAG, "Purchase success. \npaidBalance: " + wallet.getPaidBalance() + "\nfreeBalance: " + wallet.getFreeBalance() + "\ncurrency: " + wallet.getCurrency() + "\norderId: " + orderId + "\npayType: " + payType);
                            // The sku comes from the bundle that was bought, not from the
                            // callback's sku argument.
                            String payInfoJson = AppActivity.this.getPayInfoJson(VCBun.getSku(), orderId, payType);
                            UnityPlayer.UnitySendMessage(AppActivity.payListernerName, "__PaymentKit__OnPurchaseSucceeded", payInfoJson);
                        }
                    }
                });
            }
        });
        return false;
    }

    /**
     * Forwards an SDK order id to Unity's LCMItemSpend handler.
     */
    public void spendSer(String sdkOrder) {
        Log.d(TAG, "spendSer sdkOrder:" + sdkOrder);
        UnityPlayer.UnitySendMessage(lcmListernerName, "LCMItemSpend", sdkOrder);
    }

    /**
     * Checks whether real-name registration is needed before doPurchase runs. A finished or
     * skippable check goes on to buy; any other outcome sends a failure with no error object.
     */
    public boolean statrPayItem(int index, String orderid) {
        runOnUiThread(new Runnable() {
            public void run() {
                final VCBundle VCBun = AppActivity.this.vcBundleList.get(index);
                // The check runs on the UI thread, since it may open the SDK's real-name screen.
                if (LCMSDK.isUserNeedRealNameRegister(AppActivity.this)) {
                    LCMSDK.doRealNameAuth(AppActivity.this, new LCMSDK.OnRealNameListener() {
                        public void onComplete(String message, LCMError lcmError) {
                            // A null error, or a cancel whose code equals the skippable cancel
                            // type, both count as allowed to continue.
                            if (lcmError == null || lcmError.getErrorCode() == LCMError.ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP.getErrorCode()) {
                                AppActivity.this.doPurchase(VCBun, orderid);
                            } else {
                                Log.e(AppActivity.TAG, "doRealNameAuth canceled and can not skip.");
                                AppActivity.this.purchasError(null);
                            }
                        }
                    });
                } else {
                	AppActivity.this.doPurchase(VCBun, orderid);
                }
            }
        });
        return false;
    }

    /**
     * Reads the wallet first. If the balance is below the bundle's value, it buys from the store.
     * Otherwise it reports success at once with payType "L" and an empty order id. For example, a
     * balance of 50 against a value of 60 buys, and a balance of 60 does not.
     */
    public void doPurchase(VCBundle VCBun, String orderid) {
        Wallet.getCurrentBalance(this, new Wallet.WalletCallback() {
            public void onComplete(Wallet wallet, LCMError lcmError) {
                String payInfoJson;
                if (lcmError != null) {
                    AppActivity.this.purchasError(lcmError);
                    return;
                }
                // The free and paid balances together make the total compared with the bundle
                // value.
                int totalBalance = wallet.getFreeBalance() + wallet.getPaidBalance();
                Log.i(AppActivity.TAG, "totalBalance: " + totalBalance);
                // Set before either branch, so it is true while the store purchase is in progress.
                AppActivity.this.isPurchase = true;
                // Only a shortfall goes to the store; an equal balance is enough.
                if (totalBalance < VCBun.getValue()) {
                    VCBun.purchase(AppActivity.this, orderid, new VCBundle.PurchaseCallback() {
                        public void onComplete(Wallet wallet, JSONObject extra, String sku, final LCMError lcmError) {
                            if (lcmError != null) {
                                Log.e(AppActivity.TAG, "Purchase error. \nerror: " + lcmError);
                                if (lcmError.getErrorType() == LCMError.ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(AppActivity.getInstance());
                                    dialog.setTitle("账号错误");
                                    dialog.setMessage("无Google账号, 请登录Google账号");
                                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            AppActivity.this.purchasError(lcmError);
                                        }
                                    });
                                    dialog.show();
                                    return;
                                } else {
                                	AppActivity.this.purchasError(lcmError);
                                }
                            } else {
                                String orderId = "";
                                String payType = null;
                                if (extra != null) {
                                    orderId = extra.optString("orderId");
                                    payType = extra.optString("payType");
                                }
                                Log.d(AppActivity.TAG, "Purchase success. \npaidBalance: " + wallet.getPaidBalance() + "\nfreeBalance: " + wallet.getFreeBalance() + "\ncurrency: " + wallet.getCurrency() + "\norderId: " + orderId + "\npayType: " + payType);
                                String payInfoJson = AppActivity.this.getPayInfoJson(VCBun.getSku(), orderId, payType);
                                UnityPlayer.UnitySendMessage(AppActivity.payListernerName, "__PaymentKit__OnPurchaseSucceeded", payInfoJson);
                            }
                            // Cleared once the store result has been handled.
                            AppActivity.this.isPurchase = false;
                        }
                    });
                    return;
                }
                // Gives JSON with the bundle's sku, an empty orderId and payType "L", marking a
                // purchase paid from the in-game balance.
                payInfoJson = getPayInfoJson(VCBun.getSku(), "", "L");
                UnityPlayer.UnitySendMessage(AppActivity.payListernerName, "__PaymentKit__OnPurchaseSucceeded", payInfoJson);
                AppActivity.this.isPurchase = false;
            }
        });
    }

    /**
     * Used for Weibo clients below the multi-message level. It sends the image as the single media
     * object, with the current millisecond time as the transaction id.
     */
    private void sendSingleMessage(boolean withImage, Bitmap imageObj) {
        WeiboMessage weiboMessage = new WeiboMessage();
        if (withImage) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(imageObj);
            weiboMessage.mediaObject = imageObject;
        }
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds, with no prefix.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        this.mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * Sends the image in a multi-message request, with the current millisecond time as the
     * transaction id.
     */
    private void sendMultiMessage(boolean withImage, Bitmap imageObj) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (withImage) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(imageObj);
            weiboMessage.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        this.mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * Clients whose support level is 10351 or higher get the multi-message request, and older ones
     * get the single message. If the API is not supported, the player only sees a toast.
     */
    private void sendMessage(boolean withImage, Bitmap bmp) {
        if (this.mWeiboShareAPI.isWeiboAppSupportAPI()) {
            // 10351 is the boundary: a client reporting exactly 10351 takes the multi-message
            // path.
            if (this.mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
                sendMultiMessage(withImage, bmp);
            } else {
                sendSingleMessage(withImage, bmp);
            }
            return;
        }
        Toast.makeText(this, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the URL in unicomurl, then starts TMActivity.
     */
    public static int GoUnicomWeb(String MobileUrl) {
        unicomurl = MobileUrl;
        getInstance().onGoUnicomWeb();
        return 1;
    }

    /**
     * Starts TMActivity as an explicit intent from this activity.
     */
    public void onGoUnicomWeb() {
        startActivity(new Intent(this, TMActivity.class));
    }

    /**
     * Sleeps one second on the calling thread. A missing file is only logged here; the share
     * stops where the picture fails to decode.
     */
    public void onshareWx(String path) {
        Log.d(TAG, path);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!new File(path).exists()) {
            Log.d(TAG, "图片不存在");
        }
        // Sharing needs WeChat installed and able to post to the timeline. Otherwise a toast
        // appears on the UI thread and nothing is sent.
        if (!this.api.isWXAppInstalled() || this.api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppActivity.mainActivity, "分享失败,请安装微信", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 1080x1920 picture decodes as 540x960.
            // RGB_565 uses 2 bytes per pixel.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bmp = BitmapFactory.decodeFile(path, options);
            if (bmp == null) {
                return;
            }
            // The thumbnail is always 100x100, whatever the picture's proportions.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // Encodes the thumbnail as PNG and recycles it, so thumbBmp must not be drawn after
            // this line.
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            if (thumbBmp == null) {
                Log.d(TAG, "thumbBmp ==null");
            }
            if (msg.thumbData == null) {
                Log.d(TAG, "msg.thumbData ==null");
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // The request targets the WeChat timeline, not a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            this.api.sendReq(req);
            Log.d(TAG, "done");
        }
    }

    /**
     * Encodes the bitmap as PNG into memory. If needRecycle is true, the bitmap is recycled and
     * must not be used afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress and frees the pixels before the bytes are returned.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Waits a second, then decodes the picture at full size, scales it to 150x150 and shares it. A
     * picture that fails to decode stops the share without a message.
     */
    public void onshareWb(String path) {
        Log.d(TAG, path);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!new File(path).exists()) {
            Log.d(TAG, "图片不存在");
        }
        if (!this.mWeiboShareAPI.isWeiboAppInstalled() || !this.mWeiboShareAPI.isWeiboAppSupportAPI()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AppActivity.mainActivity, "分享失败,请安装新浪微博", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Decodes at full resolution; there is no downsampling here.
            Bitmap drawable = BitmapFactory.decodeFile(path);
            if (drawable != null) {
                // Scales to 150x150, which can stretch pictures that are not square.
                drawable = Bitmap.createScaledBitmap(drawable, 150, 150, true);
                sendMessage(true, drawable);
            }
        }
    }

    /**
     * Receives the result that handleWeiboResponse passes on. Code 0 sends "true" to Unity and
     * shows a toast, code 1 only shows a cancel toast, code 2 sends "false" with the error text,
     * and any other code is ignored.
     */
    public void onResponse(BaseResponse baseResp) {
        Log.d("WeiBoShare", "onResponse");
        if (baseResp == null) {
            return;
        }
        // A cancel sends nothing to Unity's WeiBoShareResult, so the game gets no reply for it.
        switch (baseResp.errCode) {
            case 0:
                UnityPlayer.UnitySendMessage(lcmListernerName, "WeiBoShareResult", "true");
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                return;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                return;
            case 2:
                UnityPlayer.UnitySendMessage(lcmListernerName, "WeiBoShareResult", "false");
                Toast.makeText(this, "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Reads the display cutout from the decor view's insets and stores the left inset. It falls
     * back to 0 when there is no cutout or the API level is below 28.
     */
    public void setNotchParams() {
        Log.i(TAG, "self:work");
        if (Build.VERSION.SDK_INT >= 28) {
            View decorView = getWindow().getDecorView();
            Log.i(TAG, "self:is Android P" + decorView);
            if (Build.VERSION.SDK_INT >= 28) {
                // getRootWindowInsets returns null while the decor view is not attached, so this
                // only works once the window is showing.
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    Log.i(TAG, "self:has Cutout");
                    Log.i(TAG, "self:" + displayCutout.getSafeInsetBottom());
                    Log.i(TAG, "self:" + displayCutout.getSafeInsetLeft());
                    safeinsetleft = displayCutout.getSafeInsetLeft();
                    Log.i(TAG, "self:" + displayCutout.getSafeInsetRight());
                    Log.i(TAG, "self:" + displayCutout.getSafeInsetTop());
                    return;
                }
                safeinsetleft = 0;
                Log.i(TAG, "self:has not Cutout");
                return;
            }
            return;
        }
        safeinsetleft = 0;
        Log.i(TAG, "self:is not Android P");
    }

    /**
     * Runs setNotchParams on the caller's thread and returns the left inset in pixels; the value
     * is 0 without a cutout or below API 28.
     */
    public static int GetSafeInsetsLeft() {
        getInstance().setNotchParams();
        return safeinsetleft;
    }



    /**
     * Starts the ShieldSDK filter with the consumer key and secret. Only its success callback
     * enables filtering, and a failure just logs and leaves shield_iSInitSuccess false.
     */
    private void initshieldSDK(){

        // The callbacks arrive later, so filter calls made before success send back the raw text.
        ShieldSDK.getInstance().initFilter(AppActivity.this,shield_consumerKey,shield_consumerSecret,new InitApiCallback(){

            @Override
            public void onSuccess(String message) {
                shield_iSInitSuccess = true;
                Log.d(AppActivity.TAG,"屏蔽词加载成功 "+shield_filterWords);

            }

            @Override
            public void onFailure(String error) {

                Log.d(AppActivity.TAG,"屏蔽词加载失败 "+shield_filterWords);
            }
        });



    }

    /**
     * Always returns 1; it reads no state.
     */
    public static int GetUnicomState() {
        return 1;
    }

    /**
     * Unity passes the text and the GameObject that should receive the IOS_ShieldFilter reply.
     */
    public static String GetFilterShieldWords(String inputString,String Obj) {

        return getInstance().filterShieldWords(inputString,Obj);
    }

    /**
     * Filters the input through ShieldSDK when it is ready and otherwise sends the input back
     * unchanged. The dependable result is the IOS_ShieldFilter message. The return value is
     * shield_filterWords as it stands when this method ends, which equals the new result only if
     * the callback has already run.
     */
    private String filterShieldWords(final String input,final String objectName){
        // An empty input returns "" at once and sends no message to Unity.
        if(input.isEmpty()){
            return "";
        }
        // Marks a request as pending until one of the branches below sends a result.
        hasshielddone = false;
        if (shield_iSInitSuccess){

            // Tags the request with the current roleId, which is still the default until
            // CreateRole or StartPlay sets a real one.
            ShieldSDK.getInstance().setGameUserId(extraObj.roleId);
            ShieldSDK.getInstance().filterShieldWords(input, new FilterApiCallback() {
                @Override
                public void onFinish(int result, String shieldedContent) {
                    // Success sends the filtered text. Failure and no-filter-words both send the
                    // original input. Any other result code sends nothing.
                    if (result == FilterCode.FILTER_WORDS_SUCCESS) {
                        shield_filterWords = shieldedContent;
                        Log.d(AppActivity.TAG, "成功 " + shield_filterWords);
                        hasshielddone = true;
                        UnityPlayer.UnitySendMessage(objectName, ShieldMethodNmae, shield_filterWords);
                    } else if(result == FilterCode.FILTER_FAILED) {
                        shield_filterWords = input;
                        Log.d(AppActivity.TAG, "失败 " + shield_filterWords);
                        hasshielddone = true;
                        UnityPlayer.UnitySendMessage(objectName, ShieldMethodNmae, shield_filterWords);
                    }
                    else if(result == FilterCode.NO_FILTER_WORDS){
                        // With nothing to filter, the original input is returned unchanged.
                        shield_filterWords = input;
                        Log.d(AppActivity.TAG, "无屏蔽字 " + shield_filterWords);
                        hasshielddone = true;
                        UnityPlayer.UnitySendMessage(objectName, ShieldMethodNmae, shield_filterWords);
                    }
                }
            });
        }else{
            // If initialization has not succeeded, the raw input goes to Unity right away.
            shield_filterWords = input;
            Log.d(AppActivity.TAG,"初始化失败。显示原始文字 "+shield_filterWords);
            hasshielddone = true;
            UnityPlayer.UnitySendMessage(objectName, ShieldMethodNmae, shield_filterWords);
        }
        Log.d(AppActivity.TAG,"结果 "+shield_filterWords);

        // In the uninitialized branch this is the input itself; in the other branch it depends on
        // whether the callback has already run.
        return shield_filterWords;
    }



}
