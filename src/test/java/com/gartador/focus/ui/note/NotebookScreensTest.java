/*
 * Exercises the notebook screens that a note list can start: the notebook tree, the editor, the
 * picker for a target box, and the note list for one notebook. Every test starts from the tree
 * built in setUp, where library holds box, box holds book, and book holds one note; a second note
 * sits in no notebook. The tree screen is already launched from a NoteListActivity. Screens the
 * tree starts are built by started, which only peeks at the queued intent; back later pops the
 * oldest one to deliver the screen's result, so backs must follow the screens in the order they
 * were started. Notebooks are looked up afresh by name to see what was stored.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.focus.R;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.testutil.AppState;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The old notebook screens (issue 11), each started by its own launch method, and NoteListActivity (J24). */
@RunWith(RobolectricTestRunner.class)
public class NotebookScreensTest {
    /**
     * The root library and the box inside it, kept so tests can compare parent UUIDs.
     */
    private Notebook library;
    private Notebook box;
    /**
     * The notebook tree screen and its list of notebooks.
     */
    private FragmentActivity list;
    private RecyclerView tree;

    @Before
    public void setUp() throws Exception {
        AppState.resetWithLocalUser();
        library = NoteUi.notebook("library", null, Notebook.Category.NOTE_LIBRARY);
        box = NoteUi.notebook("box", library.getUuid(), Notebook.Category.NOTE_BOX);
        // "book" is created inline, inside box; its one note is "in book", while "elsewhere"
        // belongs to no notebook.
        NoteUi.note("in book", NoteUi.notebook("book", box.getUuid(), Notebook.Category.NOTEBOOK).getUuid(), 2000);
        NoteUi.note("elsewhere", null, 3000);
        // the launch methods take the fragment that asks; a note list is one
        NoteListActivity host = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        // NotebookListActivity is started from the fragment in the host's fragment_container, so
        // its intent is queued on the host.
        NotebookListActivity.launch(host.getSupportFragmentManager().findFragmentById(R.id.fragment_container), 1);
        list = started(host, NotebookListActivity.class);
        tree = list.findViewById(R.id.rcv_notebooks);
    }

    private <T extends Activity> T started(Activity from, Class<T> type) {
        // Peeking leaves the intent queued, so back can later pop it for receiveResult.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Finishes the screen the list started, handing its result back to the list. */
    private void back(Activity screen) {
        // The screen must have set RESULT_OK. Its result intent goes back to the tree under the
        // intent that started it, and the looper then idles so the tree redraws.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(screen).getResultIntent());
        NoteUi.idle();
    }

    private Notebook named(String name) {
        // A fresh service reads the stored notebooks, and the first one with the name wins. If
        // none has the name, null comes back and the caller's getParentUuid throws.
        for (Notebook notebook : NotebookService.newInstance().list()) if (notebook.getName().equals(name)) return notebook;
        return null;
    }

    @Test
    public void listsNotebooksAndOpensTheNotesOfOne() {
        NoteUi.tap(tree, "library", false);
        NoteUi.tap(tree, "box", false);
        // Opening box shows a count line built from the format with 1, the single note in book.
        assertNotNull(NoteUi.find(tree, list.getString(R.string.format_notebook_note_count, 1)));
        NoteUi.tap(tree, "book", false);
        NoteListActivity notes = started(list, NoteListActivity.class);
        // The note list opened for book takes its name as the title and shows only "in book", not
        // "elsewhere".
        assertEquals("book", ((Toolbar) notes.findViewById(R.id.toolbar)).getTitle());
        NoteListAdapter adapter = (NoteListAdapter) ((SwipeRecyclerView) notes.findViewById(R.id.rv_note_list)).getOriginAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals("in book", adapter.getItem(0).getTitle());
    }

    @Test
    public void createsEditsAndPicksNotebooks() {
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_notebook, 0);
        Activity edit = started(list, NotebookEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("diary");
        edit.findViewById(R.id.btn_save).performClick();
        back(edit);
        // Created from the toolbar with no parent chosen, diary has a null parent.
        assertEquals(null, named("diary").getParentUuid());

        NoteUi.tap(tree, "diary", true);
        NoteUi.sheet(list.getString(R.string.notebook_entry_edit));
        edit = started(list, NotebookEditActivity.class);
        // The editor opens prefilled with the current name.
        assertEquals("diary", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("journal");
        edit.findViewById(R.id.btn_save).performClick();
        back(edit);
        assertNotNull(NoteUi.find(tree, "journal"));

        // a notebook moves into a note box picked from the libraries and boxes
        NoteUi.tap(tree, "journal", true);
        NoteUi.sheet(list.getString(R.string.notebook_move));
        Activity select = started(list, NotebookSelectActivity.class);
        RecyclerView boxes = select.findViewById(R.id.rcv_notebooks);
        // In the picker, library is opened to reach box; tapping box picks it, and back hands the
        // choice to the tree.
        NoteUi.tap(boxes, "library", false);
        NoteUi.tap(boxes, "box", false);
        back(select);
        assertEquals(box.getUuid(), named("journal").getParentUuid());

        // a notebook put into a new box keeps its place in the tree, inside the box
        NoteUi.tap(tree, "library", false);
        NoteUi.tap(tree, "box", false);
        NoteUi.tap(tree, "journal", true);
        NoteUi.sheet(list.getString(R.string.notebook_wrap_in_box));
        edit = started(list, NotebookEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("shelf");
        edit.findViewById(R.id.btn_save).performClick();
        back(edit);
        assertEquals(box.getUuid(), named("shelf").getParentUuid());
        // Shelf takes journal's old parent, box, and journal moves inside shelf.
        assertEquals(named("shelf").getUuid(), named("journal").getParentUuid());
    }
}
