/*
 * Gives typed access to the single button in the fragment_campfire_accessory_button_tertiary
 * layout. inflate builds that layout and passes its root to bind. bind finds the button by id and
 * wraps it together with the LinearLayout root, or throws a NullPointerException naming the id
 * when the button is not there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireAccessoryButtonTertiaryBinding implements ViewBinding {
  
  @NonNull
  private final LinearLayout root;
  
  @NonNull
  public final MaterialButton tertiaryButton;
  
  private CampfireAccessoryButtonTertiaryBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton tertiaryButton) {
    this.root = root;
    this.tertiaryButton = tertiaryButton;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static CampfireAccessoryButtonTertiaryBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.campfireAccessoryTertiaryButton;
      MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after the
      // button lookup has succeeded.
      return new CampfireAccessoryButtonTertiaryBinding((LinearLayout) rootView, tertiaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  /**
   * Builds a detached copy: with no parent, the root's XML layout attributes are not turned into
   * layout parameters, and the root is added nowhere.
   */
  @NonNull
  public static CampfireAccessoryButtonTertiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static CampfireAccessoryButtonTertiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_campfire_accessory_button_tertiary, parent, false);
    // Only reached with a non-null parent when attachToParent is true; a null parent here would
    // fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
