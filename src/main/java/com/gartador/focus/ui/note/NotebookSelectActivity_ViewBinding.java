/*
 * Connects a NotebookSelectActivity to its layout. The constructor looks up the toolbar and the
 * notebook RecyclerView in the source view and stores them in the activity's fields. unbind sets
 * those fields back to null.
 */
package com.gartador.focus.ui.note;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NotebookSelectActivity_ViewBinding implements Unbinder {
  private NotebookSelectActivity target;

  @UiThread
  public NotebookSelectActivity_ViewBinding(NotebookSelectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNotebookListView = Utils.findRequiredViewAsType(source, R.id.rcv_notebooks, "field 'mNotebookListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookSelectActivity target = this.target;
    // The binding drops its own reference before clearing the fields, so a second unbind finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNotebookListView = null;
  }
}
