/*
 * Binds SignUpActivity's toolbar, logo, four text inputs and sign-up button to views found under a
 * root view, and routes clicks on that button to the activity's signUp method through a debouncing
 * listener that filters rapid repeat clicks. The one-argument constructor uses the window's decor
 * view as that root. unbind nulls every bound field and detaches the click listener, and it may
 * run only once per binding.
 */
package com.gartador.focus.ui.login;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xw.repo.XEditText;
import com.gartador.focus.R;

public class SignUpActivity_ViewBinding implements Unbinder {
    private SignUpActivity target;

    /**
     * Kept apart from the activity's button field so unbind can still detach the listener after
     * that field has been nulled.
     */
    private View signUpButtonView;

    public SignUpActivity_ViewBinding(SignUpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLogoView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoView'", RoundedImageView.class);
        target.mNicknameView = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'mNicknameView'", XEditText.class);
        target.mMobileView = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'mMobileView'", XEditText.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'mPasswordView'", XEditText.class);
        target.mPasswordInsureView = Utils.findRequiredViewAsType(source, R.id.txt_password_insure, "field 'mPasswordInsureView'", XEditText.class);
        // The button is found once as a plain View for the listener, then cast to Button for the
        // field; both descriptions name the field and the click method for error messages.
        View view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'mSignUpButton' and method 'signUp'");
        target.mSignUpButton = Utils.castView(view, R.id.btn_sign_up, "field 'mSignUpButton'", Button.class);
        signUpButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signUp(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding is torn down
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLogoView = null;
        target.mNicknameView = null;
        target.mMobileView = null;
        target.mPasswordView = null;
        target.mPasswordInsureView = null;
        target.mSignUpButton = null;

        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;
    }
}
