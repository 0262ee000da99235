/*
 * Binds the four views of a settings row by id into SettingViewHolder's fields, and unbind clears
 * them. unbind can run only once.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class SettingViewHolder_ViewBinding implements Unbinder {
    private SettingViewHolder target;

    @UiThread
    public SettingViewHolder_ViewBinding(SettingViewHolder target, View view) {
        this.target = target;
        // Each lookup throws if its id is missing or the view's type differs, so the row layout
        // must hold all four views.
        target.mName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mName'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(view, R.id.iv_image, "field 'mImageView'", ImageView.class);
        target.mSwitch = Utils.findRequiredViewAsType(view, R.id.s_state, "field 'mSwitch'", SwitchCompat.class);
        target.mItemValue = Utils.findRequiredViewAsType(view, R.id.tv_value, "field 'mItemValue'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mImageView = null;
        target.mSwitch = null;
        target.mItemValue = null;
    }
}
