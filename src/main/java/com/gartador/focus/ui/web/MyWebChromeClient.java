/*
 * Empty WebChromeClient subclass installed on the in-app web view; it adds no behavior.
 */
package com.gartador.focus.ui.web;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}
