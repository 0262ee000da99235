package com.gartador.focus.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartador.core.utils.EncryptUtils;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import focusbackend.FocusBackend;

/**
 * Starts the backend stand-in for a test, points the app at it, and signs a user in through the
 * app's own clients. The test calls {@link AppState#reset()} first, which drops the singletons that hold the previous
 * test's application.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the stand-in on a free port of 127.0.0.1 and sets focus.api.url and focus.web.url to it. */
    public static FocusBackend start() throws IOException {
        FocusBackend backend = FocusBackend.start(0, null);
        System.setProperty("focus.api.url", backend.getUrl());
        System.setProperty("focus.web.url", backend.getUrl());
        return backend;
    }

    /** Registers the mobile number (if new) and signs in as the sign-in screens do: token, then user info. */
    public static User signIn(String mobile, String password) throws IOException {
        String md5 = EncryptUtils.MD5(password);
        new AuthenticationServiceClient().register(mobile, "Tester", md5).execute();
        JsonResult<FocusAccessToken> token = new AuthenticationServiceClient().login(mobile, md5).execute();
        UserManager.setAccessToken(token.getData());
        User user = new UserServiceClient().loadUserInfo().execute().getData();
        UserManager.initCurrentUser(user);
        return user;
    }

    /** Waits up to 10 s for what a callback on another thread does, running the main looper meanwhile. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
