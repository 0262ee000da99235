/*
 * Connects a UserInfoActivity to its layout. The constructor fills seven view fields of the
 * activity and attaches debounced click handlers for changing the password and logging out. unbind
 * nulls those fields and removes both handlers, and it can run only once.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View changePasswordView;

  private View removeUserView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mHead'", ImageView.class);
    target.mNicknameView = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'mNicknameView'", EditText.class);
    target.mUserCategory = Utils.findRequiredViewAsType(source, R.id.tv_user_category, "field 'mUserCategory'", TextView.class);
    target.mGenderView = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderView'", TextView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'mSignature'", EditText.class);
    // The change-password view has two uses: it is cast into the activity's Button field and it
    // also gets the click handler.
    view = Utils.findRequiredView(source, R.id.btn_change_password, "field 'mChangePasswordView' and method 'changePassword'");
    // castView throws if the view under this id is not a Button, and names the field in its
    // message.
    target.mChangePasswordView = Utils.castView(view, R.id.btn_change_password, "field 'mChangePasswordView'", Button.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.changePassword();
      }
    });
    // The logout button only calls removeUser. The activity has no field for it, so the binding
    // keeps it in removeUserView.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'removeUser'");
    removeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHead = null;
    target.mNicknameView = null;
    target.mUserCategory = null;
    target.mGenderView = null;
    target.mSignature = null;
    target.mChangePasswordView = null;

    // changePasswordView is the binding's own reference, so it is still set here even though the
    // activity's mChangePasswordView was just cleared.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    removeUserView.setOnClickListener(null);
    removeUserView = null;
  }
}
