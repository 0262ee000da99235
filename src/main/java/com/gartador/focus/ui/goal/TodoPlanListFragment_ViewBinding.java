/*
 * Looks up the fragment's plan list view by id when bound and nulls it on unbind. The lookup
 * throws if the layout lacks rv_plan_list or that view is not a SwipeRecyclerView.
 */
package com.gartador.focus.ui.goal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class TodoPlanListFragment_ViewBinding implements Unbinder {
  private TodoPlanListFragment target;

  public TodoPlanListFragment_ViewBinding(TodoPlanListFragment target, View source) {
    this.target = target;

    target.mPlanListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_plan_list, "field 'mPlanListRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    TodoPlanListFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlanListRecyclerView = null;
  }
}
