/*
 * Opens a screen for one note's extra settings, with the note's uuid passed in the launch intent.
 * The base activity gets its fragment from createFragment, which reads that uuid back and builds
 * the settings fragment with it. The caller gets results through startActivityForResult.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.ui.SingleFragmentActivity;

public class NoteMoreSettingActivity extends SingleFragmentActivity {
    private static final String ARG_NOTE_UUID = "note_uuid";

    /**
     * The uuid is written under ARG_NOTE_UUID, the key createFragment reads, and the show
     * animation is applied just after the launch.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String uuid) {
        Intent intent = new Intent(activity, NoteMoreSettingActivity.class);
        intent.putExtra(ARG_NOTE_UUID, uuid);
        activity.startActivityForResult(intent, requestCode);
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_more_setting);
    }

    @Override
    protected Fragment createFragment() {
        // The uuid goes into the fragment's arguments, so the fragment no longer depends on this
        // intent.
        String uuid = getIntent().getStringExtra(ARG_NOTE_UUID);
        return NoteMoreSettingFragment.newInstance(uuid);
    }
}
