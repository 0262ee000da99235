/*
 * Drives MainActivity's goals tab under Robolectric: it clicks the tab's buttons, its toolbar and
 * drawer menus and its swipe-row menus, then checks both the views and what the goal, plan,
 * work-diary and alarm services hold. Each test builds the activity through openTab after setUp
 * has reset the app state. The helpers next and returnResult act out Android's start-for-result
 * round trip. next builds the screen that the last click started and keeps its intent in started,
 * and returnResult hands that screen's result back to a caller under the same intent, so each
 * returnResult pairs with the latest next. Most helpers end by idling the main looper so that
 * posted work and dialogs have run before anything is asserted.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.SyncStatus;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.MainActivity;
import com.gartador.focus.ui.login.SignInTest;
import com.google.android.material.navigation.NavigationView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goals tab in MainActivity: goals, plans and work diaries, through the screens that the tab starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalTabTest {
    /**
     * Kept so that a test can call recreate on the same activity and then look the tab up again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set by findTab, which must run again after a recreate because the rebuilt activity holds a
     * new fragment instance.
     */
    private GoalMainFragment tab;
    /**
     * The intent of the latest screen built by next; returnResult passes it back so that the
     * caller can match the result to its request.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        // The exact goal, plan and diary counts asserted below rely on this reset at the start of
        // every test.
        AppState.resetWithLocalUser();
    }

    @Test
    public void goalsAreCreatedWithPlansAndReminderThenEdited() {
        openTab();
        click(R.id.btn_add_goal);
        GoalEditActivity editor = next(main, GoalEditActivity.class);
        // Saving with an empty name must keep the editor open and show the tip; the valid save
        // follows only after that check.
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertNotNull(find(editor, editor.getString(R.string.goal_name_empty_tip)));
        // A reminder every 3 days; it is checked below as an alarm interval of 3 * INTERVAL_DAY.
        saveGoal(editor, "Marathon", "3");
        click(R.id.btn_add_goal);
        // An empty reminder field saves the goal without a reminder, so only one alarm exists
        // afterwards.
        saveGoal(next(main, GoalEditActivity.class), "Piano", "");

        List<Goal> goals = GoalService.newInstance().list(0, 10);
        assertEquals(2, goals.size());
        // The list order is not fixed here, so the Marathon goal's index is picked by its name.
        String uuid = goals.get(goals.get(0).getGoalName().equals("Marathon") ? 0 : 1).getUuid();
        // No plan was added by hand, so these five plans were created when the goal was saved.
        assertEquals(5, PlanService.newInstance().listPlansByGoal(uuid).size());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        // 3 * INTERVAL_DAY is 3 * 86,400,000 ms = 259,200,000 ms between repeats.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        assertNotNull(find(main, "Piano"));
        assertNotNull(find(main, "Marathon"));

        ((View) find(main, "Marathon").getParent()).performClick();
        editor = next(main, GoalEditActivity.class);
        // The editor loads the stored reminder days back into the field.
        assertEquals("3", ((EditText) editor.findViewById(R.id.edt_remind_days)).getText().toString());
        // Setting the days to "0" removes the reminder: both its notification record and its
        // scheduled alarm must be gone.
        saveGoal(editor, "Half marathon", "0");
        assertEquals("Half marathon", GoalService.newInstance().getByUuid(uuid).getGoalName());
        assertNull(AlarmNotificationService.newInstance().getByObjectUuid(uuid));
        assertTrue(alarms().isEmpty());

        // a tap on one of its plans makes it the goal's current plan
        ViewGroup plans = ((View) find(main, "Half marathon").getParent()).findViewById(R.id.ll_plans);
        // Child 2 is the third plan view; the test relies on it being in the same order as
        // listPlansByGoal, whose index 2 is read next.
        plans.getChildAt(2).performClick();
        Plan third = PlanService.newInstance().listPlansByGoal(uuid).get(2);
        assertEquals(third.getUuid(), GoalService.newInstance().getByUuid(uuid).getCurrentPlanUuid());
    }

    @Test
    public void goalListShowsAllGoalsAndEditsOne() {
        seedGoal("Marathon");
        seedGoal("Piano");
        openTab();
        ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_goal_list, 0);
        GoalListActivity list = next(main, GoalListActivity.class);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_goal_list)).getAdapter().getItemCount());
        ((View) find(list, "Piano").getParent()).performClick();
        // The list screen is passed as caller, so the editor's result goes back to
        // GoalListActivity rather than to main.
        saveGoal(next(list, GoalEditActivity.class), "Guitar", "", list);
        assertNotNull(find(list, "Guitar"));
        // After an edit the list screen sets RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void plansNeedAGoalThenAreAddedEditedTickedAndDeleted() {
        openTab();
        // With no goal yet, both buttons must show the select-a-goal dialog instead of starting a
        // screen; OK is pressed on each dialog before the next button is tried.
        for (int button : new int[]{R.id.btn_add_plan, R.id.btn_add_work_diary}) {
            click(button);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNotNull(find(dialog(main), main.getString(R.string.goal_select_first_tip)));
            confirm(main);
        }
        // The goal is stored straight through the services, with its plans, while the tab is
        // already open.
        String goal = seedGoal("Marathon").getUuid();
        click(R.id.btn_add_plan);
        PlanEditActivity editor = next(main, PlanEditActivity.class);
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertNotNull(find(editor, editor.getString(R.string.plan_name_empty_tip)));
        ((EditText) editor.findViewById(R.id.edt_plan_name)).setText("Long run");
        editor.findViewById(R.id.btn_save).performClick();
        returnResult(editor, main);
        // Five plans came with the seeded goal and one was added: 5 + 1 = 6.
        assertEquals(6, PlanService.newInstance().listPlansByGoal(goal).size());

        // Picks the to-do plans page from the drawer menu and returns that page's list.
        RecyclerView list = showPage(R.id.todo_plan_list, R.id.rv_plan_list);
        assertEquals(6, list.getAdapter().getItemCount());
        Plan first = PlanService.newInstance().listTodoPlans().get(0);
        // Row 0 is taken to be the same plan as listTodoPlans().get(0); the checks below rely on
        // that shared order.
        row(list, 0).findViewById(R.id.chk_finish).performClick();
        idle();
        Plan done = PlanService.newInstance().getByUuid(first.getUuid());
        assertEquals(Plan.PlanStatus.DONE, done.getStatus());
        assertNotNull(done.getEndDate());
        // a done plan is listed last; unticking makes it DOING again
        row(list, 5).findViewById(R.id.chk_finish).performClick();
        idle();
        assertEquals(Plan.PlanStatus.DOING, PlanService.newInstance().getByUuid(first.getUuid()).getStatus());

        // Read after the untick, so the order again matches the rows the list shows.
        Plan edited = PlanService.newInstance().listTodoPlans().get(0);
        // Item 0 of the row's right swipe menu opens the plan editor, and item 1 further down asks
        // to delete.
        menu(list, 0, 0);
        editor = next(main, PlanEditActivity.class);
        ((EditText) editor.findViewById(R.id.edt_plan_name)).setText("Tempo run");
        editor.findViewById(R.id.btn_save).performClick();
        returnResult(editor, main);
        assertEquals("Tempo run", PlanService.newInstance().getByUuid(edited.getUuid()).getPlanName());
        assertNotNull(find(main, "Tempo run"));

        menu(list, 0, 1);
        confirm(main);
        // The confirmed delete removes one row: 6 - 1 = 5.
        assertEquals(5, list.getAdapter().getItemCount());
        // The plan row still exists, marked with SyncStatus.DELETE, so getByUuid still finds it.
        assertEquals(SyncStatus.DELETE, PlanService.newInstance().getByUuid(edited.getUuid()).getSyncStatus());

        // recreated, as on rotation, the tab shows its page once
        controller.recreate();
        findTab();
        // Counts the tab's child pages that are not hidden; a rebuilt tab that showed a restored
        // page and a new one would give 2.
        int shown = 0;
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void diariesAreWrittenEditedAndDeleted() {
        Goal goal = seedGoal("Marathon");
        openTab();
        click(R.id.btn_add_work_diary);
        WorkDiaryEditActivity editor = next(main, WorkDiaryEditActivity.class);
        // An empty summary keeps the editor open with its tip.
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertNotNull(find(editor, editor.getString(R.string.work_diary_summary_empty_tip)));
        ((EditText) editor.findViewById(R.id.edt_work_summary)).setText("Ran 5 km");
        ((EditText) editor.findViewById(R.id.edt_working_hours)).setText("."); // the field takes it
        editor.findViewById(R.id.btn_save).performClick();
        // A lone "." is not accepted as hours: a snackbar names the fault and the editor stays
        // open.
        SignInTest.assertSnackbar(editor, R.string.work_diary_hours_invalid_tip);
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.edt_working_hours)).setText("1.5");
        // "1.5" is accepted, so this save finishes the editor.
        saveDiary(editor, "Ran 5 km");
        click(R.id.btn_add_work_diary);
        saveDiary(next(main, WorkDiaryEditActivity.class), "Ran 10 km");

        RecyclerView list = showPage(R.id.work_diary_list, R.id.rv_work_diary_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Both goal and plan are passed as null, with offset 0 and one item; the test takes this
        // as the same diary as the list's row 0, which it edits below.
        WorkDiary first = WorkDiaryService.newInstance().listForGoal(null, null, 0, 1).get(0);
        assertEquals(goal.getUuid(), first.getGoalUuid());
        // The editor filled in a plan for the diary even though the test never picked one.
        assertNotNull(first.getPlanUuid());
        // Taps the row body inside the swipe layout, not its swipe menu.
        content(list, 0).performClick();
        editor = next(main, WorkDiaryEditActivity.class);
        saveDiary(editor, "Ran 12 km");
        assertEquals("Ran 12 km", WorkDiaryService.newInstance().getByUuid(first.getUuid()).getWorkSummary());
        assertNotNull(find(main, "Ran 12 km"));

        // Item 1 of the swipe menu asks to delete; confirm then presses OK.
        menu(list, 0, 1);
        confirm(main);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(SyncStatus.DELETE, WorkDiaryService.newInstance().getByUuid(first.getUuid()).getSyncStatus());
    }

    @Test
    public void diariesArePagedListedForAPlanSearchedAndDeleted() {
        Goal goal = seedGoal("Marathon");
        List<Plan> plans = PlanService.newInstance().listTodoPlans();
        WorkDiaryService diaries = WorkDiaryService.newInstance();
        // i % 2 splits the 25 diaries between the first two to-do plans: plan 0 gets i = 0, 2, …,
        // 24, which is 13 diaries, and plan 1 gets 12.
        for (int i = 0; i < 25; i++) {
            WorkDiary diary = new WorkDiary();
            diary.setGoalUuid(goal.getUuid());
            diary.setPlanUuid(plans.get(i % 2).getUuid());
            // Summaries run from "Swim 0" to "Swim 24".
            diary.setWorkSummary("Swim " + i);
            diaries.saveAndSync(diary);
        }
        openTab();
        RecyclerView list = showPage(R.id.work_diary_list, R.id.rv_work_diary_list);
        // The first page loads 20 of the 25 diaries.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to row 19, the last one loaded, makes the list fetch the next page: 20 + 5 =
        // 25.
        list.scrollToPosition(19);
        idle();
        assertEquals(25, list.getAdapter().getItemCount());

        // a tap on a to-do plan lists its diaries
        content(showPage(R.id.todo_plan_list, R.id.rv_plan_list), 0).performClick();
        WorkDiaryListActivity planDiaries = next(main, WorkDiaryListActivity.class);
        assertEquals(13, ((RecyclerView) planDiaries.findViewById(R.id.rv_work_diary_list)).getAdapter().getItemCount());
        // The plan's diary screen uses the plan's name as its toolbar title.
        assertEquals(plans.get(0).getPlanName(), ((Toolbar) planDiaries.findViewById(R.id.toolbar)).getTitle());

        Toolbar header = ((NavigationView) tab.getView().findViewById(R.id.goal_left_navigation))
                .getHeaderView(0).findViewById(R.id.nav_toolbar);
        header.getMenu().performIdentifierAction(R.id.action_search, 0);
        WorkDiarySearchActivity search = next(main, WorkDiarySearchActivity.class);
        SearchView searchView = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The second argument submits the query; "Swim 1" is matched by "Swim 1" and "Swim 10" to
        // "Swim 19", which is 11 diaries.
        searchView.setQuery("Swim 1", true);
        RecyclerView found = search.findViewById(R.id.rv_work_diary_list);
        assertEquals(11, found.getAdapter().getItemCount());
        idle();
        // getOriginAdapter returns the app's own adapter beneath SwipeRecyclerView's wrapper, so
        // that getItem can be called; the uuid is read before the delete.
        String deleted = ((WorkDiaryListAdapter) ((SwipeRecyclerView) found).getOriginAdapter()).getItem(0).getUuid();
        // In the search screen, swipe menu item 0 is the delete.
        menu(found, 0, 0);
        confirm(search);
        assertEquals(10, found.getAdapter().getItemCount());
        // Of 25 diaries, 24 are still listed: the one marked for deletion is no longer returned.
        assertEquals(24, diaries.listForGoal(null, null, 0, 50).size());

        // back on the goals tab, the diary list no longer holds it
        search.finish();
        returnResult(search, main);
        WorkDiaryListAdapter tabList = (WorkDiaryListAdapter) ((SwipeRecyclerView)
                showPage(R.id.work_diary_list, R.id.rv_work_diary_list)).getOriginAdapter();
        // Checks every loaded row of the tab's diary list for the deleted uuid.
        for (int i = 0; i < tabList.getItemCount(); i++) {
            assertFalse(deleted.equals(tabList.getItem(i).getUuid()));
        }
    }

    private void openTab() {
        // setup takes the activity through create, start and resume, so its fragments exist before
        // findTab looks for them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        findTab();
    }

    private void findTab() {
        main = controller.get();
        idle();
        // If no GoalMainFragment is found, tab keeps its earlier value.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoalMainFragment) {
                tab = (GoalMainFragment) fragment;
            }
        }
    }

    /**
     * Stores the goal and its initial plans through the services, without the editor screen.
     */
    private Goal seedGoal(String name) {
        Goal goal = new Goal(name);
        GoalService.newInstance().saveAndSync(goal);
        PlanService.newInstance().initPlansForGoal(goal.getUuid());
        return goal;
    }

    /**
     * caller is optional; without it the editor's result goes back to main.
     */
    private void saveGoal(GoalEditActivity editor, String name, String remindDays, Activity... caller) {
        ((EditText) editor.findViewById(R.id.edt_goal_name)).setText(name);
        ((EditText) editor.findViewById(R.id.edt_remind_days)).setText(remindDays);
        editor.findViewById(R.id.btn_save).performClick();
        returnResult(editor, caller.length > 0 ? caller[0] : main);
    }

    private void saveDiary(WorkDiaryEditActivity editor, String summary) {
        ((EditText) editor.findViewById(R.id.edt_work_summary)).setText(summary);
        editor.findViewById(R.id.btn_save).performClick();
        returnResult(editor, main);
    }

    private void click(int id) {
        tab.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * The drawer item switches the tab's page; the list is then looked up inside the tab's view.
     */
    private RecyclerView showPage(int menuId, int listId) {
        ((NavigationView) tab.getView().findViewById(R.id.goal_left_navigation)).getMenu()
                .performIdentifierAction(menuId, 0);
        idle();
        return tab.getView().findViewById(listId);
    }

    /** Starts the screen that the last click asked for, as Android would. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue and checks that it names the expected
        // screen.
        started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building with the intent hands its extras to the new screen, as a real start would.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private void returnResult(Activity screen, Activity caller) {
        // The screen must have finished itself, as it does after a successful save.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Returns the view of the first AlertDialog fragment, and fails the test if none is shown.
     */
    private static View dialog(FragmentActivity activity) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlertDialog) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    private static void confirm(FragmentActivity activity) {
        dialog(activity).findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the row bound; findViewHolderForAdapterPosition returns null for a
        // position with no bound holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View content(RecyclerView list, int position) {
        // The first child of swipe_content is the row body.
        return ((ViewGroup) row(list, position).findViewById(R.id.swipe_content)).getChildAt(0);
    }

    /** Clicks an item of a row's right swipe menu. */
    private static void menu(RecyclerView list, int position, int item) {
        ((ViewGroup) row(list, position).findViewById(R.id.swipe_right)).getChildAt(item).performClick();
        idle();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        // Alarms come from Robolectric's shadow, which records what the app scheduled.
        return shadowOf(manager).getScheduledAlarms();
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Views that are not VISIBLE are skipped with their children, so text on hidden pages is
        // not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches only when the whole text is equal, not on part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
