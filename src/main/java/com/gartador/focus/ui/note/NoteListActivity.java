/*
 * Launches and hosts a single note-list screen whose fragment is filtered by a notebook or by a
 * tag, depending on which starter is used. The two starters differ in the caller type and in the
 * extra they put on the intent. createFragment later reads both extras back and hands them to
 * NoteListFragment.newInstance.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.ui.SingleFragmentActivity;

public class NoteListActivity extends SingleFragmentActivity {

    /**
     * Intent extra keys; only one of them is set for any launch, so the other reads back as null.
     */
    private static final String ARG_NOTEBOOK_UUID = "notebookUuid";
    private static final String ARG_NOTE_TAG_UUID = "noteTagUuid";

    /**
     * Starting from the fragment routes the result back to that fragment's onActivityResult; the
     * screen is filtered to the given notebook.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String notebookUuid) {
        Intent intent = new Intent(fragment.getActivity(), NoteListActivity.class);
        intent.putExtra(ARG_NOTEBOOK_UUID, notebookUuid);
        fragment.startActivityForResult(intent, requestCode);

        // 设置切换动效
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    /**
     * Starting from an Activity filters by a tag instead; the overloads are chosen by the first
     * parameter's type, since both take a String third.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String noteTagUuid) {
        Intent intent = new Intent(activity, NoteListActivity.class);
        intent.putExtra(ARG_NOTE_TAG_UUID, noteTagUuid);
        activity.startActivityForResult(intent, requestCode);

        // 设置切换动效
        ActivityUtils.setAnimationToShow(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);
        setResultOK(true);
    }

    @Override
    protected Fragment createFragment() {
        // The extra that was not put on the intent yields null, which the fragment and adapter
        // treat as "no filter of that kind".
        return NoteListFragment.newInstance(getIntent().getStringExtra(ARG_NOTEBOOK_UUID)
                , getIntent().getStringExtra(ARG_NOTE_TAG_UUID));
    }
}
