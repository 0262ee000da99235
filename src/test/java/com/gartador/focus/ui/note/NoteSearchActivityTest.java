package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.gartador.focus.R;
import com.gartador.focus.service.note.NoteService;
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
        NoteUi.signIn();
        for (int i = 0; i < 25; i++) NoteUi.note("apple " + i, null, 1000 + i);
        NoteUi.note("pear", null, 900);
        NoteSearchActivity activity = Robolectric.buildActivity(NoteSearchActivity.class).setup().get();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        SwipeRecyclerView list = activity.findViewById(R.id.rv_note_list);
        NoteSearchAdapter adapter = (NoteSearchAdapter) list.getOriginAdapter();

        // the title or the content matches; more rows load at the end of the list
        search.setQuery("apple", true);
        assertEquals(20, adapter.getItemCount());
        list.scrollToPosition(19);
        NoteUi.idle();
        assertEquals(25, adapter.getItemCount());
        search.setQuery("4 text", true);
        assertEquals(3, adapter.getItemCount());
        assertEquals("apple 24", adapter.getItem(0).getTitle());

        NoteUi.tap(list, "apple 24", false);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());

        // a delete is confirmed, and the list that started the search is told to reload
        NoteUi.tap(list, activity.getString(R.string.delete), false);
        NoteUi.dialog(activity).findViewById(R.id.btn_ok).performClick();
        assertEquals(2, adapter.getItemCount());
        assertEquals(25, NoteService.newInstance().list(0, 100).size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
