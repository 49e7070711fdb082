/*
 * Holds the AliPayWapActivity it was built with, but its progress callback only passes through to
 * WebChromeClient, so it changes no browser behaviour.
 */
package com.mirario.yuncai.activity.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AliPayWapChromeClient extends WebChromeClient {
    final AliPayWapActivity activity;

    AliPayWapChromeClient(final AliPayWapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
