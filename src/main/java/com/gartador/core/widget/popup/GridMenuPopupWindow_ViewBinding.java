/*
 * Binds the grid view and cancel label of a GridMenuPopupWindow by id, and clears them again on
 * unbind.
 */
package com.gartador.core.widget.popup;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class GridMenuPopupWindow_ViewBinding implements Unbinder {
  private GridMenuPopupWindow target;

  public GridMenuPopupWindow_ViewBinding(GridMenuPopupWindow target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a GridView; the quoted field name goes
    // into the error message.
    target.mMenuGirdView = Utils.findRequiredViewAsType(source, R.id.menu_grid_view, "field 'mMenuGirdView'", GridView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    GridMenuPopupWindow target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuGirdView = null;
    target.mCancel = null;
  }
}
