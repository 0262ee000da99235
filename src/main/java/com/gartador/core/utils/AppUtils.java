package com.gartador.core.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.gartador.focus.FocusApplication;

/**
 * The installed app and the device it runs on.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Never null: an empty PackageInfo when the package cannot be read.
     */
    public static PackageInfo getPackageInfo() {
        FocusApplication app = FocusApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getDeviceInfo() {
        return String.format("%s %s; Android %s; SDK %s", Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }
}
