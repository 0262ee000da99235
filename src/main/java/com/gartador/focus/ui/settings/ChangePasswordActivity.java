/*
 * Lets a signed-in user change the password. The old password, the new one and its confirmation
 * are read from three fields injected by ButterKnife through ChangePasswordActivity_ViewBinding.
 * On OK, the inputs are checked in order, stopping at the first failure, and then MD5 digests of
 * the old and new passwords go to UserServiceClient.changePassword. The server's message, or a
 * fixed failure text, is shown in a snackbar, and the screen stays open afterwards.
 */
package com.gartador.focus.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xw.repo.XEditText;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.EncryptUtils;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.UserServiceClient;

/**
 * 修改密码Activity
 */
public class ChangePasswordActivity extends BaseSwipeActivity {

    /**
     * Protected rather than private because the binding class assigns these fields directly.
     */
    @BindView(R.id.txt_password)
    protected XEditText mPasswordView;
    @BindView(R.id.txt_new_password)
    protected XEditText mNewPasswordView;
    @BindView(R.id.txt_new_password2)
    protected XEditText mNewPassword2View;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * The transition animation is applied to the calling activity after the start call.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView, since the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.change_password);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        setSupportActionBar(mToolbar);
    }

    /**
     * Wired to btn_ok by the binding class through a debouncing click listener.
     */
    @OnClick(R.id.btn_ok)
    protected void changePassword() {
        // Hides the soft keyboard before any checks run.
        SoftInputUtils.hideInput(this, true);
        String password = mPasswordView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();
        String newPassword2 = mNewPassword2View.getText().toString();

        //判断是否输入旧密码
        if (StringUtils.isNullOrEmpty(password)) {
            // Each check shows a warning anchored on the first field, focuses the field at fault
            // and returns without sending.
            SnackbarBuilder.build(mPasswordView, R.string.old_password_not_empty_tip).asWarn().show();
            mPasswordView.requestFocus();
            return;
        }
        //判断是否输入新密码
        if (StringUtils.isNullOrEmpty(newPassword)) {
            SnackbarBuilder.build(mPasswordView, R.string.new_password_not_empty_tip).asWarn().show();
            mNewPasswordView.requestFocus();
            return;
        }
        //判断新密码长度是否符合要求
        if (newPassword.length() < 8 || newPassword.length() > 32) {
            // Example: a 7- or 33-character password is rejected; lengths 8 through 32 pass.
            SnackbarBuilder.build(mPasswordView, R.string.sign_up_password_length_error).asWarn().show();
            mNewPasswordView.requestFocus();
            return;
        }
        //判断是否确认密码.
        if (!newPassword.equals(newPassword2)) {
            // The confirmation must equal the new password exactly, with no trimming.
            SnackbarBuilder.build(mPasswordView, R.string.sign_up_password_resure_error).asWarn().show();
            mNewPassword2View.requestFocus();
            return;
        }

        // The server receives MD5 digests from EncryptUtils, never the typed text.
        String passwordMD5 = EncryptUtils.MD5(password);
        String newPasswordMD5 = EncryptUtils.MD5(newPassword);

        //修改密码
        new UserServiceClient().changePassword(passwordMD5, newPasswordMD5).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                // The server's own message is shown in success or warning style, depending on
                // isSuccess.
                if (result.isSuccess()) {
                    SnackbarBuilder.build(mPasswordView, result.getMessage()).asSuccess().show();
                } else {
                    SnackbarBuilder.build(mPasswordView, result.getMessage()).asWarn().show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Request failure shows a fixed message instead of a server message.
                SnackbarBuilder.build(mPasswordView, R.string.change_password_fail_tip).asWarn().show();
            }
        });

    }
}
