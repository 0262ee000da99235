/*
 * Wires NoteTagSelectPopuWindow's views and buttons. The constructor finds the text field and tag
 * list by id and stores them in the popup's fields. It also sets click listeners so that the
 * cancel and OK buttons call cancel and save. unbind undoes all of this once.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NoteTagSelectPopuWindow_ViewBinding implements Unbinder {
    private NoteTagSelectPopuWindow target;

    private View okButton;
    private View cancelButton;

    @UiThread
    public NoteTagSelectPopuWindow_ViewBinding(final NoteTagSelectPopuWindow target, View view) {
        this.target = target;
        // The lookup throws if the layout lacks this id or the view is of another type, so the
        // popup's layout must contain both views.
        target.mTagNameView = Utils.findRequiredViewAsType(view, R.id.txt_tag_name, "field 'mTagNameView'", EditText.class);
        target.mNoteTagRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_note_tag_list, "field 'mNoteTagRecyclerView'", RecyclerView.class);

        cancelButton = Utils.findRequiredView(view, R.id.btn_cancel, "method 'cancel'");
        // The debouncing listener ignores rapid repeat clicks, so a double tap runs the handler
        // once.
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel(view);
            }
        });

        okButton = Utils.findRequiredView(view, R.id.btn_ok, "method 'save'");
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save(view);
            }
        });
    }

    @Override
    public void unbind() {
        NoteTagSelectPopuWindow target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagNameView = null;
        target.mNoteTagRecyclerView = null;

        // Removing the listeners releases the anonymous classes that hold the popup.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        okButton.setOnClickListener(null);
        okButton = null;
    }
}
