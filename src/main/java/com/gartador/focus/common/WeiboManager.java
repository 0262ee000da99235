package com.gartador.focus.common;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * The app's wrapper over the Weibo SDK: registers the app, signs in through the Weibo client and shares to it.
 */
public class WeiboManager {

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "YOUR_WEIBO_REDIRECT_URL";
    public static final String SCOPE = "all";

    private Activity mActivity;
    private IWBAPI mWBAPI;

    public WeiboManager(Activity activity) {
        mActivity = activity;
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        mWBAPI.registerApp(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
    }

    /**
     * Whether the Weibo client is installed.
     */
    public boolean isAppInstalled() {
        return mWBAPI.isWBAppInstalled();
    }

    /**
     * Signs in through the Weibo client; the host activity hands its onActivityResult to authorizeCallback.
     */
    public void authorizeClient(WbAuthListener listener) {
        mWBAPI.authorizeClient(mActivity, listener);
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        mWBAPI.authorizeCallback(mActivity, requestCode, resultCode, data);
    }

    /**
     * Shares through the Weibo client only.
     */
    public void share(WeiboMultiMessage message) {
        mWBAPI.shareMessage(mActivity, message, true);
    }
}
