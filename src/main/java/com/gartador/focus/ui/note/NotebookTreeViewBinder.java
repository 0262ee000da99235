/*
 * Fills one notebook tree row. The view holder finds the arrow, name and count views once. Each
 * time a node is set on it, it binds through a new binder. bindView sets the arrow's angle and
 * visibility from the node's expanded and leaf state, asks NoteService for the note count, and
 * picks an icon by category.
 */
package com.gartador.focus.ui.note;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartador.core.utils.ResourceManager;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NoteService;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

/**
 * Draws a notebook node of the old notebook screens: its category icon and its note count.
 */
public class NotebookTreeViewBinder {

    /**
     * Expects a NotebookItem node; any other TreeNode fails the cast with a ClassCastException.
     */
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        holder.arrowView.setRotation(0);
        holder.arrowView.setImageResource(R.drawable.ic_arrow_right);
        // An expanded node turns the right-pointing arrow 90 degrees and a collapsed one keeps it
        // at 0. A recycled row therefore never keeps the angle of its previous node.
        int rotateDegree = node.isExpanded() ? 90 : 0;
        holder.arrowView.setRotation(rotateDegree);
        Notebook notebook = ((NotebookItem) node).getNotebook();
        holder.titleView.setText(notebook.getName());
        // The count is queried again on every bind, with the category passed alongside the uuid,
        // and formatted into the remark text.
        long noteCount = NoteService.newInstance().getCountInTheNotebook(notebook.getUuid(), notebook.getCategory());
        holder.countView.setText(ResourceManager.singleton().getString(R.string.format_notebook_note_count, noteCount));
        Drawable notebookLogo;
        // NOTE_BOX and NOTE_LIBRARY have their own icons. Any other category, NOTEBOOK included,
        // uses the plain notebook icon.
        if (notebook.getCategory() == Notebook.Category.NOTE_BOX) {
            notebookLogo = ResourceManager.singleton().getDrawable(R.drawable.ic_notebook_box);
        } else if (notebook.getCategory() == Notebook.Category.NOTE_LIBRARY) {
            notebookLogo = ResourceManager.singleton().getDrawable(R.drawable.ic_notebook_library);
        } else {
            notebookLogo = ResourceManager.singleton().getDrawable(R.drawable.ic_notebook);
        }
        // Leaves hide the arrow with INVISIBLE rather than GONE, so it keeps its space and leaf
        // titles line up with branch titles.
        holder.arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum width
        // and height before it is placed left of the title.
        notebookLogo.setBounds(0, 0, notebookLogo.getMinimumWidth(), notebookLogo.getMinimumHeight());
        holder.titleView.setCompoundDrawables(notebookLogo, null, null, null);
    }

    public NotebookTreeViewBinder.ViewHolder createViewHolder(View view) {
        return new NotebookTreeViewBinder.ViewHolder(view);
    }

    public int getLayoutId() {
        return R.layout.item_tree_node;
    }

    public static class ViewHolder extends TreeViewHolder<String> {

        private ImageView arrowView;

        private TextView titleView;
        private TextView countView;

        public ViewHolder(View view) {
            super(view);
            arrowView = view.findViewById(R.id.iv_arrow);
            titleView = view.findViewById(R.id.tv_name);
            countView = view.findViewById(R.id.tv_remark);
        }

        @Override
        public void setValue(TreeNode<String> value) {
            super.setValue(value);
            // The binder holds no state, so a new one per call is enough. Binding runs after
            // super.setValue has received the node.
            new NotebookTreeViewBinder().bindView(this, getAdapterPosition(), value);
        }

        public ImageView getArrowView() {
            return arrowView;
        }
    }
}
