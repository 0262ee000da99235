/*
 * Shows the notebook tree and drives every edit made on it. Tapping a leaf NOTEBOOK opens its
 * notes; tapping any other row toggles it. A long tap opens an action sheet for the entry's
 * category. Its items launch the editor (request 1), the parent selector (request 3) or a delete
 * confirmation. onActivityResult reloads the adapter for requests 1 and 2. For request 3 it
 * applies the chosen parent to movingNotebook, which the move item set before launching.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ActionSheetDialog;
import com.gartador.core.widget.dialog.AlertDialog;
import com.gartador.focus.R;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.ui.BaseFragment;
import com.gartador.focuswidgets.treeview.OnTreeNodeListener;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewHolder;

public class NotebookListFragment extends BaseFragment {
  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;
  @BindView(R.id.rcv_notebooks)
  protected RecyclerView mNotebookListRecyclerView;

  /**
   * Created in initRecyclerView, which runs from onCreateView. onActivityResult assumes it already
   * exists.
   */
  private NotebookListAdapter adapter;
  private FragmentActivity activity;

  /**
   * Set by a move item just before the selector starts, and read when request 3 comes back. It
   * stays set after a cancelled move until the next move.
   */
  private Notebook movingNotebook = null;

  private void confirmDelete(Notebook notebook) {
    // For a NOTEBOOK this checks for notes; for a container it checks for sub-entries. Non-empty
    // entries get a notice with no delete action.
    if(adapter.hasChildren(notebook)){
      // Non-empty entries cannot be deleted, only a notice is shown
      new AlertDialog().
          setTitle(R.string.notebook_entry_delete).
          setMessage(getString(R.string.notebook_not_empty_tip, notebook.getName())).
          show(activity);
    } else {
      new AlertDialog().
          setTitle(R.string.notebook_entry_delete).
          setMessage(getString(R.string.notebook_entry_delete_tip, notebook.getName())).
          setCancelButton(new View.OnClickListener() {
            // The cancel handler is empty; only the OK path deletes.
            @Override
            public void onClick(View v) {}
          }).
          setOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // deleteNotebook deletes and syncs the entry, then rebuilds the whole tree.
              adapter.deleteNotebook(notebook);
            }
          }).
          show(activity);
    }
  }

  private void initRecyclerView() {
    adapter = new NotebookListAdapter();
    adapter.setOnTreeNodeListener(new OnTreeNodeListener<String>() {
      @Override
      public void onTap(TreeViewHolder<String> viewHolder, TreeNode<String> treeNode) {
        NotebookItem item = (NotebookItem) treeNode;
        // Only a leaf NOTEBOOK opens its notes, with request code 2. An empty container is also a
        // leaf, but it falls through to toggle.
        if(treeNode.isLeaf() && item.getNotebook().getCategory() == Notebook.Category.NOTEBOOK) {
          NoteListActivity.startActivityForResult(NotebookListFragment.this, 2,
              item.getNotebook().getUuid());
        } else {
          adapter.onToggle(viewHolder, treeNode);
        }
      }

      @Override
      public void onToggle(TreeViewHolder<String> holder, TreeNode<String> node) {
        // The adapter turns the arrow itself.
      }

      @Override
      public void onLongTap(TreeViewHolder<String> holder, TreeNode<String> treeNode) {
        Notebook notebook = ((NotebookItem) treeNode).getNotebook();
        // An entry of any other category gets no menu.
        if(notebook.getCategory() == Notebook.Category.NOTEBOOK) showNotebookMenu(notebook);
        else if(notebook.getCategory() == Notebook.Category.NOTE_BOX) showNoteBoxMenu(notebook);
        else if(notebook.getCategory() == Notebook.Category.NOTE_LIBRARY) showLibraryMenu(notebook);
      }
    });
    mNotebookListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mNotebookListRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    mNotebookListRecyclerView.setAdapter(adapter);
  }

  private void initToolbar() {
    mToolbar.setTitle(R.string.notebook_list_title);
    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
    mToolbar.inflateMenu(R.menu.toolbar_notebook_list);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Leaving by the back arrow also reports RESULT_OK to the caller.
        activity.setResult(Activity.RESULT_OK);
        ActivityUtils.closeActivity(activity);
      }
    });
    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Passing all nulls creates a top-level entry: no parent, no edit target and no child to
        // wrap.
        if(item.getItemId() == R.id.action_add_notebook) openNotebookEditor(null, null, null);
        // Returning false reports the click as not handled.
        return false;
      }
    });
    initRecyclerView();
  }

  public static NotebookListFragment newInstance() {
    return new NotebookListFragment();
  }

  private void openNotebookEditor(String parentUuid, String notebookUuid, String childUuid) {
    // Request code 1 is the one onActivityResult reloads on for edits.
    NotebookEditActivity.launch(this, 1, parentUuid, notebookUuid, childUuid);
  }

  private void openParentSelector(String oldParentUuid, Notebook.Category category) {
    // The category tells the selector which kind of container may be picked as the new parent.
    NotebookSelectActivity.launch(this, 3, oldParentUuid, category);
  }

  /**
   * Sheet ids 1 to 5 match the switch cases. New passes this box as the parent, so the editor
   * makes a NOTEBOOK. Move asks for a NOTE_LIBRARY parent. Wrap passes the box as the child, so
   * the editor creates a NOTE_LIBRARY around it.
   */
  private void showNoteBoxMenu(final Notebook notebook) {
    Activity context = getActivity();
    ActionSheetDialog
        dialog = ActionSheetDialog.build(getActivity()).setCancelable(true).setCanceledOnTouchOutside(true)
        .addSheetItem(context.getString(R.string.notebook_new), ActionSheetDialog.SheetItemColor.Blue, 1)
        .addSheetItem(context.getString(R.string.note_box_edit), ActionSheetDialog.SheetItemColor.Blue, 2)
        .addSheetItem(context.getString(R.string.notebook_move), ActionSheetDialog.SheetItemColor.Blue, 3)
        .addSheetItem(context.getString(R.string.notebook_wrap_in_library), ActionSheetDialog.SheetItemColor.Blue, 4)
        .addSheetItem(context.getString(R.string.note_box_delete), ActionSheetDialog.SheetItemColor.Red, 5)
        .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onSheetItemClick(int which) {
            switch (which) {
              case 1:
                openNotebookEditor(notebook.getUuid(), null, null);
                break;
              case 2:
                openNotebookEditor(notebook.getParentUuid(), notebook.getUuid(), null);
                break;
              case 3:
                // Stored now because the chosen parent arrives later, in onActivityResult.
                movingNotebook = notebook;
                openParentSelector(notebook.getParentUuid(), Notebook.Category.NOTE_LIBRARY);
                break;
              case 4:
                openNotebookEditor(null, null, notebook.getUuid());
                break;
              case 5:
                confirmDelete(notebook);
                break;
            }
          }
        });
    dialog.show();
  }

  /**
   * New passes this library as the parent, so the editor makes a NOTE_BOX. Libraries offer no move
   * or wrap items.
   */
  private void showLibraryMenu(final Notebook notebook) {
    Activity context = getActivity();
    ActionSheetDialog
        dialog = ActionSheetDialog.build(getActivity()).setCancelable(true).setCanceledOnTouchOutside(true)
        .addSheetItem(context.getString(R.string.note_box_new), ActionSheetDialog.SheetItemColor.Blue, 1)
        .addSheetItem(context.getString(R.string.note_library_edit), ActionSheetDialog.SheetItemColor.Blue, 2)
        .addSheetItem(context.getString(R.string.note_library_delete), ActionSheetDialog.SheetItemColor.Red, 3)
        .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onSheetItemClick(int which) {
            switch (which) {
              case 1:
                openNotebookEditor(notebook.getUuid(), null, null);
                break;
              case 2:
                openNotebookEditor(notebook.getParentUuid(), notebook.getUuid(), null);
                break;
              case 3:
                confirmDelete(notebook);
                break;
            }
          }
        });
    dialog.show();
  }

  /**
   * Move asks for a NOTE_BOX parent. Wrap passes this notebook as the child, so the editor creates
   * a NOTE_BOX around it.
   */
  private void showNotebookMenu(final Notebook notebook) {
    Activity context = getActivity();
    ActionSheetDialog
        dialog = ActionSheetDialog.build(getActivity()).setCancelable(true).setCanceledOnTouchOutside(true)
        .addSheetItem(context.getString(R.string.notebook_entry_edit), ActionSheetDialog.SheetItemColor.Blue, 1)
        .addSheetItem(context.getString(R.string.notebook_move), ActionSheetDialog.SheetItemColor.Blue, 2)
        .addSheetItem(context.getString(R.string.notebook_wrap_in_box), ActionSheetDialog.SheetItemColor.Blue, 3)
        .addSheetItem(context.getString(R.string.notebook_entry_delete), ActionSheetDialog.SheetItemColor.Red, 4)
        .setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
          @Override
          public void onSheetItemClick(int which) {
            switch (which) {
              case 1:
                openNotebookEditor(notebook.getParentUuid(), notebook.getUuid(), null);
                break;
              case 2:
                movingNotebook = notebook;
                openParentSelector(notebook.getParentUuid(), Notebook.Category.NOTE_BOX);
                break;
              case 3:
                openNotebookEditor(null, null, notebook.getUuid());
                break;
              case 4:
                confirmDelete(notebook);
                break;
            }
          }
        });
    dialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result changes nothing, including a pending move.
    if(Activity.RESULT_OK != resultCode) return;
    switch (requestCode) {
      case 1:
      case 2:
        adapter.reload();
        break;
      case 3:
        String newParentUuid = NotebookSelectActivity.getNewParentUuid(data);
        // The selector's "none" choice returns "". This becomes null, which is how buildTree finds
        // top-level entries.
        movingNotebook.setParentUuid(StringUtils.isEmpty(newParentUuid)?null:newParentUuid);
        NotebookService.newInstance().updateAndSync(movingNotebook);
        adapter.reload();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notebook_list, container, false);
    // Binding must come before initToolbar, which uses both bound views.
    ButterKnife.bind(this, view);
    initToolbar();
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
