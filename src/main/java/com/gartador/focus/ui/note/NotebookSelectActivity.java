/*
 * Lets the user pick a new parent container for an entry being moved. The category extra sets the
 * title, which tree NotebookSelectAdapter shows, and whether a top-level option appears in the
 * menu. Tapping a leaf returns its uuid as new_parent_uuid. The top-level option returns an empty
 * string. Callers read either value with getNewParentUuid.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.utils.ActivityUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.focus.R;
import com.gartador.focuswidgets.treeview.OnTreeNodeListener;
import com.gartador.focuswidgets.treeview.TreeNode;
import com.gartador.focuswidgets.treeview.TreeViewAdapter;
import com.gartador.focuswidgets.treeview.TreeViewHolder;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.ui.BaseActivity;

public class NotebookSelectActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;
  @BindView(R.id.rcv_notebooks)
  protected RecyclerView mNotebookListView;

  public static String getNewParentUuid(Intent intent) {
    // Returns "" for the top-level choice; the caller turns an empty value into null.
    return intent.getStringExtra("new_parent_uuid");
  }

  private void initView() {
    Intent intent = getIntent();
    String oldParentUuid = intent.getStringExtra("old_parent_uuid");
    // A missing extra becomes id 0 for fromId.
    Notebook.Category category = Notebook.Category.fromId(intent.getIntExtra("notebook_category", 0));
    if(category == Notebook.Category.NOTE_BOX) mToolbar.setTitle(R.string.select_note_box);
    else if(category == Notebook.Category.NOTE_LIBRARY) {
      mToolbar.setTitle(R.string.select_note_library);
    } else mToolbar.setTitle(R.string.select_notebook_parent);
    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
    setSupportActionBar(mToolbar);

    // This local is used inside the listener below, so it must stay effectively final.
    TreeViewAdapter<String> adapter = new NotebookSelectAdapter(category);
    adapter.setOnTreeNodeListener(new OnTreeNodeListener<String>() {

      @Override
      public void onTap(TreeViewHolder<String> viewHolder, TreeNode<String> treeNode) {
        // Only a leaf can be chosen; tapping an inner node expands or collapses it instead.
        if(treeNode.isLeaf()) {
          // A leaf is picked as the new parent
          Notebook notebook = ((NotebookItem) treeNode).getNotebook();
          Intent res = new Intent();
          res.putExtra("new_parent_uuid", notebook.getUuid());
          // The result is set before the activity closes so that the caller receives it.
          setResult(Activity.RESULT_OK, res);
          ActivityUtils.closeActivity(NotebookSelectActivity.this);
        }
        else adapter.onToggle(viewHolder, treeNode);
      }

      @Override
      public void onToggle(TreeViewHolder<String> holder, TreeNode<String> node) {
        // The adapter turns the arrow itself.
      }

      @Override
      public void onLongTap(TreeViewHolder<String> holder, TreeNode<String> treeNode) {
      }
    });
    mNotebookListView.setLayoutManager(new LinearLayoutManager(this));
    mNotebookListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mNotebookListView.setAdapter(adapter);
  }

  public static void launch(Fragment fragment, int requestCode, String oldParentUuid, Notebook.Category category) {
    Intent intent = new Intent(fragment.getActivity(), NotebookSelectActivity.class);
    intent.putExtra("old_parent_uuid", oldParentUuid);
    // The category travels as its int id and is rebuilt with fromId on the other side.
    intent.putExtra("notebook_category", category.getId());
    fragment.startActivityForResult(intent, requestCode);
    ActivityUtils.setAnimationToShow(fragment.getActivity());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notebook_select);
    ButterKnife.bind(this);
    initView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    Intent intent = getIntent();
    // The category is read again here because the menu is built separately from initView.
    Notebook.Category category = Notebook.Category.fromId(intent.getIntExtra("notebook_category", 0));
    // The top-level option is offered for every category except NOTEBOOK.
    if(category != Notebook.Category.NOTEBOOK) getMenuInflater().inflate(R.menu.toolbar_notebook_select, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == R.id.none) {
      // An empty uuid moves the entry to the top level
      Intent res = new Intent();
      res.putExtra("new_parent_uuid", "");
      setResult(Activity.RESULT_OK, res);
      ActivityUtils.closeActivity(this);
      return false;
    }
    return super.onOptionsItemSelected(item);
  }
}
