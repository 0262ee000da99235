package com.gartador.core.net.cookie;

import android.webkit.CookieManager;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gartador.focus.FocusApplication;

/**
 * The app's cookies: those kept for the HTTP clients and those of the WebViews.
 */
public final class CookiesManager {
    private static final CookiesManager INSTANCE = new CookiesManager();

    private CookiesManager() {
    }

    public static CookiesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets every cookie, e.g. on logout. May run off the main thread.
     */
    public void clearCookie() {
        new SharedPrefsCookiePersistor(FocusApplication.getInstance()).clear();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
