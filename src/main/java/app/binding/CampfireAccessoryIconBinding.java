/*
 * Binds the fragment_campfire_accessory_icon layout, a LinearLayout root holding one ImageView,
 * reached either through the inflate overloads or by calling bind on an existing view. bind
 * returns a binding only when the ImageView is found; otherwise it throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireAccessoryIconBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView imgCampfireAccessoryIcon;

  private CampfireAccessoryIconBinding(LinearLayout rootView,
      ImageView imgCampfireAccessoryIcon) {
    this.rootView = rootView;
    this.imgCampfireAccessoryIcon = imgCampfireAccessoryIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CampfireAccessoryIconBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the new root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  public static CampfireAccessoryIconBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_icon, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CampfireAccessoryIconBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.imgCampfireAccessoryIcon;
      ImageView imgCampfireAccessoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCampfireAccessoryIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the image lookup
      // succeeded.
      return new CampfireAccessoryIconBinding((LinearLayout) rootView, imgCampfireAccessoryIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
