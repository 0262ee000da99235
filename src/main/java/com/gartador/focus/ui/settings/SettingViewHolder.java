/*
 * Holds one settings row and renders a SettingItem into it. setData stores the item, position and
 * listener, sets the label, and shows or hides the arrow image, switch and value text according to
 * the item's type. The holder is itself the row's click listener, so a tap toggles a switch row's
 * state before the item is forwarded to the adapter's listener.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;

public class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private int mPosition;
    private SettingItem mData;
    private View mItemView;
    private RecyclerViewWrap.OnItemClickListener<SettingItem> mOnItemClickListener;

    protected TextView mName;
    protected SwitchCompat mSwitch;
    protected TextView mItemValue;
    protected ImageView mImageView;

    /**
     * The four child views are looked up once here and reused for every item this holder is bound
     * to.
     */
    public SettingViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mName = itemView.findViewById(R.id.tv_name);
        mImageView = itemView.findViewById(R.id.iv_image);
        mSwitch = itemView.findViewById(R.id.s_state);
        mItemValue = itemView.findViewById(R.id.tv_value);
    }

    public void setData(SettingItem item, int position, RecyclerViewWrap.OnItemClickListener<SettingItem> onItemClickListener) {
        this.mData = item;
        this.mPosition = position;
        this.mOnItemClickListener = onItemClickListener;
        mName.setText(item.getNameResId());
        mItemView.setOnClickListener(this);
        // Every branch sets all three optional views because holders are recycled. An itemType
        // outside 0 to 3 matches no case and keeps the visibilities left by the previous item.
        switch (item.getItemType()) {
            case SettingItem.ItemType.NONE:
                //不显示倒三角，不显示按钮，不显示文字
                mItemValue.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                break;
            case SettingItem.ItemType.GO_ICON:
                //显示倒三角图标
                mImageView.setVisibility(View.VISIBLE);
                mItemValue.setVisibility(View.GONE);
                mSwitch.setVisibility(View.GONE);
                break;
            case SettingItem.ItemType.SWITCH_VIEW:
                //显示按钮
                mItemValue.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);
                mSwitch.setChecked(item.getState());
                mSwitch.setVisibility(View.VISIBLE);
                break;
            case SettingItem.ItemType.TEXT_VIEW:
                //显示文字
                mItemValue.setText(item.getItemValue());
                mItemValue.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // mData is set whenever this runs, because the click listener is attached only in setData.
        // The toggle flips the stored state and mirrors it on the switch, so the listener receives
        // the item already holding its new state.
        if (mData.getItemType() == SettingItem.ItemType.SWITCH_VIEW) {
            mData.setState(!mData.getState());
            mSwitch.setChecked(mData.getState());
        }

        // With no listener the tap still toggles a switch row but reaches no other code.
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(v, mData, mPosition);
        }
    }
}
