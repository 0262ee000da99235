/*
 * Hosts a NotebookListFragment on a single-fragment screen that callers start for a result.
 */
package com.gartador.focus.ui.note;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gartador.core.utils.ActivityUtils;

import com.gartador.focus.R;
import com.gartador.focus.ui.SingleFragmentActivity;

public class NotebookListActivity extends SingleFragmentActivity {

  /**
   * Starting from the fragment sends the result to that fragment's onActivityResult with
   * requestCode. The shared show animation is applied afterwards.
   */
  public static void launch(Fragment fragment, int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), NotebookListActivity.class);
    fragment.startActivityForResult(intent, requestCode);
    ActivityUtils.setAnimationToShow(fragment.getActivity());
  }

  @Override
  protected Fragment createFragment() {
    return NotebookListFragment.newInstance();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notebook_list);
    initFragment(true);
  }
}
