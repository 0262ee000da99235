/*
 * Robolectric tests of the notes tab's drawer. Each test starts MainActivity from the reset state,
 * switches the pager to the notebook tree (page 0) or the tag list (page 1), and works the rows
 * through NoteUi. With the flag set, a tap is followed by a choice from that row's sheet; without
 * it, the tap selects the row as a filter. After each step the tests check the stored notebooks,
 * tags and relations through the services. They also read the note list adapter that open
 * captures, to see how the list is filtered.
 */
package com.gartador.focus.ui.note;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.model.note.NoteTagRelation;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.testutil.AppState;
import com.gartador.focus.ui.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of the notes tab: the notebook tree (J25) and the tags (J26). */
@RunWith(RobolectricTestRunner.class)
public class NoteDrawerTest {
    private MainActivity activity;
    /**
     * Set by open after the page switch; the filtering checks read its item count and titles.
     */
    private NoteListAdapter notes;

    /**
     * Runs before each test, so every test begins from the state AppState.resetWithLocalUser sets
     * up rather than from what an earlier test stored.
     */
    @Before
    public void setUp() throws Exception {
        AppState.resetWithLocalUser();
    }

    /**
     * Idles after building the activity and again after the pager jump without animation, so the
     * chosen page's fragment is attached before the fragment manager is searched.
     */
    private <T extends Fragment> T open(Class<T> page, int position) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoteUi.idle();
        ((ViewPager2) activity.findViewById(R.id.vp_nav_pager)).setCurrentItem(position, false);
        NoteUi.idle();
        T found = null;
        // If several fragments match the class, the loop keeps the last one; it returns null if
        // none match.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) found = page.cast(fragment);
        }
        // getOriginAdapter gives the adapter the app set on the swipe list, which is the one whose
        // getItem the tests call.
        notes = (NoteListAdapter) ((SwipeRecyclerView) activity.findViewById(R.id.rv_note_list)).getOriginAdapter();
        return found;
    }

    /**
     * Reads NotebookService afresh on every call, so it reflects adds and deletes made through the
     * UI.
     */
    private List<String> notebooks() {
        List<String> names = new ArrayList<>();
        for (Notebook notebook : NotebookService.newInstance().list()) names.add(notebook.getName());
        return names;
    }

    /**
     * Exact name match, first hit wins, null when absent; callers chain getParentUuid on it, so
     * the name must exist.
     */
    private Notebook notebook(String name) {
        for (Notebook notebook : NotebookService.newInstance().list()) if (notebook.getName().equals(name)) return notebook;
        return null;
    }

    @Test
    public void buildsRenamesMovesAndDeletesNotebooksAndFiltersNotes() {
        // "at work" goes into work and "at home" into no notebook, so filtering by work shows 1
        // note and the root shows 2.
        Notebook work = NoteUi.notebook("work", null, Notebook.Category.NOTEBOOK);
        NoteUi.note("at work", work.getUuid(), 2000);
        NoteUi.note("at home", null, 3000);
        RecyclerView tree = open(NotebookTreeFragment.class, 0).getView().findViewById(R.id.rv_notebook_tree);

        // a child of "work", shown once "work" is expanded
        NoteUi.tap(tree, "work", true);
        // The add item on work's sheet makes a child, so the new notebook's parent uuid is work's.
        NoteUi.sheet(activity.getString(R.string.notebook_add));
        NoteUi.prompt(activity, "plans");
        assertEquals(work.getUuid(), notebook("plans").getParentUuid());
        ((View) NoteUi.find(tree, "work").getParent().getParent()).findViewById(R.id.iv_arrow).performClick();
        // The child row exists only after work's arrow expands it, so the lookup comes after
        // pending work runs.
        NoteUi.idle();
        assertNotNull(NoteUi.find(tree, "plans"));

        // a notebook with children is not deleted: a tip shows instead
        NoteUi.tap(tree, "work", true);
        // work still has a child, so delete only shows the tip naming it and the notebook stays
        // stored.
        NoteUi.sheet(activity.getString(R.string.notebook_delete));
        assertNotNull(NoteUi.find(NoteUi.dialog(activity).getWindow().getDecorView(),
                activity.getString(R.string.notebook_cant_delete_tip, "work")));
        NoteUi.dialog(activity).dismiss();
        assertTrue(notebooks().contains("work"));

        NoteUi.tap(tree, "plans", true);
        // The edit item renames the row in place; the tree shows the new name without a reload by
        // the test.
        NoteUi.sheet(activity.getString(R.string.notebook_edit));
        NoteUi.prompt(activity, "goals");
        assertNotNull(NoteUi.find(tree, "goals"));

        // move "goals" to the top, then delete it
        NoteUi.tap(tree, "goals", true);
        NoteUi.sheet(activity.getString(R.string.move));
        // Picking the root row in the move dialog's own tree moves the notebook to the top level,
        // which the stored null parent uuid shows.
        NoteUi.tap(NoteUi.dialog(activity).findViewById(R.id.notebookTree), "我的笔记本", false);
        assertEquals(null, notebook("goals").getParentUuid());
        NoteUi.tap(tree, "goals", true);
        NoteUi.sheet(activity.getString(R.string.notebook_delete));
        // A childless notebook is deleted only after its confirmation dialog's ok button, leaving
        // just work.
        NoteUi.dialog(activity).findViewById(R.id.btn_ok).performClick();
        NoteUi.idle();
        assertEquals(List.of("work"), notebooks());

        // a tap filters the notes by the notebook; the root shows all again
        NoteUi.tap(tree, "work", false);
        // Selecting work filters the list down to its single note.
        assertEquals(1, notes.getItemCount());
        assertEquals("at work", notes.getItem(0).getTitle());
        // and a note added now goes into it
        shadowOf(activity).clearNextStartedActivities();
        // The next started activity was cleared just before, so the intent read here is the editor
        // launch from add, carrying the selected notebook's uuid.
        activity.findViewById(R.id.btn_add_note).performClick();
        assertEquals(work.getUuid(), shadowOf(activity).getNextStartedActivity().getStringExtra("notebook_uuid"));
        NoteUi.tap(tree, "我的笔记本", false);
        // Selecting the root row drops the filter, bringing back both notes.
        assertEquals(2, notes.getItemCount());
    }

    @Test
    public void addsRenamesAndDeletesTagsAndFiltersNotes() {
        NoteTag used = new NoteTag("used");
        NoteTagService.newInstance().save(used);
        // used is linked to two notes while plain has none, so used's row shows a count of 2.
        NoteTagRelationService.newInstance().save(
                new NoteTagRelation(NoteUi.note("tagged", null, 2000).getUuid(), used.getUuid()));
        // Kept so its relation can outlive the note's deletion later in the test.
        Note gone = NoteUi.note("gone", null, 2500);
        NoteTagRelationService.newInstance().save(new NoteTagRelation(gone.getUuid(), used.getUuid()));
        NoteUi.note("plain", null, 3000);
        RecyclerView tags = open(NoteTagFragment.class, 1).getView().findViewById(R.id.rv_note_tag);
        assertNotNull(NoteUi.find(tags, activity.getString(R.string.note_count, 2)));

        // an empty name keeps the prompt open with an error
        NoteUi.tap(tags, "used", true);
        NoteUi.sheet(activity.getString(R.string.add));
        // The add item of a tag's sheet opens a name prompt; an empty name keeps it showing with
        // the not-empty error on its input layout.
        Dialog prompt = NoteUi.prompt(activity, "");
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.input_text_not_empty),
                ((TextInputLayout) prompt.findViewById(R.id.txt_layout_value)).getError().toString());
        NoteUi.prompt(activity, "idea");
        NoteUi.tap(tags, "idea", true);
        NoteUi.sheet(activity.getString(R.string.rename));
        NoteUi.prompt(activity, "ideas");
        assertNotNull(NoteUi.find(tags, "ideas"));
        // Still two tags: the rename changed idea in place instead of adding a third.
        assertEquals(2, NoteTagService.newInstance().list().size());

        // a tag that notes use is kept, with a tip; an unused one goes
        NoteUi.tap(tags, "used", true);
        // used still has notes, so delete only shows the failure tip and the tag stays.
        NoteUi.sheet(activity.getString(R.string.delete));
        assertNotNull(NoteUi.find(NoteUi.dialog(activity).getWindow().getDecorView(),
                activity.getString(R.string.note_tag_delete_fail_tip)));
        NoteUi.dialog(activity).dismiss();
        NoteUi.tap(tags, "ideas", true);
        NoteUi.sheet(activity.getString(R.string.delete));
        // ideas has no notes, so delete removes it at once, with no confirmation click.
        assertEquals(1, NoteTagService.newInstance().list().size());

        // a tap filters the notes by the tag; a note deleted from the list is not among them
        NoteService.newInstance().deleteAndSync(gone);
        // gone was deleted through deleteAndSync while its relation row stayed stored, yet
        // filtering by used lists only tagged.
        NoteUi.tap(tags, "used", false);
        assertEquals(1, notes.getItemCount());
        assertEquals("tagged", notes.getItem(0).getTitle());
    }
}
