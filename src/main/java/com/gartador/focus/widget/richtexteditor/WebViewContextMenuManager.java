/*
 * Shows an action sheet for a WebView hit-test result. createContextMenu stores the result's extra
 * string in mSelectedContent, then offers edit and delete for an image, or edit and open link for
 * a link. This object is the sheet's item click listener for both menus. Any other hit type is
 * ignored and leaves mSelectedContent unchanged.
 */
package com.gartador.focus.widget.richtexteditor;

import android.app.Activity;
import android.webkit.WebView;

import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.focus.R;

/**
 * WebView Context Menu Manager
 */

public class WebViewContextMenuManager implements ActionSheetDialog.OnSheetItemClickListener {
    private Activity mActivity;
    private String mSelectedContent;

    /**
     * Private, so instances come only from newInstance.
     */
    private WebViewContextMenuManager(Activity activity) {
        this.mActivity = activity;
    }

    public static WebViewContextMenuManager newInstance(Activity activity) {
        return new WebViewContextMenuManager(activity);
    }

    public void createContextMenu(WebView.HitTestResult result) {
        final int type = result.getType();
        // There is no default branch, so any other hit type shows nothing.
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                mSelectedContent = result.getExtra();
                createImageContextMenu();
                break;
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                mSelectedContent = result.getExtra();
                createHyperlinkContextMenu();
                break;
        }
    }

    private void createImageContextMenu() {
        // The third argument is 1 and 2 here, and 11 and 12 in the link menu, so the values differ
        // between the two menus.
        ActionSheetDialog.build(mActivity)
                .addSheetItem(R.string.edit, ActionSheetDialog.SheetItemColor.Blue, 1)
                .addSheetItem(R.string.delete, ActionSheetDialog.SheetItemColor.Blue, 2)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnSheetItemClickListener(this)
                .show();
    }

    private void createHyperlinkContextMenu() {
        ActionSheetDialog.build(mActivity)
                .addSheetItem(R.string.edit, ActionSheetDialog.SheetItemColor.Blue, 11)
                .addSheetItem(R.string.open_link, ActionSheetDialog.SheetItemColor.Blue, 12)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setOnSheetItemClickListener(this)
                .show();
    }

    @Override
    public void onSheetItemClick(int position) {

    }
}
