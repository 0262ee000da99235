package com.gartador.focus.ui.note;

import com.gartador.core.widget.recyclertreeeview.TreeNode;
import com.gartador.core.widget.recyclertreeeview.TreeViewAdapter;
import com.gartador.focus.data.repository.NoteRepository;
import com.gartador.focus.data.repository.NotebookRepository;
import com.gartador.focus.model.note.Notebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tree of notebook entries in which every node's content is a NotebookItem.
 */
public class NotebookListAdapter extends TreeViewAdapter {
  private List<TreeNode> nodes2 = new ArrayList<>();
  private NotebookRepository manager = NotebookRepository.getInstance();

  public NotebookListAdapter() {
    super(Arrays.asList(new NotebookTreeViewBinder()));
    buildTree();
  }

  // Builds up to three levels; notebooks are leaves and are not expanded further
  private void buildTree() {
    // The roots are fetched with a null parent uuid.
    List<Notebook> notebooks = manager.getChildren(null);
    for(Notebook notebook : notebooks) {
      TreeNode<NotebookItem> node = new TreeNode<>(new NotebookItem(notebook));
      nodes2.add(node);
      if(notebook.getCategory() != Notebook.Category.NOTEBOOK) {
        List<Notebook> subnotebooks = manager.getChildren(notebook.getUuid());
        for(Notebook subnotebook : subnotebooks) {
          TreeNode<NotebookItem> node2 = new TreeNode<>(new NotebookItem(subnotebook));
          node.addChild(node2);
          if(subnotebook.getCategory() != Notebook.Category.NOTEBOOK) {
            List<Notebook> subnotebooks2 = manager.getChildren(subnotebook.getUuid());
            // Third-level entries are added without looking further down, whatever their category.
            for(Notebook subnotebook2 : subnotebooks2) {
              TreeNode<NotebookItem> node3 = new TreeNode<>(new NotebookItem(subnotebook2));
              node2.addChild(node3);
            }
          }
        }
      }
    }
    setNodes(nodes2);
  }

  /**
   * A notebook counts as non-empty if it has notes; any other category counts as non-empty if it
   * has child entries. Only emptiness is tested here, not the number.
   */
  public boolean hasChildren(Notebook notebook) {
    if(notebook.getCategory() == Notebook.Category.NOTEBOOK) {
      NoteRepository noteManager = NoteRepository.getInstance();
      return noteManager.getNotes(notebook.getUuid(), 0, 2).size() > 0;
    } else {
      return manager.getChildren(notebook.getUuid()).size() > 0;
    }
  }

  public void reload() {
    manager.refresh();
    // The roots list is cleared before rebuilding; without this every root would appear twice.
    nodes2.clear();
    buildTree();
  }

  public void deleteNotebook(Notebook notebook) {
    manager.delete(notebook);
    reload();
  }
}
