/*
 * Checks the mine tab of MainActivity, and the profile screen it opens, against the test backend
 * from MineTestBase. The tab fragment is found after MainActivity is built. Profile screens are
 * built from the intent the tab started for a result, and their outcome is handed back through
 * MainActivity so the tab can react. The tests cover saving profile fields, uploading an avatar,
 * removing the account, the item rows, and how sign-out and saving behave with no network or no
 * reply. Stored state is checked on the server with serverUser and by signing in again.
 */
package com.gartador.focus.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.ui.GuideActivity;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.SplashActivity;
import com.gartador.focus.ui.web.WebActivity;
import com.gartador.focus.widget.select.SelectActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab in MainActivity and the profile screen it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestBase {

    /**
     * MainActivity and its mine tab fragment, both set by openMainTab.
     */
    private MainActivity mMain;
    private MineFragment mMine;

    private void openMainTab() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several fragments were MineFragment the last would be kept; mMine stays null if none
        // is.
        for (Fragment fragment : mMain.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) mMine = (MineFragment) fragment;
        }
    }

    private String tabText(int id) {
        return ((TextView) mMine.getView().findViewById(id)).getText().toString();
    }

    /**
     * Taps the row at the position and pops the activity it started, or null if it started none,
     * as with the sign-out row.
     */
    private Intent clickItem(int position) {
        clickRow(mMine.getView().findViewById(R.id.rv_setting_list), position);
        return shadowOf(mMain).getNextStartedActivity();
    }

    /** Opens the profile from the tab's header, as the user does. */
    private UserInfoActivity openUserInfo() {
        mMine.getView().findViewById(R.id.rl_user_info).performClick();
        // Peeking keeps the intent queued, so returnToTab can pop it and pass it to receiveResult.
        Intent intent = shadowOf(mMain).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** Hands the profile screen's result back to the tab, through MainActivity. */
    private void returnToTab(Activity userInfo) {
        // Only the result code is passed back; the data intent is null.
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent,
                shadowOf(userInfo).getResultCode(), null);
    }

    @Test
    public void editedProfileIsStoredAndShownInTab() throws Exception {
        signIn();
        openMainTab();
        // Tester is the nickname the account holds after signIn.
        assertEquals("Tester", tabText(R.id.tv_name));
        UserInfoActivity userInfo = openUserInfo();
        ActivityUserInfoViews views = new ActivityUserInfoViews(userInfo);
        views.nickname.setText("Bob");
        views.signature.setText("Less, but better");
        // the gender comes from the picker
        views.gender.performClick();
        Intent pick = shadowOf(userInfo).getNextStartedActivityForResult().intent;
        // The picker is built from the profile's queued intent; row 2 is expected to be female,
        // stored as gender 2.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        clickRow(select.findViewById(R.id.rv_data_list), 2);
        // The picker's result goes back to the profile, which fills the gender field.
        shadowOf(userInfo).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(userInfo.getString(R.string.gender_female), views.gender.getText().toString());

        views.save();
        String saved = userInfo.getString(R.string.user_info_saved);
        await(() -> saved.equals(snackbar(userInfo)));
        // serverUser reads the account from the backend, which shows the save reached the server.
        User stored = serverUser();
        assertEquals("Bob", stored.getNickname());
        assertEquals(2, stored.getGender().intValue());
        assertEquals("Less, but better", stored.getSignature());
        returnToTab(userInfo);
        assertEquals("Bob", tabText(R.id.tv_name));
        // The tab shows the signature in the tv_my_focus_power view.
        assertEquals("Less, but better", tabText(R.id.tv_my_focus_power));
    }

    @Test
    public void avatarIsPickedAndUploaded() throws Exception {
        signIn();
        // Both permissions are granted before the tap, and the start of the gallery is then
        // awaited.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        userInfo.findViewById(R.id.iv_image).performClick();
        await(() -> shadowOf(userInfo).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(userInfo).getNextStartedActivityForResult().intent;

        // Four known bytes form the image, so the upload can be compared byte for byte.
        byte[] image = {1, 2, 3, 4};
        File file = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(userInfo).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The test waits for the avatar URL to be set. It then checks the URL against the server's
        // copy and downloads it to confirm the bytes arrived unchanged.
        await(() -> UserManager.getCurrentUser().getHeadImage() != null
                && !UserManager.getCurrentUser().getHeadImage().isEmpty());
        String url = UserManager.getCurrentUser().getHeadImage();
        assertEquals(url, serverUser().getHeadImage());
        assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes());
    }

    @Test
    public void removedAccountIsSignedOutAndSentToGuide() throws Exception {
        signIn();
        openMainTab();
        UserInfoActivity userInfo = openUserInfo();
        userInfo.findViewById(R.id.btn_remove_user).performClick();
        // Removal must be confirmed in a dialog before it is sent.
        clickDialogButton(R.id.btn_ok);
        await(() -> !UserManager.isLogin());
        assertTrue(userInfo.isFinishing());
        returnToTab(userInfo);
        // MainActivity starts GuideActivity once the profile's result reaches it.
        assertEquals(GuideActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        // The old password no longer signs in, so the account is gone from the server.
        assertFalse(signIn(PASSWORD));
    }

    @Test
    public void itemsOpenTheirScreensAndSignOutNeedsTheNetwork() throws Exception {
        signIn();
        openMainTab();
        // Rows 0 to 3 open feedback, a web page, invitations and About; row 4 signs out.
        assertEquals(FeedbackActivity.class.getName(), clickItem(0).getComponent().getClassName());
        Intent web = clickItem(1);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://mp.weixin.qq.com/"));
        assertEquals(InvitationActivity.class.getName(), clickItem(2).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), clickItem(3).getComponent().getClassName());

        // without a network neither sign-out nor saving the profile is tried
        ConnectivityManager connectivity = (ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline; online is kept so it can be
        // restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickItem(4);
        assertEquals(mMain.getString(R.string.sign_out_no_network), snackbar(mMain));
        UserInfoActivity userInfo = openUserInfo();
        ActivityUserInfoViews views = new ActivityUserInfoViews(userInfo);
        views.nickname.setText("Offline");
        views.save();
        // The save is refused before sending, so the server nickname stays Tester and the user
        // stays signed in.
        assertEquals(mMain.getString(R.string.error_network_disconnect), snackbar(userInfo));
        assertTrue(UserManager.isLogin());
        assertEquals("Tester", serverUser().getNickname());

        // a sign-out that gets no reply shows a warning
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A path under "gone/" is expected to get no usable reply, which the tab reports as no
        // response.
        System.setProperty("focus.api.url", backend.getUrl() + "gone/");
        clickItem(4);
        await(() -> mMain.getString(R.string.error_no_response).equals(snackbar(mMain)));
        System.setProperty("focus.api.url", backend.getUrl());
        clickItem(4);
        // Sign-out completes after the reply arrives, so the test waits for SplashActivity to be
        // started before popping it.
        await(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManager.isLogin());
        assertTrue(mMain.isFinishing());
    }

    /** The profile screen's fields. */
    private static class ActivityUserInfoViews {
        /**
         * The profile activity, kept so that save can reach its toolbar.
         */
        final Activity activity;
        final TextView nickname, gender, signature;

        ActivityUserInfoViews(Activity activity) {
            this.activity = activity;
            nickname = activity.findViewById(R.id.tiet_nickname);
            gender = activity.findViewById(R.id.tiet_gender);
            signature = activity.findViewById(R.id.tiet_signature);
        }

        /**
         * Saving goes through the toolbar's save action, as when the user taps it.
         */
        void save() {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        }
    }
}
