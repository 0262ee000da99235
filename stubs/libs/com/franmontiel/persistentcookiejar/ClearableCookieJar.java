/*
 * Stand-in for the PersistentCookieJar library (not served by the registry), written for this app
 * from its callers: a cookie jar that can forget its cookies.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    void clear();
}
