/*
 * Binds a layout whose LinearLayout root holds one required TextView, reached through the final
 * txtCampfireAccessoryValue field. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the id if that TextView is absent.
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

public final class CampfireAccessoryValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCampfireAccessoryValue;

  private CampfireAccessoryValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtCampfireAccessoryValue) {
    this.rootView = rootView;
    this.txtCampfireAccessoryValue = txtCampfireAccessoryValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireAccessoryValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the view comes back detached, with no layout params taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireAccessoryValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_value, parent, false);
    // A true flag with a null parent would fail on addView; the one-argument overload avoids this
    // by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireAccessoryValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the error path after the block can name it if the view is
      // missing.
      id = R.id.txtCampfireAccessoryValue;
      TextView txtCampfireAccessoryValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCampfireAccessoryValue == null) {
        break missingId;
      }

      return new CampfireAccessoryValueBinding((LinearLayout) rootView, txtCampfireAccessoryValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
