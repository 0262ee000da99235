/*
 * Dialog for entering a link title and URL, shown full size from the bottom with the AnimBottom
 * animation. convertView wires the data-binding layout and the two buttons; OK runs onSure, which
 * checks the title, then the URL, then its scheme, focusing the bad field with a toast and
 * stopping at the first failure. Only input that passes all three checks reaches the handler set
 * by setOnLinkChangeHandler, after which the dialog closes.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.gartador.core.widget.ToastBuilder;
import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;
import com.gartador.focus.databinding.DialogLinkBinding;

/**
 * 编辑链接对话框
 */
public class LinkDialog extends BaseDialog {
    private DialogLinkBinding binding;

    private OnLinkChangeHandler mOnLinkChangeHandler;

    public LinkDialog() {
        setAnimationsStyle(R.style.AnimBottom);
        setShowBottom(true);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_link;
    }

    @Override
    public void convertView(View view) {
        binding = DialogLinkBinding.bind(view);
        // Both start empty, so onSure reads "" and not null from a field left untouched.
        binding.setLinkTitle("");
        binding.setLinkUrl("");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.insert_link);

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure(v);
            }
        });
    }

    /**
     * Returns this for chaining; without a handler a valid link is still accepted and the dialog
     * closes, but the values go nowhere.
     */
    LinkDialog setOnLinkChangeHandler(OnLinkChangeHandler onLinkChangeHandler) {
        mOnLinkChangeHandler = onLinkChangeHandler;
        return this;
    }

    protected void onSure(View view) {
        String title = binding.getLinkTitle();
        String url = binding.getLinkUrl();

        if (title.length() == 0) {
            binding.etLinkTitle.requestFocus();
            ToastBuilder.build(getContext()).show(R.string.link_title_not_empty_tip);
            return;
        }

        if (url.length() == 0) {
            binding.etLinkUrl.requestFocus();
            ToastBuilder.build(getContext()).show(R.string.link_url_not_empty_tip);
            return;
        }

        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            binding.etLinkUrl.requestFocus();
            ToastBuilder.build(getContext()).show(R.string.link_url_not_valid_tip);
            return;
        }

        if (mOnLinkChangeHandler != null) {
            // The handler receives url first, then title, matching the interface order.
            mOnLinkChangeHandler.onLinkChanged(url, title);
        }

        dismiss();
    }

    /**
     * 修改链接处理器
     */
    interface OnLinkChangeHandler {
        /**
         * 修改链接
         *
         * @param url   链接地址
         * @param title 链接标题
         */
        void onLinkChanged(String url, String title);
    }
}
