/*
 * Runs the services against the local database for a user with id 7, signed in locally with no
 * server. Each step saves entities and reads them back through the listing, counting and join
 * queries. Together the steps check status filtering, sort order, default plan creation, the
 * days-to-millis conversion of reminders, top-level notebook queries and tag lookups. A second
 * test checks that the crash handler passes an uncaught exception on to the default handler that
 * was set before it was obtained.
 */
package com.gartador.focus.dao;

import com.gartador.focus.common.MyUncaughtExceptionHandler;
import com.gartador.focus.common.User;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTemplate;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.service.note.NoteTemplateService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.testutil.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The DAOs as the services query them: columns, converters, joins and ordering.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * reset() must run first, so the services and the current user are rebuilt from this test's
     * Application rather than an earlier one.
     */
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        User user = new User();
        user.setId(7L);
        user.setUsername("u7");
        UserManager.initCurrentUser(user);
    }

    @Test
    public void servicesReadBackWhatTheyWrite() {
        GoalService goals = GoalService.newInstance();
        Goal doing = new Goal("doing");
        doing.setStatus(Goal.GoalStatus.DOING);
        doing.setTopping(true);
        doing.setRemindInternalDays(3);
        Goal done = new Goal("done");
        done.setStatus(Goal.GoalStatus.DONE);
        Goal planning = new Goal("planning");
        goals.save(planning);
        goals.save(done);
        goals.save(doing);
        // Three goals were saved in the order planning, done, doing. Only two are valid, so DONE
        // is filtered out. "doing" comes first although it was saved last, and it is the one
        // marked topping. "planning" keeps the PLANNING status it had without any setter call.
        List<Goal> valid = goals.listValidGoals();
        assertEquals(2, valid.size());
        assertEquals("doing", valid.get(0).getGoalName());
        assertEquals(Goal.GoalStatus.PLANNING, valid.get(1).getStatus());

        PlanService plans = PlanService.newInstance();
        plans.initPlansForGoal(doing.getUuid());
        Plan first = plans.listPlansByGoal(doing.getUuid()).get(0);
        first.setStatus(Plan.PlanStatus.DONE);
        plans.update(first);
        List<Plan> todo = PlanService.newInstance().listTodoPlans();
        assertEquals(5, todo.size());
        assertEquals(Plan.PlanStatus.DONE, todo.get(4).getStatus());

        AlarmNotificationService alarms = AlarmNotificationService.newInstance();
        alarms.saveOrUpdateGoalNotification(doing);
        // A remindInternalDays of 3 becomes 3 × 24 × 3600 × 1000 = 259,200,000 ms on the goal's
        // alarm.
        assertEquals(3 * 24 * 3600 * 1000L, alarms.getByObjectUuid(doing.getUuid()).getIntervalMillis());

        NotebookService notebooks = NotebookService.newInstance();
        Notebook box = new Notebook();
        box.setCategory(Notebook.Category.NOTE_BOX);
        Notebook book = new Notebook();
        book.setParentUuid(box.getUuid());
        notebooks.save(box);
        notebooks.save(book);
        // With a null parent, only the top-level box is returned and not book, whose parent is
        // box. The last-focus notebook here is book, which was saved after box.
        assertEquals(Collections.singletonList(box.getUuid()), uuids(notebooks.listByParent(null)));
        assertEquals(book.getUuid(), notebooks.getLastFocusNotebook().getUuid());

        NoteService notes = NoteService.newInstance();
        Note note = new Note();
        note.setNotebookUuid(book.getUuid());
        note.setTopping(true);
        notes.save(note);
        // The note sits in book, yet counting box as a NOTE_BOX gives 1, so the count takes in
        // notes of the box's child notebooks.
        assertEquals(1, notes.getCountInTheNotebook(box.getUuid(), Notebook.Category.NOTE_BOX));

        NoteTag tag = new NoteTag("tag");
        NoteTagService.newInstance().saveTagsForNoteAndSync(note.getUuid(), new ArrayList<>(Collections.singletonList(tag)));
        assertEquals("tag", NoteTagService.newInstance().listInNote(note.getUuid()).get(0).getName());
        // listWithTag reaches the note through its tag relation (offset 0, at most 10 rows). The
        // topping flag survives the round trip.
        Note tagged = notes.listWithTag(tag.getUuid(), 0, 10).get(0);
        assertEquals(true, tagged.getTopping());

        NoteTemplate template = new NoteTemplate();
        template.setUuid("tpl");
        NoteTemplateService.newInstance().save(template);
        assertEquals("tpl", NoteTemplateService.newInstance().list().get(0).getUuid());
    }

    @Test
    public void uncaughtExceptionIsHandedToThePreviousHandler() throws Exception {
        // A one-element array lets the lambda record the exception it receives.
        final Throwable[] seen = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        try {
            // The reset comes after the recording handler is installed, so getInstance makes a new
            // handler while that recorder is the default.
            AppState.reset();
            RuntimeException crash = new RuntimeException("crash");
            MyUncaughtExceptionHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, seen[0]);
        } finally {
            // The earlier default handler is put back, so the recorder does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * Maps notebooks to their uuids in list order, so whole lists can be compared with
     * assertEquals.
     */
    private static List<String> uuids(List<Notebook> list) {
        List<String> result = new ArrayList<>();
        for (Notebook n : list) result.add(n.getUuid());
        return result;
    }
}
