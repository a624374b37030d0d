// Stand-in for the carrier traffic SDK's web view (the SDK is not served). It is a plain WebView;
// its no-argument loadUrl() opens the carrier's default page, named by system property
// tm.defaultUrl.
package com.tm.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TMWebView extends WebView {
    public TMWebView(Context context) {
        super(context);
    }

    public TMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadUrl() {
        loadUrl(System.getProperty("tm.defaultUrl", "http://localhost:18080/tm/order"));
    }
}
