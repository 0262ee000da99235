/*
 * Binds one TreeNode to a row view and turns the row's clicks into OnTreeNodeListener calls.
 * setValue draws name, remark, arrow, optional icon and level indent; rotation animates the arrow
 * during a toggle; setOnTreeNodeListener wires four views to the listener. The holder keeps the
 * last bound node in value, and each click handler reads it at click time, so a recycled holder
 * reports the node it currently shows.
 */
package com.gartador.focuswidgets.treeview;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartador.focuswidgets.R;
import com.gartador.focuswidgets.utils.DisplayMetricsManager;

/**
 * TreeView 项的 ViewHolder 类
 *
 * @param <T> id 泛型类型
 */
public class TreeViewHolder<T extends Comparable<T>> extends RecyclerView.ViewHolder {
    /**
     * Pixels of start padding per level: a level-2 node is indented 100 px.
     */
    private final int LEFT_PADDING = 50; // 每个层级向左增加的 padding 为 50
    private final DisplayMetricsManager displayMetricsManager;
    private final View itemView;
    private final TextView titleView;
    private final TextView remarkView;
    private final ImageView arrowView;
    private final ImageView moreView;
    private TreeNode<T> value; // 当前项对应的 TreeNode 值，便于监听器中使用

    public TreeViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        arrowView = itemView.findViewById(R.id.iv_arrow);
        titleView = itemView.findViewById(R.id.tv_name);
        remarkView = itemView.findViewById(R.id.tv_remark);
        moreView = itemView.findViewById(R.id.iv_more);
        displayMetricsManager = DisplayMetricsManager.create(itemView.getContext());
    }

    /**
     * 设置展示的 TreeNode 值
     *
     * @param value TreeNode 值
     */
    public void setValue(TreeNode<T> value) {
        this.value = value;
        titleView.setText(value.getName());
        // Without a custom arrow id the arrow keeps whatever image the view already holds.
        if (!value.isLeaf() && value.getArrowResId() > 0) {
            arrowView.setImageResource(value.getArrowResId());
        }
        arrowView.setRotation(value.isExpanded() ? 90 : 0);
        // Leaves keep an invisible arrow that still takes its space, so titles at one level line
        // up.
        arrowView.setVisibility(value.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        if (value.getIconResId() > 0) {
            final Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = itemView.getContext().getDrawable(value.getIconResId());
            } else {
                //noinspection deprecation
                drawable = itemView.getContext().getResources().getDrawable(value.getIconResId());
            }
            // The icon is scaled to the height dip2px(25) returns, keeping its aspect ratio in
            // integer math: a 48×24 drawable with a 50 px height gets bounds 100×50. The drawable
            // must report a nonzero minimum height.
            int iconHeightPx = displayMetricsManager.dip2px(25);
            drawable.setBounds(0, 0, drawable.getMinimumWidth() * iconHeightPx / drawable.getMinimumHeight(),
                    iconHeightPx);
            titleView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // A recycled row drops the icon of the node it showed before.
            titleView.setCompoundDrawables(null, null, null, null);
        }
        // A null or empty remark clears the text, so a recycled row shows no earlier remark.
        if (value.getRemark() != null && !value.getRemark().equals("")) {
            remarkView.setText(value.getRemark());
        } else {
            remarkView.setText("");
        }
        itemView.setPaddingRelative(value.getLevel() * LEFT_PADDING, 3, 3, 3);
    }

    /**
     * 展开或收起树形节点时，调用 arrowView 旋转动画
     *
     * @param isExpanded 是否展开
     */
    public void rotation(boolean isExpanded) {
        // The argument is the state before the toggle: true (collapsing) turns the arrow to 0°,
        // false to 90°, the same angles setValue sets without animation.
        arrowView.animate().rotation(isExpanded ? 0f : 90f).start();
    }

    /**
     * 展示编辑选项
     *
     * @param editable 是否可以编辑
     */
    public void displayMoreAction(boolean editable) {
        // INVISIBLE keeps the icon's space, so the row layout doesn't shift when editing is
        // switched.
        if (editable) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置内置交互事件处理监听器
     *
     * @param listener OnTreeNodeListener 事件实例
     */
    public void setOnTreeNodeListener(final OnTreeNodeListener<T> listener) {
        // Listeners are replaced on every bind; each handler passes value as read at click time.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToggle(TreeViewHolder.this, value);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongTap(TreeViewHolder.this, value);
                // Returning false leaves the long press unconsumed, so Android can also deliver a
                // click on release, firing onTap after onLongTap.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTap(TreeViewHolder.this, value);
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more icon raises the same onLongTap as a long press.
                listener.onLongTap(TreeViewHolder.this, value);
            }
        });
    }
}
