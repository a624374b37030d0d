/*
 * Shows a web page whose URL and optional title come from the launching intent. The session's
 * access token is sent as an Authorization header only when the URL's scheme and host match the
 * configured SDK base API; other URLs load with no extra headers. A progress bar follows loading
 * and hides when a page finishes, and the title bar takes the page's own title when it has one.
 * Downloads are handed to another app, and the web view is paused, resumed and destroyed along
 * with the activity.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.customerserviceprovider.CSLog;
import com.sydelix.lcm.customerserviceprovider.utils.Res;
import com.sydelix.lcm.customerserviceprovider.webview.XWebChromeClient;
import com.sydelix.lcm.customerserviceprovider.webview.XWebView;
import com.sydelix.lcm.customerserviceprovider.webview.XWebViewClient;
import com.sydelix.lcm.http.session.Session;

import java.util.HashMap;
import java.util.Map;

public class LcmWebViewActivity extends Activity {
    private static final String TAG = LcmWebViewActivity.class.getSimpleName();
    private XWebView mWebView;

    /**
     * Builds the extra request headers: a Bearer Authorization entry when the session holds a
     * non-empty token, otherwise an empty map.
     */
    private Map<String, String> getHeader() {
        CSLog.i(TAG, "getHeader");
        String accessToken = Session.getInstance().getLcmAccessToken();
        CSLog.i(TAG, "accessToken present:" + !TextUtils.isEmpty(accessToken));
        Map<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(accessToken)) {
            header.put("Authorization", "Bearer " + accessToken);
        }
        return header;
    }

    /**
     * True only when both scheme and host equal those of the base API, ignoring case; the path is
     * not compared. The same host over http against an https base gives false, and so does a URL
     * with no host.
     */
    private boolean isBaseApiUrl(String url) {
        String base = LCMBaseApi.getInstance().getSdkBaseApi();
        if (TextUtils.isEmpty(base)) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri target = Uri.parse(url);
        String baseHost = baseUri.getHost();
        String baseScheme = baseUri.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(target.getScheme());
    }


    private TextView mTitleView;
    private MultiColorProgressBar mProgressBar;

    private void initView() {
        mTitleView = (TextView) findViewById(Res.getId(this, "custom_tv_title"));
        mProgressBar = (MultiColorProgressBar) findViewById(Res.getId(this, "custom_progress_bar"));
        mWebView = (XWebView) findViewById(Res.getId(this, "custom_web_view"));
        // The back icon behaves like the system back key.
        findViewById(Res.getId(this, "custom_iv_back")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mWebView != null) {
                    onBackPressed();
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
                // Downloads are not fetched in the web view. The URL goes to whichever app handles
                // ACTION_VIEW, and when none does, the exception is logged and nothing else
                // happens.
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
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, which fits the bar's default max of 100
                // unless the layout sets another.
                mProgressBar.setProgress(newProgress);

            }
        });
        mWebView.setXWebViewClient(new XWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shows the bar again for each new navigation; onPageFinished hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LCMLog.d("onPageStarted : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LCMLog.d("onPageFinished : " + url);
                mProgressBar.setVisibility(View.GONE);
                // A non-empty page title replaces the one passed in the intent.
                String title = view.getTitle();
                if (mTitleView != null && title != null && !title.isEmpty()) {
                    mTitleView.setText(title);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LCMLog.d("onReceivedError : " + error);
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayout(this, "lcm_web_view"));
        // initView must run first because it assigns mTitleView and mWebView, which the lines
        // below use.
        initView();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (title != null) {
            mTitleView.setText(title);
        }
        String url = intent.getStringExtra("url");
        if (url != null) {
            CSLog.i(TAG, "URL: " + url + "  ,open with bundleId and token!");
            // Only base API URLs get the token header; with no "url" extra, nothing is loaded.
            mWebView.loadUrl(url, isBaseApiUrl(url) ? getHeader() : new HashMap<String, String>());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers applies to every WebView in the process, not only this one; resumeTimers in
        // onResume undoes it.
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
