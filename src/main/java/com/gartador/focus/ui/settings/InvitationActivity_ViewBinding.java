/*
 * Wires InvitationActivity's bound fields and click handler to its views. The constructor finds
 * the toolbar and invite button in the given root, stores them in the activity, and routes button
 * clicks to onClick. unbind later clears those fields and the listener, and it may run only once.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class InvitationActivity_ViewBinding implements Unbinder {
    private InvitationActivity target;

    private View inviteButtonView;

    public InvitationActivity_ViewBinding(InvitationActivity target) {
        // With no root given, lookups search the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_invite, "field 'mInvitButton' and method 'onClick'");
        target.mInvitButton = Utils.castView(view, R.id.btn_invite, "field 'mInvitButton'", Button.class);
        // The button is kept here so unbind can still detach its listener after the activity's
        // field has been cleared.
        inviteButtonView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable has run on
        // the main thread, so quick repeat taps don't each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvitationActivity target = this.target;
        // A second call to unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mInvitButton = null;

        inviteButtonView.setOnClickListener(null);
        inviteButtonView = null;
    }
}
