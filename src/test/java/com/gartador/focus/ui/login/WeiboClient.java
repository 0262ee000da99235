package com.gartador.focus.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Weibo SDK's part that can't run on this host (its registration loads an ARM native library, and it checks the
 * Weibo app's signing certificate), played with the Weibo client as on a device: authorizeClient opens the Weibo
 * client's sign-in for a result, whose answer (uid, access_token, expires_in) authorizeCallback reads with the SDK's
 * own Oauth2AccessToken; shareMessage keeps what the app hands over for the test to read.
 */
public class WeiboClient implements IWBAPI {
    public static final int REQUEST_AUTH = 32973;
    public static WeiboMultiMessage sShared;
    private WbAuthListener mListener;

    @Implements(WBAPIFactory.class)
    public static class ShadowWBAPIFactory {
        @Implementation
        public static IWBAPI createWBAPI(Context context) {
            return new WeiboClient();
        }
    }

    @Override
    public void setLoggerEnable(boolean enable) {
    }

    @Override
    public void registerApp(Context context, AuthInfo authInfo) {
    }

    @Override
    public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
    }

    @Override
    public boolean isWBAppInstalled() {
        return true;
    }

    @Override
    public boolean isWBAppSupportMultipleImage() {
        return true;
    }

    @Override
    public void authorize(Activity activity, WbAuthListener listener) {
        authorizeClient(activity, listener);
    }

    @Override
    public void authorizeClient(Activity activity, WbAuthListener listener) {
        mListener = listener;
        activity.startActivityForResult(new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity"), REQUEST_AUTH);
    }

    @Override
    public void authorizeWeb(Activity activity, WbAuthListener listener) {
        authorizeClient(activity, listener);
    }

    @Override
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || mListener == null) return;
        if (resultCode == Activity.RESULT_OK && data != null) {
            mListener.onComplete(Oauth2AccessToken.parseAccessToken(data.getExtras()));
        } else {
            mListener.onCancel();
        }
    }

    @Override
    public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        sShared = message;
    }

    @Override
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
