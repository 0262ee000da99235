/*
 * Connects ChangePasswordActivity to its layout: it assigns the toolbar and three text fields by
 * id and routes btn_ok clicks to changePassword through a debouncing listener. unbind reverses
 * every assignment.
 */
package com.gartador.focus.ui.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xw.repo.XEditText;
import com.gartador.focus.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChangePasswordActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View btnOkView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a view with that id is missing or
    // has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'mPasswordView'", XEditText.class);
    target.mNewPasswordView = Utils.findRequiredViewAsType(source, R.id.txt_new_password, "field 'mNewPasswordView'", XEditText.class);
    target.mNewPassword2View = Utils.findRequiredViewAsType(source, R.id.txt_new_password2, "field 'mNewPassword2View'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'changePassword'");
    btnOkView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so rapid taps
    // do not send several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPasswordView = null;
    target.mNewPasswordView = null;
    target.mNewPassword2View = null;

    // Clears the listener so the button no longer holds a reference to the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
