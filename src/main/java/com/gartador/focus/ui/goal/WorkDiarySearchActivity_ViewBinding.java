/*
 * Attaches and detaches this activity's toolbar and swipe list. The one-argument constructor
 * searches the window's decor view. The two-argument one finds both ids in the given root and
 * fails if either is absent. unbind clears both fields and the target, so calling it twice throws.
 */
package com.gartador.focus.ui.goal;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class WorkDiarySearchActivity_ViewBinding implements Unbinder {
  private WorkDiarySearchActivity target;

  public WorkDiarySearchActivity_ViewBinding(WorkDiarySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkDiarySearchActivity_ViewBinding(WorkDiarySearchActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWorkDiaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_work_diary_list, "field 'mWorkDiaryRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkDiarySearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWorkDiaryRecyclerView = null;
  }
}
