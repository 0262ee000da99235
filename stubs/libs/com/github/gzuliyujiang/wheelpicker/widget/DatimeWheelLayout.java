/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleTimeFormatter;

/**
 * Date wheels followed by time wheels. The listener hears the chosen value when the picker holding
 * this layout is confirmed.
 */
public class DatimeWheelLayout extends BaseWheelLayout {
    private final DateWheelLayout dateWheelLayout;
    private final TimeWheelLayout timeWheelLayout;
    private OnDatimeSelectedListener listener;

    public DatimeWheelLayout(Context context) {
        super(context);
        dateWheelLayout = new DateWheelLayout(context);
        timeWheelLayout = new TimeWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        addView(timeWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        wheels.addAll(dateWheelLayout.wheels);
        wheels.addAll(timeWheelLayout.wheels);
    }

    public void setDateLabel(String year, String month, String day) {
        dateWheelLayout.setDateLabel(year, month, day);
    }

    public void setTimeLabel(String hour, String minute, String second) {
        timeWheelLayout.setTimeLabel(hour, minute, second);
    }

    public void setDateFormatter(SimpleDateFormatter formatter) {
        dateWheelLayout.setDateFormatter(formatter);
    }

    public void setTimeFormatter(SimpleTimeFormatter formatter) {
        timeWheelLayout.setTimeFormatter(formatter);
    }

    public TimeWheelLayout getTimeWheelLayout() {
        return timeWheelLayout;
    }

    /**
     * The days that can be chosen, from start's day to end's.
     */
    public void setRange(DatimeEntity start, DatimeEntity end) {
        dateWheelLayout.setRange(start.getDate(), end.getDate());
    }

    public void setDefaultValue(DatimeEntity value) {
        dateWheelLayout.setDefaultValue(value.getDate());
        timeWheelLayout.setDefaultValue(value.getTime());
    }

    public void setOnDatimeSelectedListener(OnDatimeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener the value now on the wheels.
     */
    public void dispatchSelected() {
        if (listener != null) {
            listener.onDatimeSelected(dateWheelLayout.getSelectedYear(), dateWheelLayout.getSelectedMonth(),
                    dateWheelLayout.getSelectedDay(), timeWheelLayout.getSelectedHour(),
                    timeWheelLayout.getSelectedMinute(), 0);
        }
    }
}
