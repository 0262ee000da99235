package com.gartador.focus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.focus.common.UserManager;

/**
 * The launcher: a user who is not signed in (or opens the app for the first time) goes to the guide, a signed-in
 * one to the main screen.
 */
public class SplashActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
        boolean firstLogin = preferences.isFirstLogin();
        if (firstLogin || !UserManager.isLogin()) {
            preferences.setLoginFlag();
            GuideActivity.startActivity(this);
        } else {
            MainActivity.startActivity(this);
        }
        finish();
    }
}
