package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves. A sign-in service
 * is not rebuilt: this only lets the app's code run. A login or a share is handed to the QQ app
 * (com.tencent.mobileqq) as an Intent for a result; the QQ app's answer, which the calling activity forwards from its
 * onActivityResult to {@link #onActivityResultData}, becomes one listener call: onComplete with the answer's JSON
 * (key_response; for a login it carries openid and access_token, kept in the QQToken), onError (key_error_code,
 * key_error_msg) or onCancel (RESULT_CANCELED). No web sign-in, no network.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_ACTIVITY = "com.tencent.open.agent.AgentActivity";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    /** The listener of each request that waits for the QQ app's answer, and the instance whose login waits. */
    private static final Map<Integer, IUiListener> sListeners = new HashMap<>();
    private static Tencent sLoginInstance;

    private final String mAppId;
    private final QQToken mToken = new QQToken();

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        sLoginInstance = this;
        return request(activity, "action_login", params, REQUEST_LOGIN, listener);
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "action_share_qq", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        request(activity, "action_share_qzone", params, REQUEST_QZONE_SHARE, listener);
    }

    /**
     * Turns the QQ app's answer to one of this SDK's requests into a call of the given listener (or, if null, of
     * the one the request was made with).
     *
     * @return false when the request code is not one of this SDK's
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener requestListener = sListeners.remove(requestCode);
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            listener = requestListener;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        JSONObject response;
        try {
            String json = data.getStringExtra("key_response");
            response = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
            return true;
        }
        if (requestCode == REQUEST_LOGIN && sLoginInstance != null) {
            sLoginInstance.mToken.setOpenId(response.optString("openid"));
            sLoginInstance.mToken.setAccessToken(response.optString("access_token"));
        }
        listener.onComplete(response);
        return true;
    }

    private int request(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent().setClassName(QQ_PACKAGE, QQ_ACTIVITY)
                .putExtra("key_action", action)
                .putExtra("appid", mAppId)
                .putExtras(params);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return -1;
        }
        sListeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
        return 0;
    }
}
