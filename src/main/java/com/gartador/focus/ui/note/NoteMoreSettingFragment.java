/*
 * Lets the user pin a note to the top and set or clear its reminding time, then hands both values
 * back to the hosting activity as its result. initView loads the note by the uuid in the
 * arguments, and each change updates mNote, the shown view, and then the result intent. Clearing
 * the reminder also cancels the note's scheduled alarm and deletes its alarm record. Changes to
 * the note itself are only kept in mNote and sent back through the result.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.DateUtils;
import com.gartador.core.utils.WheelPickerUtils;
import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.AlarmNotification;
import com.gartador.focus.model.note.Note;
import com.gartador.focus.service.AlarmNotificationService;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focus.ui.alarm.AlarmNotificationManager;

import java.util.Date;

public class NoteMoreSettingFragment extends BaseFragment {
    private static final String ARG_NOTE_UUID = "note_uuid";
    private NoteService noteService = NoteService.newInstance();
    /**
     * Taken from getActivity in onCreateView and used for the result, closing the screen and
     * showing dialogs.
     */
    private Activity mActivity;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.switch_topping)
    protected SwitchCompat mSwitchTopping;
    @BindView(R.id.txt_remind_time)
    protected TextView mRemindTimeView;

    /**
     * After initView this is the stored note, or a new blank Note when the lookup returns null, so
     * it is not null once the view exists.
     */
    private Note mNote;

    public NoteMoreSettingFragment() {
    }

    /**
     * Keeping the uuid in the arguments bundle lets the fragment find its note again when the
     * system recreates it.
     */
    public static NoteMoreSettingFragment newInstance(String uuid) {
        NoteMoreSettingFragment fragment = new NoteMoreSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NOTE_UUID, uuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_note_more_setting, container, false);
        // Binding must come before initView, which uses the toolbar, switch and reminder view at
        // once.
        ButterKnife.bind(this, view);
        mActivity = getActivity();

        initView();
        return view;
    }

    /**
     * 设置结果
     */
    private void setResult() {
        // The intent carries the current topping flag and remindingTime, which may be null after a
        // clear. Each call replaces the previous result, so the caller sees only the latest state.
        Intent intent = new Intent();
        intent.putExtra("topping", mNote.getTopping());
        intent.putExtra("remindingTime", mNote.getRemindingTime());
        mActivity.setResult(android.app.Activity.RESULT_OK, intent);
    }

    private void initView() {
        mToolbar.setTitle(R.string.more_settings);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before any change leaves no result set by this fragment, so the caller
                // sees the activity's default canceled result.
                ActivityUtils.closeActivity(mActivity);
            }
        });

        String uuid = getArguments().getString(ARG_NOTE_UUID);
        mNote = noteService.getByUuid(uuid);
        if (mNote != null) {
            this.mSwitchTopping.setChecked(mNote.getTopping());
            // With no reminder the text view keeps whatever text the layout gives it.
            if (mNote.getRemindingTime() != null) {
                this.mRemindTimeView.setText(DateUtils.toDateTimeString(mNote.getRemindingTime()));
            }
        } else {
            mNote = new Note();
        }

        // The switch is set from the model after flipping it, so the shown state always follows
        // mNote rather than the widget's own toggle.
        this.mSwitchTopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNote != null) {
                    mNote.setTopping(!mNote.getTopping());
                    mSwitchTopping.setChecked(mNote.getTopping());
                    setResult();
                }
            }
        });
    }

    @OnClick(R.id.txt_remind_time)
    protected void onRemindTimeViewClick(View v) {
        if (mNote != null) {
            openRemindSettingDialog();
        }
    }

    private void openRemindSettingDialog() {
        // The two items carry ids 1 and 2, which the click listener below uses to pick setting or
        // clearing the reminder.
        ActionSheetDialog.build(mActivity)
                .addSheetItem(R.string.set_timed_reminding,
                        ActionSheetDialog.SheetItemColor.Blue, 1)
                .addSheetItem(R.string.cancel_timed_reminding,
                        ActionSheetDialog.SheetItemColor.Blue, 2)
                .setCancelable(true)
                .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClick(int which) {
                        if (which == 1) {
                            showRemindingTimePicker();
                        } else if (which == 2) {
                            // The text change and setResult are posted to the view's queue, so the
                            // result is sent after the cleared text is shown.
                            mNote.setRemindingTime(null);
                            mRemindTimeView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRemindTimeView.setText(null);
                                    setResult();
                                }
                            });

                            // The alarm is found by the note's uuid as its object uuid. It is
                            // cancelled before its record is deleted and synced.
                            AlarmNotificationService alarmNotificationService = AlarmNotificationService.newInstance();
                            AlarmNotification alarmNotification = alarmNotificationService.getByObjectUuid(mNote.getUuid());
                            if (alarmNotification != null) {
                                AlarmNotificationManager.getInstance().cancelAlarm(alarmNotification.getUuid());
                                alarmNotificationService.deleteAndSync(alarmNotification);
                            }
                        }
                    }
                }).show();
    }

    private void showRemindingTimePicker() {
        DatimePicker picker = new DatimePicker(mActivity);
        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        WheelPickerUtils.setDateTimePickerLayout(wheelLayout);

        // The wheels start at the note's current reminder, or at the present moment when none is
        // set.
        DatimeEntity defaultValue = DatimeEntity.now();
        Date date = mNote.getRemindingTime();
        if (mNote.getRemindingTime() == null) {
            date = new Date();
        }
        defaultValue.setDate(DateEntity.target(date));
        defaultValue.setTime(TimeEntity.target(date));
        wheelLayout.setDefaultValue(defaultValue);

        wheelLayout.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            @Override
            public void onDatimeSelected(int year, int month, int day, int hour, int minute, int second) {
                // The fields are joined without zero padding, and seconds are fixed at 00, so the
                // picker's second value is ignored.
                Date remindingTime = DateUtils.fromString(String.format("%s-%s-%s %s:%s:00", year, month, day, hour, minute), DateUtils.FORMAT_LONG);
                mNote.setRemindingTime(remindingTime);
                mRemindTimeView.setText(DateUtils.toDateTimeString(mNote.getRemindingTime()));
                setResult();
            }
        });

        picker.show();
    }
}
