package com.gartador.focus.ui.note;

import com.gartador.core.widget.recyclertreeeview.TreeNode;
import com.gartador.core.widget.recyclertreeeview.TreeViewAdapter;
import com.gartador.focus.data.note.NotebookRepository;
import com.gartador.focus.model.note.Notebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotebookSelectAdapter extends TreeViewAdapter {

    private NotebookRepository notebookRepository = NotebookRepository.getInstance();
    private Notebook.Category category;

    public NotebookSelectAdapter(Notebook.Category category) {
        // Only one binder is registered, so every node is drawn by NotebookTreeViewBinder, which
        // casts its content to NotebookItem.
        super(Arrays.asList(new NotebookTreeViewBinder()));
        this.category = category;
        loadNotebooks();
    }

    // Builds a tree of up to three levels, skipping notebooks whose category is below the selected one.
    public void loadNotebooks() {
        List<TreeNode> nodes = new ArrayList<>();
        List<Notebook> topNotebooks = notebookRepository.listChildren(null);
        for (Notebook notebook : topNotebooks) {
            // Category ids set the filter: a notebook whose id is below the selected category's is
            // dropped, and so is everything under it, because its children are never listed.
            if (notebook.getCategory().getId() < category.getId()) {
                continue;
            }
            TreeNode zeroNode = new TreeNode<>(new NotebookItem(notebook));
            nodes.add(zeroNode);
            // A NOTEBOOK entry is always a leaf here; its children are not fetched.
            if (notebook.getCategory() == Notebook.Category.NOTEBOOK) {
                continue;
            }
            List<Notebook> firstLayerNotebooks = notebookRepository.listChildren(notebook.getUuid());
            for (Notebook content : firstLayerNotebooks) {
                if (content.getCategory().getId() < category.getId()) {
                    continue;
                }
                TreeNode firstLayerNode = new TreeNode<>(new NotebookItem(content));
                zeroNode.addChild(firstLayerNode);
                if (content.getCategory() == Notebook.Category.NOTEBOOK) {
                    continue;
                }
                // This is the deepest level queried, so third-level nodes never get children,
                // whatever their category.
                List<Notebook> secondLayerNotebooks = notebookRepository.listChildren(content.getUuid());
                for (Notebook item : secondLayerNotebooks) {
                    if (item.getCategory().getId() < category.getId()) {
                        continue;
                    }
                    TreeNode secondLayerNode = new TreeNode<>(new NotebookItem(item));
                    firstLayerNode.addChild(secondLayerNode);
                }
            }
        }
        // The whole tree is built first and then handed over in a single call.
        setNodes(nodes);
    }
}
