/*
 * Holds typed references to the views of the activity_guide layout, including a ViewPager, an
 * indicator row, a sign-in button, an agreement checkbox with two text links, and three
 * RoundedImageView login icons. Every static factory resolves to inflateInternal or bind with
 * R.layout.activity_guide. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.gartador.focus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartador.focus.R;

public abstract class ActivityGuideBinding extends ViewDataBinding {
  /**
   * Each field is final and set only by the constructor from views found in the inflated layout.
   */
  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final CheckBox chkAgree;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final LinearLayout llIndicators;

  /**
   * The three login icons come from the RoundedImageView library rather than the platform
   * ImageView.
   */
  @NonNull
  public final RoundedImageView rivQqlogin;

  @NonNull
  public final RoundedImageView rivWeiboLogin;

  @NonNull
  public final RoundedImageView rivWxlogin;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final ViewPager vpGuideImages;

  /**
   * Eleven views are passed in the same order as the fields are declared, and each is stored once.
   * Reordering these parameters requires matching changes in the subclass call.
   */
  protected ActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSignIn, CheckBox chkAgree, LinearLayout layoutLogin, LinearLayout llAgreement,
      LinearLayout llIndicators, RoundedImageView rivQqlogin, RoundedImageView rivWeiboLogin,
      RoundedImageView rivWxlogin, TextView tvPrivacy, TextView tvServiceAgreement,
      ViewPager vpGuideImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignIn = btnSignIn;
    this.chkAgree = chkAgree;
    this.layoutLogin = layoutLogin;
    this.llAgreement = llAgreement;
    this.llIndicators = llIndicators;
    this.rivQqlogin = rivQqlogin;
    this.rivWeiboLogin = rivWeiboLogin;
    this.rivWxlogin = rivWxlogin;
    this.tvPrivacy = tvPrivacy;
    this.tvServiceAgreement = tvServiceAgreement;
    this.vpGuideImages = vpGuideImages;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the inflated view is
    // returned detached.
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflation with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so no parent layout params are applied.
    return ViewDataBinding.<ActivityGuideBinding>inflateInternal(inflater, R.layout.activity_guide, null, false, component);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View view) {
    // Wraps an already inflated guide view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind result is cast to this binding type.
    return (ActivityGuideBinding)bind(component, view, R.layout.activity_guide);
  }
}
