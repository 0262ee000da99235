/*
 * Implements the prompt binding with a single dirty bit. setInputHint stores the hint, sets the
 * bit and requests a rebind, and executeBindings later copies the hint onto the input layout. The
 * constructor finds the views, fills the superclass fields and invalidates, so the first pass sets
 * the hint even while it is still null.
 */
package com.gartador.focus.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartador.focus.BR;
import com.gartador.focus.R;

public class DialogPromptBindingImpl extends DialogPromptBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The input layout is the bound view (tag binding_1); these are only looked up by id.
        sViewsWithIds.put(R.id.et_value, 2);
        sViewsWithIds.put(R.id.btn_cancel, 3);
        sViewsWithIds.put(R.id.btn_ok, 4);
    }

    // dirty flag: 0x1 inputHint
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogPromptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the tagged input layout, then the text field and the two buttons
        // placed by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogPromptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (android.widget.Button) bindings[4]
                , (com.google.android.material.textfield.TextInputEditText) bindings[2]
                , (com.google.android.material.textfield.TextInputLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        txtLayoutValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setInputHint(@Nullable String inputHint) {
        mInputHint = inputHint;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.inputHint);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one bit exists, so invalidating sets just 0x1; this also narrows the all-ones
            // start value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false and leaves the state unchanged.
        if (BR.inputHint == variableId) {
            setInputHint((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing together under the lock means a hint set during this pass raises
        // the bit again for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The hint is set on the TextInputLayout, not on the text field inside it.
            txtLayoutValue.setHint(mInputHint);
        }
    }
}
