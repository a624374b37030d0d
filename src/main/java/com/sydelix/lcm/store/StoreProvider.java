/*
 * Chooses and builds a store implementation by reflection, then forwards store, lifecycle, sharing
 * and purchase calls to it. getInstance validates the caller's storeInfoMap, maps its apiProvider
 * to a class name through StoreClassMap, loads that class, and calls its public (Activity, String)
 * constructor. The result is cached in the static insMap under apiProvider, so later getInstance
 * calls with the same apiProvider get the same provider. If construction fails and no StoreType
 * value resolves to a loadable class, FakeStoreProvider is cached instead. Each delegating method
 * re-reads insMap by its own apiProvider, casts the stored object to StoreInterface, and catches
 * every exception; onDestroy removes the cache entry.
 */
package com.sydelix.lcm.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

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
import com.sydelix.lcm.base.utils.LCMLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商店代理類。<br>
 * 負責根據店家資料實例化實現類，並且約定實現類的api passport
 */
public class StoreProvider {

    private static final String TAG = "StoreProvider";

    /**
     * Required key in storeInfoMap, checked by getInstance; its value is not used after validation
     * apart from debug logging.
     */
    public static final String KEY_STORE_TYPE = "storeType";
    /**
     * Required key whose value is used three ways: as the StoreClassMap lookup key for the class
     * name, as the insMap cache key, and as the key every delegating method uses to find its
     * implementation.
     */
    public static final String KEY_API_PROVIDER = "apiProvider";

    //店家類型
    public static class StoreType {
        /**
         * isNoStore reads these public constants through reflection, so adding or removing one
         * here changes which class names isNoStore tries to load.
         */
        public static final String GOOGLE = "GOOGLE";
        public static final String LCM_A_TW = "LCM_A_TW";
        public static final String LCM_A_CN = "LCM_A_CN";
        public static final String LCM_A_KR = "LCM_A_KR";
        public static final String DEFAULT_STORE_TYPE = "DEFAULT_STORE_TYPE";
    }

    /**
     * Static cache shared by all providers, keyed by apiProvider. An entry exists from a
     * successful getInstance until onDestroy removes it.
     */
    private static Map<String, StoreProvider> insMap = new HashMap<>();
    /**
     * Set by getInstance right after construction. Its apiProvider value decides which insMap
     * entry this provider forwards to.
     */
    private Map<String, String> storeInfoMap;
    /**
     * Filled on the first call and then reused, so every later load goes through the class loader
     * of the first activity passed in.
     */
    private static ClassLoader loader = null;

    /**
     * Object built by the reflective constructor. Delegating methods cast it to StoreInterface on
     * each call. It stays null in FakeStoreProvider.
     */
    private Object instance;

    /**
     * 获取ClassLoader
     */
    private static ClassLoader getCustomClassLoader(Activity activity, String storeName) {
        // Later calls return the cached loader whatever activity or storeName they pass.
        if (null == loader) {
            loader = activity.getClassLoader();
        }
        return loader;
    }

    // Fake store login method
    public static final String FAKE_LOGIN_METHOD = "fakestore";

    /**
     * 获取实现商店方法的实例。
     *
     * @param activity         activity
     * @param storeInfoMap     必须包含{@link StoreProvider#KEY_STORE_TYPE}和{@link StoreProvider#KEY_API_PROVIDER}
     * @param platformInitData 传给实现类构造方法的数据
     * @return 商店代理实现类
     */
    public static StoreProvider getInstance(Activity activity, Map<String, String> storeInfoMap, String platformInitData) throws StoreProviderException, IllegalArgumentException {
        // The argument check runs before the cache is touched, so a null map or a missing key
        // always ends in IllegalArgumentException.
        if (storeInfoMap == null || !storeInfoMap.containsKey(StoreProvider.KEY_STORE_TYPE)
                || !storeInfoMap.containsKey(StoreProvider.KEY_API_PROVIDER)) {
            String errorMsg = "StoreProvider.KEY_STORE_TYPE & StoreProvider.KEY_API_PROVIDER must be put into storeInfoMap";
            LCMLog.e(TAG, errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }
        StoreProvider ins = null;

        // On a cache hit the existing provider is returned as is. A new storeType, storeInfoMap or
        // platformInitData for the same apiProvider is ignored.
        if (null != insMap && null != insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER))) {
            ins = insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER));
        } else {
            try {
                LCMLog.d(TAG, "apiProvider: " + storeInfoMap.get(KEY_API_PROVIDER));
                LCMLog.d(TAG, "storeType: " + storeInfoMap.get(KEY_STORE_TYPE));
                LCMLog.d(TAG, "extraJson: " + platformInitData);

                // Any failure from here to the put, such as no class name for the apiProvider, a
                // missing class, a missing constructor or a throwing constructor, is caught below
                // and leaves insMap without an entry.
                String className = getStoreClassMap().get(storeInfoMap.get(KEY_API_PROVIDER));
                LCMLog.d(TAG, "className: " + className);

                //通过反射实例化实现类
                Class clazz = getCustomClassLoader(activity, storeInfoMap.get(KEY_API_PROVIDER)).loadClass(className);
                // getConstructor only finds a public constructor with exactly these parameter
                // types, so implementation classes must declare a public (Activity, String)
                // constructor.
                Constructor<?> constructor = clazz.getConstructor(Activity.class, String.class);

                ins = new StoreProvider();

                // Each provider keeps its own storeInfoMap, and each delegating method looks up
                // the implementation by that map's apiProvider.
                ins.storeInfoMap = storeInfoMap;
                // The provider is cached only after the constructor returns. A throwing
                // constructor leaves nothing in insMap, and the fallback check below runs.
                ins.instance = constructor.newInstance(activity, platformInitData);
                insMap.put(storeInfoMap.get(KEY_API_PROVIDER), ins);
            } catch (Exception e) {
                // The exception is only printed. Success or failure is then decided by whether the
                // put above happened.
                e.printStackTrace();
            }

            // The cache is checked rather than a flag, because a missing entry is the only sign
            // that construction failed.
            if (!insMap.containsKey(storeInfoMap.get(KEY_API_PROVIDER))) {
                // Check fake login method
                if (isNoStore()) {
                    StoreProvider fakeStore = new FakeStoreProvider();
                    fakeStore.storeInfoMap = storeInfoMap;
                    insMap.put(storeInfoMap.get(KEY_API_PROVIDER), fakeStore);
                } else {
                    throw new StoreProviderException("Can not instantiate StoreProvider.");
                }
            }
            // Reading back from insMap means both the reflective path and the fake path return the
            // object that is now cached.
            ins = insMap.get(storeInfoMap.get(KEY_API_PROVIDER));
        }
        return ins;
    }


    private static StoreClassMap storeClassMap;

    /**
     * Created on first use and kept for the life of the process.
     */
    private static StoreClassMap getStoreClassMap() {
        if (storeClassMap == null) {
            storeClassMap = new StoreClassMap();
        }
        return storeClassMap;
    }


    public static boolean isNoStore() {
        // getFields returns the public fields of StoreType, which are its five string constants.
        // For a static field, get ignores the object passed in.
        Field[] fields = StoreType.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                LCMLog.d(TAG, "isNoStore: i = " + i + "===" + fields[i].getName() + "===" + fields[i].get(StoreType.class));
                String className = getStoreClassMap().get(fields[i].get(StoreType.class));
                LCMLog.d(TAG, "isNoStore: className = " + className);
                // Class.forName either returns a class or throws, so the first constant whose
                // mapped class loads ends the loop with false.
                if (Class.forName(className) != null) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Reached only when every constant's class lookup ended in one of the two caught
        // exceptions.
        return true;
    }

    /**
     * Overrides only getStoreAccount and getStoreCredential. Its inherited methods find this
     * provider in insMap, cast its null instance, and fail inside their own catch. For example,
     * quit then logs and calls onQuitComplete(null).
     */
    public static class FakeStoreProvider extends StoreProvider {
        public FakeStoreProvider() {
        }

        /**
         * 实现商店代理方法所需的方法passport。
         */
        @Override
        public void getStoreAccount(Activity activity, OnGetStoreAccount onGetStoreAccount) {
            // Reports success at once with fixed values and no store call.
            onGetStoreAccount.onSuccess("1", "1", "1");
        }

        @Override
        public void getStoreCredential(
                final Activity activity, final OnGetCredential onGetCredential) {
            LCMLog.d(TAG, "FakeStoreProvider >> getStoreCredential()");
            // The dialog lets the user choose the outcome; only the button pressed decides which
            // callback fires.
            new AlertDialog.Builder(activity).setTitle("Login with non-store!")
                    .setMessage("Please choose one way to simulate."
                    )
                    .setPositiveButton("Simulate Success", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // storeLoginJson serialises to {"from":""}.
                            Map<String, String> storeLoginMap = new HashMap<>();
                            storeLoginMap.put("from", "");
                            JSONObject storeLoginJson = new JSONObject(storeLoginMap);

                            // loginJson serialises to
                            // {"loginMethod":"fakestore","credential":{"appId":"fakestore"}}, so
                            // the credential is marked with the FAKE_LOGIN_METHOD string in both
                            // places.
                            Map<String, Object> loginMap = new HashMap<>();
                            Map<String, String> credentialMap = new HashMap<>();
                            credentialMap.put("appId", FAKE_LOGIN_METHOD);
                            loginMap.put("loginMethod", FAKE_LOGIN_METHOD);
                            loginMap.put("credential", new JSONObject(credentialMap));
                            JSONObject loginJson = new JSONObject(loginMap);

                            onGetCredential.onGetToken(
                                    storeLoginJson.toString(), loginJson.toString());
                        }
                    })
                    .setNegativeButton("Simulate Failure", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the same 503 code the real getStoreCredential reports when
                            // forwarding fails.
                            onGetCredential.onError(503, "Get fake store credential error.");
                        }
                    })
                    .show();
        }

    }

    /**
     * 实现商店代理方法所需的方法passport。
     */

    public void getStoreCredential(final Activity activity, final OnGetCredential onGetCredential) {
        try {
            // Any failure is logged and reported through onGetCredential.onError: a missing cache
            // entry after onDestroy, a null instance, or a throw from the implementation.
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.getStoreCredential(activity, onGetCredential);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method getStoreCredential found.\n" + e.toString(), e);
            onGetCredential.onError(503, "Get store credential error.");
        }
    }

    /**
     * A failure here is only logged, so onGetStoreAccount is not called at all in that case.
     */
    public void getStoreAccount(final Activity activity, OnGetStoreAccount onGetStoreAccount) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.getStoreAccount(activity, onGetStoreAccount);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method getStoreAccount found.\n" + e.toString(), e);
        }
    }

    /**
     * The key and value pass through unchanged; their meaning is up to the implementation.
     */
    public void setExtra(Activity activity, String key, String value) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.setExtra(activity, key, value);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method setExtra found.\n" + e.toString(), e);
        }
    }

    /**
     * functionId is forwarded without any check of its range.
     */
    public void additionalFunction(Activity activity, int functionId) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.additionalFunction(activity, functionId);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method additionalFunction found.\n", e);
        }
    }

    /**
     * When forwarding fails only an error is logged; the cache entry stays in place.
     */
    public void logout(Activity activity) {
        LCMLog.i(TAG, "StoreProvider  logout");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.logout(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method logout found.\n" + e.toString(), e);
        }
    }

    /**
     * Unlike most forwarders, this one still completes the callback on failure.
     */
    public void quit(Activity activity, final OnQuitListener onQuitListener) {
        LCMLog.i(TAG, "StoreProvider  quit");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.quit(activity, onQuitListener);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method quit found.\n" + e.toString(), e);
            // The null result lets a caller waiting for quit finish even when the implementation
            // is missing or throws.
            onQuitListener.onQuitComplete(null);
        }

    }

    public void setOnLogoutListener(Activity activity, OnLogoutListener onLogoutListener) {
        LCMLog.i(TAG, "StoreProvider  setOnLogoutListener");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.setOnLogoutListener(activity, onLogoutListener);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method setOnLogoutListener found.\n" + e.toString(), e);
        }
    }

    /**
     * Failure is logged as a warning only, since some stores need no recovery.
     */
    public void storeRecovery(Activity activity, List<String> productIdList, OnStoreRecovery onStoreRecovery) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.storeRecovery(activity, productIdList, onStoreRecovery);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method storeRecovery found. If your store do not need to do recovery, ignore it.\n" + e.toString(), e);
        }
    }

    /**
     * accountCheckData is forwarded as given.
     */
    public void storeTrack(Activity activity, String accountCheckData) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.storeTrack(activity, accountCheckData);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method storeTrack found. If your store do not need resending tracking, ignore it.\n" + e.toString(), e);
        }

    }

    /**
     * 进行内购支付完成后的业务处理方法passport
     *
     * @param activity                活动实例
     * @param managedTransactionJson 消费凭证数据
     * @param accessToken            lcm帐号凭证
     * @param onConsume               消费完成后业务回调
     */
    public void consume(Activity activity, JSONObject managedTransactionJson, String accessToken, OnConsume onConsume) {
        // On failure onConsume is never invoked, so callers get no completion signal in that case.
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.consume(activity, managedTransactionJson, accessToken, onConsume);
            LCMLog.d("consume");
        } catch (Exception e) {
            LCMLog.e(TAG, "No method consume found.\n" + e.toString(), e);
        }
    }


    /**
     * 商店实现类java默认生命周期方法.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Arguments pass straight through so the implementation can match requestCode against its
        // own requests.
        LCMLog.i(TAG, "onRequestPermissionsResult()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onRequestPermissionsResult(activity, requestCode,
                    permissions, grantResults);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onRequestPermissionsResult found.\n" + e.toString(), e);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LCMLog.i(TAG, "onConfigurationChanged()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onConfigurationChanged(activity, newConfig);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onConfigurationChanged found.\n" + e.toString(), e);
        }
    }

    /**
     * Like the other lifecycle forwarders, this one logs and swallows failures so the host
     * activity's lifecycle is never interrupted.
     */
    public void onCreate(Activity activity) {
        LCMLog.i(TAG, "onCreate()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onCreate(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onCreate found.\n" + e.toString(), e);
        }
    }

    public void onStop(Activity activity) {
        LCMLog.i(TAG, "onStop()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onStop(activity);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method onStop found.\n" + e.toString(), e);
        }
    }

    /**
     * Forwards first, then drops the cache entry.
     */
    public void onDestroy(Activity activity) {
        LCMLog.i(TAG, "onDestroy()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onDestroy(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onDestroy found.\n" + e.toString(), e);
        }
        // The removal runs even if forwarding threw. After it, calls on any provider with this
        // apiProvider hit a null lookup and fail in their catch until getInstance builds a new
        // instance.
        insMap.remove(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER));
    }

    public void onPause(Activity activity) {
        LCMLog.i(TAG, "onPause()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onPause(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onPause found.\n" + e.toString(), e);
        }
    }

    public void onResume(Activity activity) {
        LCMLog.i(TAG, "onResume()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onResume(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onResume found.\n" + e.toString(), e);
        }
    }

    public void onRestart(Activity activity) {
        LCMLog.i(TAG, "onRestart()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onRestart(activity);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onRestart found.\n" + e.toString(), e);
        }
    }

    /**
     * Only the intent is forwarded, with no activity.
     */
    public void onNewIntent(Intent intent) {
        LCMLog.i(TAG, "onNewIntent()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onNewIntent(intent);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onNewIntent found.\n" + e.toString(), e);
        }
    }

    /**
     * Forwards to the implementation's hideMenuBar; the casing of the two names differs.
     */
    public void hideMenubar(Activity activity) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.hideMenuBar(activity);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method hideMenubar found.\n" + e.toString(), e);
        }
    }

    public void showMenubar(Activity activity) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.showMenuBar(activity);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method showMenubar found.\n" + e.toString(), e);
        }
    }

    /**
     * Overload that also passes leftMargin to the implementation's two-argument showMenuBar.
     */
    public void showMenubar(Activity activity, int leftMargin) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.showMenuBar(activity, leftMargin);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method showMenubar found.\n" + e.toString(), e);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LCMLog.i(TAG, "onActivityResult()");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method onActivityResult found.\n" + e.toString(), e);
        }
    }

    /**
     * On failure onShare is not called; the log message is the same as in screenshotShare.
     */
    public void share(Activity activity, ShareInterface.ShareObject shareObject, OnShare onShare) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.share(activity, shareObject, onShare);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method share found.\n", e);
        }
    }

    public void screenshotShare(Activity activity, OnShare onShare) {
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.screenshotShare(activity, onShare);
        } catch (Exception e) {
            LCMLog.e(TAG, "No method share found.\n", e);
        }
    }

    /**
     * Starts as false, so a missing or throwing implementation reports that no real-name
     * registration is needed.
     */
    public boolean isUserNeedRealNameRegister(Activity activity) {
        LCMLog.i(TAG, "isUserNeedRealNameRegister");
        boolean result = false;
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            result = storeInterface.isUserNeedRealNameRegister(activity);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method isUserNeedRealNameRegister found.\n" + e.toString(), e);
        }
        return result;
    }

    /**
     * On failure onRealNameListener is not called.
     */
    public void doRealNameAuth(Activity activity, OnRealNameListener onRealNameListener) {
        LCMLog.i(TAG, "doRealNameAuth");
        try {
            StoreInterface storeInterface = (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;
            storeInterface.doRealNameAuth(activity, onRealNameListener);
        } catch (Exception e) {
            LCMLog.w(TAG, "No method doRealNameAuth found.\n" + e.toString(), e);
        }
    }

    /**
     * 进行商店支付的业务处理方法passport
     *
     * @param activity   activity 当前activity
     * @param jsonObject 订单信息，json对象
     * @param onPurchase 支付结果回调
     */
    public void purchase(
            final Activity activity,
            final JSONObject jsonObject,
            final OnPurchase onPurchase) {
        try {
            StoreInterface storeInterface =
                    (StoreInterface) insMap.get(storeInfoMap.get(StoreProvider.KEY_API_PROVIDER)).instance;

            // The wrapper sits between the implementation and the caller, so error codes are
            // normalised before onPurchase sees them.
            OnPurchase onBeforePurchaseWrapper =
                    new OnPurchase() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // 保留已知错误代码，其余轉換為1001
                            switch (errorCode) {
                                // Codes 1002, 1003, 1004 and 5555 reach the caller unchanged.
                                case 1002:
                                case 1003:
                                case 1004:
                                case 5555:
                                    break;
                                default:
                                    // For example, an implementation error of 42 or 503 reaches
                                    // onPurchase as 1001, with the original message kept.
                                    errorCode = 1001;
                                    break;
                            }

                            onPurchase.onError(errorCode, errorMessage);
                        }

                        @Override
                        public void onSuccess(JSONObject managedTransactionJson) {
                            // Success passes through unchanged, so managedTransactionJson is
                            // exactly what the implementation produced.
                            onPurchase.onSuccess(managedTransactionJson);
                        }
                    };

            storeInterface.purchase(activity, jsonObject, onBeforePurchaseWrapper);
        } catch (Exception e) {
            // Failures before or during the forwarded call are logged only, and onPurchase gets no
            // callback.
            LCMLog.e(TAG, "No method purchase found.\n" + e.toString(), e);
        }
    }


    /**
     * The same map instance given to getInstance is returned, so changing its apiProvider entry
     * changes which cache entry this provider forwards to.
     */
    public Map<String, String> getStoreInfoMap() {
        // Returns the map this provider was created with.
        return storeInfoMap;
    }
}
