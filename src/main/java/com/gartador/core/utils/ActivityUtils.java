package com.gartador.core.utils;

import android.app.Activity;

import com.gartador.focus.R;

/**
 * Transitions between activities.
 */
public final class ActivityUtils {
    /**
     * Enter and exit animations by type: 1 slides in from the right, 2 slides back out to the
     * right, 3 rises from the bottom.
     */
    private static final int[][] ANIMATIONS = {
            {R.anim.core_slide_in_right, R.anim.core_slide_out_left},
            {R.anim.core_slide_in_left, R.anim.core_slide_out_right},
            {R.anim.core_slide_in_bottom, 0},
    };

    private ActivityUtils() {
    }

    /**
     * Call right after starting an activity.
     */
    public static void setAnimationToShow(Activity activity) {
        setAnimation(activity, 1);
    }

    /**
     * Finishes the activity, sliding it out to the right.
     */
    public static void closeActivity(Activity activity) {
        activity.finish();
        setAnimation(activity, 2);
    }

    public static void setAnimation(Activity activity, int type) {
        int[] animation = ANIMATIONS[type - 1];
        activity.overridePendingTransition(animation[0], animation[1]);
    }
}
