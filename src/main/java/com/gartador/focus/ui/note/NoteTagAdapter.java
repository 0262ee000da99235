/*
 * Lists every note tag together with the number of notes that carry it, and applies add, rename,
 * delete and reload through NoteTagService. Each change first snapshots the current list as
 * clones. It then changes the store, refreshes or edits mSource, and passes the snapshot to
 * notifyDiff. notifyDiff treats equal uuids as the same row and equal names as unchanged content.
 * Note counts come from NoteTagRelationService each time a row binds. The tags load in the
 * constructor, and loadMore and setEditable do nothing.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.NoteTag;
import com.gartador.focus.service.note.NoteTagRelationService;
import com.gartador.focus.service.note.NoteTagService;
import com.gartador.focus.ui.BaseSwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteTagAdapter extends BaseSwipeMenuAdapter<NoteTag, NoteTagAdapter.NoteTagViewHolder>
{
    private RecyclerViewWrap.OnItemClickListener<NoteTag> mOnItemClickListener;

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<NoteTag> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private RecyclerViewWrap.OnItemLongClickListener<NoteTag> mOnItemLongClickListenner;

    public void setOnItemLongClickListenner(RecyclerViewWrap.OnItemLongClickListener<NoteTag> onItemLongClickListenner) {
        mOnItemLongClickListenner = onItemLongClickListenner;
    }

    private NoteTagService mNoteTagService;
    private NoteTagRelationService mNoteTagRelationService;
    /**
     * Replaced with the service's full list on every loadData.
     */
    private List<NoteTag> mSource;
    
    public NoteTagAdapter(){
        mNoteTagService = NoteTagService.newInstance();
        mNoteTagRelationService = NoteTagRelationService.newInstance();        
        mSource = new ArrayList<>();
        // Loading happens in the constructor, so the list has rows before it is attached.
        loadData();
    }

    @Override
    public NoteTag getItem(int position) {
        return mSource.get(position);
    }
    
    @Override
    public void loadMore() {
        
    }

    private void loadData() {
        mSource = mNoteTagService.list();
    }

    public void insertItem(String name) {
        // The snapshot must be taken before the store changes. Cloning keeps later edits to the
        // entities in mSource from altering what notifyDiff compares against.
        List<NoteTag> dataCopy = backupDataList();
        NoteTag newEntity = new NoteTag(name);
        mNoteTagService.saveAndSync(newEntity);
        loadData();
        notifyDiff(dataCopy);
    }

    public void updateItem(String currentUuid, String name) {
        List<NoteTag> dataCopy = backupDataList();
        NoteTag currentEntity = mNoteTagService.getByUuid(currentUuid);
        // An unknown uuid leaves the store untouched, but the list is still reloaded and diffed.
        if (currentEntity != null) {
            currentEntity.setName(name);
            mNoteTagService.updateAndSync(currentEntity);
        }
        loadData();
        notifyDiff(dataCopy);
    }

    @Override
    public void removeItem(NoteTag entity) {
        List<NoteTag> dataCopy = backupDataList();
        mNoteTagService.deleteAndSync(entity);
        // Removes the entity from the in-memory list instead of reloading, so the diff sees one
        // uuid missing.
        mSource.remove(entity);
        notifyDiff(dataCopy);
    }

    @Override
    public void reload() {
        List<NoteTag> dataCopy = backupDataList();
        mNoteTagService.detachAll();
        mNoteTagRelationService.detachAll();
        loadData();
        notifyDiff(dataCopy);
        // The note counts are read when a row binds and are not part of the diff, so every row
        // binds again.
        notifyItemRangeChanged(0, mSource.size());
    }

    @Override
    public NoteTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_note_tag, parent, false);
        return new NoteTagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteTagViewHolder holder, int position) {
        NoteTag entity = mSource.get(position);
        // Queried on every bind, so a row shows the count as of its latest bind.
        long count = mNoteTagRelationService.countWithTheTag(entity.getUuid());
        // Passing true hides the arrow on every tag row.
        holder.setItemData(mSource.get(position), count, true);
        if (mOnItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, entity, position);
                }
            });
        }
        if (mOnItemLongClickListenner != null) {
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListenner.onItemLongClick(v, entity, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSource.size();
    }

    private List<NoteTag> backupDataList() {
        List<NoteTag> dataCopy = new ArrayList<>();
        for (NoteTag item : mSource) {
            dataCopy.add(item.clone());
        }
        return dataCopy;
    }

    @Override
    public void setEditable(boolean editable) {
        
    }

    private void notifyDiff(final List<NoteTag> beforeChangedDataList) {
        // Example: renaming "Work" to "Job" keeps the uuid, so the items are the same, but the
        // names differ, so only that row is marked changed. A new uuid shows up as an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return beforeChangedDataList.size();
            }

            @Override
            public int getNewListSize() {
                return mSource.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                NoteTag oldItem = beforeChangedDataList.get(oldItemPosition);
                NoteTag newItem = mSource.get(newItemPosition);
                return oldItem.getUuid().equals(newItem.getUuid());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                NoteTag oldItem = beforeChangedDataList.get(oldItemPosition);
                NoteTag newItem = mSource.get(newItemPosition);
                return oldItem.getName().equals(newItem.getName());
            }
        });
        // Sends the computed inserts, removals, moves and changes to this adapter.
        diffResult.dispatchUpdatesTo(this);
    }
    
    static class NoteTagViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final TextView mNameView;
        private final TextView mNoteCountView;
        private final ImageView mArrowView;

        public NoteTagViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mNameView = itemView.findViewById(R.id.tv_name);
            mNoteCountView = itemView.findViewById(R.id.tv_note_count);
            mArrowView = itemView.findViewById(R.id.iv_arrow);
        }

        public void setItemData(NoteTag entity, long noteCount, boolean hideArrow){
            mNameView.setText(entity.getName());
            // Fills the note_count string resource with the count.
            mNoteCountView.setText(ResourceManager.singleton().getString(R.string.note_count, noteCount));
            mArrowView.setVisibility(hideArrow ? View.GONE : View.VISIBLE);
        }

        public View getItemView() {
            return mItemView;
        }
    }
}
