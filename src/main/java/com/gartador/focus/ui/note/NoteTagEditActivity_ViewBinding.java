/*
 * Binds a NoteTagEditActivity's toolbar and name field from a view tree and sends debounced clicks
 * on one view to the activity's save method. unbind undoes this by clearing the fields and the
 * listener.
 */
package com.gartador.focus.ui.note;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.luck.picture.lib.R;

public class NoteTagEditActivity_ViewBinding implements Unbinder {
  private NoteTagEditActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View saveView;

  @UiThread
  public NoteTagEditActivity_ViewBinding(final NoteTagEditActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNameView = Utils.findRequiredViewAsType(source, 2131296934, "field 'mNameView'", TextInputEditText.class);
    view = Utils.findRequiredView(source, 2131296384, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteTagEditActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNameView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
