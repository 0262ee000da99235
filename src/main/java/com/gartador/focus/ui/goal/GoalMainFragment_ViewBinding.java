/*
 * Copies the views named by GoalMainFragment's @BindView fields from its inflated layout into
 * those fields, and clears them again on unbind. ButterKnife.bind(this, view) in onCreateView
 * constructs it, so the fields are set before initView runs.
 */
package com.gartador.focus.ui.goal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.navigation.NavigationView;
import com.gartador.focus.R;

public class GoalMainFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private GoalMainFragment target;

  public GoalMainFragment_ViewBinding(GoalMainFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or has another view type; the quoted field name
    // goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAddActionsMenu = Utils.findRequiredViewAsType(source, R.id.btn_add_actions_menu, "field 'mAddActionsMenu'", FloatingActionsMenu.class);
    target.mAddWorkDiaryButton = Utils.findRequiredViewAsType(source, R.id.btn_add_work_diary, "field 'mAddWorkDiaryButton'", FloatingActionButton.class);
    target.mAddPlanButton = Utils.findRequiredViewAsType(source, R.id.btn_add_plan, "field 'mAddPlanButton'", FloatingActionButton.class);
    target.mAddGoalButton = Utils.findRequiredViewAsType(source, R.id.btn_add_goal, "field 'mAddGoalButton'", FloatingActionButton.class);
    target.navLeftNavigationView = Utils.findRequiredViewAsType(source, R.id.goal_left_navigation, "field 'navLeftNavigationView'", NavigationView.class);
    target.goalDrawLayout = Utils.findRequiredViewAsType(source, R.id.goal_drawer_layout, "field 'goalDrawLayout'", DrawerLayout.class);
    target.subFragmentContainer = Utils.findRequiredViewAsType(source, R.id.sub_fragment_container, "field 'subFragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GoalMainFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means fragment code that touches these fields after unbind gets
    // a NullPointerException.
    target.mToolbar = null;
    target.mAddActionsMenu = null;
    target.mAddWorkDiaryButton = null;
    target.mAddPlanButton = null;
    target.mAddGoalButton = null;
    target.navLeftNavigationView = null;
    target.goalDrawLayout = null;
    target.subFragmentContainer = null;
  }
}
