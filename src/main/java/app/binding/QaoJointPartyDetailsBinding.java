/*
 * Binds the joint party details layout: a CoordinatorLayout root holding a next button, an
 * add-from-contacts row, a mobile number field, a page header, a scroll view and an eligibility
 * tile with its header row. inflate builds the tree and passes its root to bind. bind resolves
 * each child by id in order and throws a NullPointerException naming the first one missing. The
 * root is kept privately for getRoot and again as the public container field, and no field can be
 * reassigned after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QaoJointPartyDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Read from R.id.btnQaoJointPartyDetailsNext. Most fields here drop the long id prefix, so match
   * the layout by id rather than by field name.
   */
  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final CampfireTileRow addFromContactsRow;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final CampfireOutlineTextField mobileNumberField;

  @NonNull
  public final CampfireModalPageHeader modalPageHeader;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * eligibilityTile and eligibilityHeaderRow have separate ids and are each looked up from the
   * root, so bind itself does not require the header row to sit inside the tile.
   */
  @NonNull
  public final CampfireTile eligibilityTile;

  @NonNull
  public final CampfireTileHeaderRow eligibilityHeaderRow;

  private QaoJointPartyDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton nextButton, @NonNull CampfireTileRow addFromContactsRow,
      @NonNull CoordinatorLayout container, @NonNull CampfireOutlineTextField mobileNumberField,
      @NonNull CampfireModalPageHeader modalPageHeader, @NonNull NestedScrollView nestedScrollView,
      @NonNull CampfireTile eligibilityTile, @NonNull CampfireTileHeaderRow eligibilityHeaderRow) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.addFromContactsRow = addFromContactsRow;
    this.container = container;
    this.mobileNumberField = mobileNumberField;
    this.modalPageHeader = modalPageHeader;
    this.nestedScrollView = nestedScrollView;
    this.eligibilityTile = eligibilityTile;
    this.eligibilityHeaderRow = eligibilityHeaderRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoJointPartyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's own root; parent supplies layout params only,
    // and when attachToParent is true it must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_qao_joint_party_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoJointPartyDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnQaoJointPartyDetailsNext;
      // The variable's type fixes what findChildViewById returns, so a view of another class under
      // this id throws ClassCastException.
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.qaoJointPartyDetailsAddFromContacts;
      CampfireTileRow addFromContactsRow = ViewBindings.findChildViewById(rootView, id);
      if (addFromContactsRow == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById never matches rootView itself; a
      // non-CoordinatorLayout root throws ClassCastException once the first two lookups pass.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.qaoJointPartyDetailsModalMobileNumber;
      CampfireOutlineTextField mobileNumberField = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberField == null) {
        break missingId;
      }

      id = R.id.qaoJointPartyDetailsModalPageHeader;
      CampfireModalPageHeader modalPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalPageHeader == null) {
        break missingId;
      }

      id = R.id.qaoJointPartyDetailsNestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.qaoJointPartyEligibility;
      CampfireTile eligibilityTile = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityTile == null) {
        break missingId;
      }

      id = R.id.qaoJointPartyEligibilityHeader;
      CampfireTileHeaderRow eligibilityHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (eligibilityHeaderRow == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and container are one
      // object.
      return new QaoJointPartyDetailsBinding((CoordinatorLayout) rootView, nextButton,
          addFromContactsRow, container, mobileNumberField, modalPageHeader, nestedScrollView,
          eligibilityTile, eligibilityHeaderRow);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
