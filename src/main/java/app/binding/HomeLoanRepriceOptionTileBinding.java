/*
 * Binds a layout whose root is a CampfireTile to typed fields for its header, rate and repayment
 * rows, an alert, a description row, a disclaimer text and layout, and a button with its layout.
 * inflate builds the view detached, attaches it only on request, then delegates to bind. bind
 * casts the root, resolves nine children by id in a fixed order and throws on the first that is
 * absent. The constructor is private and bind passes the cast root twice, so rootView and tile are
 * always one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.TileRowLayout;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class HomeLoanRepriceOptionTileBinding implements ViewBinding {
  private final CampfireTile rootView;

  /**
   * The root view again, exposed publicly under its CampfireTile type.
   */
  public final CampfireTile tile;

  public final MaterialButton tileButton;

  public final TileRowLayout tileButtonLayout;

  public final CampfireTileRow descriptionRow;

  public final TextView disclaimerText;

  public final TileRowLayout disclaimerLayout;

  public final CampfireTileHeaderRow headerRow;

  public final CampfireTileContentRow rateRow;

  public final CampfireAlert repaymentAlert;

  public final CampfireTileContentRow repaymentAmountRow;

  private HomeLoanRepriceOptionTileBinding(CampfireTile rootView, CampfireTile tile,
      MaterialButton tileButton, TileRowLayout tileButtonLayout, CampfireTileRow descriptionRow,
      TextView disclaimerText, TileRowLayout disclaimerLayout, CampfireTileHeaderRow headerRow,
      CampfireTileContentRow rateRow, CampfireAlert repaymentAlert,
      CampfireTileContentRow repaymentAmountRow) {
    this.rootView = rootView;
    this.tile = tile;
    this.tileButton = tileButton;
    this.tileButtonLayout = tileButtonLayout;
    this.descriptionRow = descriptionRow;
    this.disclaimerText = disclaimerText;
    this.disclaimerLayout = disclaimerLayout;
    this.headerRow = headerRow;
    this.rateRow = rateRow;
    this.repaymentAlert = repaymentAlert;
    this.repaymentAmountRow = repaymentAmountRow;
  }

  @Override
  public CampfireTile getRoot() {
    return rootView;
  }

  public static HomeLoanRepriceOptionTileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated against the parent without being attached so it gets fitting layout
    // params; addView then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_loan_reprice_option_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeLoanRepriceOptionTileBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks here with id left at that child's id; with the header and rate
    // rows both absent, the header id is reported because it is searched first.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException ahead of every missing-id check.
      CampfireTile tile = (CampfireTile) rootView;

      id = R.id.homeLoanRepriceOptionTileButton;
      MaterialButton tileButton = ViewBindings.findChildViewById(rootView, id);
      if (tileButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileButtonLayout;
      TileRowLayout tileButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (tileButtonLayout == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileDescription;
      CampfireTileRow descriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileDisclaimer;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileDisclaimerLayout;
      TileRowLayout disclaimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerLayout == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileHeader;
      CampfireTileHeaderRow headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileRate;
      CampfireTileContentRow rateRow = ViewBindings.findChildViewById(rootView, id);
      if (rateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileRepaymentAlert;
      CampfireAlert repaymentAlert = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAlert == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceOptionTileRepaymentAmount;
      CampfireTileContentRow repaymentAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAmountRow == null) {
        break missingId;
      }

      // The private constructor is reached only through this call, and tile fills both the
      // rootView and tile slots.
      return new HomeLoanRepriceOptionTileBinding(tile, tile, tileButton, tileButtonLayout, descriptionRow, disclaimerText, disclaimerLayout, headerRow, rateRow, repaymentAlert, repaymentAmountRow);
    }
    // getResourceName turns the int id back into its full resource name for the message; callers
    // handling a bind failure must expect NullPointerException here, not a resource-specific
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
