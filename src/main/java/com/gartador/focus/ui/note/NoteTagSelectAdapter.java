/*
 * Shows every tag returned by NoteTagService.list() as a row with a checkbox and keeps the checked
 * tags in a map keyed by tag name. The constructor loads the list once. onBindViewHolder reads
 * each row's checked state from the map, and checkbox changes write back into that same map.
 * getSelectedTags returns the map by reference, so callers see and can change the live selection.
 * Callers seed the selection with addSelectedTag before the adapter is attached.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.focus.R;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.service.note.NoteTagService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteTagSelectAdapter extends RecyclerView.Adapter<NoteTagSelectAdapter.ViewHolder> {

    private List<NoteTag> mSource;
    private HashMap<String,NoteTag> mSelectedTagMap;

    private NoteTagService mNoteTagService;

    public NoteTagSelectAdapter() {
        mSource = new ArrayList<>();
        mSelectedTagMap = new HashMap<>();
        mNoteTagService = NoteTagService.newInstance();
        // The empty ArrayList assigned above is replaced here by the service's list, which getTags
        // also returns directly.
        mSource = mNoteTagService.list();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_note_tag_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoteTag noteTag = mSource.get(position);
        // Selection is looked up by name, so two tags sharing a name always show the same checked
        // state.
        holder.setData(noteTag,mSelectedTagMap.containsKey(noteTag.getName()));
    }

    @Override
    public int getItemCount() {
        return mSource.size();
    }

    public HashMap<String,NoteTag> getSelectedTags(){
        return mSelectedTagMap;
    }

    public void addSelectedTag(NoteTag tag){
        // The first tag stored under a name is kept; a later tag with the same name is ignored.
        if(!mSelectedTagMap.containsKey(tag.getName())){
            mSelectedTagMap.put(tag.getName(),tag);
        }
    }

    public List<NoteTag> getTags(){
        return mSource;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_tag_name)
        protected TextView mTagNameView;

        @BindView(R.id.chk_select)
        protected CheckBox mSelectView;

        private NoteTag mEntity;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row flips the checkbox, which fires the change
                    // listener set in setData and so updates the map.
                    mSelectView.setChecked(!mSelectView.isChecked());
                }
            });
        }

        public void setData(NoteTag entity,boolean isSelected) {
            mEntity = entity;
            mTagNameView.setText(entity.getName());
            // The listener from this holder's previous binding is still attached at this point. It
            // reads the holder's mEntity, already set to the new tag, and isSelected mirrors the
            // map, so any callback it fires leaves the map unchanged.
            mSelectView.setChecked(isSelected);
            mSelectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Both branches check containsKey first, so a repeated callback for the same
                    // state does nothing.
                    if(isChecked){
                        if(!mSelectedTagMap.containsKey(mEntity.getName())){
                            mSelectedTagMap.put(mEntity.getName(),mEntity);
                        }
                    }else{
                        if(mSelectedTagMap.containsKey(mEntity.getName())){
                            mSelectedTagMap.remove(mEntity.getName());
                        }
                    }
                }
            });
        }

    }
}
