/*
 * Adapts the SFOnlineHelper channel SDK to the Yijie utility base class and passes init, login,
 * logout and payment results on to the Alliance callbacks. onCreate installs an init listener, the
 * pay listener and a login listener. It also registers activity lifecycle callbacks that track the
 * channel's user-center and recharge activities by class name. A login that succeeds while the
 * user center is open brings the game activity back, keeps the new user info and calls the
 * Alliance logout listener; a later init success hands that info to the saved login-complete
 * listener. Failed init or login shows a LoginDialog whose click retries the missing step. The pay
 * listener and the lifecycle callbacks share isHadCallPay, so a recharge screen that closes
 * without a result is reported as a cancel.
 */
package com.sydelix.yijie.instance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.alliance.utils.AllianceMLog;
import com.sydelix.alliance.utils.Utils;
import com.sydelix.yijie.AbstractYijieUtilityImpl;
import com.sydelix.yijie.DefaultYijieInitListener;
import com.sydelix.yijie.DefaultYijieLoginListener;
import com.sydelix.yijie.LoginDialog;
import com.sydelix.yijie.OnYijiePayListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M4399YijieUtility extends AbstractYijieUtilityImpl {
    private static final String TAG = M4399YijieUtility.class.getSimpleName();
    public static final String CHANNEL_ID = "{4CB4C42B-71641CB3}";
    /**
     * Compared with the class name of every created or destroyed activity to tell whether the user
     * center is open; see userCenterReference.
     */
    private static final String USER_CENTER_ACTIVITY_CLASS_NAME = "cn.m4399.operate.ui.activity.UserCenterActivity";
    /**
     * 是否折回调用过 payListener的方法
     */
    private boolean isHadCallPay = false;

    /**
     * 登录失败或者未登录时弹出的dialog，提示用户重新登录
     */
    private LoginDialog dialog;
    /**
     * The activity the current dialog was built for. showDialog builds a new dialog when it is
     * given a different activity, so the click handler never acts on a stale one.
     */
    private Activity dialogActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set only by the init listener. The dialog's click reads it to choose between starting a
     * login and running init again.
     */
    private boolean isInitSuccess;
    private boolean isLoginSuccess;

    /**
     * Non-null only while a user-center activity exists: set in onActivityCreated and cleared in
     * onActivityDestroyed and onDestroy. The login callbacks use it to tell an account switch made
     * in the user center from an ordinary login. It is weak so the held activity can still be
     * collected.
     */
    private WeakReference<Activity> userCenterReference;

    /**
     * @desc 游戏Activity的class
     */
    private Class gameActivityClass;

    /**
     * @desc 从用户中心返回游戏时，重启游戏的时候要携带的参数
     */
    private HashMap<String, String> userInfo;

    /**
     * @desc Alliance登陆监听
     */
    private MobageAllianceLoginCompleteListener loginCompleteListener;

    /**
     * Each of the three outcomes builds a JSON of payAmount, orderId and message from the pay
     * params. Only when a MobagePayCallback is present does it set isHadCallPay and report a code:
     * 200 for success, 400 for failure, 500 for cancel. Failure and cancel also pass an errMsg
     * JSON as the third argument.
     */
    protected OnYijiePayListener onYijiePayListener = new OnYijiePayListener() {

        @Override
        public void onPaySuccess(Context activity, JSONObject outOfGamePayParams,
                String message, MobagePayCallback mobagePayCallback) {
            AllianceMLog.d(TAG, "支付成功");
            AllianceMLog.d(TAG, message);

            if (mobagePayCallback != null) {
                Map<String, String> p = new HashMap<String, String>();
                // optString gives a default instead of throwing, so a missing amount or orderId
                // still produces a result.
                p.put("payAmount", outOfGamePayParams.optString("amount"));
                p.put("orderId", outOfGamePayParams.optString("orderId"));
                p.put("message", message);
                JSONObject params = new JSONObject(p);
                AllianceMLog.i(TAG, "return params:" + params.toString());
                // Set before the callback runs, so when the recharge activity is destroyed it does
                // not report a second result as a cancel.
                isHadCallPay = true;
                mobagePayCallback.onSuccess(200, params.toString() , null);
            }

        }

        @Override
        public void onPayFailed(Context activity, JSONObject outOfGamePayParams,
                String message, MobagePayCallback mobagePayCallback) {
            AllianceMLog.d(TAG, "支付失败");
            AllianceMLog.d(TAG, message);
            String orderId = outOfGamePayParams.optString("orderId");
            JSONObject payError = new JSONObject();
            // put with a string key declares JSONException; here it is only printed, which leaves
            // errMsg absent.
            try {
                payError.put("errMsg", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mobagePayCallback != null) {
                Map<String, String> p = new HashMap<String, String>();
                p.put("payAmount", outOfGamePayParams.optString("amount"));
                p.put("orderId", orderId);
                p.put("message", message);
                JSONObject params = new JSONObject(p);
                isHadCallPay = true;
                mobagePayCallback.onFaild(400,params.toString(),payError.toString());
            }
        }

        @Override
        public void onPayCanceled(Context activity, JSONObject outOfGamePayParams,
                String message, MobagePayCallback mobagePayCallback) {
            AllianceMLog.d(TAG, "支付取消");
            AllianceMLog.d(TAG, message);
            String orderId = outOfGamePayParams.optString("orderId");
            JSONObject payError = new JSONObject();
            try {
                payError.put("errMsg", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mobagePayCallback != null) {
                Map<String, String> p = new HashMap<String, String>();
                p.put("payAmount", outOfGamePayParams.optString("amount"));
                p.put("orderId", orderId);
                p.put("message", message);
                JSONObject params = new JSONObject(p);
                isHadCallPay = true;
                mobagePayCallback.onCancel(500, params.toString(), payError.toString());
            }
        }
    };

    @Override
    public String getSDKId() {
        return CHANNEL_ID;
    }

    @Override
    public void onCreate(final Activity activity) {
        setInitListener(new DefaultYijieInitListener() {
            /**
             * 初始化成功，继续完成登陆或重新执行登陆动作
             */
            @Override
            public void onInitSuccess(Activity activity, String responseCode, String message) {
                // A stashed userInfo means a login already finished from the user center. It is
                // delivered once and then cleared, so a later init success starts a fresh login
                // instead of repeating it.
                isInitSuccess = true;

                if (userInfo != null && loginCompleteListener != null) {

                    loginCompleteListener.onLoginComplete(true, userInfo);

                    userInfo = null;
                } else {
                    SFOnlineHelper.login(activity, "Login");
                }
            }

            /**
             * 初始化失败,弹出登陆框提示用户重新初始化
             */
            @Override
            public void onInitFailed(Activity activity, String responseCode, String message) {

                isInitSuccess = false;
                // With isInitSuccess false, a click on the dialog runs initSDK again rather than
                // logging in.
                showDialog(activity);

            }
        });

        setPayListener(onYijiePayListener);
        super.onCreate(activity);

        // Activity lifecycle callbacks exist from API 14. Below that, user-center and recharge
        // tracking is skipped.
        if (Build.VERSION.SDK_INT >= 14) {

            // onCreate can run more than once. The previous callbacks are removed first so that
            // only one set handles each activity event.
            if (lifecycleCallbacks != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                    AllianceMLog.i(TAG, "onActivityDestroyed:" + activity);
                    // The reference is cleared only when the user center itself is destroyed;
                    // other activities closing leave it intact.
                    if (USER_CENTER_ACTIVITY_CLASS_NAME.equals(activity.getClass().getName()) && userCenterReference != null) {
                        userCenterReference.clear();
                        userCenterReference = null;
                    }
                    AllianceMLog.i(TAG, "-----cn.m4399.recharge.ui.activity.RechargeActivity-----");
                    // 下列为充值相关
                    if ("cn.m4399.recharge.ui.activity.RechargeActivity".equals(activity.getClass().getName())) {
                        // 充值界面销毁的时候，判断是否充值回调执行
                        if (!isHadCallPay) {
                            // 如果没有充值回调执行，执行支付回调取消操作
                            AllianceMLog.i(TAG, "-----notify_game_pay-----");
                            // The recharge screen closed while isHadCallPay was still false, so no
                            // pay result was reported. A cancel is sent using the inherited
                            // payParams and mobagePayCallback; that call sets isHadCallPay when a
                            // callback exists.
                            onYijiePayListener.onPayCanceled(activity, payParams, "支付取消", mobagePayCallback);

                        }
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    AllianceMLog.i(TAG, "onActivityCreated:" + activity);
                    if (USER_CENTER_ACTIVITY_CLASS_NAME.equals(activity.getClass().getName())) {
                        // Kept weakly so the login callbacks can see that the user center is open.
                        userCenterReference = new WeakReference<Activity>(activity);
                    }

                    // Each new recharge screen resets the flag, so a result from an earlier
                    // payment cannot suppress the cancel for this one.
                    if ("cn.m4399.recharge.ui.activity.RechargeActivity".equals(activity.getClass().getName())) {
                        AllianceMLog.i(TAG, "isHadCallPay======>" + isHadCallPay);
                        // 下列为里充值相关
                        isHadCallPay = false;
                    }
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        }

        /**
         * 注册登陆监听
         */
        setLoginListener(loginListener);
        /**
         * 设置游戏启动Activity
         */
        initGameActivityClassPath(activity);

    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        // Dropping the reference, the pending user info and the listener means a later init
        // success falls back to starting a login.
        if (userCenterReference != null) {
            userCenterReference.clear();
            userCenterReference = null;
        }
        userInfo = null;
        loginCompleteListener = null;

    }

    DefaultYijieLoginListener loginListener = new DefaultYijieLoginListener() {

        @Override
        public void onLoginFailed(Activity activity, String responseCode, Object extra) {
            AllianceMLog.i(TAG, "onLoginFailed");
            AllianceMLog.i(TAG, "Object:" + extra);
            AllianceMLog.i(TAG, "errmsg:" + responseCode);

            // A failure while the user center is open does not show the dialog. Only a failure
            // outside it marks login as failed and asks the user to log in again.
            if (userCenterReference == null) {
                isLoginSuccess = false;
                showDialog(activity);
            }
        }

        @Override
        public void onLoginSuccess(Activity activity, SFOnlineUser sfonlineUser, Object extra, HashMap<String, String> userInfo,
                MobageAllianceLoginCompleteListener listener) {

            AllianceMLog.i(TAG, "onLoginSuccess");
            loginCompleteListener = listener;
            // An open user center means the account was switched there. The game activity is
            // brought back, the new user info is kept for the next init success and the logout
            // listener is notified, instead of completing the login now.
            if (userCenterReference != null) {
                closeUserCenter(activity);
                M4399YijieUtility.this.userInfo = userInfo;
                Utils.callLogoutListener(true, null);
            } else {
                super.onLoginSuccess(activity, sfonlineUser, extra, userInfo, listener);
            }

            isLoginSuccess = true;
            // Any visible retry dialog is closed once a login succeeds, whichever branch ran.
            dismissDialog();
        }

        @Override
        public void onLogout(Activity activity, Object extra) {
            AllianceMLog.i(TAG, "onLogout");
            AllianceMLog.i(TAG, "Object:" + extra);
            super.onLogout(activity, extra);
        }
    };

    /**
     * @desc 关闭用户中心
     */
    private void closeUserCenter(Context context) {

        Intent intent = null;
        // Without a configured game activity, the package's launch intent is used. CLEAR_TOP then
        // finishes the activities above the target if it is in the task, which includes the user
        // center.
        if (gameActivityClass == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(context, gameActivityClass);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    private void dismissDialog() {
        AllianceMLog.i(TAG, "dismissDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initGameActivityClassPath(Context context) {
        try {
            // Reads the class name from the game_activity meta-data entry. Any failure, such as a
            // missing entry or an unknown class, is logged and leaves gameActivityClass null, so
            // closeUserCenter falls back to the launch intent.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String activityPath;
            activityPath = appInfo.metaData.getString("game_activity");
            gameActivityClass = Class.forName(activityPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            AllianceMLog.e(TAG, e.toString());
        } catch (Exception e) {
            AllianceMLog.e(TAG, e.toString());
        }
    }

    /**
     * The dialog is built again whenever the activity changes, so its click handler uses that activity.
     * A click retries login if init succeeded, or runs init again. show() is posted to the UI
     * thread so this can be called from SDK callbacks.
     */
    private void showDialog(final Activity activity) {
        AllianceMLog.i(TAG, "showDialog  activiey:" + activity);

        if (dialog == null || dialogActivity != activity) {
            AllianceMLog.i(TAG, "new Dialog");
            dialog = new LoginDialog(activity);
            dialogActivity = activity;
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (isInitSuccess) {
                        SFOnlineHelper.login(activity, "Login");
                    } else {
                        initSDK(activity);
                    }

                }
            });
        }

        AllianceMLog.i(TAG, "runOnUiThread");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AllianceMLog.i(TAG, "show dialog");

                dialog.show();
            }
        });
    }
}
