/*
 * A plain holder for one token string, read and written only through its getter and setter.
 */
package com.gartador.focus.common;

/**
 * 登录后服务器发放的令牌，请求时作为Bearer令牌发送；为空表示未登录
 */
public class FocusAccessToken {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
