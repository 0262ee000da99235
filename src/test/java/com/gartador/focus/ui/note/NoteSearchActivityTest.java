/*
 * Drives the note search screen under Robolectric from start to finish. It seeds notes, starts the
 * search the way the notes tab's toolbar does, and checks paging, deletion, matching and reloads
 * against the results adapter. The search activity is built from the exact intent MainActivity
 * queued. Results are handed back with receiveResult, so both the tab and the search list are seen
 * reloading. The steps depend on each other, because the deletion changes what later queries can
 * return.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.MainActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Note search (J36). */
@RunWith(RobolectricTestRunner.class)
public class NoteSearchActivityTest {

    @Test
    public void searchesPagesOpensAndDeletesNotes() throws Exception {
        AppState.resetWithLocalUser();
        // The titles run "apple 0" to "apple 24" with times 1000 to 1024, so "apple 24" is newest;
        // "pear" at 900 never matches "apple".
        for (int i = 0; i < 25; i++) NoteUi.note("apple " + i, null, 1000 + i);
        NoteUi.note("pear", null, 900);
        // as the notes tab's search starts it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoteListFragment tab = NoteUi.notesTab(main);
        ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Intent start = shadowOf(main).getNextStartedActivity();
        NoteSearchActivity activity = Robolectric.buildActivity(NoteSearchActivity.class, start).setup().get();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        SwipeRecyclerView list = activity.findViewById(R.id.rv_note_list);
        NoteSearchAdapter adapter = (NoteSearchAdapter) list.getOriginAdapter();

        // more rows load at the end of the list
        search.setQuery("apple", true);
        // Only the first page of the 25 matches is loaded, so 20 rows show.
        assertEquals(20, adapter.getItemCount());

        // a delete is confirmed, and the list that started the search is told to reload
        NoteUi.tap(list, activity.getString(R.string.delete), false);
        NoteUi.dialog(activity).findViewById(R.id.btn_ok).performClick();
        // The tapped Delete belongs to the first row, "apple 24"; the page drops to 19 and the
        // store keeps 25 of the 26 notes.
        assertEquals(19, adapter.getItemCount());
        assertEquals(25, NoteService.newInstance().list(0, 100).size());
        // The search's result code goes back to MainActivity under the intent that started the
        // search, so the notes tab reloads and its newest note is now "apple 23".
        shadowOf(main).receiveResult(start, shadowOf(activity).getResultCode(), null);
        assertEquals("apple 23", ((NoteListAdapter) ((SwipeRecyclerView) tab.getView().findViewById(R.id.rv_note_list))
                .getOriginAdapter()).getItem(0).getTitle());
        // Reaching row 18 loads the rest of the matches: 24 apple notes remain after the deletion.
        list.scrollToPosition(18);
        NoteUi.idle();
        assertEquals(24, adapter.getItemCount());

        // the title or the content matches; an edit opened from the results reloads them
        search.setQuery("4 text", true);
        // Contents read "<p>title text</p>", so "4 text" matches "apple 4" and "apple 14"; "apple
        // 24" is gone.
        assertEquals(2, adapter.getItemCount());
        NoteUi.tap(list, "apple 14", false);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
        NoteService editor = NoteService.newInstance(); // the editor's own session
        Note note = editor.getByUuid(edit.getStringExtra("note_uuid"));
        note.setTitle("apple 14 ripe");
        editor.update(note);
        // This note's content "pear 4 text" also matches, and its time 2000 puts it first once the
        // results reload.
        NoteUi.note("pear 4", null, 2000);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        // The edit from another session and the new note both show, so RESULT_OK made the search
        // query again rather than reuse its rows.
        assertEquals("pear 4", adapter.getItem(0).getTitle());
        assertEquals("apple 14 ripe", adapter.getItem(1).getTitle());
    }
}
