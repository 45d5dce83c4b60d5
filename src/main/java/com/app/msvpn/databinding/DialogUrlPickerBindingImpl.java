/*
 * Concrete binding for the URL picker dialog. It locates the root LinearLayout and the
 * RecyclerView by id, then hands the RecyclerView to the base class. After construction,
 * invalidateAll sets bit 0x1 and requests a rebind. executeBindings simply clears that mask,
 * because no variables or expressions are bound. The mask is guarded by the instance monitor.
 */
package com.app.msvpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.pro.R;

public class DialogUrlPickerBindingImpl extends DialogUrlPickerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps the recyclerView id to slot 1 so mapBindings stores that view there. Slot 0 is kept for
    // the root.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public DialogUrlPickerBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // An array length of 2 covers the root at index 0 and the RecyclerView at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private DialogUrlPickerBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // bindings[1] is cast to RecyclerView. A view carrying that id but of another type fails here
    // with ClassCastException.
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Drops the root's layout tag, then setRootTag lets bind(view) later return this same binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting 0x1 makes hasPendingBindings true until the next executeBindings.
        mDirtyFlags = 0x1L;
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
      // No variables exist for this layout. The id is ignored and true is returned anyway.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is written to the views. Only the pending state is cleared.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
