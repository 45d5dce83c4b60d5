/*
 * Gives typed access to the activity_splash layout. The static inflate and bind methods turn the
 * layout resource, or a view already inflated from it, into an ActivitySplashBinding. Each
 * instance also holds a SplashScreenViewModel for that layout. Overloads without a component pass
 * DataBindingUtil's default component on to the deprecated forms, which call ViewDataBinding's
 * shared inflate and bind helpers. Subclasses decide what setting the view model does.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;
import com.app.ui.splash.SplashScreenViewModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is true, the inflated layout is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is passed, so the layout is inflated detached and its root layout params from a
    // parent are not applied.
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }

  public static ActivitySplashBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The view must be the root of a layout inflated from activity_splash.
    return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
  }

  @Nullable
  public SplashScreenViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations choose whether assigning the model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable SplashScreenViewModel viewModel);

  @Bindable
  protected SplashScreenViewModel mViewModel;

  protected ActivitySplashBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
