/*
 * Holds typed references to the views of the activity_user_info layout: two buttons, a toolbar
 * include, an avatar RoundedImageView, four Material TextInputEditText fields, and three
 * TextInputLayout wrappers. Every static factory resolves to inflateInternal or bind with
 * R.layout.activity_user_info. The non-deprecated overloads pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.gartador.focus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartador.focus.R;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  /**
   * Each field is final and assigned exactly once by the constructor.
   */
  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final Button btnRemoveUser;

  /**
   * Typed only as View, so callers must cast it to use a specific widget API.
   */
  @NonNull
  public final View iToolbarBar;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final TextInputEditText tietGender;

  @NonNull
  public final TextInputEditText tietMobile;

  @NonNull
  public final TextInputEditText tietNickname;

  /**
   * tietSignature is the one edit field without a matching TextInputLayout field.
   */
  @NonNull
  public final TextInputEditText tietSignature;

  @NonNull
  public final TextInputLayout tilGender;

  @NonNull
  public final TextInputLayout tilMobile;

  @NonNull
  public final TextInputLayout tilNickname;

  /**
   * Stores the eleven views in declaration order; _localFieldCount is forwarded to ViewDataBinding
   * unchanged.
   */
  protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChangePassword, Button btnRemoveUser, View iToolbarBar, RoundedImageView ivImage,
      TextInputEditText tietGender, TextInputEditText tietMobile, TextInputEditText tietNickname,
      TextInputEditText tietSignature, TextInputLayout tilGender, TextInputLayout tilMobile,
      TextInputLayout tilNickname) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePassword = btnChangePassword;
    this.btnRemoveUser = btnRemoveUser;
    this.iToolbarBar = iToolbarBar;
    this.ivImage = ivImage;
    this.tietGender = tietGender;
    this.tietMobile = tietMobile;
    this.tietNickname = tietNickname;
    this.tietSignature = tietSignature;
    this.tilGender = tilGender;
    this.tilMobile = tilMobile;
    this.tilNickname = tilNickname;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root supplies only layout params and the view is returned
    // detached.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean no parent layout params are applied.
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View view) {
    // Wraps an existing user-info view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind result is cast to this binding type.
    return (ActivityUserInfoBinding)bind(component, view, R.layout.activity_user_info);
  }
}
