package com.gartador.focuswidgets.treeview;

/**
 * 树形节点交互事件处理接口
 *
 * @param <T> id 泛型类型
 */
public interface OnTreeNodeListener<T extends Comparable<T>> {
    /**
     * 展开、收起树形节点时触发
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    void onToggle(TreeViewHolder<T> holder, TreeNode<T> node);

    /**
     * 树形点击时触发
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    void onTap(TreeViewHolder<T> holder, TreeNode<T> node);

    /**
     * 长按树形项（或点击 moreView）时触发
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    void onLongTap(TreeViewHolder<T> holder, TreeNode<T> node);
}
