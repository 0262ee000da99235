/*
 * Full-screen bottom dialog that shows all notebooks as a read-only tree and reports the one the
 * user taps. Builder-style setters, called before the dialog is shown, choose a node to remove, a
 * node to reveal and whether to add a "my notebook" entry first. convertView sets up the toolbar,
 * then initTreeView turns NotebookService.list() into TreeNode items keyed by notebook uuid. A tap
 * hands the node to the select listener and closes the dialog.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.core.widget.dialog.BaseDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focuswidgets.treeview.OnTreeNodeListener;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotebookSelectDialog extends BaseDialog {

    private final NotebookService notebookService;

    private String nodeIdToHide;
    private String nodeIdToShow;
    private boolean showMyNotebook;

    private RecyclerViewWrap.OnItemClickListener<TreeNode<String>> onNotebookSelectListener;

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private NotebookSelectDialog() {
        notebookService = NotebookService.newInstance();
        showMyNotebook = false;
        setAnimationsStyle(R.style.AnimBottom);
        setShowBottom(true);
        setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public static NotebookSelectDialog newInstance() {
        return new NotebookSelectDialog();
    }

    /**
     * This field is read only in initTreeView when the view is built, so this and the other
     * setters take effect only if called before the dialog creates its view.
     */
    public NotebookSelectDialog hideTreeNode(String nodeId) {
        this.nodeIdToHide = nodeId;
        return this;
    }

    public NotebookSelectDialog showNode(String nodeId) {
        this.nodeIdToShow = nodeId;
        return this;
    }

    /**
     * Without this call, showMyNotebook stays false as set in the constructor.
     */
    public NotebookSelectDialog showMyNotebook() {
        this.showMyNotebook = true;
        return this;
    }

    public NotebookSelectDialog setOnNotebookSelectListener(RecyclerViewWrap.OnItemClickListener<TreeNode<String>> onNotebookSelectListener) {
        this.onNotebookSelectListener = onNotebookSelectListener;
        return this;
    }

    @Override
    protected void convertView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_select_notebook);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initTreeView(view.findViewById(R.id.notebookTree));
    }

    private void initTreeView(RecyclerView recyclerView) {
        final List<TreeNode<String>> treeNodeList = new ArrayList<>();
        final List<Notebook> notebooks = notebookService.list();
        // With the extra entry, notebooks whose parent uuid is null get the parent id "TOP". The
        // else branch passes the null parent through unchanged.
        if (showMyNotebook) {
            treeNodeList.add(new MyNotebookTreeNode());
            TreeNode<String> treeNode;
            String pid;
            for (Notebook notebook : notebooks) {
                pid = notebook.getParentUuid() == null ? "TOP" : notebook.getParentUuid();
                treeNode = new TreeNode<String>(notebook.getUuid(), notebook.getName(), pid);
                treeNodeList.add(treeNode);
            }
        } else {
            for (Notebook notebook : notebooks) {
                treeNodeList.add(new TreeNode<String>(notebook.getUuid(), notebook.getName(), notebook.getParentUuid()));
            }
        }

        TreeViewAdapter treeViewAdapter = new TreeViewAdapter<>(treeNodeList);
        // Read-only mode; onToggle and onLongTap below are left empty, so only taps react.
        treeViewAdapter.setEditable(false);
        treeViewAdapter.setOnTreeNodeListener(new OnTreeNodeListener<String>() {
            @Override
            public void onToggle(TreeViewHolder<String> holder, TreeNode<String> node) {

            }

            @Override
            public void onTap(TreeViewHolder<String> holder, TreeNode<String> node) {
                // Without a listener, a tap neither reports the node nor closes the dialog. The
                // listener always gets a null view and position 0, so it must rely on the node
                // alone.
                if (onNotebookSelectListener != null) {
                    onNotebookSelectListener.onItemClick(null, node, 0);
                    dismiss();
                }
            }

            @Override
            public void onLongTap(TreeViewHolder<String> holder, TreeNode<String> node) {

            }
        });
        // isNullOrEmpty treats an empty id like null, so both the removal and the reveal are
        // skipped for it. Both run after the tree is built and before the adapter is attached.
        if (!StringUtils.isNullOrEmpty(nodeIdToHide)) {
            treeViewAdapter.removeItem(nodeIdToHide);
        }
        if (!StringUtils.isNullOrEmpty(nodeIdToShow)) {
            treeViewAdapter.showTreeNode(nodeIdToShow);
        }

        // getActivity supplies the context here because convertView runs while the dialog is
        // attached to its activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(treeViewAdapter);
    }

    @Override
    protected int setUpLayoutId() {
        return R.layout.dialog_notebook_select;
    }
}
