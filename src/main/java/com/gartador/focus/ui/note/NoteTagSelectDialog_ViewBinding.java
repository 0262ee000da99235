/*
 * Binds NoteTagSelectDialog's toolbar, tag-name field and tag list to its fields, and routes the
 * cancel and OK buttons to its cancel and save methods. unbind reverses all of this. The two
 * button views are kept in fields only so that unbind can detach their listeners.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NoteTagSelectDialog_ViewBinding implements Unbinder {
  private NoteTagSelectDialog target;

  private View cancelButtonView;

  private View okButtonView;

  @UiThread
  public NoteTagSelectDialog_ViewBinding(NoteTagSelectDialog target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTagNameView = Utils.findRequiredViewAsType(source, R.id.txt_tag_name, "field 'mTagNameView'", EditText.class);
    target.mNoteTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_note_tag_list, "field 'mNoteTagRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    cancelButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap on OK runs save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'save'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteTagSelectDialog target = this.target;
    // As with the row binding, a second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTagNameView = null;
    target.mNoteTagRecyclerView = null;

    // Removing the listeners drops their captured reference to the dialog, so the button views no
    // longer keep it reachable.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
