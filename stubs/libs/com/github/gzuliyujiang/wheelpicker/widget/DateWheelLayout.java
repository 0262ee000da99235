/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month and day wheels, kept inside a range of days; the days follow the month's length.
 */
public class DateWheelLayout extends BaseWheelLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private String[] labels = {"", "", ""};
    private SimpleDateFormatter formatter = new SimpleDateFormatter();
    private DateEntity start = DateEntity.target(1900, 1, 1);
    private DateEntity end = DateEntity.target(2100, 12, 31);

    public DateWheelLayout(Context context) {
        super(context);
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        yearWheel = addWheel(refresh);
        monthWheel = addWheel(refresh);
        dayWheel = addWheel(refresh);
        setDefaultValue(DateEntity.target(new Date()));
    }

    public void setDateLabel(String year, String month, String day) {
        labels = new String[]{year, month, day};
        refresh();
    }

    public void setDateFormatter(SimpleDateFormatter formatter) {
        this.formatter = formatter;
        refresh();
    }

    public void setRange(DateEntity start, DateEntity end) {
        this.start = start;
        this.end = end;
        refresh();
    }

    public void setDefaultValue(DateEntity date) {
        refresh(date.getYear(), date.getMonth(), date.getDay());
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    private void refresh() {
        refresh(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
    }

    private void refresh(int year, int month, int day) {
        year = Math.max(start.getYear(), Math.min(end.getYear(), year));
        String[] texts = new String[end.getYear() - start.getYear() + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = formatter.formatYear(start.getYear() + i) + labels[0];
        }
        setWheel(yearWheel, start.getYear(), end.getYear(), year, texts);

        int minMonth = year == start.getYear() ? start.getMonth() : 1;
        int maxMonth = year == end.getYear() ? end.getMonth() : 12;
        month = Math.max(minMonth, Math.min(maxMonth, month));
        texts = new String[maxMonth - minMonth + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = formatter.formatMonth(minMonth + i) + labels[1];
        }
        setWheel(monthWheel, minMonth, maxMonth, month, texts);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int maxDay = year == end.getYear() && month == end.getMonth()
                ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        texts = new String[maxDay - minDay + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = formatter.formatDay(minDay + i) + labels[2];
        }
        setWheel(dayWheel, minDay, maxDay, day, texts);
    }
}
