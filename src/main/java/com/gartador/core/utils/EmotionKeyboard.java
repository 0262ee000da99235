package com.gartador.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Swaps the soft keyboard for a panel of the same height below the content (the "emotion" panel)
 * and back, without the content jumping in between: while one replaces the other the content's
 * height is held fixed.
 */
public class EmotionKeyboard {
    private final Activity mActivity;
    private final InputMethodManager mInputManager;
    private View mEmotionLayout;
    private View mContentView;
    private View mEditView;
    /**
     * The content's own height and weight while it is held fixed; null when it is free.
     */
    private float[] mContentSize;

    private EmotionKeyboard(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /**
     * A touch on the edit view while the panel shows brings the keyboard back in its place.
     */
    public EmotionKeyboard bindToEditView(View editView) {
        mEditView = editView;
        mEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    /**
     * The button shows the panel in place of the keyboard, or the keyboard in place of the panel.
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else if (isSoftInputShown()) {
                    lockContentHeight();
                    showEmotionLayout();
                    unlockContentHeightDelayed();
                } else {
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // The content must shrink when the keyboard opens, so its height can be measured.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * Back closes a shown panel: true when it did.
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * Hides the panel, and closes nothing else; with showSoftInput the keyboard opens instead.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (isEmotionShown()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Back to the start: no panel and a free content height.
     */
    public void reset() {
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        unlockContentHeight();
    }

    private void showEmotionLayout() {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = SharedPreferencesManager.getInstance().softKeybordHeight();
        }
        hideSoftInput();
        mEmotionLayout.getLayoutParams().height = softInputHeight;
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private boolean isEmotionShown() {
        return mEmotionLayout != null && mEmotionLayout.isShown();
    }

    private boolean isSoftInputShown() {
        return getSoftInputHeight() > 0;
    }

    /**
     * The keyboard's height now, measured from the visible part of the window; a height found is
     * kept for when the panel opens with no keyboard to measure.
     */
    private int getSoftInputHeight() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        int height = screenHeight - rect.bottom - SystemUtils.getSoftButtonsBarHeight(mActivity);
        if (height > 0) {
            SharedPreferencesManager.getInstance().softKeybordHeight(height);
        }
        return height;
    }

    private void showSoftInput() {
        if (mEditView != null) {
            mEditView.requestFocus();
            mEditView.post(new Runnable() {
                @Override
                public void run() {
                    mInputManager.showSoftInput(mEditView, 0);
                }
            });
        }
    }

    private void hideSoftInput() {
        View view = mEditView != null ? mEditView : mActivity.getCurrentFocus();
        if (view != null) {
            mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void lockContentHeight() {
        if (mContentSize == null && mContentView != null
                && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            mContentSize = new float[]{params.height, params.weight};
            params.height = mContentView.getHeight();
            params.weight = 0.0F;
        }
    }

    private void unlockContentHeightDelayed() {
        if (mEditView != null) {
            mEditView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    unlockContentHeight();
                }
            }, 200L);
        }
    }

    private void unlockContentHeight() {
        if (mContentSize != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            params.height = (int) mContentSize[0];
            params.weight = mContentSize[1];
            mContentSize = null;
            mContentView.requestLayout();
        }
    }
}
