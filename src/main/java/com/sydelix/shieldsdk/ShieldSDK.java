/*
 * Masks sensitive words in user text using a word list loaded into SensitiveWordUtil, and
 * refreshes that list from a server. initFilter comes first: it reads app info, sets up the HTTP
 * layer and a Basic authorization header, and asks the server whether the feature is on. Filtering
 * happens only after that; until then callers get FILTER_FAILED with their text unchanged. When
 * the feature is on, a timer posts a message every thirty minutes that compares versions,
 * downloads and decrypts a new list when needed, and then loads either that file or a bundled one.
 * Results that changed are returned to the caller and also reported to the server with device and
 * app details.
 */
package com.sydelix.shieldsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.callback.FileCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.sydelix.lcm.http.processor.OkHttpProcessor;
import com.sydelix.shieldsdk.api.FilterApiCallback;
import com.sydelix.shieldsdk.api.InitApiCallback;
import com.sydelix.shieldsdk.utils.DesFileUtil;
import com.sydelix.shieldsdk.utils.FileUtil;
import com.sydelix.shieldsdk.utils.SensitiveWordUtil;
import com.sydelix.shieldsdk.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldSDK {

     private String TAG = "ShieldSDK";

     private Activity mActivity;
     private InitApiCallback mApiCallback;
     /**
      * Changed only by the switch request in initFilter; both filter methods and the timed update
      * read it.
      */
     private Boolean switchFlag = false;
     private String mConsumerKey;
     private String mConsumerSecret;
     /**
      * Holds the half-width form of the latest input, while mInputMessage holds the raw text; each
      * filter call and each handler message 1 overwrites both.
      */
     private String inputMessage;
     private String mInputMessage;
     private String filename;
     private String encryptFile;
     private String decryptFile;
     /**
      * Parsed from the app info raw resource; shieldURL, productId and storeType are read from it.
      */
     private Map<String, String> appinfo = new HashMap();
     /**
      * Basic authorization header built in initFilter and sent with every GET.
      */
     private HashMap<String, Object> mAuthorization = new HashMap<String, Object>();
     private String productId = "";
     private String storeType = "";
     private FilterApiCallback mFilterApiCallback;
     private String filterResult = "";
     /**
      * Default host, replaced by the shieldURL value from app info when that key is present.
      */
     private String HostConfig_DOMAIN = "https://green.example";
     //SharedPreferences的工具包
     private SharedPreferencesUtil sp_Helper;
     //定时器
    private Timer  timer;
    /**
     * Set by the host app and sent as gameId in each report; null until setGameUserId is called.
     */
    private String gameUserId;

    /**
     * 处理handler的消息
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Code 0 is posted after a downloaded list has been decrypted and processed.
                    // Storing the MD5 of maskWord as newMd5 lets the next version check confirm
                    // that the file on disk is unchanged before it is loaded.
                    Log.i(TAG, "new maskWord md5:" + FileUtil.getMD5(encryptFile));
                    //存储新的MD5
                    sp_Helper.put("newMd5", FileUtil.getMD5(encryptFile));
                    initShield();
                    break;
                case 1:
                    // Code 1 carries, in order, the raw text, the converted text, the masking
                    // result and the callback of one filter call; reading them from the message
                    // keeps overlapping calls from mixing their results.
                    Object[] request = (Object[]) msg.obj;
                    mInputMessage = (String) request[0];
                    inputMessage = (String) request[1];
                    filterResult = (String) request[2];
                    mFilterApiCallback = (FilterApiCallback) request[3];
                    Log.i(TAG, "mFilterApiCallback:" + filterResult);
                    // Equal strings mean nothing was masked, so the raw text comes back with
                    // NO_FILTER_WORDS; otherwise the masked text comes back and the raw and masked
                    // texts are reported.
                    if (filterResult.equals(inputMessage)) {
                        mFilterApiCallback.onFinish(FilterCode.NO_FILTER_WORDS, mInputMessage);
                    } else {
                        mFilterApiCallback.onFinish(FilterCode.FILTER_WORDS_SUCCESS, filterResult);
                        sendMessage_Server(mInputMessage, filterResult);
                    }
                    break;
                // Code 2 is posted by the timer every thirty minutes.
                case 2:
                    Log.i(TAG, "foreceUpdateSensiveWords");
                    foreceUpdateSensiveWords();
                    break;
            }
        }
    };

    private static ShieldSDK shieldSDK = null;

    private ShieldSDK() {

    }

    public static ShieldSDK getInstance() {
        // The class-level lock makes concurrent first calls create a single instance.
        synchronized (ShieldSDK.class) {
            if (shieldSDK == null)
                shieldSDK = new ShieldSDK();
            return shieldSDK;
        }
    }

    /**
     * Keeps the credentials and callback for the timed updates. The callback's onSuccess is not
     * called here; it comes from initShield at the end of an update, so it can fire again on later
     * updates.
     */
    public void initFilter(Activity activity, String consumerKey, final String consumerSecret, final InitApiCallback apiCallback) {
        Log.i(TAG, "ShieldSDK.init");
        mActivity = activity;
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
        mApiCallback = apiCallback;
        appinfo = FileUtil.jsonString2HashMap(FileUtil.getAppInfoFromRaw(activity));
        if (appinfo.containsKey("shieldURL")) HostConfig_DOMAIN = appinfo.get("shieldURL");

        // The HTTP helper gets its OkHttp processor here, before this class makes any request.
        HttpHelper.obtain().init(new OkHttpProcessor());
        mAuthorization = getAuthorization(mConsumerKey,  mConsumerSecret);
        //判断是否打开当前功能--api
        String switch_url = HostConfig_DOMAIN + "/green/sdk/switch/v2";
        // A code other than 1000, or a switch value other than 1, turns the feature off and
        // reports the reason through onFailure; a JSON parse error is only logged, leaving the
        // flag as it was and the callback uncalled.
        HttpHelper.obtain().get(switch_url, new HashMap(), mAuthorization, new IHttpCallBack() {
    @Override
    public void onFailure(HttpError error) {
        switchFlag = false;
        apiCallback.onFailure("switch_url HttpError" + error.toString());
    }

    @Override
    public void onSuccess(String response) {
        Log.i(TAG, "switch_url:" + response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.get("code").toString().equals("1000")) {
                JSONObject data = new JSONObject(jsonObject.get("data").toString());
                if (data.get("switch").toString().equals("1")) {
                   switchFlag = true;

                    //每半小时，检查是否要更新敏感词库
                    timer = new Timer();
                    // The first run has a delay of 0, so an update starts at once, and the period
                    // is 1000*60*30 = 1,800,000 ms. The timer thread only posts message 2, so the
                    // update itself starts on the handler's thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //发生半小时更新的请求消息。
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    },0,1000*60*30);

                } else {
                    switchFlag = false;
                    // A JSON null msg reads back through toString as the text "null", and that
                    // case gets a fixed message instead.
                    if (jsonObject.get("msg").toString().equals("null"))
                        apiCallback.onFailure("屏蔽词功能关闭，若要开启，请联系LCM组");
                    else
                        apiCallback.onFailure(jsonObject.get("msg").toString());
                }
            } else {
                switchFlag = false;
              apiCallback.onFailure("switch code is not 1000");
            }
        } catch (org.json.JSONException e) {
            Log.e(TAG, "Exception:" + e.toString());
        }
    }
});
        }

/**
 * 获得authorization
 */
private HashMap<String, Object> getAuthorization(String consumerKey, String consumerSecret) {
    // Joins the URL-encoded key and secret with a colon and Base64-encodes the result. For key a
    // and secret b the base is "a:b" and the value is "Basic YTpi". If an exception is caught, the
    // header value stays empty.
    String authorization = "";
    try {
        String keyEncode = URLEncoder.encode(consumerKey, "UTF-8");
        String secretEncode = URLEncoder.encode(consumerSecret, "UTF-8");
        String base = keyEncode.concat(":").concat(secretEncode);
        authorization = "Basic " + Base64.encodeToString(base.getBytes(), Base64.NO_WRAP);
    } catch (UnsupportedEncodingException e) {
        Log.e(TAG, "UnsupportedEncodingException:" + e.toString());
    } catch (Exception e) {
        Log.e(TAG, "Exception:" + e.toString());
    }
    HashMap<String, Object> headers = new HashMap<>();
    headers.put("Authorization", authorization);
    return headers;
}

/**
 * 获取服务器的版本，与本地的比较，如果服务器比较新，则去下载，否则用本地的。
 */
private void serverAsyncShield(String consumerKey,final String consumerSecret,final InitApiCallback apiCallback){
        // Recreated on every update, backed by the preferences file shieldSDK_sp.
        sp_Helper = new SharedPreferencesUtil(mActivity,"shieldSDK_sp");


        //获取服务器敏感词库的版本--api
        String versionUrl = HostConfig_DOMAIN + "/green/text/version";
        HttpHelper.obtain().get(versionUrl, new HashMap(), mAuthorization, new IHttpCallBack() {
            @Override
            public void onFailure(HttpError error) {
                Log.e(TAG, "ServerAsyncTask-->onFailure" + error.toString());
                initShield();
            }

            @Override
            public void onSuccess(String response) {
                // After a download, maskWord is passed to specificSymbolMaskWord together with
                // maskWord_2, and maskWord is the file that initShield loads and whose MD5 becomes
                // newMd5.
                encryptFile = mActivity.getFilesDir() +File.separator+ "maskWord";
                decryptFile = mActivity.getFilesDir() + File.separator+"maskWord_2";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.get("code").toString().equals("1000")) {
                        JSONObject data = new JSONObject(jsonObject.get("data").toString());
                        // All three keys must be present to skip the download, so a first run, or
                        // storage missing any one key, always downloads.
                        if (sp_Helper.contain("version") && sp_Helper.contain("md5")&& sp_Helper.contain("newMd5")) {
                            String localVersion = sp_Helper.get("version", "").toString();
                            String serverVersion = data.get("version").toString();
                            // Versions are compared as strings with compareTo; for example local
                            // "20" against server "19" gives a positive value. The stored list is
                            // kept only when this value is not negative, the stored md5 equals the
                            // server's, and newMd5 equals the current MD5 of maskWord; any
                            // mismatch, such as a changed file on disk, leads to a new download.
                            int compareVersion = localVersion.compareTo(serverVersion);
                            Log.i(TAG, "sharedPreferences-->localVersion:" + localVersion + "，serverVersion:" + serverVersion + "，compareVersion:" + compareVersion);
                            if (compareVersion >= 0 && sp_Helper.get("md5", "").toString().equals(data.get("md5")) && sp_Helper.get("newMd5","").toString().equals(FileUtil.getMD5(encryptFile))) {
                                Log.i(TAG, "new md5:" + FileUtil.getMD5(encryptFile));
                                initShield();
                            } else {
                                // The server's version and md5 are saved before the download,
                                // because downloadMaskWord checks the decrypted file against this
                                // md5.
                                sp_Helper.put("version", data.get("version"));
                                sp_Helper.put("md5", data.get("md5"));
                                Log.i(TAG, "downloadMaskWord start");
                                downloadMaskWord(data.get("maskWordUrl").toString(), encryptFile,decryptFile, apiCallback);
                            }
                        } else {
                            Log.i(TAG, "sharedPreferences is not exist version or md5,newMd5");
                            sp_Helper.put("version", data.get("version"));
                            sp_Helper.put("md5", data.get("md5"));
                            Log.i(TAG, "downloadMaskWord start");
                            downloadMaskWord(data.get("maskWordUrl").toString(), encryptFile,decryptFile, apiCallback);
                        }
                    } else {
                        // Any code other than 1000, and any parse error below, falls back to
                        // loading whatever list is already present.
                        Log.e(TAG, "ServerAsyncShield-->code:" + jsonObject.get("code").toString());
                        initShield();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    initShield();
                }
            }
        });
    }

    /**
     * Downloads to encryptFile, decrypts it with the consumer secret into decryptFile, and accepts
     * the result only when its MD5 equals the stored server md5. A missing file or an MD5 mismatch
     * ends the update without calling initShield or the init callback; a failed download falls
     * back to initShield.
     */
    private void downloadMaskWord(final String url,final String encryptFile, final String decryptFile,final InitApiCallback callback){

        HttpHelper.obtain().download(url, encryptFile, new FileCallBack() {
            @Override
            public void onStart(long total) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(File file) {
                Log.i(TAG, "downloadMaskWord onSuccess");
                //解码
              File file_encrypt = new File(encryptFile);
                if(file_encrypt.exists()) {

                    DesFileUtil.decryptFile(encryptFile, decryptFile, mConsumerSecret);
                    Log.i(TAG, "downloadMaskWord end md5:" + FileUtil.getMD5(decryptFile));
                    File file_decrypt = new File(decryptFile);
                    if (file_decrypt.exists() && FileUtil.getMD5(decryptFile).equals(sp_Helper.get("md5","").toString())) {
                        //操作解密的文件maskWord_2
                        new Thread() {
                            public void run() {
                                try {
                                    FileUtil.specificSymbolMaskWord(mActivity, "maskWord_2", "maskWord");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }.start();
                    } else {
                        Log.e(TAG, "downloadMaskWord_Success,decrypt_file is not exists or md5 is different");
                    }
                }else {
                    Log.e(TAG, "downloadMaskWord_Success,encryptFile is not exist");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                Log.e(TAG, "downloadMaskWord_Failure error:" + error.toString());
                initShield();
            }
        });
    }

    /**
     * Picks the source by whether maskWord exists in internal storage: the bundled list (ASSERTS
     * origin) when it is absent, the stored file (SD) when it is present. onSuccess is reported at
     * once, before the background load has finished.
     */
    private void initShield(){
        String pathRoot = mActivity.getFilesDir() +File.separator;
        File serverFile = new File(pathRoot+"maskWord");
        if (!serverFile.exists()) {
            Log.i(TAG, "localShield");
            initLocalShield("ASSERTS");
            mApiCallback.onSuccess("ShieldSDK localShield Success");
        } else {
            Log.i(TAG, "serverAsyncShield");
            initLocalShield("SD");
            mApiCallback.onSuccess("ShieldSDK serverShield Success");
        }
    }
    /**
     * 初始化本地敏感词库
     */
    private void initLocalShield(final String orgin){

        // Any origin other than "SD" selects shieldwords.txt. filename is a field, and the loading
        // thread reads it for its log.
        filename = "shieldwords.txt";
        if ("SD".equals(orgin)) filename="maskWord";
        new Thread() {
            public void run() {
                try {
                    Log.i(TAG, "intLocalShield orgin："+orgin+"，filename："+filename);
                    // Load errors are printed only and are not passed to the init callback.
                    SensitiveWordUtil.init(FileUtil.getFile(mActivity, filename,orgin));
                    Log.i(TAG, "sensitiveWordMap-->size:" + SensitiveWordUtil.sensitiveWordMap.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * //传递用户输入的内容和屏蔽词后输出的内容给后台,form表单提交
     * @param message  用户原输入文字
     * @param filteredMessage  屏蔽词过滤后的输出文字
     */
    private void sendMessage_Server(String message,String filteredMessage) {
        String record_url = HostConfig_DOMAIN + "/green/log/record";

        // Rereads app info on every report, so productId and storeType follow the raw resource;
        // when its text is empty, the values from the previous report are sent again.
        if(!FileUtil.getAppInfoFromRaw(mActivity).equals("")) {
            appinfo = FileUtil.jsonString2HashMap(FileUtil.getAppInfoFromRaw(mActivity));
            if(appinfo.containsKey("productId"))  productId = appinfo.get("productId").toString();
            else productId="";
            if(appinfo.containsKey("storeType"))  storeType = appinfo.get("storeType").toString();
            else storeType="";

        }


        HashMap<String, Object> body = new HashMap<>();
        body.put("originalContent",message);
        body.put("resultContent", filteredMessage);
        // Sends whatever setGameUserId last stored, which can be null.
        body.put("gameId", getInstance().getGameUserId());
        body.put("bundleId", mActivity.getPackageName());//包名
        body.put("deviceId",FileUtil.getAndroidId(mActivity));//设备识别码
        body.put("deviceType", "2");//平台， 2：Android
        body.put("storeType",storeType);//销售渠道
        body.put("productId",productId);//msdk的productId

        Log.i(TAG, "record_url params：" + body.toString());
        // The result is only logged, and a failed report is not sent again.
        HttpHelper.obtain().post(record_url, body, new IHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                    Log.i(TAG,"record_url onSuccess result："+json.toString());
            }

            @Override
            public void onFailure(HttpError error) {
                Log.i(TAG,"record_url onFailure error："+error.toString());

            }
        });
    }

    /**
     * 过滤屏蔽词
     */
    public void filterShieldWords(final String message,final FilterApiCallback apiCallback) {
        // A null or empty message returns without calling the callback. When the feature is on,
        // masking runs on a new thread and the callback runs later on the handler's thread through
        // message 1. When it is off, the callback runs at once on the caller's thread with
        // FILTER_FAILED and the raw text.
        Log.i(TAG, "filterShieldWords："+(message == null ? 0 : message.length()));
        if (TextUtils.isEmpty(message)) {
            Log.i(TAG, "message is null,return");
        } else {
            mInputMessage = message;
            // Matching uses the converted text from fullAngle2HalfAngle, while the raw text is
            // kept for the no-match result.
            inputMessage = FileUtil.fullAngle2HalfAngle(message);
            mFilterApiCallback = apiCallback;
            if (switchFlag) {
                // A local copy keeps this call's text for the thread even if another call
                // overwrites inputMessage first.
                final String input = inputMessage;
                new Thread() {
                    public void run() {
                        // If masking throws, result stays empty; unless the input is also empty,
                        // handler code 1 then returns the empty string with FILTER_WORDS_SUCCESS
                        // and reports it.
                        String result = "";
                        try {
                            result = SensitiveWordUtil.replaceSensitiveWords(input, "*");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //发送消息给Handler，带上本次的输入、结果和回调
                        handler.obtainMessage(1, new Object[]{message, input, result, apiCallback}).sendToTarget();
                    }
                }.start();
            } else {
                filterResult = message;
                mFilterApiCallback.onFinish(FilterCode.FILTER_FAILED, filterResult);
            }
        }

    }

    /**
     * 过滤屏蔽词，给用户及服务器后台看
     */
    public void filterShieldWords2(final String message, final FilterApiCallback apiCallback) {
        // Makes the same decision as filterShieldWords but masks on the caller's thread and calls
        // back before returning. It reports the half-width text instead of the raw text, and
        // exceptions from masking reach the caller.
        Log.i(TAG, "filterShieldWords2："+(message == null ? 0 : message.length()));
        if (TextUtils.isEmpty(message)) {
            Log.i(TAG, "message is null,return");
        } else {
            mInputMessage = message;
            inputMessage = FileUtil.fullAngle2HalfAngle(message);
            mFilterApiCallback = apiCallback;
            if (switchFlag) {
                filterResult = SensitiveWordUtil.replaceSensitiveWords(inputMessage, "*");
                Log.i(TAG, "filterResult:" + filterResult);

                if (filterResult.equals(inputMessage)) {
                    mFilterApiCallback.onFinish(FilterCode.NO_FILTER_WORDS, mInputMessage);
                } else {
                    mFilterApiCallback.onFinish(FilterCode.FILTER_WORDS_SUCCESS, filterResult);
                    sendMessage_Server(inputMessage,filterResult);
                }
            } else {
                filterResult = message;
                mFilterApiCallback.onFinish(FilterCode.FILTER_FAILED, filterResult);
            }
        }
    }


    /**
     * 开关打开情况下，定时更新敏感词库
     */
    public void foreceUpdateSensiveWords(){
        // Called from handler message 2; the flag is checked each time the timer fires, not only
        // once when the timer is scheduled.
        if(switchFlag) {//当开关打开，才从服务器中更新敏感词
          serverAsyncShield(mConsumerKey, mConsumerSecret, mApiCallback);
        }
    }


    public String getGameUserId() {
        return gameUserId;
    }

    /**
     * Takes effect from the next report sent to the server.
     */
    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }
}
