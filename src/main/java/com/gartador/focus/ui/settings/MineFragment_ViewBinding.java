/*
 * Binds MineFragment's six view fields. ButterKnife.bind(this, view) in onCreateView finds this
 * class by name and runs its constructor on the inflated fragment root, and unbind sets the same
 * fields back to null. Unlike the activity binding, it sets no click listeners and has no
 * window-based constructor, so a root view must be passed.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class MineFragment_ViewBinding implements Unbinder{

    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the root or the view has another type, so a
        // layout that drops one of these ids fails at bind time.
        target.rvSettingList = Utils.findRequiredViewAsType(source, R.id.rv_setting_list, "field 'rvSettingList'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mHeadView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
        target.mMyFocusPowerView = Utils.findRequiredViewAsType(source, R.id.tv_my_focus_power, "field 'mMyFocusPowerView'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'mUserInfoLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSettingList = null;
        target.mToolbar = null;
        target.mHeadView = null;
        target.mNameView = null;
        target.mMyFocusPowerView = null;
        target.mUserInfoLayout = null;
    }
}
