/*
 * Turns on JavaScript and DOM storage for every instance built from layout XML, since layout
 * inflation calls this two-argument constructor.
 */
package com.gartador.focus.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内网页视图：开启网页所需的JavaScript与DOM存储
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
