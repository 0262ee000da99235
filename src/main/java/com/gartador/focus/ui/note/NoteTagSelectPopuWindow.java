/*
 * A full-screen popup for choosing a note's tags, where existing tags are checked in a list and
 * new tag names are typed into a text field. Callers build it with create, then chain setTags and
 * setListener, each of which returns the popup. setTags must run before OK is pressed, because
 * save reads the adapter that setTags creates. On OK, save merges the checked tags with the typed
 * names, reusing listed tags whose names match, passes the result to the listener and dismisses.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartador.core.widget.popup.BasePopupWindow;
import com.gartador.focus.R;
import com.gartador.focus.model.note.NoteTag;

import java.util.ArrayList;
import java.util.List;

public class NoteTagSelectPopuWindow extends BasePopupWindow {
    private OnTagsSelectedListener listener;
    private NoteTagSelectAdapter adapter;
    private Activity activity;

    @BindView(R.id.txt_tag_name)
    protected EditText mTagNameView;

    @BindView(R.id.rv_note_tag_list)
    protected RecyclerView mNoteTagRecyclerView;

    /**
     * The views are bound into the annotated fields before initRecyclerView runs, because
     * initRecyclerView needs mNoteTagRecyclerView to be set.
     */
    private NoteTagSelectPopuWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_note_tag_select, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        postInitLayout(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initRecyclerView();
    }

    public static NoteTagSelectPopuWindow create(Activity activity) {
        return new NoteTagSelectPopuWindow(activity);
    }

    private void initRecyclerView() {
        mNoteTagRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mNoteTagRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }

    /**
     * Each call replaces the adapter, so any earlier selection is dropped. Tags marked new are
     * joined with commas into the text field, and the others start checked. For example, new A,
     * old B and new C give the text "A,C" with B checked. If no tag is new, nameStr stays null and
     * the field is set to null.
     */
    public NoteTagSelectPopuWindow setTags(List<NoteTag> list) {
        adapter = new NoteTagSelectAdapter();
        String nameStr = null;
        for (NoteTag tag : list) {
            if (tag.isNew()) {
                if (nameStr == null) {
                    nameStr = tag.getName();
                } else {
                    nameStr += "," + tag.getName();
                }
            } else {
                adapter.addSelectedTag(tag);
            }
        }
        mTagNameView.setText(nameStr);
        mNoteTagRecyclerView.setAdapter(adapter);
        return this;
    }

    public NoteTagSelectPopuWindow setListener(OnTagsSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick(R.id.btn_cancel)
    protected void cancel(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    protected void save(View view) {
        // Without a listener, OK does nothing and the popup stays open.
        if (listener == null) {
            return;
        }
        // The result starts as a new list of the checked tags, so adding typed names doesn't
        // change the adapter's map.
        List<NoteTag> tags = new ArrayList<>(adapter.getSelectedTags().values());
        if (mTagNameView.getText().length() > 0) {
            // Split on ASCII and full-width commas and semicolons
            String[] tagNames = mTagNameView.getText().toString().split("[,，;；]");
            List<NoteTag> list = adapter.getTags();
            for (String name : tagNames) {
                // An empty piece names no tag, and a checked tag is in the result already.
                if (name.trim().isEmpty() || adapter.getSelectedTags().containsKey(name.trim())) continue;
                boolean isNewName = true;
                // Every listed tag with that exact name is added, so a typed name that matches an
                // unchecked listed tag reuses that object. For example, "work；home" with "work"
                // listed gives the listed work tag plus a new "home" tag.
                for (NoteTag listedTag : list) {
                    if (listedTag.getName().equals(name.trim())) {
                        tags.add(listedTag);
                        isNewName = false;
                    }
                }
                if (isNewName) {
                    tags.add(new NoteTag(name.trim()));
                }
            }
        }
        // The listener gets the list before the popup is dismissed.
        listener.onTagsSelected(tags);
        dismiss();
    }

    public interface OnTagsSelectedListener {
        void onTagsSelected(List<NoteTag> tags);
    }
}
