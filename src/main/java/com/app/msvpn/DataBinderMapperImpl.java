/*
 * Picks the binding class for a layout's root view. The merged mapper in androidx.databinding
 * forwards each request here. getDataBinder checks that the root's tag names the requested layout
 * in LAYOUT_IDS and then builds the matching Impl. getLayoutId and convertBrIdToString answer the
 * reverse lookups from the same table and the variable ids.
 */
package com.app.msvpn;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.msvpn.databinding.ActivityAfraVPNBindingImpl;
import com.app.msvpn.databinding.ActivityLoginBindingImpl;
import com.app.msvpn.databinding.ActivitySplashBindingImpl;
import com.app.msvpn.databinding.DialogInformationBindingImpl;
import com.app.msvpn.databinding.DialogUrlPickerBindingImpl;
import com.app.msvpn.databinding.FragmentAfraVpnBindingImpl;
import com.app.msvpn.databinding.FragmentHomeBindingImpl;
import com.app.msvpn.databinding.FragmentAfraVpnBindingV23Impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each binding layout of the app to its binding class, by the tag that the layout's root
 * carries ("layout/<name>_0", or "layout-v23/<name>_0" for a layout-v23 variant).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Filled once in the static block and only read afterwards; each key is a root tag and each
   * value is the layout resource id it belongs to.
   */
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    LAYOUT_IDS.put("layout/activity_afra_v_p_n_0", R.layout.activity_afra_v_p_n);
    LAYOUT_IDS.put("layout/activity_login_0", R.layout.activity_login);
    LAYOUT_IDS.put("layout/activity_splash_0", R.layout.activity_splash);
    LAYOUT_IDS.put("layout/dialog_information_0", R.layout.dialog_information);
    LAYOUT_IDS.put("layout/dialog_url_picker_0", R.layout.dialog_url_picker);
    LAYOUT_IDS.put("layout/fragment_afra_vpn_0", R.layout.fragment_afra_vpn);
    // Both fragment_afra_vpn tags map to the same layout id, so the tag alone decides between the
    // default binding class and the v23 one.
    LAYOUT_IDS.put("layout-v23/fragment_afra_vpn_0", R.layout.fragment_afra_vpn);
    LAYOUT_IDS.put("layout/fragment_home_0", R.layout.fragment_home);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    final Object tag = view.getTag();
    // A tag that is not one of the String keys, or that belongs to another layout, fails the
    // equals, so only tags from LAYOUT_IDS get past. For example, the tag
    // "layout/activity_login_0" with R.layout.activity_splash returns null.
    if (tag == null || !Integer.valueOf(layoutId).equals(LAYOUT_IDS.get(tag))) {
      // Not one of this app's binding layouts, or a root without the layout's tag.
      return null;
    }
    // The check above makes this cast hold, and it leaves "layout/fragment_home_0" as the only tag
    // that reaches the default branch.
    switch ((String) tag) {
      case "layout/activity_afra_v_p_n_0": return new ActivityAfraVPNBindingImpl(component, view);
      case "layout/activity_login_0": return new ActivityLoginBindingImpl(component, view);
      case "layout/activity_splash_0": return new ActivitySplashBindingImpl(component, view);
      case "layout/dialog_information_0": return new DialogInformationBindingImpl(component, view);
      case "layout/dialog_url_picker_0": return new DialogUrlPickerBindingImpl(component, view);
      case "layout/fragment_afra_vpn_0": return new FragmentAfraVpnBindingImpl(component, view);
      case "layout-v23/fragment_afra_vpn_0": return new FragmentAfraVpnBindingV23Impl(component, view);
      default: return new FragmentHomeBindingImpl(component, view);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown or null tag yields 0 instead of failing when the Integer is unboxed.
    Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // 0 is BR._all and 1 the viewModel variable, the only variable the layouts declare.
    return localId == 0 ? "_all" : localId == 1 ? "viewModel" : null;
  }
}
