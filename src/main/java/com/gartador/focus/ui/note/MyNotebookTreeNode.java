/*
 * Root tree node with the fixed id "TOP" and a fixed label, created already expanded.
 */
package com.gartador.focus.ui.note;

import com.gartador.focuswidgets.treeview.TreeNode;

/**
 * 我的笔记本树节点
 */
public class MyNotebookTreeNode extends TreeNode<String> {
    public static final String TOP_ID = "TOP";

    public MyNotebookTreeNode() {
        super(TOP_ID, "我的笔记本");
        setExpanded(true);
    }
}
