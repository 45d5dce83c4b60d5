/*
 * Builds the main screen's binding from an inflated root. mapBindings collects the root and four
 * views found by id into a five-slot array, and the private constructor casts each slot into the
 * parent's fields. invalidateAll then queues a first pass. No view reads the view model, so
 * executeBindings only clears the dirty flags.
 */
package com.app.msvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;
import com.app.ui.home.HomeViewModel;

/**
 * Binding for activity_afra_v_p_n. It tracks the root ConstraintLayout plus four views found by id.
 */
public class ActivityAfraVPNBindingImpl extends ActivityAfraVPNBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each entry maps a view id to its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.logOutImageView, 1);
    sViewsWithIds.put(R.id.refreshButton, 2);
    sViewsWithIds.put(R.id.settingsImageView, 3);
    sViewsWithIds.put(R.id.container, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityAfraVPNBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 5 is the array length: the root in slot 0 plus the four entries of sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityAfraVPNBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // The parent takes its views in alphabetical order, so the slots are passed out of order:
    // container comes first, from slot 4.
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[4]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
      , (com.google.android.material.button.MaterialButton) bindings[2]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the "layout/activity_afra_v_p_n_0" tag that DataBinderMapperImpl matched on.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones starting value of mDirtyFlags with 0x2 and schedules executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 belongs to the viewModel variable; 0x2 marks a full rebind.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until executeBindings has run, because nothing else sets a bit
      // here.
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
      setViewModel((HomeViewModel) variable);
    }
    else {
      // Any other id is not a variable of this layout; returning false tells the caller it was
      // ignored.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final HomeViewModel ViewModel) {
    // Sets no dirty bit and requests no rebind, since no expression in the layout reads the view
    // model.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0, nothing is registered, so there is no change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so a pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
