/*
 * Resolves every required view of the fragment_qao_confirm layout, whose root is a
 * CoordinatorLayout, into public final fields so screen code can use them without repeated
 * lookups. inflate creates the layout and hands its root to bind, but bind can also be called on
 * its own with a view that is already inflated. bind looks up each id below the root in a fixed
 * order. If any one is absent, it throws a NullPointerException carrying that resource's name
 * instead of returning a partly filled binding. The constructor is private and only copies its
 * arguments, so a binding can only come from bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QaoConfirmBinding implements ViewBinding {
  public final CampfireTileLabelRow account;

  public final CampfireTileLabelRow alsoKnownAs;

  public final CampfireTileLabelRow cardType;

  public final CampfireTileRow checkboxRow;

  public final MaterialButton confirmNextButton;

  /**
   * Refers to the same object as rootView. It is the cast root itself, not the result of a child
   * lookup.
   */
  public final CoordinatorLayout coordinator;

  public final CampfireTileLabelRow email;

  public final CampfireModalPageHeader heading;

  public final CampfireTileLabelRow homeAddress;

  public final CampfireTileLabelRow homeLoan;

  public final CampfireTileLabelRow linkedAccount;

  public final CampfireTileLabelRow methodOfOperation;

  public final CampfireTileHeaderRow myDetailsTileHeader;

  public final CampfireTileLabelRow name;

  public final NestedScrollView nestedScrollView;

  public final CampfireTileLabelRow offsetFee;

  public final CampfireTileLabelRow offsetPercentage;

  /**
   * Found under the qaoConfirmParent id. It has nothing to do with the parent ViewGroup argument
   * of inflate.
   */
  public final LinearLayout parent;

  public final CampfireTileLabelRow postalAddress;

  public final ProgressBar progress;

  /**
   * The root view given to bind, cast to CoordinatorLayout; getRoot() returns it.
   */
  private final CoordinatorLayout rootView;

  public final CampfireTileLabelRow tfnProvided;

  public final CampfireTileRow confirmFenteTix;

  public final CampfireTileRow financialGuide;

  public final CampfireTileLabelRow jointApplicantName;

  public final CampfireTileLabelRow membership;

  /**
   * Typed as CampfireTile rather than as a row class like the fields around it, so the view under
   * qaoJointApplicantTile must be of that class.
   */
  public final CampfireTile jointApplicantTile;

  public final CampfireTileLabelRow occupation;

  public final CampfireTileRow linkedPds;

  public final CampfireTileRow pds;

  public final CampfireTileRow privacy;

  public final CampfireTileLabelRow jointApplicantMobileNumber;

  public final CampfireTileLabelRow contactNumber;

  public final CampfireTileHeaderRow jointApplicantDetailsTileHeader;

  public final CampfireTileRow mortgageSaverOffsetInfo;

  /**
   * The parameter order differs from the field declaration order and must match the call in bind
   * exactly. Most parameters share the types CampfireTileLabelRow or CampfireTileRow, so two
   * swapped arguments still compile but end up in the wrong fields. The root arrives twice, once
   * as rootView and once as coordinator.
   */
  private QaoConfirmBinding(
      CoordinatorLayout rootView,
      CampfireTileLabelRow account,
      CampfireTileLabelRow alsoKnownAs,
      CampfireTileLabelRow cardType,
      CampfireTileRow checkboxRow,
      CampfireTileRow confirmFenteTix,
      CampfireTileRow financialGuide,
      CampfireTileLabelRow email,
      CampfireModalPageHeader heading,
      CampfireTileLabelRow homeAddress,
      CampfireTileLabelRow homeLoan,
      CampfireTileLabelRow linkedAccount,
      CampfireTileRow linkedPds,
      CampfireTileLabelRow jointApplicantName,
      CampfireTileLabelRow jointApplicantMobileNumber,
      CampfireTileHeaderRow jointApplicantDetailsTileHeader,
      CampfireTileLabelRow methodOfOperation,
      CampfireTileHeaderRow myDetailsTileHeader,
      CampfireTileLabelRow name,
      NestedScrollView nestedScrollView,
      CampfireTileLabelRow offsetFee,
      CampfireTileLabelRow offsetPercentage,
      CampfireTileRow pds,
      LinearLayout parent,
      CampfireTileLabelRow postalAddress,
      CampfireTileRow privacy,
      ProgressBar progress,
      CampfireTileLabelRow tfnProvided,
      CampfireTileLabelRow membership,
      CampfireTileLabelRow contactNumber,
      MaterialButton confirmNextButton,
      CoordinatorLayout coordinator,
      CampfireTileLabelRow occupation,
      CampfireTileRow mortgageSaverOffsetInfo,
      CampfireTile jointApplicantTile
  ) {
    this.rootView = rootView;
    this.account = account;
    this.alsoKnownAs = alsoKnownAs;
    this.cardType = cardType;
    this.checkboxRow = checkboxRow;
    this.confirmFenteTix = confirmFenteTix;
    this.financialGuide = financialGuide;
    this.confirmNextButton = confirmNextButton;
    this.coordinator = coordinator;
    this.email = email;
    this.heading = heading;
    this.homeAddress = homeAddress;
    this.homeLoan = homeLoan;
    this.linkedAccount = linkedAccount;
    this.linkedPds = linkedPds;
    this.jointApplicantName = jointApplicantName;
    this.jointApplicantMobileNumber = jointApplicantMobileNumber;
    this.jointApplicantDetailsTileHeader = jointApplicantDetailsTileHeader;
    this.methodOfOperation = methodOfOperation;
    this.myDetailsTileHeader = myDetailsTileHeader;
    this.name = name;
    this.nestedScrollView = nestedScrollView;
    this.offsetFee = offsetFee;
    this.offsetPercentage = offsetPercentage;
    this.pds = pds;
    this.parent = parent;
    this.postalAddress = postalAddress;
    this.privacy = privacy;
    this.progress = progress;
    this.tfnProvided = tfnProvided;
    this.membership = membership;
    this.contactNumber = contactNumber;
    this.occupation = occupation;
    this.mortgageSaverOffsetInfo = mortgageSaverOffsetInfo;
    this.jointApplicantTile = jointApplicantTile;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Every lookup here is required, including the joint applicant header, rows and tile. A layout
   * lacking any one of them makes bind throw rather than leave that field null, so a successful
   * bind means no field is null.
   */
  public static QaoConfirmBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below, with id still set to the
    // resource that was not found. For example, if the first four lookups succeed and
    // qaoConfirmCheckboxRow is absent, the exception names qaoConfirmCheckboxRow, and no later
    // lookup runs.
    missingId: {
      id = R.id.btnQaoConfirmNext;
      // findChildViewById is generic, and the cast to the declared type happens at this
      // assignment. A view of a different class under this id therefore fails with
      // ClassCastException, not with the missing-view exception.
      MaterialButton confirmNextButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmNextButton == null) {
        break missingId;
      }

      id = R.id.qaoConfirmAccount;
      CampfireTileLabelRow account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.qaoConfirmAlsoKnownAs;
      CampfireTileLabelRow alsoKnownAs = ViewBindings.findChildViewById(rootView, id);
      if (alsoKnownAs == null) {
        break missingId;
      }

      id = R.id.qaoConfirmCardType;
      CampfireTileLabelRow cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.qaoConfirmCheckboxRow;
      CampfireTileRow checkboxRow = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRow == null) {
        break missingId;
      }

      // This cast runs after the first five lookups succeed. A root that is not a
      // CoordinatorLayout only gets a ClassCastException when those five views exist; otherwise
      // the missing-view exception is raised first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.qaoConfirmEmail;
      CampfireTileLabelRow email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.qaoConfirmHeading;
      CampfireModalPageHeader heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.qaoConfirmHomeAddress;
      CampfireTileLabelRow homeAddress = ViewBindings.findChildViewById(rootView, id);
      if (homeAddress == null) {
        break missingId;
      }

      id = R.id.qaoConfirmHomeLoan;
      CampfireTileLabelRow homeLoan = ViewBindings.findChildViewById(rootView, id);
      if (homeLoan == null) {
        break missingId;
      }

      id = R.id.qaoConfirmLinkedAccount;
      CampfireTileLabelRow linkedAccount = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccount == null) {
        break missingId;
      }

      id = R.id.qaoConfirmMethodOfOperation;
      CampfireTileLabelRow methodOfOperation = ViewBindings.findChildViewById(rootView, id);
      if (methodOfOperation == null) {
        break missingId;
      }

      id = R.id.qaoConfirmMyDetailsTileHeader;
      CampfireTileHeaderRow myDetailsTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (myDetailsTileHeader == null) {
        break missingId;
      }

      id = R.id.qaoConfirmName;
      CampfireTileLabelRow name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.qaoConfirmNestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.qaoConfirmOffsetFee;
      CampfireTileLabelRow offsetFee = ViewBindings.findChildViewById(rootView, id);
      if (offsetFee == null) {
        break missingId;
      }

      id = R.id.qaoConfirmOffsetPercentage;
      CampfireTileLabelRow offsetPercentage = ViewBindings.findChildViewById(rootView, id);
      if (offsetPercentage == null) {
        break missingId;
      }

      id = R.id.qaoConfirmParent;
      LinearLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.qaoConfirmPostalAddress;
      CampfireTileLabelRow postalAddress = ViewBindings.findChildViewById(rootView, id);
      if (postalAddress == null) {
        break missingId;
      }

      id = R.id.qaoConfirmProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qaoConfirmTfnProvided;
      CampfireTileLabelRow tfnProvided = ViewBindings.findChildViewById(rootView, id);
      if (tfnProvided == null) {
        break missingId;
      }

      // The id is used exactly as it is named in R, so any rename in the layout must be made here
      // as well.
      id = R.id.qaoConformMembership;
      CampfireTileLabelRow membership = ViewBindings.findChildViewById(rootView, id);
      if (membership == null) {
        break missingId;
      }

      id = R.id.qaoContactNumber;
      CampfireTileLabelRow contactNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.qaoJointApplicantDetailsTileHeader;
      CampfireTileHeaderRow jointApplicantDetailsTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (jointApplicantDetailsTileHeader == null) {
        break missingId;
      }

      id = R.id.qaoJointApplicantMobileNumber;
      CampfireTileLabelRow jointApplicantMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (jointApplicantMobileNumber == null) {
        break missingId;
      }

      id = R.id.qaoJointApplicantName;
      CampfireTileLabelRow jointApplicantName = ViewBindings.findChildViewById(rootView, id);
      if (jointApplicantName == null) {
        break missingId;
      }

      // A CampfireTile is looked up here, alongside the joint applicant rows above it, and it is
      // just as required as they are.
      id = R.id.qaoJointApplicantTile;
      CampfireTile jointApplicantTile = ViewBindings.findChildViewById(rootView, id);
      if (jointApplicantTile == null) {
        break missingId;
      }

      id = R.id.qaoOccupation;
      CampfireTileLabelRow occupation = ViewBindings.findChildViewById(rootView, id);
      if (occupation == null) {
        break missingId;
      }

      id = R.id.rowConfirmFenteTix;
      CampfireTileRow confirmFenteTix = ViewBindings.findChildViewById(rootView, id);
      if (confirmFenteTix == null) {
        break missingId;
      }

      id = R.id.rowQaoConfirmFinancialGuide;
      CampfireTileRow financialGuide = ViewBindings.findChildViewById(rootView, id);
      if (financialGuide == null) {
        break missingId;
      }

      id = R.id.rowQaoConfirmLinkedPds;
      CampfireTileRow linkedPds = ViewBindings.findChildViewById(rootView, id);
      if (linkedPds == null) {
        break missingId;
      }

      id = R.id.rowQaoConfirmPds;
      CampfireTileRow pds = ViewBindings.findChildViewById(rootView, id);
      if (pds == null) {
        break missingId;
      }

      id = R.id.rowQaoConfirmPrivacy;
      CampfireTileRow privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rowQaoMortgageSaverOffsetInfo;
      CampfireTileRow mortgageSaverOffsetInfo = ViewBindings.findChildViewById(rootView, id);
      if (mortgageSaverOffsetInfo == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the field order. coordinator
      // is passed twice, once as the root and once for the coordinator field.
      return new QaoConfirmBinding(coordinator, account, alsoKnownAs, cardType,
          checkboxRow, confirmFenteTix, financialGuide, email, heading, homeAddress, homeLoan,
          linkedAccount, linkedPds, jointApplicantName, jointApplicantMobileNumber, jointApplicantDetailsTileHeader, methodOfOperation, myDetailsTileHeader, name,
          nestedScrollView, offsetFee, offsetPercentage, pds, parent, postalAddress, privacy,
          progress, tfnProvided, membership, contactNumber, confirmNextButton, coordinator, occupation, mortgageSaverOffsetInfo, jointApplicantTile);
    }
    // Reached only when a lookup broke out of the block. getResourceName turns the numeric id into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static QaoConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent. bind needs that root to cast to CoordinatorLayout and to search its children.
    // Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_qao_confirm, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null. The view is added before bind runs,
      // so a missing-view exception is thrown after the view is already in parent.
      parent.addView(root);
    }
    // The binding returned wraps root whether or not it was attached, so getRoot() never returns
    // parent.
    return bind(root);
  }
}
