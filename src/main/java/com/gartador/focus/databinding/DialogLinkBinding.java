/*
 * Holds the dialog_link layout's two buttons and two EditTexts, plus two string variables for a
 * link's title and url. The getters return the stored fields, and a subclass must implement the
 * setters. bind attaches to an already inflated view by passing the default binding component and
 * R.layout.dialog_link to ViewDataBinding's bind, then casting the result to this type.
 */
package com.gartador.focus.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartador.focus.R;

/**
 * Binding of dialog_link: the link's title and url are two-way bound to their EditTexts
 * (@={linkTitle}, @={linkUrl}) and start as "".
 */
public abstract class DialogLinkBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final EditText etLinkTitle;

    @NonNull
    public final EditText etLinkUrl;

    /**
     * Read by getLinkTitle and written by the subclass's setLinkTitle implementation.
     */
    protected String mLinkTitle;

    protected String mLinkUrl;

    protected DialogLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnCancel, Button btnOk, EditText etLinkTitle, EditText etLinkUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etLinkTitle = etLinkTitle;
        this.etLinkUrl = etLinkUrl;
    }

    public abstract void setLinkTitle(@Nullable String linkTitle);

    public abstract void setLinkUrl(@Nullable String linkUrl);

    @Nullable
    public String getLinkTitle() {
        return mLinkTitle;
    }

    @Nullable
    public String getLinkUrl() {
        return mLinkUrl;
    }

    @NonNull
    public static DialogLinkBinding bind(@NonNull View view) {
        // The cast relies on the view having been inflated from dialog_link, and the binding used
        // is the application's default component.
        return (DialogLinkBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_link);
    }
}
