/*
 * Loads or creates one WorkDiary: a null uuid extra gives a new entity, otherwise it is read from
 * WorkDiaryService. Its values fill the form. bindPlanSpinner builds mPlans in the same order as
 * the spinner labels, and pickWorkDate writes the chosen date straight into mWorkDiary. save
 * checks the summary and hours and copies the form and the selected plan's goal and plan uuids
 * into mWorkDiary. It then either saves or updates depending on mIsNew, sets RESULT_OK and closes.
 * Because mWorkDiary is edited in place, the date is changed on the entity before save runs, but
 * it is only persisted by save.
 */
package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.model.goal.Plan;
import com.gartador.focus.model.goal.WorkDiary;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.service.goal.WorkDiaryService;
import com.gartador.focus.ui.BaseSwipeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Writes a work diary entry (a null uuid) or edits one: the plan it is for, chosen among the plans
 * of the current goals, the work date, hours, how much is done, the plan and the summary.
 */
public class WorkDiaryEditActivity extends BaseSwipeActivity {
    /**
     * A missing extra reads back as null, which opens the screen for a new entry.
     */
    private static final String ARG_UUID = "work_diary_uuid";

    private Spinner mPlanSpinner;
    private TextView mWorkDateView;
    private EditText mWorkingHoursView;
    private EditText mDonePercentageView;
    private EditText mPlanContentView;
    private EditText mWorkSummaryView;
    /**
     * Runs parallel to the spinner labels: spinner position i is the plan at mPlans.get(i).
     */
    private List<Plan> mPlans = new ArrayList<>();
    private WorkDiaryService mWorkDiaryService = WorkDiaryService.newInstance();
    private WorkDiary mWorkDiary;
    /**
     * Fixed in onCreate from the extra. It chooses the toolbar title and saveAndSync versus
     * updateAndSync.
     */
    private boolean mIsNew;

    /**
     * Delegates with a null uuid, so this always opens a new entry.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode) {
        startActivityForResult(fragment, requestCode, null);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, String uuid) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), WorkDiaryEditActivity.class)
                .putExtra(ARG_UUID, uuid), requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    public static void startActivityForResult(Activity activity, int requestCode, String uuid) {
        activity.startActivityForResult(new Intent(activity, WorkDiaryEditActivity.class)
                .putExtra(ARG_UUID, uuid), requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_diary_edit);
        mPlanSpinner = findViewById(R.id.sp_plan);
        mWorkDateView = findViewById(R.id.tv_work_date);
        mWorkingHoursView = findViewById(R.id.edt_working_hours);
        mDonePercentageView = findViewById(R.id.edt_done_percentage);
        mPlanContentView = findViewById(R.id.edt_plan_content);
        mWorkSummaryView = findViewById(R.id.edt_work_summary);

        String uuid = getIntent().getStringExtra(ARG_UUID);
        mIsNew = uuid == null;
        mWorkDiary = mIsNew ? new WorkDiary() : mWorkDiaryService.getByUuid(uuid);
        // The numeric fields are shown through String.valueOf and read back in save by parsing the
        // text.
        mWorkingHoursView.setText(String.valueOf(mWorkDiary.getWorkingHours()));
        mDonePercentageView.setText(String.valueOf(mWorkDiary.getDonePercentage()));
        mPlanContentView.setText(mWorkDiary.getPlanContent());
        mWorkSummaryView.setText(mWorkDiary.getWorkSummary());
        mWorkDateView.setText(DateUtils.toDateString(mWorkDiary.getWorkDate()));
        mWorkDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickWorkDate();
            }
        });
        // Called after mWorkDiary is set, because the spinner selection depends on the entry's
        // plan uuid.
        bindPlanSpinner();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mIsNew ? R.string.work_diary_new : R.string.work_diary_edit);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(toolbar);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Lists "goal - plan" for every plan of the current goals and selects the entry's plan; a new
     * entry starts on the first goal's current plan.
     */
    private void bindPlanSpinner() {
        PlanService planService = PlanService.newInstance();
        List<String> names = new ArrayList<>();
        // A new entry has no plan uuid, so the loop below picks a default.
        String selectedUuid = mWorkDiary.getPlanUuid();
        for (Goal goal : GoalService.newInstance().listCurrentGoals()) {
            // The default is the first goal whose current plan uuid is not null. Once selectedUuid
            // is set, later goals leave it unchanged.
            if (selectedUuid == null) {
                selectedUuid = goal.getCurrentPlanUuid();
            }
            // Flattens plans goal by goal. For example, goal A with plans a1 and a2 and goal B
            // with b1 give positions 0, 1 and 2.
            for (Plan plan : planService.listPlansByGoal(goal.getUuid())) {
                mPlans.add(plan);
                names.add(getString(R.string.work_diary_plan_item, goal.getGoalName(), plan.getPlanName()));
            }
        }
        int selected = -1;
        // The loop has no break, so if uuids repeated the last match would be the one selected.
        for (int i = 0; i < mPlans.size(); i++) {
            if (mPlans.get(i).getUuid().equals(selectedUuid)) {
                selected = i;
            }
        }
        // An entry whose goal is no longer current keeps its own plan.
        Plan ownPlan = mWorkDiary.getPlanUuid() == null ? null : planService.getByUuid(mWorkDiary.getPlanUuid());
        // Only an existing entry with a plan uuid reaches this step. The appended label is the
        // plan name alone, without the goal prefix that the other labels carry.
        if (selected < 0 && ownPlan != null) {
            selected = mPlans.size();
            mPlans.add(ownPlan);
            names.add(ownPlan.getPlanName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPlanSpinner.setAdapter(adapter);
        // With no match, position 0 is selected. With no plans at all, the spinner is empty and
        // save leaves the plan untouched.
        mPlanSpinner.setSelection(Math.max(selected, 0));
    }

    private void pickWorkDate() {
        // The calendar is seeded from the entry's date, so the dialog opens on it.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mWorkDiary.getWorkDate());
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) keeps the time-of-day fields of the original date.
                // DatePicker gives months 0-based, as Calendar expects.
                calendar.set(year, month, dayOfMonth);
                // The date goes onto the entity at once but is written to storage only when save
                // runs.
                mWorkDiary.setWorkDate(calendar.getTime());
                mWorkDateView.setText(DateUtils.toDateString(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        // The summary is trimmed and required. It is stored trimmed.
        String summary = mWorkSummaryView.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(summary)) {
            SnackbarBuilder.build(mWorkSummaryView, R.string.work_diary_summary_empty_tip).asWarn().show();
            mWorkSummaryView.requestFocus();
            return;
        }
        String hours = mWorkingHoursView.getText().toString();
        float workingHours;
        try {
            // An empty field counts as 0 hours, so only text that is not a number is rejected.
            workingHours = hours.isEmpty() ? 0F : Float.parseFloat(hours);
        } catch (NumberFormatException e) { // the field takes a lone "."
            SnackbarBuilder.build(mWorkingHoursView, R.string.work_diary_hours_invalid_tip).asWarn().show();
            mWorkingHoursView.requestFocus();
            return;
        }
        String percentage = mDonePercentageView.getText().toString();
        // With no plans listed, the entry keeps whatever goal and plan uuids it already had, which
        // are null for a new entry.
        if (!mPlans.isEmpty()) {
            // The spinner position indexes mPlans because the labels were added in the same order.
            Plan plan = mPlans.get(mPlanSpinner.getSelectedItemPosition());
            mWorkDiary.setGoalUuid(plan.getGoalUuid());
            mWorkDiary.setPlanUuid(plan.getUuid());
        }
        mWorkDiary.setWorkingHours(workingHours);
        // An empty field is stored as 0 percent.
        mWorkDiary.setDonePercentage(percentage.isEmpty() ? 0 : Integer.parseInt(percentage));
        // The plan content is stored as typed, without trimming.
        mWorkDiary.setPlanContent(mPlanContentView.getText().toString());
        mWorkDiary.setWorkSummary(summary);
        if (mIsNew) {
            mWorkDiaryService.saveAndSync(mWorkDiary);
        } else {
            mWorkDiaryService.updateAndSync(mWorkDiary);
        }
        // RESULT_OK lets the list that opened this screen reload.
        setResult(RESULT_OK);
        ActivityUtils.closeActivity(this);
    }
}
