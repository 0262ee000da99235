/*
 * Connects an AboutActivity to its layout. The constructor copies five required views into the
 * activity's fields. It also wires two text views to the activity's click handlers and keeps those
 * two views in its own fields. unbind nulls the activity's fields and removes both listeners, and
 * it can run only once.
 */
package com.gartador.focus.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartador.focus.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View serviceAgreementView;

  private View privacyGuideView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mAppName'", TextView.class);
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionName'", TextView.class);
    target.rvSettingList = Utils.findRequiredViewAsType(source, R.id.rv_setting_list, "field 'rvSettingList'", RecyclerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageView'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string only appears in the error thrown when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClickServiceAgreement'");
    serviceAgreementView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickServiceAgreement(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_guide, "method 'onClickPrivacyGuide'");
    privacyGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPrivacyGuide(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppName = null;
    target.mVersionName = null;
    target.rvSettingList = null;
    target.mImageView = null;
    target.mToolbar = null;

    // Removing the listeners releases the anonymous classes that capture the activity, so the
    // views no longer keep it reachable.
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    privacyGuideView.setOnClickListener(null);
    privacyGuideView = null;
  }
}
