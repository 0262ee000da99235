package com.gartador.focus.common;

import com.gartador.core.utils.FileUtils;

/**
 * 网站上的页面和文件地址。网站地址可用系统属性focus.web.url改写，默认https://focus.example/
 */
public final class CloudManager {

    private CloudManager() {
    }

    /**
     * Read on each call, so a setting made after start-up still applies.
     */
    private static String webUrl() {
        return System.getProperty("focus.web.url", "https://focus.example/");
    }

    /**
     * 网站上页面的完整地址，如"privacy"
     */
    public static String getFullPath(String relativePath) {
        return FileUtils.combine(webUrl(), relativePath);
    }

    /**
     * 旧版App用户头像的相对路径对应的完整地址
     */
    public static String getOldFullUserHeadFilePath(String relativePath) {
        return FileUtils.combine(webUrl(), relativePath);
    }
}
