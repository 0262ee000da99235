package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's token (see com.tencent.tauth.Tencent): the openid and access token that the QQ app
 * handed back after a login, for the app's own server to check.
 */
public class QQToken {
    private String mOpenId;
    private String mAccessToken;

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }
}
