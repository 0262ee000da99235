/*
 * Applies shared styling to the wheelpicker library's pickers: a base look for any wheel layout,
 * plus labels, formatters and ranges for the date and date-time layouts, each of which ends by
 * calling the base styling.
 */
package com.gartador.core.utils;

import android.graphics.Color;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleTimeFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.gartador.focus.R;

/**
 * <b>功能描述：</b>WheelPicker的外观设置 <br/>
 */
public final class WheelPickerUtils {

    private WheelPickerUtils() {
    }

    public static void setPickerView(BaseWheelLayout pickerView) {
        // 所有item文本颜色
        pickerView.setTextColor(Color.BLACK);

        // 条目文本大小
        float textSize = ResourceManager.singleton().getResources()
                .getDimensionPixelSize(R.dimen.list_item_title_text_size);
        // The pixel size is an int widened to float; selected and other items share the same size,
        // so only bold marks the selection.
        pickerView.setTextSize(textSize);
        pickerView.setSelectedTextSize(textSize);
        // 设置当前项文本加粗
        pickerView.setSelectedTextBold(true);
    }

    public static void setDatePickerLayout(DateWheelLayout wheelLayout) {

        // 添加文字描述
        wheelLayout.setDateLabel("年", "月", "日");
        // 设置日期格式
        wheelLayout.setDateFormatter(new SimpleDateFormatter());
        // Selectable dates run from 2000-01-01 to 2100-12-31.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1),
                DateEntity.target(2100, 12, 31));

        setPickerView(wheelLayout);
    }

    public static void setDateTimePickerLayout(DatimeWheelLayout wheelLayout) {
        // 添加文字描述
        wheelLayout.setDateLabel("年", "月", "日");
        wheelLayout.setTimeLabel("时", "分", "秒");
        // 设置日期时间格式
        wheelLayout.setDateFormatter(new SimpleDateFormatter());
        // The time formatter is given the time wheel layout that it formats.
        wheelLayout.setTimeFormatter(new SimpleTimeFormatter(wheelLayout.getTimeWheelLayout()));
        // Both bounds keep the current time of day from now(); called at 14:30, the range runs
        // from 2018-01-01 14:30 to 2100-12-31 14:30.
        DatimeEntity start = DatimeEntity.now();
        start.setDate(DateEntity.target(2018, 1, 1));
        DatimeEntity end = DatimeEntity.now();
        end.setDate(DateEntity.target(2100, 12, 31));
        wheelLayout.setRange(start, end);

        setPickerView(wheelLayout);
    }
}
