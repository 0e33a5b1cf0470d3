/*
 * Wraps a LinearLayout-rooted layout holding one status label and gives callers a typed reference
 * to that label. inflate builds the layout and passes its root to bind, which finds the label by
 * id, casts the root and returns the binding, or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.CampfireStatusLabel;

public final class CampfireAccessoryStatusLabelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CampfireStatusLabel statusLabel;

  private CampfireAccessoryStatusLabelBinding(LinearLayout rootView,
      CampfireStatusLabel statusLabel) {
    this.rootView = rootView;
    this.statusLabel = statusLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CampfireAccessoryStatusLabelBinding inflate(LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and attachToParent must
    // be false because there is nothing to add the root to.
    return inflate(inflater, null, false);
  }

  public static CampfireAccessoryStatusLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_campfire_accessory_status_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CampfireAccessoryStatusLabelBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = au.com.brirenix.mobile.R.id.campfireAccessoryStatusLabel;
      CampfireStatusLabel statusLabel = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.campfireAccessoryStatusLabel);
      if (statusLabel == null) {
        break missingId;
      }

      // The root cast runs only after the label is found, so a missing label is reported before a
      // wrong root type would be.
      return new CampfireAccessoryStatusLabelBinding((LinearLayout) rootView, statusLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
