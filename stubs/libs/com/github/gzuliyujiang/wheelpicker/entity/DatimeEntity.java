/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Date;

/**
 * A day and a time of day.
 */
public class DatimeEntity {
    private DateEntity date;
    private TimeEntity time;

    public static DatimeEntity now() {
        Date now = new Date();
        DatimeEntity entity = new DatimeEntity();
        entity.date = DateEntity.target(now);
        entity.time = TimeEntity.target(now);
        return entity;
    }

    public DateEntity getDate() {
        return date;
    }

    public void setDate(DateEntity date) {
        this.date = date;
    }

    public TimeEntity getTime() {
        return time;
    }

    public void setTime(TimeEntity time) {
        this.time = time;
    }
}
