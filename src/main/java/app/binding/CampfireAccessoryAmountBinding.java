/*
 * Wraps the amount layout, a LinearLayout root holding one required TextView. inflate builds the
 * view tree and hands it to bind, which looks up that text view and throws NullPointerException
 * naming its ID when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireAccessoryAmountBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView txtCampfireAccessoryAmount;

  private CampfireAccessoryAmountBinding(LinearLayout rootView,
      TextView txtCampfireAccessoryAmount) {
    this.rootView = rootView;
    this.txtCampfireAccessoryAmount = txtCampfireAccessoryAmount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created detached and without layout params
   * derived from a parent.
   */
  public static CampfireAccessoryAmountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CampfireAccessoryAmountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_campfire_accessory_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CampfireAccessoryAmountBinding bind(View rootView) {
    TextView txtCampfireAccessoryAmount = ViewBindings.findChildViewById(rootView, R.id.txtCampfireAccessoryAmount);
    if (txtCampfireAccessoryAmount == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtCampfireAccessoryAmount);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to LinearLayout follows the lookup, so a layout with a different root type fails
    // here with ClassCastException.
    return new CampfireAccessoryAmountBinding((LinearLayout) rootView, txtCampfireAccessoryAmount
    );
  }
}
