package com.gartador.focus.ui.note;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NotebookService;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** Seeds notes and notebooks, and taps the note screens as a user does. */
final class NoteUi {
    private NoteUi() {
    }

    static Note note(String title, String notebookUuid, long time) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent("<p>" + title + " text</p>");
        note.setNotebookUuid(notebookUuid);
        note.setUpdateTime(new Date(time));
        NoteService.newInstance().save(note);
        return note;
    }

    static Notebook notebook(String name, String parentUuid, Notebook.Category category) {
        Notebook notebook = new Notebook();
        notebook.setName(name);
        notebook.setParentUuid(parentUuid);
        notebook.setCategory(category);
        NotebookService.newInstance().save(notebook);
        return notebook;
    }

    static void idle() {
        // a second passes: lists lay out their changes and end their animations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view showing the text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or long-taps the list row that shows it. */
    static void tap(View root, String text, boolean longTap) {
        idle();
        View view = find(root, text);
        if (longTap) {
            while (!view.isLongClickable()) view = (View) view.getParent();
            view.performLongClick();
        } else {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            view.performClick();
        }
        idle();
    }

    /** Taps an item of the action sheet on top. */
    static void sheet(String item) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item, false);
    }

    /** The dialog (AlertDialog, PromptDialog) shown last on the activity. */
    static Dialog dialog(FragmentActivity activity) {
        idle();
        return ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getLocalClassName())).getDialog();
    }

    /** The notes tab of the main screen. */
    static NoteListFragment notesTab(FragmentActivity main) {
        idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NoteListFragment) return (NoteListFragment) fragment;
        }
        return null;
    }

    /** Types the value into the prompt on top and taps OK. */
    static Dialog prompt(FragmentActivity activity, String value) {
        Dialog dialog = dialog(activity);
        ((EditText) dialog.findViewById(R.id.et_value)).setText(value);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        return dialog;
    }

    static String string(int id, Object... args) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id, args);
    }
}
