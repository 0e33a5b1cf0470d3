/*
 * Wraps an inflated LinearLayout and its single ImageView child so callers reach the icon through
 * a typed field instead of a lookup. The inflate overloads turn the layout resource into a view
 * tree and hand its root to bind. bind finds the child by id, casts the root and builds the
 * object. If the child is absent, bind throws a NullPointerException naming the id instead of
 * returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireAccessoryInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCampfireAccessoryChevronInfoIcon;

  private CampfireAccessoryInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgCampfireAccessoryChevronInfoIcon) {
    this.rootView = rootView;
    this.imgCampfireAccessoryChevronInfoIcon = imgCampfireAccessoryChevronInfoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAccessoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent's layout params without
    // adding the view. The add happens next only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with its id.
    int id;
    missingId: {
      id = R.id.imgCampfireAccessoryChevronInfoIcon;
      ImageView imgCampfireAccessoryChevronInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCampfireAccessoryChevronInfoIcon == null) {
        break missingId;
      }

      return new CampfireAccessoryInfoBinding((LinearLayout) rootView,
          imgCampfireAccessoryChevronInfoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
