/*
 * Checks the About screen's rows against the backend that MineTestBase provides. Rows that open
 * pages must start WebActivity with the right url extra. The update-check row must report that the
 * app is up to date, or, once the backend offers a newer version, open the download. clickRow and
 * clickDialogButton come from the base class. The backend is swapped partway through by replacing
 * the inherited field and the focus.api.url property together.
 */
package com.gartador.focus.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.gartador.core.utils.SharedPreferencesManager;
import com.gartador.focus.R;
import com.gartador.focus.common.CloudManager;
import com.gartador.focus.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import focusbackend.FocusBackend;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends MineTestBase {

    private AboutActivity mActivity;

    /**
     * Taps the row at the given adapter position of the settings list.
     */
    private void click(int position) {
        clickRow(mActivity.findViewById(R.id.rv_setting_list), position);
    }

    @Test
    public void itemsOpenTheirPages() {
        mActivity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The array is indexed by row position; null marks row 2, the update check, which starts
        // no page.
        String[] urls = {"https://app.example/", CloudManager.getFullPath("aboutUs"), null,
                CloudManager.getFullPath("serviceAgreement"), CloudManager.getFullPath("privacy")};
        Intent intent = null;
        for (int i = 0; i < urls.length; i++) {
            if (urls[i] == null) continue;
            click(i);
            intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            // After the loop, intent holds the last page started, privacy at index 4.
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView loads the url extra, here urls[4].
        assertEquals(urls[4], shadowOf(web.<android.webkit.WebView>findViewById(R.id.my_web_view)).getLastLoadedUrl());
        // on the first page the back key leaves
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void updateCheckTellsWhetherANewerVersionExists() throws Exception {
        mActivity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(2);
        String latest = mActivity.getString(R.string.version_is_latest);
        await(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        // newVersion stays false while the backend has nothing newer.
        assertFalse(SharedPreferencesManager.getInstance().newVersion());

        // a server that offers version 2
        File data = File.createTempFile("data", ".json");
        // The offered versionCode 2 is expected to count as newer, and downloadUrl becomes the
        // data of the view intent.
        Files.write(data.toPath(), ("{\"appVersion\":{\"versionCode\":2,\"versionName\":\"2.0\","
                + "\"downloadUrl\":\"http://127.0.0.1/focus.apk\",\"description\":\"Faster\"}}").getBytes());
        backend.stop();
        // The new backend has a new URL, so the property is updated before the next check.
        backend = FocusBackend.start(0, data);
        System.setProperty("focus.api.url", backend.getUrl());
        click(2);
        await(() -> SharedPreferencesManager.getInstance().newVersion());
        // Confirming the dialog asks the system to view the download URL.
        clickDialogButton(R.id.btn_ok);
        Intent download = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/focus.apk"), download.getData());
    }
}
