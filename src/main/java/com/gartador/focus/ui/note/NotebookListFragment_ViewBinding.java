/*
 * Binds a NotebookListFragment's toolbar and notebook RecyclerView from its inflated view. unbind
 * nulls both fields again so the fragment holds no views after teardown.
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

public class NotebookListFragment_ViewBinding implements Unbinder {
  private NotebookListFragment target;

  @UiThread
  public NotebookListFragment_ViewBinding(NotebookListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNotebookListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_notebooks, "field 'mNotebookListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookListFragment target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNotebookListRecyclerView = null;
  }
}
