/*
 * Loading dialog that shows one line of text at half the screen width, with the text set through
 * either setTitle overload.
 */
package com.gartador.core.widget.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;

/**
 * 加载框
 */
public class LoadingPopupWindow extends BaseDialog {
    @BindView(R.id.tv_text)
    protected TextView mTitleView;

    //标题
    private String mTitle;

    @Override
    protected int setUpLayoutId() {
        return R.layout.popup_window_loading;
    }

    @Override
    protected void convertView(View view) {
        ButterKnife.bind(this, view);

        // The title is read once, when the view is built, so setTitle must be called before
        // showing; later calls only change the field.
        mTitleView.setText(mTitle);
        // The width is half the screen width in dp: if px2dip gives 360, the width argument is
        // 180.
        setSize(DisplayMetricsUtils.px2dip(DisplayMetricsUtils.getScreenWidth()) / 2, 0);
    }

    public LoadingPopupWindow setTitle(int id) {
        // Resolves the string resource id at the time of the call.
        mTitle = ResourceManager.singleton().getString(id);
        return this;
    }

    public LoadingPopupWindow setTitle(String title) {
        mTitle = title;
        return this;
    }
}
