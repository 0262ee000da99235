/*
 * Holds the latest version's code, name, download address and release notes as read-only values;
 * versionCode is an int, so versions compare numerically rather than by name.
 */
package com.gartador.focus.webservice.dto;

/**
 * 服务器上最新的应用版本
 */
public class AppVersion {

    private int versionCode;
    private String versionName;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;
    /**
     * 更新说明
     */
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
