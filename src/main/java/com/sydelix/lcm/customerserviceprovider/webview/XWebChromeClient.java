package com.sydelix.lcm.customerserviceprovider.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The customer service pages' chrome client: a page's file input opens the system's chooser.
 */
public class XWebChromeClient extends WebChromeClient {
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return ((XWebView) webView).showFileChooser(filePathCallback, fileChooserParams.createIntent());
    }
}
