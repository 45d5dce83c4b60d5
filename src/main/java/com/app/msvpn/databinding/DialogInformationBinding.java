/*
 * Gives typed access to the dialog_information layout. The static inflate and bind methods turn
 * the layout resource, or a view already inflated from it, into a DialogInformationBinding. The
 * layout exposes no named views and no variables, so the binding carries nothing beyond
 * ViewDataBinding's own state. Overloads without a component pass DataBindingUtil's default
 * component on to the deprecated forms that call the shared helpers.
 */
package com.app.msvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;

public abstract class DialogInformationBinding extends ViewDataBinding {
  @NonNull
  public static DialogInformationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component. root may be null, which inflates the layout without a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInformationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // If root is given but attachToRoot is false, root only supplies layout params and is not made
    // the parent.
    return ViewDataBinding.<DialogInformationBinding>inflateInternal(inflater, R.layout.dialog_information, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInformationBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInformationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root view.
    return ViewDataBinding.<DialogInformationBinding>inflateInternal(inflater, R.layout.dialog_information, null, false, component);
  }

  public static DialogInformationBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInformationBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // The view must be the root of a dialog_information layout.
    return (DialogInformationBinding)bind(component, view, R.layout.dialog_information);
  }

  protected DialogInformationBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount) {
    // _localFieldCount goes to ViewDataBinding unchanged. The implementation below passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }
}
