package com.gartador.focus.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xw.repo.XEditText;
import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.EncryptUtils;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

/**
 * Signs in with an account and password (the password goes to the server MD5-encrypted, as ChangePasswordActivity
 * sends its own), and opens SignUpActivity, whose new account is then signed in here.
 */
public class SignInActivity extends BaseSignInActivity {
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";
    private static final int REQUEST_SIGN_UP = 1;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.txt_username)
    protected XEditText mUsernameView;
    @BindView(R.id.txt_password)
    protected XEditText mPasswordView;
    @BindView(R.id.btn_sign_in)
    protected Button mSignInButton;
    @BindView(R.id.txt_tip)
    protected TextView mTipMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.sign_in);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new account signs in at once with what was entered on the sign-up screen.
        if (requestCode == REQUEST_SIGN_UP && resultCode == RESULT_OK && data != null) {
            mUsernameView.setText(data.getStringExtra(EXTRA_USERNAME));
            mPasswordView.setText(data.getStringExtra(EXTRA_PASSWORD));
            signIn();
        }
    }

    @Override
    public void setTipMessage(int resId) {
        mTipMessageView.setText(resId);
    }

    @OnClick(R.id.btn_sign_up)
    protected void signUp() {
        startActivityForResult(new Intent(this, SignUpActivity.class), REQUEST_SIGN_UP);
        ActivityUtils.setAnimationToShow(this);
    }

    @OnClick(R.id.btn_sign_in)
    protected void signIn() {
        SoftInputUtils.hideInput(this, true);
        String username = mUsernameView.getText().toString();
        String password = mPasswordView.getText().toString();

        if (StringUtils.isNullOrEmpty(username)) {
            SnackbarBuilder.build(mUsernameView, R.string.sign_in_username_empty).asWarn().show();
            mUsernameView.requestFocus();
            return;
        }
        if (StringUtils.isNullOrEmpty(password)) {
            SnackbarBuilder.build(mUsernameView, R.string.sign_in_password_empty).asWarn().show();
            mPasswordView.requestFocus();
            return;
        }
        if (!NetworkUtils.singleton().isConnected()) {
            SnackbarBuilder.build(mUsernameView, R.string.error_network_disconnect).asWarn().show();
            return;
        }

        mSignInButton.setEnabled(false);
        setTipMessage(R.string.signing_in);
        new AuthenticationServiceClient().login(username, EncryptUtils.MD5(password)).enqueue(new RequestCallback<JsonResult<FocusAccessToken>>() {
            @Override
            public void onSuccess(JsonResult<FocusAccessToken> result) {
                if (result != null && result.isSuccess()) {
                    UserManager.setAccessToken(result.getData());
                    loadUserInfo();
                } else {
                    signInFail(result == null ? getString(R.string.sign_in_fail) : result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                signInFail(getString(R.string.sign_in_error, t.getMessage()));
            }
        });
    }

    private void loadUserInfo() {
        // A new client, so that the token just stored goes with the request.
        new UserServiceClient().loadUserInfo().enqueue(new RequestCallback<JsonResult<User>>() {
            @Override
            public void onSuccess(JsonResult<User> result) {
                User user = result == null ? null : result.getData();
                if (user != null) {
                    UserManager.saveUserInfo(user, SignInActivity.this);
                } else {
                    signInFail(getString(R.string.sign_in_fail));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                signInFail(getString(R.string.sign_in_error, t.getMessage()));
            }
        });
    }

    private void signInFail(String message) {
        mSignInButton.setEnabled(true);
        mTipMessageView.setText(null);
        SnackbarBuilder.build(mUsernameView, message).asWarn().show();
    }
}
