/*
 * Displays the text of each SelectItem in a RecyclerView and reports taps to one listener. Each
 * row is inflated from the item layout and wrapped in a SelectViewHolder, which shows the item
 * text. onBindViewHolder attaches a click handler that passes the item and its bind-time position
 * to the listener. The adapter stores the list reference it is given, so it reads the caller's
 * list directly.
 */
package com.gartador.focus.widget.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartador.focus.R;

import java.util.List;

/**
 * 选择项适配器
 *
 * @see RecyclerView.Adapter
 */

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.SelectViewHolder> {

    private List<SelectItem> mData;
    private OnItemClickListener mOnItemClickListener;

    /**
     * data must be non-null, since getItemCount and onBindViewHolder call it with no check.
     */
    public SelectAdapter(List<SelectItem> data) {
        mData = data;
    }

    /**
     * Set the listener before rows are bound. A row bound while the listener is null gets no click
     * handler until it is bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_select_item, parent, false);
        return new SelectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        final SelectItem selectItem = mData.get(position);
        holder.setSelectItem(selectItem);

        if (mOnItemClickListener != null) {
            // The position is captured at bind time. If items move without a rebind, the value
            // passed to onItemClick is that older position.
            final int pos = position;
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(selectItem, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        /**
         * 点击时触发
         *
         * @param selectItem 用户选择的项
         * @param position   用户选择的项的位置
         */
        void onItemClick(SelectItem selectItem, int position);
    }

    public static class SelectViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private TextView mTVSelectItem;
        private SelectItem mSelectItem;

        public SelectViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mTVSelectItem = itemView.findViewById(R.id.tv_select_item);
        }

        public void setSelectItem(SelectItem selectItem) {
            mSelectItem = selectItem;
            // The item is kept on the holder, but only its text is shown.
            mTVSelectItem.setText(selectItem.getText());
        }

        public View getItemView() {
            return mItemView;
        }
    }
}
