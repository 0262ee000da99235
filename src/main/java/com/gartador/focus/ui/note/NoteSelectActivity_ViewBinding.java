/*
 * Fills NoteSelectActivity's toolbar and swipe list fields by view id and sets them to null again
 * on unbind. The one-argument constructor searches the activity's window decor view; the
 * two-argument one searches the given view.
 */
package com.gartador.focus.ui.note;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class NoteSelectActivity_ViewBinding implements Unbinder {
  private NoteSelectActivity target;

  @UiThread
  public NoteSelectActivity_ViewBinding(NoteSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteSelectActivity_ViewBinding(NoteSelectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNoteListView = Utils.findRequiredViewAsType(source, R.id.rv_note_list, "field 'mNoteListView'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteSelectActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNoteListView = null;
  }
}
