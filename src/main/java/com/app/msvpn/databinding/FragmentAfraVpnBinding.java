/*
 * Gives typed access to the fragment_afra_vpn layout. It exposes nine of its views as public final
 * fields and holds a bindable HomeViewModel. The static inflate and bind methods build a
 * FragmentAfraVpnBinding from the layout resource or from an existing root view. A subclass
 * locates the views and passes them to the constructor in a fixed parameter order, which the
 * constructor copies into the matching fields. Subclasses also decide what setViewModel does
 * beyond storing the model.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.msvpn.R;
import com.app.ui.home.HomeViewModel;

public abstract class FragmentAfraVpnBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView connectionStateTextView;

  @NonNull
  public final AppCompatTextView downloadSpeedLevel;

  @NonNull
  public final AppCompatTextView downloadSpeedTextView;

  /**
   * Unlike most neighbouring fields, this is a LinearLayout container rather than a text view.
   */
  @NonNull
  public final LinearLayout exp;

  @NonNull
  public final AppCompatTextView expiryDateTextView;

  @NonNull
  public final AppCompatTextView infoTextView;

  /**
   * A RecyclerView in this layout. Which adapter it gets is set by callers, not here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView uploadSpeedLevel;

  @NonNull
  public final AppCompatTextView uploadSpeedTextView;

  @NonNull
  public static FragmentAfraVpnBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true, the layout is added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAfraVpnBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Every inflate overload ends here or in the detached variant with the fixed fragment_afra_vpn
    // layout id.
    return ViewDataBinding.<FragmentAfraVpnBinding>inflateInternal(inflater, R.layout.fragment_afra_vpn, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAfraVpnBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAfraVpnBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // No parent is passed, so the caller must attach the returned root itself.
    return ViewDataBinding.<FragmentAfraVpnBinding>inflateInternal(inflater, R.layout.fragment_afra_vpn, null, false, component);
  }

  public static FragmentAfraVpnBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAfraVpnBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of a fragment_afra_vpn layout.
    return (FragmentAfraVpnBinding)bind(component, view, R.layout.fragment_afra_vpn);
  }

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns null until a model has been assigned through setViewModel or setVariable.
    return mViewModel;
  }

  /**
   * Implementations decide whether assigning the model also schedules a rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Bindable
  protected HomeViewModel mViewModel;

  protected FragmentAfraVpnBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount,
      final AppCompatTextView connectionStateTextView,
      final AppCompatTextView downloadSpeedLevel, final AppCompatTextView downloadSpeedTextView,
      final LinearLayout exp, final AppCompatTextView expiryDateTextView,
      final AppCompatTextView infoTextView, final RecyclerView recyclerView,
      final AppCompatTextView uploadSpeedLevel, final AppCompatTextView uploadSpeedTextView) {
    // The view parameters are stored without null checks, in the same order they are declared.
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionStateTextView = connectionStateTextView;
    this.downloadSpeedLevel = downloadSpeedLevel;
    this.downloadSpeedTextView = downloadSpeedTextView;
    this.exp = exp;
    this.expiryDateTextView = expiryDateTextView;
    this.infoTextView = infoTextView;
    this.recyclerView = recyclerView;
    this.uploadSpeedLevel = uploadSpeedLevel;
    this.uploadSpeedTextView = uploadSpeedTextView;
  }
}
