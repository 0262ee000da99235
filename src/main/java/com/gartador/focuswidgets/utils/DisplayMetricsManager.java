/*
 * Wraps the display metrics of a context's resources, exposing screen size and density and
 * converting between density-independent pixels and pixels.
 */
package com.gartador.focuswidgets.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayMetricsManager {
    private DisplayMetrics mDisplayMetrics = null;

    private DisplayMetricsManager(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetricsManager create(Context context) {
        return new DisplayMetricsManager(context);
    }

    public float getDensity() {
        return mDisplayMetrics.density;
    }

    public int getScreenWidth() {
        return mDisplayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return mDisplayMetrics.heightPixels;
    }

    public int getDensityDpi() {
        return mDisplayMetrics.densityDpi;
    }

    public int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * getDensity() + 0.5f);
    }

    public int px2dip(float px) {
        return (int) (px / getDensity() + 0.5f);
    }
}
