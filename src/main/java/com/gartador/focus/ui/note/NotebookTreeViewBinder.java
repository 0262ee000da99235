package com.gartador.focus.ui.note;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.app.util.ResourceHelper;

import com.gartador.core.widget.recyclertreeeview.TreeNode;
import com.gartador.core.widget.recyclertreeeview.TreeViewBinder;
import com.gartador.focus.R;
import com.gartador.focus.data.note.NoteRepository;
import com.gartador.focus.model.note.Notebook;

public class NotebookTreeViewBinder extends TreeViewBinder<NotebookTreeViewBinder.ViewHolder> {

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Holders are recycled, so the arrow is reset before this node's state is applied.
        holder.arrowView.setRotation(0);
        holder.arrowView.setImageResource(R.drawable.ic_arrow_right);
        // Expanded nodes turn the right-pointing arrow 90 degrees so it points down.
        int rotateDegree = node.isExpanded() ? 90 : 0;
        holder.arrowView.setRotation(rotateDegree);
        // Node content must be a NotebookItem; anything else throws ClassCastException.
        Notebook notebook = ((NotebookItem)node.getContent()).getNotebook();
        holder.titleView.setText(notebook.getName());
        // The count is looked up in the repository on every bind, so it is fresh but costs one
        // query each time a row is shown.
        long noteCount = NoteRepository.getInstance().countNotes(notebook.getUuid(), notebook.getCategory());
        holder.countView.setText(ResourceHelper.getInstance().getString(R.string.format_notebook_note_count, noteCount));
        Drawable notebookLogo;
        if (notebook.getCategory() == Notebook.Category.NOTE_BOX) {
            notebookLogo = ResourceHelper.getInstance().getDrawable(R.drawable.ic_notebook_box);
        } else if (notebook.getCategory() == Notebook.Category.NOTE_LIBRARY) {
            notebookLogo = ResourceHelper.getInstance().getDrawable(R.drawable.ic_notebook_library);
        } else {
            notebookLogo = ResourceHelper.getInstance().getDrawable(R.drawable.ic_notebook);
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so leaf titles line up with those of
        // expandable rows.
        holder.arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        // setCompoundDrawables draws with the bounds already set on the drawable; without this
        // line the icon has empty bounds and does not appear.
        notebookLogo.setBounds(0, 0, notebookLogo.getMinimumWidth(), notebookLogo.getMinimumHeight());
        holder.titleView.setCompoundDrawables(notebookLogo, null, null, null);
    }

    @Override
    public NotebookTreeViewBinder.ViewHolder createViewHolder(View view) {
        return new NotebookTreeViewBinder.ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_notebook;
    }

    public static class ViewHolder extends TreeViewBinder.ViewHolder {

        private ImageView arrowView;

        private TextView titleView;
        private TextView countView;

        public ViewHolder(View view) {
            super(view);
            arrowView = view.findViewById(R.id.arrow);
            titleView = view.findViewById(R.id.tv_name);
            countView = view.findViewById(R.id.tv_count);
        }

        public ImageView getArrowView() {
            return arrowView;
        }
    }
}
