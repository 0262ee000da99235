/*
 * Bottom dialog that lets the user tick existing note tags and type new ones, then reports the
 * combined set to a listener. setSelectedTags must be called before the view is built: it creates
 * the adapter, marks existing tags as selected, and joins the names of new tags into a comma list
 * that initView puts in the text field. On OK, save merges the typed names into the adapter's
 * selection map, reusing a listed tag with the same name or otherwise creating a NoteTag. It then
 * passes the map's values to the listener and closes.
 */
package com.gartador.focus.ui.note;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.note.NoteTag;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class NoteTagSelectDialog extends BaseDialog {

    @BindView(R.id.txt_tag_name)
    protected EditText mTagNameView;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.rv_note_tag_list)
    protected RecyclerView mNoteTagRecyclerView;

    private NoteTagSelectAdapter mSelectAdapter;
    private String mNewTags;

    private OnSelectItemListener mOnSelectItemListener;

    /**
     * Opens full screen, anchored to the bottom with the AnimBottom animation.
     */
    public NoteTagSelectDialog(){
        setAnimationsStyle(R.style.AnimBottom);
        setShowBottom(true);
        setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void convertView(View view) {
        ButterKnife.bind(this, view);

        initView();
    }

    private void initView(){
        mToolbar.setTitle(R.string.note_tag_select);

        Context context = getActivity();
        mNoteTagRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        mNoteTagRecyclerView.addItemDecoration(itemDecoration);
        // mNewTags is null when no new tags were passed, which leaves the field empty.
        mTagNameView.setText(mNewTags);
        mNoteTagRecyclerView.setAdapter(mSelectAdapter);
    }

    public NoteTagSelectDialog setSelectedTags(Collection<NoteTag> tags){
        mSelectAdapter = new NoteTagSelectAdapter();
        String newTags = null;

        // Example: existing tag A plus new tags B and C give a selection of {A} and the field text
        // "B,C".
        for (NoteTag tag:tags){
            if(tag.isNew()){
                if(newTags == null){
                    newTags = tag.getName();
                }else{
                    newTags = newTags + "," + tag.getName();
                }
            }else{
                mSelectAdapter.addSelectedTag(tag);
            }
        }
        mNewTags = newTags;
        return this;
    }

    public NoteTagSelectDialog setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        mOnSelectItemListener = onSelectItemListener;
        return this;
    }

    @OnClick(R.id.btn_cancel)
    protected void cancel(View view){
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    protected void save(View view){
        // Without a listener, OK does nothing and the dialog stays open.
        if(mOnSelectItemListener == null) return;
        // This is the adapter's live map, so typed names are added straight into the adapter's
        // selection.
        HashMap<String,NoteTag> selectMap = mSelectAdapter.getSelectedTags();

        if(mTagNameView.getText().length() > 0){
            // 处理新标签
            String[] newTagArray = mTagNameView.getText().toString().split("[,，;；]");
            List<NoteTag> noteTagList = mSelectAdapter.getTags();
            for (String tagName:newTagArray){
                tagName = tagName.trim();
                // Doubled, leading or trailing separators leave empty pieces, which name no tag.
                if (tagName.isEmpty()) continue;
                boolean add = true;
                // A name that is already selected is left as it is. Otherwise a listed tag with
                // exactly that name is preferred, so typing an existing tag's name selects that
                // tag instead of creating a duplicate.
                if (!selectMap.containsKey(tagName)){
                    for (NoteTag listedTag : noteTagList){
                        if(listedTag.getName().equals(tagName)){
                            selectMap.put(tagName,listedTag);
                            add = false;
                            break;
                        }
                    }
                    if(add){
                        selectMap.put(tagName,new NoteTag(tagName.trim()));
                    }
                }
            }
        }
        // The values collection is backed by the adapter's map, not copied, so later changes to
        // that map show through it.
        mOnSelectItemListener.onSelect(selectMap.values());
        dismiss();
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_note_tag_select;
    }

    public interface OnSelectItemListener{
        void onSelect(Collection<NoteTag> selectedTags);
    }
}
