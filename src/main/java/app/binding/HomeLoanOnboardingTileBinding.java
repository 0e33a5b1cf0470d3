/*
 * Binds the view_home_loan_onboarding_tile layout, whose root is itself a CampfireImageHeaderTile
 * holding two MaterialButtons and a CampfireTileHeaderRow. Both inflate overloads produce a
 * detached view, attach it only when asked and end in bind, which looks up the buttons, casts the
 * root, then looks up the header row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireImageHeaderTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeLoanOnboardingTileBinding implements ViewBinding {
  private final CampfireImageHeaderTile rootView;

  public final MaterialButton applicationSetupButton;

  public final MaterialButton applicationViewButton;

  /**
   * Same object as rootView; getRoot returns the private copy and this is the public one.
   */
  public final CampfireImageHeaderTile tile;

  public final CampfireTileHeaderRow headerRow;

  private HomeLoanOnboardingTileBinding(CampfireImageHeaderTile rootView,
      MaterialButton applicationSetupButton,
      MaterialButton applicationViewButton, CampfireImageHeaderTile tile,
      CampfireTileHeaderRow headerRow) {
    this.rootView = rootView;
    this.applicationSetupButton = applicationSetupButton;
    this.applicationViewButton = applicationViewButton;
    this.tile = tile;
    this.headerRow = headerRow;
  }

  @Override
  public CampfireImageHeaderTile getRoot() {
    return rootView;
  }

  public static HomeLoanOnboardingTileBinding inflate(LayoutInflater inflater) {
    // With no parent the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static HomeLoanOnboardingTileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_loan_onboarding_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeLoanOnboardingTileBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnHomeLoanOnboardingTileApplicationSetup;
      MaterialButton applicationSetupButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (applicationSetupButton == null) {
        break missingId;
      }

      id = R.id.btnHomeLoanOnboardingTileApplicationView;
      MaterialButton applicationViewButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (applicationViewButton == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a wrong root type throws ClassCastException only
      // after both buttons were found and before the header row is checked.
      CampfireImageHeaderTile tile = (CampfireImageHeaderTile) rootView;

      id = R.id.homeLoanOnboardingTileHeader;
      CampfireTileHeaderRow headerRow =
          (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      return new HomeLoanOnboardingTileBinding((CampfireImageHeaderTile) rootView,
          applicationSetupButton, applicationViewButton, tile, headerRow);
    }
    // If only the header row is missing, id equals R.id.homeLoanOnboardingTileHeader here and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
