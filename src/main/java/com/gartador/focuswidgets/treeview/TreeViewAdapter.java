/*
 * Shows a forest of TreeNode objects as a flat RecyclerView list in which only roots and the
 * descendants of expanded nodes appear, each subtree right after its parent. idNodeMap holds every
 * registered node by id and is used to link children to parents; displayNodeList is the visible
 * row order, and displayNodeMap mirrors it by id for membership tests, so each edit of one is
 * matched in the other. When onToggle, addItem, removeItem, updateItem, expand or showTreeNode
 * change visible rows, they snapshot the list with backupDisplayList, edit the tree and the list,
 * and then hand the snapshot to notifyDiff. Bound rows send their clicks back to the adapter,
 * which either toggles or forwards them to the outside listener.
 */
package com.gartador.focuswidgets.treeview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.focuswidgets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 可管理整棵树的 TreeView Adapter 类
 *
 * @param <T> id 泛型类型
 */
public class TreeViewAdapter<T extends Comparable<T>> extends RecyclerView.Adapter<TreeViewHolder<T>> implements OnTreeNodeListener<T> {
    /**
     * Key under which getChangePayload reports a row's new expanded state; no payload-aware
     * onBindViewHolder is overridden, so RecyclerView's default sends payload binds to the full
     * bind.
     */
    private static final String KEY_IS_EXPAND = "IS_EXPAND";
    // 点击节点时，是否以展开或收起（onToggle）代替 onTap 事件
    private boolean toggleOnTapParent = false;
    // 是否显示默认的左侧图标，默认使用内置的文件夹和文件图标
    private boolean showDefaultLeftIcon = false;
    // 是否展示编辑选项（通过 displayMoreAction 方法实现的），默认不可编辑
    private boolean editable = false;
    // 交互事件处理监听器
    private OnTreeNodeListener<T> onTreeNodeListener;
    // 用于展示的 TreeNode 集合
    private final List<TreeNode<T>> displayNodeList;
    // displayNodeList 对应的 Map 集合
    private final HashMap<T, TreeNode<T>> displayNodeMap = new HashMap<>();
    // 用于支持快速查找的 TreeNode
    private final HashMap<T, TreeNode<T>> idNodeMap = new HashMap<>();

    /**
     * TreeViewAdapter 构造函数
     * <p>
     * 初始化完成后，一级树及已展开节点的子节点可见
     *
     * @param list 待展示的 TreeNode 列表
     */
    public TreeViewAdapter(List<TreeNode<T>> list) {
        displayNodeList = new ArrayList<>();
        setNodes(list);
    }

    /**
     * Replaces the whole tree with the given nodes, as the constructor builds it.
     *
     * @param list 待展示的 TreeNode 列表
     */
    public void setNodes(List<TreeNode<T>> list) {
        displayNodeList.clear();
        displayNodeMap.clear();
        idNodeMap.clear();
        // First pass registers every node and shows only those with a null parentId, in input
        // order; children can't be linked yet because their parent may come later in the list.
        for (TreeNode<T> value : list) {
            idNodeMap.put(value.getId(), value);
            if (value.getParentId() == null) {
                displayNodeList.add(value);
                displayNodeMap.put(value.getId(), value);
            }
        }
        // Second pass links each node to its parent; a node whose parentId names no node in the
        // list is neither linked nor shown.
        for (TreeNode<T> node : list) {
            if (idNodeMap.containsKey(node.getParentId())) {
                idNodeMap.get(node.getParentId()).addChild(node);
            }
        }
        // i is the slot just after the current root and its shown descendants. Example: roots A
        // (expanded, children a1, a2) and B give i=1 after A, showChildren puts a1 and a2 at 1 and
        // 2 and returns 3, then B's i++ gives 4, the slot after B.
        int i = 0;
        // Walks a snapshot because showChildren inserts into displayNodeList during the loop; each
        // copy is swapped back for the live node through idNodeMap, since only the live node
        // carries the linked children.
        for (TreeNode<T> node : backupDisplayList()) {
            i++;
            if (node.isExpanded()) {
                i = showChildren(idNodeMap.get(node.getId()), i);
            }
        }
        // A full rebuild has no earlier snapshot to diff against, so every row is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 编辑项前，调用该方法展示“更多”图标
     *
     * @param editable 是否可编辑
     */
    public void setEditable(boolean editable) {
        // Takes effect as rows are next bound; rows already bound keep their more icon until then.
        this.editable = editable;
    }

    /**
     * 设置交互事件处理监听器
     *
     * @param onTreeNodeListener OnTreeNodeListener 事件实例
     */
    public void setOnTreeNodeListener(OnTreeNodeListener<T> onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    /**
     * 设置点击节点时，是否以展开或收起（onToggle）代替 onTap 事件
     *
     * @param toggleOnTapParent 是否以 onToggle 代替 onTap 事件
     */
    public void setToggleOnTapParent(boolean toggleOnTapParent) {
        this.toggleOnTapParent = toggleOnTapParent;
    }

    /**
     * 设置是否显示默认的左侧图标，默认使用内置的文件夹和文件图标
     *
     * @param showDefaultLeftIcon 是否在 onBindViewHolder 时，绑定默认的左侧图标
     */
    public void setShowDefaultLeftIcon(boolean showDefaultLeftIcon) {
        // Only affects later binds; turning it off does not clear icon ids already written into
        // nodes by onBindViewHolder.
        this.showDefaultLeftIcon = showDefaultLeftIcon;
    }

    /**
     * 正常情况下不需要手动调用该方法，该方法需实现才能正常显示 TreeNode 列表
     *
     * @param position position
     * @return 布局 id
     */
    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, and returning its id lets onCreateViewHolder inflate it
        // straight from the view type.
        return R.layout.item_tree_node;
    }

    /**
     * 正常情况下不需要手动调用该方法，该方法需实现才能正常显示 TreeNode 列表
     *
     * @param viewGroup viewGroup
     * @param layoutId  getItemViewType 中返回的布局 id
     * @return TreeViewHolder
     */
    @Override
    public TreeViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new TreeViewHolder<>(v);
    }

    /**
     * 正常情况下不需要手动调用该方法，该方法需实现才能正常显示 TreeNode 列表
     *
     * @param holder   TreeViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(TreeViewHolder holder, int position) {
        //noinspection unchecked
        TreeNode<T> value = displayNodeList.get(position);
        if (showDefaultLeftIcon) {
            // Writes the icon choice into the node itself, so it follows isLeaf at bind time and
            // stays in the model.
            value.setIconResId(value.isLeaf() ? R.drawable.ic_insert_drive_file_light_blue : R.drawable.ic_folder_light_blue);
        }
        holder.displayMoreAction(editable);
        holder.setValue(value);
        // The holder reports clicks to the adapter rather than to the outside listener, so onTap
        // can apply toggleOnTapParent and onToggle can update the list first.
        holder.setOnTreeNodeListener(this);
    }

    /**
     * 正常情况下不需要手动调用该方法，该方法需实现才能正常显示 TreeNode 列表
     *
     * @return 可被展示的节点数量
     */
    @Override
    public int getItemCount() {
        return displayNodeList.size();
    }

    /**
     * 控制最外层视图的 OnClick 事件
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    @Override
    public void onTap(TreeViewHolder<T> holder, TreeNode<T> node) {
        // With toggleOnTapParent set, a tap on any row, leaf included, toggles it and the outside
        // onTap is never called.
        if (toggleOnTapParent) {
            onToggle(holder, node);
        } else if (onTreeNodeListener != null) {
            onTreeNodeListener.onTap(holder, node);
        }
    }

    /**
     * 控制 arrowView 的 OnClick 事件
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    @Override
    public void onToggle(TreeViewHolder<T> holder, TreeNode<T> node) {
        // Snapshot taken before any edit so notifyDiff can compare old and new rows.
        List<TreeNode<T>> temp = backupDisplayList();
        // The node's flag still holds the old state here: true turns the arrow back to 0°, false
        // to 90°.
        holder.rotation(node.isExpanded());
        if (!node.isExpanded()) {
            // Expanding finds the row by id and inserts its children after it, descending into
            // children that are themselves expanded.
            for (int i = 0; i < displayNodeList.size(); i++) {
                if (displayNodeList.get(i).getId().equals(node.getId())) {
                    showChildren(node, i + 1);
                    break;
                }
            }
        } else {
            // Collapsing gathers every shown descendant (dropping them from displayNodeMap), then
            // removes them scanning from the end back toward the node, so earlier indices stay
            // valid and the scan stops at the node's own row.
            HashSet<T> remove = new HashSet<>();
            getChildrenToRemove(node, remove);
            for (int i = displayNodeList.size() - 1; i > 0; i--) {
                if (remove.contains(displayNodeList.get(i).getId())) {
                    displayNodeList.remove(i);
                } else if (displayNodeList.get(i).getId().equals(node.getId())) {
                    break;
                }
            }
        }
        notifyDiff(temp);
        if (onTreeNodeListener != null) {
            onTreeNodeListener.onToggle(holder, node);
        }
        // The flag flips only after the diff and the listener, so the listener sees the state
        // before the toggle and the toggled row itself is not reported as changed, leaving its
        // arrow to the rotation animation.
        node.setExpanded(!node.isExpanded());
    }

    /**
     * 控制最外层视图的 OnLongClick 和 moreView 的 OnClick 事件
     *
     * @param holder 当前 ViewHolder
     * @param node   TreeNode 实例
     */
    @Override
    public void onLongTap(TreeViewHolder<T> holder, TreeNode<T> node) {
        // Without a listener, long taps and more-icon clicks are ignored.
        if (onTreeNodeListener != null) {
            onTreeNodeListener.onLongTap(holder, node);
        }
    }

    /**
     * 收集需要隐藏的已显示子孙节点，并将其从 displayNodeMap 中移除
     *
     * @param node 父节点
     * @param set  需要从 displayNodeList 中删除的树形节点 id 集合
     */
    private void getChildrenToRemove(TreeNode<T> node, HashSet<T> set) {
        // Only follows children that are currently shown, since a hidden child's descendants can't
        // be shown either; each id is added before the recursion and removed from displayNodeMap
        // after it.
        for (TreeNode<T> child : node.getChildren()) {
            if (displayNodeMap.containsKey(child.getId())) {
                set.add(child.getId());
                getChildrenToRemove(child, set);
                displayNodeMap.remove(child.getId());
            }
        }
    }

    /**
     * 显示子节点（已展开的子节点会递归显示其子节点）
     *
     * @param node        父节点
     * @param startOffset 从该位置开始插入显示节点
     * @return 最后插入节点之后的位置
     */
    private int showChildren(TreeNode<T> node, int startOffset) {
        // Inserts direct children in getChildren order and returns the slot after the last
        // inserted row. Example: a parent at 2 with children C1 (expanded, child D) and C2 puts C1
        // at 3, D at 4, C2 at 5 and returns 6. It doesn't check the parent's own flag or whether a
        // child is already shown.
        for (TreeNode<T> child : node.getChildren()) {
            displayNodeList.add(startOffset++, child);
            displayNodeMap.put(child.getId(), child);
            if (child.isExpanded()) {
                startOffset = showChildren(child, startOffset);
            }
        }
        return startOffset;
    }

    /**
     * 获取节点最后一个已显示子孙节点的位置
     *
     * @param node        树节点
     * @param startOffset 节点所在位置
     * @return 偏移最大值
     */
    private int getLastPositionOfChildren(TreeNode<T> node, int startOffset) {
        // Counts rows from expanded flags alone, not from displayNodeMap. Example: a node at 4,
        // expanded, with children X (collapsed) and Y (expanded, two children) gives X 5, Y 6, Y's
        // children 7 and 8, result 8; a collapsed node returns its own position.
        if (node.isExpanded()) {
            for (TreeNode<T> child : node.getChildren()) {
                startOffset++;
                startOffset = getLastPositionOfChildren(child, startOffset);
            }
        }
        return startOffset;
    }

    /**
     * 备份 displayNodeList 列表，支持 DiffUtil 实现
     *
     * @return 与显示层级相对应的结构
     */
    private List<TreeNode<T>> backupDisplayList() {
        // Copies each shown node and gives the copy copies of its direct children, so the snapshot
        // keeps names, flags and child sets as they were before live nodes are edited.
        List<TreeNode<T>> temp = new ArrayList<>();
        for (TreeNode<T> node : displayNodeList) {
            TreeNode<T> treeNode = node.clone();
            for (TreeNode<T> child : node.getChildren()) {
                treeNode.addChild(child.clone());
            }
            temp.add(treeNode);
        }
        return temp;
    }

    /**
     * 插入显示项
     *
     * @param node 待插入的节点
     */
    private void insertToDisplayList(TreeNode<T> node) {
        // The node is attached to its parent even when it won't be shown, so it appears once the
        // parent is expanded; a non-null parentId naming no known node skips both branches,
        // leaving it unattached and hidden.
        if (idNodeMap.containsKey(node.getParentId())) {
            TreeNode<T> parent = idNodeMap.get(node.getParentId());
            parent.addChild(node);
            if (!displayNodeMap.containsKey(parent.getId()) || !parent.isExpanded()) {
                return;
            }
            // j ends at the row after which the node goes: the parent's row, or the last shown
            // descendant of the last sibling whose name compares at or below the new one. Example:
            // parent P at 0, siblings "a" at 1 and "c" at 2, new "b": j goes 0, then 1, "c" is
            // skipped, so "b" lands at 2. Names must be non-null.
            int j = 0;
            for (int i = 0; i < displayNodeList.size(); i++) {
                TreeNode<T> treeNode = displayNodeList.get(i);
                if (node.getParentId().equals(treeNode.getId())) {
                    j = i;
                } else if (node.getParentId().equals(treeNode.getParentId())) {
                    if (treeNode.getName().compareTo(node.getName()) <= 0) {
                        j = getLastPositionOfChildren(treeNode, i);
                    }
                }
            }
            // After this j is the node's own index, so ++j below puts its children right after it.
            displayNodeList.add(++j, node);
            displayNodeMap.put(node.getId(), node);
            if (!node.isLeaf() && node.isExpanded()) {
                showChildren(node, ++j);
            }
        } else if (node.getParentId() == null) {
            // A root, new or moved to the top level, goes among the roots by the same ordering rule
            // as child insertion.
            int j = -1;
            // Starting from -1, a node whose name sorts below every root lands at index 0;
            // otherwise it goes after the whole shown subtree of the last root comparing at or
            // below it.
            for (int i = 0; i < displayNodeList.size(); i++) {
                TreeNode<T> treeNode = displayNodeList.get(i);
                if (treeNode.getParentId() == null && treeNode.getName().compareTo(node.getName()) <= 0) {
                    j = getLastPositionOfChildren(treeNode, i);
                }
            }
            displayNodeList.add(++j, node);
            displayNodeMap.put(node.getId(), node);
            if (!node.isLeaf() && node.isExpanded()) {
                showChildren(node, ++j);
            }
        }
    }

    /**
     * DiffUtil 工具
     *
     * @param temp 备份的 displayNodeList
     */
    private void notifyDiff(final List<TreeNode<T>> temp) {
        // calculateDiff runs on the calling thread; dispatchUpdatesTo then sends insert, remove,
        // move and change events to this adapter instead of a full refresh.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return temp.size();
            }

            @Override
            public int getNewListSize() {
                return displayNodeList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                TreeNode<T> oldItem = temp.get(oldItemPosition);
                TreeNode<T> newItem = displayNodeList.get(newItemPosition);
                // Rows match by id; a null id never matches.
                return oldItem.getId() != null && oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                TreeNode<T> oldItem = temp.get(oldItemPosition);
                TreeNode<T> newItem = displayNodeList.get(newItemPosition);
                return oldItem.getName() != null && oldItem.getName().equals(newItem.getName())
                        && oldItem.getLevel() == newItem.getLevel()
                        && oldItem.isLeaf() == newItem.isLeaf()
                        && oldItem.isExpanded() == newItem.isExpanded();
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                TreeNode<T> oldItem = temp.get(oldItemPosition);
                TreeNode<T> newItem = displayNodeList.get(newItemPosition);
                Bundle payload = new Bundle();
                if (newItem.isExpanded() != oldItem.isExpanded()) {
                    payload.putBoolean(KEY_IS_EXPAND, newItem.isExpanded());
                }
                // Only an expanded-state change goes into the payload; returning null when nothing
                // was put makes RecyclerView treat the change as a plain full rebind.
                return payload.size() == 0 ? null : payload;
            }
        }).dispatchUpdatesTo(this);
    }

    /**
     * 需要从 displayNodeList 中删除指定树形节点项
     *
     * @param id 树形节点删除项 id
     */
    public void removeItem(T id) {
        // Unknown ids are ignored.
        if (idNodeMap.containsKey(id)) {
            TreeNode<T> node = idNodeMap.get(id);
            if (node.getParent() != null) {
                node.getParent().removeChild(node);
            }
            // The node is detached from its parent and dropped from idNodeMap, while its own
            // children stay linked to it.
            idNodeMap.remove(id);
            // Rows change only when the node is shown; a hidden node leaves the tree without any
            // notification.
            if (displayNodeMap.containsKey(id)) {
                List<TreeNode<T>> temp = backupDisplayList();
                HashSet<T> remove = new HashSet<>();
                getChildrenToRemove(node, remove);
                // Scans the whole list from the end so removals don't shift indices still to be
                // checked.
                for (int i = displayNodeList.size() - 1; i >= 0; i--) {
                    if (remove.contains(displayNodeList.get(i).getId())) {
                        displayNodeList.remove(i);
                    }
                }
                // The node's own row goes last, removed by object after its descendants.
                displayNodeList.remove(displayNodeMap.get(id));
                displayNodeMap.remove(id);
                notifyDiff(temp);
            }
        }
    }

    /**
     * 需要增加指定树形节点项，分两种情况：
     * 1.增加根节点：
     * * 在根节点中按 getName 找到应有位置
     * 2.增加子节点：
     * * 如果父节点不在 displayNodeList 中或未展开，则不显示
     * * 从 displayNodeList 中找到父节点的位置
     * * 找到节点在指定父节点中的应有位置
     *
     * @param node 待增加的树形节点
     */
    public void addItem(TreeNode<T> node) {
        List<TreeNode<T>> temp = backupDisplayList();
        // The node is registered by id even when insertToDisplayList neither attaches nor shows
        // it.
        idNodeMap.put(node.getId(), node);
        insertToDisplayList(node);
        notifyDiff(temp);
    }

    /**
     * 需要更新指定树形节点项，可以更新 name、remark 字段，也可更新 parentId 字段
     *
     * @param node 待更新的树形节点
     */
    public void updateItem(TreeNode<T> node) {
        // Unknown ids are ignored; name and remark are copied onto the stored node, which stays
        // the instance held in every map and list.
        if (idNodeMap.containsKey(node.getId())) {
            List<TreeNode<T>> temp = backupDisplayList();
            TreeNode<T> old = idNodeMap.get(node.getId());
            old.setName(node.getName());
            old.setRemark(node.getRemark());
            // True when the parent ids differ, treating null as a value: null→5 and 5→null move
            // the node, null→null and 5→5 don't. A rename alone keeps the row where it is rather
            // than re-sorting it.
            if ((old.getParentId() != null && !old.getParentId().equals(node.getParentId()))
                    || (node.getParentId() != null && !node.getParentId().equals(old.getParentId()))) {
                if (old.getParent() != null) {
                    old.getParent().removeChild(old);
                }
                old.setParentId(node.getParentId());
                // A shown node is taken out with its shown descendants; insertToDisplayList then
                // attaches it to the new parent and re-inserts it, with its children if expanded,
                // or leaves it hidden under a collapsed or hidden parent.
                if (displayNodeMap.containsKey(old.getId())) {
                    HashSet<T> remove = new HashSet<>();
                    getChildrenToRemove(old, remove);
                    if (remove.size() > 0) {
                        for (int i = displayNodeList.size() - 1; i >= 0; i--) {
                            if (remove.contains(displayNodeList.get(i).getId())) {
                                displayNodeList.remove(i);
                            }
                        }
                    }
                    displayNodeMap.remove(old.getId());
                    displayNodeList.remove(old);
                }
                insertToDisplayList(old);
            }
            // Runs for renames too, so a changed name rebinds the row.
            notifyDiff(temp);
        }
    }

    /**
     * 需要展开指定节点
     *
     * @param id 树形节点展开项 id
     */
    public void expand(T id) {
        if (idNodeMap.containsKey(id)) {
            TreeNode<T> node = idNodeMap.get(id);
            if (!displayNodeMap.containsKey(id)) {
                // A hidden node only gets its flag set; showTreeNode below then inserts it, and
                // showChildren follows expanded nodes, so its children come too.
                if (!node.isLeaf()) {
                    node.setExpanded(true);
                }
            } else if (!node.isExpanded() && !node.isLeaf()) {
                // The snapshot holds the old flag and the live node the new one, so the row is
                // rebound with its arrow at 90°, without the rotation animation.
                List<TreeNode<T>> temp = backupDisplayList();
                int position = displayNodeList.indexOf(node);
                node.setExpanded(true);
                showChildren(node, position + 1);
                notifyDiff(temp);
            }
            // Does nothing when the node is already shown.
            showTreeNode(id);
        }
    }

    /**
     * 需要显示指定树形节点，节点不在 displayNodeList 中时：
     * 1.将其祖先节点逐级设为展开，直到找到最近的已显示祖先节点
     * 2.从该祖先节点开始显示子节点
     *
     * @param id 树形节点 id
     */
    public void showTreeNode(T id) {
        // Does nothing for unknown or already shown ids.
        if (idNodeMap.containsKey(id) && !displayNodeMap.containsKey(id)) {
            List<TreeNode<T>> temp = backupDisplayList();
            TreeNode<T> parent = idNodeMap.get(id).getParent();
            TreeNode<T> nearestAncestorDisplayed = null;
            // Ancestors are marked expanded on the way up, so one showChildren from the first
            // shown ancestor re-inserts the whole path. Example: A shown and collapsed, A > B > C,
            // showTreeNode(C) sets B and A expanded, stops at A, and showChildren inserts B and
            // then C after A.
            while (parent != null) {
                parent.setExpanded(true);
                if (displayNodeMap.containsKey(parent.getId())) {
                    nearestAncestorDisplayed = parent;
                    break;
                }
                parent = parent.getParent();
            }
            showChildren(nearestAncestorDisplayed, displayNodeList.indexOf(nearestAncestorDisplayed) + 1);
            notifyDiff(temp);
        }
    }
}
