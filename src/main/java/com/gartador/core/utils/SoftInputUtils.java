/*
 * Controls and watches the soft keyboard. hideInput shows or hides it through InputMethodManager,
 * for either the focused view or a given view. outSideHideInput puts touch listeners over a view
 * tree so that touching anything but an EditText hides the keyboard. observeSoftKeyboard works out
 * the keyboard height from the window's visible frame on each layout pass and reports when it
 * rises or falls, and popupInputMethodWindow toggles the keyboard at the start and end of a
 * PopupWindow.
 */
package com.gartador.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gartador.focus.FocusApplication;

/**
 * <b>功能描述：</b>关于软件盘的操作 <br/>
 * 一、隐藏或显示软键盘<br/>
 * 二、点击EditText之外的视图时隐藏软键盘<br/>
 * 三、监听软键盘的弹出和隐藏：通过getWindowVisibleDisplayFrame(rect)获取可见区域，
 * 减去底部softButtonBar的高度（{@link SystemUtils#getSoftButtonsBarHeight}）计算出软键盘高度<br/>
 */
public final class SoftInputUtils {

    /**
     * Toggle the soft input display for the focused view.
     *
     * @param toHide {@code true} to hide soft input, {@code false} to show soft
     *               input.
     */
    public static void hideInput(Activity activity, boolean toHide) {
        if (activity != null) {
            //  获取当前焦点视图
            View focus = activity.getCurrentFocus();
            // Without a focused view there is no window token or target, so nothing happens.
            if (focus != null) {
                Context context = FocusApplication.getInstance();
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the input method is not active, neither hiding nor showing is attempted.
                if (manager != null && manager.isActive()) {
                    if (toHide) {
                        //  隐藏软键盘
                        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    } else {
                        //  打开软键盘
                        manager.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }
    }

    /**
     * Toggle the soft input display for editText.
     *
     * @param toHide {@code true} to hide soft input, {@code false} to show soft
     *               input.
     */
    public static void hideInput(View editText, boolean toHide) {
        if (editText != null) {
            InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null && manager.isActive()) {
                if (toHide) {
                    //  隐藏软键盘
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else {
                    //  打开软键盘
                    manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }

    /*
     * 点非输入区域，隐藏键盘
     * */
    public static void outSideHideInput(View touchView) {
        // Replaces any touch listener the view already had; returning false leaves the touch to
        // the view's own handling, so clicks still work.
        if (!(touchView instanceof EditText)) {
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SoftInputUtils.hideInput(v, true);
                    return false;
                }
            });
        }
        // Recurses through the children present now; views added later get no listener.
        if (touchView instanceof ViewGroup) {
            //  如果当前视图是ViewGroup容器，则递归设置所有子视图
            for (int index = 0; index < ((ViewGroup) touchView).getChildCount(); index++) {
                View innerView = ((ViewGroup) touchView).getChildAt(index);

                // 递归调用
                outSideHideInput(innerView);
            }
        }
    }

    /*
     * 监听键盘高度
     * */
    public static void observeSoftKeyboard(final Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // The listener is never removed, so it fires for as long as the decor view lives, and each
        // call adds another one.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Kept across layout passes; it starts at 0, so the first positive height counts as
            // the keyboard opening.
            int previousKeyboardHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int defaultHeight = rect.bottom - rect.top;
                // Example: a decor height of 2340 and a visible bottom of 1500 give 840 before the
                // navigation bar is subtracted.
                int keyboardHeight = decorView.getHeight() - rect.bottom;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    //  减去底部虚拟按键的高度
                    keyboardHeight = keyboardHeight - SystemUtils.getSoftButtonsBarHeight(activity);
                }

                // With a 126-pixel bar, 840 becomes 714, and rising from 0 it is reported as
                // shown; a later pass with bottom 2340 gives -126, below 714, so it is reported as
                // hidden. An unchanged height reports nothing, and a fall is reported only when
                // the previous height was not negative.
                if (previousKeyboardHeight >= 0 && (previousKeyboardHeight > keyboardHeight)) {
                    //  键盘被隐藏
                    listener.onSoftKeyBoardChange(keyboardHeight, defaultHeight, false);
                } else if (previousKeyboardHeight < keyboardHeight) {
                    //  键盘被展开
                    listener.onSoftKeyBoardChange(keyboardHeight, defaultHeight, true);
                }
                previousKeyboardHeight = keyboardHeight;
            }
        });
    }

    /*
     * 监听键盘高度
     * */
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, int defaultHeight, boolean isShow);
    }

    /**
     * Posts the first toggle to the main thread so it runs after the current work finishes, and
     * toggles once more when the popup is dismissed, so the two toggles form a pair.
     */
    public static void popupInputMethodWindow(Activity activity, final PopupWindow popupWindow) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Prevents instances.
     */
    private SoftInputUtils() {
    }
}
