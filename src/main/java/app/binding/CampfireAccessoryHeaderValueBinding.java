/*
 * Binds the fragment_campfire_accessory_header_value layout, whose LinearLayout root must contain
 * one TextView. inflate builds the view tree and passes its root to bind, which checks that the
 * child exists before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class CampfireAccessoryHeaderValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCampfireHeaderAccessoryValue;

  private CampfireAccessoryHeaderValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtCampfireHeaderAccessoryValue) {
    this.rootView = rootView;
    this.txtCampfireHeaderAccessoryValue = txtCampfireHeaderAccessoryValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAccessoryHeaderValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryHeaderValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's own root, which is what bind expects.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_header_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryHeaderValueBinding bind(@NonNull View rootView) {
    // The id is stored first so a missing view can be named in the exception.
    int id;
    // A break from this block means the TextView was not found. Control then skips the constructor
    // and reaches the throw with id still set.
    missingId: {
      id = R.id.txtCampfireHeaderAccessoryValue;
      TextView txtCampfireHeaderAccessoryValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireHeaderAccessoryValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new CampfireAccessoryHeaderValueBinding((LinearLayout) rootView,
          txtCampfireHeaderAccessoryValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
