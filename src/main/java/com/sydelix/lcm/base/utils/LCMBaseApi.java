/*
 * Builds the SDK and store base URLs from region, store type, environment and sandbox flag read
 * through LCMAppInfoUtils, and holds them in one lazily created instance. init must run before the
 * getters return anything useful, because it caches the settings and composes both URLs once.
 * getSdkBaseApi prefers the decrypted explicit URL for the current environment and falls back to
 * the composed one. getStoreBaseApi returns only the composed URL.
 */
package com.sydelix.lcm.base.utils;

import android.content.Context;
import android.text.TextUtils;

public class LCMBaseApi {

	private static LCMBaseApi mInstance;

    public static final String ENV_LIVE = "live";

	public static final String REGION_AP = "ap";
    public static final String REGION_CN = "cn";

	private static final String prefix_https = "https://";

	public static final String suffix_cn = ".mobage.cn";
	public static final String suffix_tw = ".mobage.tw";

	public static final String prefix_sdk = prefix_https + "lcm-";
	public static final String prefix_store = prefix_https + "store-";
	public static final String STORE_TYPE_OST = "ONESTORE";
	private static final String last_fix_cn = "/cn";
	private static final String last_fix_tw = "/tw";
	private static final String last_fix_kr = "/kr";

	private String mStoreBaseApi;

	private String mSdkBaseApi;
	private String mRegion;
	private String mEnv;

	private String mStoreType;
    private boolean mSandbox;
    private String mProdUrl;
    private String mSandUrl;
    private String mTestUrl;

	private boolean isInit;

	/**
	 * Produces sand- or prod- followed by region and env, e.g. "prod-cn-live" or "sand-ap-stage".
	 */
	private String getBaseMidfix() {
		StringBuilder sb = new StringBuilder();
        if (mSandbox) {
            sb.append("sand-");
        } else {
            sb.append("prod-");
        }

        sb.append(mRegion).append("-").append(mEnv);

		return sb.toString();
	}

	private String getBaseSuffix() {
		// Only a non-sandbox, live, ap setup uses the tw suffix; every other combination uses the
		// cn suffix.
		if (!mSandbox && ENV_LIVE.equals(mEnv) && mRegion.equals(REGION_AP)) {
			return suffix_tw;
		} else {
			return suffix_cn;
		}
	}

	public void init(Context context) {

        // Later calls return early once both URLs are built, so settings changed afterwards are
        // not picked up.
        if (isInit && (!TextUtils.isEmpty(mSdkBaseApi) && !TextUtils.isEmpty(mStoreBaseApi))) {
            return;
        }

		mRegion = LCMAppInfoUtils.getRegion(context);
		mStoreType = LCMAppInfoUtils.getStoreType(context);

		mEnv = LCMAppInfoUtils.getEnv(context);
        mSandbox = LCMAppInfoUtils.getSandbox(context);

        mProdUrl = LCMAppInfoUtils.getProdUrl(context);
        mSandUrl = LCMAppInfoUtils.getSandUrl(context);
        mTestUrl = LCMAppInfoUtils.getTestUrl(context);

        initApi();
	}

	private String getStoreLastFix() {
		String last_fix = "";
		// The cn region takes precedence over store type. Otherwise ONESTORE gets /kr and every
		// other store gets /tw.
		if (REGION_CN.equals(mRegion)) {
			last_fix = last_fix_cn;
		} else if (STORE_TYPE_OST.equals(mStoreType)) {
			last_fix = last_fix_kr;// OS store
		} else {
			last_fix = last_fix_tw;
		}
		return last_fix;
	}

	private void initApi() {
		mStoreBaseApi = prefix_store + getBaseMidfix() + getBaseSuffix() + getStoreLastFix();
		mSdkBaseApi = prefix_sdk + getBaseMidfix() + getBaseSuffix();

		isInit = true;
	}

	public String getSdkBaseApi() {
        if (ENV_LIVE.equals(mEnv)) {
            if (mSandbox) {
                // sandbox
                if (!TextUtils.isEmpty(mSandUrl)) {
                    return mSandUrl.startsWith("http") ? mSandUrl : "https://" + mSandUrl;
                }
            } else {
                // production
                if (!TextUtils.isEmpty(mProdUrl)) {
                    return mProdUrl.startsWith("http") ? mProdUrl : "https://" + mProdUrl;
                }
            }
        } else {
            // Test
            if (!TextUtils.isEmpty(mTestUrl)) {
                return mTestUrl.startsWith("http") ? mTestUrl : "https://" + mTestUrl;
            }
        }

		if (!TextUtils.isEmpty(mSdkBaseApi)) {
			return mSdkBaseApi;
		} else {
			// Reached only when init has not run, so null is returned.
			LCMLog.d("base api is not init !");
			return null;
		}
	}

	public String getStoreBaseApi() {
		if (!TextUtils.isEmpty(mStoreBaseApi)) {
			return mStoreBaseApi;
		} else {
			LCMLog.d("base api is not init !");
			return null;
		}
	}

	private LCMBaseApi() {

	}

	/**
	 * Created on first call; the instance holds nothing until init is called.
	 */
	public static LCMBaseApi getInstance() {
		if (mInstance == null) {
			mInstance = new LCMBaseApi();
		}
		return mInstance;
	}
}
