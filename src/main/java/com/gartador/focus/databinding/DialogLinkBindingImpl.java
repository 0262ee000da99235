/*
 * Keeps the two text fields of a link dialog in step with two String variables, the link title and
 * the link URL, in both directions. Each setter stores its value, sets a dirty bit and asks the
 * base binding to rebind. executeBindings later takes and clears the bits under the lock, then
 * pushes only the marked values into the fields. In the other direction, a text watcher on each
 * field writes what the user types straight back into the variable without setting a dirty bit, so
 * typing never schedules a rebind that would overwrite the field.
 */
package com.gartador.focus.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartador.focus.BR;
import com.gartador.focus.R;

public class DialogLinkBindingImpl extends DialogLinkBinding {
    /**
     * Maps ids of views with no binding expression to their slots in the array that mapBindings
     * fills; slot 0 is the root and slots 1 and 2 hold the tagged EditTexts.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The EditTexts are bound views (tags binding_1, binding_2); these are only looked up by id.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.btn_cancel, 4);
        sViewsWithIds.put(R.id.btn_ok, 5);
    }

    // dirty flags: 0x1 linkTitle, 0x2 linkUrl
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings fills a 6-slot array: the root, the two EditTexts, then the toolbar and the two
     * buttons placed through sViewsWithIds.
     */
    public DialogLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[5]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]);
        ((View) bindings[0]).setTag(null);
        etLinkTitle.setTag(null);
        etLinkUrl.setTag(null);
        // The inverse half of @={...}: what the user types is written back to the variable.
        etLinkTitle.addTextChangedListener(new InverseWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // If a null value replaces text already in the field, the field is cleared and
                // this watcher stores "" in place of null.
                mLinkTitle = s.toString();
            }
        });
        etLinkUrl.addTextChangedListener(new InverseWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mLinkUrl = s.toString();
            }
        });
        setRootTag(root);
        // The flags start as all ones, and this narrows them to the two real bits, so the first
        // executeBindings fills both fields.
        invalidateAll();
    }

    @Override
    public void setLinkTitle(@Nullable String linkTitle) {
        mLinkTitle = linkTitle;
        // The lock guards only the flag word; the value field is written before the lock is taken.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.linkTitle);
        super.requestRebind();
    }

    @Override
    public void setLinkUrl(@Nullable String linkUrl) {
        mLinkUrl = linkUrl;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.linkUrl);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any other variable id so the caller can tell the value was not taken; a
     * non-String value fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.linkTitle == variableId) {
            setLinkTitle((String) variable);
        } else if (BR.linkUrl == variableId) {
            setLinkUrl((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is registered and there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            setText(etLinkTitle, mLinkTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            setText(etLinkUrl, mLinkUrl);
        }
    }

    /** Like TextViewBindingAdapter.setText: leaves the field alone when it already shows the value. */
    private static void setText(EditText view, String text) {
        // Null counts as empty: a field showing "" with a null value is left alone, and equal text
        // is not set again, which would otherwise run the watcher once more for nothing.
        if (!view.getText().toString().equals(text == null ? "" : text)) {
            view.setText(text);
        }
    }

    /**
     * Base for the two watchers: only afterTextChanged does any work, so the other two callbacks
     * are empty.
     */
    private abstract static class InverseWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
