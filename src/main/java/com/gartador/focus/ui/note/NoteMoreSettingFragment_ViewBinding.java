/*
 * Binds the more-settings fragment's toolbar, switch and reminder text view, and sends clicks on
 * the reminder view to onRemindTimeViewClick. The reminder view is also kept here so unbind can
 * detach its click listener.
 */
package com.gartador.focus.ui.note;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class NoteMoreSettingFragment_ViewBinding implements Unbinder {
  private NoteMoreSettingFragment target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View remindTimeView;

  public NoteMoreSettingFragment_ViewBinding(final NoteMoreSettingFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwitchTopping = Utils.findRequiredViewAsType(source, R.id.switch_topping, "field 'mSwitchTopping'", SwitchCompat.class);
    // One lookup serves both the field and the click handler, and it is then cast to TextView for
    // the field.
    remindTimeView = Utils.findRequiredView(source, R.id.txt_remind_time, "field 'mRemindTimeView' and method 'onRemindTimeViewClick'");
    target.mRemindTimeView = Utils.castView(remindTimeView, R.id.txt_remind_time, "field 'mRemindTimeView'", TextView.class);
    // The debouncing listener ignores a click that comes right after another one, so a double tap
    // opens only one dialog.
    remindTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemindTimeViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NoteMoreSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwitchTopping = null;
    target.mRemindTimeView = null;

    // Removing the listener drops its reference to the fragment, which the view would otherwise
    // keep.
    remindTimeView.setOnClickListener(null);
    remindTimeView = null;
  }
}
