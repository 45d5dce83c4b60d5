/*
 * Binding for the fragment_afra_vpn layout with the same slot map, constructor order and
 * dirty-flag handling as FragmentAfraVpnBindingImpl. mapBindings fills a ten-slot array: the root
 * ConstraintLayout goes in slot 0 and the nine mapped views in slots 1 to 9. The base constructor
 * receives those views in field-name order. invalidateAll marks bit 0x2 and requests a rebind, and
 * executeBindings only clears the mask under the instance lock.
 */
package com.app.msvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.pro.R;
import com.app.ui.home.HomeViewModel;

public class FragmentAfraVpnBindingV23Impl extends FragmentAfraVpnBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Insertion order fixes the slots. connectionStateTextView gets 1, recyclerView gets 2, and
    // infoTextView gets 9.
    sViewsWithIds.put(R.id.connectionStateTextView, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(com.app.msvpn.R.id.downloadSpeedTextView, 3);
    sViewsWithIds.put(com.app.msvpn.R.id.downloadSpeedLevel, 4);
    sViewsWithIds.put(com.app.msvpn.R.id.uploadSpeedTextView, 5);
    sViewsWithIds.put(com.app.msvpn.R.id.uploadSpeedLevel, 6);
    sViewsWithIds.put(com.app.msvpn.R.id.exp, 7);
    sViewsWithIds.put(com.app.msvpn.R.id.expiryDateTextView, 8);
    sViewsWithIds.put(com.app.msvpn.R.id.infoTextView, 9);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentAfraVpnBindingV23Impl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Ten slots hold the root at index 0 plus the nine mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentAfraVpnBindingV23Impl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // Each cast must match the view's real type. For instance, bindings[7] must be a LinearLayout
    // because it becomes exp.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
      , (android.widget.LinearLayout) bindings[7]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's layout tag is removed, then setRootTag stores this binding on root for later
    // lookups.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Nonzero means pending. The value 0x2 stays until executeBindings sets it to 0.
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
      // Only id 1 is accepted. Any other id leaves the model untouched and returns false.
      setViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final HomeViewModel ViewModel) {
    // Stores the model only. A rebind still depends on other calls such as invalidateAll.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only the dirty mask is reset. No view property is written.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
