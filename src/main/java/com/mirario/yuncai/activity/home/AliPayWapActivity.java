package com.mirario.yuncai.activity.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirario.yuncai.BaseActivity;

/** Shows Alipay's pay page ("webUrl"); leaving it returns to PayTheBillActivity, which then checks the order. */
public class AliPayWapActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new AliPayWapChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
