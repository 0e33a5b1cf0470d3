/*
 * Wraps the layout fragment_campfire_accessory_link, whose root must be a LinearLayout, and
 * exposes its one ImageView child. Both inflate overloads funnel into bind, which finds that child
 * or throws naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class CampfireAccessoryLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCampfireAccessoryLink;

  private CampfireAccessoryLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCampfireAccessoryLink) {
    this.rootView = rootView;
    this.imgCampfireAccessoryLink = imgCampfireAccessoryLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAccessoryLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the call returns this layout's root, not parent; a null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryLinkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgCampfireAccessoryLink;
      ImageView imgCampfireAccessoryLink = ViewBindings.findChildViewById(rootView, id);
      if (imgCampfireAccessoryLink == null) {
        break missingId;
      }

      // The cast throws ClassCastException instead when the root is not a LinearLayout.
      return new CampfireAccessoryLinkBinding((LinearLayout) rootView, imgCampfireAccessoryLink);
    }
    // Only reachable through the break, with id holding the one lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
