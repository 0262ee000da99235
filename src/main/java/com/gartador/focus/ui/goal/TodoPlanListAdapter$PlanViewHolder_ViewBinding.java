/*
 * Fills the five view fields of a plan row holder from the row's layout, and clears them again on
 * unbind. The constructor must run before the holder touches any of those views, and unbind may
 * run only once.
 */
package com.gartador.focus.ui.goal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class TodoPlanListAdapter$PlanViewHolder_ViewBinding implements Unbinder {
  private TodoPlanListAdapter.PlanViewHolder target;

  public TodoPlanListAdapter$PlanViewHolder_ViewBinding(
      TodoPlanListAdapter.PlanViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has another class, so the
    // row layout must contain all five ids.
    target.chkFinish = Utils.findRequiredViewAsType(source, R.id.chk_finish, "field 'chkFinish'", CheckBox.class);
    target.mPlanNameView = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'mPlanNameView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusView'", TextView.class);
    target.mTotalHours = Utils.findRequiredViewAsType(source, R.id.tv_total_hours, "field 'mTotalHours'", TextView.class);
    target.mLastFocusTimeView = Utils.findRequiredViewAsType(source, R.id.tv_last_focus_time, "field 'mLastFocusTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    TodoPlanListAdapter.PlanViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkFinish = null;
    target.mPlanNameView = null;
    target.mStatusView = null;
    target.mTotalHours = null;
    target.mLastFocusTimeView = null;
  }
}
