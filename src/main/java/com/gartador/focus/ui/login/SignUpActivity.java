package com.gartador.focus.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.repo.XEditText;
import com.gartador.core.net.NetworkUtils;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.EncryptUtils;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;

/**
 * Registers a new account (the mobile number is its username) and hands the mobile number and the password back to
 * SignInActivity, which signs it in.
 */
public class SignUpActivity extends BaseSwipeActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.img_logo)
    protected RoundedImageView mLogoView;
    @BindView(R.id.txt_nickname)
    protected XEditText mNicknameView;
    @BindView(R.id.txt_mobile)
    protected XEditText mMobileView;
    @BindView(R.id.txt_password)
    protected XEditText mPasswordView;
    @BindView(R.id.txt_password_insure)
    protected XEditText mPasswordInsureView;
    @BindView(R.id.btn_sign_up)
    protected Button mSignUpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.sign_up);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);
    }

    protected void signUp(View view) {
        SoftInputUtils.hideInput(this, true);
        String nickname = mNicknameView.getText().toString();
        final String mobile = mMobileView.getText().toString();
        final String password = mPasswordView.getText().toString();

        if (StringUtils.isNullOrEmpty(nickname)) {
            SnackbarBuilder.build(mSignUpButton, R.string.sign_up_nickname_empty).asWarn().show();
            mNicknameView.requestFocus();
            return;
        }
        if (StringUtils.isNullOrEmpty(mobile)) {
            SnackbarBuilder.build(mSignUpButton, R.string.sign_up_mobile_empty).asWarn().show();
            mMobileView.requestFocus();
            return;
        }
        if (password.length() < 8 || password.length() > 32) {
            SnackbarBuilder.build(mSignUpButton, R.string.sign_up_password_length_error).asWarn().show();
            mPasswordView.requestFocus();
            return;
        }
        if (!password.equals(mPasswordInsureView.getText().toString())) {
            SnackbarBuilder.build(mSignUpButton, R.string.sign_up_password_resure_error).asWarn().show();
            mPasswordInsureView.requestFocus();
            return;
        }
        if (!NetworkUtils.singleton().isConnected()) {
            SnackbarBuilder.build(mSignUpButton, R.string.error_network_disconnect).asWarn().show();
            return;
        }

        mSignUpButton.setEnabled(false);
        new AuthenticationServiceClient().register(mobile, nickname, EncryptUtils.MD5(password)).enqueue(new RequestCallback<JsonResult<User>>() {
            @Override
            public void onSuccess(JsonResult<User> result) {
                if (result != null && result.isSuccess()) {
                    Intent data = new Intent()
                            .putExtra(SignInActivity.EXTRA_USERNAME, mobile)
                            .putExtra(SignInActivity.EXTRA_PASSWORD, password);
                    setResult(RESULT_OK, data);
                    ActivityUtils.closeActivity(SignUpActivity.this);
                } else {
                    signUpFail(result == null ? getString(R.string.sign_up_fail) : result.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                signUpFail(getString(R.string.sign_up_error, t.getMessage()));
            }
        });
    }

    private void signUpFail(String message) {
        mSignUpButton.setEnabled(true);
        SnackbarBuilder.build(mSignUpButton, message).asWarn().show();
    }
}
