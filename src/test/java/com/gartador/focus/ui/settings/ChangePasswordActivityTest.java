/*
 * Checks the change-password screen reached from the profile. Input rules are enforced on the
 * device before anything is sent, and a valid change lets only the new password sign in. submit
 * fills the three fields, taps OK and returns the snackbar text, which for rule errors is already
 * set when the click returns.
 */
package com.gartador.focus.ui.settings;

import android.content.Intent;
import android.widget.EditText;

import com.gartador.focus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends MineTestBase {

    private ChangePasswordActivity mActivity;

    /** Opens the screen from the profile's button, as the user does. */
    private void open() {
        // The screen is built from the intent the profile's button started, the way a user reaches
        // it.
        UserInfoActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        userInfo.findViewById(R.id.btn_change_password).performClick();
        Intent intent = shadowOf(userInfo).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    private String submit(String password, String newPassword, String newPassword2) {
        ((EditText) mActivity.findViewById(R.id.txt_password)).setText(password);
        ((EditText) mActivity.findViewById(R.id.txt_new_password)).setText(newPassword);
        ((EditText) mActivity.findViewById(R.id.txt_new_password2)).setText(newPassword2);
        mActivity.findViewById(R.id.btn_ok).performClick();
        return snackbar(mActivity);
    }

    @Test
    public void rulesAreCheckedBeforeSending() throws Exception {
        signIn();
        open();
        assertEquals(mActivity.getString(R.string.old_password_not_empty_tip), submit("", "newpassword", "newpassword"));
        assertEquals(mActivity.getString(R.string.new_password_not_empty_tip), submit(PASSWORD, "", ""));
        String length = mActivity.getString(R.string.sign_up_password_length_error);
        // "seven77" has 7 characters and fails, as does the 33-character value below, while the
        // 8-character password in changedPasswordSignsIn passes.
        assertEquals(length, submit(PASSWORD, "seven77", "seven77"));
        String long33 = "123456789012345678901234567890123";
        assertEquals(length, submit(PASSWORD, long33, long33));
        // The two new entries differ only in their last letter.
        assertEquals(mActivity.getString(R.string.sign_up_password_resure_error), submit(PASSWORD, "newpassword", "newpasswore"));
        // The old password still signs in, so none of the rejected attempts changed it on the
        // server.
        assertTrue(signIn(PASSWORD));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        signIn();
        open();
        submit(PASSWORD, "12345678", "12345678");
        // The success text appears only after the server replies, so it is awaited rather than
        // read at once.
        await(() -> "Password changed".equals(snackbar(mActivity)));
        assertFalse(signIn(PASSWORD));
        assertTrue(signIn("12345678"));
    }
}
