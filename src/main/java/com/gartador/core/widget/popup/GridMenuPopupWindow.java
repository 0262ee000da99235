/*
 * Shows a menu as a grid filled from a ListAdapter the caller supplies, in a BaseDialog placed at
 * the bottom with the bottom animation, plus a cancel label that dismisses it. setAdapter only
 * stores the adapter, and convertView attaches it when the view is built, so it must be set before
 * then.
 */
package com.gartador.core.widget.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;

public class GridMenuPopupWindow extends BaseDialog implements AdapterView.OnItemClickListener {
    @BindView(R.id.menu_grid_view)
    protected GridView mMenuGirdView;
    @BindView(R.id.tv_cancel)
    protected TextView mCancel;

    private ListAdapter mAdapter;

    public GridMenuPopupWindow() {
        setAnimationsStyle(R.style.AnimBottom);
        setShowBottom(true);
    }

    @Override
    protected int setUpLayoutId() {
        return R.layout.popup_window_grid_menu;
    }

    @Override
    protected void convertView(View view) {
        // Fills the annotated fields from the inflated view; they stay null until this runs.
        ButterKnife.bind(this, view);

        // With no adapter the grid stays empty, and a later setAdapter call does not reach the
        // view built here.
        if (mAdapter != null) {
            mMenuGirdView.setFocusable(false);
            mMenuGirdView.setAdapter(mAdapter);
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_cancel) {
                    dismiss();
                }
            }
        });

        mMenuGirdView.setOnItemClickListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
