package com.gartador.focus.ui.login;

import androidx.annotation.StringRes;

import com.gartador.focus.ui.BaseActivity;

/**
 * Base of the sign-in screens: UserManager.saveUserInfo tells the user what it does through the tip.
 */
public abstract class BaseSignInActivity extends BaseActivity {

    public abstract void setTipMessage(@StringRes int resId);
}
