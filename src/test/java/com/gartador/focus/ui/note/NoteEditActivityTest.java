/*
 * Robolectric tests of the note editor, driven both as a user and as its web page. The WebView
 * runs no script, so PageShadow records every script the editor evaluates, and the tests call the
 * editor's page callbacks directly. The assertions check the recorded scripts, the stored notes,
 * tags and alarms, the toasts, and the intents the editor starts. Each test opens the editor from
 * a caller's intent or through NoteEditActivity.startActivityForResult, and reports the page as
 * loaded before acting. The two tests that need a server start a test backend and stop it in
 * finally.
 */
package com.gartador.focus.ui.note;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.gartador.core.utils.MediaActivityManager;
import com.gartador.focus.R;
import com.gartador.focus.common.User;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.service.note.NoteTemplateService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.testutil.TestBackend;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.widget.richtexteditor.RichTextEditor;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import focusbackend.FocusBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The note editor (J27-J35, J47). A WebView runs no script here: the tests read the scripts the
 * editor sends to its page and play the page's FocusInterface callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoteEditActivityTest.PageShadow.class)
public class NoteEditActivityTest {
    /** Keeps every script sent to the page, not only the last. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Kept per WebView and read back through Shadow.extract; the order matters, since
         * lastScript takes the final entry.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Delegates after recording so the stock shadow keeps its own handling of the call.
            super.evaluateJavascript(script, callback);
        }
    }

    private NoteEditActivity activity;
    private RichTextEditor editor;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state AppState.resetWithLocalUser sets up.
        AppState.resetWithLocalUser();
        // ButterKnife's debounce re-enables clicks from a post that an earlier test may have left unrun
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Opens the editor from the intent its caller starts; the WebView here loads nothing, so the page's load is reported. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();
        editor = activity.findViewById(R.id.editor);
        // Passes the last loaded URL so the callback gets the address the editor itself asked for;
        // the editor's first scripts follow from this.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, shadowOf(editor).getLastLoadedUrl());
        NoteUi.idle();
    }

    /** Opens a note as NoteSearchActivity and a note link do. */
    private void open(String noteUuid) {
        // A plain Activity is the caller; the intent it would start is replayed into open, so the
        // extras the static starter sets are what the editor reads.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        NoteEditActivity.startActivityForResult(host, 1, noteUuid);
        open(shadowOf(host).getNextStartedActivity());
    }

    private List<String> scripts() {
        return ((PageShadow) Shadow.extract(editor)).scripts;
    }

    private String lastScript() {
        // Returns an empty string when nothing was evaluated, so a comparison fails cleanly
        // instead of throwing.
        return scripts().isEmpty() ? "" : scripts().get(scripts().size() - 1);
    }

    private static String encoded(String html) throws Exception {
        // Matches how the editor's setValue and insertTemplate scripts carry HTML; for example
        // "<p>" becomes "%3Cp%3E" and a space becomes "+".
        return URLEncoder.encode(html, "UTF-8");
    }

    private DialogFragment dialog() {
        NoteUi.idle();
        // Runs pending work first so a just-shown dialog is attached, then looks it up by the
        // activity's local class name; null if none is showing.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getLocalClassName());
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        NoteUi.idle();
    }

    private void assertToast(int id) {
        // Only the latest toast is compared, so earlier toasts in the same test do not matter.
        assertEquals(NoteUi.string(id), ShadowToast.getTextOfLatestToast());
    }

    private static Note stored(String title, String notebookUuid) {
        // Stored at time 1000, older than the 2000 note in the link test, which is why the swipe
        // there reaches Gone first.
        return NoteUi.note(title, notebookUuid, 1000);
    }

    @Test
    public void writesANewNoteFromTheListThenReopensAndEditsIt() throws Exception {
        // Started before try so finally stops only a backend that actually started.
        FocusBackend backend = TestBackend.start();
        try {
            User user = TestBackend.signIn("13800000018", "secret");
            Notebook work = NoteUi.notebook("Work", null, Notebook.Category.NOTEBOOK);
            // Recording Work as the last focused notebook is what makes the tab's add button write
            // into it.
            NotebookService.newInstance().updateLastFocusTime(work.getUuid());
            // the notes tab's add writes a new note in the notebook used last
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            NoteUi.idle();
            main.findViewById(R.id.btn_add_note).performClick();
            open(shadowOf(main).getNextStartedActivity());
            assertEquals("file:///android_asset/focus-richtext/index.html", shadowOf(editor).getLastLoadedUrl());
            // Opening and closing the script asset only checks that it ships with the app; nothing
            // is read.
            activity.getAssets().open("focus-richtext/rich_editor.js").close();
            // A new note gets its notebook name among the scripts sent on load, and editing is
            // switched on last.
            assertTrue(scripts().contains("javascript:RE.setNotebookName('Work');"));
            assertEquals("javascript:RE.setEditable(true)", lastScript());

            // Calling the page callbacks directly is how typed title and content reach the editor.
            editor.onTitleChanged("Plan"); // typed in the page
            editor.onValueChanged("<p>Day one</p>");
            activity.onBackPressed();
            // Back saves the note and returns RESULT_OK to the caller.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            List<Note> notes = NoteService.newInstance().list(0, 10);
            assertEquals(1, notes.size());
            Note note = notes.get(0);
            assertEquals(work.getUuid(), note.getNotebookUuid());
            // Sync runs in the background, so the test waits for the stored status to become OK
            // before reading the backend's copy.
            TestBackend.await(() -> NoteService.newInstance().getByUuid(note.getUuid()).getSyncStatus() == SyncStatus.OK);
            assertEquals("Plan", backend.entity(user.getId(), "note/note", note.getUuid()).path("title").asText());

            // Reopening by uuid sends the stored title, and the content URL-encoded, back to the
            // page.
            open(note.getUuid());
            assertTrue(scripts().contains("javascript:RE.setTitle('Plan');"));
            assertTrue(scripts().contains("javascript:RE.setValue('" + encoded("<p>Day one</p>") + "');"));
            editor.onValueChanged("<p>Day two</p>");
            activity.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("<p>Day two</p>", NoteService.newInstance().getByUuid(note.getUuid()).getContent());
            // Saving an existing note updates that row: new content, still one note.
            assertEquals(1, NoteService.newInstance().list(0, 10).size());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void tagsTheNoteWithAnExistingAndANewTag() {
        Note note = stored("Tagged", null);
        NoteTagService.newInstance().save(new NoteTag("work"));
        open(note.getUuid());
        // The page's tag click opens the tag dialog, found by dialog().
        editor.onNoteTagClick();
        View view = dialog().getView();
        ((EditText) view.findViewById(R.id.txt_tag_name)).setText("，work，，idea； ");
        view.findViewById(R.id.btn_ok).performClick();

        // The typed text mixes full-width commas, a semicolon, empty pieces and a trailing space;
        // only idea and work come out, both linked, in that order.
        List<NoteTag> tags = NoteTagService.newInstance().listInNote(note.getUuid());
        assertEquals(2, tags.size());
        assertEquals("idea", tags.get(0).getName());
        assertEquals("work", tags.get(1).getName());
        // The existing work tag is reused, so only idea is new, giving two tags in total.
        assertEquals(2, NoteTagService.newInstance().list().size());
        assertEquals("javascript:RE.setTagCount('2');", lastScript());

        // the sync marks them OK in its own session; reopened, the dialog ticks both and types none
        NoteTagService sync = NoteTagService.newInstance();
        for (NoteTag tag : sync.list()) {
            tag.setSyncStatus(SyncStatus.OK);
            sync.update(tag);
        }
        editor.onNoteTagClick();
        view = dialog().getView();
        // Reopened, the name field starts empty, and confirming without typing keeps both links.
        assertEquals("", ((EditText) view.findViewById(R.id.txt_tag_name)).getText().toString());
        view.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, NoteTagService.newInstance().listInNote(note.getUuid()).size());
    }

    @Test
    public void movesTheNoteToAnotherNotebook() {
        Notebook home = NoteUi.notebook("Home", null, Notebook.Category.NOTEBOOK);
        NoteUi.notebook("Travel", null, Notebook.Category.NOTEBOOK);
        Note note = stored("Trip", home.getUuid());
        open(note.getUuid());
        editor.onNotebookClick();
        // Tapping Travel in the notebook dialog moves the note at once; the stored note and the
        // page script both show Travel.
        NoteUi.tap(dialog().getView(), "Travel", false);

        Note moved = NoteService.newInstance().getByUuid(note.getUuid());
        assertEquals("Travel", NotebookService.newInstance().getByUuid(moved.getNotebookUuid()).getName());
        assertEquals("javascript:RE.setNotebookName('Travel');", lastScript());
    }

    /** Opens the note's more settings from the page and hands their result back to the editor. */
    private void moreSettings(boolean topping, String reminderItem) {
        // The page's more click starts the settings screen; its intent is replayed below.
        editor.onNoteMoreClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // recreated first, as after a rotation
        NoteMoreSettingActivity settings = Robolectric.buildActivity(NoteMoreSettingActivity.class, more).setup().recreate().get();
        if (topping) {
            settings.findViewById(R.id.switch_topping).performClick();
        }
        settings.findViewById(R.id.txt_remind_time).performClick();
        NoteUi.sheet(reminderItem);
        // Only the set item opens an AlertDialog, which is accepted with its positive button.
        if (reminderItem.equals(NoteUi.string(R.string.set_timed_reminding))) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        NoteUi.idle();
        // The settings result is delivered as if for the more intent, which is how the editor
        // receives it.
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
    }

    @Test
    public void pinsTheNoteSetsAReminderAndCancelsIt() {
        Note note = stored("Call", null);
        open(note.getUuid());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // One pass pins the note and sets a reminder; the alarm row must carry the note's
        // reminding time, NoteEditActivity as target, and the note uuid in its extra params.
        moreSettings(true, NoteUi.string(R.string.set_timed_reminding));
        Note saved = NoteService.newInstance().getByUuid(note.getUuid());
        assertTrue(saved.getTopping());
        AlarmNotification alarm = AlarmNotificationService.newInstance().getByObjectUuid(note.getUuid());
        assertEquals(saved.getRemindingTime(), alarm.getStartTime());
        assertEquals("NoteEditActivity", alarm.getActivity());
        assertEquals("Call text", alarm.getContent());
        assertTrue(alarm.getExtraParams().contains(note.getUuid()));
        // Exactly one alarm is registered with the AlarmManager for the reminder.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The time format is not pinned down; the script only needs a non-empty argument.
        assertTrue(lastScript().matches("javascript:RE\\.setRemindingTime\\('.+'\\);"));

        // This pass leaves the pin switch alone, so the note stays pinned, and cancels the
        // reminder: null time, no alarm row, no scheduled alarm, and an empty time sent to the
        // page.
        moreSettings(false, NoteUi.string(R.string.cancel_timed_reminding));
        saved = NoteService.newInstance().getByUuid(note.getUuid());
        assertTrue(saved.getTopping());
        assertNull(saved.getRemindingTime());
        assertNull(AlarmNotificationService.newInstance().getByObjectUuid(note.getUuid()));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("javascript:RE.setRemindingTime('');", lastScript());
    }

    @Test
    public void insertsALinkOnceItsTitleAndUrlPassTheChecks() throws Exception {
        // The cast picks the String overload, since a bare null fits both open methods; a null
        // uuid opens a new note.
        open((String) null);
        menu(R.id.action_insert_link);
        View view = dialog().getView();
        View ok = view.findViewById(R.id.btn_ok);
        ok.performClick();
        // Each ok click stops at the first failing check: empty title, then empty URL, then the
        // ftp address, which is rejected as not valid; the https address passes.
        assertToast(R.string.link_title_not_empty_tip);
        ((EditText) view.findViewById(R.id.et_link_title)).setText("Docs");
        ok.performClick();
        assertToast(R.string.link_url_not_empty_tip);
        EditText url = view.findViewById(R.id.et_link_url);
        url.setText("ftp://docs.example/");
        ok.performClick();
        assertToast(R.string.link_url_not_valid_tip);
        url.setText("https://docs.example/");
        ok.performClick();
        // The inserted anchor is sent URL-encoded through insertTemplate.
        assertEquals("javascript:RE.insertTemplate('" + encoded("<a href=\"https://docs.example/\">Docs</a>") + "');",
                lastScript());
    }

    @Test
    public void insertsANetworkImageOnlyFromAnHttpUrl() {
        open((String) null);
        menu(R.id.action_insert_network_image);
        View view = dialog().getView();
        EditText url = view.findViewById(R.id.txt_network_image_url);
        url.setText("file:///sdcard/a.png");
        view.findViewById(R.id.btn_ok).performClick();
        assertToast(R.string.link_url_not_valid_tip);
        // Pending work runs between the rejected and the accepted attempt.
        NoteUi.idle();
        url.setText("https://img.example/a.png");
        view.findViewById(R.id.btn_ok).performClick();
        // Unlike the template insert, the picture URL is passed as typed, with an empty second
        // argument.
        assertEquals("javascript:RE.insertPicutre('https://img.example/a.png', '');", lastScript());
    }

    @Test
    public void insertsALinkToAnotherNoteThatOpensIt() {
        Note other = stored("Other", null);
        Note gone = NoteUi.note("Gone", null, 2000);
        open((String) null);
        menu(R.id.action_insert_note_link);
        Intent select = shadowOf(activity).getNextStartedActivity();
        NoteSelectActivity selector = Robolectric.buildActivity(NoteSelectActivity.class, select).setup().get();
        // a swipe deletes the newest row, then a tap picks a note
        NoteUi.tap(selector.findViewById(R.id.rv_note_list), selector.getString(R.string.delete), false);
        assertEquals(SyncStatus.DELETE, NoteService.newInstance().getByUuid(gone.getUuid()).getSyncStatus());
        NoteUi.tap(selector.findViewById(R.id.rv_note_list), "Other", false);
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The inserted link holds from=focusNote&id=<uuid>, URL-encoded inside the script.
        assertTrue(lastScript().contains("from%3DfocusNote%26id%3D" + other.getUuid()));

        // the tapped link opens that note in the editor
        String link = Uri.decode(lastScript().replaceAll(".*href%3D%22(.*?)%22.*", "$1"));
        // The hit test result is set to an anchor with that link before the URL load is offered to
        // the editor's client, so it is handled as a tapped link.
        shadowOf(editor).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, link);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), opened.getComponent().getClassName());
        // The editor opens a new NoteEditActivity whose extras contain the linked note's uuid.
        assertTrue(opened.getExtras().toString().contains(other.getUuid()));
    }

    @Test
    public void insertsATemplate() throws Exception {
        NoteTemplate template = new NoteTemplate();
        template.setUuid("t1");
        template.setName("Daily");
        template.setContent("<h2>Done</h2>");
        NoteTemplateService.newInstance().save(template);
        open((String) null);
        menu(R.id.action_insert_template);
        // The template menu shows a sheet of templates by name; picking one inserts its content
        // URL-encoded.
        NoteUi.sheet("Daily");
        assertEquals("javascript:RE.insertTemplate('" + encoded("<h2>Done</h2>") + "');", lastScript());
    }

    @Test
    public void insertsAnUploadedPhoto() throws Exception {
        FocusBackend backend = TestBackend.start();
        try {
            TestBackend.signIn("13800000008", "secret");
            // Both permissions are granted so the photo pick works whichever one the running SDK
            // level asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
            open((String) null);
            menu(R.id.action_insert_photo);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            Uri photo = Uri.parse("content://media/external/images/media/1");
            // Three bytes are registered for the content URI so the upload has a stream to read.
            shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
            // The upload finishes in the background; the test waits until the inserted picture
            // points at the backend's files path.
            TestBackend.await(() -> lastScript().startsWith("javascript:RE.insertPicutre('" + backend.getUrl() + "files/"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void sharesTheNoteText() {
        Note note = stored("Share me", null);
        open(note.getUuid());
        menu(R.id.action_share);
        View item = NoteUi.find(dialog().getView(), NoteUi.string(R.string.more));
        while (!(item.getParent() instanceof AbsListView)) item = (View) item.getParent();
        AbsListView grid = (AbsListView) item.getParent();
        grid.performItemClick(item, grid.getPositionForView(item), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser; the send intent it wraps carries the note's title as
        // subject and its text as body.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share me", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Share me text", send.getStringExtra(Intent.EXTRA_TEXT).trim());
    }
}
