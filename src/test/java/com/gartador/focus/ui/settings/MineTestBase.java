/*
 * Shared setup for the mine-tab Robolectric tests. Before each test it resets app state and starts
 * a fresh backend, and it stops that backend afterwards. The helpers in between sign in and read
 * back the server's copy of the user. The UI helpers tap a list row or a dialog button and read
 * snackbar text, first laying out the list or running the main looper so the views they look up
 * exist.
 */
package com.gartador.focus.ui.settings;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.EncryptUtils;
import com.gartador.focus.common.FocusAccessToken;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.testutil.TestBackend;
import com.gartador.focus.ui.login.MainThreadCallbacks;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.app.AuthenticationServiceClient;
import com.gartador.focus.webservice.app.UserServiceClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import focusbackend.FocusBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mine-tab tests' common ground: the backend stand-in, a signed-in user, rows, dialogs and snackbars.
 */
@Config(shadows = MainThreadCallbacks.class, instrumentedPackages = "retrofit2")
public abstract class MineTestBase {
    /**
     * The one account used by every test here; signIn(String) always sends this mobile and varies
     * only the password.
     */
    protected static final String MOBILE = "13800138000", PASSWORD = "password1";
    protected FocusBackend backend;

    @Before
    public void startBackend() throws Exception {
        AppState.reset();
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static User signIn() throws Exception {
        return TestBackend.signIn(MOBILE, PASSWORD);
    }

    /** Signs in with the given password and keeps the token on success. */
    protected static boolean signIn(String password) throws Exception {
        // execute() makes the call synchronously, and the password goes out MD5-hashed, never as
        // plain text.
        JsonResult<FocusAccessToken> result = new AuthenticationServiceClient().login(MOBILE, EncryptUtils.MD5(password)).execute();
        // A token is stored only on success, so a failed attempt leaves whatever token UserManager
        // already held.
        if (result.isSuccess()) {
            UserManager.setAccessToken(result.getData());
        }
        return result.isSuccess();
    }

    /** The user as the server keeps it. */
    protected static User serverUser() {
        try {
            return new UserServiceClient().loadUserInfo().execute().getData();
        } catch (java.io.IOException e) {
            // Turning the IOException into an AssertionError fails the test on a network error and
            // spares callers a throws clause.
            throw new AssertionError(e);
        }
    }

    protected static void clickRow(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 makes the list bind the holders that fit
        // on that screen; a position outside it still has no holder, and the next line then throws
        // a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static void clickDialogButton(int id) {
        // Runs pending main-thread work first, so a dialog shown through a posted message exists
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The text of the newest snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return lastSnackbar(activity.getWindow().getDecorView(), null);
    }

    /**
     * Depth-first walk that carries the last match found; each later snackbar_text view replaces
     * it, so the match latest in child order wins. A match is returned without looking at its own
     * children.
     */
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
