/*
 * Declares the home screen's typed binding: nine views as final fields and a HomeViewModel slot.
 * The static inflate and bind methods go through ViewDataBinding to the app's mapper, which
 * returns FragmentHomeBindingImpl for R.layout.fragment_home. That subclass maps the views by id
 * and hands them to the protected constructor in that constructor's parameter order.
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
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the fragment_home layout. It exposes nine views found by id and holds one
 * nullable HomeViewModel.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once in the constructor from the mapped views and
   * never reassigned.
   */
  @NonNull
  public final LinearLayout connectedStateContainer;

  @NonNull
  public final AppCompatTextView connectionState;

  @NonNull
  public final AppCompatTextView connectionStateTextView;

  @NonNull
  public final MaterialButton disconnectButton;

  @NonNull
  public final AppCompatTextView downloadSpeedTextView;

  @NonNull
  public final AppCompatTextView expiryDateTextView;

  /**
   * Nothing in this binding or in FragmentHomeBindingImpl sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView sessionTimeTextView;

  @NonNull
  public final AppCompatTextView uploadSpeedTextView;

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is the only difference from the
    // deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The mapper decides the concrete type; for this layout id it is FragmentHomeBindingImpl, so
    // the result has the declared type.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is not yet in any view
    // tree.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The view must be the root of fragment_home, because the result is cast to this type.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }

  @Nullable
  public HomeViewModel getViewModel() {
    // Null until setViewModel runs; FragmentHomeBindingImpl only stores the value.
    return mViewModel;
  }

  /**
   * Implemented by FragmentHomeBindingImpl, where it neither marks the bindings dirty nor requests
   * a rebind.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The parameters are in alphabetical order of view id, not in the mapped slot order, and
   * FragmentHomeBindingImpl reorders its slots to match. Adding a view therefore means changing
   * both lists. For example, connectedStateContainer is the first parameter but comes from slot 5.
   */
  protected FragmentHomeBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount,
      final LinearLayout connectedStateContainer,
      final AppCompatTextView connectionState,
      final AppCompatTextView connectionStateTextView,
      final MaterialButton disconnectButton,
      final AppCompatTextView downloadSpeedTextView,
      final AppCompatTextView expiryDateTextView,
      final RecyclerView recyclerView,
      final AppCompatTextView sessionTimeTextView,
      final AppCompatTextView uploadSpeedTextView) {
    // FragmentHomeBindingImpl passes 0 as _localFieldCount, so no observable field is watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.connectedStateContainer = connectedStateContainer;
    this.connectionState = connectionState;
    this.connectionStateTextView = connectionStateTextView;
    this.disconnectButton = disconnectButton;
    this.downloadSpeedTextView = downloadSpeedTextView;
    this.expiryDateTextView = expiryDateTextView;
    this.recyclerView = recyclerView;
    this.sessionTimeTextView = sessionTimeTextView;
    this.uploadSpeedTextView = uploadSpeedTextView;
  }
}
