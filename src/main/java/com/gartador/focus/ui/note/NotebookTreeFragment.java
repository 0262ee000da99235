/*
 * Shows every stored notebook as a tree in a RecyclerView, under an added root node
 * (MyNotebookTreeNode) that the rest of the class identifies by the id "TOP". A tap reports the
 * notebook's uuid to an optional listener, with null for the root. A long tap opens an action
 * sheet whose choices lead to add, rename, move or delete dialogs. Each dialog writes through the
 * service's ...AndSync methods and then patches the adapter in place with addItem, updateItem or
 * removeItem instead of reloading the list. Wherever a parent id is stored, "TOP" becomes a null
 * parent uuid, and a null parent is read back as "TOP".
 */
package com.gartador.focus.ui.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ResourceManager;
import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.core.widget.dialog.PromptDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focuswidgets.treeview.OnTreeNodeListener;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 笔记本树形列表Fragment
 */
public class NotebookTreeFragment extends BaseFragment {

    /**
     * Created in the constructor and used for every read and write of notebooks in this class.
     */
    private final NotebookService notebookService;
    /**
     * Built in initNotebookTreeView; the dialog callbacks mutate it directly so the screen follows
     * the stored data without a reload.
     */
    private TreeViewAdapter<String> mNotebookListAdapter;
    protected RecyclerView rvNotebookTree;
    /**
     * Optional and possibly null. On tap it receives itemView null, the notebook uuid as data
     * (null for the root) and position 0.
     */
    private RecyclerViewWrap.OnItemClickListener<String> onItemClickListener;

    /**
     * Takes the raw listener type, so any listener is stored unchecked into the String-typed
     * field.
     */
    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Attaches an empty arguments bundle; nothing reads arguments in this class.
     */
    public static NotebookTreeFragment newInstance() {
        NotebookTreeFragment fragment = new NotebookTreeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The service exists before onCreateView, which loads the notebook list through it.
     */
    public NotebookTreeFragment() {
        notebookService = NotebookService.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_notebook_tree, container, false);
        rvNotebookTree = view.findViewById(R.id.rv_notebook_tree);
        // Must run after rvNotebookTree is found, because it sets the layout manager and adapter
        // on it.
        initNotebookTreeView();
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceManager.singleton().getString(R.string.notebook);
    }

    private void initNotebookTreeView() {
        //获取笔记本树节点列表集合.
        List<TreeNode<String>> noteBookTreeNodeList = new ArrayList<>();
        //查询所有笔记本数据
        List<Notebook> list = this.notebookService.list();
        //将父uuid值为null的笔记本的父节点指定为顶级节点,"TOP"为固定id.
        noteBookTreeNodeList.add(new MyNotebookTreeNode());
        for (Notebook notebook : list) {
            // Example: a notebook with a null parentUuid gets parent id "TOP" and is drawn under
            // the root, while one with parentUuid "A" is drawn under notebook "A".
            String parentId = notebook.getParentUuid() == null ? "TOP" : notebook.getParentUuid();
            noteBookTreeNodeList.add(new TreeNode<>(notebook.getUuid(), notebook.getName(), parentId));
        }
        // The adapter gets a flat list; the nesting comes only from each node's parent id.
        mNotebookListAdapter = new TreeViewAdapter<>(noteBookTreeNodeList);
        //设置为可编辑模式
        mNotebookListAdapter.setEditable(true);
        //设置树节点监听器,当单击或者长按树节点时触发.
        mNotebookListAdapter.setOnTreeNodeListener(new OnTreeNodeListener<String>() {
            @Override
            public void onToggle(TreeViewHolder<String> holder, TreeNode<String> node) {

            }

            @Override
            public void onTap(TreeViewHolder<String> holder, TreeNode<String> node) {
                // With no listener set, a tap does nothing.
                if (NotebookTreeFragment.this.onItemClickListener != null) {
                    // Maps the root back to null, the same convention Notebook.parentUuid uses for
                    // top-level notebooks.
                    String id = "TOP".equals(node.getId()) ? null : node.getId();
                    NotebookTreeFragment.this.onItemClickListener.onItemClick(null, id, 0);
                }
            }

            @Override
            public void onLongTap(TreeViewHolder<String> holder, TreeNode<String> node) {
                showNotebookActionSheetDialog(node);
            }
        });
        //设置RecyclerView布局
        rvNotebookTree.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加分割线
        rvNotebookTree.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        //设置适配器,RecyclerView显示数据.
        rvNotebookTree.setAdapter(mNotebookListAdapter);
    }

    /**
     * The sheet item codes 1 to 4 select add, edit, move and delete in the switch below.
     */
    private void showNotebookActionSheetDialog(final TreeNode<String> entity) {
        ActionSheetDialog dialog = ActionSheetDialog.build(getActivity())
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.notebook_add), ActionSheetDialog.SheetItemColor.Blue, 1);
        // The root only offers "add", because there is no stored notebook behind it to edit, move
        // or delete.
        if (!"TOP".equals(entity.getId())) {
            dialog.addSheetItem(getString(R.string.notebook_edit), ActionSheetDialog.SheetItemColor.Blue, 2)
                    .addSheetItem(getString(R.string.move), ActionSheetDialog.SheetItemColor.Blue, 3)
                    .addSheetItem(getString(R.string.notebook_delete), ActionSheetDialog.SheetItemColor.Red, 4);
        }
        dialog.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClick(int which) {
                switch (which) {
                    case 1:
                        //添加子笔记本
                        showAddDialog(entity.getId());
                        break;
                    case 2:
                        //编辑笔记本
                        showEditDialog(entity.clone());
                        break;
                    case 3:
                        //移动笔记本
                        showSelectParentDialog(entity.clone());
                        break;
                    case 4:
                        //删除笔记本
                        deleteNotebook(entity);
                        break;
                }
            }
        }).show();
    }


    /**
     * parentUuid is a tree node id and may be "TOP" when adding under the root.
     */
    private void showAddDialog(final String parentUuid) {
        PromptDialog.newInstance().setInputHint(R.string.notebook_name)
                .setOnClickListener(new PromptDialog.OnClickListener() {
                    @Override
                    public boolean onClick(String value) {
                        //保存或同步笔记本.
                        Notebook notebook = new Notebook();
                        notebook.setName(value);
                        // For the root, the parent uuid is left unset, so the notebook is stored
                        // as top-level.
                        if (!"TOP".equals(parentUuid)) {
                            //只有当parentUuid不为顶层节点uuid时才需要设置父uuid
                            notebook.setParentUuid(parentUuid);
                        }
                        notebook.setUpdateTime(new Date());
                        // The new tree node below takes its id from notebook.getUuid(), read after
                        // this call.
                        NotebookTreeFragment.this.notebookService.saveAndSync(notebook);

                        //将数据更新到显示列表
                        TreeNode<String> newTreeNode = new TreeNode<>(notebook.getUuid(), value);
                        // The display node keeps "TOP" as its parent id, even though the stored
                        // notebook has no parent.
                        newTreeNode.setParentId(parentUuid);
                        mNotebookListAdapter.addItem(newTreeNode);
                        return true;
                    }
                }).show(getActivity());
    }

    /**
     * Looks up the stored notebook by the node's id, renames it through updateData with a new
     * update time, then updates the copied node in the adapter.
     */
    private void showEditDialog(final TreeNode<String> treeNode) {
        PromptDialog.newInstance().setInputHint(R.string.notebook_name)
                .setValue(treeNode.getName())
                .setOnClickListener(new PromptDialog.OnClickListener() {
                    @Override
                    public boolean onClick(String value) {
                        Notebook notebook = NotebookTreeFragment.this.notebookService.getByUuid(treeNode.getId());
                        //修改笔记本名称及数据更新时间
                        notebook.updateData(value, null, new Date());

                        //保存或同步笔记本
                        NotebookTreeFragment.this.notebookService.updateAndSync(notebook);
                        //将数据更新到显示列表
                        treeNode.setName(value);
                        mNotebookListAdapter.updateItem(treeNode);
                        return true;
                    }
                }).show(getActivity());
    }

    /**
     * The picker hides the node being moved. Picking its current parent returns early, and nothing
     * is saved.
     */
    private void showSelectParentDialog(final TreeNode<String> treeNode) {
        NotebookSelectDialog.newInstance().hideTreeNode(treeNode.getId()).showMyNotebook()
                .setOnNotebookSelectListener(new RecyclerViewWrap.OnItemClickListener<TreeNode<String>>() {
                    @Override
                    public void onItemClick(View itemView, TreeNode<String> data, int position) {
                        String parentId = data.getId();
                        // Example: a node under "A" and a pick of "A" returns here; a pick of "B"
                        // changes the node and the stored notebook.
                        if (parentId.equals(treeNode.getParentId())) {
                            return;
                        }
                        //将树节点的父节点id修改
                        treeNode.setParentId(parentId);

                        //更新数据
                        Notebook notebook = NotebookTreeFragment.this.notebookService.getByUuid(treeNode.getId());
                        // "TOP" maps to a null parent uuid, so a notebook moved to the root is
                        // stored as top-level.
                        if ("TOP".equals(parentId)) {
                            //如果父节点是顶层节点，则设置为null
                            notebook.setParentUuid(null);
                        } else {
                            //如果父节点不是顶层节点，则设置为所选父节点uuid
                            notebook.setParentUuid(parentId);
                        }
                        notebook.setUpdateTime(new Date());
                        // Saves first, then updateItem redraws the node under its new parent id.
                        NotebookTreeFragment.this.notebookService.updateAndSync(notebook);
                        //将节点数据更新到显示列表
                        mNotebookListAdapter.updateItem(treeNode);
                    }
                }).show(getActivity());
    }

    /**
     * Only a leaf can be deleted. A node with children gets an info dialog and is kept, so a
     * deletion never orphans child notebooks.
     */
    private void deleteNotebook(final TreeNode<String> treeNode) {
        //查询当前节点是否存在子节点
        if (!treeNode.isLeaf()) {
            //当笔记本存在子笔记本时无法删除
            new AlertDialog()
                    .setTitle(R.string.notebook_delete)
                    .setMessage(getString(R.string.notebook_cant_delete_tip, treeNode.getName()))
                    .show(getActivity());
            return;
        }
        // Confirmation dialog; the cancel listener is empty.
        new AlertDialog()
                .setTitle(R.string.notebook_delete)
                .setMessage(getString(R.string.notebook_delete_tip, treeNode.getName()))
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从数据库中删除笔记本
                Notebook notebook = NotebookTreeFragment.this.notebookService.getByUuid(treeNode.getId());
                // Deletes the stored notebook, then removes the node from the adapter by id.
                NotebookTreeFragment.this.notebookService.deleteAndSync(notebook);

                //将数据从显示列表中删除
                mNotebookListAdapter.removeItem(treeNode.getId());
            }
        }).show(getActivity());
    }
}
