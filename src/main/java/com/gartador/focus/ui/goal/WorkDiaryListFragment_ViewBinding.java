/*
 * Attaches and detaches the fragment's swipe list. The constructor finds rv_work_diary_list in the
 * given root and assigns it, failing if the view is absent. unbind clears the field and the
 * target, so a second call throws.
 */
package com.gartador.focus.ui.goal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class WorkDiaryListFragment_ViewBinding implements Unbinder {
  private WorkDiaryListFragment target;

  public WorkDiaryListFragment_ViewBinding(WorkDiaryListFragment target, View source) {
    this.target = target;

    target.workDiaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_work_diary_list, "field 'workDiaryRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkDiaryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workDiaryRecyclerView = null;
  }
}
