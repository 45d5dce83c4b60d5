/*
 * Concrete binding for the fragment_afra_vpn layout. A static id map assigns each of nine views
 * its own slot; mapBindings fills those slots plus the root at slot 0. The constructor then passes
 * the slot contents to the base constructor, whose parameters are ordered by field name. After
 * mapping it tags the root and calls invalidateAll, which sets bit 0x2 and requests a rebind.
 * executeBindings only resets the dirty mask, and setViewModel stores the model without dirtying
 * anything.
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

public class FragmentAfraVpnBindingImpl extends FragmentAfraVpnBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow this insertion order, 1 through 9. Slot 0 is left for the root
    // ConstraintLayout.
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

  public FragmentAfraVpnBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // The array length of 10 equals the root plus the nine ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentAfraVpnBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // The argument order follows the base parameters, not the slots. For example,
    // downloadSpeedLevel takes bindings[4] and downloadSpeedTextView takes bindings[3], because
    // their ids were mapped as 4 and 3.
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
    // Clears the root's layout tag after mapping, then setRootTag records this binding on root for
    // bind(view).
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 replaces the whole mask. hasPendingBindings then reports true until
        // executeBindings runs.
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
      // A non-HomeViewModel value throws ClassCastException. null is accepted and stored.
      setViewModel((HomeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final HomeViewModel ViewModel) {
    // Only the field changes. No dirty bit is set and no rebind is requested.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Views are not updated here. Only the pending flag is cleared.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
