/*
 * Feeds the swipe-menu note list with pages of notes queried through NoteService. A notebook
 * filter wins over a tag filter, and with neither all notes are listed. mStartIndex holds the
 * offset of the last page requested, and loadMore, reload and removeItem all keep it in step with
 * the rows held in mNoteList. Each change replaces or edits that list and then redraws the whole
 * list.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.ui.BaseSwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseSwipeMenuAdapter<Note, NoteListAdapter.NoteViewHolder> {

    private List<Note> mNoteList = new ArrayList<>(); // 笔记列表
    private RecyclerViewWrap.OnItemClickListener<Note> mOnItemClickListener; // 单击监听接口
    private RecyclerViewWrap.OnItemLongClickListener<Note> mOnItemLongClickListenner; // 长按监听接口

    /**
     * Page size; reload uses it to refetch every page loaded so far in a single query.
     */
    private final int mPageSize = 20; // 每页显示数据条数
    /**
     * Offset of the most recently fetched page, not the count of rows held.
     */
    private int mStartIndex = 0; // 起始索引
    private NoteService mNoteService = NoteService.newInstance(); // 服务类
    private String mNotebookUuid;
    private String mNoteTagUuid;

    public NoteListAdapter(String notebookUuid, String noteTagUuid) {
        this.mNotebookUuid = notebookUuid;
        this.mNoteTagUuid = noteTagUuid;
        // The first page is fetched synchronously, so the list has rows as soon as the adapter
        // exists.
        loadData();
    }

    /**
     * Resets to the first page with the current filters; unlike the overloads it does not call
     * detachAll first.
     */
    public void loadData() {
        mStartIndex = 0;
        mNoteList = loadData(mStartIndex, mPageSize);
        notifyDataSetChanged();
    }

    /**
     * Switching notebooks clears any tag filter so the notebook query is the one used.
     */
    public void loadData(String notebookUuid) {
        this.mNoteTagUuid = null;
        this.mNotebookUuid = notebookUuid;
        mStartIndex = 0;
        mNoteService.detachAll();
        mNoteList = loadData(mStartIndex, mPageSize);
        notifyDataSetChanged();
    }

    /**
     * Both filters are replaced as given; a null or empty value turns that filter off.
     */
    public void loadData(String notebookUuid, String noteTagUuid) {
        this.mNotebookUuid = notebookUuid;
        this.mNoteTagUuid = noteTagUuid;
        mStartIndex = 0;
        mNoteService.detachAll();
        mNoteList = loadData(mStartIndex, mPageSize);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<Note> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListenner(RecyclerViewWrap.OnItemLongClickListener<Note> onItemLongClickListenner) {
        mOnItemLongClickListenner = onItemLongClickListenner;
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_note, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
        // Listeners capture the entity and position at bind time; after removeItem the whole list
        // is redrawn, so rows rebind with fresh positions.
        final Note entity = mNoteList.get(position);
        holder.setItemData(entity);
        // Listeners are attached only if set before binding, so set them before the adapter is
        // attached to the list.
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
        return mNoteList.size();
    }

    @Override
    public Note getItem(int index) {
        return mNoteList.get(index);
    }

    /**
     * The row leaves the store as well as the list, so the offset is pulled back by one. Example:
     * 40 rows at offset 20, delete one gives 39 rows at offset 19, and the next loadMore fetches
     * from 39, the first unseen row.
     */
    @Override
    public void removeItem(Note note) {
        mNoteService.deleteAndSync(note);
        mNoteList.remove(note);
        mStartIndex -= 1;
        notifyDataSetChanged();
    }

    /**
     * Refetches from 0 as many rows as the pages loaded so far cover, e.g. offset 20 reloads 40
     * rows, keeping the scroll depth.
     */
    @Override
    public void reload() {
        mNoteService.detachAll();
        mNoteList = loadData(0, mStartIndex + mPageSize);
        notifyDataSetChanged();
    }

    @Override
    public void loadMore() {
        // 长度小于已加载的页，说明没有数据了
        if (getItemCount() < mStartIndex + mPageSize) {
            // Example: offset 20 with only 35 rows held means the last page came back short, so no
            // further page is asked for.
            return;
        }
        mStartIndex += mPageSize;
        List<Note> list = loadData(mStartIndex, mPageSize);
        mNoteList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Row holder; the three text views are filled by the generated binding when the holder is
     * constructed.
     */
    static class NoteViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;

        @BindView(R.id.tv_title)
        protected TextView mTitleView;
        @BindView(R.id.tv_update_time)
        protected TextView mUpdateTimeView;
        @BindView(R.id.tv_content)
        protected TextView mContentView;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void setItemData(Note noteEntity) {
            mTitleView.setText(noteEntity.getTitle());
            mUpdateTimeView.setText(DateUtils.toDateString(noteEntity.getUpdateTime()));
            // Content is stored as HTML; it is turned to plain text and its line breaks are
            // removed so the preview reads as one run of text.
            String noteContent = StringUtils.fromHtml(noteEntity.getContent()).toString();
            noteContent = noteContent.replace("\n", "");
            mContentView.setText(noteContent);
        }

        public View getItemView() {
            return mItemView;
        }
    }

    /**
     * Notebook takes precedence: with both uuids set only the notebook query runs.
     */
    private List<Note> loadData(int startIndex, int pageSize) {
        if (!StringUtils.isNullOrEmpty(mNotebookUuid)) {
            return mNoteService.listInTheNotebook(mNotebookUuid, startIndex, pageSize);
        }
        if (!StringUtils.isNullOrEmpty(mNoteTagUuid)) {
            return mNoteService.listWithTag(mNoteTagUuid, startIndex, pageSize);
        }
        return mNoteService.list(startIndex, pageSize);
    }
}
