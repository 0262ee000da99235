/*
 * Looks up the note list fragment's toolbar, refresh layout, swipe list, add button, drawer, tab
 * bar, side panel and pager in a root view and stores each into the fragment's fields. The
 * constructor does every lookup at once, and unbind later nulls the same fields. Unbind works only
 * once, because it clears the held target and a second call throws.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.gartador.focus.R;

public class NoteListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the bindings were already
   * released.
   */
  private NoteListFragment target;

  public NoteListFragment_ViewBinding(NoteListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong view type, and the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoteListView = Utils.findRequiredViewAsType(source, R.id.rv_note_list, "field 'mNoteListView'", SwipeRecyclerView.class);
    target.mAddNoteButton = Utils.findRequiredViewAsType(source, R.id.btn_add_note, "field 'mAddNoteButton'", AddFloatingActionButton.class);
    target.noteDrawerLayout = Utils.findRequiredViewAsType(source, R.id.note_drawer_layout, "field 'noteDrawerLayout'", DrawerLayout.class);
    target.tlLeftNav = Utils.findRequiredViewAsType(source, R.id.tl_left_nav, "field 'tlLeftNav'", TabLayout.class);
    target.llLeftNav = Utils.findRequiredViewAsType(source, R.id.ll_left_nav, "field 'llLeftNav'", LinearLayout.class);
    target.vpNavPager = Utils.findRequiredViewAsType(source, R.id.vp_nav_pager, "field 'vpNavPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    NoteListFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields on a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree once its views are
    // gone.
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mNoteListView = null;
    target.mAddNoteButton = null;
    target.noteDrawerLayout = null;
    target.tlLeftNav = null;
    target.llLeftNav = null;
    target.vpNavPager = null;
  }
}
