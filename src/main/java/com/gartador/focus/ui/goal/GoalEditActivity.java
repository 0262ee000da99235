package com.gartador.focus.ui.goal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.SnackbarBuilder;
import com.gartador.focus.R;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.goal.Goal;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.goal.GoalService;
import com.gartador.focus.service.goal.PlanService;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.ui.alarm.AlarmNotificationManager;

import java.util.Date;

/**
 * Creates a goal (a null uuid) or edits one. A new goal gets the default plans. A reminder interval
 * of more than 0 days keeps a repeating reminder for the goal; 0 removes it.
 */
public class GoalEditActivity extends BaseSwipeActivity {
    private static final String ARG_GOAL_UUID = "goal_uuid";

    private EditText mNameView;
    private EditText mDescriptionView;
    private EditText mRemindDaysView;
    private GoalService mGoalService = GoalService.newInstance();
    private Goal mGoal;

    public static void startActivityForResult(Fragment fragment, int requestCode, String goalUuid) {
        Intent intent = new Intent(fragment.getActivity(), GoalEditActivity.class);
        intent.putExtra(ARG_GOAL_UUID, goalUuid);
        fragment.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    public static void startActivityForResult(Activity activity, int requestCode, String goalUuid) {
        Intent intent = new Intent(activity, GoalEditActivity.class);
        intent.putExtra(ARG_GOAL_UUID, goalUuid);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_edit);
        mNameView = findViewById(R.id.edt_goal_name);
        mDescriptionView = findViewById(R.id.edt_description);
        mRemindDaysView = findViewById(R.id.edt_remind_days);

        String goalUuid = getIntent().getStringExtra(ARG_GOAL_UUID);
        if (goalUuid != null) {
            mGoal = mGoalService.getByUuid(goalUuid);
            mNameView.setText(mGoal.getGoalName());
            mDescriptionView.setText(mGoal.getDescription());
            mRemindDaysView.setText(String.valueOf(mGoal.getRemindInternalDays()));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mGoal == null ? R.string.goal_new : R.string.goal_edit);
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
        if (StringUtils.isNullOrEmpty(name)) {
            SnackbarBuilder.build(mNameView, R.string.goal_name_empty_tip).asWarn().show();
            mNameView.requestFocus();
            return;
        }
        String remindDays = mRemindDaysView.getText().toString();
        boolean isNew = mGoal == null;
        if (isNew) {
            mGoal = new Goal(name);
            mGoal.setStartDate(new Date());
            mGoal.setStatus(Goal.GoalStatus.DOING);
        }
        mGoal.setGoalName(name);
        mGoal.setDescription(mDescriptionView.getText().toString());
        mGoal.setRemindInternalDays(remindDays.isEmpty() ? 0 : Integer.parseInt(remindDays));
        if (isNew) {
            mGoalService.saveAndSync(mGoal);
            PlanService.newInstance().initPlansForGoal(mGoal.getUuid());
        } else {
            mGoalService.updateAndSync(mGoal);
        }

        AlarmNotificationService alarmService = AlarmNotificationService.newInstance();
        if (mGoal.getRemindInternalDays() > 0) {
            AlarmNotificationManager.getInstance().setAlarm(alarmService.saveOrUpdateGoalNotification(mGoal));
        } else {
            AlarmNotification alarm = alarmService.getByObjectUuid(mGoal.getUuid());
            if (alarm != null) {
                AlarmNotificationManager.getInstance().cancelAlarm(alarm.getUuid());
                alarmService.deleteAndSync(alarm);
            }
        }
        setResult(RESULT_OK);
        ActivityUtils.closeActivity(this);
    }
}
