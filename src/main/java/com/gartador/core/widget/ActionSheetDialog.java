/*
 * Builds a dialog of tappable text rows docked to the bottom of the screen. build() inflates the
 * layout and wires the Cancel row, addSheetItem appends rows with dividers between them, the
 * setters change how the sheet may be closed and who hears taps, and show() displays it. The
 * listener is read only when a row is tapped, so it may be set before or after the rows are added.
 */
package com.gartador.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.focus.R;

/**
 * A sheet of rows at the bottom of the screen, in the order they were added, plus a Cancel row.
 * A tap on a row closes the sheet and reports the id given to addSheetItem.
 */
public class ActionSheetDialog {
    private final Dialog mDialog;
    private final LinearLayout mItemsLayout;
    private OnSheetItemClickListener mListener;

    private ActionSheetDialog(Activity activity) {
        mDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_action_sheet, null);
        mItemsLayout = view.findViewById(R.id.ll_sheet_items);
        // Cancel goes through cancel(), not dismiss(), so any cancel listener of the dialog fires
        // and no row id is reported.
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Docks the sheet to the bottom edge at full screen width, only as tall as its rows.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static ActionSheetDialog build(Activity activity) {
        return new ActionSheetDialog(activity);
    }

    public ActionSheetDialog addSheetItem(@StringRes int textId, SheetItemColor color, int which) {
        return addSheetItem(ResourceManager.singleton().getString(textId), color, which);
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final int which) {
        // A one-pixel divider goes before every row but the first, so three rows get two dividers.
        if (mItemsLayout.getChildCount() > 0) {
            View line = new View(mDialog.getContext());
            line.setBackgroundResource(R.color.core_divider);
            mItemsLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        TextView item = new TextView(mDialog.getContext());
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        // Red picks the red colour; Blue and null both get the blue one.
        item.setTextColor(ResourceManager.singleton().getColor(
                color == SheetItemColor.Red ? R.color.core_sheet_red : R.color.core_sheet_blue));
        item.setBackgroundResource(R.drawable.action_sheet_item_selector);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener hears the id; with no listener the tap only
                // closes the sheet.
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onSheetItemClick(which);
                }
            }
        });
        // Each row is 48dp tall, converted to pixels for the current screen.
        mItemsLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, DisplayMetricsUtils.dip2px(48));
        return this;
    }

    /**
     * False stops Back from closing the sheet, but the Cancel row still closes it because it calls
     * cancel() directly.
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onSheetItemClick(int which);
    }
}
