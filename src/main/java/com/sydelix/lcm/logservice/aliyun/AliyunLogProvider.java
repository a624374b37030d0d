/*
 * Gathers device, app and network attributes and posts analytics events to a log store through the
 * Aliyun SLS Android SDK. The constructor fills static fields and chooses the "cn" or "ww" store
 * by region. It may also override the endpoint from the app info key "logURL", starts an
 * asynchronous public IP lookup, and then builds the log client. Each event method runs on a new
 * thread: it builds the common log, which may block while fetching the IP and advertising id, adds
 * an action, and posts it asynchronously. All state is static, so the most recently constructed
 * instance's values apply to every instance. The constructor must run before any event, because
 * building the common log reads the stored context.
 */
package com.sydelix.lcm.logservice.aliyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.provider.Settings;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;
import com.sydelix.lcm.base.BaseApplication;
import com.sydelix.lcm.base.interfaces.LogInterface;
import com.sydelix.lcm.logservice.aliyun.utils.AdvertisingIdClient;
import com.sydelix.lcm.logservice.aliyun.utils.AppInfoUtils;
import com.sydelix.lcm.logservice.aliyun.utils.Logz;
import com.sydelix.lcm.logservice.aliyun.utils.NetworkUtils;

import java.util.Locale;

public class AliyunLogProvider implements LogInterface{
    private static final String TAG = AliyunLogProvider.class.getSimpleName();
    /**
     * Default endpoint; replaced in the constructor when the app info has a "logURL" entry.
     */
    private static String endpoint = "http://lcm-sdk-data.cn-hangzhou.log.aliyuncs.com";
    private static String project = "lcm-sdk-data";
    private static String logStore = "lcm_data_cn";
    /**
     * Receives the asynchronous IP lookup result; set to null by release().
     */
    private static Handler handler;
    /**
     * Stays empty until the lookup answers; an empty value makes getCommonLog fetch it
     * synchronously.
     */
    private static String source_ip = "";
    private static String productId = "";
    private static String storeType = "";
    private static String sdkVersion = "";
    private static String appVersion = "";
    private static String affcode = "";
    private static String carrier = "";
    /**
     * Cached after the first successful fetch, so later events skip the lookup.
     */
    private static String advertisingId = "";

    /**
     * A Handler created without a Looper argument binds to the calling thread's looper, so this
     * constructor must run on a thread that has one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    public AliyunLogProvider(Context context, String sdkVersion){
        appContext = context;

        Logz.init(appContext);

        //获取基础信息
        productId = AppInfoUtils.getProductId(appContext);
        storeType = AppInfoUtils.getStoreType(appContext);
        AliyunLogProvider.sdkVersion = sdkVersion;
        appVersion = AppInfoUtils.getAppVersion(appContext);
        carrier = NetworkUtils.getOperatorType(appContext);
        affcode = AppInfoUtils.getAffCode(appContext);

        String region = AppInfoUtils.getRegion(appContext);

        // Only "cn", compared case-insensitively, selects the cn store; any other region,
        // including null, selects the ww store.
        logStore = "cn".equalsIgnoreCase(region) ? "lcm_data_cn" : "lcm_data_ww";
        // The app info map is loaded twice, and its "logURL" value replaces the default only when
        // the key is present.
        endpoint = AppInfoUtils.loadAppInfo(appContext).containsKey("logURL") ? AppInfoUtils.loadAppInfo(appContext).get("logURL") : endpoint;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // IP lookup result
                    case 1530101:
                        // Stores the looked-up address for use in later logs; other message codes
                        // fall through to the default handling.
                        source_ip = (String) msg.obj;
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        try {
            // The result arrives later through the handler; a failure leaves the address empty, so
            // the first event retries synchronously.
            IPService.getInstance().asyncGetIp("https://api.ipify.org?format=text", handler);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Must follow the endpoint selection above, because the client is built from the endpoint
        // field.
        setupSLSClient();

        SLSLog.enableLog();
    }

    private static LOGClient logClient;
    private static Context appContext;

    /**
     * Wraps one log into a group with the given topic and source, writes its JSON to the local
     * log, and posts it. It returns silently when there is no client, either before setup or after
     * release(). Upload failures are only logged and are not retried here beyond the client's own
     * retry count.
     */
    private void asyncUploadLog(String topic, String source, Log log){
        LogGroup logGroup = new LogGroup(topic, source);
        logGroup.PutLog(log);

        Logz.i(TAG, logGroup.LogGroupToJsonString());

        try {
            // Reads the static field once into a local, so a concurrent release() between the null
            // check and the post cannot cause a null dereference.
            LOGClient client = logClient;
            if (client == null) {
                return;
            }
            PostLogRequest request = new PostLogRequest(project, logStore,logGroup);
            client.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest postLogRequest, PostLogResult postLogResult) {
                    Logz.d(TAG, "upload log success!");
                }

                @Override
                public void onFailure(PostLogRequest postLogRequest, LogException e) {
                    Logz.e(TAG, e.getErrorMessage());
                    e.printStackTrace();
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the event threads, so the blocking IP and advertising id calls stay off the caller's
     * thread. Each value is fetched only while still empty; a failure leaves it empty and it is
     * retried on the next event.
     */
    private com.aliyun.sls.android.sdk.model.Log getCommonLog(){
        if (source_ip == null || source_ip.isEmpty()){
            try {
                source_ip = IPService.getInstance().syncGetIp("https://api.ipify.org?format=text");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (advertisingId == null || advertisingId.isEmpty()){
            try {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String countryCode = "";
        // The country code comes from a preferences file named after the package, and is empty
        // when the key is absent.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("dena_base_cache_" + appContext.getPackageName()
                , Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            countryCode = sharedPreferences.getString("CurrentCountryCode", "");
        }

        com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();

        log.PutContent("os", "Android " + Build.VERSION.RELEASE);
        log.PutContent("brand", Build.BRAND);
        log.PutContent("device", Build.MODEL);
        log.PutContent("productId", productId);
        log.PutContent("storeType", storeType);
        log.PutContent("network", NetworkUtils.getNetworkType(appContext));
        log.PutContent("sdkVersion", sdkVersion);
        log.PutContent("appVersion", appVersion);
        log.PutContent("countryCode", countryCode);
        log.PutContent("affcode", affcode);
        log.PutContent("ip", source_ip);
        log.PutContent("deviceId", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        log.PutContent("carrier", carrier);
        log.PutContent("language", getLanguage());
        log.PutContent("advertisingId", advertisingId);
        // Memo starts empty; the pay events put their info under the same key afterwards.
        log.PutContent("memo", "");
        // Sends an empty string when no lid has been set.
        log.PutContent("lid", BaseApplication.getLid() == null ? "" : BaseApplication.getLid());

        return log;
    }

    /**
     * Uses the first entry of the user's locale list on API 24 and above, otherwise the default
     * locale, and returns only its language code, for example "en" for English in the US.
     */
    private String getLanguage(){
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }

        return locale.getLanguage();
    }

    /**
     * Builds a new client from the current endpoint with a plain-text key pair, replacing any
     * earlier client in the shared static field.
     */
    private void setupSLSClient(){
        PlainTextAKSKCredentialProvider credentialProvider =
                new PlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID","YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout 15s
        conf.setMaxConcurrentRequest(5); // max concurrent requests 5
        conf.setMaxErrorRetry(2); // retry 2
        conf.setCachable(false);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);
        SLSLog.enableLog();

        logClient = new LOGClient(appContext, endpoint,credentialProvider, conf);
    }

    @Override
    public void logAppInitEvent() {
        // A separate thread is needed because getCommonLog may make blocking network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "init");
                // Init events use topic "common" and source "SDK"; the login and pay events use
                // the topics "login" and "pay".
                asyncUploadLog("common", "SDK", log);
            }
        }).start();
    }

    @Override
    public void logLcmInitEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "lcm_init");
                asyncUploadLog("common", "SDK", log);
            }
        }).start();
    }

    @Override
    public void logLoginInitEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "login_init");
                asyncUploadLog("login", "SDK", log);
            }
        }).start();
    }

    @Override
    public void logLoginSuccessEvent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "login_success");
                asyncUploadLog("login", "SDK", log);
            }
        }).start();
    }

    @Override
    public void logPayInitEvent(final String info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "pay_init");
                // The caller's info replaces the empty memo set by getCommonLog.
                log.PutContent("memo", info);
                asyncUploadLog("pay", "SDK", log);
            }
        }).start();
    }

    @Override
    public void logPaySuccessEvent(final String info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.aliyun.sls.android.sdk.model.Log log = getCommonLog();
                log.PutContent("action", "pay_success");
                log.PutContent("memo", info);
                asyncUploadLog("pay", "SDK", log);
            }
        }).start();
    }

    @Override
    public void release() {
        // After this call, event threads still build logs but drop them when asyncUploadLog finds
        // no client; the stored context and cached attributes are kept.
        logClient = null;
        handler = null;
    }
}
