/*
 * Reads the goal and plan uuid extras. It titles the toolbar with the plan's name, or a generic
 * title when the plan is not found, and hands both uuids to a WorkDiaryListAdapter that does its
 * own paging. A scroll listener asks the adapter for more rows whenever the last row is visible.
 * Taps open WorkDiaryEditActivity, and a RESULT_OK from it is passed on to the caller and triggers
 * a full reload.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.ui.BaseSwipeActivity;

/**
 * The work diaries of one plan, titled with the plan's name. A tap opens the entry in the editor;
 * after an edit the list reloads and the caller gets RESULT_OK.
 */
public class WorkDiaryListActivity extends BaseSwipeActivity {
    /**
     * Both extras go to the adapter. When the plan uuid is set, the adapter lists by plan and the
     * goal uuid plays no part.
     */
    private static final String ARG_GOAL_UUID = "goal_uuid";
    private static final String ARG_PLAN_UUID = "plan_uuid";
    /**
     * Lets onActivityResult recognise results from the diary editor.
     */
    private static final int REQUEST_EDIT = 1;

    private WorkDiaryListAdapter mWorkDiaryListAdapter;

    public static void startActivityForResult(Activity activity, int requestCode, String goalUuid, String planUuid) {
        Intent intent = new Intent(activity, WorkDiaryListActivity.class);
        intent.putExtra(ARG_GOAL_UUID, goalUuid);
        intent.putExtra(ARG_PLAN_UUID, planUuid);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_diary_search);
        String planUuid = getIntent().getStringExtra(ARG_PLAN_UUID);
        Plan plan = PlanService.newInstance().getByUuid(planUuid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getByUuid may return null; in that case the toolbar falls back to the generic work diary
        // title.
        toolbar.setTitle(plan == null ? getString(R.string.work_diary) : plan.getPlanName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.rv_work_diary_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter picks its query from these two uuids.
        mWorkDiaryListAdapter = new WorkDiaryListAdapter(getIntent().getStringExtra(ARG_GOAL_UUID), planUuid);
        mWorkDiaryListAdapter.setOnItemClickListener(new RecyclerViewWrap.OnItemClickListener<WorkDiary>() {
            @Override
            public void onItemClick(View itemView, WorkDiary entity, int position) {
                WorkDiaryEditActivity.startActivityForResult(WorkDiaryListActivity.this, REQUEST_EDIT, entity.getUuid());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The call can repeat on every scroll event at the end. loadMore returns at once
                // after a short page, so it is harmless then.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mWorkDiaryListAdapter.getItemCount()) {
                    mWorkDiaryListAdapter.loadMore();
                }
            }
        });
        // Loads the first page before the adapter is attached, so the list has rows when the
        // RecyclerView first lays out.
        mWorkDiaryListAdapter.reload();
        recyclerView.setAdapter(mWorkDiaryListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            // A reload starts again from the first page, so the edited entry shows its new values
            // and position.
            mWorkDiaryListAdapter.reload();
        }
    }
}
