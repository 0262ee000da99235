/*
 * Stand-in for the WheelPicker library (not served by the registry), written for this app from its
 * callers (WheelPickerUtils, NoteMoreSettingFragment): a date and time picker made of plain
 * NumberPickers in a dialog.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of wheels with one look: text colour and size (from Android Q on, where NumberPicker
 * takes them).
 */
public class BaseWheelLayout extends LinearLayout {
    protected final List<NumberPicker> wheels = new ArrayList<>();

    public BaseWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds a wheel whose every change calls onChange.
     */
    protected NumberPicker addWheel(final Runnable onChange) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onChange.run();
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.add(wheel);
        return wheel;
    }

    /**
     * Shows min..max on the wheel, each value as texts[value - min], and selects value (kept in
     * the range).
     */
    protected static void setWheel(NumberPicker wheel, int min, int max, int value, String[] texts) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : wheels) {
                wheel.setTextColor(color);
            }
        }
    }

    /**
     * In pixels.
     */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : wheels) {
                wheel.setTextSize(size);
            }
        }
    }

    /**
     * The plain wheels draw every row in one size, so this sets the size of all rows.
     */
    public void setSelectedTextSize(float size) {
        setTextSize(size);
    }

    /**
     * The plain wheels cannot draw the selected row bold: kept for the callers, no effect.
     */
    public void setSelectedTextBold(boolean bold) {
    }
}
