/*
 * Reports whether the device has a connected network through one lazily made instance, which holds
 * the ConnectivityManager taken from FocusApplication.getInstance(). Callers go through
 * singleton() and then isConnected().
 */
package com.gartador.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartador.focus.FocusApplication;

/**
 * Network state of the device.
 */
public final class NetworkUtils {
    /**
     * Volatile so that the double-checked lock in singleton() hands other threads a fully built
     * instance.
     */
    private static volatile NetworkUtils sInstance = null;
    private final ConnectivityManager mConnectivityManager;

    private NetworkUtils() {
        mConnectivityManager = (ConnectivityManager) FocusApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkUtils singleton() {
        if (sInstance == null) {
            synchronized (NetworkUtils.class) {
                if (sInstance == null) {
                    sInstance = new NetworkUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when an active network is connected.
     */
    public boolean isConnected() {
        // A missing connectivity service counts as no network, so the answer is false.
        NetworkInfo info = mConnectivityManager == null ? null : mConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
