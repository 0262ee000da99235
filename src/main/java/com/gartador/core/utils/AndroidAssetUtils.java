package com.gartador.core.utils;

/**
 * Urls of the files in the app's assets folder.
 */
public final class AndroidAssetUtils {
    private static final String ASSET_URL = "file:///android_asset/";

    private AndroidAssetUtils() {
    }

    /**
     * "focus-richtext/index.html" gives "file:///android_asset/focus-richtext/index.html".
     */
    public static String getFullPath(String path) {
        return ASSET_URL + path;
    }
}
