package com.gartador.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.JsonUtils;
import com.gartador.core.utils.WheelPickerUtils;
import com.gartador.core.net.NetworkUtils;
import com.gartador.core.net.cookie.CookiesManager;
import com.gartador.focus.R;
import com.gartador.focus.testutil.AppState;
import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchCoreTest {
    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) { out.add((NumberPicker) v); return; }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void picker() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DatimePicker picker = new DatimePicker(activity);
        DatimeWheelLayout layout = picker.getWheelLayout();
        WheelPickerUtils.setDateTimePickerLayout(layout);
        DatimeEntity def = DatimeEntity.now();
        Date date = new Date(124, 1, 29, 9, 5);
        def.setDate(DateEntity.target(date));
        def.setTime(com.github.gzuliyujiang.wheelpicker.entity.TimeEntity.target(date));
        layout.setDefaultValue(def);
        final String[] got = {null};
        layout.setOnDatimeSelectedListener(new OnDatimeSelectedListener() {
            public void onDatimeSelected(int y, int m, int d, int h, int mi, int s) { got[0] = y + "-" + m + "-" + d + " " + h + ":" + mi + ":" + s; }
        });
        picker.show();
        List<NumberPicker> ps = new ArrayList<>();
        pickers(layout, ps);
        assertEquals(5, ps.size());
        System.out.println("year texts " + ps.get(0).getDisplayedValues()[0] + " month " + ps.get(1).getDisplayedValues().length + " day " + ps.get(2).getDisplayedValues().length + " " + ps.get(2).getDisplayedValues()[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("GOT " + got[0]);
        assertEquals("2024-2-29 9:5:0", got[0]);
        ActivityUtils.setAnimationToShow(activity);
        ActivityUtils.setAnimation(activity, 3);
        ActivityUtils.closeActivity(activity);
        assertTrue(NetworkUtils.singleton().isConnected());
        CookiesManager.getInstance().clearCookie();
        System.out.println(JsonUtils.toJson(new java.util.HashMap<String, Object>() {{ put("d", new Date(0)); }}));
    }

    @Test
    public void alert() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final boolean[] ok = {false};
        new com.gartador.core.widget.dialog.AlertDialog().setTitle(R.string.ok).setMessage("Delete?")
                .setCancelButton(null).setOkButton(new View.OnClickListener() { public void onClick(View v) { ok[0] = true; } })
                .show(activity);
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ok[0]);
        assertFalse(d.isShowing());
    }
}
