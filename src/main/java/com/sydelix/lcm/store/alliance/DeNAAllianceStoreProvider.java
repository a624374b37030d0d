/*
 * Connects the app's StoreInterface to a channel SDK utility that is picked at runtime. The
 * constructor reads the base domain and calls initAllianceUtility. That method maps the manifest
 * channel name to a class path through MobageClassMap, calls the class's static getInstance by
 * reflection, and keeps the result as mobageUtility. Lifecycle, login, pay, menubar, quit and
 * logout calls are then forwarded to that object, with optional features checked by instanceof.
 * Login and logout results come back through listeners on the MobageAlliance singleton and are
 * turned into JSON strings for the caller's callbacks. Quit falls back to a local confirm dialog
 * when the utility does not handle it.
 */
package com.sydelix.lcm.store.alliance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelix.alliance.IMobageAllianceData;
import com.sydelix.alliance.IMobageAllianceMenubar;
import com.sydelix.alliance.IMobagePay;
import com.sydelix.alliance.IMobageUtility;
import com.sydelix.alliance.IOnConfigurationChanged;
import com.sydelix.alliance.MobageAlliance;
import com.sydelix.alliance.MobageAllianceLoginCompleteListener;
import com.sydelix.alliance.MobageAllianceLogoutCompleteListener;
import com.sydelix.alliance.MobageAllianceQuitCompleteListener;
import com.sydelix.alliance.MobagePayCallback;
import com.sydelix.lcm.base.callback.OnConsume;
import com.sydelix.lcm.base.callback.OnGetCredential;
import com.sydelix.lcm.base.callback.OnGetStoreAccount;
import com.sydelix.lcm.base.callback.OnLogoutListener;
import com.sydelix.lcm.base.callback.OnPurchase;
import com.sydelix.lcm.base.callback.OnQuitListener;
import com.sydelix.lcm.base.callback.OnRealNameListener;
import com.sydelix.lcm.base.callback.OnShare;
import com.sydelix.lcm.base.callback.OnStoreRecovery;
import com.sydelix.lcm.base.interfaces.ShareInterface;
import com.sydelix.lcm.base.interfaces.StoreInterface;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.callback.JsonCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.store.alliance.http.Const;
import com.sydelix.lcm.store.alliance.utils.MobageClassMap;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single channel utility per instance; when mobageUtility stays null, forwarding calls
 * only log and credential or purchase requests fail through their callbacks.
 */
public class DeNAAllianceStoreProvider implements StoreInterface {
	/** sdk 标识,该渠道的 sess 可能是 JSON */
	private static final String AMIGO_CHANNLE = "{0993AC81-D95D4E48}";
	private static final String TAG = DeNAAllianceStoreProvider.class.getSimpleName();

	/** 请求域名*/
	private String domain;
	/**
	 * Created lazily on the first fallback quit and reused afterwards, so it stays tied to the
	 * activity passed the first time.
	 */
	private AlertDialog quitConfirmDialog;
	/**
	 * Null until initAllianceUtility finds a class that implements IMobageUtility; every method
	 * that uses it checks for null first.
	 */
	private IMobageUtility mobageUtility;
	/**
	 * Translates the manifest channel name into the utility class path; it is built only when
	 * absent or empty.
	 */
	private MobageClassMap classMap;
	/**
	 * Sent as loginMethod in the credential and as "from" in the extra JSON at login; it may be
	 * empty when the manifest has no channel_name.
	 */
	private String mChannelName;
	/**
	 * Kept so that logout() can report directly when the utility does not take over the logout.
	 */
	private OnLogoutListener onLogoutListener;

	/***
	 * 错误码
	 */
	public static class ErrorCode{
		public static final int PURCHASE_FAILURE = 1001;
		public static final int PURCHASE_CANCEL = 1002;
		public static final int GET_CREDENTIAL_ERROR = 503;
		public static final int INIT_AUTH_FAILD = 509;

	}


	/**
	 *  通过反射获取渠道包的SDK相关的实体
	 *
	 * @param className
	 *            渠道包的SDK相关Class调用名
	 */
	public static Object allianceGetInstance(String className) {
		// Any failure, such as a missing class, no public no-arg getInstance, or an exception
		// thrown inside it, is logged and yields null, so callers must check the result; the class
		// object is passed as the receiver, which a static method ignores.
		Object obj = null;
		try {
			Class<?> clazz = Class.forName(className);
			// 获得静态方法
			Method method = clazz.getMethod("getInstance");
			// 调用静态方法，动态创建SDK
			obj = method.invoke(clazz);
		} catch (Exception e) {
			LCMLog.e(TAG, className + "  getInstance  " + e.toString());
		}
		return obj;
	}

	/**
	 * docking sdk 付费通用方法模版
	 * @param activity
	 * @param responseJson
	 * @param callback
	 */
	private void doPurchase(final Activity activity, final JSONObject responseJson, final MobagePayCallback callback){
		// Asks the server for payment parameters, then hands the response string to IMobagePay.pay
		// with the same callback, so the utility reports the outcome. optString turns missing keys
		// into empty strings rather than failing.
		String getPurchaseInfoUrl = domain + "/bank/purchaseinfo";
		Map<String,Object> bodyMap = new HashMap<>();
		LCMLog.i(TAG, "pay params:" + responseJson.toString());
		bodyMap.put("type", responseJson.optString("type"));
		bodyMap.put("subtype", responseJson.optString("subtype"));
		bodyMap.put("transactionId", responseJson.optString("transactionId"));
		// The payinfo field is always sent as an empty JSON object.
		bodyMap.put("payinfo", new JSONObject());
		HttpHelper.obtain().post(getPurchaseInfoUrl, bodyMap, new JsonCallBack() {
			@Override
			public void onFailure(HttpError error) {
				LCMLog.e(TAG, "getPurchaseInfo error", error);
				if (callback != null){
					Map<String, Object> obj = new HashMap<>();
					obj.put("errMsg", error.getMessage());
					JSONObject errJson = new JSONObject(obj);
					// Failures reuse the pay callback shape: the original request JSON as message
					// and a {"errMsg": ...} JSON as errMessage.
					callback.onFaild(ErrorCode.PURCHASE_FAILURE, responseJson.toString(), errJson.toString());
				}
			}

			@Override
			public void onSuccess(JSONObject response) {
				LCMLog.i(TAG, "getPurchaseInfo success. response="+response);
				if (response == null){
					LCMLog.e(TAG, "pay params is null");
					if (callback != null){
						Map<String, Object> obj = new HashMap<>();
						obj.put("errMsg", "pay params is null");
						JSONObject errJson = new JSONObject(obj);
						callback.onFaild(ErrorCode.PURCHASE_FAILURE, responseJson.toString(), errJson.toString());
					}
				} else{
					LCMLog.i(TAG, "pay params:" + response.toString());
					/**check is implements IMobagePay interface*/
					if (mobageUtility != null && mobageUtility instanceof IMobagePay){
						LCMLog.i(TAG, "start " + mChannelName + " pay");
						((IMobagePay) mobageUtility).pay(activity, response.toString(), callback);
					} else{
						LCMLog.e(TAG, "not implements IMobagePay interface");
						if (callback != null){
							Map<String, Object> obj = new HashMap<>();
							obj.put("errMsg", "not implements IMobagePay interface");
							JSONObject errJson = new JSONObject(obj);
							callback.onFaild(ErrorCode.PURCHASE_FAILURE, responseJson.toString(), errJson.toString());
						}
					}
				}
			}
		});
	}

	public DeNAAllianceStoreProvider(final Activity activity,String extra){
		// The extra argument is only logged; it does not change setup.
		LCMLog.i(TAG, "extraJson:" + extra);
		this.domain = LCMBaseApi.getInstance().getStoreBaseApi();

		//初始化debug log,判断是否需要打印log
		LCMLog.init(activity);
		// Setup reports problems only through logs, so a failed load shows up later as callbacks
		// with errors or as silent no-ops.
		initAllianceUtility(activity);
	}

	@Override
	public void showMenuBar(Activity activity, int location){
		LCMLog.i(TAG, "showMenubar  position:" + location);
		// Menubar calls are silently skipped when the utility lacks IMobageAllianceMenubar.
		if (mobageUtility != null && mobageUtility instanceof IMobageAllianceMenubar){
			((IMobageAllianceMenubar) mobageUtility).showMenubar(activity, location);
		}
	}

	@Override
	public void showMenuBar(Activity activity){
		LCMLog.i(TAG, "showMenubar");
		if (mobageUtility != null && mobageUtility instanceof IMobageAllianceMenubar){
			((IMobageAllianceMenubar) mobageUtility).showMenubar(activity);
		}
	}

	@Override
	public void hideMenuBar(Activity activity){
		LCMLog.i(TAG, "hideMenubar");
		if (mobageUtility != null && mobageUtility instanceof IMobageAllianceMenubar){
			((IMobageAllianceMenubar) mobageUtility).hideMenubar(activity);
		}
	}

	/**
	 * These feature hooks have no behaviour for this provider; callbacks passed to them are never
	 * invoked.
	 */
	@Override
	public void additionalFunction(Activity activity, int functionId){

	}

	@Override
	public void doRealNameAuth(Activity activity, OnRealNameListener onRealNameListener) {

	}

	@Override
	public void getStoreAccount(Activity activity, OnGetStoreAccount onGetStoreAccount) {
		// Always reports success with three null values; the user's identity for this provider
		// comes from getStoreCredential instead.
		LCMLog.i(TAG, "getStoreAccount()");
		LCMLog.i(TAG, "Auth type is AllianceAuth, so StoreAccount return is null");
		String storeUserId = null;
		String deviceToken = null;
		String advertisingId = null;
		LCMLog.i(TAG, "storeUserId:" + storeUserId);
		LCMLog.i(TAG, "deviceToken:" + deviceToken);
		LCMLog.i(TAG, "advertisingId:" + advertisingId);
		if (onGetStoreAccount != null){
			onGetStoreAccount.onSuccess(storeUserId, deviceToken, advertisingId);
		}
	}

	@Override
	public boolean isUserNeedRealNameRegister(Activity activity) {
		// Always false, so callers never start real-name registration through this provider.
		return false;
	}

	@Override
	public void getStoreCredential(Activity activity, final OnGetCredential onGetCredential) {
		LCMLog.i(TAG, "getStoreCredential()");
		// Without a utility, the login never starts and INIT_AUTH_FAILD is returned right away.
		if ( mobageUtility == null){
			LCMLog.e(TAG, "mobageUtility is null");
			if (onGetCredential != null){
				onGetCredential.onError(ErrorCode.INIT_AUTH_FAILD, "MobageUtility is null");
			}
		} else{
			// The singleton is given the game activity before initial, which both sets up the SDK
			// and starts the login whose result arrives in the listener below.
			MobageAlliance.getInstance().setGameActivity(activity);
			mobageUtility.initial(activity, domain, new MobageAllianceLoginCompleteListener() {
				@Override
				public void onLoginComplete(boolean status, HashMap<String, String> loginParams) {
					// A false status or a null map ends the flow with GET_CREDENTIAL_ERROR;
					// nothing is sent to onGetToken.
					if (!status || loginParams == null) {
						LCMLog.e(TAG, "login failed or cancelled");
						if (onGetCredential != null){
							onGetCredential.onError(ErrorCode.GET_CREDENTIAL_ERROR, "login failed");
						}
						return;
					}
					try {
						JSONObject info = new JSONObject();

						JSONObject credential = new JSONObject();
						// These three keys are dropped from the SDK's map before copying, so they
						// never reach the credential JSON.
						loginParams.remove("redirectUrl");
						loginParams.remove("isSwitchingAccount");
						loginParams.remove("from");
						// An Object-valued copy lets "sess" be replaced by a JSONObject while
						// other values stay strings.
						HashMap<String, Object> tempLoginParams = new HashMap<String, Object>(loginParams);
						//兼容意接token为json
						String yijieToken = loginParams.get("sess");
						String yijieKey = loginParams.get("sdk");

						// Example: with "sdk" equal to AMIGO_CHANNLE and sess {"t":"x"},
						// credential.sess becomes a nested object; if sess does not parse, the
						// catch leaves it as the original string.
						if (!TextUtils.isEmpty(yijieKey) && AMIGO_CHANNLE.equals(yijieKey) && !TextUtils.isEmpty(yijieToken)) {
							//意接
							LCMLog.i(TAG, "yijie channel");
							try {
								JSONObject yijieTokenJSON = new JSONObject(yijieToken);
								tempLoginParams.put("sess", yijieTokenJSON);
								LCMLog.i(TAG, "yijie token is json");
							}
							catch (JSONException e1) {
								LCMLog.i(TAG, "yijie token is not json");
							}
						}
						credential = new JSONObject(tempLoginParams);

						// The result is info {"loginMethod": channel, "credential": {...}} and
						// extra {"from": channel}, passed as onGetToken(extra, info) in that
						// order.
						info.put("loginMethod", mChannelName);
						info.put("credential", credential);

						JSONObject extra = new JSONObject();
						extra.put("from", mChannelName);

						LCMLog.i(TAG, "***********alliance credential************");
						LCMLog.i(TAG, "login params:" + loginParams.toString());
						LCMLog.i(TAG, "credential:" + info.toString());

						if (onGetCredential != null){
							onGetCredential.onGetToken(extra.toString(), info.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						LCMLog.e(TAG, "get credential error");
						LCMLog.e(TAG, e.getMessage());
						if (onGetCredential != null){
							// A JSON build error is reported with the same code as a failed login.
							onGetCredential.onError(ErrorCode.GET_CREDENTIAL_ERROR, "get credential error");
						}
					}
				}
			});
		}
	}

	@Override
	public void consume(Activity activity, JSONObject jsonObject, String accessToken, OnConsume onConsume) {

	}

	@Override
	public void logout(final Activity activity) {
		// A true return from the utility leaves the reporting to it; with no utility or a false
		// return, the stored listener gets onLogout(null). Nothing is reported if
		// setOnLogoutListener was never called.
		if (mobageUtility == null || !mobageUtility.logout(activity)){
			if (onLogoutListener != null){
				LCMLog.i(TAG, "not logout");
				onLogoutListener.onLogout(null);
			}
		}
	}

	@Override
	public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// Each lifecycle call below is forwarded only when a utility was loaded; otherwise it just
		// logs.
		LCMLog.i(TAG, "onActivityResult()");
		if (mobageUtility != null) {
			mobageUtility.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration configuration) {
		LCMLog.i(TAG, "onConfigurationChanged");
		// Only utilities that implement IOnConfigurationChanged receive the change, and they get
		// the configuration without the activity.
		if (mobageUtility != null && mobageUtility instanceof IOnConfigurationChanged){
			((IOnConfigurationChanged)mobageUtility).onConfigurationChanged(configuration);
		}
	}

	@Override
	public void onCreate(Activity activity) {
		LCMLog.i(TAG, "onCreate()");
		if (mobageUtility != null) {
			mobageUtility.onCreate(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		LCMLog.i(TAG, "onDestory()");
		if (mobageUtility != null) {
			mobageUtility.onDestroy(activity);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		LCMLog.i(TAG, "onNewIntent()");
		if (mobageUtility != null) {
			mobageUtility.onNewIntent(intent);
		}
	}

	@Override
	public void onPause(Activity activity) {
		LCMLog.i(TAG, "onPause()");
		if (mobageUtility != null) {
			mobageUtility.onPause(activity);
		}
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onRestart(Activity activity) {
		LCMLog.i(TAG, "onRestart()");
		if (mobageUtility != null) {
			mobageUtility.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		LCMLog.i(TAG, "onResume()");


		/**
		 * 记录渠道SDK内部上下文用于兼容
		 */
		MobageAlliance.getInstance().setCurrentActivity(activity);

		if (mobageUtility != null) {
			mobageUtility.onResume(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		LCMLog.i(TAG, "onStop()");
		if (mobageUtility != null) {
			mobageUtility.onStop(activity);
		}
	}

	@Override
	public void purchase(final Activity activity, JSONObject responseJson, final OnPurchase onPurchase) {
		LCMLog.i(TAG, "purchase()");
		/**check responseJson*/
		if (responseJson == null) {
			if (onPurchase != null){
				Map<String, Object> obj = new HashMap<>();
				obj.put("errMsg", "purchase params is null");
				JSONObject errJson = new JSONObject(obj);
				onPurchase.onError(ErrorCode.PURCHASE_FAILURE, errJson.toString());
			}
		} else{
			LCMLog.i(TAG, "params:" + responseJson.toString());
			try {
				// getJSONObject throws when the key is missing or not an object, which leads to
				// the catch below with the format-error message.
				JSONObject purchaseInfo = responseJson.getJSONObject("purchaseInfo");
				if(purchaseInfo == null){
					if(onPurchase != null){
						Map<String,Object> obj = new HashMap<>();
						obj.put("errMsg", "purchase info is null");
						JSONObject errJson = new JSONObject(obj);
						onPurchase.onError(ErrorCode.PURCHASE_FAILURE, errJson.toString());
					}
				}else if (mobageUtility != null && mobageUtility instanceof IMobagePay){
					LCMLog.i(TAG, "start " + mChannelName + " pay");
					((IMobagePay) mobageUtility).pay(activity, purchaseInfo.toString(), new MobagePayCallback() {
						@Override
						public void onCancel(int code, String message, String errMessage) {
							LCMLog.i(TAG, "purchase cancel");
							LCMLog.i(TAG, "message:" + message);
							LCMLog.i(TAG, "errMessage:" + errMessage);
							if (!TextUtils.isEmpty(errMessage)){
								try {
									JSONObject payInfo = new JSONObject(message);
									if (!payInfo.has("errMsg")){
										payInfo.put("errMsg", errMessage);
									}
									if (onPurchase != null){
										onPurchase.onError(ErrorCode.PURCHASE_CANCEL, payInfo.toString());
									} else{
										LCMLog.e(TAG, "OnPurchase is null");
										LCMLog.i(TAG, "notify info" + payInfo.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
									LCMLog.e(TAG, "get payInfo error");
									LCMLog.e(TAG, e.getMessage());
								}
							}
						}

						@Override
						public void onFaild(int code, String message, String errMessage) {
							LCMLog.i(TAG, "purchase faild");
							LCMLog.i(TAG, "mesage:" + message);
							LCMLog.i(TAG, "errMessage:" + errMessage);
							try {
								JSONObject payInfo = new JSONObject(message);
								if (!payInfo.has("errMsg")){
									payInfo.put("errMsg", TextUtils.isEmpty(errMessage) ? "pay fail." : errMessage);
								}
								if (onPurchase != null){
									onPurchase.onError(ErrorCode.PURCHASE_FAILURE, payInfo.toString());
								} else{
									LCMLog.e(TAG, "OnPurchase is null");
									LCMLog.i(TAG, "notify info" + payInfo.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LCMLog.e(TAG, "get payInfo error");
								LCMLog.e(TAG, e.getMessage());
							}
						}

						@Override
						public void onSuccess(int code, String message, String errMessage) {
							LCMLog.i(TAG, "purchase success");
							LCMLog.i(TAG, "message:" + message);
							try {
								JSONObject payInfo = new JSONObject(message);
								LCMLog.i(TAG, "payInfo :" + payInfo.toString());
								if (onPurchase != null){
									onPurchase.onSuccess(payInfo);
								} else{
									LCMLog.e(TAG, "OnPurchase is null");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								LCMLog.e(TAG, "get payInfo error");
								LCMLog.e(TAG, e.getMessage());
							}
						}
					});
				} else{
					LCMLog.e(TAG, "not implements IMobagePay interface");
					if (onPurchase != null){
						Map<String, Object> obj = new HashMap<>();
						obj.put("errMsg", "not implements IMobagePay interface");
						JSONObject errJson = new JSONObject(obj);
						onPurchase.onError(ErrorCode.PURCHASE_FAILURE, errJson.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LCMLog.e(TAG, "purchase info 格式错误");
				if (onPurchase != null){
					Map<String, Object> obj = new HashMap<>();
					obj.put("errMsg", "purchase info 格式错误");
					JSONObject errJson = new JSONObject(obj);
					onPurchase.onError(ErrorCode.PURCHASE_FAILURE, errJson.toString());
				}
			}
		}
	}

	@Override
	public void quit(final Activity activity, final OnQuitListener onQuitListener) {
		LCMLog.i(TAG, "quit");
		MobageAlliance.getInstance().setMobageAllianceQuitCompleteListener(new MobageAllianceQuitCompleteListener() {
			@Override
			public void onQuitComplete() {
				if (onQuitListener != null) {
					LCMLog.i(TAG, " onQuitListener.onQuitComplete");
					onQuitListener.onQuitComplete(null);
				}
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
					// The quit path runs only when the app has a meta-data bundle; without one,
					// nothing happens except an error log and the listener is not called.
					if (ai != null && ai.metaData != null) {
						boolean gameQuitDialog = ai.metaData.getBoolean("gameQuitDialog");
						LCMLog.i(TAG, " gameQuitDialog=" + gameQuitDialog);
						// The gameQuitDialog flag is only logged; whether the local dialog appears
						// depends only on mobageUtility.quit returning false or on there being no
						// utility.
						if (mobageUtility == null || !mobageUtility.quit(activity)){
							LCMLog.i(TAG, "=====showQuitConfirmDialog=====");
							showQuitConfirmDialog(activity, onQuitListener);
						}
					}else {
						Log.e(TAG,"no meta-data 'gameQuitDialog' set, please check your AndroidManifest.xml");
					}
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "get meta-data 'gameQuitDialog'--->Exception");
					e.printStackTrace();
				}
			}
		});
	}




	@Override
	public void setExtra(Activity activity, String event, String extData) {
		LCMLog.i(TAG, "setExtData");
		LCMLog.i(TAG, "event:" + event);
		LCMLog.i(TAG, "extData:" + extData);
		// Missing event or data is logged and nothing is sent.
		if (TextUtils.isEmpty(event) || TextUtils.isEmpty(extData)) {
			LCMLog.e(TAG, "event or extarData is null");
		}else{
			try {
				// Fills in defaults so the utility always gets these fields. Example:
				// {"roleName":"","createRoleTime":1600} with a known event becomes roleLevel "1",
				// balance "0", vip "0", partyName "", roleName "无", roleCTime 1600 and _id from
				// Const.activeMap.
				JSONObject extDataJson = new JSONObject(extData);
				if (!extDataJson.has("roleLevel")) {
					extDataJson.put("roleLevel", "1");
				}
				if (!extDataJson.has("balance")) {
					extDataJson.put("balance", "0");
				}
				if (!extDataJson.has("vip")) {
					extDataJson.put("vip", "0");
				}
				if (!extDataJson.has("partyName")) {
					extDataJson.put("partyName", "");
				}
				if (!extDataJson.has("roleName") || extDataJson.opt("roleName") == null || "".equals(extDataJson.opt("roleName"))) {
					extDataJson.put("roleName", "无");
				}
				// optLong yields 0 when createRoleTime is missing or not numeric.
				long roleCTime = extDataJson.optLong("createRoleTime");
				extDataJson.put("roleCTime",roleCTime);
				// Events not in Const.activeMap are dropped after logging; known ones reach only
				// utilities that implement IMobageAllianceData, since instanceof is false for
				// null.
				String event_id = Const.activeMap.get(event);
				if (TextUtils.isEmpty(event_id)) {
					LCMLog.e(TAG, "event " + event + " is not define");
				} else {
					extDataJson.put("_id", event_id);

					if (mobageUtility instanceof IMobageAllianceData){
						((IMobageAllianceData)mobageUtility).setExtData(activity, extDataJson.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LCMLog.e(TAG, "扩展信息格式错误");
			}
		}
	}

	/**
	 * 初始化Alliance Utility对象
	 */
	public void initAllianceUtility(Activity activity){
		// Resolution goes from the channel_name meta-data, to the class path in classMap, to the
		// singleton from getInstance. A failure at any step is only logged and leaves
		// mobageUtility unchanged.
		if(classMap==null || classMap.isEmpty()){
			classMap = new MobageClassMap();
		}
		mChannelName = classMap.getChannelName(activity);
		LCMLog.i(TAG, "channel name:" + mChannelName);
		if(TextUtils.isEmpty(mChannelName)){
			LCMLog.e(TAG, "not find <meta-data android:name=\"channel_name\" " +
					"android:value=\"{your channel}\" /> node in AndroidManifest.xml");
		}else{
			String channelCls = classMap.get(mChannelName);
			LCMLog.i(TAG, "classPath:" + channelCls);
			if(TextUtils.isEmpty(channelCls)){
				LCMLog.e(TAG, "not find alliance utility class path, " +
						"please verify your channel_name config " +
						"in AndroidManifest.xml or MobageClassMap.java");
			}else{
				try {
					Object utility = allianceGetInstance(channelCls);
					LCMLog.i(TAG, "the obj is:" + utility);
					// The object is kept only if it implements IMobageUtility; other types are
					// logged and discarded.
					if(utility != null && utility instanceof IMobageUtility){
						mobageUtility = (IMobageUtility) utility;
						LCMLog.i(TAG, "init Alliance Utility finish");
					}else{
						LCMLog.e(TAG, "init Alliance Utility error, utilty instance is null or not " +
								"IMobageUtility");
					}
				} catch (Exception e) {
					LCMLog.e(TAG, "don't get instance: " + channelCls);
					LCMLog.e(TAG, "error log:" + e.getMessage());
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reuses one dialog; if it is already showing, it is dismissed and shown again. show() comes
	 * before the layout and size are applied, because the custom content and sizing are set on the
	 * window of the shown dialog.
	 */
	private void showQuitConfirmDialog(final Activity activity, final OnQuitListener onQuitListener) {
		LCMLog.i(TAG, "=====showQuitConfirmDialog=====");
		if (quitConfirmDialog != null){
			if (quitConfirmDialog.isShowing()) {
				quitConfirmDialog.dismiss();
			}
		}
		if (quitConfirmDialog == null){
			quitConfirmDialog = new AlertDialog.Builder(activity).create();
		}

		quitConfirmDialog.show();
		Window window = quitConfirmDialog.getWindow();
		window.setContentView(LCMResource.getInstance(activity).getLayoutForView("lcm_dialog_quit"));
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = quitConfirmDialog.getWindow().getAttributes();
		// 按横竖屏设置对话框尺寸
		Configuration cf = activity.getResources().getConfiguration();
		// Sizes follow the screen's orientation; for example 1920x1080 landscape gives 806x486,
		// and 1080x1920 portrait gives 810x480 (width x height).
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			p.height = (int) (dm.heightPixels * 0.45);
			p.width = (int) (dm.widthPixels * 0.42);
		} else {
			p.height = (int) (dm.heightPixels * 0.25);
			p.width = (int) (dm.widthPixels * 0.75);
		}
		quitConfirmDialog.getWindow().setAttributes(p);
		// Only the buttons can close the dialog; touches outside it do not.
		quitConfirmDialog.setCanceledOnTouchOutside(false);


		TextView quitOk = (TextView) window.findViewById(LCMResource.getInstance(activity).getId("tv_lcm_alliance_quit_ok"));

		TextView quitCancel = (TextView) window.findViewById(LCMResource.getInstance(activity).getId("tv_lcm_alliance_quit_cancel"));
		ImageView ivClose = (ImageView) window.findViewById(LCMResource.getInstance(activity).getId("iv_lcm_alliance_back_close"));
		// Confirming dismisses the dialog and reports quit only when a listener was given; with no
		// listener, the dialog stays open.
		quitOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onQuitListener != null) {
					quitConfirmDialog.dismiss();
					onQuitListener.onQuitComplete(null);

				}
			}
		});

		// Cancel and the close icon only dismiss the dialog; the quit listener is not called.
		quitCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitConfirmDialog.dismiss();
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitConfirmDialog.dismiss();

			}
		});
	}

	@Override
	public void setOnLogoutListener(Activity activity, final OnLogoutListener onLogoutListener) {
		// Stored for the fallback in logout(); the singleton listener below handles logouts
		// started by the utility.
		this.onLogoutListener = onLogoutListener;
		MobageAlliance.getInstance().setMobageAllianceLogoutListener(new MobageAllianceLogoutCompleteListener() {
			@Override
			public void onLogoutComplete(boolean status, HashMap<String, String> loginParams) {
				// The status flag is ignored; the params map becomes a JSON string, or null when
				// absent. The listener is called without a null check, so it must not be null.
				LCMLog.i(TAG, "logout complete:" + loginParams);
				String logoutInfo = null;
				JSONObject logoutInfoJson = null;
				if (loginParams != null){
					logoutInfoJson = new JSONObject(loginParams);
					if (logoutInfoJson != null){
						logoutInfo = logoutInfoJson.toString();
					}
				}
				LCMLog.i(TAG, "extra:" + logoutInfo);
				onLogoutListener.onLogout(logoutInfo);

			}
		});
	}

	@Override
	public void share(Activity activity, ShareInterface.ShareObject shareObject, OnShare onShare) {

	}

	@Override
	public void screenshotShare(Activity activity, OnShare onShare) {

	}

	@Override
	public void storeTrack(Activity activity, String liveStayTime) {

	}

	@Override
	public void storeRecovery(Activity activity, List<String> orderIdList, OnStoreRecovery listener) {
		// The order ids are not used; the listener gets an empty JSON object at once, so no orders
		// are ever recovered here.
		LCMLog.i(TAG, "storeRecovery");
		if (listener != null){
			listener.onFinish(new JSONObject());
		}
	}
}
