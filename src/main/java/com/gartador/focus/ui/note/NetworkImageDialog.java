package com.gartador.focus.ui.note;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartador.core.widget.ToastBuilder;
import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;

/**
 * 网络图片对话框
 */
public class NetworkImageDialog extends BaseDialog {
    @BindView(R.id.txt_network_image_url)
    protected EditText mNetworkImageUrl;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    private OnNetworkImageChangeHandler mOnNetworkImageChangeHandler;

    public NetworkImageDialog() {
        setAnimationsStyle(R.style.AnimBottom);
        setShowBottom(true);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_network_image;
    }

    @Override
    public void convertView(View view) {
        // Must run before mToolbar is used; it also connects btn_cancel and btn_ok to onCancel and
        // onSure.
        ButterKnife.bind(this, view);

        mToolbar.setTitle(R.string.insert_network_image);
    }

    /**
     * Returns this for chaining; with no handler a valid URL still closes the dialog without being
     * passed on.
     */
    NetworkImageDialog setOnNetworkImageChangeHandler(OnNetworkImageChangeHandler onNetworkImageChangeHandler) {
        mOnNetworkImageChangeHandler = onNetworkImageChangeHandler;
        return this;
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_ok)
    protected void onSure(View view) {
        // The emptiness check uses the raw text length, so a URL of only spaces passes here and is
        // then rejected by the scheme check.
        if (mNetworkImageUrl.getText().length() == 0) {
            mNetworkImageUrl.requestFocus();
            ToastBuilder.build(getContext()).show(R.string.image_url_not_empty);
            return;
        }

        String url = mNetworkImageUrl.getText().toString();
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            mNetworkImageUrl.requestFocus();
            ToastBuilder.build(getContext()).show(R.string.link_url_not_valid_tip);
            return;
        }

        if (mOnNetworkImageChangeHandler != null) {
            mOnNetworkImageChangeHandler.onChangeImageUrl(mNetworkImageUrl.getText().toString());
        }

        getDialog().dismiss();
    }

    /**
     * 修改网络图片链接处理器
     */
    interface OnNetworkImageChangeHandler {
        /**
         * 修改图片链接
         *
         * @param url 图片链接
         */
        void onChangeImageUrl(String url);
    }
}
