/*
 * Forwards create, prepare and destroy to the WebView's own callback unchanged and intercepts only
 * two clicks. Returning true for paste and select all marks them handled, so the WebView's
 * callback never sees them, while every other item, such as copy or cut, still reaches it.
 */
package com.gartador.focus.widget.richtexteditor;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Wraps the WebView's text-selection action mode: paste and select all go through the editor page
 * (JsCommand), every other item to the WebView's own callback.
 */
public class SelectActionModeCallbackWrap implements ActionMode.Callback {
    protected final ActionMode.Callback mCallback;
    protected final RichTextEditor mEditor;

    public SelectActionModeCallbackWrap(ActionMode.Callback callback, RichTextEditor editor) {
        mCallback = callback;
        mEditor = editor;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return mCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return mCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.paste:
                JsCommand.paste(mEditor);
                // Paste finishes the mode so the toolbar closes; select all below keeps it open so
                // the new, larger selection can still be copied or cut.
                mode.finish();
                return true;
            case android.R.id.selectAll:
                JsCommand.selectAll(mEditor);
                return true;
            default:
                return mCallback.onActionItemClicked(mode, item);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mCallback.onDestroyActionMode(mode);
    }
}
