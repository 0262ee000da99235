/*
 * Turns the notebook hierarchy into a flat list of TreeNode rows for TreeViewAdapter. buildTree
 * walks top-level entries, their children and their grandchildren, adding NotebookItem nodes in
 * depth-first order. reload clears the list and rebuilds it. deleteNotebook deletes an entry and
 * then reloads. hasChildren tells the list screen whether deletion is allowed.
 */
package com.gartador.focus.ui.note;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotebookListAdapter extends TreeViewAdapter<String> {
  /**
   * Kept across rebuilds. reload must clear it before buildTree appends again, or every row would
   * appear twice.
   */
  private List<TreeNode<String>> nodes = new ArrayList<>();
  private NotebookService manager = NotebookService.newInstance();

  public NotebookListAdapter() {
    // The base starts with an empty list, and buildTree then hands it the filled nodes.
    super(new ArrayList<>());
    buildTree();
  }

  // Builds up to three levels; notebooks are leaves and are not expanded further
  private void buildTree() {
    // A null parent lists the top-level entries.
    List<Notebook> notebooks = manager.listByParent(null);
    for(Notebook notebook : notebooks) {
      nodes.add(new NotebookItem(notebook));
      if(notebook.getCategory() != Notebook.Category.NOTEBOOK) {
        List<Notebook> subnotebooks = manager.listByParent(notebook.getUuid());
        for(Notebook subnotebook : subnotebooks) {
          nodes.add(new NotebookItem(subnotebook));
          if(subnotebook.getCategory() != Notebook.Category.NOTEBOOK) {
            List<Notebook> thirdLevelNotebooks = manager.listByParent(subnotebook.getUuid());
            for(Notebook thirdLevelNotebook : thirdLevelNotebooks) {
              nodes.add(new NotebookItem(thirdLevelNotebook));
            }
          }
        }
      }
    }
    setNodes(nodes);
  }

  public boolean hasChildren(Notebook notebook) {
    if(notebook.getCategory() == Notebook.Category.NOTEBOOK) {
      NoteService noteManager = NoteService.newInstance();
      // A NOTEBOOK's children are notes, not entries. Only whether the returned list is non-empty
      // matters here.
      return noteManager.listInTheNotebook(notebook.getUuid(), 0, 2).size() > 0;
    } else {
      // A container counts as non-empty when it has any sub-entry.
      return manager.listByParent(notebook.getUuid()).size() > 0;
    }
  }

  public void reload() {
    manager.detachAll();
    nodes.clear();
    buildTree();
  }

  public void deleteNotebook(Notebook notebook) {
    manager.deleteAndSync(notebook);
    reload();
  }

  @Override
  public TreeViewHolder<String> onCreateViewHolder(ViewGroup parent, int layoutId) {
    // Every row uses the same binder and layout, whatever layoutId is.
    NotebookTreeViewBinder binder = new NotebookTreeViewBinder();
    return binder.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(), parent, false));
  }
}
