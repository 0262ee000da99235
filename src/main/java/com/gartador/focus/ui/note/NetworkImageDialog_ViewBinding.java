/*
 * Assigns NetworkImageDialog's URL field and toolbar from a given root view and connects the
 * cancel and OK buttons to onCancel and onSure through debouncing listeners that filter rapid
 * repeat clicks. Only this constructor exists, so the caller must supply the root view. Both
 * button views are kept so unbind can detach their listeners after nulling the dialog's fields;
 * unbind may run only once.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NetworkImageDialog_ViewBinding implements Unbinder {
    private NetworkImageDialog target;

    private View cancelButtonView;
    private View okButtonView;

    public NetworkImageDialog_ViewBinding(final NetworkImageDialog target, View view) {
        this.target = target;

        target.mNetworkImageUrl = Utils.findRequiredViewAsType(view, R.id.txt_network_image_url, "field 'mNetworkImageUrl'", EditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // One local is reused for both buttons; each is copied into its own field before the next
        // lookup replaces it.
        View buttonView;
        buttonView = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onCancel'");

        cancelButtonView = buttonView;
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel(v);
            }
        });

        buttonView = Utils.findRequiredView(view, R.id.btn_ok, "method 'onSure'");

        okButtonView = buttonView;
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSure(v);
            }
        });
    }

    @Override
    public void unbind() {
        NetworkImageDialog target = this.target;
        // A repeated unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNetworkImageUrl = null;
        target.mToolbar = null;

        // Listeners are removed so the buttons no longer hold the dialog through the anonymous
        // listener classes.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
