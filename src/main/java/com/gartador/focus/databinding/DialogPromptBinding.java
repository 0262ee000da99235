/*
 * Abstract binding for the prompt dialog layout: it holds the two buttons, the text field and its
 * surrounding input layout, plus the current inputHint value. A subclass supplies the setter that
 * pushes the hint into the view, and bind attaches the binding to an already inflated view.
 */
package com.gartador.focus.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gartador.focus.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of dialog_prompt: the input layout's hint is bound to the inputHint variable
 * (android:hint="@{inputHint}").
 */
public abstract class DialogPromptBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final TextInputEditText etValue;

    @NonNull
    public final TextInputLayout txtLayoutValue;

    /**
     * Written by the subclass setter and read back by getInputHint; null until a hint is set.
     */
    protected String mInputHint;

    protected DialogPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnCancel, Button btnOk, TextInputEditText etValue, TextInputLayout txtLayoutValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etValue = etValue;
        this.txtLayoutValue = txtLayoutValue;
    }

    public abstract void setInputHint(@Nullable String inputHint);

    @Nullable
    public String getInputHint() {
        return mInputHint;
    }

    @NonNull
    public static DialogPromptBinding bind(@NonNull View view) {
        // Uses the default binding component and casts the result, so the view must be the root of
        // an inflated dialog_prompt layout.
        return (DialogPromptBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_prompt);
    }
}
