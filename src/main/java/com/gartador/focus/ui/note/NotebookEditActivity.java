/*
 * Creates or edits one entry in a hierarchy of three kinds: NOTEBOOK, NOTE_BOX and NOTE_LIBRARY.
 * initView reads one of three intent modes. notebookUuid edits a stored entry. childUuid creates a
 * container that takes an existing entry's place. With neither, it creates an entry under an
 * optional parentUuid. The category then picks the toolbar title and the field hint. saveData
 * stores the entry and, in the wrap mode, moves the child under it before returning RESULT_OK.
 */
package com.gartador.focus.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.widget.popup.LoadingPopupWindow;
import com.gartador.core.utils.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gartador.focus.R;
import com.gartador.focus.service.note.NotebookService;
import com.gartador.focus.model.note.Notebook;
import com.gartador.focus.ui.BaseActivity;

import java.util.Date;

public class NotebookEditActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  protected Toolbar mToolbar;
  @BindView(R.id.til_name)
  protected TextInputLayout mNameTextLayout;
  @BindView(R.id.et_name)
  protected TextInputEditText mNameView;
  @BindView(R.id.btn_save)
  protected Button mSaveButton;

  /**
   * Set in every branch of initView, so saveData relies on onCreate having run first.
   */
  private Notebook notebook;
  // Existing notebook that the newly created one will contain
  private Notebook childNotebook;

  private void initView() {
    Intent intent = getIntent();
    int titleRes = R.string.note_box_new;
    // notebookUuid is checked before childUuid, so edit mode wins when both extras are present,
    // and parentUuid is then ignored.
    if(intent.hasExtra("notebookUuid")) {
      String notebookUuid = intent.getStringExtra("notebookUuid");
      // The uuid is expected to name a stored entry; its category alone decides the edit title.
      notebook = NotebookService.newInstance().getByUuid(notebookUuid);
      if(notebook.getCategory() == Notebook.Category.NOTEBOOK) titleRes = R.string.notebook_entry_edit;
      else if(notebook.getCategory() == Notebook.Category.NOTE_BOX) titleRes = R.string.note_box_edit;
      else if(notebook.getCategory() == Notebook.Category.NOTE_LIBRARY) titleRes = R.string.note_library_edit;
      else titleRes = R.string.notebook_new;
    } else if(intent.hasExtra("childUuid")) {
      String childUuid = intent.getStringExtra("childUuid");
      childNotebook = NotebookService.newInstance().getByUuid(childUuid);
      notebook = new Notebook();
      // The new container takes the existing entry's place in the tree.
      notebook.setParentUuid(childNotebook.getParentUuid());
      // The wrapper is one level above the child. Wrapping a NOTEBOOK gives a NOTE_BOX and keeps
      // the default note_box_new title. Wrapping a NOTE_BOX gives a NOTE_LIBRARY. Any other child
      // category leaves the category unset here.
      if(childNotebook.getCategory() == Notebook.Category.NOTEBOOK) {
        notebook.setCategory(Notebook.Category.NOTE_BOX);
      } else if(childNotebook.getCategory() == Notebook.Category.NOTE_BOX) {
        notebook.setCategory(Notebook.Category.NOTE_LIBRARY);
        titleRes = R.string.note_library_new;
      } else {
        titleRes = R.string.notebook_new;
      }
    } else {
      notebook = new Notebook();
      // launch always puts parentUuid, even when it is null; a null or empty value means a
      // top-level entry.
      String parentUuid = intent.getStringExtra("parentUuid");
      if(!StringUtils.isEmpty(parentUuid)) {
        Notebook parentNotebook = NotebookService.newInstance().getByUuid(parentUuid);
        notebook.setParentUuid(parentUuid);
        // The new entry is one level below its parent: a NOTE_BOX parent gives a NOTEBOOK, and a
        // NOTE_LIBRARY parent gives a NOTE_BOX with the default note_box_new title.
        if(parentNotebook.getCategory() == Notebook.Category.NOTE_BOX) {
          notebook.setCategory(Notebook.Category.NOTEBOOK);
          titleRes = R.string.notebook_new;
        } else if(parentNotebook.getCategory() == Notebook.Category.NOTE_LIBRARY) {
          notebook.setCategory(Notebook.Category.NOTE_BOX);
        } else {
          titleRes = R.string.notebook_new;
        }
      } else {
        titleRes = R.string.notebook_new;
      }
    }
    // The notebook-entry hint also covers an entry whose category is neither NOTE_BOX nor
    // NOTE_LIBRARY.
    int hintRes = R.string.notebook_entry_name;
    if (notebook.getCategory() == Notebook.Category.NOTE_BOX) hintRes = R.string.note_box_name;
    else if (notebook.getCategory() == Notebook.Category.NOTE_LIBRARY) hintRes = R.string.note_library_name;
    mNameTextLayout.setHint(getString(hintRes));
    // In both create modes this shows the name of a fresh Notebook.
    mNameView.setText(notebook.getName());

    mToolbar.setTitle(titleRes);
    mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
    setSupportActionBar(mToolbar);
  }

  /**
   * Empty uuids are left out of the intent, so the hasExtra checks in initView treat them as
   * absent. The result goes back to the fragment's onActivityResult with requestCode.
   */
  public static void launch(Fragment fragment, int requestCode, String parentUuid,
                            String notebookUuid, String childUuid) {
    Intent intent = new Intent(fragment.getActivity(), NotebookEditActivity.class);
    intent.putExtra("parentUuid", parentUuid);
    if(!StringUtils.isEmpty(notebookUuid)) intent.putExtra("notebookUuid", notebookUuid);
    if(!StringUtils.isEmpty(childUuid)) intent.putExtra("childUuid", childUuid);
    fragment.startActivityForResult(intent, requestCode);
    ActivityUtils.setAnimationToShow(fragment.getActivity());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notebook_edit);
    ButterKnife.bind(this);
    initView();
  }

  @OnClick(R.id.btn_save)
  protected void saveData(View view) {
    new LoadingPopupWindow().show(this);
    // The name comes from the field text as typed, together with an empty string and the current
    // time.
    notebook.updateData(mNameView.getText().toString(), "", new Date());
    NotebookService manager = NotebookService.newInstance();
    manager.saveOrUpdateAndSync(notebook);
    // childNotebook is non-null only in wrap mode. The new entry is saved first, and its getUuid()
    // then becomes the child's parent.
    if(childNotebook != null) {
      // Move the existing notebook into the newly created one
      childNotebook.setParentUuid(notebook.getUuid());
      manager.saveOrUpdateAndSync(childNotebook);
    }
    setResult(Activity.RESULT_OK);
    ActivityUtils.closeActivity(this);
  }
}
