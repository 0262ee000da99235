/*
 * Tells whether a package is installed by asking the PackageManager for its info; a
 * NameNotFoundException means it is not, and the answer is false.
 */
package com.gartador.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed packages.
 */
public final class ApkFileManager {

    private ApkFileManager() {
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
