package com.gartador.focus.ui.settings;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartador.core.utils.EncryptUtils;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.util.concurrent.Callable;

import focusbackend.FocusBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine-tab tests' common ground: the backend stand-in, a signed-in user, waiting for the app's replies.
 */
public abstract class MineTestBase {
    protected static final String PASSWORD = "password1";
    protected FocusBackend backend;

    @Before
    public void startBackend() throws Exception {
        AppState.reset();
        backend = FocusBackend.start(0, dataFile());
        System.setProperty("focus.api.url", backend.getUrl());
    }

    /** The backend's data file; null for the default one. */
    protected File dataFile() throws Exception {
        return null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Registers the account "13800138000" with PASSWORD and signs it in, as the sign-in screen does. */
    protected static User signIn() throws Exception {
        new AuthenticationServiceClient().register("13800138000", "Amy", EncryptUtils.MD5(PASSWORD)).execute();
        assertTrue(signIn(PASSWORD));
        UserManager.initCurrentUser(new UserServiceClient().loadUserInfo().execute().getData());
        return UserManager.getCurrentUser();
    }

    /** Signs in with the given password and keeps the token on success. */
    protected static boolean signIn(String password) throws Exception {
        com.gartador.focus.webservice.JsonResult<com.gartador.focus.common.FocusAccessToken> result =
                new AuthenticationServiceClient().login("13800138000", EncryptUtils.MD5(password)).execute();
        if (result.isSuccess()) {
            UserManager.setAccessToken(result.getData());
        }
        return result.isSuccess();
    }

    /** The user as the server keeps it. */
    protected static User serverUser() throws Exception {
        return new UserServiceClient().loadUserInfo().execute().getData();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The text of the newest snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return lastSnackbar(activity.getWindow().getDecorView(), null);
    }

    private static String lastSnackbar(View view, String last) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                last = lastSnackbar(((ViewGroup) view).getChildAt(i), last);
            }
        }
        return last;
    }
}
