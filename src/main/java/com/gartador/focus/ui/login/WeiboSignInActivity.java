/*
 * Signs a user in through Sina Weibo: onCreate asks the installed Weibo client to authorize, and
 * the client's reply comes back through onActivityResult to WeiboManager, which reports it to
 * AuthListener. A valid OAuth session's uid and token are exchanged with the app's authentication
 * service for the app's own access token, which is stored before the user profile is loaded and
 * saved through UserManager. Every failure path (no client, invalid session, SDK error, cancel,
 * missing uid or token, request failure or an unsuccessful reply) closes the screen, most with a
 * toast or snackbar. The back key is consumed, so the user leaves only through these paths.
 */
package com.gartador.focus.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.FocusApplication;
import com.gartador.focus.R;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.common.WeiboManager;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

/**
 * 新浪微博登录
 */
public class WeiboSignInActivity extends BaseSignInActivity {
    @BindView(R.id.img_weibo_logo)
    protected RoundedImageView mWeiboLogoView;

    @BindView(R.id.txt_tip)
    protected TextView mTipMessageView;

    /**
     * Created in onCreate; it both starts authorization and receives its result, so the same
     * instance must handle the later onActivityResult call.
     */
    private WeiboManager mWeiboManager = null;

    /**
     * Holds the last token reported by the SDK; set and read only in onComplete.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * 启动活动
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        // When offline it shows a toast and starts nothing, so the caller gets no onActivityResult
        // for this request code.
        if (!NetworkUtils.singleton().isConnected()) {
            ToastBuilder.build(activity).show(R.string.error_network_disconnect);
            return;
        }

        Intent intent = new Intent(activity, WeiboSignInActivity.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weibo_sign_in);
        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);

        mWeiboLogoView.setImageResource(R.drawable.sina_weibo);

        mWeiboManager = new WeiboManager(this);
        // Without the Weibo client there is nothing to authorize; the toast is built on the
        // application instance, not this activity, which closes right after.
        if (mWeiboManager.isAppInstalled()) {
            mWeiboManager.authorizeClient(new AuthListener());
        } else {
            ToastBuilder.build(FocusApplication.getInstance()).show(R.string.weibo_no_client);
            ActivityUtils.closeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Null only if onCreate did not create the manager; then the result is simply passed to
        // the superclass.
        if (mWeiboManager != null) {
            // 授权回调
            mWeiboManager.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the activity is not finished by it
        // mid-sign-in.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 重写此方法禁用返回键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTipMessage(int resId) {
        mTipMessageView.setText(resId);
    }

    /**
     * 授权认证监听器
     */
    private class AuthListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            mAccessToken = oauth2AccessToken;

            // A token whose session is not valid is shown as a non-genuine client and ends the
            // flow without contacting the server.
            if (mAccessToken.isSessionValid()) {
                login(mAccessToken.getUid(), mAccessToken.getAccessToken());
            } else {
                ToastBuilder.build(FocusApplication.getInstance()).show(R.string.weibo_not_genuine_software);
                ActivityUtils.closeActivity(WeiboSignInActivity.this);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's message as a warning and, like cancel, closes the screen.
            SnackbarBuilder.build(mWeiboLogoView, getString(R.string.weibo_sign_in_error, uiError.errorMessage)).asWarn().show();
            ActivityUtils.closeActivity(WeiboSignInActivity.this);
        }

        @Override
        public void onCancel() {
            ActivityUtils.closeActivity(WeiboSignInActivity.this);
        }

        private void login(String uid, String token) {
            // Both uid and token are required. If either is missing, a warning is shown and the
            // screen closes.
            if (StringUtils.isNullOrEmpty(uid) || StringUtils.isNullOrEmpty(token)) {
                SnackbarBuilder.build(mWeiboLogoView, R.string.weibo_sign_in_fail).asWarn().show();
                ActivityUtils.closeActivity(WeiboSignInActivity.this);
                return;
            }

            try {
                // enqueue runs the request asynchronously; the catch covers only exceptions thrown
                // while building or enqueueing it, while failures inside the callbacks arrive
                // through onFailure.
                new AuthenticationServiceClient().weiboLogin(uid, token).enqueue(new RequestCallback<JsonResult<FocusAccessToken>>() {
                    @Override
                    public void onSuccess(JsonResult<FocusAccessToken> jsonResult) {
                        // A null reply or one not marked successful goes to loginFail, so no token
                        // is stored.
                        if (jsonResult != null && jsonResult.isSuccess()) {
                            // The token is saved first, so it stays even if the profile request
                            // below fails. That failure closes the screen as a failed sign-in.
                            UserManager.setAccessToken(jsonResult.getData());

                            new UserServiceClient().loadUserInfo().enqueue(new RequestCallback<JsonResult<User>>() {
                                @Override
                                public void onSuccess(JsonResult<User> jsonResult) {
                                    // No reply or no user closes the screen as a failed sign-in.
                                    User user = jsonResult == null ? null : jsonResult.getData();
                                    if (user != null) {
                                        UserManager.saveUserInfo(user, WeiboSignInActivity.this);
                                    } else {
                                        loginFail();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    t.printStackTrace();
                                    loginFail();
                                }
                            });
                        } else {
                            loginFail();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        loginFail();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                loginFail();
            }
        }

        /**
         * Shared end of every server-side failure: the toast goes through the application
         * instance, then the screen closes.
         */
        private void loginFail() {
            ToastBuilder.build(FocusApplication.getInstance()).show(R.string.weibo_sign_in_fail);
            ActivityUtils.closeActivity(WeiboSignInActivity.this);
        }
    }
}
