/*
 * Static facade over the proxy SDK. All state lives in static fields, and many public methods lock
 * on Proxy.class before they read from or forward to SdkUtils, ProxyCore, ClientConfig and
 * BuildInfo. start is meant to run first: it sets wspxStarted, initialises the SDK, schedules the
 * periodic Xiaowo auth task and then calls isWspxAvailable, which may fire a WSPX check. Many
 * getters return a default such as -1, null, "", 0 or 11 until SdkUtils reports the proxy started,
 * or depending on getSdkMode(). WSPX and privilege checks share one AsyncHttpExecutor, and each
 * makes at most three attempts, counted in a static field. Client details are gathered into JSON
 * and handed out Base64-encoded or encrypted.
 */
package com.tm.sdk.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tm.sdk.model.Carrier;
import com.tm.sdk.model.ClientConfig;
import com.tm.sdk.model.NetworkState;
import com.tm.sdk.model.XiaowoClient;
import com.tm.sdk.net.AsyncHttpExecutor;
import com.tm.sdk.net.PrivilegeCheckRequest;
import com.tm.sdk.net.WspxCheckRequest;
import com.tm.sdk.net.XiaowoRequest;
import com.tm.sdk.task.AbstractTask;
import com.tm.sdk.task.PeriodicTask;
import com.tm.sdk.utils.BuildInfo;
import com.tm.sdk.utils.Config;
import com.tm.sdk.utils.CryptoUtils;
import com.tm.sdk.utils.DeviceUtils;
import com.tm.sdk.utils.ImsiUtils;
import com.tm.sdk.utils.LogUtils;
import com.tm.sdk.utils.PreferenceUtils;
import com.tm.sdk.utils.SdkUtils;
import com.unicom.xiaowo.IpFlow;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Proxy {

    public static final String LOG_TAG = "MAA";

    /**
     * Only stored and read through setUseElfAllHook and getUseElfAllHook in this class; starts as
     * true.
     */
    private static boolean useElfAllHook = true;
    private static TMEventListener tmEventListener = null;//用于接收SDK消息事件
    /**
     * Replaced by setTMCPListener; privilege-check results are delivered here, and they are
     * dropped while it is null.
     */
    private static TMCPListener tmcpListener = null;//用于接收SDK消息事件(新)
	
    /**
     * Created on first use by getGeneralAsyncHttpExecutor and then shared by the WSPX and
     * privilege checks.
     */
    private static AsyncHttpExecutor generalExecutor;
    /**
     * getImsi returns this value whenever it is non-empty, in preference to reading the IMSI from
     * the device.
     */
    private static String cachedImsi = "";
    /**
     * Attempts in the current WSPX check round. It is reset to 0 before a fresh round and
     * incremented by each request, and the error handler retries only while it is below 3.
     */
    private static int wspxCheckCount = 0;
    /**
     * Wall-clock millis of the last check that isWspxAvailable triggered; it keeps those triggers
     * at least 5000 ms apart.
     */
    private static long lastWspxCheckTime = 0;
    /**
     * Handle returned by SdkUtils.schedule for the periodic Xiaowo auth task;
     * startSchedualXiaowoAuth keeps, cancels or replaces it.
     */
    private static AbstractTask autoAuthTimer = null;

    /**
     * Set to true only in start and not cleared anywhere here, because stop does nothing. It gates
     * getWspxStatus, computeWspxStatus and setWspxCallbackUrl.
     */
    private static boolean wspxStarted = false;

    /**
     * Attempts in the current privilege-check round, with the same three-attempt limit as
     * wspxCheckCount.
     */
    private static int privilegeCheckCount = 0;

    /**
     * Xiaowo setup runs only when getSdkMode() is 1, and it always runs before the shared
     * parameters are set.
     */
    private static void initSdk(Context context) {

        if (BuildInfo.getSdkMode() == 1) {
            SdkUtils.initXiaowo(context);
        }
        //设置SDK初始化参数
        SdkUtils.initParams(context);
    }

    public static void checkPrivilege() {
        synchronized (Proxy.class) {
            // Resetting the counter gives each caller-initiated check a full three attempts, even
            // if an earlier round gave up.
            privilegeCheckCount = 0;
            requestPrivilegeCheck();
        }
    }

    /**
     * 向WSPX服务端请求订购状态
     */
    public static void checkWspxAvailable() {
        synchronized (Proxy.class) {
            // Resets the retry count so this round gets up to three requests.
            wspxCheckCount = 0;
            requestWspxCheck();
        }
    }

    /**
     * 清除wspx定向服务的订购和鉴权状态
     */
    public static void clearWspxOrderStatus() {
        synchronized (Proxy.class) {
            // When getSdkMode() is 0 nothing is cleared; the call is only logged.
            if (BuildInfo.getSdkMode() == 0) {
                Log.e(LOG_TAG, "SPECIAL_VERSION: clearWspxOrderStatus");
                return;
            }
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            // Blanks token, region and ISP and zeroes order and auth status in the shared config,
            // so later client-info JSON carries these empty values. It does nothing while there is
            // no config.
            if (clientConfig != null) {
                clientConfig.setToken("");
                clientConfig.setRegionCode("");
                clientConfig.setIspCode("");
                clientConfig.setOrderStatus(0);
                clientConfig.setAuthStatus(0);
            }
        }
    }

     /**
      * Sends a type 1 XiaowoRequest carrying the app id, secret and auth URL. It acts only when
      * getSdkMode() is 1, a config exists and the Xiaowo flag is 1, and otherwise returns
      * silently; XiaowoAuthTask calls it periodically.
      */
     public static void doXiaowoAuth() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null && clientConfig.getXiaowoEnabled() == 1) {
                XiaowoClient.send(SdkUtils.getContext(), new XiaowoRequest(1,
                        clientConfig.getXiaowoAppId(), clientConfig.getXiaowoAppSecret(), clientConfig.getXiaowoAuthUrl()));
            }
        }
    }

    /**
     * Same gate as doXiaowoAuth, but sends a type 3 request aimed at the URL-list endpoint.
     */
    public static void doXiaowoGetUrlList() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null && clientConfig.getXiaowoEnabled() == 1) {
                XiaowoClient.send(SdkUtils.getContext(), new XiaowoRequest(3,
                        clientConfig.getXiaowoAppId(), clientConfig.getXiaowoAppSecret(), clientConfig.getXiaowoUrlListUrl()));
            }
        }
    }

    /**
     * Same gate again, but sends a type 2 request built from the stored Xiaowo user id and token
     * plus both the URL-list and reauth URLs.
     */
    public static void doXiaowoReauth() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null && clientConfig.getXiaowoEnabled() == 1) {
                XiaowoClient.send(SdkUtils.getContext(), new XiaowoRequest(2,
                        clientConfig.getXiaowoUserId(), clientConfig.getXiaowoUserToken(),
                        clientConfig.getXiaowoUrlListUrl(), clientConfig.getXiaowoReauthUrl()));
            }
        }
    }

    /**
     * Returns "" when getSdkMode() is 0, when the config or context is missing, or when any put
     * throws. The string is assigned only after every field is added, so partial JSON is never
     * returned. computeWspxStatus takes the Proxy.class lock again here, which is allowed because
     * Java monitors are reentrant.
     */
    private static String buildClientInfoJson() {
        synchronized (Proxy.class) {
            if (BuildInfo.getSdkMode() == 0) {
                return "";
            }

            String strClientInfo = "";
            Context context = SdkUtils.getContext();
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (clientConfig != null) {
                if (context != null) {
                    JSONObject clientInfo = new JSONObject();
                    try {
                        clientInfo.put("networkType", NetworkState.getInstance(context).getNetworkType());
                        clientInfo.put("carrier",
                                Carrier.fromImsi(getImsi()));
                        clientInfo.put("imsi", getImsi());
                        clientInfo.put("imei", DeviceUtils.getImei(context));
                        clientInfo.put("token", clientConfig.getToken());
                        clientInfo.put("packageName",
                                DeviceUtils.getPackageName(context));
                        clientInfo.put("model", DeviceUtils.getModel());
                        clientInfo.put("systemVersion", Build.VERSION.RELEASE);
                        clientInfo.put("clientVersion",
                                DeviceUtils.getVersionName(context));
                        clientInfo.put("systemName", "android");
                        clientInfo.put("versionCode",
                                DeviceUtils.getVersionCode(context));
                        clientInfo.put("wspxStatus", computeWspxStatus());
                        clientInfo.put("sdkVersion",
                                "pub_" + ProxyCore.getSdkVersion());

                        // The key names checked here are spelled as shown; orderStatus and
                        // serviceStatus go into the JSON only when the config holds those keys.
                        if (clientConfig.hasKey("generalStatus")) {
                            clientInfo.put("orderStatus", clientConfig.getOrderStatus());
                        }
                        if (clientConfig.hasKey("generalServicStatus")) {
                            clientInfo.put("serviceStatus", clientConfig.getServiceStatus());
                        }

                        clientInfo.put("imsiInfo", getIMSIInfo());
                        clientInfo.put("regionCode", clientConfig.getRegionCode());
                        clientInfo.put("ispCode", clientConfig.getIspCode());
                        // The phone number's default-charset bytes are Base64-encoded with
                        // NO_WRAP, so no line breaks appear. A null number would throw inside the
                        // try and make the whole result "".
                        clientInfo.put("phoneNumber",
                                Base64.encodeToString(
                                        clientConfig.getPhoneNumber().getBytes(),
                                        Base64.NO_WRAP));

                        // -1 marks a missing package id, in which case the key is left out
                        // entirely.
                        if (clientConfig.getPackageId() != -1L) {
                            clientInfo.put("packageId", clientConfig.getPackageId());
                        }

                        strClientInfo = clientInfo.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return strClientInfo;
        }
    }

    public static void enableDebug(boolean enable) {
        // Sets the global Config.debug flag without taking the class lock.
        Config.debug = enable;
    }

    /**
     * Each call counts one attempt and queues a request on the shared executor. A successful
     * result stores the SIM status and next-check time in the config, where isWspxAvailable
     * compares that time against the current time in seconds.
     */
    private static void requestWspxCheck() {
        synchronized (Proxy.class) {
            wspxCheckCount += 1;
            WspxCheckRequest asynTask = new WspxCheckRequest();
            asynTask.setListener(new WspxCheckRequest.Listener() {

                @Override
                public void onResult(int nSimStatus, long time) {
                    ClientConfig clientConfig = SdkUtils.getClientConfig();
                    if (clientConfig != null) {
                        clientConfig.setSimStatus(nSimStatus);
                        clientConfig.setNextCheckTime(time);
                    }

                }

                @Override
                public void onError(String strErrorCode) {

                    // The retry calls this method again, which takes the lock and increments the
                    // count. For example, a round starting at 0 sends attempt 1, retries to 2 and
                    // 3 after errors, and stops after the third error, so at most three requests
                    // are sent.
                    if (wspxCheckCount < 3) {
                        requestWspxCheck();
                    }
                }
            });

            getGeneralAsyncHttpExecutor().execute(asynTask);
        }
    }

    /**
     * Checks run in a fixed order and the first match decides the result. A session server status
     * other than -1 overrides everything, 11 means the service has not been started, and 12 means
     * the quota was exceeded. After that, order state 1 leads into the health, switch and SIM
     * checks, while any other order state gives 1 or 2 depending on the order flag.
     */
    private static int computeWspxStatus() {
        synchronized (Proxy.class) {


            int state, nSvrState = -1;
            if (null != ProxyCore.getSession()) {
                nSvrState = ProxyCore.getSession().getServerStatus();
            }
			
			// -1 is the value kept when there is no session, so only a real server status takes
			// this branch.
			if (nSvrState != -1) {
                state = nSvrState;

            } else if (!wspxStarted) {
                state = 11;

            } else {
                ClientConfig clientConfig = SdkUtils.getClientConfig();

                // Uses SdkUtils' own quota check, not this class's isTrafficQuotaExceeded, so it
                // does not depend on the proxy having started.
                if (SdkUtils.isTrafficQuotaExceeded()) {
                    state = 12;

                } else if (SdkUtils.getWspxOrderState() == 1) {
                    // Only a service status of exactly 0 continues; any other value yields 3, as
                    // does a missing config.
                    if (clientConfig != null && clientConfig.getServiceStatus() == 0) {
                        if (isProxyHealth()) {
                            if (isTrafficEnabled()) {
                                // Example: the service is started, the quota is fine, the order
                                // state is 1, the service status is 0, the proxy is healthy,
                                // traffic is enabled, the compatible status is 0, there is no ISP
                                // conflict and getSimStatus returns 4; the checks fall through to
                                // the 4 test and the result is 9.
                                if (getCompatibleStatus() == 1) {
                                    state = 6;
                                } else if (SdkUtils.hasIspConflict()) {
                                    state = 7;
                                } else if (getSimStatus() == 3) {
                                    state = 8;
                                } else if (getSimStatus() == 4) {
                                    state = 9;
                                } else if (getSimStatus() == 2) {
                                    state = 10;
                                } else {
                                    state = 0;
                                }
                            } else {
                                state = 5;
                            }

                        } else {
                            state = 4;
                        }
                    } else {
                        state = 3;
                    }

                } else {
                    // Not ordered: an order flag of 1 gives 1, and any other flag or a missing
                    // config gives 2.
                    if (clientConfig != null && clientConfig.getOrderFlag() == 1) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                }
            }
            return state;
        }
    }

    public static String getClientInfo(String url, Map<String, String> data) {
        synchronized (Proxy.class) {
            String strClietInfo = null;
            // Returns null rather than "" until the proxy has started.
            if (SdkUtils.isProxyStarted()) {
                strClietInfo = ProxyCore.getClientInfo(url, data);
            }
            return strClietInfo;
        }
    }

    protected static int getCompatibleStatus() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            // Falls back to 0 when getSdkMode() is not 1 or no config exists, and that 0 makes
            // computeWspxStatus skip state 6.
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null) {
                return clientConfig.getCompatibleStatus();
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns the first entry of the config's proxy host list, and Config.defaultProxyHost when
     * getSdkMode() is not 1, there is no config, the list is null or empty, or its first entry is
     * empty. Example: for the list ["", "b"], optString(0) is "", so the default is returned, not
     * "b".
     */
    public static String getDefaultProxyHost() {
        String host = Config.defaultProxyHost;

        if (BuildInfo.getSdkMode() == 1 && SdkUtils.getClientConfig() != null) {
            JSONArray list = SdkUtils.getClientConfig().getProxyHosts();
            if (null != list && list.length() > 0) {
                host = list.optString(0);
                if (TextUtils.isEmpty(host)) {
                    host = Config.defaultProxyHost;
                }
            }
        }

        return host;
    }

    public static AsyncHttpExecutor getGeneralAsyncHttpExecutor() {
        // Creation is lazy and the executor is reused on every later call.
        if (generalExecutor == null) {
            generalExecutor = new AsyncHttpExecutor(0, 0);
        }
        return generalExecutor;
    }

    /**
     * 获取Base64编码的客户端信息
     */
    @SuppressLint("InlinedApi")
    public static String getGeneralClientParam() {
        synchronized (Proxy.class) {
            // Returns "" when getSdkMode() is 0, and the log text names getWspxToken.
            if (BuildInfo.getSdkMode() == 0) {
                Log.e(LOG_TAG, "SPECIAL_VERSION: getWspxToken");
                return "";
            }

            if (SdkUtils.getClientConfig() == null
                    || SdkUtils.getContext() == null) {
                return "";
            }

            // An empty JSON string from buildClientInfoJson encodes to "" as well, so callers get
            // "" on any failure.
            return Base64.encodeToString(buildClientInfoJson().getBytes(), Base64.NO_WRAP);
        }
    }

    public static JSONObject getIMSIInfo() {
        return ImsiUtils.getImsiInfo(SdkUtils.getContext());
    }

    /**
     * Order: the cached IMSI if non-empty, then the device IMSI when a context exists, else "".
     */
    public static String getImsi() {
        if (!TextUtils.isEmpty(cachedImsi)) {
            return cachedImsi;
        } else if (SdkUtils.getContext() != null) {
            return DeviceUtils.getImsi(SdkUtils.getContext());
        } else {
            return "";
        }
    }

    /**
     * Returns 0 unless a config exists and the order state is 1. It takes no lock.
     */
    public static int getOrderType() {
        int orderType = 0;

        ClientConfig clientConfig = SdkUtils.getClientConfig();
        if (clientConfig != null && SdkUtils.getWspxOrderState() == 1) {
            orderType = clientConfig.getOrderType();
        }
        return orderType;
    }

    public static String getOrderUrl() {
        synchronized (Proxy.class) {
            String strOrderUrl = null;
            // Returns null until the proxy has started.
            if (SdkUtils.isProxyStarted()) {
                strOrderUrl = ProxyCore.getOrderUrl();
            }
            return strOrderUrl;
        }
    }

    public static String getRealTimeTrafficURL() {
        synchronized (Proxy.class) {
            // Appends a fixed path to the current PMS host, so a host change in Config changes
            // this URL.
            return Config.getPmsHost() + "/pms/is/app/queryRealTimeTraffic";
        }
    }


    /**
     * Returns -1 when getSdkMode() is not 1, the config is missing or the proxy has not started.
     * Otherwise a config service status of 1 gives 1 and any other value gives 0, so the starting
     * value of 1 is always overwritten.
     */
    public static int getServiceStatus() {
        synchronized (Proxy.class) {

            int output = 1;

            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null && SdkUtils.isProxyStarted()) {
                output = clientConfig.getServiceStatus() == 1 ? 1 : 0;
            } else {
                output = -1;
            }

            return output;
        }
    }

    protected static int getSimStatus() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            // Returns 0, which matches none of the SIM checks in computeWspxStatus, when
            // getSdkMode() is not 1 or no config exists.
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null) {
                return clientConfig.getSimStatus();
            } else {
                return 0;
            }
        }
    }

    public static TMCPListener getTMCPListener() {
		return tmcpListener;
    }

    public static TMEventListener getTMEventListener() {
        return tmEventListener;
    }

    public static long[] getTMTrafficCount() {
        synchronized (Proxy.class) {
            long[] tTrafficCount = null;
            // Returns null until the proxy has started, so callers must check before indexing.
            if (SdkUtils.isProxyStarted()) {
                tTrafficCount = ProxyCore.getTrafficCount();
            }
            return tTrafficCount;
        }
    }

    public static boolean getUseElfAllHook() {
        return useElfAllHook;
    }

    public static String getUserToken() {
        synchronized (Proxy.class) {
            String strToken = "";
            // Returns "" until the proxy has started, and setUserToken compares new tokens against
            // this value.
            if (SdkUtils.isProxyStarted()) {
                strToken = ProxyCore.getUserToken();
            }
            return strToken;
        }
    }

    public static String getWspxClientInfo() {
        synchronized (Proxy.class) {
            String secretBase64EncodeString = "";
            try {
                // Encrypts the client-info JSON with CryptoUtils under the fixed key string given
                // here; any exception is printed and "" is returned.
                secretBase64EncodeString = CryptoUtils.encrypt("YOUR_WSPX_APP_KEY",
                        buildClientInfoJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return secretBase64EncodeString;
        }
    }

    public static String getWspxPMSHost() {
        return Config.getPmsHost();
    }

    public static String getWspxPhoneNumber() {
        synchronized (Proxy.class) {
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            String phoneNumber = "";
            if (BuildInfo.getSdkMode() == 1 && clientConfig != null) {
                phoneNumber = clientConfig.getPhoneNumber();
                // The config value "-" is turned into "" so callers see an empty number. Outside
                // getSdkMode() 1, or with no config, the result is "" as well.
                if (phoneNumber.equals("-")) {
                    phoneNumber = "";
                }
            }
            return phoneNumber;
        }
    }

    public static int getWspxStatus() {
        synchronized (Proxy.class) {
            // 11 is the not-started value, the same one computeWspxStatus would give.
            int status = 11;
            if (wspxStarted) {
                // Called only for its side effect of possibly starting an async order check; its
                // return value is dropped, and the status computed next still uses the cached
                // values.
                isWspxAvailable();
                status = computeWspxStatus();
            }
            return status;

        }
    }

    public static String getWspxToken() {
        synchronized (Proxy.class) {
            // Returns "" when getSdkMode() is 0, and otherwise the stored config token or "" if no
            // config exists.
            if (BuildInfo.getSdkMode() == 0) {
                Log.e(LOG_TAG, "SPECIAL_VERSION: getWspxToken");
                return "";
            }

            String result = "";
            if (SdkUtils.getClientConfig() != null) {
                result = SdkUtils.getClientConfig().getToken();
            }
            return result;
        }
    }

    public static String getXiaowoClientInfo() {
        synchronized (Proxy.class) {
            String secretBase64EncodeString = "";
            try {
                // Same as getWspxClientInfo but encrypts under a different fixed key string.
                secretBase64EncodeString = CryptoUtils.encrypt("YOUR_XIAOWO_APP_KEY",
                        buildClientInfoJson());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return secretBase64EncodeString;
        }
    }

    /**
     * 请求权益校验，失败时最多重试3次
     */
    private static void requestPrivilegeCheck() {
        // This method takes no lock itself. checkPrivilege calls it under the lock, but retries
        // come straight from the listener. As with the WSPX check, counts 1, 2 and 3 give at most
        // three requests.
        privilegeCheckCount += 1;

        PrivilegeCheckRequest asynTask = new PrivilegeCheckRequest();
        asynTask.setListener(new PrivilegeCheckRequest.Listener() {
            @Override
            public void onFailure() {
                // After the third failure the listener gets null, which lets it tell a failed
                // check from a real response body.
                if (privilegeCheckCount < 3) {
                    requestPrivilegeCheck();
                } else {
                    if (getTMCPListener() != null) {
                        getTMCPListener().onCheckPrivilegeCallback(null);
                    }
                }
            }

            @Override
            public void onSuccess(String strResponseContent) {
                if (getTMCPListener() != null) {
                    getTMCPListener().onCheckPrivilegeCallback(strResponseContent);
                }
            }
        });

        getGeneralAsyncHttpExecutor().execute(asynTask);
    }

    /**
     * SDK服务状态接口
     * 
     * @return true ／false
     */
    public static boolean isProxyHealth() {
        synchronized (Proxy.class) {
            boolean bHealth = true;
            // Returns true while the proxy has not started, so computeWspxStatus does not give 4
            // just because the proxy is not running.
            if (SdkUtils.isProxyStarted()) {
                bHealth = ProxyCore.isProxyHealth();
            }
            return bHealth;
        }
    }

    /**
     * 判断定向流量包开关状态 return 返回是否启用定向流量包开关
     */
    public static boolean isTrafficEnabled() {
        synchronized (Proxy.class) {

            boolean enabled = true;
            // Always true when getSdkMode() is 0. Otherwise it is false if the traffic switch is
            // off, no context exists, or the stored preference ElfHookAll is true, which defaults
            // to false when unset.
            if (BuildInfo.getSdkMode() != 0) {
                Context context = SdkUtils.getContext();
                if (!SdkUtils.isTrafficSwitchOn() || context == null
                        || PreferenceUtils.getBoolean(context, "ElfHookAll", false)) {
                    enabled = false;
                }
            }

            return enabled;
        }
    }

    public static boolean isTrafficQuotaExceeded() {
        // ProxyCore is asked first and no lock is taken; both conditions must hold to return true.
        if (ProxyCore.isTrafficQuotaExceeded() && SdkUtils.isProxyStarted()) {
            return true;
        }

        return false;
    }

    /**
     * 向WSPX服务端请求后，获取缓存的订购状态。 该方法为同步方法，不需要等待网络请求响应结果。
     */
    public static boolean isWspxAvailable() {
        // Returns the cached order flag at once and may start a background refresh as a side
        // effect. getWspxStatus and start rely on that side effect.
        synchronized (Proxy.class) {
            boolean isOrdered = false;
            if (BuildInfo.getSdkMode() == 0) {
                return isOrdered;
            }
            ClientConfig clientConfig = SdkUtils.getClientConfig();
            if (clientConfig != null) {
                if (clientConfig.getOrderFlag() == 1) {
                    isOrdered = true;
                }

                long current = System.currentTimeMillis();
                // The next-check time is compared in seconds. Example: with a next-check time of
                // 1000 and a current time of 1000500 ms, 1000 <= 1000 passes; if the last trigger
                // was at 997000 ms, the 3500 ms gap is not over 5000, so no request is sent.
                if (clientConfig.getNextCheckTime() <= current / 1000) {
                    if (current - lastWspxCheckTime > (5 * 1000)) {
                        // A throttled trigger starts a fresh round, so it gets the full three
                        // attempts.
                        wspxCheckCount = 0;
                        lastWspxCheckTime = current;
                        requestWspxCheck();
                    }
                }

            }
            return isOrdered;
        }
    }

    public static boolean isWspxStart() {
        // Unlocked read of the flag that start sets.
        return wspxStarted;
    }

    public static void queryRealTimeTraffic() {
        synchronized (Proxy.class) {
            // Asks SdkUtils for real-time traffic with the argument 1; this method returns nothing
            // itself.
            SdkUtils.queryRealTimeTraffic(1);
        }
    }

    protected static void runDlopenNULLTest() {
        // Does nothing, apart from logging, before the proxy has started. Exceptions from the hook
        // engine are swallowed.
        if (!SdkUtils.isProxyStarted()) {
            Log.d(LOG_TAG, "runDlopenNULLTest proxy should started.");
            return;
        }

        try {
            ProxyCore.getInstance().getHookEngine().dlopenNULLTest();
        } catch (Exception e) {
        }
    }

    /**
     * 设置dlopen 允许hook状态。enable = true 时，dlopen 将会hook
     * enable = false 时，dlopen 将不会hook
     */
    public static void setHookDlopenEnabled(boolean enabled) {
        synchronized (Proxy.class) {
            // The started check runs before the getSdkMode() check, and both only log and return.
            // Hook-engine exceptions are swallowed, so the caller gets no sign of failure.
            if (!SdkUtils.isProxyStarted()) {
                Log.d(LOG_TAG, "Maa proxy should started.");
                return;
            }

            if (BuildInfo.getSdkMode() == 0) {
                Log.e(LOG_TAG,
                        "SPECIAL_VERSION: not supported this api");
                return;
            }

            try {
                ProxyCore.getInstance().getHookEngine().setHookDlopenEnabled(enabled);
            } catch (Exception e) {
            }

        }
    }

    protected static void setMockServer(String urlAuth, String urlOrder,
            String urlBusiness, String urlOther) {
        // Points the auth, order and business URLs in Config at the given addresses.
        Config.setAuthUrl(urlAuth);
        Config.setOrderUrl(urlOrder);
        Config.setBusinessUrl(urlBusiness);
    }

    public static void setTMCPListener(TMCPListener cpListener) {
        // Replaces any earlier listener; passing null stops privilege-check delivery.
        tmcpListener = cpListener;
    }

    public static void setTMEventListener(TMEventListener eventListener) {
        tmEventListener = eventListener;
    }

    public static void setUseElfAllHook(boolean bHook) {
        useElfAllHook = bHook;
    }

    public static void setUserToken(String token) {
        synchronized (Proxy.class) {

            // Unlike many calls here, this one acts only when getSdkMode() is 0.
            if (BuildInfo.getSdkMode() != 0) {
                return;
            }

            // Requires a started proxy, a non-empty token and a token that differs from the
            // current one, so repeating the same token does not trigger another auth. doAuth(true)
            // takes the lock again, which reentrancy allows.
            if (SdkUtils.isProxyStarted() && !TextUtils.isEmpty(token)
                    && !token.equals(getUserToken())) {
                ProxyCore.setUserToken(token);
                doAuth(true);
            }
        }
    }

    /**
     * 设置是否允许走智联流量包。
     * @param viaProxy
     */
    public static void setViaProxy(boolean viaProxy) {
        synchronized (Proxy.class) {
            if (!SdkUtils.isProxyStarted()) {
                Log.d(LOG_TAG, "Maa proxy should started.");
                return;
            }

            if (BuildInfo.getSdkMode() == 0) {
                Log.e(LOG_TAG,
                        "SPECIAL_VERSION: not supported this api");
                return;
            }

            try {
                // Enabling installs hooks when a context exists, sets hook state 1 and records
                // state 1. Disabling sets hook state 0, clears hooks and records state 0.
                // Exceptions are swallowed, so a failure part-way leaves the earlier steps
                // applied.
                if (viaProxy) {

                    if (SdkUtils.getContext() != null) {
                        SdkUtils.initHook(SdkUtils.getContext());
                    }

                    ProxyCore.getInstance().getHookEngine().setHookState(1);
					SdkUtils.setViaProxyState(1);

                } else {
                    ProxyCore.getInstance().getHookEngine().setHookState(0);
                    ProxyCore.clearHook();
					SdkUtils.setViaProxyState(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false before start. After start strURL must be non-null, since it is lowercased
     * before any check.
     */
    public static boolean setWspxCallbackUrl(Context context, String strURL) {
        boolean bret = false;
        if (isWspxStart()) {
            // Locale.ENGLISH keeps the lowercase prefix match independent of the device locale.
            // The handlers still receive the URL in its original case.
            String strLowcaseUrl = strURL.toLowerCase(Locale.ENGLISH);

            // Example: "WspxEventCallback?x=1" lowercases to "wspxeventcallback?x=1", matches only
            // the last prefix and is reported with index 5. Each branch reports with the index
            // whose name it reads from Config.callbackNames.
            if (strLowcaseUrl
                    .startsWith("xiaowoordercheckcallback")) {
                bret = SdkUtils.handleXiaowoOrderCheckCallback(context, strURL);

                SdkUtils.reportCallback(
                        0, 0, 1,
                        Config.callbackNames.get(Integer.valueOf(0)),
                        strURL);

            } else if (strLowcaseUrl
                    .startsWith("xiaowoeventcallback")) {
                bret = SdkUtils.handleXiaowoEventCallback(strURL);
                SdkUtils
                        .reportCallback(1,
                                0, 1,
                                Config.callbackNames
                                        .get(Integer.valueOf(1)),
                                strURL);

            } else if (strLowcaseUrl
                    .startsWith("wspxnetordercallback")) {
                bret = SdkUtils.handleNetOrderCallback(strURL);
                SdkUtils.reportCallback(
                        2, 0, 0,
                        Config.callbackNames.get(Integer.valueOf(2)),
                        strURL);

            } else if (strLowcaseUrl
                    .startsWith("wspxsmsordercallback")) {
                bret = SdkUtils.handleSmsOrderCallback(context, strURL);
                SdkUtils.reportCallback(
                        3, 0, 0,
                        Config.callbackNames.get(Integer.valueOf(3)),
                        strURL);

            } else if (strLowcaseUrl
                    .startsWith("wspxordercheckcallback")) {
                bret = SdkUtils.handleOrderCheckCallback(strURL);
                SdkUtils.reportCallback(
                        4, 0, 0,
                        Config.callbackNames.get(Integer.valueOf(4)),
                        strURL);

            } else if (strLowcaseUrl
                    .startsWith("wspxeventcallback")) {
                bret = SdkUtils.handleEventCallback(strURL);
                SdkUtils.reportCallback(
                        5, 0, 0,
                        Config.callbackNames.get(Integer.valueOf(5)),
                        strURL);

            }else {
                // An unrecognised prefix is neither handled nor reported.
                bret = false;
            }
        }
        return bret;
    }

    public static void setXiaowoDebugMode(Context context) {
        // Writes debug mode 1 only when IpFlow does not already report 1.
        if (IpFlow.getInstance().getDebugMode(context) != 1) {
            IpFlow.getInstance().setDebugMode(context, 1);
        }
    }

    /**
     * 智联业务启动实现方法
     * 
     * @param context
     * @return
     */
    public static int start(Context context) {
        synchronized (Proxy.class) {

            Log.d(LOG_TAG,
                    " Build Time : " + BuildInfo.getBuildTime()
                            + " Sdk Mode :" + BuildInfo.getSdkMode());
            // The flag is set before initialisation, so status calls during start already see the
            // service as started.
            wspxStarted = true;
            initSdk(context);
            SdkUtils.startWatch();

            startSchedualXiaowoAuth();

            int nResult = -1;
            // Returns -1 when SdkUtils says WSPX should not start. Otherwise it returns
            // checkWspx's result after startWspx.
            if (SdkUtils.shouldStartWspx()) {
                SdkUtils.startWspx(context);
                nResult = SdkUtils.checkWspx(context);
            }
            // May queue an async order check if the stored next-check time has passed.
            isWspxAvailable();

            return nResult;
        }
    }

    /**
     * A new task is needed only when getSdkMode() is not 0, a config exists, the Xiaowo flag is 1,
     * the order state is 0 and auto-auth is enabled. Any Throwable, such as a null config while a
     * timer exists or a failed cast, is logged and leaves the current timer as it is.
     */
    public static void startSchedualXiaowoAuth() {
        synchronized (Proxy.class) {
            if (BuildInfo.getSdkMode() != 0) {
                boolean needReauth = false;
                if (SdkUtils.getClientConfig() != null
                    && SdkUtils.getClientConfig().getXiaowoEnabled() == 1
                    && SdkUtils.getWspxOrderState() == 0
                    && SdkUtils
                    .getClientConfig().getAutoAuthEnabled() == 1) {

                    needReauth = true;
                }

                try {
                    long interval = 0;
                    // Both sides are in millis. Example: an interval of 300 s gives 300000, which
                    // equals a task built with 300 s, so the old task is kept; if the config
                    // changes to 600, 600000 differs, so the old timer is cancelled and a new task
                    // is scheduled. The old timer is also cancelled whenever a task is no longer
                    // needed.
                    if (autoAuthTimer != null) {
                        interval = 1000L * SdkUtils.getClientConfig().getAutoAuthInterval();
                        XiaowoAuthTask task = (XiaowoAuthTask) autoAuthTimer.getTask();
                        // 已有任务且间隔未变时不重新调度，否则取消旧任务
                        if (needReauth && (task == null || interval == task.getInterval())) {
                            needReauth = false;
                        } else {
                            autoAuthTimer.cancel();
                        }
                    }
                    if (needReauth) {
                        autoAuthTimer = SdkUtils.schedule(new XiaowoAuthTask(SdkUtils.getClientConfig().getAutoAuthInterval()));
                    }
                } catch (Throwable e) {
                    LogUtils.e(LOG_TAG, "startSchedualXiaowoAuth error", e);
                }
            }
        }
    }

    @Deprecated
    public static void stop() {
        // Only takes and releases the lock; nothing is stopped and wspxStarted stays true.
        synchronized (Proxy.class) {
            //不再支持停止
        }
    }

    public static void update() {
        synchronized (Proxy.class) {
            // Forwards to ProxyCore under the class lock.
            ProxyCore.update();
        }
    }

    public static void doAuth(boolean manual) {
        synchronized (Proxy.class) {
            // Does nothing before the proxy has started, and passes the manual flag through
            // unchanged.
            if (SdkUtils.isProxyStarted()) {
                ProxyCore.doAuth(manual);
            }
        }
    }

    /**
     * Periodic task that calls doXiaowoAuth with no initial delay and then repeats at its
     * interval. The interval is stored in millis so startSchedualXiaowoAuth can compare it with
     * the config value.
     */
    private static class XiaowoAuthTask extends PeriodicTask {
        private final long intervalMillis;

        public XiaowoAuthTask(long intervalSeconds) {
            super();
            // Converts seconds to millis once, for example 300 to 300000.
            intervalMillis = intervalSeconds * 1000;
        }

        @Override
        protected void execute() {
            doXiaowoAuth();
        }

        @Override
        protected long getInterval() {
            return intervalMillis;
        }

        @Override
        protected long getDelay() {
            return 0;
        }

    }
}
