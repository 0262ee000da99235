/*
 * Holds typed references to the views of the activity_about layout for data binding. Every static
 * factory ends in inflateInternal or bind with R.layout.activity_about. The non-deprecated
 * overloads pass DataBindingUtil.getDefaultComponent() as the binding component.
 */
package com.gartador.focus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gartador.focus.R;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor. iActionBar is typed only as
   * View, so callers must cast it to reach a specific widget type.
   */
  @NonNull
  public final View iActionBar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final LinearLayout llSoft;

  @NonNull
  public final RecyclerView rvSettingList;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvSoft1;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Receives views that a subclass has already located; _localFieldCount is passed straight to
   * ViewDataBinding unchanged.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View iActionBar, ImageView ivImage, LinearLayout llHead, LinearLayout llSoft,
      RecyclerView rvSettingList, TextView tvAppName, TextView tvSoft1, TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iActionBar = iActionBar;
    this.ivImage = ivImage;
    this.llHead = llHead;
    this.llSoft = llSoft;
    this.rvSettingList = rvSettingList;
    this.tvAppName = tvAppName;
    this.tvSoft1 = tvSoft1;
    this.tvVersionName = tvVersionName;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is false, the layout uses root for its layout params but
    // is not added to it.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // container.
    return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the generic bind is cast to this binding type.
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }
}
