/*
 * Binds the home loan application layout, whose root is a LinearLayout, to two typed fields: a
 * button and a tile. inflate creates the views from the layout resource, and bind checks that both
 * children exist before building the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeLoanApplicationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton applicationSetupButton;

  @NonNull
  public final CampfireTile homeLoanApplicationViewTile;

  private HomeLoanApplicationViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton applicationSetupButton,
      @NonNull CampfireTile homeLoanApplicationViewTile) {
    this.rootView = rootView;
    this.applicationSetupButton = applicationSetupButton;
    this.homeLoanApplicationViewTile = homeLoanApplicationViewTile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanApplicationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters come from a container and nothing is attached, so this
    // form suits views that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLoanApplicationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout's root rather than parent. Attaching happens only
    // through the explicit addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_home_loan_application_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanApplicationViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The button is checked before the tile, so when both ids are missing the message names
    // btnHomeLoanViewApplicationSetup.
    missingId: {
      id = R.id.btnHomeLoanViewApplicationSetup;
      MaterialButton applicationSetupButton = ViewBindings.findChildViewById(rootView, id);
      if (applicationSetupButton == null) {
        break missingId;
      }

      id = R.id.homeLoanApplicationViewTile;
      CampfireTile homeLoanApplicationViewTile = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanApplicationViewTile == null) {
        break missingId;
      }

      return new HomeLoanApplicationViewBinding((LinearLayout) rootView, applicationSetupButton,
          homeLoanApplicationViewTile);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
