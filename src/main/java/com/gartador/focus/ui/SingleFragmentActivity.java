package com.gartador.focus.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gartador.focus.R;

/**
 * A screen that hosts one fragment in its layout's R.id.fragment_container.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initFragment(true);
    }

    /**
     * Puts the fragment into its container once; a fragment already there (put before, or restored) stays.
     */
    protected void initFragment(boolean commitNow) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            if (commitNow) {
                fm.beginTransaction().add(R.id.fragment_container, createFragment()).commitNow();
            } else {
                fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
            }
        }
    }

    /**
     * Whether the caller gets RESULT_OK when this screen closes.
     */
    protected void setResultOK(boolean ok) {
        setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }
}
