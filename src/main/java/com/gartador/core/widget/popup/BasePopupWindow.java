/*
 * Wraps a PopupWindow tied to the Activity it is built with, and adds layout presets and helpers
 * that show it at the center, top, bottom, left or right. Subclasses call postInitLayout to choose
 * between a full-screen popup and a wrap-content, focusable one that can dim the Activity window
 * by animating its alpha from 1.0 to 0.7 over 300 ms. dismiss animates that alpha back to 1.0. The
 * two alpha flags decide whether the dim runs and whether it is undone, and the Activity window's
 * alpha is the state that both animations share.
 */
package com.gartador.core.widget.popup;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.focus.R;

/**
 * 基础弹出窗口
 */
public class BasePopupWindow extends PopupWindow {
    //进入动画标志
    private boolean mIsSetAlpha = true;
    //退出动画标志
    private boolean mIsRecoveryAlpha = true;
    //是否全屏显示（设置了该标志，默认不会透明背景）由postInitLayout(boolean isFullScreen)对其赋值
    private boolean isFullScreen = false;
    /**
     * Its window's attributes are what the dim and restore animations change.
     */
    private final Activity mParentActivity;

    public BasePopupWindow(final Activity activity) {
        super(activity);
        mParentActivity = activity;
    }

    /**
     * The dim flag is read only here, so setSetAlpha must be called first for it to apply. The
     * full-screen branch never dims, and below Lollipop it sets no background at all.
     */
    protected void postInitLayout(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (isFullScreen) {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setElevation(0);
                int color = ResourceManager.singleton().getColor(R.color.backgroundColor);
                setBackgroundDrawable(new ColorDrawable(color));
            }
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mIsSetAlpha) {
                setAttributes();
            }
        }
    }

    /**
     * 设置Popup的背景层时的效果为蒙灰色
     */
    protected void setAttributes() {
        // lp is the window's own attribute object. It is changed in place on each frame and
        // written back with setAttributes so the new alpha takes effect.
        final WindowManager.LayoutParams lp = mParentActivity.getWindow().getAttributes();
        // Skips the animation when the window is already below full opacity, so an already dimmed
        // window is not pushed back to 1.0 first.
        if (lp.alpha >= 1f) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.7f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (float) animation.getAnimatedValue();
                    mParentActivity.getWindow().setAttributes(lp);
                }
            });
            animator.start();
        }
    }

    /**
     * 进入渐变动画
     *
     * @param mIsSetAlpha true 渐变
     */
    protected void setSetAlpha(boolean mIsSetAlpha) {
        // Only postInitLayout reads this flag, so a call made after postInitLayout has no effect
        // on the dim.
        this.mIsSetAlpha = mIsSetAlpha;
    }

    /**
     * 退出渐变动画
     *
     * @param mIsRecoveryAlpha true 渐变
     */
    protected void setRecoveryAlpha(boolean mIsRecoveryAlpha) {
        this.mIsRecoveryAlpha = mIsRecoveryAlpha;
    }

    /**
     * 居中显示
     */
    public void showAtCenter(View view, int offsetY) {
        this.setAnimationStyle(R.style.PopupAnimation);
        // The offset is given in dp and converted to pixels, and zero skips the conversion. The
        // same rule applies in showAtBottom and showAtTop.
        showAtLocation(view, Gravity.CENTER, 0, offsetY == 0 ? 0 : DisplayMetricsUtils.dip2px(offsetY));
    }

    public void showAtBottom(View v, int offsetY) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimBottom);
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY == 0 ? 0 : DisplayMetricsUtils.dip2px(offsetY));
    }

    public void showAtTop(View v, int offsetY) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.AnimTop);
        showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY == 0 ? 0 : DisplayMetricsUtils.dip2px(offsetY));
    }


    public void showFromRight(View v) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (!isFullScreen) {
            // Width is 4/5 of the screen width, e.g. 1080 px gives 1080*4/5 = 864. Multiplying
            // first stops integer division from turning 4/5 into 0. A full-screen popup keeps its
            // MATCH_PARENT width.
            setWidth(DisplayMetricsUtils.getScreenWidth() * 4 / 5);
        }
        this.setAnimationStyle(R.style.AnimRight);
        showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public void showFromLeft(View v) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (!isFullScreen) {
            setWidth(DisplayMetricsUtils.getScreenWidth() * 4 / 5);
        }
        this.setAnimationStyle(R.style.AnimLeft);
        showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    @Override
    public void dismiss() {
        // The popup closes first, then the Activity window fades back if restoring is on and the
        // window is still dimmed.
        super.dismiss();
        if (mIsRecoveryAlpha) {
            final WindowManager.LayoutParams lp = mParentActivity.getWindow().getAttributes();
            if (lp.alpha < 1f) {
                // Always starts from 0.7, not from the current alpha, so a window dimmed to
                // another value jumps to 0.7 first.
                ValueAnimator animator = ValueAnimator.ofFloat(0.7f, 1.0f);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.alpha = (float) animation.getAnimatedValue();
                        mParentActivity.getWindow().setAttributes(lp);
                    }
                });
                animator.start();
            }
        }
    }

}
