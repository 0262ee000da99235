/*
 * Binds a NotebookEditActivity's toolbar, name layout, name field and save button from a view
 * tree, and sends debounced clicks on the button to saveData. unbind clears each field and removes
 * the listener.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gartador.focus.R;

public class NotebookEditActivity_ViewBinding implements Unbinder {
  private NotebookEditActivity target;

  /**
   * Kept so unbind can remove the listener from the same button.
   */
  private View saveView;

  @UiThread
  public NotebookEditActivity_ViewBinding(final NotebookEditActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNameTextLayout = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'mNameTextLayout'", TextInputLayout.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameView'", TextInputEditText.class);
    // A single lookup serves both the mSaveButton field and the click handler, which is why the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'saveData'");
    // Checks that the view already found is a Button before assigning it.
    target.mSaveButton = Utils.castView(view, R.id.btn_save, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveData(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookEditActivity target = this.target;
    // Calling unbind twice fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNameTextLayout = null;
    target.mNameView = null;
    target.mSaveButton = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
