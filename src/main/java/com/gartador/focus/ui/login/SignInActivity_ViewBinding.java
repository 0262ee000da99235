package com.gartador.focus.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;
import com.gartador.focus.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;

    private View signInButtonView;
    private View signUpButtonView;

    public SignInActivity_ViewBinding(SignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mUsernameView = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'mUsernameView'", XEditText.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'mPasswordView'", XEditText.class);
        target.mTipMessageView = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'mTipMessageView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mSignInButton' and method 'signIn'");
        target.mSignInButton = Utils.castView(view, R.id.btn_sign_in, "field 'mSignInButton'", Button.class);
        signInButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
        signUpButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signUp();
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mUsernameView = null;
        target.mPasswordView = null;
        target.mTipMessageView = null;
        target.mSignInButton = null;

        signInButtonView.setOnClickListener(null);
        signInButtonView = null;
        signUpButtonView.setOnClickListener(null);
        signUpButtonView = null;
    }
}
