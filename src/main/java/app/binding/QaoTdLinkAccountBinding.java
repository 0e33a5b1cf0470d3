/*
 * Binds the Qao TD link account layout, whose root is a NestedScrollView rather than the
 * CoordinatorLayout used by the other bindings here. inflate creates the view tree and hands it to
 * bind. bind finds a CampfireModalHeader, two CampfireTile tiles, two CampfireTileHeaderRow
 * headings and a CampfireTileContentRow by ID, in a fixed order. Only when all six are present
 * does it cast the root and construct the binding; otherwise the first missing ID is reported in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

public final class QaoTdLinkAccountBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that type and bind casts the root to it.
   */
  private final NestedScrollView rootView;

  public final CampfireTile eligibleAccountsTile;

  public final CampfireTileHeaderRow eligibleAccountsHeading;

  public final CampfireModalHeader linkAccountHeader;

  public final CampfireTile ofiAccountTile;

  public final CampfireTileContentRow ofiAccountDetails;

  public final CampfireTileHeaderRow ofiAccountHeading;

  /**
   * Private, so only bind constructs instances. Two CampfireTile and two CampfireTileHeaderRow
   * parameters appear, and their order must match the call in bind because a swap would still
   * compile.
   */
  private QaoTdLinkAccountBinding(NestedScrollView rootView,
      CampfireTile eligibleAccountsTile,
      CampfireTileHeaderRow eligibleAccountsHeading,
      CampfireModalHeader linkAccountHeader, CampfireTile ofiAccountTile,
      CampfireTileContentRow ofiAccountDetails,
      CampfireTileHeaderRow ofiAccountHeading) {
    this.rootView = rootView;
    this.eligibleAccountsTile = eligibleAccountsTile;
    this.eligibleAccountsHeading = eligibleAccountsHeading;
    this.linkAccountHeader = linkAccountHeader;
    this.ofiAccountTile = ofiAccountTile;
    this.ofiAccountDetails = ofiAccountDetails;
    this.ofiAccountHeading = ofiAccountHeading;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static QaoTdLinkAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params and bind always
    // receives the inflated root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qao_td_link_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QaoTdLinkAccountBinding bind(View rootView) {
    // Each missing child view breaks out with its ID for the error below.
    int id;
    // Lookups stop at the first gap: if both the eligible accounts tile and the header are
    // missing, only the tile's ID is reported.
    missingId: {
      id = R.id.qaoTdLinkAccountEligibleAccounts;
      CampfireTile eligibleAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (eligibleAccountsTile == null) {
        break missingId;
      }

      id = R.id.qaoTdLinkAccountEligibleAccountsHeading;
      CampfireTileHeaderRow eligibleAccountsHeading = ViewBindings.findChildViewById(rootView, id);
      if (eligibleAccountsHeading == null) {
        break missingId;
      }

      id = R.id.qaoTdLinkAccountHeader;
      CampfireModalHeader linkAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountHeader == null) {
        break missingId;
      }

      // The ID qaoTdLinkOfiAccount has no Tile suffix while the field is ofiAccountTile; the
      // lookup goes by the ID alone.
      id = R.id.qaoTdLinkOfiAccount;
      CampfireTile ofiAccountTile = ViewBindings.findChildViewById(rootView, id);
      if (ofiAccountTile == null) {
        break missingId;
      }

      id = R.id.qaoTdLinkOfiAccountDetails;
      CampfireTileContentRow ofiAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (ofiAccountDetails == null) {
        break missingId;
      }

      id = R.id.qaoTdLinkOfiAccountHeading;
      CampfireTileHeaderRow ofiAccountHeading = ViewBindings.findChildViewById(rootView, id);
      if (ofiAccountHeading == null) {
        break missingId;
      }

      // The cast runs only after all six children were found and throws ClassCastException if the
      // layout's root is not a NestedScrollView.
      return new QaoTdLinkAccountBinding((NestedScrollView) rootView, eligibleAccountsTile,
          eligibleAccountsHeading, linkAccountHeader, ofiAccountTile, ofiAccountDetails,
          ofiAccountHeading);
    }
    // getResourceName turns the failed ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
