/*
 * Declares the typed handle for the main screen's layout: four views as final fields and a
 * HomeViewModel slot. The static inflate and bind methods all go through ViewDataBinding, which
 * asks the registered mapper for the concrete ActivityAfraVPNBindingImpl. That subclass fills the
 * fields through the protected constructor and decides what setViewModel does.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;
import com.app.ui.home.HomeViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the activity_afra_v_p_n layout: the main screen's toolbar icons and the container
 * that holds its fragment. It holds one nullable HomeViewModel.
 */
public abstract class ActivityAfraVPNBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the mapped views, like the other three view fields.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView logOutImageView;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final AppCompatImageView settingsImageView;

  @NonNull
  public static ActivityAfraVPNBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAfraVPNBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates the layout and binds its root, so the result's type is whatever the
    // mapper chooses for R.layout.activity_afra_v_p_n.
    return ViewDataBinding.<ActivityAfraVPNBinding>inflateInternal(inflater, R.layout.activity_afra_v_p_n, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAfraVPNBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAfraVPNBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and without attaching; the caller must add the root view itself.
    return ViewDataBinding.<ActivityAfraVPNBinding>inflateInternal(inflater, R.layout.activity_afra_v_p_n, null, false, component);
  }

  public static ActivityAfraVPNBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAfraVPNBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The view must be the root of activity_afra_v_p_n, because the result is cast to this type.
    return (ActivityAfraVPNBinding)bind(component, view, R.layout.activity_afra_v_p_n);
  }

  @Nullable
  public HomeViewModel getViewModel() {
    // Null until setViewModel is called, and null again after it is given null.
    return mViewModel;
  }

  /**
   * Abstract, so the Impl decides whether a new model marks the bindings dirty;
   * ActivityAfraVPNBindingImpl only stores it.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass may watch;
   * ActivityAfraVPNBindingImpl passes 0.
   */
  protected ActivityAfraVPNBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final FrameLayout container,
      final AppCompatImageView logOutImageView,
      final MaterialButton refreshButton,
      final AppCompatImageView settingsImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.logOutImageView = logOutImageView;
    this.refreshButton = refreshButton;
    this.settingsImageView = settingsImageView;
  }
}
