/*
 * Shows notes in a swipe-menu list, page by page, using NoteListAdapter's row holder: all notes
 * when no keyword is set, or only the matches for the keyword. loadData(keyword) stores the
 * keyword and replaces the list with the first page. loadMore appends the next page, and reload
 * fetches again every page loaded so far. removeItem deletes through the service and moves the
 * paging offset back one. Every query goes through the private loadData(start, count), which
 * chooses list or search from the stored keyword, so the keyword must be set before paging.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.ui.BaseSwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteSearchAdapter extends BaseSwipeMenuAdapter<Note, NoteListAdapter.NoteViewHolder> {

    private List<Note> mNoteList = new ArrayList<>();
    /**
     * Rows fetched per request, both for the first page and for each later page.
     */
    private int mPageSize = 20;
    /**
     * Offset of the last page requested. It rises by mPageSize on each loadMore and falls by one
     * on each removal.
     */
    private int mStartIndex = 0;

    private NoteService mNoteService;

    public NoteSearchAdapter() {
        mNoteService = NoteService.newInstance();
    }

    private String mSearchKeyword;

    public void loadData(String searchKeyword) {
        this.mSearchKeyword = searchKeyword;
        mStartIndex = 0;
        // The first page is offset 0, count 20. The old list is dropped, not merged.
        mNoteList = loadData(0, mPageSize);
        notifyDataSetChanged();
    }

    private RecyclerViewWrap.OnItemClickListener<Note> mOnItemClickListener;

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<Note> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private RecyclerViewWrap.OnItemLongClickListener<Note> mOnItemLongClickListenner;

    public void setOnItemLongClickListenner(RecyclerViewWrap.OnItemLongClickListener<Note> onItemLongClickListenner) {
        mOnItemLongClickListenner = onItemLongClickListenner;
    }

    @NonNull
    @Override
    public NoteListAdapter.NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_note, parent, false);
        return new NoteListAdapter.NoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteListAdapter.NoteViewHolder holder, int position) {
        // The row's note and position are captured here for the click callbacks. Each bind sets
        // fresh listeners on the recycled row view.
        Note entity = mNoteList.get(position);
        holder.setItemData(entity);
        if (mOnItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, entity, position);
                }
            });
        }
        if(mOnItemLongClickListenner != null){
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListenner.onItemLongClick(v, entity, position);
                }
            });
        }
    }

    @Override
    public void loadMore() {
        // 长度小于已加载的页，说明没有数据了
        if (getItemCount() < mStartIndex + mPageSize) {
            return;
        }
        // Worked example: after the first 20 rows, 20 < 0 + 20 is false, so the offset becomes 20
        // and rows 20 to 39 are asked for. If only 15 come back, the next call sees 35 < 40 and
        // stops.
        mStartIndex += mPageSize;
        List<Note> newItems = loadData(mStartIndex, mPageSize);
        mNoteList.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void reload() {
        mNoteService.detachAll();
        // Fetches one block from offset 0 that covers every page loaded so far. With offset 40
        // that is 40 + 20 = 60 rows, so the list keeps its length instead of shrinking back to one
        // page.
        mNoteList = loadData(0, mStartIndex + mPageSize);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNoteList.size();
    }

    @Override
    public Note getItem(int position) {
        return mNoteList.get(position);
    }

    @Override
    public void removeItem(Note entity) {
        mNoteService.deleteAndSync(entity);
        mNoteList.remove(entity);
        // After a delete, the store's later rows shift down by one. Example: 40 rows at offset 20,
        // delete one, leaves 39 rows at offset 19. The next loadMore passes its check (39 < 39 is
        // false), moves to offset 39 and fetches the first unseen row.
        mStartIndex -= 1;
        notifyDataSetChanged();
    }

    @Override
    public void setEditable(boolean editable) {

    }

    private List<Note> loadData(int startIndex, int count) {
        // A null or empty keyword lists all notes; any other keyword goes through search with the
        // same offset and count.
        return StringUtils.isNullOrEmpty(mSearchKeyword) ?
                mNoteService.list(startIndex, count) :
                mNoteService.search(mSearchKeyword, startIndex, count);
    }
}
