/*
 * Reads the plan and goal uuid extras in onCreate. With a plan uuid, it loads the plan into mPlan
 * and pre-fills the fields, and the plan's own goal replaces any goal uuid that was passed.
 * bindGoalSpinner fills the spinner and returns the goals in the same order, kept in mGoals, so
 * the selected spinner position indexes mGoals at save time. save checks the name and that a goal
 * exists. It then creates or updates the plan through the PlanService sync methods, sets RESULT_OK
 * and closes. mPlan being null is what marks create mode throughout.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.ui.BaseSwipeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a plan for one of the current goals, or edits a plan (its goal, name and description).
 */
public class PlanEditActivity extends BaseSwipeActivity {
    /**
     * Both extras may be absent. getStringExtra then returns null, which onCreate treats as "new
     * plan" and "no preferred goal".
     */
    private static final String ARG_PLAN_UUID = "plan_uuid";
    private static final String ARG_GOAL_UUID = "goal_uuid";

    private Spinner mGoalSpinner;
    private EditText mNameView;
    private EditText mDescriptionView;
    /**
     * Holds the goals in spinner order: spinner position i shows mGoals.get(i).
     */
    private List<Goal> mGoals;
    private PlanService mPlanService = PlanService.newInstance();
    /**
     * Null in create mode. It decides the toolbar title and whether save creates or updates.
     */
    private Plan mPlan;

    /**
     * Passes no extras, so the screen opens in create mode with the first current goal selected.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PlanEditActivity.class), requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    /**
     * Edits the plan with planUuid; a null planUuid creates a plan, for the goal with goalUuid when
     * one is given.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String planUuid, String goalUuid) {
        Intent intent = new Intent(activity, PlanEditActivity.class);
        intent.putExtra(ARG_PLAN_UUID, planUuid);
        intent.putExtra(ARG_GOAL_UUID, goalUuid);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    /**
     * Fills the spinner with the current goals, plus the goal with goalUuid when it is not one of
     * them, and selects that goal. Returns the goals in spinner order.
     */
    static List<Goal> bindGoalSpinner(Spinner spinner, String goalUuid) {
        GoalService goalService = GoalService.newInstance();
        // Copied into a new ArrayList because a goal that is not current may be appended below.
        List<Goal> goals = new ArrayList<>(goalService.listCurrentGoals());
        int selected = -1;
        List<String> names = new ArrayList<>();
        for (Goal goal : goals) {
            if (goal.getUuid().equals(goalUuid)) {
                // names.size() read before the add equals this goal's index. For example, a match
                // on the third goal gives selected = 2.
                selected = names.size();
            }
            names.add(goal.getGoalName());
        }
        // Handles a uuid whose goal is no longer among the current goals, such as a plan's old
        // goal. That goal is appended at the end and selected, so editing a plan does not silently
        // move it to another goal.
        if (selected < 0 && goalUuid != null && goalService.getByUuid(goalUuid) != null) {
            selected = goals.size();
            goals.add(goalService.getByUuid(goalUuid));
            names.add(goals.get(selected).getGoalName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // With no match or a null uuid, position 0 is chosen.
        spinner.setSelection(Math.max(selected, 0));
        return goals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_edit);
        mGoalSpinner = findViewById(R.id.sp_goal);
        mNameView = findViewById(R.id.edt_plan_name);
        mDescriptionView = findViewById(R.id.edt_description);

        String planUuid = getIntent().getStringExtra(ARG_PLAN_UUID);
        String goalUuid = getIntent().getStringExtra(ARG_GOAL_UUID);
        if (planUuid != null) {
            // A plan being edited uses its own goal, which overrides the goal uuid extra.
            mPlan = mPlanService.getByUuid(planUuid);
            goalUuid = mPlan.getGoalUuid();
            mNameView.setText(mPlan.getPlanName());
            mDescriptionView.setText(mPlan.getDescription());
        }
        // Runs after the plan is read, so goalUuid already holds the plan's goal when the spinner
        // selection is chosen.
        mGoals = bindGoalSpinner(mGoalSpinner, goalUuid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mPlan == null ? R.string.plan_new : R.string.plan_edit);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(toolbar);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = mNameView.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces is rejected as empty.
        if (StringUtils.isNullOrEmpty(name)) {
            SnackbarBuilder.build(mNameView, R.string.plan_name_empty_tip).asWarn().show();
            mNameView.requestFocus();
            return;
        }
        // Without goals the spinner is empty and the index on the next line would be out of range,
        // so saving stops here.
        if (mGoals.isEmpty()) {
            SnackbarBuilder.build(mNameView, R.string.goal_select_first_tip).asWarn().show();
            return;
        }
        // The spinner position indexes mGoals directly because bindGoalSpinner returned the goals
        // in display order.
        String goalUuid = mGoals.get(mGoalSpinner.getSelectedItemPosition()).getUuid();
        if (mPlan == null) {
            Plan plan = new Plan(goalUuid, name);
            // The description is stored untrimmed, unlike the name.
            plan.setDescription(mDescriptionView.getText().toString());
            mPlanService.saveAndSync(plan);
        } else {
            mPlan.setGoalUuid(goalUuid);
            mPlan.setPlanName(name);
            mPlan.setDescription(mDescriptionView.getText().toString());
            mPlanService.updateAndSync(mPlan);
        }
        // RESULT_OK tells the caller to reload its data before this screen closes.
        setResult(RESULT_OK);
        ActivityUtils.closeActivity(this);
    }
}
