package com.gartador.focus.ui.note;

import com.gartador.focus.model.note.Notebook;
import com.gartador.focuswidgets.treeview.TreeNode;

/**
 * A node of the notebook screens' trees: the notebook it shows, under its parent's uuid.
 */
public class NotebookItem extends TreeNode<String> {
    private final Notebook notebook;

    public NotebookItem(Notebook notebook) {
        super(notebook.getUuid(), notebook.getName(), notebook.getParentUuid());
        this.notebook = notebook;
    }

    public Notebook getNotebook() {
        return notebook;
    }
}
