/*
 * Finds the two required child views of a tag row and stores them in the holder's fields, then
 * clears those fields on unbind. Utils.findRequiredViewAsType throws if a view is missing or is
 * not a TextView or CheckBox, and names the field in its message.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NoteTagSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoteTagSelectAdapter.ViewHolder target;

  @UiThread
  public NoteTagSelectAdapter$ViewHolder_ViewBinding(NoteTagSelectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTagNameView = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'mTagNameView'", TextView.class);
    target.mSelectView = Utils.findRequiredViewAsType(source, R.id.chk_select, "field 'mSelectView'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteTagSelectAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagNameView = null;
    target.mSelectView = null;
  }
}
