/*
 * Uploads a chosen region code as a signed JSON POST and reports the outcome through
 * OnUploadResult. The body combines the code with app and device data, and the sign field is an
 * MD5 hex of several of those values concatenated in a fixed order. Both HTTP results and
 * exceptions thrown while building the request reach the same optional callback.
 */
package com.sydelix.lcm.base.countrycode;

import android.content.Context;

import com.sydelix.lcm.base.utils.LCMAppInfoUtils;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.MD5;
import com.sydelix.lcm.base.utils.ReflectUtils;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 上报地区码工具类。
 */
public class CountryCodeUtils {

    /**
     * Appended last to the signature input, so changing it changes every sign value.
     */
    public static final String SDK_TRACK_DATA_TYPE_APIKEY = "YOUR_API_KEY";

    public static void uploadCountryCode(final Context context, String countryCode, final OnUploadResult onUploadResult) {
        String url = LCMBaseApi.getInstance().getSdkBaseApi() + "/rest/area/record";
        try {
            JSONObject jo = new JSONObject();
            String productId = LCMAppInfoUtils.getProductId(context);
            jo.put("productId", productId);
            jo.put("countryCode", countryCode);

            // The lid comes from a static getLid call made by reflection, and the cast requires it
            // to return a String.
            String lid = (String) ReflectUtils.invokeStaticMethod("com.sydelix.lcm.sdk.LCMSDK", "getLid", null);
            jo.put("lid", lid);
            jo.put("storeType", LCMAppInfoUtils.getStoreType(context));
            jo.put("deviceLanguage", Locale.getDefault().getLanguage());

            // Order is code, language, lid, product id, store type, key; for code "JP" and
            // language "ja" the input begins "JPja". String.concat throws NullPointerException on
            // a null argument, which the catch below turns into onFailure.
            String signStr = countryCode.concat(Locale.getDefault().getLanguage())
                    .concat(lid)
                    .concat(productId)
                    .concat(LCMAppInfoUtils.getStoreType(context))
                    .concat(SDK_TRACK_DATA_TYPE_APIKEY);
            jo.put("sign", MD5.encode2Hex(signStr));

            LCMLog.d("地区码 提交： "+jo);
            HttpHelper.obtain().post(url, jo, new IHttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    LCMLog.d("地区码 Success： "+result);
                    if (onUploadResult != null) {
                        onUploadResult.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    LCMLog.d("地区码 onFailure： "+e);
                    if (onUploadResult != null) {
                        onUploadResult.onFailure(e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            LCMLog.d("地区码 Exception： "+e);
            if (onUploadResult != null) {
                onUploadResult.onFailure(e);
            }
        }
    }


    /**
     * onFailure takes Exception so that both HttpError from the request and exceptions from
     * building it can be delivered; passing a null listener to uploadCountryCode is allowed and
     * simply drops the results.
     */
    public interface OnUploadResult {
        void onSuccess(String res);

        void onFailure(Exception e);
    }
}
