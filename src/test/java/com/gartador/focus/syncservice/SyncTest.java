/*
 * Drives sync through the services and the per-kind sync services against a FocusBackend started
 * on a free local port. A user is registered and signed in before each test. Saved rows carry a
 * sync status such as ADD or EDIT until the server confirms them and they turn OK. The tests wait
 * for that with await, which runs the main looper while replies arrive. Going offline is done by
 * clearing the active network on the ConnectivityManager shadow. The server's copy is read back
 * through backend.entity, by user id, path and uuid.
 */
package com.gartador.focus.syncservice;

import static com.gartador.focus.testutil.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.gartador.focus.FocusApplication;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.UserFocusPower;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.BaseService;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.service.note.NoteTemplateService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.testutil.TestBackend;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.login.MainThreadCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import focusbackend.FocusBackend;

/** Sync (J50-J52) through the services and sync services, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class SyncTest {
    private FocusBackend backend;
    private User user;

    // The order matters: reset drops the previous test's singletons, start points focus.api.url at
    // the new backend, and signIn then uses the app's own clients against it.
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        backend = TestBackend.start();
        user = TestBackend.signIn("13800000001", "secret");
    }

    // Stops the backend after every test, so its port and threads do not leak into the next one.
    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachKindGoesUpAndADownloadAfterSignInFillsEveryTable() {
        Goal goal = new Goal("Learn Go");
        Notebook notebook = new Notebook();
        notebook.setName("Inbox");
        Note note = new Note();
        note.setNotebookUuid(notebook.getUuid());
        NoteTag tag = new NoteTag("work");
        WorkDiary diary = new WorkDiary();
        diary.setGoalUuid(goal.getUuid());
        // entities and services are parallel arrays, where services[i] is the service for
        // entities[i]. Reordering one without the other would save rows through the wrong service.
        BaseEntity[] entities = {goal, new Plan(goal.getUuid(), "Read"), diary, notebook, note, tag,
                new NoteTagRelation(note.getUuid(), tag.getUuid()), new AlarmNotification("note", "Hi", "")};
        // Generic arrays cannot be created directly, hence the raw Supplier array and the
        // suppressed warnings on the class.
        Supplier<BaseService>[] services = new Supplier[]{GoalService::newInstance, PlanService::newInstance,
                WorkDiaryService::newInstance, NotebookService::newInstance, NoteService::newInstance,
                NoteTagService::newInstance, NoteTagRelationService::newInstance, AlarmNotificationService::newInstance};
        // saveAndSync writes the row locally and starts its upload.
        for (int i = 0; i < entities.length; i++) services[i].get().saveAndSync(entities[i]); // J51: up, then OK
        for (int i = 0; i < entities.length; i++) {
            String uuid = entities[i].getUuid();
            Supplier<BaseService> service = services[i];
            // Each kind is waited on until the server has confirmed it. Only then are its rows
            // deleted, leaving an empty table as on a new device.
            await(() -> ((BaseEntity) service.get().getByUuid(uuid)).getSyncStatus() == SyncStatus.OK);
            service.get().deleteAll(); // as on a new device
        }

        // loadData reports true here. Afterwards every table holds its entity again, downloaded
        // from the server.
        assertTrue(UserManager.loadData());

        for (int i = 0; i < entities.length; i++) {
            assertNotNull(entities[i].getClass().getSimpleName(), services[i].get().getByUuid(entities[i].getUuid()));
        }
        // Two note templates arrive from the server although none was saved locally.
        await(() -> NoteTemplateService.newInstance().list().size() == 2);
        // The focus-power counts match what was uploaded: one note and one work diary.
        assertEquals(1L, (long) UserFocusPower.getMyFocusPower().getNoteCount());
        assertEquals(1L, (long) UserFocusPower.getMyFocusPower().getWorkDiaryCount());
    }

    @Test
    public void anEditGoesUpAndADeleteTravelsToAnotherDevice() {
        Note note = new Note();
        NoteService.newInstance().saveAndSync(note);
        // The add is confirmed before the edit, so the update below starts from an OK row.
        await(() -> NoteService.newInstance().getByUuid(note.getUuid()).getSyncStatus() == SyncStatus.OK);
        note.setTitle("Buy milk");
        NoteService.newInstance().updateAndSync(note);
        await(() -> NoteService.newInstance().getByUuid(note.getUuid()).getSyncStatus() == SyncStatus.OK);
        assertEquals("Buy milk", backend.entity(user.getId(), "note/note", note.getUuid()).path("title").asText());
        // A copy of the synced row is kept before deletion, to play the part of another device's
        // table.
        Note otherDevicesCopy = NoteService.newInstance().getByUuid(note.getUuid());

        NoteService.newInstance().deleteAndSync(note);
        // After deleteAndSync the row stays until the server confirms the delete, and only then is
        // it gone locally.
        await(() -> NoteService.newInstance().getByUuid(note.getUuid()) == null); // removed once confirmed
        // A plain save puts the old copy back without queuing any sync. The load below must then
        // remove it because of the deletion recorded on the server.
        NoteService.newInstance().save(otherDevicesCopy); // the table as the other device holds it

        assertTrue(NoteSyncService.getInstance().load());
        assertNull(NoteService.newInstance().getByUuid(note.getUuid()));
    }

    @Test
    public void pendingTagsAndTheirLinksGoUpByBatch() {
        NoteTag work = new NoteTag("work");
        NoteTag home = new NoteTag("home");
        // The tags belong to the note id "note-1", which has no local note. A mutable list is
        // passed.
        NoteTagService.newInstance().saveTagsForNoteAndSync("note-1", new ArrayList<>(Arrays.asList(work, home)));

        // Both pending lists are empty once every tag and every relation has been confirmed.
        await(() -> NoteTagService.newInstance().listToSync().isEmpty() && NoteTagRelationService.newInstance().listToSync().isEmpty());
        assertEquals("home", backend.entity(user.getId(), "note/noteTag", home.getUuid()).path("name").asText());
        // One relation is made per tag, so two here, and each of them must also be on the server.
        assertEquals(2, NoteTagRelationService.newInstance().listByNoteUuid("note-1").size());
        for (NoteTagRelation relation : NoteTagRelationService.newInstance().listByNoteUuid("note-1")) {
            assertNotNull(backend.entity(user.getId(), "note/noteTagRelation", relation.getUuid()));
        }
    }

    @Test
    public void whatWasSavedOfflineGoesUpWhenTheMainScreenStarts() {
        ConnectivityManager connectivity = (ConnectivityManager) FocusApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app offline, so these saves stay pending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Goal goal = new Goal("Learn Go"); // as the goal, note and diary editors save
        GoalService.newInstance().saveAndSync(goal);
        PlanService.newInstance().initPlansForGoal(goal.getUuid());
        Note note = new Note();
        NoteService.newInstance().saveAndSync(note);
        WorkDiary diary = new WorkDiary();
        diary.setGoalUuid(goal.getUuid());
        WorkDiaryService.newInstance().saveAndSync(diary);
        // The original network is restored before MainActivity starts.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Starting MainActivity is what sends the pending rows up.
        Robolectric.buildActivity(MainActivity.class).setup();

        await(() -> GoalService.newInstance().listToSync().isEmpty() && PlanService.newInstance().listToSync().isEmpty()
                && WorkDiaryService.newInstance().listToSync().isEmpty() && NoteService.newInstance().listToSync().isEmpty());
        assertNotNull(backend.entity(user.getId(), "goal/goal", goal.getUuid()));
        assertNotNull(backend.entity(user.getId(), "note/note", note.getUuid()));
        assertNotNull(backend.entity(user.getId(), "goal/workdiary", diary.getUuid()));
        // The five plans initPlansForGoal made offline are all confirmed and present on the
        // server.
        assertEquals(5, PlanService.newInstance().listPlansByGoal(goal.getUuid()).size());
        for (Plan plan : PlanService.newInstance().listPlansByGoal(goal.getUuid())) {
            assertEquals(SyncStatus.OK, plan.getSyncStatus());
            assertNotNull(backend.entity(user.getId(), "goal/plan", plan.getUuid()));
        }
    }

    /** Waits until a reply is queued for the main looper, where the shadow below hands the app its callbacks. */
    private static void awaitQueuedReply() throws InterruptedException {
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
    }

    // The MainThreadCallbacks shadow, with retrofit2 instrumented, queues server replies on the
    // main looper. That lets the test hold a reply back and make an edit before the reply is
    // delivered.
    @Test
    @Config(shadows = MainThreadCallbacks.class, instrumentedPackages = "retrofit2")
    public void anEditSavedWhileTheLastOneIsOnItsWayStaysPending() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) FocusApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        WorkDiary diary = new WorkDiary();
        diary.setGoalUuid("goal-1");
        diary.setWorkSummary("Draft");
        WorkDiaryService.newInstance().saveAndSync(diary);
        // The first upload's reply is queued but not yet delivered. Going offline and editing now
        // puts a newer version behind it.
        awaitQueuedReply();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WorkDiary edited = WorkDiaryService.newInstance().getByUuid(diary.getUuid());
        edited.setWorkSummary("Final");
        WorkDiaryService.newInstance().updateAndSync(edited);
        // Delivering the older reply must keep the newer "Final" text and its EDIT status, rather
        // than marking the row OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Final", WorkDiaryService.newInstance().getByUuid(diary.getUuid()).getWorkSummary());
        assertEquals(SyncStatus.EDIT, WorkDiaryService.newInstance().getByUuid(diary.getUuid()).getSyncStatus());

        // the same while a batch is out
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // updateAll sends the pending rows as a batch, and the same in-flight check is repeated
        // against that batch reply.
        WorkDiarySyncService.getInstance().updateAll();
        awaitQueuedReply();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        edited = WorkDiaryService.newInstance().getByUuid(diary.getUuid());
        edited.setWorkSummary("Done");
        WorkDiaryService.newInstance().updateAndSync(edited);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Done", WorkDiaryService.newInstance().getByUuid(diary.getUuid()).getWorkSummary());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the next updateAll uploads the pending edit, and the server ends up holding
        // "Done".
        WorkDiarySyncService.getInstance().updateAll();
        await(() -> WorkDiaryService.newInstance().getByUuid(diary.getUuid()).getSyncStatus() == SyncStatus.OK);
        assertEquals("Done", backend.entity(user.getId(), "goal/workdiary", diary.getUuid()).path("workSummary").asText());
    }

    @Test
    public void withoutNetworkOrSignInNothingIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) FocusApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared here and stays cleared for the rest of this test, including the
        // signed-out part.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Note offline = new Note();
        NoteService.newInstance().saveAndSync(offline);
        // loadData reports false while offline, and the note keeps its ADD status.
        assertFalse(UserManager.loadData());
        assertNull(backend.entity(user.getId(), "note/note", offline.getUuid()));
        assertEquals(SyncStatus.ADD, NoteService.newInstance().getByUuid(offline.getUuid()).getSyncStatus());

        // With the user signed out, even an explicit updateAll leaves the new note at ADD and off
        // the server.
        UserManager.deleteCurrentUser();
        Note signedOut = new Note();
        NoteService.newInstance().saveAndSync(signedOut);
        NoteSyncService.getInstance().updateAll();
        assertEquals(SyncStatus.ADD, NoteService.newInstance().getByUuid(signedOut.getUuid()).getSyncStatus());
        assertNull(backend.entity(user.getId(), "note/note", signedOut.getUuid()));
    }
}
