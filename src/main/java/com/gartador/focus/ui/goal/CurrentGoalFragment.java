package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartador.focus.R;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.ui.BaseFragment;

import java.util.List;

/**
 * 当前目标: the current goals, each with the hours worked on it and its plans. Tapping a plan makes
 * it the goal's current plan; tapping the goal opens it in the goal editor.
 */
public class CurrentGoalFragment extends BaseFragment implements GoalMainFragment.MainFragmentInteractive {
    private static final int REQUEST_EDIT_GOAL = 1;

    private LinearLayout mGoalsLayout;
    private TextView mEmptyView;
    private GoalService mGoalService = GoalService.newInstance();
    private PlanService mPlanService = PlanService.newInstance();
    private WorkDiaryService mWorkDiaryService = WorkDiaryService.newInstance();

    public static CurrentGoalFragment newInstance() {
        return new CurrentGoalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_goal, container, false);
        mGoalsLayout = view.findViewById(R.id.ll_goals);
        mEmptyView = view.findViewById(R.id.tv_empty);
        refreshData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GOAL && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        mGoalService.detachAll();
        mPlanService.detachAll();
        mGoalsLayout.removeAllViews();
        List<Goal> goals = mGoalService.listCurrentGoals();
        mEmptyView.setVisibility(goals.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        for (final Goal goal : goals) {
            View goalView = inflater.inflate(R.layout.item_current_goal, mGoalsLayout, false);
            ((TextView) goalView.findViewById(R.id.tv_goal_name)).setText(goal.getGoalName());
            ((TextView) goalView.findViewById(R.id.tv_total_hours)).setText(getString(R.string.goal_total_hours,
                    mWorkDiaryService.getTotalWorkHoursForGoal(goal.getUuid())));
            goalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoalEditActivity.startActivityForResult(CurrentGoalFragment.this, REQUEST_EDIT_GOAL, goal.getUuid());
                }
            });
            ViewGroup plansLayout = goalView.findViewById(R.id.ll_plans);
            for (final Plan plan : mPlanService.listPlansByGoal(goal.getUuid())) {
                CheckedTextView planView = (CheckedTextView) inflater.inflate(R.layout.item_current_plan, plansLayout, false);
                planView.setText(plan.getPlanName());
                planView.setChecked(plan.getUuid().equals(goal.getCurrentPlanUuid()));
                planView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGoalService.updateCurrentPlan(goal.getUuid(), plan.getUuid());
                        refreshData();
                    }
                });
                plansLayout.addView(planView);
            }
            mGoalsLayout.addView(goalView);
        }
    }
}
