/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.impl;

/**
 * Wheel texts of a date: the year in four digits, month and day in two.
 */
public class SimpleDateFormatter {

    public String formatYear(int year) {
        return String.valueOf(year);
    }

    public String formatMonth(int month) {
        return String.format("%02d", month);
    }

    public String formatDay(int day) {
        return String.format("%02d", day);
    }
}
