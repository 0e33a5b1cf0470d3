/*
 * Holds typed references to the views bound from the my details layout: header rows, label rows,
 * tile rows, tiles, an alert, a RecyclerView, a NestedScrollView and a ProgressBar, all under a
 * CoordinatorLayout root. inflate creates the view tree and passes its root to bind. bind resolves
 * twenty-two children by ID in a fixed order and stops at the first one missing. The root is
 * stored twice, as rootView behind getRoot and as the public layout field, and both refer to the
 * same object. Because the constructor is private and bind calls it only after every lookup
 * succeeded, all fields of a binding are non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class MyDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public layout field holds the same CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final CampfireAlert myDetailsAddTFNInfo;

  public final CampfireTileLabelRow myDetailsAddTFNRow;

  public final RecyclerView additionalAddressesList;

  public final CampfireListTile additionalAddressesTile;

  public final CampfireTileHeaderRow addressHeader;

  public final CampfireTileLabelRow alsoKnownAs;

  public final CampfireTileRow alsoMyPostalAddressRow;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it never shows up in the missing-ID
   * error.
   */
  public final CoordinatorLayout layout;

  public final CampfireTileLabelRow dateOfBirthRow;

  public final CampfireTileHeaderRow emailHeader;

  public final CampfireTileRow emailTileRow;

  public final CampfireTileLabelRow homeAddressRow;

  public final CampfireTileLabelRow homeNumberRow;

  public final CampfireTileLabelRow mobileNumberRow;

  public final CampfireTileLabelRow nameRow;

  public final CampfireTileLabelRow occupationRow;

  public final CampfireTileHeaderRow personalDetailsHeader;

  public final CampfireTileLabelRow postalAddressRow;

  public final NestedScrollView scrollView;

  public final ProgressBar progressBar;

  public final CampfireTileHeaderRow tfnHeader;

  public final CampfireTile myDetailsTFNTile;

  public final CampfireTileLabelRow workNumberRow;

  /**
   * Private, so instances come only from bind. The argument order must match the call in bind:
   * many neighbouring parameters share a type, such as the run of CampfireTileLabelRow rows, and a
   * swap would still compile.
   */
  private MyDetailsBinding(CoordinatorLayout rootView, CampfireAlert myDetailsAddTFNInfo,
      CampfireTileLabelRow myDetailsAddTFNRow, RecyclerView additionalAddressesList,
      CampfireListTile additionalAddressesTile,
      CampfireTileHeaderRow addressHeader, CampfireTileLabelRow alsoKnownAs,
      CampfireTileRow alsoMyPostalAddressRow, CoordinatorLayout layout,
      CampfireTileLabelRow dateOfBirthRow, CampfireTileHeaderRow emailHeader,
      CampfireTileRow emailTileRow, CampfireTileLabelRow homeAddressRow,
      CampfireTileLabelRow homeNumberRow, CampfireTileLabelRow mobileNumberRow,
      CampfireTileLabelRow nameRow, CampfireTileLabelRow occupationRow,
      CampfireTileHeaderRow personalDetailsHeader,
      CampfireTileLabelRow postalAddressRow, NestedScrollView scrollView,
      ProgressBar progressBar, CampfireTileHeaderRow tfnHeader,
      CampfireTile myDetailsTFNTile, CampfireTileLabelRow workNumberRow) {
    this.rootView = rootView;
    this.myDetailsAddTFNInfo = myDetailsAddTFNInfo;
    this.myDetailsAddTFNRow = myDetailsAddTFNRow;
    this.additionalAddressesList = additionalAddressesList;
    this.additionalAddressesTile = additionalAddressesTile;
    this.addressHeader = addressHeader;
    this.alsoKnownAs = alsoKnownAs;
    this.alsoMyPostalAddressRow = alsoMyPostalAddressRow;
    this.layout = layout;
    this.dateOfBirthRow = dateOfBirthRow;
    this.emailHeader = emailHeader;
    this.emailTileRow = emailTileRow;
    this.homeAddressRow = homeAddressRow;
    this.homeNumberRow = homeNumberRow;
    this.mobileNumberRow = mobileNumberRow;
    this.nameRow = nameRow;
    this.occupationRow = occupationRow;
    this.personalDetailsHeader = personalDetailsHeader;
    this.postalAddressRow = postalAddressRow;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.tfnHeader = tfnHeader;
    this.myDetailsTFNTile = myDetailsTFNTile;
    this.workNumberRow = workNumberRow;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static MyDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout params and bind
    // receives the inflated root; the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyDetailsBinding bind(View rootView) {
    // Each missing child view breaks out with its ID for the error below.
    int id;
    // Any failed lookup breaks out of this block with id set to the ID it tried, skipping the
    // constructor and reaching the throw below.
    missingId: {
      id = R.id.myDetailsAddTFNInfo;
      CampfireAlert myDetailsAddTFNInfo = ViewBindings.findChildViewById(rootView, id);
      if (myDetailsAddTFNInfo == null) {
        break missingId;
      }

      id = R.id.myDetailsAddTFNRow;
      CampfireTileLabelRow myDetailsAddTFNRow = ViewBindings.findChildViewById(rootView, id);
      if (myDetailsAddTFNRow == null) {
        break missingId;
      }

      id = R.id.myDetailsAdditionalAddressesList;
      RecyclerView additionalAddressesList = ViewBindings.findChildViewById(rootView, id);
      if (additionalAddressesList == null) {
        break missingId;
      }

      id = R.id.myDetailsAdditionalAddressesTile;
      CampfireListTile additionalAddressesTile = ViewBindings.findChildViewById(rootView, id);
      if (additionalAddressesTile == null) {
        break missingId;
      }

      id = R.id.myDetailsAddressHeader;
      CampfireTileHeaderRow addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.myDetailsAlsoKnownAs;
      CampfireTileLabelRow alsoKnownAs = ViewBindings.findChildViewById(rootView, id);
      if (alsoKnownAs == null) {
        break missingId;
      }

      id = R.id.myDetailsAlsoMyPostalAddressRow;
      CampfireTileRow alsoMyPostalAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (alsoMyPostalAddressRow == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // once the seven earlier children were found; a missing earlier child is reported first.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      // IDs such as myDetailsDateOfBirth, myDetailsName and myDetailsOccupation lack the Row
      // suffix the fields carry; the lookup depends only on the ID.
      id = R.id.myDetailsDateOfBirth;
      CampfireTileLabelRow dateOfBirthRow = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirthRow == null) {
        break missingId;
      }

      id = R.id.myDetailsEmailHeader;
      CampfireTileHeaderRow emailHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailHeader == null) {
        break missingId;
      }

      id = R.id.myDetailsEmailTileRow;
      CampfireTileRow emailTileRow = ViewBindings.findChildViewById(rootView, id);
      if (emailTileRow == null) {
        break missingId;
      }

      id = R.id.myDetailsHomeAddressRow;
      CampfireTileLabelRow homeAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (homeAddressRow == null) {
        break missingId;
      }

      id = R.id.myDetailsHomeNumberRow;
      CampfireTileLabelRow homeNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (homeNumberRow == null) {
        break missingId;
      }

      id = R.id.myDetailsMobileNumberRow;
      CampfireTileLabelRow mobileNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberRow == null) {
        break missingId;
      }

      id = R.id.myDetailsName;
      CampfireTileLabelRow nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.myDetailsOccupation;
      CampfireTileLabelRow occupationRow = ViewBindings.findChildViewById(rootView, id);
      if (occupationRow == null) {
        break missingId;
      }

      id = R.id.myDetailsPersonalDetailsHeader;
      CampfireTileHeaderRow personalDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (personalDetailsHeader == null) {
        break missingId;
      }

      id = R.id.myDetailsPostalAddressRow;
      CampfireTileLabelRow postalAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (postalAddressRow == null) {
        break missingId;
      }

      // Despite the ID name, this NestedScrollView is found by lookup under the root and is a
      // different object from the CoordinatorLayout that getRoot returns, since one view cannot be
      // cast to both types.
      id = R.id.myDetailsScrollViewRootView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The ProgressBar is required like every other child; a layout without it fails the whole
      // bind.
      id = R.id.myDetailsScrollingRootProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.myDetailsTFNHeader;
      CampfireTileHeaderRow tfnHeader = ViewBindings.findChildViewById(rootView, id);
      if (tfnHeader == null) {
        break missingId;
      }

      id = R.id.myDetailsTFNTile;
      CampfireTile myDetailsTFNTile = ViewBindings.findChildViewById(rootView, id);
      if (myDetailsTFNTile == null) {
        break missingId;
      }

      id = R.id.myDetailsWorkNumberRow;
      CampfireTileLabelRow workNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (workNumberRow == null) {
        break missingId;
      }

      // The root and layout arguments are the same cast object, so binding.layout ==
      // binding.getRoot() holds for every instance.
      return new MyDetailsBinding((CoordinatorLayout) rootView, myDetailsAddTFNInfo, myDetailsAddTFNRow,
          additionalAddressesList, additionalAddressesTile, addressHeader, alsoKnownAs,
          alsoMyPostalAddressRow, layout, dateOfBirthRow, emailHeader, emailTileRow,
          homeAddressRow, homeNumberRow, mobileNumberRow, nameRow, occupationRow,
          personalDetailsHeader, postalAddressRow, scrollView, progressBar, tfnHeader, myDetailsTFNTile,
          workNumberRow);
    }
    // The message carries the full resource name of the first missing ID, for example the ID of
    // the alert row if that lookup failed, even when later children are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
