/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

/**
 * Wheel texts of a time of day in two digits each (24-hour clock).
 */
public class SimpleTimeFormatter {

    public SimpleTimeFormatter(TimeWheelLayout wheelLayout) {
    }

    public String formatHour(int hour) {
        return String.format("%02d", hour);
    }

    public String formatMinute(int minute) {
        return String.format("%02d", minute);
    }
}
