/*
 * Assigns WeiboSignInActivity's logo and tip-message fields from views under a root view, the
 * window's decor view by default. No click listeners are attached, so unbind only nulls both
 * fields; a second unbind throws IllegalStateException because target is already cleared.
 */
package com.gartador.focus.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartador.focus.R;

public class WeiboSignInActivity_ViewBinding implements Unbinder {
    private WeiboSignInActivity target;

    public WeiboSignInActivity_ViewBinding(WeiboSignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WeiboSignInActivity_ViewBinding(WeiboSignInActivity target, View view) {
        this.target = target;

        target.mWeiboLogoView = Utils.findRequiredViewAsType(view, R.id.img_weibo_logo, "field 'mWeiboLogoView'", RoundedImageView.class);
        target.mTipMessageView = Utils.findRequiredViewAsType(view, R.id.txt_tip, "field 'mTipMessageView'", TextView.class);
    }

    @Override
    public void unbind() {
        WeiboSignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeiboLogoView = null;
        target.mTipMessageView = null;
    }
}
