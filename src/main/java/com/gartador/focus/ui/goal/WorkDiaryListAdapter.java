/*
 * Keeps the loaded rows in mWorkDiaryList and whether more exist in mHasMore. reload resets both
 * and loads the first page. loadMore fetches from offset = current size, either by plan (when a
 * plan uuid was given) or by goal and keywords, and sets mHasMore only after a full page. search
 * stores the keywords and reloads. Rows show the date, plan name and hours plus the summary, and
 * clicks and long clicks go to optional listeners. removeItem deletes through the service and then
 * drops the row locally.
 */
package com.gartador.focus.ui.goal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.DateUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.ui.BaseSwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Work diaries, newest work date first, a page at a time: those of one plan when a plan uuid is
 * given, else those of the goal (all goals for null) whose summary holds the searched keywords.
 */
public class WorkDiaryListAdapter extends BaseSwipeMenuAdapter<WorkDiary, WorkDiaryListAdapter.WorkDiaryViewHolder> {
    private static final int PAGE_SIZE = 20;

    /**
     * Passed to listForGoal. It is only used when mPlanUuid is null.
     */
    private final String mGoalUuid;
    private final String mPlanUuid;
    /**
     * Null until search is called. It only affects the goal query.
     */
    private String mKeywords;
    /**
     * Set to true by reload and to false after a short page, which makes later loadMore calls do
     * nothing.
     */
    private boolean mHasMore;
    private List<WorkDiary> mWorkDiaryList = new ArrayList<>();
    private WorkDiaryService mWorkDiaryService = WorkDiaryService.newInstance();
    private PlanService mPlanService = PlanService.newInstance();

    private RecyclerViewWrap.OnItemClickListener<WorkDiary> mOnItemClickListener;
    private RecyclerViewWrap.OnItemLongClickListener<WorkDiary> mOnItemLongClickListenner;

    public WorkDiaryListAdapter(String goalUuid, String planUuid) {
        mGoalUuid = goalUuid;
        mPlanUuid = planUuid;
    }

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<WorkDiary> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListenner(RecyclerViewWrap.OnItemLongClickListener<WorkDiary> listenner) {
        mOnItemLongClickListenner = listenner;
    }

    /**
     * Keywords have no effect when a plan uuid was given, because loadMore then calls listForPlan.
     */
    public void search(String keywords) {
        mKeywords = keywords;
        reload();
    }

    @Override
    public void reload() {
        // The service is detached and a new list is assigned before mHasMore is reset, so the
        // first page is fetched from offset 0.
        mWorkDiaryService.detachAll();
        mWorkDiaryList = new ArrayList<>();
        mHasMore = true;
        loadMore();
    }

    @Override
    public void loadMore() {
        if (!mHasMore) {
            return;
        }
        int offset = mWorkDiaryList.size();
        List<WorkDiary> page = mPlanUuid != null
                ? mWorkDiaryService.listForPlan(mPlanUuid, offset, PAGE_SIZE)
                : mWorkDiaryService.listForGoal(mGoalUuid, mKeywords, offset, PAGE_SIZE);
        // For example, 20 rows returned gives true, while 7 gives false. After exactly 40 rows,
        // the third query returns 0 and sets false.
        mHasMore = page.size() == PAGE_SIZE;
        mWorkDiaryList.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public WorkDiary getItem(int position) {
        return mWorkDiaryList.get(position);
    }

    @Override
    public void removeItem(WorkDiary entity) {
        mWorkDiaryService.deleteAndSync(entity);
        // The row is removed by equals from the local list after the service delete, and the whole
        // list is then redrawn.
        mWorkDiaryList.remove(entity);
        notifyDataSetChanged();
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public int getItemCount() {
        return mWorkDiaryList.size();
    }

    @Override
    public WorkDiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkDiaryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_work_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(final WorkDiaryViewHolder holder, int position) {
        final WorkDiary entity = mWorkDiaryList.get(position);
        // The plan is looked up on each bind. A null plan uuid or a missing plan leaves the plan
        // name empty in the title.
        Plan plan = entity.getPlanUuid() == null ? null : mPlanService.getByUuid(entity.getPlanUuid());
        holder.mDateView.setText(holder.itemView.getContext().getString(R.string.work_diary_item_title,
                DateUtils.toDateString(entity.getWorkDate()), plan == null ? "" : plan.getPlanName(),
                entity.getWorkingHours()));
        holder.mSummaryView.setText(entity.getWorkSummary());
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it reflects inserts or removals made
                    // after binding.
                    mOnItemClickListener.onItemClick(v, entity, holder.getAdapterPosition());
                }
            }
        });
        holder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false without a listener, so the long click is not consumed.
                return mOnItemLongClickListenner != null
                        && mOnItemLongClickListenner.onItemLongClick(v, entity, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Keeps the row views found once at creation, so binding does not search the layout again.
     */
    static class WorkDiaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDateView;
        private final TextView mSummaryView;
        /**
         * The row itself; SwipeRecyclerView later puts it inside the swipe menu layout.
         */
        private final View mItemView;

        WorkDiaryViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mDateView = itemView.findViewById(R.id.tv_work_date);
            mSummaryView = itemView.findViewById(R.id.tv_work_summary);
        }
    }
}
