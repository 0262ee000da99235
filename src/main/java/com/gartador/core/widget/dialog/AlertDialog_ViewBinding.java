/*
 * Connects the @BindView fields of AlertDialog to views in its inflated layout; ButterKnife.bind
 * in AlertDialog.convertView creates it. The constructor looks up each id in source and fails if a
 * view is missing or has the wrong type, so the layout must contain all six ids.
 */
package com.gartador.core.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    target.layout_background = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layout_background'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    // unbind may run only once. It clears target first, so a second call throws here, and it then
    // nulls each bound field, dropping the references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_background = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.btnCancel = null;
    target.btnOK = null;
    target.ivLine = null;
  }
}
