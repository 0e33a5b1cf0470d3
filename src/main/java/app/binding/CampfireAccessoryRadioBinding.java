/*
 * Wraps the fragment_campfire_accessory_radio layout, whose LinearLayout root holds one required
 * CampfireRadioButton. inflate builds the layout and passes its root to bind. bind looks up the
 * button by id and throws a NullPointerException naming that id if it is absent; otherwise it
 * returns a fixed holder of the root and the button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireRadioButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class CampfireAccessoryRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfireRadioButton btnCampfireAccessoryRadio;

  private CampfireAccessoryRadioBinding(@NonNull LinearLayout rootView,
      @NonNull CampfireRadioButton btnCampfireAccessoryRadio) {
    this.rootView = rootView;
    this.btnCampfireAccessoryRadio = btnCampfireAccessoryRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller must add it to one.
   */
  @NonNull
  public static CampfireAccessoryRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root. Attaching, when asked
    // for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryRadioBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCampfireAccessoryRadio;
      CampfireRadioButton btnCampfireAccessoryRadio = ViewBindings.findChildViewById(rootView, id);
      if (btnCampfireAccessoryRadio == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the button is found, so a root of another type
      // throws ClassCastException.
      return new CampfireAccessoryRadioBinding((LinearLayout) rootView, btnCampfireAccessoryRadio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
