/*
 * Gives a tree adapter the notebooks that can be picked for a given category. The constructor
 * starts from an empty node list and loads at once. loadNotebooks walks from parent to child
 * through NotebookService.listByParent, starting with notebooks that have no parent, and passes a
 * flat list of NotebookItem nodes to setNodes. NotebookTreeViewBinder creates and fills each row
 * view.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotebookSelectAdapter extends TreeViewAdapter<String> {

    private NotebookService notebookRepository = NotebookService.newInstance();
    private Notebook.Category category;

    public NotebookSelectAdapter(Notebook.Category category) {
        super(new ArrayList<>());
        this.category = category;
        loadNotebooks();
    }

    // Builds a tree of up to three levels, skipping notebooks whose category is below the selected one.
    public void loadNotebooks() {
        List<TreeNode<String>> nodes = new ArrayList<>();
        List<Notebook> topNotebooks = notebookRepository.listByParent(null);
        for (Notebook notebook : topNotebooks) {
            // Categories are compared by id. A notebook whose id is lower than the selected one is
            // skipped together with its whole subtree, because the continue also skips its child
            // lookup. For example, with a selected id of 2, a notebook of id 1 and everything
            // under it are left out.
            if (notebook.getCategory().getId() < category.getId()) {
                continue;
            }
            nodes.add(new NotebookItem(notebook));
            // NOTEBOOK entries are added but never searched for children, so they show as leaves.
            // Every other kept category costs one more listByParent query.
            if (notebook.getCategory() == Notebook.Category.NOTEBOOK) {
                continue;
            }
            List<Notebook> firstLayerNotebooks = notebookRepository.listByParent(notebook.getUuid());
            for (Notebook firstLayerNotebook : firstLayerNotebooks) {
                if (firstLayerNotebook.getCategory().getId() < category.getId()) {
                    continue;
                }
                nodes.add(new NotebookItem(firstLayerNotebook));
                if (firstLayerNotebook.getCategory() == Notebook.Category.NOTEBOOK) {
                    continue;
                }
                List<Notebook> secondLayerNotebooks = notebookRepository.listByParent(firstLayerNotebook.getUuid());
                for (Notebook secondLayerNotebook : secondLayerNotebooks) {
                    if (secondLayerNotebook.getCategory().getId() < category.getId()) {
                        continue;
                    }
                    nodes.add(new NotebookItem(secondLayerNotebook));
                }
            }
        }
        // Each parent is added directly before its children, so the list is in depth-first order
        // when it is handed over in one call.
        setNodes(nodes);
    }

    @Override
    public TreeViewHolder<String> onCreateViewHolder(ViewGroup parent, int layoutId) {
        NotebookTreeViewBinder binder = new NotebookTreeViewBinder();
        // Rows are inflated from the binder's layout with attachToRoot set to false, which leaves
        // attaching them to the RecyclerView.
        return binder.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(), parent, false));
    }
}
