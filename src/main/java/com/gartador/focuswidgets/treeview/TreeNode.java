package com.gartador.focuswidgets.treeview;

import com.gartador.focuswidgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree shown by TreeViewAdapter: an id, the id of its parent (null at the top), a
 * name, and its children in name order.
 *
 * @param <T> id 泛型类型
 */
public class TreeNode<T extends Comparable<T>> implements Cloneable {
    private T id;
    private T parentId;
    private String name;
    private String remark;
    private boolean expanded;
    private int iconResId;
    private int arrowResId = R.drawable.ic_keyboard_arrow_right_black;
    private TreeNode<T> parent;
    private List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T id, String name) {
        this(id, name, null);
    }

    public TreeNode(T id, String name, T parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public T getId() {
        return id;
    }

    public T getParentId() {
        return parentId;
    }

    public void setParentId(T parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getArrowResId() {
        return arrowResId;
    }

    /**
     * The depth in the tree: 0 at the top.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    public List<TreeNode<T>> getChildren() {
        return children;
    }

    /**
     * Adds the child after the siblings whose names sort at or before its own.
     */
    public void addChild(TreeNode<T> child) {
        int index = children.size();
        while (index > 0 && compareNames(children.get(index - 1), child) > 0) {
            index--;
        }
        children.add(index, child);
        child.parent = this;
    }

    public void removeChild(TreeNode<T> child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * A copy of the node's own values and parent, with no children.
     */
    @Override
    public TreeNode<T> clone() {
        try {
            @SuppressWarnings("unchecked")
            TreeNode<T> copy = (TreeNode<T>) super.clone();
            copy.children = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static int compareNames(TreeNode<?> a, TreeNode<?> b) {
        if (a.name == null || b.name == null) {
            return a.name == null ? (b.name == null ? 0 : -1) : 1;
        }
        return a.name.compareTo(b.name);
    }
}
