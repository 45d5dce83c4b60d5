/*
 * Gives typed access to the dialog_url_picker layout and exposes its RecyclerView as a public
 * final field. The static inflate and bind methods turn the layout resource, or an existing root
 * view of it, into a DialogUrlPickerBinding. Overloads without a component supply
 * DataBindingUtil's default component. The constructor receives the already-located RecyclerView
 * from a subclass and keeps it for the binding's lifetime.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.msvpn.R;

public abstract class DialogUrlPickerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static DialogUrlPickerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component. attachToRoot true also adds the inflated layout to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUrlPickerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The layout resource is fixed to dialog_url_picker, so the result always matches this
    // binding's type.
    return ViewDataBinding.<DialogUrlPickerBinding>inflateInternal(inflater, R.layout.dialog_url_picker, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUrlPickerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUrlPickerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates detached, with no parent layout params.
    return ViewDataBinding.<DialogUrlPickerBinding>inflateInternal(inflater, R.layout.dialog_url_picker, null, false, component);
  }

  public static DialogUrlPickerBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUrlPickerBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of a dialog_url_picker layout for the cast to hold.
    return (DialogUrlPickerBinding)bind(component, view, R.layout.dialog_url_picker);
  }

  protected DialogUrlPickerBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, final RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Stored as is with no null check, so a missing view leaves this field null.
    this.recyclerView = recyclerView;
  }
}
