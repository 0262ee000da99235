/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * Told the date and time the user chose; month is 1..12.
 */
public interface OnDatimeSelectedListener {

    void onDatimeSelected(int year, int month, int day, int hour, int minute, int second);
}
