/*
 * Wires the three text views of a note row into NoteViewHolder and clears them again on unbind.
 * The constructor fills the holder's fields from the row view, and unbind nulls them and drops the
 * holder reference.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NoteListAdapter$NoteViewHolder_ViewBinding implements Unbinder {
    private NoteListAdapter.NoteViewHolder target;

    @UiThread
    public NoteListAdapter$NoteViewHolder_ViewBinding(NoteListAdapter.NoteViewHolder target, View source) {
        this.target = target;

        // A view that is missing from the row or has another type makes ButterKnife throw here,
        // naming the field in the message.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        target.mUpdateTimeView = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTimeView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoteListAdapter.NoteViewHolder target = this.target;
        // Clearing the reference first makes a second unbind call fail fast instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mUpdateTimeView = null;
        target.mContentView = null;
    }
}
