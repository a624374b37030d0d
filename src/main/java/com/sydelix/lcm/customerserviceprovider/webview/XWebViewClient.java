package com.sydelix.lcm.customerserviceprovider.webview;

import android.webkit.WebViewClient;

/**
 * The customer service pages' client: links open inside the page's WebView.
 */
public class XWebViewClient extends WebViewClient {
}
