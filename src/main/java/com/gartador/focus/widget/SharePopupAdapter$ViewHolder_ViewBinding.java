/*
 * Connects a SharePopupAdapter.ViewHolder to the icon and label views of an inflated grid item,
 * and later clears those references. The constructor fails in findRequiredViewAsType if either
 * view id is missing. unbind may run only once; a second call throws IllegalStateException.
 */
package com.gartador.focus.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class SharePopupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SharePopupAdapter.ViewHolder target;

  public SharePopupAdapter$ViewHolder_ViewBinding(SharePopupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.appImage = Utils.findRequiredViewAsType(source, R.id.app_image, "field 'appImage'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
  }

  @Override
  public void unbind() {
    SharePopupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appImage = null;
    target.appName = null;
  }
}
