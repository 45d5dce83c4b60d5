/*
 * Concrete splash binding. It maps the single root ConstraintLayout, stores the view model and
 * tracks a dirty bitmask. Construction maps the view tree, tags the root, then calls
 * invalidateAll, which sets a dirty bit and asks for a rebind. executeBindings later only clears
 * the mask and writes nothing to any view. All reads and writes of the mask happen under this
 * instance's monitor.
 */
package com.app.msvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ui.splash.SplashScreenViewModel;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivitySplashBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Asks mapBindings for a one-slot array. With no includes and no id map, only slot 0, the
    // root, is filled.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ActivitySplashBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // Zero local fields are registered, so no observable object is watched and onFieldChange has
    // nothing to report.
    super(bindingComponent, root, 0);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings read from the root. setRootTag then links this binding to
    // root so a later bind(view) can return it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the whole mask with bit 0x2. Any nonzero value keeps hasPendingBindings true
        // until executeBindings resets the mask to 0.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    // 1 is the id of the viewModel variable
    if (1 == variableId) {
      // A value that is not a SplashScreenViewModel throws ClassCastException here. A null value
      // is stored as null.
      setViewModel((com.app.ui.splash.SplashScreenViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final SplashScreenViewModel ViewModel) {
    // Only assigns the field. It sets no dirty bit and requests no rebind, so views are not
    // refreshed by this call alone.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
