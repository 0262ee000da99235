/*
 * Binds WXEntryActivity's logo and tip text fields to views looked up by id, and nulls them on
 * unbind. The one-argument constructor searches the window's decor view. A missing or wrongly
 * typed view makes findRequiredViewAsType throw.
 */
package com.gartador.focus.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartador.focus.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
  private WXEntryActivity target;

  public WXEntryActivity_ViewBinding(WXEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
    this.target = target;

    target.mWxLogoView = Utils.findRequiredViewAsType(source, R.id.img_wx_logo, "field 'mWxLogoView'", RoundedImageView.class);
    target.mTipMessageView = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTipMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    WXEntryActivity target = this.target;
    // A second unbind finds target already null and throws, so it must be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWxLogoView = null;
    target.mTipMessageView = null;
  }
}
