/*
 * WebViewClient for the in-app web view that overrides only SSL error handling.
 */
package com.gartador.focus.ui.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    /**
     * 证书校验失败时不加载页面
     *
     * @param view
     * @param handler
     * @param error
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() aborts the load, and proceed() is never called.
        handler.cancel();
    }
}
