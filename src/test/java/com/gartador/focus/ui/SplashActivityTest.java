/*
 * Checks where SplashActivity routes on launch. A signed-out user goes to GuideActivity, on a
 * first launch and again on the next. A user with the login flag and an access token goes to
 * MainActivity.
 */
package com.gartador.focus.ui;

import android.content.Intent;

import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.testutil.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the app's statics, so preferences and the user start empty in each test.
        AppState.reset();
    }

    private String routed() {
        // setup() runs the activity through create, start and resume. The route is read from the
        // next activity it started, which would throw if it started none.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void signedOutUserGoesToGuide() {
        assertEquals(GuideActivity.class.getName(), routed());
        // the first-launch flag is spent, and a signed-out user still goes to the guide
        assertEquals(GuideActivity.class.getName(), routed());
    }

    @Test
    public void signedInUserGoesToMain() {
        // The login flag and an access token are both set before launch.
        SharedPreferencesManager.getInstance().setLoginFlag();
        FocusAccessToken token = new FocusAccessToken();
        token.setAccess_token("token");
        UserManager.setAccessToken(token);
        assertEquals(MainActivity.class.getName(), routed());
    }
}
