package com.gartador.focus.ui;

import com.gartador.core.utils.ActivityUtils;

/**
 * Base of the secondary screens: back and the home arrow first ask {@link #onBack()}, which a screen overrides to
 * consume them (a web page going back in its history).
 */
public class BaseSwipeActivity extends BaseActivity {

    /**
     * @return true when the screen handled back itself and stays open
     */
    protected boolean onBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!onBack()) {
            ActivityUtils.closeActivity(this);
        }
    }
}
