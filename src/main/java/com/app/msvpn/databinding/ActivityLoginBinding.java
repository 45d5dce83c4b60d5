/*
 * Declares the login screen's typed binding: four views as final fields and a LoginViewModel slot.
 * The static inflate and bind overloads go through ViewDataBinding, which gets
 * ActivityLoginBindingImpl from the app's mapper. That subclass fills the fields through the
 * protected constructor and wires pinEditText to the model's pin and pinError.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;
import com.app.ui.login.LoginViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the activity_login layout. The PIN field is bound both ways to the view model's
 * pin, and shows its pinError; the other views are found by id.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final AppCompatEditText pinEditText;

  @NonNull
  public final AppCompatImageView settingsImageView;

  /**
   * Found by id only; unlike pinEditText, no expression in the layout touches it.
   */
  @NonNull
  public final AppCompatImageView visibilityImageView;

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The three-argument form; the fourth argument is DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The view must be the root of activity_login, because the result is cast to this type.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }

  @Nullable
  public LoginViewModel getViewModel() {
    // The text watcher in ActivityLoginBindingImpl reads this field on each edit; while it is
    // null, typed text is not written back anywhere.
    return mViewModel;
  }

  /**
   * In ActivityLoginBindingImpl this also sets dirty bit 0x4, notifies property 1 and requests a
   * rebind, so pin and pinError are read again from the new model.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * ActivityLoginBindingImpl passes 2 here, one slot for each observable field it watches.
   */
  protected ActivityLoginBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final MaterialButton loginButton,
      final AppCompatEditText pinEditText,
      final AppCompatImageView settingsImageView,
      final AppCompatImageView visibilityImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.pinEditText = pinEditText;
    this.settingsImageView = settingsImageView;
    this.visibilityImageView = visibilityImageView;
  }
}
