/*
 * Signs in through each route that the guide screen offers: account, sign-up, and the WeChat, QQ
 * and Weibo logins. Each test runs against a FocusBackend started in setUp and stopped in
 * tearDown, whose URL reaches the app through the focus.api.url system property. Accounts and a
 * note are created on it directly over OkHttp. The other apps are faked by installing package
 * records and handing the screens the answers those apps would send. The app's web calls answer on
 * other threads, so await idles the main looper until a condition holds, and assertSignedIn then
 * checks that MainActivity was started, the user is logged in and the seeded note was downloaded.
 */
package com.gartador.focus.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartador.core.utils.EncryptUtils;
import com.gartador.focus.R;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.GuideActivity;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import focusbackend.FocusBackend;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: each way of signing in, from the guide's button to MainActivity with the user's data downloaded from the
 * backend stand-in; the other apps' parts (WeChat, QQ, Weibo) are played as those apps answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WeiboClient.ShadowWBAPIFactory.class, MainThreadCallbacks.class},
        instrumentedPackages = {"com.sina.weibo.sdk.openapi", "com.tencent.mm.opensdk", "retrofit2"})
public class SignInTest {
    // One Jackson mapper, shared by the helpers that read the backend's JSON replies.
    private static final ObjectMapper M = new ObjectMapper();
    private FocusBackend backend;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        backend = FocusBackend.start(0, null);
        // The app's web calls go to this backend through the property;
        // failTheCallsAfterTheQueuedReply changes it partway through a test.
        System.setProperty("focus.api.url", backend.getUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so that nothing reads the URL of a stopped backend.
        System.clearProperty("focus.api.url");
    }

    @Test
    public void accountSignIn() throws Exception {
        // Registers the account directly, with the password sent as its MD5 hash; seedNote then
        // signs in with the same hash to store a note for that account.
        post("register", "mobile", "13800000000", "nickname", "Ann", "password", EncryptUtils.MD5("secret-pass"));
        seedNote("signIn", "username", "13800000000", "password", EncryptUtils.MD5("secret-pass"));

        // fromGuide ticks the agreement first; the sign-in screen must then carry the typed
        // password through to a successful sign-in.
        Activity signIn = start(fromGuide(R.id.btn_sign_in), SignInActivity.class);
        type(signIn, R.id.txt_username, "13800000000");
        type(signIn, R.id.txt_password, "secret-pass");
        click(signIn, R.id.btn_sign_in);
        assertSignedIn(signIn, "Ann");
    }

    @Test
    public void signUpThenSignIn() throws Exception {
        Activity signIn = start(fromGuide(R.id.btn_sign_in), SignInActivity.class);
        click(signIn, R.id.btn_sign_up);
        // Sign-up is started for a result, and its intent is kept so the result can be paired with
        // it.
        Intent signUpIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        Activity signUp = start(signUpIntent, SignUpActivity.class);
        type(signUp, R.id.txt_nickname, "Bob");
        type(signUp, R.id.txt_mobile, "13900000000");
        type(signUp, R.id.txt_password, "password-1");
        type(signUp, R.id.txt_password_insure, "password-1");
        click(signUp, R.id.btn_sign_up);
        // The sign-up request answers on another thread, so the test waits until the screen
        // finishes.
        await(signUp::isFinishing);
        // The sign-up screen's result intent goes back to the sign-in screen, which must then
        // complete the sign-in.
        shadowOf(signIn).receiveResult(signUpIntent, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        assertSignedIn(signIn, "Bob");
    }

    @Test
    public void signInAndSignUpChecks() throws Exception {
        Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.btn_sign_in).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // not agreed yet
        // An empty intent has no component, so start skips its class-name check.
        Activity signIn = start(new Intent(), SignInActivity.class);
        click(signIn, R.id.btn_sign_in);
        assertSnackbar(signIn, R.string.sign_in_username_empty);
        type(signIn, R.id.txt_username, "13800000001");
        click(signIn, R.id.btn_sign_in);
        assertSnackbar(signIn, R.string.sign_in_password_empty);
        type(signIn, R.id.txt_password, "wrong-password");
        ConnectivityManager connectivity = (ConnectivityManager) signIn.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app must refuse before it calls; the old network info is kept
        // to restore it for the next attempt.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(signIn, R.id.btn_sign_in);
        assertSnackbar(signIn, R.string.error_network_disconnect);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(signIn, R.id.btn_sign_in);
        // The button's return to enabled marks the end of the request; the error text then shown
        // is the backend's own message.
        await(() -> signIn.findViewById(R.id.btn_sign_in).isEnabled());
        assertSnackbar(signIn, "Wrong username or password");
        assertTrue(!UserManager.isLogin());

        Activity signUp = start(new Intent(), SignUpActivity.class);
        type(signUp, R.id.txt_nickname, "Cy");
        type(signUp, R.id.txt_mobile, "13700000000");
        // "short" is too short a password, so only the length message is checked.
        type(signUp, R.id.txt_password, "short");
        click(signUp, R.id.btn_sign_up);
        assertSnackbar(signUp, R.string.sign_up_password_length_error);
        type(signUp, R.id.txt_password, "long-enough");
        // The two entries differ only in the case of their last letter, and must still be rejected
        // as not matching.
        type(signUp, R.id.txt_password_insure, "long-enougH");
        click(signUp, R.id.btn_sign_up);
        assertSnackbar(signUp, R.string.sign_up_password_resure_error);
        assertTrue(!signUp.isFinishing());
    }

    @Test
    public void weChatSignIn() throws Exception {
        // Registers the WeChat package with the package manager, so the app finds it installed and
        // starts its request there.
        installApp("com.tencent.mm");
        seedNote("wxLogin", "code", "wx-code-1");
        Intent toWeChat = fromGuide(R.id.riv_wxlogin);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Rebuilds the SDK's auth request from the intent's extras to check what was asked for.
        SendAuth.Req req = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        // WeChat answers the request: a SendAuth.Resp with the code, handed to WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        // state and transaction are copied from the request, as the other app would echo them
        // back.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Activity entry = start(WeChat.answer(resp), WXEntryActivity.class);
        assertSignedIn(entry, "WeChat user");
    }

    /** Waits until a reply is queued for the main looper, then points the calls that follow at a path with no answer. */
    private void failTheCallsAfterTheQueuedReply() throws Exception {
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
        System.setProperty("focus.api.url", backend.getUrl() + "gone/");
    }

    @Test
    public void aProfileThatDoesNotLoadEndsTheSignIn() throws Exception {
        installApp("com.tencent.mm");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-2";
        // Only create runs; the activity starts handling the answer there, and must finish itself
        // once the profile call fails.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp)).create().get();
        failTheCallsAfterTheQueuedReply();
        await(entry::isFinishing);

        // Restores the working URL before the Weibo route is tried.
        System.setProperty("focus.api.url", backend.getUrl());
        Activity weibo = start(fromGuide(R.id.riv_weibo_login), WeiboSignInActivity.class);
        Intent toWeibo = shadowOf(weibo).getNextStartedActivityForResult().intent;
        // expires_in is in seconds: 7,776,000 / 86,400 = 90 days.
        shadowOf(weibo).receiveResult(toWeibo, Activity.RESULT_OK, new Intent().putExtra("uid", "wb-uid-2")
                .putExtra("access_token", "wb-token").putExtra("expires_in", "7776000"));
        failTheCallsAfterTheQueuedReply();
        await(weibo::isFinishing);
    }

    @Test
    public void qqSignIn() throws Exception {
        installQQ();
        // installQQ also registers the SDK's agent activity, so that the SDK can start it.
        seedNote("qqLogin", "openid", "qq-open-1", "access_token", "qq-token");
        Activity qq = start(fromGuide(R.id.riv_qqlogin), QQSignInActivity.class);
        Intent toQQ = shadowOf(qq).getNextStartedActivityForResult().intent;
        // "action_login" shows that the SDK asked the QQ activity for a login.
        assertEquals("action_login", toQQ.getStringExtra("key_action"));

        // QQ answers with the openid and access token of the user who authorised
        Intent answer = new Intent().putExtra("key_response",
                "{\"openid\":\"qq-open-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}");
        shadowOf(qq).receiveResult(toQQ, Activity.RESULT_OK, answer);
        assertSignedIn(qq, "QQ user");
    }

    @Test
    public void weiboSignIn() throws Exception {
        seedNote("weiboLogin", "uid", "wb-uid-1", "access_token", "wb-token");
        Activity weibo = start(fromGuide(R.id.riv_weibo_login), WeiboSignInActivity.class);
        Intent toWeibo = shadowOf(weibo).getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo", toWeibo.getComponent().getPackageName());

        // Weibo answers with the uid and access token of the user who authorised
        Intent answer = new Intent().putExtra("uid", "wb-uid-1").putExtra("access_token", "wb-token")
                .putExtra("expires_in", "7776000");
        shadowOf(weibo).receiveResult(toWeibo, Activity.RESULT_OK, answer);
        assertSignedIn(weibo, "Weibo user");
    }

    private Intent fromGuide(int buttonId) {
        // A fresh guide each time; its agreement box is ticked, because without it the buttons
        // start nothing.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((CheckBox) guide.findViewById(R.id.chk_agree)).setChecked(true);
        guide.findViewById(buttonId).performClick();
        // Started intents are read from the application's queue, not the guide's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        // An intent without a component, such as an empty one, skips this check.
        if (intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app's web calls answer on other threads. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms sleeps give at least about 10 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private void assertSignedIn(Activity signIn, String nickname) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-item array, since the lambda can only capture effectively final locals.
        Intent[] main = new Intent[1];
        await(() -> {
            Intent next;
            // Drains every started intent on each round, keeping any that names MainActivity,
            // because others may be queued before it.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    main[0] = next;
                }
            }
            return main[0] != null;
        });
        assertTrue(signIn.isFinishing());
        assertTrue(UserManager.isLogin());
        assertEquals(nickname, UserManager.getCurrentUser().getNickname());
        if (!"Bob".equals(nickname)) { // the new account has nothing to download; the others have a note
            assertEquals("Seeded", NoteService.newInstance().getByUuid("seed-note").getTitle());
        }
    }

    public static void assertSnackbar(Activity activity, int resId) {
        assertSnackbar(activity, activity.getString(resId));
    }

    public static void assertSnackbar(Activity activity, String text) {
        // Advances the looper clock by 500 ms so that the snackbar's posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        StringBuilder all = new StringBuilder();
        // all gathers every snackbar text seen, so a failure message shows what was on screen
        // instead.
        boolean found = hasText(activity.getWindow().getDecorView(), text, all);
        assertTrue("no snackbar \"" + text + "\"" + all, found);
    }

    private static boolean hasText(View view, String text, StringBuilder all) {
        // Only TextViews with Material's snackbar_text id are compared.
        if (view instanceof TextView && view.getId() == com.google.android.material.R.id.snackbar_text) {
            all.append(" [").append(((TextView) view).getText()).append("]");
            if (text.equals(((TextView) view).getText().toString())) return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text, all)) return true;
            }
        }
        return false;
    }

    public static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 2000;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** QQ, with the activity that takes the open SDK's requests. */
    public static void installQQ() {
        installApp(Tencent.QQ_PACKAGE);
        android.content.pm.ActivityInfo agent = new android.content.pm.ActivityInfo();
        agent.packageName = Tencent.QQ_PACKAGE;
        agent.name = Tencent.QQ_ACTIVITY;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(agent);
    }

    /** Signs in on the stand-in as the app would (which makes the account), and stores a note for that user there. */
    private void seedNote(String path, String... form) throws Exception {
        // Jackson's path returns a missing node rather than null, so an absent token gives an
        // empty string here instead of throwing.
        String token = post(path, form).path("data").path("access_token").asText();
        // The note carries the current time as updateTime and is marked as already synced.
        String note = "{\"uuid\":\"seed-note\",\"title\":\"Seeded\",\"content\":\"<p>seed</p>\",\"updateTime\":"
                + System.currentTimeMillis() + ",\"syncStatus\":\"OK\"}";
        Request request = new Request.Builder().url(backend.getUrl() + "rest/note/note/update")
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), note)).build();
        // The backend's success flag must be true, or the test stops here.
        assertTrue(M.readTree(new OkHttpClient().newCall(request).execute().body().string()).path("success").asBoolean());
    }

    private JsonNode post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name and value pairs in turn; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url(backend.getUrl() + path).post(body.build()).build();
        JsonNode result = M.readTree(new OkHttpClient().newCall(request).execute().body().string());
        // On failure the whole reply becomes the assertion message.
        assertTrue(result.toString(), result.path("success").asBoolean());
        return result;
    }
}
