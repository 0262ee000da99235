/*
 * Finds the search activity's toolbar and note list in a root view and stores them into its
 * fields, then nulls them again on unbind. When no root is given, the window's decor view is used,
 * and unbind works only once.
 */
package com.gartador.focus.ui.note;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class NoteSearchActivity_ViewBinding implements Unbinder {
  private NoteSearchActivity target;

  public NoteSearchActivity_ViewBinding(NoteSearchActivity target) {
    // The decor view holds the whole window's content, so the ids set by setContentView are found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public NoteSearchActivity_ViewBinding(NoteSearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNoteListView = Utils.findRequiredViewAsType(source, R.id.rv_note_list, "field 'mNoteListView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteSearchActivity target = this.target;
    // A second unbind throws instead of clearing fields that may belong to a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNoteListView = null;
  }
}
