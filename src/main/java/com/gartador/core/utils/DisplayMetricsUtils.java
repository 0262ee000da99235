/*
 * Static screen width and dip/px conversions: each call asks DisplayMetricsManager.create for a
 * manager for FocusApplication.getInstance() and passes the work on to it, and this class keeps no
 * state of its own.
 */
package com.gartador.core.utils;

import com.gartador.focus.FocusApplication;
import com.gartador.focuswidgets.utils.DisplayMetricsManager;

/**
 * Static access to the screen metrics of the application, through DisplayMetricsManager.
 */
public final class DisplayMetricsUtils {

    private DisplayMetricsUtils() {
    }

    private static DisplayMetricsManager manager() {
        return DisplayMetricsManager.create(FocusApplication.getInstance());
    }

    public static int getScreenWidth() {
        return manager().getScreenWidth();
    }

    public static int dip2px(float dip) {
        return manager().dip2px(dip);
    }

    public static int px2dip(float px) {
        return manager().px2dip(px);
    }
}
