/*
 * Shows the plans returned by PlanService.listTodoPlans as swipeable rows, one PlanViewHolder per
 * row. reload replaces the whole backing list and redraws it. Deletions and status changes go
 * through the service with sync first, and status changes then reload. Each holder reads total
 * work hours from WorkDiaryService and calls back into the adapter when its checkbox is clicked.
 * Click listeners must be set before rows are bound, because binding attaches only the listeners
 * present at that moment.
 */
package com.gartador.focus.ui.goal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.DateUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.common.Constant;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.ui.BaseSwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class TodoPlanListAdapter extends BaseSwipeMenuAdapter<Plan, TodoPlanListAdapter.PlanViewHolder> {
    private Context mContext;
    private PlanService mPlanService;
    private WorkDiaryService mWorkDiaryService = WorkDiaryService.newInstance();

    private RecyclerViewWrap.OnItemClickListener<Plan> mOnItemClickListener;
    private RecyclerViewWrap.OnItemLongClickListener<Plan> mOnItemLongClickListenner;
    private int mStartIndex = 0; // 当前查询的页索引
    private int mPageSize = 20; // 每页加载的数据量
    private List<Plan> mPlanList = new ArrayList<>();

    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<Plan> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListenner(RecyclerViewWrap.OnItemLongClickListener<Plan> listenner) {
        mOnItemLongClickListenner = listenner;
    }

    public TodoPlanListAdapter(Context context) {
        mContext = context;
        mPlanService = PlanService.newInstance();
        // The list is filled during construction, so the adapter already has rows when it is
        // attached.
        reload();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item_todo_plan, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        final Plan entity = mPlanList.get(position);
        holder.setItemData(entity);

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
        return mPlanList.size();
    }

    @Override
    public Plan getItem(int position) {
        return mPlanList.get(position);
    }

    @Override
    public void removeItem(Plan entity) {
        // The plan is deleted and synced through the service before it leaves the local list.
        // remove matches by equals, and notifyDataSetChanged redraws every row.
        mPlanService.deleteAndSync(entity);
        mPlanList.remove(entity);
        notifyDataSetChanged();
    }

    @Override
    public void reload() {
        mPlanService.detachAll();
        mPlanList = mPlanService.listTodoPlans();
        notifyDataSetChanged();
    }

    public void updateStatus(Plan entity) {
        // Marking a plan done stamps today as its end date; moving it back to doing leaves the end
        // date unchanged.
        if (entity.getStatus() == Plan.PlanStatus.DONE) {
            entity.setEndDate(DateUtils.getToday());
        }
        mPlanService.updateAndSync(entity);
        reload();
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public void loadMore() {
        if (getItemCount() < mPageSize) {
            return;
        }
        reload();
    }

    /**
     * Declared as an inner class, not a static one, so it can read mContext and mWorkDiaryService
     * and call updateStatus on the owning adapter.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chk_finish)
        protected CheckBox chkFinish;
        @BindView(R.id.tv_plan_name)
        protected TextView mPlanNameView;
        @BindView(R.id.tv_status)
        protected TextView mStatusView;
        @BindView(R.id.tv_total_hours)
        protected TextView mTotalHours;
        @BindView(R.id.tv_last_focus_time)
        protected TextView mLastFocusTimeView;

        private View mItemView;
        private Plan mEntity;

        public View getItemView() {
            return mItemView;
        }

        public PlanViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void setItemData(Plan entity) {
            mEntity = entity;
            // Done plans are drawn checked at half opacity and other plans unchecked at full
            // opacity. Both branches set alpha because rows are reused for other plans.
            boolean isFinished = entity.getStatus() == Plan.PlanStatus.DONE;
            if (isFinished) {
                itemView.setAlpha(0.5f);
            } else {
                itemView.setAlpha(1f);
            }
            chkFinish.setChecked(isFinished);
            mPlanNameView.setText(entity.getPlanName());
            // Total hours come from the work diary for this plan's uuid and are formatted into the
            // goal_total_hours string.
            double totalHours = mWorkDiaryService.getTotalWorkHoursForPlan(entity.getUuid());
            mTotalHours.setText(mContext.getString(R.string.goal_total_hours, totalHours));
            // The status id serves as an index into TASK_STATUS_NAMES, so every status id must
            // fall inside that array.
            mStatusView.setText(Constant.TASK_STATUS_NAMES[entity.getStatus().getId().intValue()]);
            mLastFocusTimeView.setText(DateUtils.toDateString(entity.getUpdateTime()));
            chkFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final boolean isChecked = chkFinish.isChecked();
                    // The click counts only when the new check state differs from the stored
                    // status. A doing plan now checked gives false == false, which is true. A done
                    // plan now unchecked gives true == true, also true. A state that matches the
                    // status gives false.
                    boolean isToggled = (entity.getStatus() == Plan.PlanStatus.DONE) == !isChecked;
                    if (isToggled) {
                        // The status change and the save-and-reload are posted to run later on the
                        // checkbox's thread, after the click handling has returned.
                        chkFinish.post(new Runnable() {
                            @Override
                            public void run() {
                                entity.setStatus(isChecked ? Plan.PlanStatus.DONE : Plan.PlanStatus.DOING);
                                updateStatus(mEntity);
                            }
                        });
                    }
                }
            });

        }
    }
}
