/*
 * Fetches agreement data from a server for the calling app through one shared instance.
 * getInstance keeps the context from its first call, and fetchAgreement uses that context to fill
 * the request. The response is handed to a FetchAgreementListener either as a parsed JSONObject or
 * as an LCMError.
 */
package com.sydelix.lcm.sdk.agreement;

import android.content.Context;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.common.Utils;
import com.sydelix.lcm.exception.LCMException;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.sdk.LCMError;
import com.sydelix.lcm.sdk.SDKApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LCMAgreementTask {
	
	private static final String TAG                        = LCMAgreementTask.class.getSimpleName();

	/**
	 * Created lazily on the first getInstance call. The context given then is kept, and contexts
	 * passed on later calls are ignored.
	 */
	private static LCMAgreementTask mInstance;
	private Context mContext;
	
	private LCMAgreementTask(Context context) {
		mContext = context;
	}
	
	/**
	 * Receives the result of fetchAgreement. onSuccess gets the whole response body parsed as one
	 * JSON object.
	 */
	public interface FetchAgreementListener {
		void onSuccess(JSONObject jsonObject);
		void onError(LCMError lcmError);
	}
	
	public static LCMAgreementTask getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LCMAgreementTask(context);
		}
		return mInstance;
	}
	
	/**
	 * Sends a GET with the version, package name, signing certificate SHA1 and device language. On
	 * an HTTP failure, if the body is not valid JSON, or if the request cannot be built, the
	 * listener gets AUTH_FETCH_AGREEMENT_ERROR.
	 */
	public void fetchAgreement(int version, final FetchAgreementListener listener) {
		try {
			String url = AgreementApiConst.getFetchAgreementApi();
			
			// Parameters handed to HttpHelper. The device language is the default locale's
			// language code, for example "en".
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("agreementVersion", version);
			params.put("bundleId", Utils.getPackageName(mContext));
			params.put("signatureSHA1", SDKApplication.getSignatureSHA1());
			params.put("deviceLanguage", Locale.getDefault().getLanguage());
			LCMLog.i(TAG, "fetchAgreement request /url=" + url);
			HttpHelper.obtain().get(url, params, new IHttpCallBack() {
				@Override
				public void onSuccess(String jsonString) {

					LCMLog.i(TAG, "fetchAgreement success. result=" + jsonString);

					try {
						// The body must be a JSON object; a JSON array or plain text throws
						// JSONException and becomes an error instead.
						JSONObject jsonObject = new JSONObject(jsonString);
						listener.onSuccess(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onError(new LCMError(LCMError.ErrorType.AUTH_FETCH_AGREEMENT_ERROR));
					}
				}

				@Override
				public void onFailure(HttpError httpError) {
					LCMLog.e(TAG, "fetchAgreement error" + httpError);
					listener.onError(new LCMError(httpError, LCMError.ErrorType.AUTH_FETCH_AGREEMENT_ERROR));
				}
			});
		} catch (final LCMException e) {
			LCMLog.e(TAG, "fetchAgreement failed", e);
			listener.onError(new LCMError(LCMError.ErrorType.AUTH_FETCH_AGREEMENT_ERROR));
		}
		
	}
}
