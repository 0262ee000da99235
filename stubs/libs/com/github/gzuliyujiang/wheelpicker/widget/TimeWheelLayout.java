/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleTimeFormatter;

/**
 * Hour (0..23) and minute wheels; the second is always 0.
 */
public class TimeWheelLayout extends BaseWheelLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private String[] labels = {"", "", ""};
    private SimpleTimeFormatter formatter = new SimpleTimeFormatter(this);

    public TimeWheelLayout(Context context) {
        super(context);
        Runnable none = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Only hour and minute wheels are built, so the second label never shows and the second is
        // always 0; the library's layout can also show a wheel for seconds.
        hourWheel = addWheel(none);
        minuteWheel = addWheel(none);
        refresh();
    }

    public void setTimeLabel(String hour, String minute, String second) {
        labels = new String[]{hour, minute, second};
        refresh();
    }

    public void setTimeFormatter(SimpleTimeFormatter formatter) {
        this.formatter = formatter;
        refresh();
    }

    public void setDefaultValue(TimeEntity time) {
        hourWheel.setValue(time.getHour());
        minuteWheel.setValue(time.getMinute());
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    private void refresh() {
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = formatter.formatHour(i) + labels[0];
        }
        setWheel(hourWheel, 0, 23, hourWheel.getValue(), hours);
        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = formatter.formatMinute(i) + labels[1];
        }
        setWheel(minuteWheel, 0, 59, minuteWheel.getValue(), minutes);
    }
}
