/*
 * Sends create, prepare, click and destroy on to a SelectActionModeCallbackWrap built on the same
 * callback, so paste and select all work as in the plain form. Only the content rectangle bypasses
 * that wrapper and goes straight to the wrapped callback, because ActionMode.Callback has no such
 * method.
 */
package com.gartador.focus.widget.richtexteditor;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The floating (ActionMode.TYPE_FLOATING) form of {@link SelectActionModeCallbackWrap}: it also
 * hands the WebView's selection rectangle on, so the toolbar floats beside the selection.
 */
public class FloatingWebActionModeCallbackWrap extends ActionMode.Callback2 {
    private final SelectActionModeCallbackWrap mWrap;
    /**
     * Kept beside mWrap only so onGetContentRect can reach it.
     */
    private final ActionMode.Callback mCallback;

    public FloatingWebActionModeCallbackWrap(ActionMode.Callback callback, RichTextEditor editor) {
        mCallback = callback;
        mWrap = new SelectActionModeCallbackWrap(callback, editor);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return mWrap.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return mWrap.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return mWrap.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mWrap.onDestroyActionMode(mode);
    }

    @Override
    public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        // A plain Callback has no rectangle to give, so Callback2's default is used, which gives
        // the whole view's bounds.
        if (mCallback instanceof ActionMode.Callback2) {
            ((ActionMode.Callback2) mCallback).onGetContentRect(mode, view, outRect);
        } else {
            super.onGetContentRect(mode, view, outRect);
        }
    }
}
