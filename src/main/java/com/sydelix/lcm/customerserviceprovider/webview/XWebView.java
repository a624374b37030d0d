/*
 * Connects a page's file input to the hosting activity and back. The chrome client calls
 * showFileChooser, which keeps the page's callback and starts the chooser for a result under
 * FILE_CHOOSER_REQUEST. The activity must forward its onActivityResult here, where the chosen URIs
 * are parsed and handed to that callback. The view's context must be an Activity, because the
 * chooser is started through it.
 */
package com.sydelix.lcm.customerserviceprovider.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The customer service pages' WebView: scripts and DOM storage on, and a page's file input
 * answered by a chooser activity whose result the activity hands to onActivityResult.
 */
public class XWebView extends WebView {
    /**
     * Request code that ties the activity's result back to this view.
     */
    static final int FILE_CHOOSER_REQUEST = 0x5743;
    ValueCallback<Uri[]> filePathCallback;

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setXWebChromeClient(XWebChromeClient client) {
        setWebChromeClient(client);
    }

    public void setXWebViewClient(XWebViewClient client) {
        setWebViewClient(client);
    }

    boolean showFileChooser(ValueCallback<Uri[]> callback, Intent chooser) {
        // A chooser that is still open is answered with null first, so the earlier input gets an
        // answer before its callback is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        ((Activity) getContext()).startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
        // true tells WebView that the chooser is handled and the callback will be answered later.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a later result with the same code does not answer the same callback
            // twice.
            filePathCallback = null;
        }
    }
}
