/*
 * Connects the game's alliance login and pay interfaces to SFOnlineHelper. It forwards activity
 * lifecycle calls, starts login, turns a JSON pay request into a helper pay call, and passes role
 * events on as setData calls. onCreate starts helper initialisation and reads channelId. Login
 * begins only after both initial() and a "success" init response have happened, started by
 * whichever comes second. Login results reach loginListener, which stores the user, reports to the
 * alliance listener, and on failure shows a relogin/exit dialog or ends the process. pay() keeps
 * its callback and params in fields so lifecycle callbacks for some channels can report a cancel
 * when a pay activity closes with no result.
 */
package com.sydelix.yijie.instance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.MobageResource;
import com.sydelix.alliance.utils.Utils;
import com.sydelix.yijie.IYijieUtility;
import com.sydelix.yijie.LoginDialog;
import com.sydelix.yijie.YijieUtility;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single object takes lifecycle, login and pay calls, so the fields below are shared state
 * between those paths and are not reset between calls unless a method says so.
 */
public class DefaultYijieUtility implements IYijieUtility, IMobagePay {
    /**
     * Each CHANNEL_ value is compared with equals against channelId, which onCreate reads through
     * YijieUtility.getChannelId; an id that matches none of them takes the default branch
     * everywhere.
     */
    public static final String CHANNEL_NUBIA = "{9570A754-2B8EAE7F}";
    public static final String CHANNEL_YQ = "{B2E86127-33F723DA}";
    public static final String CHANNEL_ANZHI = "{A2D2F4AE-D400E281}";
    public static final String CHANNEL_MZW = "{84C1B0C4-356B6863}";
    public static final String CHANNEL_DOWNJOY = "{FB589C6D-EBE9A197}";
    public static final String CHANNEL_BUKA = "{3CA844B9-C4BCEE52}";
    public static final String CHANNEL_YOUKU = "{4F881D64-67D18EC7}";
    public static final String CHANNEL_LETV = "{8DC30018-87058B7A}";
    public static final String CHANNEL_OPPO = "{164B940D-82A0EC42}";
    public static final String CHANNEL_XIAOQI = "{66B5E990-24A83695}";
    public static final String CHANNEL_TTYUYIN = "{91306CA8-BE0D98DD}";
    public static final String CHANNEL_4399 = "{4CB4C42B-71641CB3}";
    public static final String CHANNEL_JS = "{84FA9AF3-DBC691C5}";
    public static final String CHANNEL_WDJ = "{B4447B49-BC295EFE}";
    public static final String CHANNEL_SAMSUNG = "{816A21E0-5C8C3124}";
    public static final String CHANNEL_PPS = "{57ADC33A-8E62A919}";
    public static final String CHANNEL_AMIGO = "{0993AC81-D95D4E48}";
    public static final String CHANNEL_YIXIN = "{85EE2667-3CF951BC}";
    public static final String CHANNEL_KOOLPAD = "{5F9E9900-D9CCC2D0}";
    public static final String CHANNEL_7659 = "{CBD29905-6C9CC89B}";
    public static final String CHANNEL_KAOPU = "{11AEE396-DB063871}";
    public static final String CHANNEL_DOUYU = "{B6006BF5-2FED6344}";
    public static final String CHANNEL_KUAIKAN = "{87AE4EC5-4E5F5295}";
    public static final String CHANNEL_LENOVO = "{81AB24E2-162D54BC}";
    public static final String CHANNEL_SOGOU = "{3CBECEB4-C84C816E}";
    public static final String CHANNEL_GUOPAN = "{14A1382E-C59A6F70}";
    public static final String SDK_ID = "default";
    /**
     * Fully qualified activity class names, matched against getClass().getName() in the lifecycle
     * callbacks to detect when a given SDK screen pauses, resumes or is destroyed.
     */
    private static final String MOBAGE_ACTIVITY_CLASS_PATH = "com.mobage.android.MobageActivity";
    private static final String LETV_LOGIN_CLASS_PATH = "com.letv.accountoathsdk.activity.OathAccountActivity";
    private static final String ANZHI_NEWLOGIN_ACTIVITY_CLASS_PATH = "com.anzhi.usercenter.sdk.NewLoginActivity";
    private static final String ANZHI_FORGETPWD_ACTIVITY_CLASS_PATH = "com.anzhi.usercenter.sdk.ForgetPwdwebActivity";
    private static final String ANZHI_FEEDBACK_ACTIVITY_CLASS_PATH = "com.anzhi.usercenter.sdk.FeedbackWebViewActivity";
    private static final String WDJ_PAY_ACTIVITY_CLASS_PATH = "com.wandoujia.oakenshield.activity.OakenshieldActivity";
    private static final String DOWNJOY_ACTIVITY_CLASS_PATH = "com.downjoy.activity.SdkActivity";
    private static final String KUAIKAN_LOGIN_ACTIVITY_CLASS_PATH = "com.kklibrary.gamesdk.ui.LoginActivity";
    public static final String CHANNEL_ID = "com.belsanex.channelid";
    public static final String TAG = "DefaultYijieUtility";
    private static final String LOGIN_CHECK_URL = "";
    private static DefaultYijieUtility yijieUtility;
    /**
     * Receives onLoginComplete(true, map) from onLoginSuccess; assigned in initial(), so a login
     * success before initial() has run would find it unset.
     */
    public MobageAllianceLoginCompleteListener listener;
    /**
     * Replaced by initial() and by every onResume, so dialogs, relogin and cloaseWindow use the
     * most recently resumed activity rather than the one passed to onCreate.
     */
    public Activity activity;
    private MobageResource resource;
    /**
     * Created on first use by login() for the gated channels and reused afterwards; the login
     * listener callbacks re-enable or dismiss it.
     */
    private LoginDialog dialog;
    private String redirectUrl;

    public DefaultYijieUtility() {

    }

    /**
     * Reset to false when each pay starts and set to true by onSuccess or onFailed; the lifecycle
     * checks read false as "the pay screen closed before any result arrived".
     */
    private boolean isHasPayCallback = false;
    private MobagePayCallback payCallback = null;
    private String payParams = null;

    /**
     * Value returned by quit(); set to true before exit is requested and set to false only by
     * onNoExiterProvide.
     */
    private boolean hasExit = true;
    private int onResuceCount = 0;
    /**
     * Login needs both flags: isInitSucc comes from the helper's init callback, and isInitial
     * comes from initial(). onDestroy clears both.
     */
    private boolean isInitSucc = false;
    private boolean isInitial = false;
    private boolean isLoginSuccess = false;
    /**
     * Set by onLogout; login() reads it only for the PPS channel, where it skips one login call
     * and then resets to false.
     */
    private boolean isLogout = false;
    /**
     * Last user reported by onLoginSuccess. A non-null value during a new success marks an account
     * switch, and KOOLPAD and PPS replay it in login().
     */
    private SFOnlineUser user = null;
    private String channelId;
    /**
     * Cleared at the start of each pay and filled by onOderNo, so a result map carries this pay's
     * order number only if it arrived first.
     */
    private String orderId = null;
    private boolean isLifecycleRegistered = false;
    /**
     * True only when the most recently destroyed activity was the ANZHI new-login screen; it is
     * updated after the other destroy checks have read it.
     */
    private boolean anzhiLoginActivityClosed = false;
    /**
     * Makes a BUKA logout reach Utils.callLogoutListener only once until the next login success or
     * failure, or until onDestroy, clears it.
     */
    private boolean isBUKALogout = false;
    /**
     * Set by every loginListener callback and never reset in this class; the KUAIKAN check treats
     * false as "its login screen closed with no callback at all".
     */
    private boolean isLoginCallback = false;
    private boolean isLogined = false;
    /**
     * For CHANNEL_AMIGO, pay() sets isJinLIPay and clears JinLIPayHadBack; onSuccess and onFailed
     * reverse both. While the pay is pending, onResume keeps launching the payment activity.
     */
    private boolean isJinLIPay = false;
    private boolean JinLIPayHadBack = false;

    public String getChannelId() {
        return channelId;
    }


    @Override
    public String getSDKId() {
        return SDK_ID;
    }

    /**
     * Not used: this class pays through its own pay(), which reads the raw params.
     */
    @Override
    public JSONObject buildPayParams(String params) {
        return null;
    }

    /**
     * Stores the listener, redirect URL and activity. It starts login at once if helper init has
     * already succeeded; otherwise the init callback in onCreate starts it later.
     */
    @Override
    public void initial(Activity activity, String redirectUrl, MobageAllianceLoginCompleteListener listener) {
        AllianceMLog.d(TAG, "initial");
        this.listener = listener;
        this.redirectUrl = redirectUrl;
        isInitial = true;
        this.activity = activity;
        // Restarts the resume counter at 1; onResume increments it.
        onResuceCount = 1;
        isLoginSuccess = false;
        // KOOLPAD keeps its cached user so that login() can replay onLoginSuccess without calling
        // the helper again; every other channel starts from no user.
        if (!CHANNEL_KOOLPAD.equals(channelId)) {
            user = null;
        }
        // isInitial was just set, so this reduces to isInitSucc, which is true only if onCreate's
        // init callback has already returned "success".
        if (isInitSucc && isInitial) {
            login(activity);
        }


    }

    /**
     * Two paths. Gated channels show a LoginDialog whose login button starts helper login and
     * whose back button quits the whole process. All other channels call the helper directly, with
     * the special cases below.
     */
    public void login(Activity activity) {
        // Channels in this list never call the helper straight away; the user must press the
        // dialog's login button first.
        if (!TextUtils.isEmpty(channelId) && (CHANNEL_ANZHI.equals(channelId)
                || CHANNEL_YQ.equals(channelId) || CHANNEL_MZW.equals(channelId)
                || CHANNEL_DOWNJOY.equals(channelId) || CHANNEL_AMIGO.equals(channelId)
                || CHANNEL_YOUKU.equals(channelId) || CHANNEL_OPPO.equals(channelId)
                || CHANNEL_WDJ.equals(channelId))) {


            // Registers loginListener each time before starting helper login, so the callbacks
            // that update user, isLoginSuccess and the dialog are set for this attempt.
            DialogInterface.OnClickListener loginClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Greys out the button to block repeated taps while login runs. onResume,
                    // onLoginFailed, onLogout and the DOWNJOY destroy check enable it again; YQ
                    // leaves it enabled.
                    if (DefaultYijieUtility.this.dialog != null && !CHANNEL_YQ.equals(channelId)) {
                        DefaultYijieUtility.this.dialog.setLoginButtonEnable(false);
                    }
                    SFOnlineHelper.setLoginListener(DefaultYijieUtility.this.activity, loginListener);
                    SFOnlineHelper.login(DefaultYijieUtility.this.activity, "Login");
                }
            };

            DialogInterface.OnClickListener quitClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The back/quit choice leaves the alliance first, and only in its completion
                    // callback finishes the activity and kills the process.
                    MobageAlliance.getInstance().quitAlliance(DefaultYijieUtility.this.activity, new MobageAllianceQuitCompleteListener() {

                        @Override
                        public void onQuitComplete() {
                            AllianceMLog.d(TAG, "onClickBack");
                            AllianceMLog.i(TAG, "去掉dismiss");
                            DefaultYijieUtility.this.activity.finish();
                            Process.killProcess(Process.myPid());

                        }
                    });
                }
            };

            // On reuse, the listeners are bound again so they capture the current state, and the
            // button is enabled again in case an earlier attempt left it disabled.
            if (dialog == null) {
                dialog = new LoginDialog(this.activity, loginClick, quitClick);
            } else {
                dialog.setOnClickListener(loginClick);
                dialog.setOnClickBackListener(quitClick);
                dialog.setLoginButtonEnable(true);
            }

            // Keeps a dialog that is already on screen from being shown twice when login() runs
            // again, for example from a destroy callback.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {

            AllianceMLog.i(TAG, "isLogout:" + isLogout);
            AllianceMLog.i(TAG, "channelID:" + channelId);
            // KOOLPAD or PPS with a cached user replays onLoginSuccess with that user instead of
            // calling the helper. For PPS the cached user is non-null, so the map gets
            // isSwitchingAccount "true". Otherwise, PPS right after a logout only consumes
            // isLogout and starts nothing.
            if (!TextUtils.isEmpty(channelId) && (CHANNEL_KOOLPAD.equals(channelId) || CHANNEL_PPS.equals(channelId))
                    && user != null) {
                AllianceMLog.i(TAG, "重新登陆");
                loginListener.onLoginSuccess(user, "Login");
            } else if (!TextUtils.isEmpty(channelId) && isAutoAlertLoginWindow(channelId) && isLogout) {
                //不再调用登陆方法
                isLogout = false;
            } else {
                // Default path: every other channel, or KOOLPAD/PPS with no cached user, logs in
                // through the helper with loginListener attached.
                SFOnlineHelper.setLoginListener(this.activity, loginListener);
                SFOnlineHelper.login(this.activity, "Login");
                AllianceMLog.i(TAG, "Login");
            }
        }
    }

    /**
     * Always returns true as soon as the helper logout is requested; the real result arrives later
     * in loginListener.onLogout.
     */
    @Override
    public boolean logout(Activity activity) {
        AllianceMLog.d(TAG, "logout");
        // ANZHI keeps its user here, so its later onLogout sees a non-null user, closes the window
        // and reports logout. A null user there instead means an ANZHI account switch.
        if (!CHANNEL_ANZHI.equals(channelId)) {
            user = null;
        }

        SFOnlineHelper.logout(activity, "LoginOut");
        return true;
    }

    @Override
    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
        AllianceMLog.d(TAG, "onActivityResult");
    }

    /**
     * Starts helper initialisation, reads channelId, registers the process-wide lifecycle
     * callbacks once, and loads the string resources that the login failure dialog uses.
     */
    @Override
    public void onCreate(final Activity activity) {
        AllianceMLog.d(TAG, "onCreate");
        SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

            @Override
            public void onResponse(String code, String msg) {
                // Only the codes "success" and "fail" are handled; any other code is ignored, and
                // isInitSucc stays false.
                if ("success".equals(code)) {
                    isInitSucc = true;
                    AllianceMLog.e(TAG, "init success:" + msg);
                    // Starts login here only if initial() ran before init finished; otherwise
                    // initial() will see isInitSucc and start it itself.
                    if (isInitSucc && isInitial) {
                        SFOnlineHelper.setLoginListener(activity, loginListener);
                        login(activity);
                    }

                } else if ("fail".equals(code)) {
                    AllianceMLog.e(TAG, "init fail:" + msg);
                }
            }
        });


        // Every channel branch in this class depends on this value, so the other methods assume
        // onCreate has run first.
        channelId = YijieUtility.getChannelId(activity);
        AllianceMLog.d(TAG, "channelId:" + channelId);
        // The flag keeps repeated onCreate calls from registering duplicate callbacks on the
        // Application; registration happens only above API level 14.
        if (android.os.Build.VERSION.SDK_INT > 14 && !isLifecycleRegistered) {
            isLifecycleRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityStopped(Activity lifecycleActivity) {
                            AllianceMLog.i(TAG, "onActivityStopped: " + lifecycleActivity.getClass().getName());
                            // For KAOPU, stop, resume and pause of the Mobage activity are also
                            // passed to the helper from here, as well as through this class's own
                            // onStop, onResume and onPause.
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_KAOPU.equals(channelId) && MOBAGE_ACTIVITY_CLASS_PATH.equals(lifecycleActivity.getClass().getName())) {
                                SFOnlineHelper.onStop(lifecycleActivity);
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity lifecycleActivity) {
                            AllianceMLog.i(TAG, "onActivityStarted: " + lifecycleActivity.getClass().getName());
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity lifecycleActivity,
                                                                Bundle outState) {
                            AllianceMLog.i(TAG, "onActivitySaveInstanceState: " + lifecycleActivity.getClass().getName());
                        }

                        @Override
                        public void onActivityResumed(Activity lifecycleActivity) {
                            AllianceMLog.i(TAG, "onActivityResumed: " + lifecycleActivity.getClass().getName());
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_KAOPU.equals(channelId) && MOBAGE_ACTIVITY_CLASS_PATH.equals(lifecycleActivity.getClass().getName())) {
                                SFOnlineHelper.onResume(lifecycleActivity);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity lifecycleActivity) {
                            AllianceMLog.i(TAG, "onActivityPaused: " + lifecycleActivity.getClass().getName());
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_KAOPU.equals(channelId) && MOBAGE_ACTIVITY_CLASS_PATH.equals(lifecycleActivity.getClass().getName())) {
                                SFOnlineHelper.onPause(lifecycleActivity);
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity destroyedActivity) {
                            AllianceMLog.i(TAG, "onActivityDestroyed: " + destroyedActivity.getClass().getName());
                            // Logs each part of the ANZHI pay-cancel condition below, so you can
                            // see which part failed.
                            AllianceMLog.i(TAG,
                                    (TextUtils.isEmpty(channelId) == false)
                                            + " "
                                            + (CHANNEL_ANZHI.equals(channelId))
                                            + " "
                                            + (ANZHI_FEEDBACK_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName())) + " " + (!isHasPayCallback) + " " + (payCallback != null)
                            );

                            // An ANZHI feedback screen destroyed while a pay is pending and has no
                            // result is reported as cancel 500 with the original params. The
                            // callback is then cleared so a later event cannot report it again.
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_ANZHI.equals(channelId) && ANZHI_FEEDBACK_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName()) && !isHasPayCallback && payCallback != null) {
                                AllianceMLog.i(TAG, "stop anzhi payactivity");
                                payCallback.onCancel(500, payParams, null);
                                payCallback = null;
                            } else {
                                AllianceMLog.i(TAG, "not stop anzhi payacitivy");
                            }

                            // Reads the flag from the previous destroy. If the ANZHI new-login
                            // screen is destroyed (flag set), then its forgot-password screen, and
                            // login has not succeeded, login() runs again to bring the login UI
                            // back.
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_ANZHI.equals(channelId) && !isLoginSuccess && ANZHI_FORGETPWD_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName()) && anzhiLoginActivityClosed) {
                                //点击关闭...重新弹出登陆...
                                AllianceMLog.i(TAG, "close forget password activity");
                                login(activity);
                            }


                            // A KUAIKAN login screen closed before any login callback counts as
                            // the user backing out, so login starts again.
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_KUAIKAN.equals(channelId) && !isLoginCallback && KUAIKAN_LOGIN_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName())) {
                                AllianceMLog.i(TAG, "kuaikan quxiao denglu");
                                login(activity);
                            }

                            // This runs after the checks above, so the forgot-password check sees
                            // whether the activity destroyed just before it was the new-login
                            // screen.
                            if (ANZHI_NEWLOGIN_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName())) {
                                //标记安智登录页已关闭
                                anzhiLoginActivityClosed = true;
                            } else {
                                anzhiLoginActivityClosed = false;
                            }

                            // When the DOWNJOY SDK screen closes, the login dialog's button is
                            // enabled again so the user can retry.
                            if (!TextUtils.isEmpty(channelId) && CHANNEL_DOWNJOY.equals(channelId) && DOWNJOY_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName()) && dialog != null) {
                                //点击关闭...重新弹出登陆...设置登陆按钮可用...
                                AllianceMLog.i(TAG, "set login dialog enable");
                                dialog.setLoginButtonEnable(true);
                            }

                            // When the DOWNJOY SDK screen closes with no pay result, the cancel is
                            // delayed 1000 ms and checked again, so a result that arrives just
                            // after the screen closes wins. The callback is not cleared here.
                            if (!TextUtils.isEmpty(channelId)
                                    && CHANNEL_DOWNJOY.equals(channelId)
                                    && !isHasPayCallback
                                    && DOWNJOY_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName())
                                    && payCallback != null) {
                                AllianceMLog.i(TAG, "dangle qq quxiao zhifu");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Checked again after the delay; onSuccess or onFailed may
                                        // have set isHasPayCallback in the meantime.
                                        if (!isHasPayCallback && payCallback != null) {
                                            payCallback.onCancel(500, payParams, null);
                                        }
                                    }
                                }, 1000);
                            }

                            // When the WDJ pay screen closes with no result, onCancel 500 is sent
                            // with null params. payCallback is not cleared, so a second destroy of
                            // that screen reports it again.
                            if (!TextUtils.isEmpty(channelId)
                                    && CHANNEL_WDJ.equals(channelId)
                                    && !isHasPayCallback
                                    && WDJ_PAY_ACTIVITY_CLASS_PATH.equals(destroyedActivity.getClass().getName()) && payCallback != null) {
                                AllianceMLog.i(TAG, "wandoujia yinlian pay callback");
                                payCallback.onCancel(500, null, null);
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity lifecycleActivity, Bundle savedInstanceState) {
                            AllianceMLog.i(TAG, "onActivityCreated: " + lifecycleActivity.getClass().getName());
                        }
                    });
        }
        // The resource strings (dialog_title, fail_text, cancel_text, relogin, exit_game) are read
        // by onLoginFailed's dialog.
        resource = new MobageResource();
        resource.initialize(activity);
    }

    /**
     * Clears the init and BUKA flags, tells the helper, then ends the whole process.
     */
    @Override
    public void onDestroy(Activity activity) {
        AllianceMLog.d(TAG, "onDestroy");
        isInitial = false;
        isInitSucc = false;
        isBUKALogout = false;
        SFOnlineHelper.onDestroy(activity);
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onNewIntent(Intent intent) {
        AllianceMLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        AllianceMLog.d(TAG, "onPause");
        SFOnlineHelper.onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        AllianceMLog.d(TAG, "onRestart");
        SFOnlineHelper.onRestart(activity);
    }

    /**
     * Passes the resume to the helper, makes this activity current, and enables a visible login
     * dialog's button again, since control has come back from whatever screen the login opened.
     */
    @Override
    public void onResume(Activity activity) {
        AllianceMLog.d(TAG, "onResume");
        SFOnlineHelper.onResume(activity);
        this.activity = activity;
        onResuceCount++;

        if (dialog != null && dialog.isShowing()) {
            dialog.setLoginButtonEnable(true);
        }

        AllianceMLog.d("DefaultYijieUtility","DefaultYijieUtility---》onResume：isJinLIPay="+isJinLIPay+"JinLIPayHadBack="+JinLIPayHadBack);
        // While a CHANNEL_AMIGO pay has no result, each resume starts the payment activity again,
        // using a fixed action and explicit component. A missing component raises
        // ActivityNotFoundException, which is caught and logged.
        if(isJinLIPay && JinLIPayHadBack == false) {
            AllianceMLog.i(TAG, "--启动金立钱包--");
            try {
                ComponentName cn = new ComponentName("com.gionee.gsp", "com.gionee.gsp.pay.components.activities.PaymentActivity");
                Intent intent = new Intent();
                intent.setAction("com.gionee.gsp.payment");
                intent.setComponent(cn);
                activity.startActivity(intent);

            } catch (Exception e) {
                AllianceMLog.i(TAG, "--启动金立钱包出现异常--");
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onStop(Activity activity) {
        AllianceMLog.d(TAG, "onStop");
        SFOnlineHelper.onStop(activity);
    }

    /**
     * Shared exit path for the failure dialog and the no-dialog failure case: finish if there is
     * an activity, tell the helper, kill the process.
     */
    private void exit(Activity activity) {

        if (activity != null) {
            activity.finish();
        }
        AllianceMLog.d(TAG, "killProcess");
        SFOnlineHelper.onDestroy(activity);
        Process.killProcess(Process.myPid());
    }

    /**
     * Called only from onLogout for ANZHI. It relaunches the app's own launch activity with the
     * extra "anzhi"="closeWindow" added to the intent.
     */
    private void cloaseWindow() {
        // 开启自身启动Activity，必须传入标志FLAG_ACTIVITY_CLEAR_TOP
        // 传入标志后系统会寻找当前栈中有无该activity，有的话关闭所有位于该activity之上的所有activity，
        // 将该activity置于最上方显示(新activity不会被创建，会重用)，如果没有，则启动该Activity
        // 也就是实现ActivityA启动ActivityB，不用finish任何activity直接关闭B回到A的效果
        Intent intent;
        intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("anzhi", "closeWindow");
        activity.startActivity(intent);
    }

    /**
     * Only PPS counts. For it, login() skips one call after a logout and onLogout does not report
     * the logout.
     */
    private boolean isAutoAlertLoginWindow(String channel) {
        return CHANNEL_PPS.equals(channel);
    }

    /**
     * True for channels outside this list. onLoginFailed reacts (dialog or exit) only for such
     * channels; listed channels only get the login button enabled again.
     */
    private boolean isNoExit(String channelId) {
        return !CHANNEL_DOWNJOY.equals(channelId) && !CHANNEL_ANZHI.equals(channelId)
                && !CHANNEL_YQ.equals(channelId) && !CHANNEL_MZW.equals(channelId)
                && !CHANNEL_LETV.equals(channelId) && !CHANNEL_YOUKU.equals(channelId)
                && !CHANNEL_OPPO.equals(channelId)
                && !CHANNEL_WDJ.equals(channelId) && !CHANNEL_KAOPU.equals(channelId);
    }

    /**
     * Among the channels that pass isNoExit, these get a relogin/exit dialog on login failure; the
     * rest exit the process at once.
     */
    private boolean alertDialogChannel(String channelId) {
        return CHANNEL_ANZHI.equals(channelId)
                || CHANNEL_BUKA.equals(channelId)
                || CHANNEL_4399.equals(channelId)
                || CHANNEL_7659.equals(channelId)
                || CHANNEL_AMIGO.equals(channelId)
                || CHANNEL_WDJ.equals(channelId)
                || CHANNEL_JS.equals(channelId)
                || CHANNEL_XIAOQI.equals(channelId)
                || CHANNEL_TTYUYIN.equals(channelId)
                || CHANNEL_NUBIA.equals(channelId)
                || CHANNEL_SAMSUNG.equals(channelId)
                || CHANNEL_KUAIKAN.equals(channelId)
                || CHANNEL_KOOLPAD.equals(channelId)
                || CHANNEL_DOUYU.equals(channelId)
                || CHANNEL_YIXIN.equals(channelId);
    }

    /**
     * Parses the JSON request and records callback, params and flags in fields so the lifecycle
     * checks can report a cancel. It then calls the helper with a listener that builds the result
     * JSON.
     */
    @Override
    public void pay(Context context, String params,
                    MobagePayCallback callback) {
        // Arms the CHANNEL_AMIGO relaunch in onResume until this pay's success or failure callback
        // clears it.
        if (CHANNEL_AMIGO.equals(channelId)){
            AllianceMLog.i(TAG, "==调用易接金立渠道的支付...");
            isJinLIPay = true;
            JinLIPayHadBack = false;
        }

        AllianceMLog.d(TAG, "params:" + params);
        // Per-pay state is reset before parsing, so a stale result flag or order number from an
        // earlier pay cannot leak into this one.
        isHasPayCallback = false;
        payCallback = callback;
        payParams = params;
        orderId = null;

        try {
            // itemCode, remain, unitPrice, count, callBackInfo and callBackUrl are all required: a
            // missing key throws JSONException and ends in onFaild 400 with the raw params.
            // getString also accepts numbers, returning them as text.
            JSONObject json = new JSONObject(params);
            String itemName = (String) json.get("itemName");
            String itemCode = json.getString("itemCode");
            String remain = json.getString("remain");
            int unitPrice = json.getInt("unitPrice");
            int count = json.getInt("count");
            String callBackInfo = json.getString("callBackInfo");
            String callBackUrl = json.getString("callBackUrl");
            if (callBackUrl == null) {
                callBackUrl = "";
            }
            // An empty itemCode becomes a quantity label; for example, count 3 gives "数量:3".
            if (TextUtils.isEmpty(itemCode)) {
                itemCode = "数量:" + count;
            }

            // OPPO puts the count before the item name; for example, count 5 and itemName "Gems"
            // give "5Gems".
            if (CHANNEL_OPPO.equals(getChannelId())) {
                itemName = count + itemName;
            }

            // An empty remain is filled in only for LETV ("productUrl") and SOGOU ("1"); other
            // channels pass it on empty.
            if (remain == null || remain.equals("")) {
                if (CHANNEL_LETV.equals(getChannelId())) {
                    remain = "productUrl";
                } else if (CHANNEL_SOGOU.equals(getChannelId())) {
                    remain = "1";
                }
            }

            AllianceMLog.d(TAG, "itemName: " + itemName);
            AllianceMLog.d(TAG, "itemCode: " + itemCode);
            AllianceMLog.d(TAG, "remain: " + remain);
            AllianceMLog.d(TAG, "unitPrice: " + unitPrice);
            AllianceMLog.d(TAG, "count: " + count);
            AllianceMLog.d(TAG, "callBackInfo: " + callBackInfo);
            AllianceMLog.d(TAG, "callBackUrl: " + callBackUrl);
            AllianceMLog.d(TAG, "continuePay: " + (json.has("continuePay") ? json.getString("continuePay") : "null"));

            // Total reported as payAmount; for example, unitPrice 600 and count 3 give 1800, sent
            // as "1800". This is int arithmetic, so a product above Integer.MAX_VALUE wraps
            // around.
            final int amount = unitPrice * count;

            // Both result callbacks set isHasPayCallback so that the lifecycle cancel checks do
            // not fire after a real result, and both report the same payAmount/orderId/message
            // map.
            SFOnlinePayResultListener listener = new SFOnlinePayResultListener() {

                @Override
                public void onFailed(String msg) {
                    // Ends the CHANNEL_AMIGO pending state, so onResume stops launching the
                    // payment activity.
                    if (CHANNEL_AMIGO.equals(channelId)){
                        AllianceMLog.i(TAG, "==易接金立渠道的支付失败回调...");
                        isJinLIPay = false;
                        JinLIPayHadBack = true;
                    }
                    AllianceMLog.d(TAG, "支付失败");
                    AllianceMLog.d(TAG, msg);
                    isHasPayCallback = true;

                    // errMsg wraps the helper's message as {"errMsg": msg} and goes as the third
                    // argument of onCancel or onFaild.
                    JSONObject errMsg = new JSONObject();
                    try {
                        errMsg.put("errMsg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("payAmount", String.valueOf(amount));
                        // orderId is the field last set by onOderNo. It is null if no order number
                        // arrived for this pay before the result.
                        map.put("orderId", orderId);
                        map.put("message", msg);
                        JSONObject result = new JSONObject(map);

                        // Only the exact message "cancel" counts as a user cancel (500); any other
                        // failure message is reported as a failure (400).
                        if ("cancel".equals(msg)) {
                            callback.onCancel(500, result.toString(), errMsg.toString());
                        } else {
                            callback.onFaild(400, result.toString(), errMsg.toString());
                        }
                    }
                }

                // Stores the order number in the shared field, so a result that arrives after it
                // includes it in the orderId entry.
                @Override
                public void onOderNo(String orderId) {
                    AllianceMLog.d(TAG, "onOrderNo");
                    /**订单号**/
                    DefaultYijieUtility.this.orderId = orderId;
                    AllianceMLog.d(TAG, "OrderNO:" + orderId);
                }

                @Override
                public void onSuccess(String msg) {
                    if (CHANNEL_AMIGO.equals(channelId)){
                        AllianceMLog.i(TAG, "==易接金立渠道的支付成功回调...");
                        isJinLIPay = false;
                        JinLIPayHadBack = true;

                    }
                    AllianceMLog.d(TAG, "支付成功");
                    AllianceMLog.d(TAG, msg);
                    // From here the destroy-time cancel checks no longer fire for this pay.
                    isHasPayCallback = true;
                    if (callback != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("payAmount", String.valueOf(amount));
                        map.put("orderId", orderId);
                        map.put("message", msg);
                        JSONObject result = new JSONObject(map);
                        AllianceMLog.i(TAG, "return params:" + result.toString());
                        callback.onSuccess(200, result.toString(), null);

                    }
                }
            };

            // YIXIN uses the plain helper pay without itemCode and remain; every other channel
            // uses payExtend with them.
            if (CHANNEL_YIXIN.equals(channelId)) {
                AllianceMLog.d(TAG, "CHANNEL_YIXIN");
                SFOnlineHelper.pay(context, unitPrice, itemName, count, callBackInfo, callBackUrl, listener);
            } else {
                SFOnlineHelper.payExtend(context, unitPrice, itemName, itemCode, remain, count, callBackInfo, callBackUrl, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // Reached when params is not JSON or a required key is missing; the original string is
            // returned together with a format error message.
            if (callback != null) {
                callback.onFaild(400, params, "参数格式错误，请确认为参数为json格式");
            }
        }

    }

    /**
     * Asks the helper to exit. The return value is read right after exit() returns, so it is false
     * only if onNoExiterProvide ran during that call.
     */
    @Override
    public boolean quit(Activity activity) {
        AllianceMLog.d(TAG, "quit");
        hasExit = true;
        SFOnlineHelper.exit(activity, new SFOnlineExitListener() {

            @Override
            public void onNoExiterProvide() {
                AllianceMLog.d(TAG, "onNoExiterProvide");
                hasExit = false;

            }

            @Override
            public void onSDKExit(boolean hasDialog) {
                AllianceMLog.d(TAG, "onSDKExit");
                // Utils.callQuitListener runs only when the helper reports that it showed its own
                // exit dialog.
                if (hasDialog) {
                    Utils.callQuitListener();
                }

            }
        });
        return hasExit;
    }

    /**
     * Converts one game event, selected by the "_id" field, into helper setData and setRoleData
     * calls; an empty ext does nothing.
     */
    @Override
    public void setExtData(Activity activity, String ext) {
        AllianceMLog.d(TAG, "setExtData");
        AllianceMLog.d(TAG, "ext:" + ext);
        if (!TextUtils.isEmpty(ext)) {
            JSONObject extInfo = null;
            JSONObject rawExt = null;
            try {
                // extInfo is null only when ext is not JSON. If balance, vip or partyName is
                // missing, extInfo stays non-null with only the aliases added before the failure.
                extInfo = new JSONObject(ext);
                // Copies balance, vip and partyName under role-prefixed names so the alias keys
                // and the original keys both appear in extInfo's string.
                extInfo.put("roleBalance", extInfo.get("balance"));
                extInfo.put("roleVip", extInfo.get("vip"));
                extInfo.put("roleUserParty", extInfo.get("partyName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Parses again so the role fields come from unchanged JSON. If any of the six keys
                // is missing, no setData call is made for this event.
                rawExt = new JSONObject(ext);
                String event = rawExt.getString("_id");
                String roleId = rawExt.getString("roleId");
                String rolename = rawExt.getString("roleName");
                String rolelevel = rawExt.getString("roleLevel");
                String zoneid = rawExt.getString("zoneId");
                String zonename = rawExt.getString("zoneName");

                // Several setData keys are sent for the same event, and each one carries either
                // the raw ext or extInfo with its aliases.
                if (event != null && "startPlay".equals(event)) {
                    // startPlay sends the raw ext under three keys; gamestart and the role data
                    // follow only if extInfo parsed.
                    SFOnlineHelper.setData(activity, "gameinfo", ext);
                    SFOnlineHelper.setData(activity, "entrygame", ext);
                    SFOnlineHelper.setData(activity, "enterServer", ext);
                    if (extInfo != null) {
                        SFOnlineHelper.setData(activity, "gamestart", extInfo.toString());
                        SFOnlineHelper.setRoleData(activity, roleId, rolename, rolelevel, zoneid, zonename);
                    }
                }

                // Unlike startPlay, createRole sends role data even when extInfo is null; only the
                // lower-case createrole key needs extInfo.
                if (event != null && "createRole".equals(event)) {
                    SFOnlineHelper.setRoleData(activity, roleId, rolename, rolelevel, zoneid, zonename);
                    SFOnlineHelper.setData(activity, "createRole", ext);
                    if (extInfo != null) {
                        SFOnlineHelper.setData(activity, "createrole", extInfo.toString());
                    }
                }

                //设置玩家升级
                if (event != null && "levelUp".equals(event)) {
                    // levelUp sends the raw ext under two spellings and the aliased form under a
                    // third key.
                    SFOnlineHelper.setData(activity, "uplevel", ext);
                    SFOnlineHelper.setData(activity, "levelUp", ext);
                    if (extInfo != null) {
                        SFOnlineHelper.setData(activity, "levelup", extInfo.toString());
                    }
                }

                //设置退出游戏
                if (event != null && "exitGame".equals(event)) {
                    // exitGame sends only the aliased form, so nothing is sent if extInfo failed
                    // to parse.
                    if (extInfo != null) {
                        SFOnlineHelper.setData(activity, "gameexit", extInfo.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * One listener serves every login path (dialog button, direct login, KOOLPAD/PPS replay); it
     * is set at field initialisation, so it exists before onCreate's init callback needs it.
     */
    private SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {

        @Override
        public void onLoginFailed(String reason, Object data) {
            AllianceMLog.d(TAG, "onLoginFailed");
            AllianceMLog.d(TAG, "String:" + reason);
            AllianceMLog.d(TAG, "Object:" + data);
            // Any failure drops the cached user, so a later success is not marked as an account
            // switch.
            user = null;
            isLoginCallback = true;


            isBUKALogout = false;
            AllianceMLog.d(TAG, "onLoginFailed>>isBUKALogout:" + isBUKALogout);


            // The button change is posted with runOnUiThread, so the dialog is changed on the UI
            // thread whatever thread delivers the failure; it is skipped when the activity is
            // finishing.
            if (dialog != null) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dialog.setLoginButtonEnable(true);
                        }
                    });
                }
            }

            // A DOWNJOY failure with exactly this reason string does nothing more than enable the
            // login button again.
            if ((CHANNEL_DOWNJOY.equals(channelId) && "通行证或密码错误".equals(reason))) {

            } else if (!TextUtils.isEmpty(channelId) && isNoExit(channelId)) {
                // From here, failures count as a cancelled login; gated channels (isNoExit false)
                // skip this block.
                AllianceMLog.i(TAG, "cancel login");
                // Dialog text depends on reason: "fail" shows fail_text, anything else (for
                // example a user cancel) shows cancel_text.
                if (alertDialogChannel(channelId)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(
                            resource.getString("dialog_title"));

                    if ("fail".equals(reason)) {
                        builder.setMessage(resource.getString("fail_text"));
                    } else {
                        builder.setMessage(resource.getString("cancel_text"));
                    }

                    // The back key cannot dismiss the dialog, so the user must choose relogin or
                    // exit.
                    builder.setCancelable(false);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            exit(activity);
                        }
                    });

                    builder.setNegativeButton(
                            resource.getString("relogin"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    AlertDialog alertDialog = null;

                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    // Relogin runs login() again, which follows this channel's
                                    // usual path.
                                    login(activity);
                                }
                            });
                    builder.setNeutralButton(
                            resource.getString("exit_game"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Exit finishes the activity and kills the process through
                                    // exit().
                                    exit(activity);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AllianceMLog.d(TAG, "exit");
                    exit(activity);
                }
            }

        }

        // Records success, builds the login map for the alliance listener, marks an account
        // switch, stores the new user and closes any login dialog.
        @Override
        public void onLoginSuccess(SFOnlineUser user, Object data) {
            AllianceMLog.d(TAG, "onLoginSuccess");
            AllianceMLog.d(TAG, "login_success:" + data);
            AllianceMLog.d(TAG, "appId:" + user.getProductCode());
            AllianceMLog.d(TAG, "channelId:" + user.getChannelId());
            AllianceMLog.d(TAG, "userId:" + user.getChannelUserId());
            AllianceMLog.d(TAG, "token present:" + !TextUtils.isEmpty(user.getToken()));
            AllianceMLog.d(TAG, "userName:" + user.getUserName());
            isLoginCallback = true;
            isLoginSuccess = true;

            isBUKALogout = false;
            AllianceMLog.d(TAG, "onLoginSuccess>>isBUKALogout:" + isBUKALogout);


            // Map keys: from is always "weak"; uin, sdk, app, sess and userName come from the
            // helper user; redirectUrl is the value given to initial().
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("from", "weak");
            hashMap.put("uin", user.getChannelUserId());
            hashMap.put("sdk", user.getChannelId());
            hashMap.put("app", user.getProductCode());
            hashMap.put("sess", user.getToken());
            hashMap.put("userName", user.getUserName());
            hashMap.put("redirectUrl", redirectUrl);

            // Reads the previous user before replacing it. A non-null one marks a switch, except
            // for KOOLPAD, whose replay in login() passes the cached user as the new one.
            if (DefaultYijieUtility.this.user != null && !CHANNEL_KOOLPAD.equals(channelId)) {
                AllianceMLog.i(TAG, "isSwitchingAccount");
                hashMap.put("isSwitchingAccount", "true");
            }

            // Cached for replay by KOOLPAD/PPS and for the switch check on the next success.
            DefaultYijieUtility.this.user = user;
            isLogined = true;
            listener.onLoginComplete(true, hashMap);
            // The dialog closes only after the listener has been called.
            if (dialog != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }

        // Marks the session as logged out, enables the login button, then decides whether the
        // logout is reported through Utils.callLogoutListener.
        @Override
        public void onLogout(Object data) {
            AllianceMLog.d(TAG, "onLogout");
            AllianceMLog.d(TAG, "logout:" + data);
            isLoginCallback = true;
            // login() reads this flag for PPS, skipping one automatic login after the logout.
            isLogout = true;
            isLoginSuccess = false;
            if (dialog != null) {
                dialog.setLoginButtonEnable(true);
            }

            // ANZHI with no cached user is treated as an account switch and only logged; isLogout
            // and the other flags above are still set.
            if (user == null && CHANNEL_ANZHI.equals(channelId)) {
                AllianceMLog.i(TAG, "anzhi switch account");
            } else {
                // ANZHI with a cached user closes the SDK window by relaunching the launch
                // activity with activities above it cleared, then continues as a normal logout.
                if (CHANNEL_ANZHI.equals(channelId)) {
                    AllianceMLog.i(TAG, "anzhi close logincenter");
                    cloaseWindow();
                }

                user = null;
                // PPS never reports here. For BUKA, the first logout reports and sets
                // isBUKALogout; a second onLogout before the next login result only logs. Every
                // other channel reports each time.
                if (isAutoAlertLoginWindow(channelId)) {
                    AllianceMLog.i(TAG, "pps switch account");
                } else if (!TextUtils.isEmpty(channelId) && (CHANNEL_BUKA.equals(channelId)) && isBUKALogout) {
                    AllianceMLog.d(TAG, "buka can just logout once" + isBUKALogout);
                } else {
                    AllianceMLog.d(TAG, "buka logout：" + isBUKALogout);
                    // Reports the logout to the alliance with true and no extra data.
                    Utils.callLogoutListener(true, null);

                    // Set after every report, but only BUKA's branch reads it; isLogined records
                    // that no user is logged in.
                    isBUKALogout = true;
                    isLogined = false;

                }
            }


        }
    };

}
