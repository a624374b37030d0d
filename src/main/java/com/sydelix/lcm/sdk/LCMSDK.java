/*
 * Static entry point that runs an Android game SDK's lifecycle from the host activity. init loads
 * local app config, can show a splash image and asks the server for config through
 * LCMAuthorizationTask. It then builds the push, advertisement and store providers and reports to
 * EventHandler.onInitComplete. Login is a chain: optional agreement, store credential, store
 * account, device capability collection, session creation, then continueProgress, which starts the
 * session refresh timer and calls onLoginComplete. All state is held in static fields that these
 * steps share, so init must succeed before login, and the host must forward its lifecycle
 * callbacks here.
 */
package com.sydelix.lcm.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.sydelix.lcm.advertisementprovider.AdvertisementProvider;
import com.sydelix.lcm.base.callback.OnGetCredential;
import com.sydelix.lcm.base.callback.OnGetStoreAccount;
import com.sydelix.lcm.base.callback.OnLogoutListener;
import com.sydelix.lcm.base.callback.OnQuitListener;
import com.sydelix.lcm.base.callback.OnShare;
import com.sydelix.lcm.base.callback.OnStoreRecovery;
import com.sydelix.lcm.base.countrycode.CountryCodeDialog;
import com.sydelix.lcm.base.countrycode.CountryCodeModel;
import com.sydelix.lcm.base.interfaces.ShareInterface;
import com.sydelix.lcm.base.utils.DenaBaseSpUtil;
import com.sydelix.lcm.base.utils.DeviceUtils;
import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLayoutFactory;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.LogService;
import com.sydelix.lcm.base.utils.MessageUtils;
import com.sydelix.lcm.base.utils.OsUtils;
import com.sydelix.lcm.base.utils.ReflectUtils;
import com.sydelix.lcm.base.utils.ToastUtils;
import com.sydelix.lcm.common.HealthUtils;
import com.sydelix.lcm.common.LCMDBHelper;
import com.sydelix.lcm.common.NetworkUtils;
import com.sydelix.lcm.common.PreferencesUtils;
import com.sydelix.lcm.common.TimerManager;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.customerserviceprovider.CustomerServiceProvider;
import com.sydelix.lcm.entity.Capability;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.http.session.Session;
import com.sydelix.lcm.permission.PermissionUtils;
import com.sydelix.lcm.permission.async.AsyncJob;
import com.sydelix.lcm.permission.async.Callback;
import com.sydelix.lcm.permission.async.Func;
import com.sydelix.lcm.pushmessageprovider.PushMessageProvider;
import com.sydelix.lcm.sdk.activation.LCMActivation;
import com.sydelix.lcm.sdk.agreement.LCMAgreementDialog;
import com.sydelix.lcm.sdk.agreement.LCMAgreementTask;
import com.sydelix.lcm.sdk.announcement.LCMAnnouncement;
import com.sydelix.lcm.sdk.announcement.LCMAnnouncementDialog;
import com.sydelix.lcm.sdk.announcement.LCMAnnouncementTask;
import com.sydelix.lcm.sdk.authorize.AuthApiConst;
import com.sydelix.lcm.sdk.authorize.LCMAuthorizationTask;
import com.sydelix.lcm.sdk.authorize.LCMSessionTask;
import com.sydelix.lcm.sdk.bank.LCMBankTask;
import com.sydelix.lcm.sdk.bank.VCBundle;
import com.sydelix.lcm.sdk.permission.PermissionDefaultDialog;
import com.sydelix.lcm.sdk.push.NotificationBean;
import com.sydelix.lcm.sdk.push.UploadTokenTask;
import com.sydelix.lcm.sdk.tools.LCMPatchDownloader;
import com.sydelix.lcm.sdk.tools.LCMResourceDownloader;
import com.sydelix.lcm.sdk.tools.LCMTools;
import com.sydelix.lcm.sdk.tools.LCMToolsSpUtil;
import com.sydelix.lcm.sdk.update.DownloadService;
import com.sydelix.lcm.sdk.update.LCMUpdateDialog;
import com.sydelix.lcm.sdk.update.LCMUpdater;
import com.sydelix.lcm.base.utils.MD5;
import com.sydelix.lcm.sdk.user.IdBean;
import com.sydelix.lcm.sdk.user.StoreAccount;
import com.sydelix.lcm.sdk.user.User;
import com.sydelix.lcm.socialprovider.SocialProvider;
import com.sydelix.lcm.store.StoreProvider;
import com.sydelix.lcm.store.StoreProviderException;
import com.sydelix.lcm.track.TrackManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything is static, so one process holds one SDK state. Calls made before init find null
 * fields such as mActivity, mEventHandler, storeProvider and tm.
 */
public class LCMSDK {
	private static final String TAG = LCMSDK.class.getSimpleName();
    /**
     * Error code from the store provider that getStoreCredential maps to its own LCMError type
     * instead of the generic store credential error.
     */
    private static final int GOOGLE_ACCOUNT_NOT_LOGIN_ERROR_CODE = 5555;

	/**
	 * Set in init. Many methods test it for non-null before they touch SDKApplication, as a check
	 * that init has run.
	 */
	private static Application application;
    /**
     * affcode, region, sandbox, environment and storeType are read from appInfo in init. region is
     * upper-cased there and environment is normalised to dev, live or stage.
     */
    private static String affcode;
    private static String region;
    private static boolean sandbox;
    private static String environment;
    private static String storeType;
    /**
     * Raw store credential saved in getStoreCredential. createSession sends it, continueProgress
     * parses it as JSON, and cleanLoginInfo sets it back to null.
     */
    private static String credential;
    private static String signatureSHA1;
    /**
     * Activation code set through setAuthCode and copied into the capability sent by
     * createSession. It is cleared after every createSession response, success or error.
     */
    private static String activeCodeM;

    /**
     * Host activity saved by init and used as the Context for almost every later call, including
     * toasts, preferences and providers.
     */
    private static Activity mActivity;
    /**
     * Single receiver of every SDK event. Only init assigns it, so events that happen before init
     * reach a null handler.
     */
    private static EventHandler mEventHandler;
    /**
     * Built in the init response handler from storeInfoMap. onDestroy sets it back to null, and
     * most public methods quietly do nothing while it is null.
     */
    private static StoreProvider storeProvider;
    private static PushMessageProvider pushProvider;
    private static AdvertisementProvider adProvider;
    /**
     * Session refresh timer built in initTimerHandler. continueProgress and resume start it;
     * pause, logout and onDestroy stop or release it.
     */
    private static TimerManager tm;

    /**
     * Recreated empty on each init and filled by initAdProvider with each ad type whose provider
     * could be instantiated. pause, resume, continueProgress and setExtra iterate it and look the
     * provider up again by type.
     */
    public static List<String> advTypeList;
    /**
     * Holds the keys "apiProvider" and "storeType" from the init response. It is passed to
     * StoreProvider.getInstance and SDKApplication, and getCapabilities reads it back.
     */
    private static Map<String, String> storeInfoMap = new HashMap<String, String>();
    /**
     * Recreated on each successful getStoreCredential. The store account step and createSession
     * add advertising id, device token, store user id and store type, and the object is then
     * attached to every User handed to the host.
     */
    private static StoreAccount storeAccountInfo;
    /**
     * User parsed from the createSession response. The copy that other methods read is the one
     * stored in SDKApplication.
     */
    private static User mUser;
    /**
     * forceUpdate and advs objects from the init response, later read by checkUpdate and
     * initAdProvider.
     */
    private static JSONObject mForceUpdate;
    private static JSONArray advsJsonArray;
	/**
	 * Map loaded from the app's local config in init. changeAppEnvironment may overwrite entries
	 * before they are read, and the init response may add storeType.
	 */
	private static Map<String, String> appInfo;

	/**
	 * Built in init and registered with the store provider. When the provider reports a logout it
	 * clears the login state and then calls onLogoutComplete.
	 */
	private static OnLogoutListener logoutListener;
    /**
     * Handler for the refresh timer. It is also used by createSession to delay the process exit
     * after a capability error.
     */
    private static Handler mTimerHandler;
    private static Timer splashTimer;
    /**
     * true when showSplashView put a splash image on screen, which makes onInitComplete wait for
     * both the splash timer and the server init.
     */
    private static boolean hasSplash;
    /**
     * Splash view, kept so LCMInitializer can receive it. While it is non-null, showSplashView
     * adds no second view.
     */
    private static ImageView mSplashIv;
    /**
     * true during init, login and logout, and cleared only in continueProgress after a session is
     * created. While true, pause and resume skip the session update and the timer restart.
     */
    private static boolean mBlockResume = false;
    /**
     * Both flags are read and written only under the LCMSDK.class lock. Whichever of the splash
     * task and the init handler sets its flag second sees the other one true, so at most one of
     * them calls onInitComplete.
     */
    private static boolean isSplashComplete = false;
    private static boolean isInitComplete = false;
    /**
     * Created lazily by the agreement methods on first use, with mActivity as its context.
     */
    private static PreferencesUtils spUtil;

    /**
     * Preference keys for the agreement state. The checked flag is one boolean and is not tied to
     * a version number.
     */
    private static final String SP_NAME_AGREEMENT_CHECKED = "lcm_agreement_checked";
    private static final String SP_NAME_AGREEMENT_VERSION = "lcm_agreement_version";
    private static final String SP_NAME_AGREEMENT_CONTENT = "lcm_agreement_content";

    /**
     * Counts consecutive updateSession failures that have no specific handling. It is reset by
     * init, by a successful update, by a 403 and after an error is reported.
     */
    private static int sessionErrCount;
    /**
     * agreementVersion from the init response. The default 0 makes checkAgreement answer "do not
     * show".
     */
    private static int agreementVersion;
	/**
	 * announcement object from the init response, passed into every LCMInitializer made on
	 * success.
	 */
	private static JSONObject beforeLoginAnnouncement;
	/**
	 * Device capability JSON from getCapabilities, cached by createSession and cleared by
	 * cleanLoginInfo.
	 */
	private static JSONObject capability;

    /**
     * Clipboard service and the one listener registered on it. registerClipEvents and onDestroy
     * remove the previous listener through these fields.
     */
    private static ClipboardManager mClipboardManager;
    private static ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;
	/**
	 * Declared here but not read by any method in this class.
	 */
	private static Map<String, String> hostConfigClassMap;
	/**
	 * Named R, so inside this class R.getDrawable and R.getString look resources up by name
	 * through LCMResource instead of the generated resource class.
	 */
	private static LCMResource R;
	/**
	 * Text fragments checked against new clipboard content by isMatchClipboard to open the debug
	 * tools.
	 */
	private static final String[] CLIP_BOARD_MATCHS_STRINGs = new String[]{"lcmsdktools"};

	/**
	 * Local store of received push notifications, read and emptied by checkPushNotification.
	 */
	private static LCMDBHelper mDBHelper;
    /**
     * Created once on the first init and reused for every offline report from login and
     * getStoreCredential.
     */
    private static LCMError LCMERROR_NETWORK_NOT_CONNECT;
	/**
	 * Tool preferences that init writes back after the config is resolved, so changeAppEnvironment
	 * on the next launch sees the values used now.
	 */
	private static LCMToolsSpUtil sLCMToolsSpUtil;

	/**
	 * Guard against running init twice. It is set at the start of init, and resetIsSDKInit clears
	 * it on each init failure path and in onDestroy, which makes a later init possible.
	 */
	private static boolean isSDKInited = false;

	/**
	 * Keys into appInfo. The fields are public static and not final, so any code can reassign
	 * them.
	 */
	public static class AppInfoKeyEnum{
		public static String AFFCODE = "affcode";
		public static String REGION ="region";
		public static String MODE = "mode";
		public static String APPVERSION = "appVersion";
		public static String SANDBOX = "sandbox";
		public static String STORETYPE = "storeType";
		public static String ENV = "env";
		public static String MD5 = "md5";
		public static String PRODUCTID = "productId";
		// The debug tool's settings (LCMToolsSpUtil): env and sandbox are the ones init applies
		public static String TEST_ENV = "CONFIG_ENV";
		public static String TEST_SANDBOX = "CONFIG_SANDBOX";
		public static String TEST_MD5 = "CONFIG_MD5";
		public static String TEST_STAGE_MD5 = "CONFIG_STAGE_MD5";
		public static String TEST_LIVE_MD5 = "CONFIG_LIVE_MD5";
		public static String TEST_SAND_MD5 = "CONFIG_SAND_MD5";
	}
	
	/**
	 * The host implements this once and passes it to init. On the splash timer path onInitComplete
	 * is posted to the UI thread; other calls come straight from the callback that produced them.
	 */
	public interface EventHandler {
		
		/**
		 * Called when the init flow finished.
		 * 
		 * @param lcmInitialization It contains all results of initial flow. 
		 * @see LCMInitializer
		 */
		public void onInitComplete(LCMInitializer lcmInitialization);
		
		/**
		 * Called when the login flow finished with success.
		 * 
		 * @param token accessToken authorized by the server
		 * @param user player user info
		 */
		public void onLoginComplete(String token, User user);

        /**
         * Called when a session is updated.
         *
         * @param token refresh accessToken.
         */
        public void onSessionUpdate(String token, User user);

		/**
		 * Called after the current user logged out. <br />
		 * {@link LCMSDK#logout()}
		 * 
		 * @param extra extra message from the store provider.
         */
		public void onLogoutComplete(String extra);
		
		/**
         * Called after quit. <br />
         * 
         * {@link LCMSDK#quit()}
         * 
         * @param extra extra message from the store provider.
         */
		public void onQuitComplete(String extra);
		
		/**
		 * PushMessage notification will be called by means of this method.
		 * @param message get push notification text from server.
		 * @param extras get push notification extras data from server.
		 */
		public void onRemoteMessage(String message, String extras);
		
		/**
		 * Called when the session could not be created or kept.
		 * 
		 * @param lcmError LCMError object{see {@link LCMError} }, 
		 * which contains detailed info of this error.
		 */
		public void onSessionError(LCMError lcmError);

        /**
         * Called when an activation code is needed.
         *
         * @param activeCodeObj LCMActivation object{see {@link LCMActivation} },
         * which contains detailed info of this activity.
         */
        public void onActivation(LCMActivation activeCodeObj);

        /**
         * Called when the App has an update.
         *
         * @param updateObj LCMUpdater object{see {@link LCMUpdater} },
         * which contains detailed info of update.
         */
        public void onUpdate(LCMUpdater updateObj);

        /**
         * Called with the announcement info.
         *
         * @param announcementObj LCMAnnouncement object{see {@link LCMAnnouncement} },
         * which contains detailed info of the announcement.
         */
        public void onAnnouncement(LCMAnnouncement announcementObj);

	}

    /**
     * It's must be called in activity onCreate().
     *
     * @param activity activity object which invoke this method.
     * @param eventHandler callback handler when events need be notified
     */
    public static void init(final Activity activity, final EventHandler eventHandler) {
		// A second call returns here without touching the handler or the activity, so the first
		// call's handler stays in effect.
		Log.i(TAG,"init");
		if (isSDKInited) {
			LCMLog.i(TAG,"LCMSDK has inited,return");
			return;
		}
		// Set before the asynchronous server request, so a call made while the request is in
		// flight also returns early.
		isSDKInited = true;
		if(LCMERROR_NETWORK_NOT_CONNECT == null){
			LCMERROR_NETWORK_NOT_CONNECT = new LCMError(LCMError.ErrorType.LCM_NETWORK_ERROR);
		}

		// Base API setup and logging come first because the steps below log and build server URLs
		// through them.
		LCMBaseApi.getInstance().init(activity);

		LCMLog.init(activity);
		LogService.logLcmInitEvent();

		// Blocks resume so that an onResume during init does not start a session update before
		// anyone is logged in.
		shouldBlockResume(true);
		sessionErrCount = 0;
		// A null handler throws IllegalArgumentException before any static state below is
		// assigned.
		if (eventHandler == null) {
			LCMLog.e(TAG, "Host activity or eventHandler could not be null.");
			throw new IllegalArgumentException("Host activity or eventHandler could not be null.");
		}

		mEventHandler = eventHandler;
		mActivity = activity;
		// LCMResource is created from the activity here; showSplashView needs it just below.
		R = LCMResource.getInstance(mActivity);
		application = activity.getApplication();
		// Cleared so that ad types from a previous init are not iterated again.
		advTypeList = new ArrayList<String>();

		// Full screen is set before the splash view is added, so the splash covers the whole
		// display.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// false only when the chosen splash drawable is not a bitmap, and then onInitComplete
		// fires as soon as the server init succeeds.
		hasSplash = showSplashView(activity);
		LCMLog.d(TAG, "hasSplash:" + hasSplash);
		if (hasSplash) {
			// Single-use timer that marks the splash as complete after its delay, running on the
			// Timer's own thread.
			splashTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The flag update and the read of isInitComplete happen as one step under the
					// class lock. This pairs with the block in the init handler, so exactly one
					// side sees both flags true.
					boolean initDone;
					synchronized (LCMSDK.class) {
						isSplashComplete = true;
						initDone = isInitComplete;
					}
					if (initDone) {
						LCMLog.d(TAG, "isSplashComplete --- callback to onInitComplete.");
						// A TimerTask does not run on the UI thread, so the callback is posted
						// through runOnUiThread.
						final LCMInitializer lcmInitialization = new LCMInitializer(activity, null, beforeLoginAnnouncement, mSplashIv);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mEventHandler.onInitComplete(lcmInitialization);
							}
						});
					}
				}
			};
			// The splash stays for at least 2000 ms. A server init that finishes sooner waits for
			// this task to call onInitComplete.
			splashTimer.schedule(task, 2000);
		}

		// The Handler is bound to the thread that calls init, which must have a Looper, normally
		// the UI thread from onCreate.
		initTimerHandler();

		
		mDBHelper = new LCMDBHelper(activity);

        // changeAppEnvironment must run after this load and before the fields below are read, so
        // that stored tool settings can override the config file.
        appInfo = LCMAppInfoUtils.loadAppInfo(activity);
		// check the environment through local storage
		changeAppEnvironment();
		// Register Clipboard events.
		registerClipEvents();

		// Signature taken from the installed package. A non-empty md5 entry in appInfo replaces it
		// below.
		signatureSHA1 = LCMAppInfoUtils.getSignatureSHA1(mActivity);

		// Used as the app version written to the tool preferences when appInfo is null.
		String appVersion = "1.0";

		if(appInfo != null){
			affcode = appInfo.get(AppInfoKeyEnum.AFFCODE);
			// An empty string is kept instead of null, so the capability and getAffcode never
			// return null once appInfo exists.
			if(affcode == null)
				affcode = "";

			// The upper-cased region goes to SDKApplication. initPushProvider compares it without
			// regard to case.
			region = Utils.toUpperCase(appInfo.get(AppInfoKeyEnum.REGION));
			// Boolean.parseBoolean gives true only for "true" in any case, so a missing entry or
			// "1" makes sandbox false.
			sandbox = Boolean.parseBoolean(appInfo.get(AppInfoKeyEnum.SANDBOX));
			environment = appInfo.get(AppInfoKeyEnum.ENV);
			storeType = appInfo.get(AppInfoKeyEnum.STORETYPE);
			appVersion = appInfo.get(AppInfoKeyEnum.APPVERSION);

			if(!TextUtils.isEmpty(appInfo.get(AppInfoKeyEnum.MD5))){
				signatureSHA1 = appInfo.get(AppInfoKeyEnum.MD5);
			}
			// Any other value is replaced by "live". For example, null, "" and "qa" all become
			// "live", while "stage" is kept.
			if (TextUtils.isEmpty(environment) || !("dev".equals(environment) || "live".equals(environment) || "stage".equals(environment))) {
				environment = "live";
			}
		}

		LCMLog.i(TAG, "****************************** INFO ******************************");
		LCMLog.i(TAG, "sdkVersion: " + getSDKVersion());
		LCMLog.i(TAG, "packageName: " + activity.getPackageName());
        LCMLog.i(TAG, "appInfo: "+ appInfo);
		LCMLog.i(TAG, "Signature MD5: " + signatureSHA1);
		LCMLog.i(TAG, "****************************** INFO ******************************");

		// Shared state in SDKApplication that other SDK classes read, set before the network
		// request that may need it.
		SDKApplication.setRegion(region);
		SDKApplication.setSandbox(sandbox);
		SDKApplication.setSignatureSHA1(signatureSHA1);

		LCMLog.e(TAG, "############################### change environment #######################");
		LCMLog.i(TAG, " change environment sandbox ==: " + sandbox);
		LCMLog.i(TAG, " change environment   env   ==: " + environment);
		LCMLog.e(TAG, "############################### change environment #######################");

		// Writes the resolved sandbox, environment and version back. On the next launch
		// changeAppEnvironment reads the same sandbox and environment pair, so once both are
		// non-empty they keep overriding the config file.
		sLCMToolsSpUtil = new LCMToolsSpUtil(application);
		// The raw appInfo string is stored, not the parsed boolean, and null when there is no
		// appInfo.
		sLCMToolsSpUtil.setCommonString("CONFIG_SANDBOX", appInfo != null ? appInfo.get(AppInfoKeyEnum.SANDBOX) : null);
		sLCMToolsSpUtil.setCommonString("CONFIG_ENV", environment);
		sLCMToolsSpUtil.setCommonString("CONFIG_APP_VERSION", appVersion);

		// onCreate is called on the push provider only when initPushProvider could instantiate
		// one. Without it, later push calls are skipped.
		if (!initPushProvider(activity)) {
			LCMLog.w(TAG, "No Push Message Provider Instance initiated, Push function can not run properly!");
		} else {
			pushProvider.onCreate(activity);
		}

		// The listener is shared for the whole process and calls mEventHandler at the moment of
		// logout, after cleanLoginInfo has cleared the token, user, credential and timer.
		logoutListener = new OnLogoutListener() {

			@Override
			public void onLogout(String extra) {
				LCMLog.i(TAG, "logout success");
				LCMLog.i(TAG, "logout extra:" + extra);
				cleanLoginInfo(mActivity);
				mEventHandler.onLogoutComplete(extra);
			}
		};

		// Runs once the server init request answers. Every failure inside it calls resetIsSDKInit
		// and then onInitComplete with an LCMError, so the host always gets one result.
		LCMAuthorizationTask.GetStoreTypeListener listener = new LCMAuthorizationTask.GetStoreTypeListener() {

			@Override
			public void onError(HttpError httpError) {
				// Transport or server failure. The error is wrapped as AUTH_STORE_TYPE_ERROR
				// together with the HttpError.
				resetIsSDKInit();
				LCMLog.e(TAG, "init/getStoreType error: " + httpError);
				mEventHandler.onInitComplete(new LCMInitializer(new LCMError(
						httpError, LCMError.ErrorType.AUTH_STORE_TYPE_ERROR)));
			}

			@Override
			public void onSuccess(String response) {
				LCMLog.d(TAG, "auth/init success. \u221a\u222b: " + response);
				JSONObject jsonData = null;
				try {
					// A body that is not a JSON object ends init with AUTH_STORE_TYPE_ERROR.
					jsonData = new JSONObject(response);
				} catch (JSONException e) {
					LCMLog.e(TAG, e.getMessage(), e);
					resetIsSDKInit();
					mEventHandler.onInitComplete(new LCMInitializer(new LCMError(LCMError.ErrorType.AUTH_STORE_TYPE_ERROR)));
					return;
				}

				// optString returns "" when the key is absent, so productId is never null.
				String productId = jsonData.optString("productId");

				// The server's storeType is used only when the local config had none, and it is
				// also written into appInfo so later readers see it.
				if(TextUtils.isEmpty(storeType)){
					storeType = jsonData.optString(AppInfoKeyEnum.STORETYPE);
					appInfo.put(AppInfoKeyEnum.STORETYPE, storeType);
				}
				
				String apiProvider = jsonData.optString("apiProvider");

                // Either value may be null. checkUpdate then reports no update, and initAdProvider
                // creates no providers.
                mForceUpdate = jsonData.optJSONObject("forceUpdate");
                advsJsonArray = jsonData.optJSONArray("advs");
				
				/* linkLoadFront from auth/init: 0 => first to link or load is off, otherwise on */
				int linkLoadFrontStatus = jsonData.optInt("linkLoadFront");
                // 0 when the key is absent, which switches the agreement step off.
                agreementVersion = jsonData.optInt("agreementVersion", 0);

                // Only the integer 1 counts as migration. The flag goes to LCMAppInfoUtils and to
                // the store provider's params below.
                boolean isMigration = jsonData.optInt("isMigration", 0) == 1;
                LCMAppInfoUtils.setIsMigration(isMigration);

				// A missing key also reads as 0, so the feature is off by default. Any non-zero
				// value, such as 2, turns it on.
				if(linkLoadFrontStatus == 0){
					SDKApplication.setFirstToLinkOrLoad(false);
				}else{
					SDKApplication.setFirstToLinkOrLoad(true);
				}

				// null when absent. LCMInitializer receives whatever is here.
				beforeLoginAnnouncement = jsonData.optJSONObject("announcement");
				// These two entries are what getCapabilities later sends as apiProvider and
				// storeType.
				storeInfoMap.put("apiProvider", apiProvider);
				storeInfoMap.put("storeType", storeType);
				SDKApplication.setStoreInfoMap(storeInfoMap);
				SDKApplication.setProductId(productId);

				// Patch download starts only when the object has a non-empty downloadUrl;
				// optString yields "" when the key is missing.
				JSONObject tinker = jsonData.optJSONObject("tinker");
				if(tinker != null && !"".equals(tinker.optString("downloadUrl"))){
					LCMPatchDownloader downloader = new LCMPatchDownloader(activity, tinker);
					downloader.start();
				}
				
				// Without a cs object the type falls back to 0 and the URL to null.
				JSONObject cs = jsonData.optJSONObject("cs");
				SDKApplication.setCsType(cs != null ? cs.optInt("csType") : 0);
				SDKApplication.setCsUrl(cs != null ? cs.optString("csUrl") : null);

				// Resource replacing is switched only when the layout factory exists. Otherwise
				// the resources array is ignored and nothing is downloaded.
				LCMLayoutFactory lcmlayoutFactory = LCMResource.getInstance(activity).getLayoutInflaterFactory();

				if(lcmlayoutFactory != null) {
					JSONArray resArray = jsonData.optJSONArray("resources");
					// A missing or empty array turns replacing off. A non-empty array turns it on
					// and starts one downloader per object entry, skipping entries that are not
					// objects.
					if (resArray == null || resArray.length() == 0) {
						//do not use downloaded resources
						lcmlayoutFactory.setEnableResourceReplacing(false);
					} else {
						//use downloaded resources
						lcmlayoutFactory.setEnableResourceReplacing(true);
						for (int i = 0; i < resArray.length(); i++) {
							JSONObject jsonTmp = resArray.optJSONObject(i);
							if (jsonTmp != null) {
								LCMResourceDownloader resourceDownloader = new LCMResourceDownloader(activity, jsonTmp);
								resourceDownloader.start();
							}
						}
					}
				}
			/*
			 * repayFlag:
			 * 1 => recovered purchases are repaid.
			 * otherwise => not.
			 *  */
			int repayFlag = jsonData.optInt("repayFlag");
			// A missing key reads as 0, which means false. combineStoreAndNotify reads this flag
			// to choose the repay path.
			SDKApplication.setRepayFlag(repayFlag == 1);
			LCMLog.i(TAG, "repayFlag: "+SDKApplication.getRepayFlag());
            // Ad providers are set up before the store provider, so their init does not depend on
            // the store provider succeeding.
            initAdProvider(mActivity, advsJsonArray);

			// The base API domain and the migration flag go to the store provider as a JSON
			// string. If building it fails, an empty object string is passed.
			JSONObject params = new JSONObject();
			try {

				params.put("domain", LCMBaseApi.getInstance().getSdkBaseApi());
				params.put("isMigration", isMigration);
			}catch (Exception ex){
				LCMLog.e(TAG, "StoreProvider.getInstance extra generate error.", ex);
			}

			try {
				// A StoreProviderException ends init with AUTH_STORE_PROVIDER_ERROR; a null return
				// is handled in the else branch below.
				storeProvider = StoreProvider.getInstance(activity, storeInfoMap, params.toString());
			} catch (StoreProviderException e) {
				LCMLog.e(TAG, e.getMessage(), e);
				resetIsSDKInit();
				mEventHandler.onInitComplete(new LCMInitializer(new LCMError(LCMError.ErrorType.AUTH_STORE_PROVIDER_ERROR)));
				return;
			}

			// Logout and lifecycle forwarding only work after onCreate and listener registration,
			// so they come before init is reported as complete.
			if (storeProvider != null) {
				storeProvider.onCreate(activity);
				storeProvider.setOnLogoutListener(mActivity, logoutListener);
				// Mirror of the splash task's locked block: mark init done and read the splash
				// flag in one step.
				boolean splashDone;
				synchronized (LCMSDK.class) {
					isInitComplete = true;
					splashDone = isSplashComplete;
				}

				// Three outcomes: with a splash that has finished, report now; with a splash still
				// showing, leave reporting to the timer task; with no splash, report now.
				if (hasSplash) {
					if (splashDone) {
						LCMLog.d(TAG, "isInitComplete --- callback to onInitComplete.");
						LCMInitializer lcmInitialization = new LCMInitializer(activity, null, beforeLoginAnnouncement, mSplashIv);
						mEventHandler.onInitComplete(lcmInitialization);
						// A finished splash means the task has already run, so cancelling only
						// ends the timer thread.
						if (splashTimer != null) {
							splashTimer.cancel();
						}
					}
				} else {
					// Without a splash the callback runs on the thread that delivered the HTTP
					// response.
					LCMInitializer lcmInitialization = new LCMInitializer(activity, null, beforeLoginAnnouncement, mSplashIv);
					mEventHandler.onInitComplete(lcmInitialization);
				}
			} else {
				// getInstance returned null, so no provider matches this apiProvider.
				resetIsSDKInit();
				String msg = "Can not find StoreProvider. apiProvider = " + apiProvider;
				LCMLog.e(TAG, msg);
				mEventHandler.onInitComplete(new LCMInitializer(new LCMError(LCMError.ErrorType.AUTH_STORE_PROVIDER_ERROR)));
			}
		}
	};

	// Starts the request. All of the listener code above runs later, when the response arrives.
	LCMAuthorizationTask.getInstance(activity).getStoreType(listener);

	}

	/**
	 * Makes init callable again; used on init failures and in onDestroy.
	 */
	private static void resetIsSDKInit(){
		isSDKInited = false;
	}

	/**
	 * These overloads request permissions first and run the two-argument init only once the
	 * request completes.
	 */
	public static void init(final Activity activity, final EventHandler eventHandler, Dialog dialog){
		init(activity, eventHandler, null, dialog);
	}

	public static void init(final Activity activity, final EventHandler eventHandler, Map<String, Boolean> permissions){
		init(activity, eventHandler, permissions, null);
	}

	public static void init(final Activity activity, final EventHandler eventHandler,
							Map<String, Boolean> permissions, Dialog dialog) {
		// The custom explanation dialog must be registered before registerPermissions so
		// PermissionUtils can show it during the request.
		if(dialog != null){
			PermissionUtils.setPermissionInfoDialog(dialog);
		}
		// null permissions become an empty map, so the permission step still runs and still ends
		// in init.
		if(permissions == null){
			permissions = new HashMap<String, Boolean>();
		}
		// The permission names passed back are ignored. init runs whatever the user granted or
		// denied.
		registerPermissions(activity, permissions, new OnRegisterPermissionListener() {
			@Override
			public void onRegisterPermissionsComplete(String... permissions) {
				init(activity, eventHandler);
			}
		});
	}
	
	/**
	 * The adProvider field is overwritten on each pass, so it ends up holding the last provider
	 * created.
	 */
	private static void initAdProvider(Activity activity, JSONArray advsJsonArray) {	
		if (advsJsonArray != null) {
			LCMLog.i(TAG, "Start to initiate advertisement providers. advsJsonArray="+advsJsonArray);
			// Each entry names its provider through "advType". An entry whose provider cannot be
			// created is left out of advTypeList, so later loops never see it.
			for (int i = 0; i < advsJsonArray.length(); i++) {
				try {
					JSONObject jObj = (JSONObject) advsJsonArray.get(i);
					String adType = jObj.optString("advType");
					adProvider = AdvertisementProvider.getInstance(activity, adType);
					if (adProvider != null) {
						adProvider.init(activity, jObj);
						// The type is added only after init on the provider, so every listed type
						// has an initialised provider.
						advTypeList.add(adType);
					}
				} catch (JSONException e) {
					LCMLog.e(TAG, "Initiating advertisement provider failed.", e);
				}
			}
		}
	}

	/**
	 * user can init permission description default dialog with default strings
	 * @param activity
	 */
	public static void initPermissionDescriptionDialog(Activity activity, String neverShow, String msg, String tips){
		// Builds the default permission explanation dialog from the given strings and registers it
		// like a custom one.
		Dialog dialog = PermissionDefaultDialog.create(activity, neverShow, msg, tips);
		PermissionUtils.setPermissionInfoDialog(dialog);
	}

	/**
	 * user can custom the dialog for show information to user
	 * @param dialog
	 */
	public static void initPermissionDescriptionDialog(Dialog dialog){
		PermissionUtils.setPermissionInfoDialog(dialog);
	}

	/**
	 * Returns whether a push provider exists. init calls its onCreate only when this returns true.
	 */
	private static boolean initPushProvider(final Activity activity) {
		String pushMessageType;
        // Every region other than "cn", in any case and including a null region, uses the "google"
        // push type; "cn" asks Utils for the device-specific type.
        if(!"cn".equalsIgnoreCase(region)){
            pushMessageType = "google";
        }else{
            pushMessageType = Utils.getPushType(mActivity);
        }
        LCMLog.i(TAG, "Do initPushProvider(Services have not initiated yet). pushMessageType: " + pushMessageType);
		// getInstance may return null for an unknown type, which is logged and reported as false.
		pushProvider = PushMessageProvider.getInstance(activity, pushMessageType);

		if (pushProvider == null) {
			String msg = "Can not instantiate PushMessageProvider. pushMessageType = " + pushMessageType;
			LCMLog.e(TAG, msg);
			return false;
		}
		return true;
	}

	/**
	 * TimerManager gets this handler with a first delay and a period of 180000 ms. Each message
	 * with what 0 refreshes the session, but only if a user is stored in SDKApplication.
	 */
	private static void initTimerHandler() {
		mTimerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Login state is checked when each message arrives, because the timer can fire
				// after logout but before closeTimer has run.
				if (msg.what == 0) {
					if (application != null && SDKApplication.getUser_2() != null) {
						LCMLog.d(TAG, "Update session every 3 minutes.");
						updateSession("update");
					} else {
						LCMLog.w(TAG, "Update session every 3 minutes. Not logged in yet, skip updateSession");
					}
				}
				super.handleMessage(msg);
			}
		};
		// 3 * 60 * 1000 = 180000 ms, used both as the delay and as the period.
		tm = new TimerManager(mTimerHandler, 3 * 60 * 1000, 3 * 60 * 1000);
	}

	/**
	 * Returns true when a splash view was added, and also when one already exists, because
	 * isFullSplash starts out true.
	 */
	private static boolean showSplashView(final Activity activity) {
		boolean isFullSplash = true;
		LCMLog.d(TAG, "lcm showSplashView");
		// A view from an earlier call is kept, so calling init again never stacks a second splash.
		if (mSplashIv == null) {
			// Orientation at init time picks the named drawable: lcm_splash_l for landscape,
			// lcm_splash_p otherwise.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			    Drawable d = R.getDrawable("lcm_splash_l");
				Drawable splashDrawable = zoomSplash(d);
				if (splashDrawable != null) {
					mSplashIv = new ImageView(activity);
					LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mSplashIv.setLayoutParams(p);
					mSplashIv.setScaleType(ScaleType.FIT_XY);
					mSplashIv.setImageDrawable(splashDrawable);
					// addContentView puts the image on top of the activity's existing content
					// without replacing it.
					activity.addContentView(mSplashIv, p);
					isFullSplash = true;
				} else {
					isFullSplash = false;
				}
			} else {
                Drawable d = R.getDrawable("lcm_splash_p");
				Drawable splashDrawable = zoomSplash(d);
				if (splashDrawable != null) {
					mSplashIv = new ImageView(activity);
					LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mSplashIv.setLayoutParams(p);
					mSplashIv.setScaleType(ScaleType.FIT_XY);
					mSplashIv.setImageDrawable(splashDrawable);
					activity.addContentView(mSplashIv, p);
					isFullSplash = true;
				} else {
					isFullSplash = false;
				}
			}
		}
		// false only when zoomSplash returned null, that is when the drawable was not a
		// BitmapDrawable.
		return isFullSplash;
	}

	/**
	 * Scales the bitmap uniformly so it covers the screen in both directions, then wraps the
	 * result in a new drawable. A null input drawable gives null.
	 */
	private static Drawable zoomSplash(Drawable d) {
		LCMLog.d(TAG, "lcm zoomSplash");
		Drawable newDrawable = null;
		// A non-bitmap drawable gives null here, so no scaling is done and the method returns
		// null.
		Bitmap bm = drawableToBitmap(d);
		if (bm != null) {
			int width = bm.getWidth();
			int height = bm.getHeight();

			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;

			Matrix matrix = new Matrix();
			// Both sides are smaller, so the larger ratio is used. Example: 720x1280 on 1080x2340
			// gives 1.5 and 1.83, so the scale is 1.83 and the result is about 1317x2340.
			if (width < screenWidth && height < screenHeight) {
				float scaleWidth = ((float) screenWidth) / width;
				float scaleHeight = ((float) screenHeight) / height;
				if (scaleHeight < scaleWidth) {
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					matrix.postScale(scaleHeight, scaleHeight);
				}
				Bitmap zoomBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				newDrawable = new BitmapDrawable(mActivity.getResources(), zoomBitmap);
				if (!bm.isRecycled()) {
					bm.recycle();
				}
				LCMLog.d(TAG, "lcm zoomSplash. width:" + width + ", height:" + height + ", scaleWidth:" + scaleWidth + ", scaleHeight:" + scaleHeight + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight);
			} else if (width < screenWidth && height >= screenHeight) {
				float scaleWidth = ((float) screenWidth) / width;
				float scaleHeight = 0;

				matrix.postScale(scaleWidth, scaleWidth);
				Bitmap zoomBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				newDrawable = new BitmapDrawable(mActivity.getResources(), zoomBitmap);
				if (!bm.isRecycled()) {
					bm.recycle();
				}
				LCMLog.d(TAG, "lcm zoomSplash. width:" + width + ", height:" + height + ", scaleWidth:" + scaleWidth + ", scaleHeight:" + scaleHeight + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight);
			} else if (width >= screenWidth && height < screenHeight) {
				float scaleWidth = 0;
				float scaleHeight = ((float) screenHeight) / height;

				matrix.postScale(scaleHeight, scaleHeight);
				Bitmap zoomBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				newDrawable = new BitmapDrawable(mActivity.getResources(), zoomBitmap);
				if (!bm.isRecycled()) {
					bm.recycle();
				}
				LCMLog.d(TAG, "lcm zoomSplash. width:" + width + ", height:" + height + ", scaleWidth:" + scaleWidth + ", scaleHeight:" + scaleHeight + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight);
			} else {
				float scaleWidth = ((float) screenWidth) / width;
				float scaleHeight = ((float) screenHeight) / height;
				if (scaleHeight < scaleWidth) {
					matrix.postScale(scaleWidth, scaleWidth);
				} else {
					matrix.postScale(scaleHeight, scaleHeight);
				}
				Bitmap zoomBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
				newDrawable = new BitmapDrawable(mActivity.getResources(), zoomBitmap);
				if (!bm.isRecycled()) {
					bm.recycle();
				}
				LCMLog.d(TAG, "lcm zoomSplash. width:" + width + ", height:" + height + ", scaleWidth:" + scaleWidth + ", scaleHeight:" + scaleHeight + ", screenWidth:" + screenWidth + ", screenHeight:" + screenHeight);
			}
		}

		return newDrawable;
	}

	/**
	 * Only a BitmapDrawable yields a bitmap; vector, shape and null drawables give null.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/**
	 * Fade-in starts after 500 ms and lasts 1000 ms, so the image is fully visible at 1500 ms.
	 * Fade-out runs from 2000 ms to 3000 ms.
	 */
	private static Animation getAnimation() {
		AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
		show.setInterpolator(new DecelerateInterpolator());
		show.setStartOffset(500);
		show.setDuration(1000);

		AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
		hide.setInterpolator(new AccelerateInterpolator());
		hide.setStartOffset(2000);
		hide.setDuration(1000);

		// false lets each child animation keep its own interpolator.
		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(show);
		animation.addAnimation(hide);
		return animation;
	}

	/**
	 * Shows the agreement first if needed, then logs in.
	 */
	public static void checkAgreementAndLogin() {
		// Acts on checkAgreement's answer: 1 shows the stored text, 2 fetches it first, and 0 goes
		// straight to login.
		int result = checkAgreement(agreementVersion);
		if (result == 1) {
			if (spUtil == null) spUtil = new PreferencesUtils(mActivity);
			// The text saved by an earlier fetchAgreement is shown without a network call.
			String content = spUtil.getCommonString(SP_NAME_AGREEMENT_CONTENT);
			showAgreementDialog(content);
		} else if (result == 2) {
			fetchAgreement(agreementVersion);
		} else {
			login();
		}
	}

	/**
	 * @return
	 * 0: do not show agreement;
	 * 1: do not fetch agreement, just show agreement;
	 * 2: fetch agreement and show agreement.
	 */
	private static int checkAgreement(int requiredVersion) {
		// Decides from the server's required version and the stored state. Examples: required 0
		// gives 0; nothing stored (-1) gives 2; stored 3, required 3 and not checked gives 1;
		// stored 3, required 3 and checked gives 0; stored 2, required 3 gives 2.
		int result = 0;
		String resultMsg = "";
		LCMLog.d(TAG, "check agreement. agreementVersion: " + requiredVersion);
		// A missing or zero server version means no agreement at all, whatever is stored locally.
		if (requiredVersion < 1) {
			LCMLog.w(TAG, "agreementVersion not passed by init API");
			result = 0;
		} else {
			if (spUtil == null) spUtil = new PreferencesUtils(mActivity);
			boolean agreementChecked = spUtil.getCommonBoolean(SP_NAME_AGREEMENT_CHECKED);
			int storedVersion = spUtil.getCommonInt(SP_NAME_AGREEMENT_VERSION, -1);
			LCMLog.d(TAG, "agreementChecked: " + agreementChecked);
			LCMLog.d(TAG, "localVersion: " + storedVersion);
			// storedVersion >= 0 excludes the -1 default for a first run. The comparison lets a
			// stored newer version satisfy an older requirement.
			if (storedVersion >= 0 && storedVersion >= requiredVersion) {
				if (!agreementChecked) {
					result = 1;
				} else {
					result = 0;
				}
			} else {
				result = 2;
			}
		}
		if (result == 0) {
			resultMsg = "Do not show agreement";
		} else if (result == 1) {
			resultMsg = "Do not fetch agreement, just show agreement";
		} else if (result == 2) {
			resultMsg = "Fetch agreement and show agreement";
		}
		LCMLog.d(TAG, "checkAgreement result: " + result + ". " + resultMsg);
		return result;
	}

    /**
     * On success with content it stores the text and the server's version, then shows the dialog.
     * On error it only logs, so login is not started from that path.
     */
    private static void fetchAgreement(int requestedVersion) {
        LCMAgreementTask.getInstance(mActivity).fetchAgreement(requestedVersion,
                new LCMAgreementTask.FetchAgreementListener() {
                    @Override
                    public void onError(LCMError error) {
                        LCMLog.e(TAG, "fetch agreement error. error=" + error);
                    }
                    @Override
                    public void onSuccess(JSONObject response) {
                        LCMLog.d(TAG, "fetch agreement success. response=" + response);
                        String agreementContent = null;
                        int version = 0;
                        // optString gives "" for a missing key, so missing content counts as empty
                        // below.
                        if (response != null) {
                            agreementContent = response.optString("agreementContent");
                            version = response.optInt("agreementVersion");
                        }
                        // The server has no agreement for this version, so login goes ahead
                        // without storing anything.
                        if (TextUtils.isEmpty(agreementContent)) {
                            LCMLog.w(TAG, "Server can not find matched agreement, go on directly.");
                            login();
                        } else {
                            LCMLog.d(TAG, "Server finds matched agreement, show agreement dialog.");
                            if (spUtil == null) spUtil = new PreferencesUtils(mActivity);
                            LCMLog.d(TAG, "Store agreement into SharedPreferences. \nversion: " + version + "\ncontent: " + agreementContent);
                            // The version stored is the one the server returned, which may differ
                            // from the one requested. checkAgreement compares against this value.
                            spUtil.setCommonInt(SP_NAME_AGREEMENT_VERSION, version);
                            spUtil.setCommonString(SP_NAME_AGREEMENT_CONTENT, agreementContent);
                            showAgreementDialog(agreementContent);
                        }
                    }
                });
    }

	/**
	 * Only accepting continues. It sets the checked flag and calls login, and no other button
	 * listener is passed to the dialog.
	 */
	private static void showAgreementDialog(final String agreementContent) {
		DialogInterface.OnClickListener acceptListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (spUtil == null) spUtil = new PreferencesUtils(mActivity);
				// The flag is written before login, so a login failure does not bring the
				// agreement back on the next attempt.
				spUtil.setCommonBoolean(SP_NAME_AGREEMENT_CHECKED, true);
				login();
			}
		};
		LCMAgreementDialog.showDialog(mActivity, null, agreementContent, null, acceptListener, null, null, false);
	}

	/**
	 * Sends stored track records for a user. Nothing happens for a null user or an empty set.
	 */
	private static void checkLocalErrorTracks(User user){
		if(user != null){
			long userId = user.getUserId();
			PreferencesUtils preferencesUtils = new PreferencesUtils(mActivity);
			// The key is "lcm_track" followed by the numeric user id; for user 42 it is
			// "lcm_track42".
			Set<String> localErrorTracks = preferencesUtils.getCommonStringSet("lcm_track" + userId);

			LCMLog.d(TAG, "=======>checkLocalErrorTracks. Lid="+userId);
			if(localErrorTracks != null && localErrorTracks.size() > 0){
				LCMLog.d(TAG, "====================== LOCAL_ERROR_TRACKS START ======================");
				outputStringSet(localErrorTracks);
				LCMLog.d(TAG, "====================== LOCAL_ERROR_TRACKS END ======================");
				// The whole stored set goes in one call. This method does not remove the stored
				// set afterwards.
				LCMBankTask.getInstance(mActivity).track(true, localErrorTracks);
			}else{
				LCMLog.d(TAG, "No local error tracks need to be tracked");
			}
		}
	}

	/**
	 * onAnnouncement always receives exactly one object: ANNOUNCEMENT_ERROR on request failure,
	 * ANNOUNCEMENT_NONE_ERROR when nothing valid is returned, and the full announcement otherwise.
	 * The last argument false marks it as post-login.
	 */
	public static void checkAnnouncement(){
		LCMLog.d(TAG, "checkAnnouncement()");
		LCMAnnouncementTask announcementTask = LCMAnnouncementTask.getInstance(mActivity);
		announcementTask.checkAnnouncement(new LCMAnnouncementTask.CheckAnnouncementListener() {
			@Override
			public void onError(LCMError error) {
				LCMLog.e(TAG, "checkAnnouncement error. " + error.toString());
				// The HttpError details are only logged; the host gets a fresh LCMError without
				// them.
				LCMAnnouncement lcmAnnouncement = new LCMAnnouncement(new LCMError(LCMError.ErrorType.ANNOUNCEMENT_ERROR), false);
				mEventHandler.onAnnouncement(lcmAnnouncement);
			}

			@Override
			public void onSuccess(JSONObject response) {
				LCMLog.d(TAG, "checkAnnouncement success. response: " + response);
				LCMAnnouncement lcmAnnouncement = null;
				// An id of 0 or more means an announcement exists. A null response or a missing or
				// negative id counts as none.
				if(response != null && response.optInt("announcementId", -1) >= 0){
					//Has announcement
					LCMLog.w(TAG, "Has announcement!");
					int announcementId = response.optInt("announcementId", -1);
					String layoutJson = response.optString("layoutJson");
					long startTime = response.optLong("startTime");
					long endTime = response.optLong("endTime");
					int canSkip = response.optInt("canSkip", -1);
					String targetStoreType = response.optString("targetStoreType");
					String targetCountry = response.optString("targetCountry");
					String targetAffcode = response.optString("targetAffcode");
					String targetLid = response.optString("targetLid");
					String targetAppVersion = response.optString("targetAppVersion");
					String targetSdkVersion = response.optString("targetSdkVersion");
					lcmAnnouncement = new LCMAnnouncement(mActivity, announcementId, layoutJson, startTime, endTime, canSkip, targetStoreType, targetCountry, targetAffcode, targetLid, targetAppVersion, targetSdkVersion, false);
				} else {
					//No announcement
					LCMLog.w(TAG, "No announcement!");
					lcmAnnouncement = new LCMAnnouncement(new LCMError(LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR), false);
				}
				mEventHandler.onAnnouncement(lcmAnnouncement);
			}
		});
	}

	/**
	 * Uses the parameter, which hides the field of the same name. Any non-null object is
	 * delivered, even one without an announcementId, which then arrives as -1.
	 */
	public static boolean checkBeforeLoginAnnouncement(JSONObject beforeLoginAnnouncement) {
		LCMLog.w(TAG, "Check before login announcement!");
		boolean result = false;
		// Returning true tells the caller that onAnnouncement has already been called with the
		// before-login flag set.
		if (beforeLoginAnnouncement != null) {
			//Has before login announcement
			LCMLog.w(TAG, "Has before login announcement!");
			result = true;
			int announcementId = beforeLoginAnnouncement.optInt("announcementId", -1);
			String layoutJson = beforeLoginAnnouncement.optString("layoutJson");
			long startTime = beforeLoginAnnouncement.optLong("startTime");
			long endTime = beforeLoginAnnouncement.optLong("endTime");
			int canSkip = beforeLoginAnnouncement.optInt("canSkip", -1);
			String targetStoreType = beforeLoginAnnouncement.optString("targetStoreType");
			String targetCountry = beforeLoginAnnouncement.optString("targetCountry");
			String targetAffcode = beforeLoginAnnouncement.optString("targetAffcode");
			String targetLid = beforeLoginAnnouncement.optString("targetLid");
			String targetAppVersion = beforeLoginAnnouncement.optString("targetAppVersion");
			String targetSdkVersion = beforeLoginAnnouncement.optString("targetSdkVersion");
			// The last argument true marks this as the before-login variant, unlike
			// checkAnnouncement.
			LCMAnnouncement lcmAnnouncement = new LCMAnnouncement(mActivity, announcementId, layoutJson, startTime, endTime, canSkip, targetStoreType, targetCountry, targetAffcode, targetLid, targetAppVersion, targetSdkVersion, true);
			mEventHandler.onAnnouncement(lcmAnnouncement);
		} else {
			//No before login announcement
			LCMLog.w(TAG, "No before login announcement!");
		}
		return result;
	}

	/**
	 * Uses the forceUpdate object saved from the init response. It returns true exactly when
	 * onUpdate has been called.
	 */
	public static boolean checkUpdate() {
		LCMLog.w(TAG, "Check update!");
		boolean result = false;
		if (mForceUpdate != null) {
			//Has update
			LCMLog.w(TAG, "Has update!");
			result = true;
			String targetAppVersion = mForceUpdate.optString("targetAppVersion");
			String downloadUrl = mForceUpdate.optString("downloadUrl");
			// optBoolean gives false for a missing key, so an update without canSkip is mandatory.
			boolean canSkip = mForceUpdate.optBoolean("canSkip");
			int urlType = mForceUpdate.optInt("urlType");
			String apkMd5 = mForceUpdate.optString("fileMd5");
			String msg = mForceUpdate.optString("description");
			String patchUrl = mForceUpdate.optString("patchUrl");
			String patchMd5 = mForceUpdate.optString("patchMd5");
			LCMUpdater lcmUpdater = new LCMUpdater(mActivity, targetAppVersion, downloadUrl, canSkip, urlType, apkMd5, msg, patchUrl, patchMd5);
			mEventHandler.onUpdate(lcmUpdater);
		} else {
			//No update
			LCMLog.w(TAG, "No update!");
		}
		return result;
	}

	/**
	 * Removes login state in place. The storeAccountInfo object is kept with its from, credential
	 * and store user id cleared, and the timer and push work are stopped.
	 */
	private static void cleanLoginInfo(Activity activity) {
		// The token and stored user are cleared only when init has set application, which is the
		// same test getCurrentUser uses.
		if (application != null) {
			Session.getInstance().setLcmAccessToken(null);
			SDKApplication.setUser(null);
		}
		if (storeAccountInfo != null) {
			storeAccountInfo.setFrom(null);
			storeAccountInfo.setStoreCredential(null);
			storeAccountInfo.setStoreUserId(null);
		}
		credential = null;
		// Goes through setAuthCode so the clearing is logged like any other activation code
		// change.
		setAuthCode(null);
		capability = null;
		// Stops the refresh loop so no updateSession fires after logout.
		if (tm != null) {
			tm.closeTimer();
		}
		if (pushProvider != null) {
			pushProvider.stopWork(activity);
		}
	}

	/**
	 * Clears only a non-empty code, so an unset code produces no log line.
	 */
	private static void clearActivationCode(){
        if(!Utils.isEmpty(activeCodeM)){
	        LCMLog.w(TAG, "Clear activate code!");
			setAuthCode(null);
        }
	}

	/**
	 * Collects the device capability and creates a session with the store credential.
	 *
	 */
	public static void createSession() {
        // Collects the capability asynchronously, then calls LCMSessionTask.createSession. On
        // success it stores the token and user and ends in continueProgress; on failure it reports
        // through the handler.
        LCMLog.d("LCMSDK ## createSession");
        // The capability job does nothing until start is called here.
        getCapabilities(mActivity).start(new Callback<JSONObject>() {
            @Override
            public void onError(final Exception e) {
                LCMLog.e(TAG, e.getMessage(), e);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // A capability failure ends the process after a 1000 ms delay on the timer
                // handler, which leaves time for the toast to appear.
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                        System.exit(0);
                    }
                }, 1000);
            }

            @Override
            public void onResult(JSONObject jsonObject) {
                // The JSON is cached in the static field so later steps see the same capability
                // that was sent.
                capability = jsonObject;
                // credential is the value saved by getStoreCredential and may be null when
                // createSession is called directly.
                LCMSessionTask.getInstance().createSession(credential, capability, new LCMSessionTask.OnSessionListener() {
                    @Override
                    public void onError(HttpError httpError) {
                        String errorMsg = MessageUtils.getErrorMsgFromHttpError(httpError);
                        LCMLog.e(TAG, "createSession Error--> message: " + errorMsg);
                        // Saved before clearing, so the 410 branch can tell whether a code had
                        // just been tried.
                        String oldActiveCodeM = activeCodeM;
						clearActivationCode();
                        int errorCode;
                        // Uses the HTTP status when a response exists; a transport failure maps to
                        // the network error code, which none of the branches below matches.
                        if (httpError.hasNetworkResponse()) {
                            errorCode = httpError.networkCode();
                        } else {
                            errorCode = LCMError.ErrorType.LCM_NETWORK_ERROR.getErrorCode();
                        }
                        LCMLog.e(TAG, "createSession Error--> errorCode: " + errorCode);
                        // For a 403 with store type "google", compared without case, the cached
                        // store token is cleared through reflection, and failures are only
                        // printed. The session error is then reported by the else branch.
                        if(errorCode == 403 && storeType.equalsIgnoreCase("google")){
                            try {
                                ReflectUtils.invokeStaticMethod("com.sydelix.lcm.store.dena.auth.GoogleAuthUtils",
                                        "clearToken", new Object[] {mActivity, ""});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The message "0" means a temporary freeze, and any other message a
                        // permanent one; both go to onSessionError.
                        if (errorCode == 409) {
                            LCMError lcmError = "0".equals(errorMsg) ? new LCMError(httpError, LCMError.ErrorType.AUTH_USER_FREEZE_TEMPORARY)
                                    : new LCMError(httpError, LCMError.ErrorType.AUTH_USER_FREEZE_PERMANENT);
                            mEventHandler.onSessionError(lcmError);
                        } else if (errorCode == 503) {
                            // 503 and 504 are handed to HealthUtils with the server message, and
                            // no session error reaches the handler.
                            HealthUtils.healthTips(mActivity, errorMsg);
                        } else if (errorCode == 504) {
                            HealthUtils.forceLogout(mActivity, errorMsg);
                        } else if (errorCode == 410) {
                            LCMLog.e(TAG, "errorCode:" + errorCode + ", so an activation code is needed.");
							LCMLog.e(TAG, "activeCodeM" + oldActiveCodeM);
							// The toast appears only when a code was sent with this request,
							// meaning the server turned that code down.
							if(!TextUtils.isEmpty(oldActiveCodeM)) {
								ToastUtils.showLongToast(mActivity, R.getString("lcm_activate_error"));
							}
                            try {
                                // The error body must be JSON with layout_json. If it is not, the
                                // case falls back to AUTH_SESSION_ERROR.
                                JSONObject jsonObject = new JSONObject(errorMsg);
                                String errMsg = jsonObject.optString("err_msg");
                                String layoutJson = jsonObject.optString("layout_json");
                                LCMActivation lcmActiveCode = new LCMActivation(mActivity, layoutJson);
                                mEventHandler.onActivation(lcmActiveCode);
                            } catch (Exception e) {
                                LCMLog.e(TAG, "Activation code is needed, but error encountered getting layoutJson", e);
                                mEventHandler.onSessionError(new LCMError(httpError, LCMError.ErrorType.AUTH_SESSION_ERROR));
                            }
                        } else {
                            // Every other code, including 403 and network failures, becomes
                            // AUTH_SESSION_ERROR with the HttpError attached.
                            mEventHandler.onSessionError(new LCMError(httpError, LCMError.ErrorType.AUTH_SESSION_ERROR));
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        LCMLog.d(TAG, "createSession success , response: " + response.toString());
                        // storeAccountInfo was created in getStoreCredential, so this line expects
                        // that path to have run first.
                        LCMLog.d(TAG, "createSession success , storeAccountInfo: " + storeAccountInfo.toString());

                        // Cleared on success too, so a code is sent at most once.
                        clearActivationCode();
                        String token = response.optString("accessToken");
                        JSONObject jsonUser = response.optJSONObject("userInfo");
                        // Without userInfo the token is not stored and login stops with
                        // AUTH_SESSION_ERROR.
                        if (jsonUser == null) {
                            mEventHandler.onSessionError(new LCMError(LCMError.ErrorType.AUTH_SESSION_ERROR));
                            return;
                        }

                        // mUser is replaced on every successful session; the host gets it through
                        // continueProgress.
                        mUser = User.parseFromJson(jsonUser.toString());
                        // The server's store user id and type are copied into the local account,
                        // and that local account is then attached to the user.
                        if (mUser.getStoreAccount() != null) {
                            storeAccountInfo.setStoreUserId(mUser.getStoreAccount().getStoreUserId());
                            storeAccountInfo.setStoreType(mUser.getStoreAccount().getStoreType());
                        }
                        mUser.setStoreAccount(storeAccountInfo);

                        try {
                            // Tracking is started for each logged-in user id, and a failure here
                            // does not stop login.
                            TrackManager.init(mActivity, LCMBaseApi.getInstance().getSdkBaseApi(), String.valueOf(mUser.getUserId()));
						}catch (Exception ex){
                        	ex.printStackTrace();
						}

                        LCMLog.d(TAG, "initToken received");
                        // Token and user are stored before the country-code step, so
                        // getAccessToken and getCurrentUser already work while that dialog is
                        // showing.
                        Session.getInstance().setLcmAccessToken(token);
                        if (application != null) {
                            SDKApplication.setUser(mUser);
                        }

                        // For the two listed store types, and only while the stored flag is false,
                        // the area list is fetched first. Every outcome calls continueProgress
                        // exactly once: after the dialog closes, when there is no dialog, or on
                        // failure.
                        if (!DenaBaseSpUtil.getInstanse(mActivity).getCommonBoolean("hasAlreadyShowedCountryCodeDialog") && (
                                LCMAppInfoUtils.getStoreType(mActivity).equals("LCM_A_TW") ||
                                LCMAppInfoUtils.getStoreType(mActivity).equals("ONESTORE2"))){
                            
                            // The area list URL is built from the same base API used in the
                            // capability.
                            String areaUrl = LCMBaseApi.getInstance().getSdkBaseApi() + "/rest/area/list";
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("bundleId", mActivity.getPackageName());
                            params.put("signatureSHA1", "");
                            
                            HttpHelper.obtain().get(areaUrl, params,new IHttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LCMLog.d("地区码： result:"+result);
                                    Gson gson = new Gson();
                                    CountryCodeModel model = gson.fromJson(result, CountryCodeModel.class);
                                    // The dialog is shown only when open is 1 and the list is
                                    // non-empty; any other result goes straight on.
                                    if(model!=null&&model.getOpen()==1&&model.getCountryCodeList()!=null&&model.getCountryCodeList().size()>0){
                                        CountryCodeDialog dialog = new CountryCodeDialog(mActivity);
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        // The listener is set after show but still fires on
                                        // dismiss, and continuing waits until the user closes the
                                        // dialog.
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface arg0) {
                                                continueProgress(token, mUser);
                                            }
                                        });
                                    }else{
                                        continueProgress(token, mUser);
                                    }
                                }
                                
                                @Override
                                public void onFailure(HttpError error) {
                                    // A failed area request does not block login.
                                    continueProgress(token, mUser);
                                }
                            });
                        }else{
                            continueProgress(token, mUser);
                        }
                    }
                });
            }
        });
	}

	/**
	 * The final login step: store tracking, push registration, refresh timer, ad login events, and
	 * then onLoginComplete.
	 */
	private static void continueProgress(String token, User user) {
		final StoreProvider storeProvider = LCMSDK.storeProvider;
		if(storeProvider != null){
			// null is passed as the extra argument to the store's tracking call.
			storeProvider.storeTrack(mActivity, null);
		}
		final PushMessageProvider pushProvider = LCMSDK.pushProvider;
		if(pushProvider != null){
			LCMLog.i(TAG, "Do initPushNotification(Services will be initiated now).");
			// Push services start only after login. A refreshed device token is stored on the
			// account and uploaded with the app signature.
			pushProvider.initPushNotification(mActivity, new PushMessageProvider.PushMessageListener(){

				@Override
				public void onDeletedMessages() {
					LCMLog.d(TAG, "OnDeletedMessages.");
				}

				@Override
				public void onDeviceTokenRefresh(String deviceToken) {
					// The token is recorded on storeAccountInfo, so the next capability includes
					// it.
					LCMLog.d(TAG, "onDeviceTokenRefresh.\ndeviceToken: " + deviceToken);
					storeAccountInfo.setDeviceToken(deviceToken);
					doUploadDeviceToken(mActivity, deviceToken);
				}

				@Override
				public void onMessageReceived(String from, String messageId, String msg) {
					LCMLog.d(TAG, "OnMessageReceived.\nfrom: " + from + "\nmessage: " + msg + "\nmessageId: " + messageId);
					// messageId is passed as the second, extras, argument of onRemoteMessage.
					mEventHandler.onRemoteMessage(msg, messageId);
				}

				@Override
				public void onMessageSent(String msgId) {
					LCMLog.d(TAG, "OnMessageSent.\nmsgId: " + msgId);
				}

				@Override
				public void onSendError(String msgId, String error) {
					LCMLog.d(TAG, "onSendError.\nmsgId: " + msgId + "\nerror: " + error);
				}

			});
		}
		// The timer starts and resume is unblocked before the credential check below, so both hold
		// even when that check returns early.
		tm.startTimer();
		LCMLog.d(TAG,"createSession finished successfully, unblock resume!");
		shouldBlockResume(false);

		// When the nested "credential" object has "yybLoadSession" set to "true", the method
		// returns here, skipping ad events and onLoginComplete. A credential that does not parse
		// only prints the exception and login goes on.
		try{
			if(credential != null) {
				JSONObject credenJson = new JSONObject(credential);
				credenJson = credenJson.getJSONObject("credential");
				LCMLog.i(TAG, "getyybLoadSession-----credentialJson="+credenJson);
				if(credenJson.has("yybLoadSession") && credenJson.getString("yybLoadSession").equals("true")){
					LCMLog.i(TAG, "channel YYB inGame relogin , no need notificate game ");
					return;
				}else{
					LCMLog.i(TAG, "channel YYB NormalLogin need notificate game ");
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

		// Each registered ad type gets a login event, plus a register event when newUserFlag is
		// "true" in any case. The type named in the equals check uses onRegister and onLogin
		// calls, and the others use trackEvent.
		if (advTypeList != null) {
			Iterator<String> iterKey = advTypeList.iterator();
			while (iterKey.hasNext()) {
				String adType = iterKey.next();
				try {
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("userid", user.getUserId());

					// A failure for one ad type is caught inside the loop, so the remaining types
					// are still processed.
					if (adType.equals("TalkingData")) {
						if(!TextUtils.isEmpty(storeAccountInfo.getNewUserFlag()) && storeAccountInfo.getNewUserFlag().equalsIgnoreCase("true") ) {
							AdvertisementProvider.getInstance(mActivity, adType).onRegister(String.valueOf(user.getUserId()));
							AdvertisementProvider.getInstance(mActivity, adType).trackEvent(mActivity, "trackRegister", jsonobj);
							LCMLog.i(TAG, "talkingdata onRegister , user is new User");
						}

						AdvertisementProvider.getInstance(mActivity, adType).onLogin(String.valueOf(user.getUserId()));
						LCMLog.i(TAG,"talkingdata onLogin");

					} else {
						if(!TextUtils.isEmpty(storeAccountInfo.getNewUserFlag()) && storeAccountInfo.getNewUserFlag().equalsIgnoreCase("true") ) {
							AdvertisementProvider.getInstance(mActivity, adType).trackEvent(mActivity, "trackRegister", jsonobj);
							LCMLog.i(TAG, "adType : " + adType + " --> onRegister , user is new User");
						}

						AdvertisementProvider.getInstance(mActivity, adType).trackEvent(mActivity, "trackLogin", jsonobj);
						LCMLog.i(TAG, "adType : " + adType + " -->onRegister , user is new User");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Called on the thread that ran this step; both the HTTP callback path and the dialog
		// dismiss path arrive here.
		mEventHandler.onLoginComplete(token, user);

		LogService.logLoginSuccessEvent();
		// Stored push messages received before login are delivered right after onLoginComplete.
		checkPushNotification(mActivity);
		TrackManager.storeTrack(mActivity);
	}

	/**
	 * Sets the synchronous fields first. Then a chain of jobs fills in IMEI and IMSI (only with
	 * READ_PHONE_STATE), MAC, network type and Android id. The job yields the finished JSON and
	 * does nothing until start is called.
	 */
	private static AsyncJob<JSONObject> getCapabilities(Context context) {
        String appVersion = appInfo.get(AppInfoKeyEnum.APPVERSION);
        if (TextUtils.isEmpty(appVersion)) {
            LCMLog.d(TAG, "'appVersion' not set in appinfo.conf, get versionName from Manifest.xml");
            appVersion = OsUtils.getVersionName(mActivity);
        }

        // One Capability object is shared by every step of the chain, and each step sets one field
        // on it.
        final Capability capability = new Capability();
        capability.setProductId(SDKApplication.getProductId());
        capability.setBundleId(Utils.getPackageName(context));
        capability.setSignatureSHA1(LCMAppInfoUtils.getSignatureSHA1(context));
        capability.setApiProvider(storeInfoMap.get("apiProvider"));
        capability.setStoreType(storeInfoMap.get("storeType"));
		capability.setGoogleClientId("");
		capability.setAdvertisingId(storeAccountInfo.getAdvertisingId());
        capability.setDeviceToken(storeAccountInfo.getDeviceToken());
        capability.setAppVersion(appVersion);
        capability.setSdkVersion(getSDKVersion());
        capability.setSandbox(sandbox);
        capability.setStage(false);
        capability.setEnv(appInfo.get(AppInfoKeyEnum.ENV));
        capability.setManufacturer(OsUtils.getManufacturer());
        capability.setDeviceName(OsUtils.getDeviceName());
        capability.setOsVersion(OsUtils.getOSVersion());
        capability.setLocale(OsUtils.getLocale(context));
        capability.setCarrier(OsUtils.getCarrier(context));
        capability.setDeviceWidth(DeviceUtils.getScreenWidth(context));
        capability.setDeviceHeight(DeviceUtils.getScreenHeight(context));
        capability.setTimeZoneName(OsUtils.getTimeZoneName());
        capability.setTimeZoneOffset(OsUtils.getTimeZoneOffset());

		String uniqueId = null;
		// From API 28 getSerial needs permission, and a SecurityException leaves the value null.
		// Null or empty then becomes "unknown", and the result is stored in the idfa field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				uniqueId = android.os.Build.getSerial();
			}catch (SecurityException e){
				e.printStackTrace();
			}
		} else {
			uniqueId = Build.SERIAL;
		}
		if (TextUtils.isEmpty(uniqueId))
			uniqueId = "unknown";
        capability.setIdfa(uniqueId);
        capability.setRegion(region);
        capability.setAffcode(affcode);
        capability.setActiveCodeM(activeCodeM);
        capability.setDeviceLanguage(Locale.getDefault().getLanguage());
        LCMLog.d(TAG, "Set activeCode into capability. activeCode:"+activeCodeM);

        AsyncJob<String> asyncJob;
        // With the permission the chain is IMEI, then IMSI, then MAC; without it, the chain starts
        // at MAC, and IMEI and IMSI stay unset.
        if (PermissionUtils.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            asyncJob = PermissionUtils.getIMEI(mActivity).flatMap(new Func<String, AsyncJob<String>>() {
                @Override
                public AsyncJob<String> call(String value) {
                    capability.setImei(value);
                    return PermissionUtils.getIMSI(mActivity);
                }
            }).flatMap(new Func<String, AsyncJob<String>>() {
                @Override
                public AsyncJob<String> call(String value) {
                    capability.setImsi(value);
                    return PermissionUtils.getMacAddress(mActivity);
                }
            });
        } else {
            asyncJob = PermissionUtils.getMacAddress(mActivity);
        }

        // Each flatMap receives the previous job's value, so the MAC step gets the address from
        // the job that ends the branch above.
        return asyncJob.flatMap(new Func<String, AsyncJob<String>>() {
            @Override
            public AsyncJob<String> call(String value) {
                capability.setMac(value);
                return PermissionUtils.getNetworkType(mActivity);
            }
        }).flatMap(new Func<String, AsyncJob<String>>() {
            @Override
            public AsyncJob<String> call(String value) {
                capability.setNetworkType(value);
                return PermissionUtils.getAndroidId(mActivity);
            }
        }).flatMap(new Func<String, AsyncJob<JSONObject>>() {
            @Override
            public AsyncJob<JSONObject> call(String value) {
                capability.setAndroidId(value);
                // The last step wraps the finished JSON so the caller's callback receives it.
                return AsyncJob.wrapper(capability.toJson());
            }
        });
	}

	/**
	 * Starts the login flow.<br />
	 * onLoginComplete callbacks when login finished.
	 */
	public static void login() {
		// Plain login with no agreement check; checkAgreementAndLogin is the entry point that
		// includes it.
		LCMLog.i(TAG, "login");

		// When offline, the shared network error is reported and resume stays as it was.
		if (!NetworkUtils.getInstance(mActivity).isOnline()) {
			mEventHandler.onSessionError(LCMERROR_NETWORK_NOT_CONNECT);
			return;
		}

		// Resume stays blocked until continueProgress. A failed login leaves it blocked, so
		// session updates on resume stay off.
		shouldBlockResume(true);
		getStoreCredential();
	}

	/**
	 * Gets a credential from the store provider, then the store account, then creates the session.
	 * Only the credential step can stop the chain; a failed account lookup still goes on to
	 * createSession.
	 */
	private static void getStoreCredential() {
        LCMLog.d(TAG, "LCMSDK ## getStoreCredential()");
		LCMLog.d(TAG, "Get into getStoreCredential flow, block resume!");
        // storeProvider is set by init. Calling login before a successful init finds it null.
        storeProvider.getStoreCredential(mActivity, new OnGetCredential() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LCMLog.d(TAG, "getStoreCredential error: " + errorMsg);
				// Connectivity is checked after the failure, so a failure while offline is
				// reported as a network error rather than a store error.
				if (!NetworkUtils.getInstance(mActivity).isOnline()) {
					mEventHandler.onSessionError(LCMERROR_NETWORK_NOT_CONNECT);
					return;
				}
				LCMLog.d(TAG, "getStoreCredential flow finished with failure, unblock resume!");
                // The store provider's special code gets its own error type; all other codes
                // become AUTH_STORE_CREDENTIAL_ERROR.
                if (errorCode == GOOGLE_ACCOUNT_NOT_LOGIN_ERROR_CODE) {
                    mEventHandler.onSessionError(new LCMError(LCMError.ErrorType.AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT));
                } else {
                    mEventHandler.onSessionError(new LCMError(LCMError.ErrorType.AUTH_STORE_CREDENTIAL_ERROR));
                }
            }

            @Override
            public void onGetToken(String extension, String credential) {
                LCMLog.d(TAG, "getStoreCredential success. \nextension=" + extension);
                try {
                    // The credential is saved before the extension is parsed, so it stays set even
                    // when parsing fails below.
                    LCMSDK.credential = credential;
                    JSONObject storeAccountJson = new JSONObject(extension);
                    // "from" is required and a missing value fails the login; newUserFlag is
                    // optional and defaults to "".
                    String from = storeAccountJson.getString("from");
                    String newUserFlag = storeAccountJson.optString("newUserFlag");
                    storeAccountInfo = new StoreAccount();
                    storeAccountInfo.setFrom(from);
                    storeAccountInfo.setNewUserFlag(newUserFlag);

                    storeAccountInfo.setStoreCredential(credential);
                } catch (JSONException e) {
                    LCMLog.e(TAG, "Error getting 'from' from 'extension'.", e);
                    mEventHandler.onSessionError(new LCMError(LCMError.ErrorType.AUTH_STORE_CREDENTIAL_ERROR));
                    return;
                }

                LCMLog.d("token return success, do method getStoreAccount");
                // The account lookup fills in ids that the capability sends later.
                storeProvider.getStoreAccount(mActivity, new OnGetStoreAccount() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LCMLog.e(TAG, "getStoreAccounterrorCode: " + errorCode + "; errorMsg: " + errorMsg);
						if (!NetworkUtils.getInstance(mActivity).isOnline()) {
							mEventHandler.onSessionError(LCMERROR_NETWORK_NOT_CONNECT);
							return;
						}
                        // Except when offline, errors are ignored and the session is created with
                        // what the account already holds.
                        createSession();
                    }

                    @Override
                    public void onSuccess(String storeUserId, String deviceToken, String advertisingId) {
                        LCMLog.d(TAG, "getStoreAccount success. \nstoreUserId: " + storeUserId + "\ndeviceToken: " + deviceToken + "\nadvertisingId: " + advertisingId);
                        storeAccountInfo.setAdvertisingId(advertisingId);
                        // An empty device token does not overwrite one already set, and a null
                        // store user id is skipped.
                        if(!TextUtils.isEmpty(deviceToken)){
                            storeAccountInfo.setDeviceToken(deviceToken);
                        }
						storeAccountInfo.setStoreType(storeType);
                        if (storeUserId != null) {
                            storeAccountInfo.setStoreUserId(storeUserId);
                        }
                        createSession();
                    }
                });
            }
        });
	}

	/**
	 * Logs out the current user through the store provider.<br />
	 * onLogoutComplete callbacks when logout finished.
	 */
	public static void logout() {
		// Resume is blocked, and completion arrives through the logout listener registered in
		// init. Without a store provider nothing happens and no callback follows.
		LCMLog.i(TAG, "logout");
		LCMLog.d(TAG, "set mBlockResume in method 'logout'");
		shouldBlockResume(true);
		if (storeProvider != null) {
			storeProvider.logout(mActivity);
		} else {
			LCMLog.e(TAG, "store provider is null");
		}
	}

	/**
	 * onQuitComplete is only called through the store provider. With no provider, the host gets no
	 * callback.
	 */
	public static void quit() {
		LCMLog.i(TAG, "quit");
		if (storeProvider != null) {
			storeProvider.quit(mActivity, new OnQuitListener() {
				@Override
				public void onQuitComplete(String extra) {
					LCMLog.i(TAG, "onQuitComplete");
					LCMLog.i(TAG, "quit:" + extra);
					mEventHandler.onQuitComplete(extra);
				}
			});
		}
	}

	/**
	 * It is REQUIRED to invoke this method in activity onActivityResult().
	 * <p>
	 * @param activity which you really want to handle event
     *              {@link Activity}
	 * </p>
	 * <p>
	 * @param requestCode  The integer request code originally supplied to
     *                 {@link Activity#startActivityForResult(android.content.Intent, int)},
     *                 allowing you to identify who this
     *                 result came from.
	 * </p>
	 * <p>
	 * @param resultCode  The integer result code returned by the child activity
     *                 through its {@link Activity#setResult(int)}.
	 * </p>
	 * <p>
	 * @param data  An Intent, which can return result data to the caller
     *               (various data can be attached to Intent "extras").
	 * </p>
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The result goes to each social provider, then the store provider, then PermissionUtils,
		// so every one of them sees every request code.
		LCMLog.i(TAG, "onActivityResult()");
		if (application != null && SDKApplication.getAllSocialProviders() != null && !SDKApplication.getAllSocialProviders().isEmpty()) {
			for (Map.Entry<String, SocialProvider> entry : SDKApplication.getAllSocialProviders().entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onActivityResult(activity, requestCode, resultCode, data);
				}
			}
		}
		// Each receiver must ignore request codes it did not start itself.
		if (storeProvider != null) {
			storeProvider.onActivityResult(activity, requestCode, resultCode, data);
		}

		PermissionUtils.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Rotations are passed to the store provider and to any open update, agreement, announcement
	 * or permission dialog.
	 */
	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
		LCMLog.d(TAG, "onConfigurationChanged()");
		if (storeProvider != null) {
			storeProvider.onConfigurationChanged(activity, newConfig);
		}
		LCMUpdateDialog.onConfigurationChanged(newConfig);
		if (LCMAgreementDialog.getInstance() != null) {
			LCMAgreementDialog.getInstance().onConfigurationChanged(newConfig);
		}
		if (LCMAnnouncementDialog.getInstance() != null) {
			LCMAnnouncementDialog.getInstance().onConfigurationChanged(newConfig);
		}
		if (PermissionDefaultDialog.getInstance() != null) {
			PermissionDefaultDialog.getInstance().onConfigChanged(newConfig);
		}
	}

	/**
	 * Releases the resources the SDK is using. It's must be called in activity onDestroy().
	 */
	public static void onDestroy(Activity activity) {
		// Releases the timer, stops the download service if it is running, destroys both providers
		// and sets them to null, clears SDKApplication, removes the clipboard listener and resets
		// the init guard so init can run again.
		LCMLog.i(TAG, "onDestroy()");
		if(tm != null){
			tm.releaseTimer();
		}
        // The download service is stopped only when it is running, checked by class name.
        if(OsUtils.isServiceRunning(activity, DownloadService.class.getName())) {
            LCMLog.d(TAG, "Stop " + DownloadService.class.getSimpleName() + ".");
            activity.stopService(new Intent(activity, DownloadService.class));
        }
		if (storeProvider != null) {
			storeProvider.onDestroy(activity);
		}
		if (pushProvider != null) {
			pushProvider.onDestroy(activity);
		}

        LCMLog.w(TAG, "========> Start to clear providers!");
		LCMLog.d(TAG, "Clear store provider!");
		// Set to null after their onDestroy, so later calls such as logout or showMenubar do
		// nothing.
		storeProvider = null;
		LCMLog.d(TAG, "Clear push provider!");
		pushProvider = null;

        PermissionUtils.onDestroy(activity);

        if (application != null) {
            SDKApplication.clear(application);
        }

        if(mClipboardManager != null){
        	mClipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
		}
		// After this a new init goes through its full flow again.
		resetIsSDKInit();

        LogService.release();
	}

    /**
     * setIntent is called before forwarding, so later getIntent calls, such as the one in
     * checkPushNotification, see the new intent.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
		LCMLog.i(TAG, "onNewIntent()");
        activity.setIntent(intent);
		if (storeProvider != null) {
			storeProvider.onNewIntent(intent);
		}
	}

	/**
	 * Same as pause; the host should call one or the other, not both.
	 */
	public static void onPause(Activity activity) {
		pause(activity);
    }

	/**
	 * This overload only reaches PermissionUtils, and the one taking an activity only reaches the
	 * store provider, so a host that needs both must call both.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if(storeProvider != null){
			storeProvider.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
		}
	}
	
	/**
	 * Forwarded only when a store provider exists, like onStop below.
	 */
	public static void onRestart(Activity activity) {
		LCMLog.i(TAG, "onRestart()");
		if(storeProvider != null){
			storeProvider.onRestart(activity);
		}
	}

	public static void onResume(Activity activity) {
		resume(activity);
    }
	
	public static void onStop(Activity activity) {
		LCMLog.i(TAG, "onStop()");
		if(storeProvider != null){
			storeProvider.onStop(activity);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void onUpdateSessionSuccess(JSONObject response) {
		LCMLog.d(TAG, "updateSession success");

        String token = response.optString("accessToken");
        Session.getInstance().setLcmAccessToken(token);

		mEventHandler.onSessionUpdate(token, getCurrentUser());
	}

	/**
	 * Pauses social, store and ad providers and stops the timer. When resume is not blocked, it
	 * refreshes the session once on a new thread with action "pause".
	 */
	@Deprecated
	public static void pause(final Activity activity) {
		LCMLog.i(TAG, "pause");
		LCMLog.i(TAG, "mBlockResume:" + mBlockResume);

		if (activity == null) {
			LCMLog.e(TAG, "activity could not be null.");
			throw new IllegalArgumentException("activity could not be null.");
		}

		/* Pause each SocialProvider */
		if (application != null &&
                SDKApplication.getAllSocialProviders() != null &&
                !SDKApplication.getAllSocialProviders().isEmpty()) {
			for (Map.Entry<String, SocialProvider> entry : SDKApplication.getAllSocialProviders().entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onPause(activity);
				}
			}
		}

		if (storeProvider != null) {
			storeProvider.onPause(activity);
		}
		if (advTypeList != null) {
			Iterator<String> iterKey = advTypeList.iterator();
			while (iterKey.hasNext()) {
				String adType = iterKey.next();
				AdvertisementProvider.getInstance(activity, adType).onPause(activity);
			}
		}

		// The timer stops on every pause, blocked or not; only resume starts it again.
		if (tm != null) {
			tm.closeTimer();
			LCMLog.d(TAG, "stop auto update session task.");
		}

		// While a login or logout is in progress no update is sent.
		if (mBlockResume) {
			LCMLog.w(TAG, "block resume, skip updateSession");
		} else {
            // A plain thread is used, so the session update and its callbacks run off the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (application != null && SDKApplication.getUser_2() != null) {
                        LCMLog.d(TAG, "pause / Already logged in, so update session.");
                        updateSession("pause");
                    } else {
                        LCMLog.d(TAG, "pause / Not logged in yet, do not update session.");
                    }
                }
            }).start();
		}
		PermissionUtils.onPause(activity);
	}

    /**
     * Resumes the providers. When resume is not blocked and a user is logged in, it restarts the
     * timer, delivers stored pushes and refreshes the session with action "resume".
     */
    @Deprecated
    public static void resume(Activity activity) {
		LCMLog.i(TAG, "resume");
        if (activity == null) {
            LCMLog.e(TAG, "activity could not be null.");
            throw new IllegalArgumentException("activity could not be null.");
		}

        /* Resume each SocialProvider */
        if (application != null &&
                SDKApplication.getAllSocialProviders() != null &&
                !SDKApplication.getAllSocialProviders().isEmpty()) {
            for (Map.Entry<String, SocialProvider> entry : SDKApplication.getAllSocialProviders().entrySet()) {
                if (entry.getValue() != null) {
					entry.getValue().onResume(activity);
				}
			}
        }

        if (storeProvider != null) {
            storeProvider.onResume(activity);
        }
		if (pushProvider != null) {
			pushProvider.onResume(activity);
		}

		if (advTypeList != null) {
			Iterator<String> iterKey = advTypeList.iterator();
			while (iterKey.hasNext()) {
				String adType = iterKey.next();
				AdvertisementProvider.getInstance(activity, adType).onResume(activity);
			}
		}

		PermissionUtils.onResume(activity);

		String resLog = mBlockResume ? ". Do nothing on resume." : ". Do common resume.";
		LCMLog.i(TAG, "mBlockResume: " + mBlockResume + resLog);
		// Both checks read the same state one after the other; each covers its own step.
		if(!mBlockResume){

			if (application != null && SDKApplication.getUser_2() != null) {
				LCMLog.d(TAG, "Already logged in during resume");
				tm.startTimer();
				checkPushNotification(activity);
			}
			if (application != null && SDKApplication.getUser_2() != null) {
				LCMLog.d(TAG, "resume / Already logged in, so update session.");
				updateSession("resume");
			} else {
				LCMLog.w(TAG, "resume / not logged in yet, skip updateSession");
			}
		}
	}

	
	/**
	 * Refreshes the session. Results are counted in sessionErrCount, so only repeated unhandled
	 * failures reach the host.
	 */
	private static void updateSession(String action) {
		LCMSessionTask.getInstance().updateSession(action, new LCMSessionTask.OnSessionListener() {

			@Override
			public void onError(HttpError httpError) {
				String erroMsg = MessageUtils.getErrorMsgFromHttpError(httpError);
				LCMLog.e(TAG, "updateSession error: " + erroMsg);
				int errorCode;
				if (httpError.hasNetworkResponse()) {
					errorCode = httpError.networkCode();
				} else {
					errorCode = LCMError.ErrorType.LCM_NETWORK_ERROR.getErrorCode();
				}
				// 403 is reported at once as AUTH_SESSION_OCCUPIED and resets the counter; 409,
				// 503 and 504 are handled as in createSession and leave the counter unchanged.
				if (errorCode == 403) {
					LCMLog.d(TAG, "Update session error with \"AUTH_SESSION_OCCUPIED\", reset sessionErrCount to 0!");
					sessionErrCount = 0;
					mEventHandler.onSessionError(new LCMError(httpError, LCMError.ErrorType.AUTH_SESSION_OCCUPIED));
				}else if(errorCode == 409){
					LCMError lcmError = "0".equals(erroMsg) ? new LCMError(httpError, LCMError.ErrorType.AUTH_USER_FREEZE_TEMPORARY)
							: new LCMError(httpError, LCMError.ErrorType.AUTH_USER_FREEZE_PERMANENT);
					mEventHandler.onSessionError(lcmError);
				} else if (errorCode == 503) {
					HealthUtils.healthTips(mActivity, erroMsg);
				} else if (errorCode == 504) {
					HealthUtils.forceLogout(mActivity, erroMsg);
				} else {
					LCMLog.d(TAG, "Update session error, not \"AUTH_SESSION_OCCUPIED\", increase sessionErrCount!");
					// The sixth consecutive unhandled failure reports AUTH_SESSION_ERROR and
					// resets to 0. Five failures followed by a success reset it with no report,
					// since the timer sends one update every 180000 ms.
					sessionErrCount++;
					if (sessionErrCount == 6) {
						mEventHandler.onSessionError(new LCMError(LCMError.ErrorType.AUTH_SESSION_ERROR));
						LCMLog.d(TAG, "onSessionError invoked already, reset sessionErrCount to 0!");
						sessionErrCount = 0;
					}
				}
			}

			@Override
			public void onSuccess(JSONObject response) {
				LCMLog.d(TAG, "Update session success, reset sessionErrCount to 0!");
				sessionErrCount = 0;
				onUpdateSessionSuccess(response);
			}
		});
	}

    /**
	 * @return the logged-in user, or null if not logged in yet.
	 */
	public static User getCurrentUser(){
		// null both before init and when nobody is logged in; the log line separates the two
		// cases.
		User lcmUser = null;
		if(application != null){
			lcmUser = SDKApplication.getUser_2();
		} else {
			LCMLog.e(TAG, "LCMApplication is null, maybe not initialized yet!");
		}
		return lcmUser;
	}

	/**
	 * Public, so a host can block or unblock resume handling itself, for example around its own
	 * activities.
	 */
	public static void shouldBlockResume(boolean ifBlock) {
		LCMLog.w(TAG, "Set mBlockResume to :" + ifBlock);
		mBlockResume = ifBlock;
	}

	public static String getAccessToken() {
		return Session.getInstance().getLcmAccessToken();
	}

	/**
	 * Removes one notification from the system tray by its id.
	 */
	private static void cancelNotification(Context context, int ntfId) {

		NotificationManager ntfManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		ntfManager.cancel(ntfId);

	}

	/**
	 * Delivers at most one stored push message to the host, cancels every stored notification in
	 * the tray and then deletes all stored rows. Returns true when any rows existed.
	 */
	public static boolean checkPushNotification(Activity activity) {
		LCMLog.w(TAG, "Check push notification!");
		boolean result = false;
		List<NotificationBean> list = mDBHelper.selectAll();

		// mDBHelper is created in init; selectAll gives the list that is walked below.
		if (list.size() > 0) {
			LCMLog.w(TAG, "Has push notification!");
            int targetNotificationId = -1;
            Bundle bundle = activity.getIntent().getExtras();
            // The launching intent may carry "notificationId". -1 means the app was not opened
            // from a notification.
            if (bundle != null) {
                targetNotificationId = bundle.getInt("notificationId", -1);
            }
            int[] ids = new int[list.size()];
            String message = "";
            String extras = "";
            String lastMessage = "";
            String lastExtras = "";
			for(int i=0;i<list.size();i++){
                cancelNotification(activity, list.get(i).getNotificationId());
				ids[i] = list.get(i).getId();

                int notificationId = list.get(i).getNotificationId();
                lastMessage = list.get(i).getMessage();
                lastExtras = list.get(i).getExtras();
                // The matching row's message is chosen. If the intent's id matches no row, message
                // and extras stay "" and the host gets empty strings.
                if(notificationId == targetNotificationId) {
                    message = lastMessage;
                    extras = lastExtras;
                }
                LCMLog.d(TAG, "Notification exists! \nnotificationId: "+notificationId+"\nmessage: "+lastMessage+"\nextras: "+lastExtras);
			}
            if(targetNotificationId != -1){
                LCMLog.i(TAG, "App is launched by notification. \nnotificationId: "+targetNotificationId+"\nmessage: "+message+"\nextras: "+extras);
            } else {
                // not launched by a notification: deliver the last one
                message = lastMessage;
                extras = lastExtras;
            }
            // Only one message is sent; with rows 4 and 7 and no target, row 7, the last in list
            // order, is delivered and both are deleted.
            mEventHandler.onRemoteMessage(message, extras);
			// Rows are deleted by their database ids, not by notification ids.
			mDBHelper.delete(ids);
			result = true;

		} else {
			LCMLog.w(TAG, "No push notification!");
		}
		return result;

	}

	/**
	 * A clipboard change whose first item contains a match string, while debug mode is on, brings
	 * the LCMTools activity to the front or starts it. Any exception, such as the activity not
	 * being declared, is only logged.
	 */
	private static void registerClipEvents(){
		// Removing the old listener first keeps a second init from leaving two listeners
		// registered.
		if (mClipboardManager != null && mClipChangedListener != null) {
			mClipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
		}
		mClipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		mClipboardManager.addPrimaryClipChangedListener(mClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
			@Override
			public void onPrimaryClipChanged() {
				try {
                    Log.i(TAG, "onPrimaryClipChanged： 粘贴板 changed");
					if(mClipboardManager.hasPrimaryClip()){
						if(mClipboardManager.getPrimaryClip().getItemCount()>0){
							// Only the text of the first clip item is checked; other items and
							// non-text clips are ignored.
							CharSequence content = mClipboardManager.getPrimaryClip().getItemAt(0).getText();
							//-------------- LCMTools ------------------
							if(!TextUtils.isEmpty(content) && isMatchClipboard(content.toString(), CLIP_BOARD_MATCHS_STRINGs)
									&& getDebugMode()){
								// moveTaskToFront reuses an existing tools activity; otherwise a
								// new one is started from mActivity.
								ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
								if (am != null && LCMTools.getActivity() != null) {
									am.moveTaskToFront(LCMTools.getActivity().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
								} else {
									Intent lcmToolsIntent = new Intent(mActivity, LCMTools.class);
									mActivity.startActivity(lcmToolsIntent);
								}
							}
						}
					}
				}catch (Exception e){
					LCMLog.e("LCMTools", "LCMTools is not register in Manifest . :: " + e.getMessage());
				}

			}
		});
	}

	/**
	 * Returns true as soon as one target matches. The target is put into the regex without
	 * escaping, so regex characters in a target change the match.
	 */
	public static boolean isMatchClipboard(String clipboard, String[] targets){
		boolean ret = false;

		for (String str : targets){
			// The pattern requires the whole text to match. Example: "copy lcmsdktools now"
			// matches, and "LCMSDKTOOLS" does not, since matching is case-sensitive.
			Pattern pattern = Pattern.compile(".*" + str + "+.*");
			Matcher matcher = pattern.matcher(clipboard);
			if (matcher.matches()){
				ret = true;
				break;
			}
		}

		return ret;
	}


	/**
	 * Overrides appInfo from the debug tool preferences before init reads it. It must run before
	 * the field assignments in init to have any effect.
	 */
	private static void changeAppEnvironment() {

		LCMToolsSpUtil spUtil = new LCMToolsSpUtil(mActivity);
		String app_env_str = spUtil.getCommonString("CONFIG_ENV");
		String app_sandbox_str = spUtil.getCommonString("CONFIG_SANDBOX");
		String app_version_sp = spUtil.getCommonString("CONFIG_APP_VERSION");

		LCMLog.e(TAG, "############################### change environment #######################");
		LCMLog.i(TAG, " change environment cccc sandbox===: " + app_sandbox_str);
		LCMLog.i(TAG, " change environment cccc env===: " + app_env_str);
		LCMLog.e(TAG, "############################### change environment #######################");

		// The environment and sandbox override applies only when both are stored and non-empty;
		// one value alone changes nothing.
		if (!TextUtils.isEmpty(app_env_str) && !TextUtils.isEmpty(app_sandbox_str)) {
            appInfo.put(AppInfoKeyEnum.ENV, app_env_str);
            appInfo.put(AppInfoKeyEnum.SANDBOX, app_sandbox_str);
		}

		// The app version and signature overrides also need debug mode, whose value comes from
		// getDebugMode.
		if(getDebugMode() && !TextUtils.isEmpty(app_version_sp)){
			appInfo.put(AppInfoKeyEnum.APPVERSION, app_version_sp);
		}
		String test_md5 = spUtil.getCommonString(AppInfoKeyEnum.TEST_MD5);
		if(getDebugMode() && !TextUtils.isEmpty(test_md5)){
			appInfo.put(AppInfoKeyEnum.MD5, test_md5);
		}

	}

	/**
	 * Logs each string in the set; a null or empty set logs nothing.
	 */
	private static void outputStringSet(Set<String> stringSet) {
		if (stringSet != null && !stringSet.isEmpty()) {
			Iterator<String> it = stringSet.iterator();
			while (it.hasNext()) {
				LCMLog.d(TAG, it.next());
			}
		}
	}

	/**
	 * Collects the sku of each bundle and starts store recovery; a null or empty list is only
	 * logged.
	 */
	public static void recover(Activity activity, List<VCBundle> bundleList){
		LCMLog.d(TAG, "recovery()");
		if(bundleList != null && bundleList.size() != 0){
			List<String> vcList = new ArrayList<String>();
			for (VCBundle vcBundle : bundleList){
				vcList.add(vcBundle.getSku());
			}
			storeRecovery(activity, vcList);
		}else{
			LCMLog.e(TAG, "VCBundle list not specified");
		}
	}

	/**
	 * Without a store provider nothing runs. On store error only a log is written, so the stored
	 * failed purchases are not resent on that path.
	 */
	private static void storeRecovery(Activity activity, List<String> VCList) {
		LCMLog.d(TAG, "storeRecovery()");
		if(storeProvider != null){
			storeProvider.storeRecovery(activity, VCList, new OnStoreRecovery() {
				@Override
				public void onError(int errorCode, String errorMsg) {
					LCMLog.d(TAG, "storeRecovery onError(). errorMsg=" + errorMsg);
				}

				@Override
				public void onFinish(JSONObject storeResponse) {
					LCMLog.d(TAG, "storeRecovery onFinish(). response=" + storeResponse);
					combineStoreAndNotify(queryNotifyErrorPurchase(), storeResponse);
				}
			});
		}
	}

	/**
	 * 这里会从两个地方拿取数据：
	 * 1、从notification error中读取
	 * 2、从调用storeRecovery中读取
	 * @param notifyErrorPurchases
	 * @param response
	 */
	private static void combineStoreAndNotify(Set<String> notifyErrorPurchases, JSONObject response){
		// Merges the store's recoveryList with the stored failed purchases. It sends the merged
		// list through repay, or through LCMBankTask.recovery, and deletes the stored ones only
		// after recovery completes.
		LCMLog.d(TAG, "=======>Combine notify-error purchases and store-recovery purchases");
		try {
			JSONArray recoveryArray = new JSONArray();
			// The store array is used only when it is non-empty. Appending stored items to it
			// below also changes the response's own array.
			if(response != null){
				JSONArray responseArray = response.optJSONArray("recoveryList");
				if(responseArray != null && responseArray.length() > 0){
					recoveryArray = responseArray;
				}
			}
			// Each stored string is parsed as a JSON object. One malformed string throws
			// JSONException and stops the whole recovery. Example: 2 store entries plus 1 stored
			// entry gives a list of 3.
			if(notifyErrorPurchases != null && notifyErrorPurchases.size() > 0){
				for(String s : notifyErrorPurchases){
					recoveryArray.put(new JSONObject(s));
				}
			}
			// An empty merged list ends here without any request.
			if(recoveryArray.length() == 0){
				LCMLog.d(TAG, "No purchase need to be recovered");
				return;
			}
			JSONObject recovery = new JSONObject();
			recovery.put("recoveryList", recoveryArray);
			LCMLog.d(TAG, "Purchases need to be recovered: "+recovery.toString());
			// The repay path needs repayFlag from init and the store type exactly "GOOGLE" in
			// upper case. It returns before the stored failed purchases are deleted.
			if(SDKApplication.getRepayFlag() && "GOOGLE".equals(SDKApplication.getStoreInfoMap().get(AppInfoKeyEnum.STORETYPE))) {
				repay(mActivity, recovery);
				return;
			}
			// Failures are not handled here, so stored failed purchases stay in place and are
			// retried on the next recover.
			LCMBankTask.getInstance(mActivity).recovery(recovery, new LCMBankTask.OnRecovery() {
				@Override
				public void onComplete(JSONObject response) {
					// Deleting only when there were stored purchases avoids writing to preferences
					// for a recovery that came purely from the store.
					if(notifyErrorPurchases != null && notifyErrorPurchases.size() > 0) {
						deleteNotifyErrorPurchase();
					}
				}

				@Override
				public void onError(String errorMsg) {

				}
			});
		}catch (JSONException e){
			LCMLog.e(TAG, "error in recovery", e);
		}
	}

	/**
	 * Sends each recovery entry as its own repay request. Results are only logged, and an
	 * exception stops the loop at that entry.
	 */
	private static void repay(Activity activity, JSONObject recovery){
		try{
			LCMLog.i(TAG, "do repay: "+recovery);
			JSONArray array = recovery.optJSONArray("recoveryList");
			JSONObject jo;
			for(int i=0; i<array.length(); i++){
				jo = array.getJSONObject(i);
				// Each entry is changed in place to status 0 before it is sent.
				jo.put("status", 0);
				// One request per entry; the requests are not ordered or combined.
				LCMBankTask.getInstance(activity).repay(jo, new LCMBankTask.OnNotifyListener() {
					@Override
					public void onComplete(int paidBalance, int freeBalance, String orderStatus, String memo) {
						LCMLog.i(TAG, "repay complete. orderStatus:"+orderStatus);
					}

					@Override
					public void onError(LCMError error) {
						LCMLog.d(TAG, "repay error: " + error.getErrorMsg());
					}
				});
			}

		}catch (Exception e){
			LCMLog.e(TAG, "error in repay", e);
		}

	}

	/**
	 * Reads the stored failed purchases, one JSON string per purchase. May return null or an empty
	 * set.
	 */
	private static Set<String> queryNotifyErrorPurchase(){
		LCMLog.d(TAG, "=======>Query notify-error purchases from SharedPreferences");
		PreferencesUtils preferencesUtils = new PreferencesUtils(mActivity);
		Set<String> notifyErrorPurchases = preferencesUtils.getCommonStringSet("lcm_notify_error_purchases");
		if(notifyErrorPurchases != null && !notifyErrorPurchases.isEmpty()){
			LCMLog.d(TAG, "====================== LOCAL_NOTIFY_ERROR_PURCHASES START ======================");
			outputStringSet(notifyErrorPurchases);
			LCMLog.d(TAG, "====================== LOCAL_NOTIFY_ERROR_PURCHASES END ======================");
		}else{
			LCMLog.d(TAG, "No local notify-error purchases need to be recovered");
		}
		return notifyErrorPurchases;
	}

	/**
	 * Writing null is how this class removes the stored set.
	 */
	private static void deleteNotifyErrorPurchase(){
		LCMLog.d(TAG, "=======>Delete notify-error purchases from SharedPreferences");
		PreferencesUtils preferencesUtils = new PreferencesUtils(mActivity);
		preferencesUtils.setCommonStringSet("lcm_notify_error_purchases", null);
	}

	/**
	 * Uploads the push device token together with the app signature; both results are only logged.
	 */
	private static void doUploadDeviceToken(Activity activity,String deviceToken) {
		LCMLog.d(TAG, "doUploadDeviceToken()");
		UploadTokenTask.getInstance(activity.getApplication()).uploadDeviceToken(deviceToken, signatureSHA1, new UploadTokenTask.OnUploadToken() {
			@Override
			public void onError(String errorMsg) {
                LCMLog.e(TAG, "UploadDeviceToken error. errorMsg: "+errorMsg);
			}

			@Override
			public void onSuccess(JSONObject response) {
				LCMLog.d(TAG, "UploadDeviceToken success. response: " + response);

				 // Reading status and message only checks that the keys exist; a missing key just
				 // prints the exception.
				 try {
                    response.getString("status");
                    response.getString("message");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		});
	}

	/**
	 *
	 * @param activity
	 * Activity which call this method.
	 */
	public static void showMenubar(Activity activity) {
        // These menubar and share methods forward to the store provider and do nothing when it is
        // null.
        LCMLog.i(TAG, "showMenubar");
		if (storeProvider != null) {
			storeProvider.showMenubar(activity);
		}
	}

	/**
	 *
	 * @param activity
	 * Activity which call this method.
	 * @param location
	 * location of MenuBar.
	 */
    public static void showMenubar(Activity activity, int location) {
        LCMLog.i(TAG, "showMenubar");
		if (storeProvider != null) {
			storeProvider.showMenubar(activity, location);
		}
	}

	/**
	 *
	 * @param activity
	 * Activity which call this method.
	 */
	public static void hideMenubar(Activity activity) {
        LCMLog.i(TAG, "hideMenubar");
		if (storeProvider != null) {
			storeProvider.hideMenubar(activity);
		}
	}

	public static void screenshotShare(OnShare share){
		LCMLog.d("---- :share: ---");
		if(storeProvider != null){
			storeProvider.screenshotShare(mActivity,share);
		}
	}

	public static void share(Activity activity, ShareInterface.ShareObject shareObj, OnShare share){
		LCMLog.d("---- :share: ---");
		if(storeProvider != null){
			storeProvider.share(activity,shareObj,share);
		}
	}

	/**
	 * The intent is limited to the app's own package. Resolving it first avoids
	 * ActivityNotFoundException, and a missing activity shows a toast instead.
	 */
	public static void showAccount(Activity activity) {
		Intent intent = new Intent();
		intent.setPackage(activity.getPackageName());
		intent.setAction("com.dena.lcm.account");
		// resolveActivity with flags 0 finds any matching activity in this package.
		if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
			activity.startActivity(intent);
		} else {
			ToastUtils.showShortToast(activity, R.getString("lcm_account_not_find_msg"));
		}
	}

	/**
	 * Show real name authority window.
	 * @param activity
     * @param listener
     *         {@link OnRealNameListener}
     */
	public static void doRealNameAuth(Activity activity, final OnRealNameListener listener) {
		// Maps store result codes to the host listener: 6001 to no error, 6002 to
		// REAL_NAME_CANCEL_AND_CAN_SKIP and 6003 to REAL_NAME_CANCEL_AND_NOT_SKIP.
		if (storeProvider != null) {
			storeProvider.doRealNameAuth(activity, new com.sydelix.lcm.base.callback.OnRealNameListener() {
				@Override
				public void onComplete(String result, int errCode, String errMsg) {
					LCMLog.i(TAG, "doRealNameAuth onComplete."
							+ "result:" + result
							+ ", errCode:" + errCode
							+ ", errMsg:" + errMsg);
					// Any other code only logs, and the host listener is never called.
					switch (errCode) {
						case 6001:
							listener.onComplete(result, null);
							break;
						case 6002:
							listener.onComplete(result, new LCMError(LCMError.ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP));
							break;
						case 6003:
							listener.onComplete(result, new LCMError(LCMError.ErrorType.REAL_NAME_CANCEL_AND_NOT_SKIP));
							break;
					}
				}
			});
		} else {
			LCMLog.e(TAG, "store provider is null, cannot get real name auth.");
		}

	}

	/**
	 *query if user need real name register or not
	 * @param activity   activity obj
	 * @return true:user need real name register
	 */
	public static boolean isUserNeedRealNameRegister(Activity activity){
		// Always false when there is no store provider.
		LCMLog.i(TAG, "isUserNeedRealNameRegister");
		boolean result = false;

		if(storeProvider != null){
			result = storeProvider.isUserNeedRealNameRegister(activity);
            LCMLog.i(TAG, "isUserNeedRealNameRegister:" + result);
		} else {
			LCMLog.e(TAG, "store provider is null, cannot get real name auth.");
		}

		return result;
	}

	/**
	 * Saved as the string "true" or "false" in a private preferences file. Before init, mActivity
	 * is null and nothing is saved.
	 */
	public static void setDebugMode(boolean mode){

		Activity ctx = mActivity;
		if(ctx != null){

			// getDebugMode reads the same file and key, and a value stored here takes priority
			// over the manifest.
			SharedPreferences preferences = ctx.getSharedPreferences("dena_lcm_debug_log.cfg", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			if(mode){
				editor.putString("lcm_debug_mode", "true");
			}else{
				editor.putString("lcm_debug_mode", "false");
			}
			editor.commit();

		}
	}

	/**
	 * A stored string decides first; otherwise the manifest meta-data "debugLog" does. With
	 * neither, and always before init, the answer is false. Example: a stored "TRUE" gives true
	 * and "yes" gives false.
	 */
	public static boolean getDebugMode(){

		boolean isDebug=false;
		Activity ctx = mActivity;
		if(ctx != null){

			SharedPreferences preferences = ctx.getSharedPreferences("dena_lcm_debug_log.cfg", Context.MODE_PRIVATE);
			String debugStr = preferences.getString("lcm_debug_mode", "");
			try {
				// Boolean.parseBoolean ignores case and treats anything else as false.
				if(!TextUtils.isEmpty(debugStr)){
					isDebug = Boolean.parseBoolean(debugStr);
					LCMLog.e(TAG, "debug node :isDebug:"+isDebug);
				}else{
					// Reads the app's own meta-data; getBoolean gives false when the key is
					// absent.
					ApplicationInfo info = mActivity.getPackageManager()
							.getApplicationInfo(mActivity.getPackageName(),
									PackageManager.GET_META_DATA);
					if(info != null && info.metaData != null){
						isDebug = info.metaData.getBoolean("debugLog");
					}else{
						LCMLog.e(TAG, "no meta-data 'debugLog' set, please check your AndroidManifest.xml");
					}
				}

			} catch (PackageManager.NameNotFoundException e) {
                LCMLog.e(TAG, "no debug log");
            }
		}
		return isDebug;
	}
	
	/**
	 * Passes only the enum's integer code to the store provider.
	 */
	public static void additionalFunction(Activity activity,LCMAdditionalFunction function){
		if(storeProvider!=null){
			storeProvider.additionalFunction(activity,function.getCode());
		}
	}
	/**
	 * "" when nobody is logged in, otherwise the numeric user id as text.
	 */
	public static String getLid(){
		return (getCurrentUser() == null ? "" : String.valueOf(getCurrentUser().getUserId()));
	}

	/**
	 * Sends the event to three places: the server set-extra API, the store provider and every ad
	 * provider as "trackLevel". Each one runs on its own, so a failure in one does not stop the
	 * others.
	 */
	public static void setExtra(String event, String extradata) {

		LCMLog.i(TAG, "setExtradata params, event:" + event + ",extraData: " + extradata);
		String lid = getCurrentUser() == null ? "" : String.valueOf(getCurrentUser().getUserId());
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("event_name", event);
		params.put("lid", lid);
		params.put("value", extradata);
		JSONObject jsonObject = new JSONObject(params);
		LCMLog.i(TAG, "event: " + event + "\njsonStr: " + jsonObject);

		// The URL stays "" when the API lookup throws, and then the server post is skipped.
		String url = "";
		try {
			url = AuthApiConst.getSetExtraApi();
		} catch (LCMException e) {
            LCMLog.e(TAG, "get domain error.", e);
		}

		// The post carries event_name, lid and value, with value being the extradata string
		// unchanged.
		if (!"".equals(url)) {
            LCMLog.d(TAG, "setExtradata url: "+ url);
			HttpHelper.obtain().post(url, params, new JsonCallBack() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					LCMLog.i(TAG, "setExtradata response:" + jsonObject);
				}

				@Override
				public void onFailure(HttpError httpError) {
					LCMLog.e(TAG, "setExtradata error" + httpError.getMessage(), httpError);

				}
			});
		}else {
			LCMLog.e(TAG, "url is null, can not send data to L Server!");
		}

		// Copied into a local variable so the null check and the call see the same provider.
		StoreProvider storeProvider = LCMSDK.storeProvider;
		if(storeProvider != null){
			storeProvider.setExtra(mActivity, event, extradata);
		}

		//trackLevel
		try {
			// Ad tracking happens only when extradata is a JSON object; any other text is skipped
			// after printing the exception.
			JSONObject jsonData = new JSONObject(extradata);
			for (String adType : advTypeList) {
				AdvertisementProvider.getInstance(mActivity, adType).trackEvent(mActivity, "trackLevel", jsonData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a device info string of four dot-separated fields, signs it with MD5 together with
	 * the user, type and product, and posts extradata to the track API.
	 */
	public static void setTrackData(final String type, final JSONObject extradata) {
		final StringBuilder builder = new StringBuilder();
		AsyncJob<String> asyncJob;
		// With READ_PHONE_STATE the fields are IMSI.IMEI.MAC.AndroidId. Without it the first two
		// are empty, giving "..MAC.AndroidId".
		if (PermissionUtils.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE)) {
			asyncJob = PermissionUtils.getIMSI(mActivity).flatMap(new Func<String, AsyncJob<String>>() {
                @Override
                public AsyncJob<String> call(String value) {
                    builder.append(value);
                    return PermissionUtils.getIMEI(mActivity);
                }
            }).flatMap(new Func<String, AsyncJob<String>>() {
                @Override
                public AsyncJob<String> call(String value) {
					builder.append(".").append(value);
                    return PermissionUtils.getMacAddress(mActivity);
                }
            });
		} else {
			// The dot added at the start here plus the dot added before MAC stand in for the two
			// missing fields, so the field count stays four.
			builder.append(".");
            asyncJob = PermissionUtils.getMacAddress(mActivity);
		}
		// On the permission branch the job's value is the MAC; on the other branch it is also the
		// MAC, because the job is getMacAddress.
		asyncJob.flatMap(new Func<String, AsyncJob<String>>() {
			@Override
			public AsyncJob<String> call(String value) {
				builder.append(".").append(value);
                return PermissionUtils.getAndroidId(mActivity);
            }
        }).start(new Callback<String>() {
			@Override
			public void onError(Exception e) {
				LCMLog.e(TAG, e.getMessage(), e);
			}

			@Override
            public void onResult(String value) {
				// Android id is the last field. The error callback above only logs, so nothing is
				// sent when any step fails.
				builder.append(".").append(value);
				LCMLog.i(TAG, "setTrackData params, type:" + type + ",extraData: " + extradata.toString());
				String lid = getCurrentUser() == null ? "" : String.valueOf(getCurrentUser().getUserId());
				String productId = SDKApplication.getProductId();
				String deviceInfo = builder.toString();
				// The signed string is lid + deviceInfo + type + productId, followed by a constant
				// suffix. Example: lid "12", deviceInfo "..m.a", type "level" and productId "p1"
				// give "12..m.alevelp1" followed by that suffix.
				String str = lid + deviceInfo + type + productId + "YOUR_TRACK_SIGN_SALT";
                String sign = MD5.encode2Hex(str);
				String url = "";
				try {
					url = AuthApiConst.getTrackDataApi();
				} catch (LCMException e) {
					LCMLog.e(TAG, "get domain error.", e);
				}
				if (!"".equals(url)) {
					// The product id and type are appended to the base path, and lid, deviceInfo
					// and sign are added as query parameters.
					url = url + productId + "/" + type + "?lid=" + lid + "&deviceInfo=" + deviceInfo + "&sign=" + sign;
					LCMLog.d(TAG, "setTrackData url: " + url);
					HttpHelper.obtain().post(url, extradata, new JsonCallBack() {
						@Override
						public void onSuccess(JSONObject jsonObject) {
							LCMLog.i(TAG, "setTrackData response:" + jsonObject);
						}

						@Override
						public void onFailure(HttpError httpError) {
                            LCMLog.e(TAG, "setTrackData error" + httpError.getMessage(), httpError);
						}
					});
				} else {
					LCMLog.e(TAG, "url is null, can not send data to L Server!");
				}
			}
		});
	}


	/**
	 * Show customer service.
	 * @param activity
	 */
	public static void showCS(final Activity activity, int type) {
		// The listener sends the customer service screen's pause and resume through LCMSDK, so
		// session updates and the timer behave as if the game itself paused and resumed.
		CustomerServiceProvider.getInstance(activity).setLifeCycleListener(
				new CustomerServiceProvider.LifeCycleListener() {
					@Override
					public void onPause(Activity context) {
						LCMSDK.onPause(context);
					}

					@Override
					public void onResume(Activity context) {
						LCMSDK.onResume(context);
					}
				});
		CustomerServiceProvider.getInstance(activity).showCS(activity, type);
	}


	/**
	 * The integer codes are what additionalFunction passes to the store provider.
	 */
	public enum LCMAdditionalFunction {
		STORE_ACCOUNT_MANAGER(0),
		CUSTOMER_SERVICE_MANAGER(1);

		private int code;
		LCMAdditionalFunction(int code){
			this.code = code;
		}
		public int getCode(){
			return code;
		}
	}

	/**
	 * error is null on success; on failure idBeans is null.
	 */
	public interface OnGetAllUserIdsComplete {
		public void onComplete(List<IdBean> idBeans, LCMError error);
	}

	/**
	 * Get the account's game id list.
     *
	 * @param activity activity object which invoke this method.
	 * @param listener Callback. {@link OnGetAllUserIdsComplete}
     *                 <li>idBeans List{@link IdBean} user object list.
     *                 <li>error {@link LCMError}
	 */
	public static void getAllUserIds(Activity activity, final OnGetAllUserIdsComplete listener) {
		// Any HttpError becomes AUTH_GET_ALL_USER_IDS_ERROR. Success passes the list on without
		// change and keeps no copy.
		LCMAuthorizationTask lcmAuthorizationTask = LCMAuthorizationTask.getInstance(activity);
		lcmAuthorizationTask.getAllUserIds(new LCMAuthorizationTask.GetAllUserIdsListener() {
			@Override
			public void onError(HttpError httpError) {
				LCMLog.e(TAG, "getAllUserIds error. errorMsg: " + MessageUtils.getErrorMsgFromHttpError(httpError));
				LCMError lcmError = new LCMError(httpError, LCMError.ErrorType.AUTH_GET_ALL_USER_IDS_ERROR);
				listener.onComplete(null, lcmError);
			}

			@Override
			public void onSuccess(List<IdBean> idBeans) {
				LCMLog.d(TAG, "getAllUserIds success.");
				listener.onComplete(idBeans, null);
			}
		});
	}

	public interface OnSwitchUserComplete {
		public void onComplete(User oldUser, User user, String newAccessToken, LCMError error);
	}

	/**
	 * Switch to the user with the given id.
	 *
	 * @param activity
	 *            activity object which invoke this method.
	 */
	public static void switchUser(Activity activity, String userId, final OnSwitchUserComplete listener) {
		// On success both users get the current store account, the new token replaces the session
		// token and the new user becomes the stored user. On error all three values are null.
		LCMAuthorizationTask.getInstance(activity).switchUser(userId, new LCMAuthorizationTask.SwitchUserListener() {
            @Override
            public void onError(HttpError httpError) {
                LCMLog.e(TAG, "switchUser error. errorMsg: " + MessageUtils.getErrorMsgFromHttpError(httpError));
                LCMError lcmError = new LCMError(httpError, LCMError.ErrorType.AUTH_SWITCH_USER_ERROR);
                listener.onComplete(null, null, null, lcmError);
            }

            @Override
            public void onSuccess(User oldUser, User newUser, String newAccessToken) {
                LCMLog.d(TAG, "switchUser success.");
                // The same storeAccountInfo object is shared by both users and the current
                // session.
                oldUser.setStoreAccount(storeAccountInfo);
                newUser.setStoreAccount(storeAccountInfo);
                Session.getInstance().setLcmAccessToken(newAccessToken);
                if (application != null) {
                    SDKApplication.setUser(newUser);
                }
                listener.onComplete(oldUser, newUser, newAccessToken, null);
            }
        });
    }

	public interface OnResetUserComplete {
		public void onComplete(User oldUser, User newUser, String newAccessToken, LCMError error);
	}

	/**
	 * Reset the current user.
	 *
	 * @param activity
	 *            activity object which invoke this method.
	 */
	public static void resetUser(Activity activity, final OnResetUserComplete listener) {
        // Same bookkeeping as switchUser: the token and stored user are replaced only when the
        // server succeeds.
        LCMAuthorizationTask.getInstance(activity).resetUser(new LCMAuthorizationTask.ResetUserListener() {
            @Override
            public void onError(HttpError httpError) {
                LCMLog.e(TAG, "resetUser error. errorMsg: " + MessageUtils.getErrorMsgFromHttpError(httpError));
                LCMError error = new LCMError(httpError, LCMError.ErrorType.AUTH_RESET_USER_ERROR);
                listener.onComplete(null, null, null, error);
            }

            @Override
            public void onSuccess(User oldUser, User newUser, String newAccessToken) {
                LCMLog.d(TAG, "resetUser success.");
                oldUser.setStoreAccount(storeAccountInfo);
                newUser.setStoreAccount(storeAccountInfo);
                Session.getInstance().setLcmAccessToken(newAccessToken);
                if (application != null) {
                    SDKApplication.setUser(newUser);
                }
                listener.onComplete(oldUser, newUser, newAccessToken, null);
            }
        });
    }

	/**
	 * The code is sent with the next createSession and cleared after the response, so it must be
	 * set before each login that needs it.
	 */
	public static void setAuthCode(String code){
		LCMLog.d(TAG, "Set Activation code:"+ code);
        activeCodeM = code;
    }

    /**
     * @return whether first to link or load is on.
     */
    public static boolean isFirstToLinkOrLoad(){
        // Reads the value set from linkLoadFront during init, or by setFirstToLinkOrLoad.
        return SDKApplication.isFirstToLinkOrLoad();
    }

    /**
     * set first to link or load.
     * @param flag first to link or load flag
     */
    public static void setFirstToLinkOrLoad(boolean flag){
        SDKApplication.setFirstToLinkOrLoad(flag);

    }

    /**
     * Logged during init and sent as sdkVersion in the capability.
     */
    public static String getSDKVersion(){
        return "RC9.6.3";
    }

	/**
	 * Activity saved by init, or null before init.
	 */
	public static Activity getLCMActivity(){

		return mActivity;
	}

	public static String getAffcode(){

		return affcode;
	}

	/**
	 * 返回当前环境是否是沙盒环境
	 * @return
	 */
	public static boolean isSandbox(){
		// The value parsed from appInfo in init; false before init or when no config was loaded.
		return sandbox;
    }

	/**
	 * Registers the given permissions and notifies the listener when done.
	 * @param permissions permissions to register
	 */
	public static void registerPermissions(Activity activity,Map<String,Boolean> permissions,OnRegisterPermissionListener regestPermissionListener){

		// Wraps the host listener for PermissionUtils, and a null host listener is allowed.
		PermissionUtils.registerPermissions(activity, permissions, new PermissionUtils.OnRegisterPermissionListener() {
			@Override
			public void onRegisterPermissionsComplete(String... permissions) {
			if(regestPermissionListener!=null){
				regestPermissionListener.onRegisterPermissionsComplete(permissions);
			}
			}
		});

	}


	/**
	 * error is null when the store reported success, and otherwise one of the two cancel types.
	 */
	public interface OnRealNameListener {
		public void onComplete(String result, LCMError error);
	}

	/**
	 * Receives the permission names that PermissionUtils passes back.
	 */
	public interface OnRegisterPermissionListener{
		public void onRegisterPermissionsComplete(String... permissions);
	}

	/**
	 * Repay result callback with a string status on success and an integer status on error.
	 */
	public interface OnRepayListener {
		void onComplete(String status_code, JSONObject response);
		void onError(int status_code,String errMsg);
	}



}
