/*
 * Shows a web page inside an XWebView, taking its address from the launching intent's "url" extra
 * and sending the session's access token as a bearer header. If no token exists yet at start,
 * MyHandler checks the session again every 1000 ms and loads the page once a token appears. A text
 * field with a button loads any typed address, and a close button acts as back. Downloads are
 * passed to another app as a view intent. The activity's pause, resume, result and destroy calls
 * are forwarded to the web view.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.customerserviceprovider.webview.XWebChromeClient;
import com.sydelix.lcm.customerserviceprovider.webview.XWebView;
import com.sydelix.lcm.customerserviceprovider.webview.XWebViewClient;
import com.sydelix.lcm.http.session.Session;

import java.util.HashMap;
import java.util.Map;

public class CsWebViewActivity extends Activity {
    /**
     * Log TAG
     */
    private static final String TAG = CsWebViewActivity.class.getSimpleName();

    /**
     * WebView
     */
    private XWebView mWebView;

    /**
     * Set in onCreate from the intent extra; MyHandler reads it later, so it must be assigned
     * before the first delayed message is scheduled.
     */
    private String url;

    /**
     * Created only when the page has to wait for a token; onDestroy clears its pending message so
     * polling stops with the activity.
     */
    private MyHandler mMyHandler;



    /**
     * A token "abc" gives one header, Authorization: "Bearer abc"; a null or empty token gives an
     * empty map, so the page loads without authorization.
     */
    private Map<String, String> getHeader() {
        CSLog.i(TAG, "getHeader");
        String accessToken = Session.getInstance().getLcmAccessToken();
        CSLog.i(TAG, "accessToken present:" + !TextUtils.isEmpty(accessToken));
        Map<String, String> extraHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(accessToken)) {
            extraHeaders.put("Authorization", "Bearer " + accessToken);
        }
        return extraHeaders;
    }



    /**
     * Must run after setContentView, because views are found by resource names resolved through
     * Res; the mWebView assigned here is used by every later lifecycle method.
     */
    private void initView() {
        mWebView = findViewById(Res.getId(this, "custom_web_view"));
        final EditText loadBaiduET = findViewById(Res.getId(this, "load_baidu_et"));
        Button loadBaiduButton = findViewById(Res.getId(this, "load_baidu"));
        loadBaiduButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed address is trimmed and loaded without the auth headers that getHeader
                // adds for the intent URL.
                String loadUrl = loadBaiduET.getText().toString().trim();
                mWebView.loadUrl(loadUrl);
            }
        });


        findViewById(Res.getId(this, "cs_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    CsWebViewActivity.this.onBackPressed();
                }
            }
        });



        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                CSLog.i(TAG, "download start");
                CSLog.i(TAG, "download url:" + url);
                CSLog.i(TAG, "download agent:" + userAgent);
                CSLog.i(TAG, "download mimetype:" + mimetype);
                CSLog.i(TAG, "download contentDisposition:" + contentDisposition);
                CSLog.i(TAG, "download contentLength:" + contentLength);

                //比如说利用外部浏览器下载
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CSLog.i(TAG, "no app to open download url:" + url);
                }
            }
        });

        mWebView.setXWebChromeClient(new XWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        mWebView.setXWebViewClient(new XWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LCMLog.d("onPageFinished : " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LCMLog.d("onPageStarted : " + url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LCMLog.d("onReceivedError : " + error);
            }
        });


    }


    /**
     * Result callback
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The web view sees every result before the base class does.
        mWebView.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayout(this, "cs_web_view"));
        initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            // If there is no "url" extra or no extras at all, nothing is loaded.
            if (url != null) {
                CSLog.i(TAG, "URL: " + url + "  ,open with bundleId and token!");
                // With no token, message code 1 is posted for 1000 ms later instead of loading
                // now; the handler keeps rescheduling it until the session returns a non-empty
                // token.
                if (TextUtils.isEmpty(Session.getInstance().getLcmAccessToken())) {
                    if (mMyHandler == null) {
                        mMyHandler = new MyHandler();
                    }
                    mMyHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    mWebView.loadUrl(url, getHeader());
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor inside onCreate, so it runs on the main
     * thread's looper, the same thread that owns mWebView. Only message code 1 is handled, and
     * each empty check posts the next one 1000 ms later.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (TextUtils.isEmpty(Session.getInstance().getLcmAccessToken())) {
                    this.sendEmptyMessageDelayed(1, 1000);
                } else {
                    mWebView.loadUrl(url, getHeader());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView = null;

            // Removing message 1 stops handleMessage from running after mWebView has been set to
            // null.
            if (mMyHandler != null) {
                mMyHandler.removeMessages(1);
                mMyHandler = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These calls are matched by onResume's onResume and resumeTimers, in the same order after
        // the base call.
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    protected void onResume() {

        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }

}
