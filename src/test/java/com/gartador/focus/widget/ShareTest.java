/*
 * Robolectric tests of the app's share paths. Each test opens the invitation popup or a
 * SharePopupWindow, taps grid entries by menu id, and checks the intent or Weibo message that the
 * tap produced. Other tests check WXEntryActivity's snackbar for a WeChat share reply and the
 * play, pause and stop controls of the read-aloud dialog. Setup marks WeChat and QQ as installed
 * and signs in a user, whose fields shape the invitation. The click helper idles the main looper
 * around each tap and consumes the next started activity, so every tap uses a freshly opened
 * popup.
 */
package com.gartador.focus.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.gartador.core.widget.popup.GridMenuPopupWindow;
import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.common.iflytek.SpeechControlDialog;
import com.gartador.focus.common.iflytek.SpeechSynthesizerManager;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.login.MainThreadCallbacks;
import com.gartador.focus.ui.login.WeChat;
import com.gartador.focus.ui.login.WeiboClient;
import com.gartador.focus.ui.settings.InvitationActivity;
import com.gartador.focus.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static com.gartador.focus.ui.login.SignInTest.assertSnackbar;
import static com.gartador.focus.ui.login.SignInTest.installApp;
import static com.gartador.focus.ui.login.SignInTest.installQQ;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: what the invitation and share popups hand to WeChat, QQ, Weibo and the system share sheet, WeChat's
 * answer to a share, and reading a text aloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WeiboClient.ShadowWBAPIFactory.class, MainThreadCallbacks.class},
        instrumentedPackages = {"com.sina.weibo.sdk.openapi", "com.tencent.mm.opensdk", "retrofit2"})
public class ShareTest {
    // 86 characters long, which is more than the 80 the previews keep.
    private static final String TEXT = "A note long enough to be cut for the preview: one two three four five six seven eight.";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // sShared is static, so clearing it stops a Weibo message left by an earlier test from
        // passing this test's checks.
        WeiboClient.sShared = null;
        // The share taps below expect activities in these packages to be started, so both apps are
        // registered first.
        installApp("com.tencent.mm");
        installQQ();
        User user = new User();
        user.setUsername("ann");
        user.setNickname("Ann");
        // The nickname feeds the invitation title, the username the invite link, and the head
        // image the QQ zone image list, as invitationReachesEveryTarget asserts.
        user.setUserType(1);
        user.setHeadImage("https://focus.example/head.png");
        UserManager.initCurrentUser(user);
    }

    @Test
    public void invitationReachesEveryTarget() throws Exception {
        // setup() takes the activity through create, start and resume, so its invite button exists
        // before invite() taps it.
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        String url = "https://focus.example/invite?username=ann";
        String title = activity.getString(R.string.invite_title, "Ann");

        // weChatRequest rebuilds the SendMessageToWX.Req from the extras of the intent that the
        // tap started.
        SendMessageToWX.Req req = weChatRequest(click(invite(activity), SharePopupAdapter.WECHART_ID));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(title, req.message.title);
        // Only a line break in the description is checked, not its exact text.
        assertTrue(req.message.description.contains("\n"));
        // The moments entry sends the same kind of request, but to the timeline scene instead of a
        // chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, weChatRequest(click(invite(activity), SharePopupAdapter.WECHART_MOMENT_ID)).scene);

        Intent qq = qqRequest(click(invite(activity), SharePopupAdapter.QQ_ID));
        // The QQ intent carries the share as string extras, and key_action names the kind of
        // share.
        assertEquals("action_share_qq", qq.getStringExtra("key_action"));
        assertEquals(title, qq.getStringExtra("title"));
        assertEquals(url, qq.getStringExtra("targetUrl"));
        Intent qzone = qqRequest(click(invite(activity), SharePopupAdapter.QQ_ZONE));
        // For the QQ zone entry, the head image is the single image URL passed.
        assertEquals(Collections.singletonList("https://focus.example/head.png"), qzone.getStringArrayListExtra("imageUrl"));

        // No intent is checked for Weibo; the message is read from WeiboClient.sShared instead.
        click(invite(activity), SharePopupAdapter.SINA_WEIBO_ID);
        WebpageObject page = (WebpageObject) WeiboClient.sShared.mediaObject;
        assertEquals(url, page.actionUrl);
        assertEquals(title, page.title);
        // Only checks that some thumbnail bytes were attached.
        assertTrue(page.thumbData.length > 0);
    }

    @Test
    public void sharePopupReachesEveryTarget() throws Exception {
        // A bare AppCompatActivity hosts the popups; shareText and shareImage need no app screen.
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // TEXT has 86 characters, so substring(0, 80) ends with "seven " including its trailing
        // space, and three dots follow.
        String preview = TEXT.substring(0, 80) + "...";

        SendMessageToWX.Req req = weChatRequest(click(text(activity), SharePopupAdapter.WECHART_ID));
        assertEquals("https://focus.example/n/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(preview, req.message.description);

        Intent qq = qqRequest(click(text(activity), SharePopupAdapter.QQ_ID));
        assertEquals(preview, qq.getStringExtra("summary"));

        click(text(activity), SharePopupAdapter.SINA_WEIBO_ID);
        assertEquals("Title", ((WebpageObject) WeiboClient.sShared.mediaObject).title);

        // The more entry goes through the system chooser. The outer ACTION_CHOOSER is titled with
        // share_to, and the wrapped ACTION_SEND carries the full text, not the preview, with the
        // title as subject.
        Intent chooser = click(text(activity), SharePopupAdapter.MORE_SHARE_ID);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The speech entry opens the read-aloud dialog instead of starting an activity, so only
        // the latest dialog is checked.
        click(text(activity), SharePopupAdapter.SPEECH);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // An image share sends WeChat a WXImageObject instead of a web page object.
        SharePopupWindow imagePopup = new SharePopupWindow().shareImage(image);
        imagePopup.show(activity);
        req = weChatRequest(click(imagePopup, SharePopupAdapter.WECHART_ID));
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // The Weibo image share uses a second popup with its own bitmap, and only checks that
        // image bytes reached sShared.
        imagePopup = new SharePopupWindow().shareImage(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        imagePopup.show(activity);
        click(imagePopup, SharePopupAdapter.SINA_WEIBO_ID);
        assertTrue(WeiboClient.sShared.imageObject.imageData.length > 0);
    }

    @Test
    public void weChatShareAnswerShowsItsMessage() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The activity is launched with the intent that WeChat.answer builds from resp. ERR_OK
        // must show the success snackbar and finish the activity.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp)).setup().get();
        assertSnackbar(entry, R.string.wx_share_success);
        assertTrue(entry.isFinishing());

        // The same resp is reused with the cancel code, and a new activity is built to receive it.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp)).setup().get();
        assertSnackbar(entry, R.string.wx_cancel_operation);
    }

    @Test
    public void readAloudPlaysPausesResumesAndStops() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // builder() is called before show(), and show() starts reading at once, as the assertions
        // right after it confirm.
        SpeechControlDialog control = new SpeechControlDialog(activity).builder();
        control.show(TEXT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SpeechSynthesizerManager speech = synthesizer(control);
        View play = dialog.findViewById(R.id.btn_play), pause = dialog.findViewById(R.id.btn_pause);
        assertTrue(speech.isSpeaking());
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        // A minute of idle time lets scheduled work run. isSpeaking stays true while paused, so a
        // paused reading still counts as speaking.
        idle(Duration.ofMinutes(1));
        assertTrue(speech.isSpeaking());
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick(); // resumes, and the reading then comes to its end
        assertEquals(View.VISIBLE, pause.getVisibility());
        // The play button coming back after the reading ends shows that the dialog reacts to
        // completion, not only to taps.
        idle(Duration.ofMinutes(1));
        assertFalse(speech.isSpeaking());
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick(); // reads again from the start
        assertTrue(speech.isSpeaking());
        // Stop ends speech at once, with no idling needed, and brings the play button back.
        dialog.findViewById(R.id.btn_stop).performClick();
        assertFalse(speech.isSpeaking());
        assertEquals(View.VISIBLE, play.getVisibility());
        // Cancel dismisses the dialog itself.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private static InvitationPopupWindow invite(InvitationActivity activity) {
        // The popup is added as a fragment tagged with the activity's local class name. Idling
        // lets that transaction finish before findFragmentByTag, which would otherwise find
        // nothing.
        activity.findViewById(R.id.btn_invite).performClick();
        idle(Duration.ZERO);
        return (InvitationPopupWindow) activity.getSupportFragmentManager().findFragmentByTag(activity.getLocalClassName());
    }

    private static SharePopupWindow text(FragmentActivity activity) {
        SharePopupWindow popup = new SharePopupWindow().shareText("Title", TEXT, "https://focus.example/n/1");
        popup.show(activity);
        return popup;
    }

    /** Taps the grid entry with the given id; returns the activity the tap started, if any. */
    private static Intent click(GridMenuPopupWindow popup, int menuId) {
        // Idles first so the popup's view, which getView() returns, exists after show().
        idle(Duration.ZERO);
        GridView grid = popup.getView().findViewById(R.id.menu_grid_view);
        ListAdapter adapter = grid.getAdapter();
        // Entries are matched by adapter item id, not position, so the grid's order doesn't
        // matter. An id that isn't in the grid taps nothing, and the method then returns null
        // unless some activity is still queued.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == menuId) {
                // The menu id is passed as the row id that the grid's item click listener
                // receives.
                grid.performItemClick(adapter.getView(i, null, grid), i, menuId);
            }
        }
        idle(Duration.ZERO);
        // getNextStartedActivity removes the intent it returns, so the next call sees only
        // activities started after this one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SendMessageToWX.Req weChatRequest(Intent intent) {
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        // Fails unless the tap targeted the WeChat package, then reads the request back from the
        // intent's extras.
        return new SendMessageToWX.Req(intent.getExtras());
    }

    private static Intent qqRequest(Intent intent) {
        assertEquals(Tencent.QQ_PACKAGE, intent.getComponent().getPackageName());
        return intent;
    }

    private static SpeechSynthesizerManager synthesizer(SpeechControlDialog control) throws Exception {
        // The manager is a private field, so it is read by reflection; renaming
        // mSpeechSynthesizerManager breaks this lookup at run time.
        Field field = SpeechControlDialog.class.getDeclaredField("mSpeechSynthesizerManager");
        field.setAccessible(true);
        return (SpeechSynthesizerManager) field.get(control);
    }

    private static void idle(Duration duration) {
        // idleFor advances the main looper's clock by the duration and runs every task due by
        // then; Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
