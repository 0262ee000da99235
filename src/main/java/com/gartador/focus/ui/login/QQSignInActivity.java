/*
 * Starts QQ authorisation in onCreate if the QQ app is installed, otherwise shows a toast and
 * closes. The QQ app's reply comes back through onActivityResult into
 * Tencent.onActivityResultData, which calls LoginListener. On completion, the openid and access
 * token from QQManager go to AuthenticationServiceClient.qqLogin. The returned token is stored
 * through UserManager, then the user info is loaded and handed to UserManager.saveUserInfo
 * together with this activity. Every failure goes through loginFail, which shows a toast and
 * closes, while a cancel closes without a message.
 */
package com.gartador.focus.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.focus.FocusApplication;
import com.gartador.focus.R;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.QQManager;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

/**
 * QQ sign-in, the twin of WeiboSignInActivity: the QQ app authorises at once, and its openid and access token are
 * exchanged for the app's own token.
 */
public class QQSignInActivity extends BaseSignInActivity {
    /**
     * ButterKnife fills this field in onCreate. setTipMessage relies on that having happened.
     */
    @BindView(R.id.txt_tip)
    protected TextView mTipMessageView;

    /**
     * One instance is shared by the login call and onActivityResult, so both report to the same
     * callbacks.
     */
    private final IUiListener mLoginListener = new LoginListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qq_sign_in);
        // Must follow setContentView, since ButterKnife looks the bound view up in the inflated
        // layout.
        ButterKnife.bind(this);

        if (QQManager.instance().isQQAppInstalled()) {
            QQManager.instance().login(this, mLoginListener);
        } else {
            // The application context is used because this activity finishes immediately
            // afterwards.
            ToastBuilder.build(FocusApplication.getInstance()).show(R.string.qq_no_client);
            ActivityUtils.closeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ app's answer reaches the listener only through here.
        Tencent.onActivityResultData(requestCode, resultCode, data, mLoginListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed during authorization; the listener closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the activity does not finish from back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTipMessage(int resId) {
        // Called by UserManager.saveUserInfo through the BaseSignInActivity type.
        mTipMessageView.setText(resId);
    }

    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The openid and token are read from QQManager, and the response object is not used.
            QQToken token = QQManager.instance().getQQToken();
            login(token.getOpenId(), token.getAccessToken());
        }

        @Override
        public void onError(UiError uiError) {
            // The SDK's error message is inserted into the formatted failure text.
            loginFail(getString(R.string.qq_sign_in_error, uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            ActivityUtils.closeActivity(QQSignInActivity.this);
        }

        private void login(String openId, String token) {
            // Both values are required. If either is null or empty, the screen closes with the
            // generic failure message.
            if (StringUtils.isNullOrEmpty(openId) || StringUtils.isNullOrEmpty(token)) {
                loginFail(getString(R.string.qq_sign_in_fail));
                return;
            }
            new AuthenticationServiceClient().qqLogin(openId, token).enqueue(new RequestCallback<JsonResult<FocusAccessToken>>() {
                @Override
                public void onSuccess(JsonResult<FocusAccessToken> jsonResult) {
                    if (jsonResult != null && jsonResult.isSuccess()) {
                        // The app token is stored first, and only then is the user-info request
                        // issued.
                        UserManager.setAccessToken(jsonResult.getData());
                        new UserServiceClient().loadUserInfo().enqueue(new RequestCallback<JsonResult<User>>() {
                            @Override
                            public void onSuccess(JsonResult<User> userResult) {
                                User user = userResult == null ? null : userResult.getData();
                                if (user != null) {
                                    // On success this activity stays open here, and what happens
                                    // next is left to saveUserInfo.
                                    UserManager.saveUserInfo(user, QQSignInActivity.this);
                                } else {
                                    loginFail(getString(R.string.qq_sign_in_fail));
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                loginFail(getString(R.string.qq_sign_in_error, t.getMessage()));
                            }
                        });
                    } else {
                        // A refused login shows the server's message, and a null result shows the
                        // generic failure text.
                        loginFail(jsonResult == null ? getString(R.string.qq_sign_in_fail) : jsonResult.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed request shows the throwable's message inside the error text.
                    loginFail(getString(R.string.qq_sign_in_error, t.getMessage()));
                }
            });
        }

        /**
         * A toast on the application context, because the screen closes right after.
         */
        private void loginFail(String message) {
            ToastBuilder.build(FocusApplication.getInstance()).show(message);
            ActivityUtils.closeActivity(QQSignInActivity.this);
        }
    }
}
