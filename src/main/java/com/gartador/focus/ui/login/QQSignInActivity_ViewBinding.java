package com.gartador.focus.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class QQSignInActivity_ViewBinding implements Unbinder {
    private QQSignInActivity target;

    public QQSignInActivity_ViewBinding(QQSignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QQSignInActivity_ViewBinding(QQSignInActivity target, View view) {
        this.target = target;

        target.mTipMessageView = Utils.findRequiredViewAsType(view, R.id.txt_tip, "field 'mTipMessageView'", TextView.class);
    }

    @Override
    public void unbind() {
        QQSignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipMessageView = null;
    }
}
