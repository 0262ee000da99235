/*
 * Robolectric tests of the main screen's notes tab. They fill the store through NoteUi, open
 * MainActivity, and take the tab's swipe list and the adapter behind it. They then check paging,
 * pull to refresh, the reload after the editor returns, and swipe deletion, comparing the
 * adapter's count with the stored notes.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;

import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.MainActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notes tab of the main screen (J23). */
@RunWith(RobolectricTestRunner.class)
public class NoteListFragmentTest {
    private MainActivity activity;
    private SwipeRecyclerView list;
    private NoteListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state AppState.resetWithLocalUser sets up.
        AppState.resetWithLocalUser();
    }

    private NoteListFragment open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoteListFragment tab = NoteUi.notesTab(activity);
        list = tab.getView().findViewById(R.id.rv_note_list);
        // getOriginAdapter gives the app's NoteListAdapter behind the swipe list, whose count and
        // items the assertions read.
        adapter = (NoteListAdapter) list.getOriginAdapter();
        return tab;
    }

    @Test
    public void listsPagesRefreshesAddsAndDeletesNotes() {
        for (int i = 1; i <= 24; i++) NoteUi.note("n" + i, null, 1000 + i);
        // The pinned note has the oldest time, 1000, but sits at index 0, so pinned notes come
        // before the newest ones (n24, at 1024).
        Note topped = NoteUi.note("topped", null, 1000);
        topped.setTopping(true);
        NoteService.newInstance().update(topped);
        NoteListFragment tab = open();
        // The first page holds 20 of the 25 notes.
        assertEquals(20, adapter.getItemCount());
        assertEquals("topped", adapter.getItem(0).getTitle());
        assertEquals("n24", adapter.getItem(1).getTitle());
        // scrolling to the last row loads the next page
        list.scrollToPosition(19);
        NoteUi.idle();
        // Reaching row 19, the last one loaded, fetches the remaining 5.
        assertEquals(25, adapter.getItemCount());

        // pull to refresh shows a note saved elsewhere
        NoteUi.note("fresh", null, 5000);
        tab.onRefresh();
        assertEquals(26, adapter.getItemCount());
        // fresh, at time 5000, lands at index 1, under the pinned note.
        assertEquals("fresh", adapter.getItem(1).getTitle());

        // add opens the editor for a new note; its RESULT_OK reloads the list
        tab.getView().findViewById(R.id.btn_add_note).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
        NoteUi.note("added", null, 6000);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        // RESULT_OK from the editor reloads the list, picking up added: 27 rows.
        assertEquals(27, adapter.getItemCount());

        // back at the top, delete from the first row's swipe menu, after the confirmation
        list.scrollToPosition(0);
        NoteUi.tap(list, activity.getString(R.string.delete), false);
        NoteUi.dialog(activity).findViewById(R.id.btn_ok).performClick();
        // The swipe delete on row 0 removes the pinned note after confirmation, so added, at 6000,
        // moves to the top, and the store drops to 26 too.
        assertEquals(26, adapter.getItemCount());
        assertEquals("added", adapter.getItem(0).getTitle());
        assertEquals(26, NoteService.newInstance().list(0, 100).size());
    }

    @Test
    public void aDeleteBeforeTheNextPageLeavesNoNoteBehind() {
        for (int i = 1; i <= 21; i++) NoteUi.note("n" + i, null, 1000 + i);
        open();
        NoteUi.tap(list, activity.getString(R.string.delete), false);
        NoteUi.dialog(activity).findViewById(R.id.btn_ok).performClick();
        // With 21 notes the first page holds n21 down to n2; deleting n21 leaves 19 rows.
        assertEquals(19, adapter.getItemCount());
        list.scrollToPosition(18);
        NoteUi.idle();
        assertEquals(20, adapter.getItemCount());
        // The next page must still bring n1 even though the delete shifted the offsets by one, so
        // the list ends with 20 rows and n1 last.
        assertEquals("n1", adapter.getItem(19).getTitle());
    }
}
