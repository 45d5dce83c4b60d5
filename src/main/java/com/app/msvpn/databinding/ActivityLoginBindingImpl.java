package com.app.msvpn.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.R;
import com.app.ui.login.LoginViewModel;

/**
 * Binding for activity_login. The PIN field (tag binding_1) shows viewModel.pin and
 * viewModel.pinError, and what the user types goes back to viewModel.pin.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the PIN field, found by its binding tag; slots 2 to 4 are found by id.
    sViewsWithIds.put(R.id.loginButton, 2);
    sViewsWithIds.put(R.id.settingsImageView, 3);
    sViewsWithIds.put(R.id.visibilityImageView, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  // Inverse binding of android:text="@={viewModel.pin}": each edit is written back to the pin.
  private final TextWatcher pinEditTextandroidTextAttrChanged = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Read at each edit, so a model set later receives later edits. With no model set, edits are
      // dropped.
      LoginViewModel viewModel = mViewModel;
      if (viewModel != null) {
        // Setting pin fires onFieldChange and a rebind; the TextUtils.equals check there keeps the
        // same text from being set back.
        viewModel.getPin().set(s.toString());
      }
    }
  };

  public ActivityLoginBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Five slots: root 0, the tagged PIN field 1, and three views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivityLoginBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // Two observable fields are watched: viewModel.pin (0) and viewModel.pinError (1).
    super(bindingComponent, root, 2
      , (com.google.android.material.button.MaterialButton) bindings[2]
      , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
      );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding_1 tag now that the field sits in slot 1.
    this.pinEditText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 viewModel.pin, 0x2 viewModel.pinError, 0x4 viewModel; 0x8 marks a full rebind.
        mDirtyFlags = 0x8L;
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
      setViewModel((LoginViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable final LoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // pin and pinError both hang off the viewModel, so 0x4 is in both masks below.
        mDirtyFlags |= 0x4L;
    }
    // 1 is the id of the viewModel variable
    notifyPropertyChanged(1);
    // The rebind re-registers pin and pinError from the new model.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // fieldId 0 (BR._all) is what an ObservableField reports when its value is set.
    if (fieldId != 0 || (localFieldId != 0 && localFieldId != 1)) {
      return false;
    }
    synchronized(this) {
        // A pinError change sets 0x2, and 0x2 & 0xd is 0, so the next pass runs only the 0xe
        // branch.
        mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are taken and reset under the lock, so a change arriving mid-pass sets bits for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoginViewModel viewModel = mViewModel;
    String viewModelPinGet = null;
    Object viewModelPinErrorGet = null;

    // 0xd = pin 0x1 | viewModel 0x4 | full rebind 0x8.
    if ((dirtyFlags & 0xdL) != 0) {
      ObservableField<String> viewModelPin = viewModel != null ? viewModel.getPin() : null;
      // Moves the listener to the current pin field, or drops it when viewModel is null.
      updateRegistration(0, viewModelPin);
      if (viewModelPin != null) {
        viewModelPinGet = viewModelPin.get();
      }
      // Set only when it differs, so the cursor stays where the user is typing.
      if (!TextUtils.equals(this.pinEditText.getText(), viewModelPinGet)) {
        // A null pin empties the field.
        this.pinEditText.setText(viewModelPinGet);
      }
    }
    // 0xe = pinError 0x2 | viewModel 0x4 | full rebind 0x8.
    if ((dirtyFlags & 0xeL) != 0) {
      ObservableField<Object> viewModelPinError = viewModel != null ? viewModel.getPinError() : null;
      // Moves the listener to the current pinError field, or drops it when viewModel is null.
      updateRegistration(1, viewModelPinError);
      if (viewModelPinError != null) {
        viewModelPinErrorGet = viewModelPinError.get();
      }
      // Any error object is shown by its toString; null clears the error.
      this.pinEditText.setError(viewModelPinErrorGet != null ? viewModelPinErrorGet.toString() : null);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Added on the full rebind that the constructor's invalidateAll schedules.
      this.pinEditText.addTextChangedListener(pinEditTextandroidTextAttrChanged);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
