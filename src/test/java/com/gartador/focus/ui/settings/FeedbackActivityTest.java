/*
 * Checks the feedback form. Blank content or a blank contact stops the send with a toast, and a
 * complete form reaches the backend's feedback records. An unreachable server shows a network
 * error and leaves the commit button enabled. send fills both fields, clears old toasts, taps
 * commit and returns whatever toast is latest at that moment.
 */
package com.gartador.focus.ui.settings;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.gartador.focus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends MineTestBase {

    private FeedbackActivity mActivity;

    private String send(String content, String contact) {
        ((EditText) mActivity.findViewById(R.id.txt_content)).setText(content);
        ((EditText) mActivity.findViewById(R.id.txt_contact)).setText(contact);
        // Clearing toasts means a null result signals no toast yet, rather than a stale one from
        // an earlier send.
        ShadowToast.reset();
        mActivity.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void contentAndContactAreRequiredThenSent() throws Exception {
        signIn();
        mActivity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Content of a single space counts as empty.
        assertEquals(mActivity.getString(R.string.feedback_error_content_not_empty), send(" ", "amy@example.com"));
        assertEquals(mActivity.getString(R.string.feedback_error_contact_not_empty), send("Dark mode, please", ""));
        // The backend recorded neither rejected form.
        assertTrue(backend.records("feedback").isEmpty());

        send("Dark mode, please", "amy@example.com");
        String sent = mActivity.getString(R.string.feedback_commit_success);
        await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        List<JsonNode> feedback = backend.records("feedback");
        assertEquals("Dark mode, please", feedback.get(0).get("content").asText());
        assertEquals("amy@example.com", feedback.get(0).get("contact").asText());

        // with the server out of reach the user is told, and may send again
        backend.stop();
        send("Again", "amy@example.com");
        String failed = mActivity.getString(R.string.error_network_disconnect);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(mActivity.findViewById(R.id.btn_commit).isEnabled());
    }
}
