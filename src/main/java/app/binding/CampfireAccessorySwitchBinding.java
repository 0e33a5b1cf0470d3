/*
 * Binds a layout holding a single switch: inflate builds it from
 * R.layout.fragment_campfire_accessory_switch, and bind finds the switch by id under the
 * LinearLayout root, throwing if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;

public final class CampfireAccessorySwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeSafeSwitch accessorySwitch;

  private CampfireAccessorySwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeSafeSwitch accessorySwitch) {
    this.rootView = rootView;
    this.accessorySwitch = accessorySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAccessorySwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessorySwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is this layout's LinearLayout; it is added to parent
    // afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessorySwitchBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block; the missing case is handled inline and reports
    // the switch's resource name.
    SwipeSafeSwitch accessorySwitch = ViewBindings.findChildViewById(rootView, R.id.campfireAccessorySwitch);
    if (accessorySwitch == null) {
      int id = R.id.campfireAccessorySwitch;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout; the cast runs only after the switch has been found.
    return new CampfireAccessorySwitchBinding((LinearLayout) rootView, accessorySwitch);
  }
}
