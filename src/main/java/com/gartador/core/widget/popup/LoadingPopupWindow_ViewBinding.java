/*
 * Looks up the loading dialog's text view by id and assigns it to mTitleView; unbind sets it back
 * to null.
 */
package com.gartador.core.widget.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class LoadingPopupWindow_ViewBinding implements Unbinder {
  private LoadingPopupWindow target;

  public LoadingPopupWindow_ViewBinding(LoadingPopupWindow target, View source) {
    this.target = target;

    // Throws if tv_text is missing or is not a TextView.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingPopupWindow target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
  }
}
