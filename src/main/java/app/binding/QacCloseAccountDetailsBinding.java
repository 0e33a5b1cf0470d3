/*
 * Binds the fragment_qac_close_account_details layout: a CoordinatorLayout root that holds a
 * NestedScrollView, a page header, an alert, a next button, a CampfireTileRow, two
 * CampfireTileHeaderRow titles and five numbered CampfireTileLabelRow descriptions. inflate
 * creates and optionally attaches the tree, then bind resolves twelve of the thirteen fields by
 * id. The CoordinatorLayout field is the root itself, so rootView and
 * qacCloseAccountDetailsCoordinatorLayout refer to one object. A binding is returned only when
 * every lookup succeeds; otherwise bind throws naming the first missing id.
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
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * All fields are final and assigned once, so a binding's views never change after bind returns it.
 */
public final class QacCloseAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireAlert qacBonusInterestAlert;

  @NonNull
  public final MaterialButton qacBtnCloseAccountDetailsNext;

  @NonNull
  public final CampfireTileRow qacCloseAccountDetails;

  /**
   * Same object as rootView, exposed under its own field name.
   */
  @NonNull
  public final CoordinatorLayout qacCloseAccountDetailsCoordinatorLayout;

  @NonNull
  public final NestedScrollView qacCloseAccountDetailsNestedScrollView;

  @NonNull
  public final CampfirePageHeader qacCloseAccountDetailsPageHeader;

  @NonNull
  public final CampfireTileHeaderRow qacCloseAccountTitle;

  @NonNull
  public final CampfireTileLabelRow qacWhatHappensNextDescription1;

  @NonNull
  public final CampfireTileLabelRow qacWhatHappensNextDescription2;

  @NonNull
  public final CampfireTileLabelRow qacWhatHappensNextDescription3;

  @NonNull
  public final CampfireTileLabelRow qacWhatHappensNextDescription4;

  @NonNull
  public final CampfireTileLabelRow qacWhatHappensNextDescription5;

  @NonNull
  public final CampfireTileHeaderRow qacWhatHappensNextTitle;

  /**
   * Thirteen view parameters are passed here. The five description rows and the two header rows
   * share types, so their order is checked only by position, not by the compiler.
   */
  private QacCloseAccountDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireAlert qacBonusInterestAlert,
      @NonNull MaterialButton qacBtnCloseAccountDetailsNext,
      @NonNull CampfireTileRow qacCloseAccountDetails,
      @NonNull CoordinatorLayout qacCloseAccountDetailsCoordinatorLayout,
      @NonNull NestedScrollView qacCloseAccountDetailsNestedScrollView,
      @NonNull CampfirePageHeader qacCloseAccountDetailsPageHeader,
      @NonNull CampfireTileHeaderRow qacCloseAccountTitle,
      @NonNull CampfireTileLabelRow qacWhatHappensNextDescription1,
      @NonNull CampfireTileLabelRow qacWhatHappensNextDescription2,
      @NonNull CampfireTileLabelRow qacWhatHappensNextDescription3,
      @NonNull CampfireTileLabelRow qacWhatHappensNextDescription4,
      @NonNull CampfireTileLabelRow qacWhatHappensNextDescription5,
      @NonNull CampfireTileHeaderRow qacWhatHappensNextTitle) {
    this.rootView = rootView;
    this.qacBonusInterestAlert = qacBonusInterestAlert;
    this.qacBtnCloseAccountDetailsNext = qacBtnCloseAccountDetailsNext;
    this.qacCloseAccountDetails = qacCloseAccountDetails;
    this.qacCloseAccountDetailsCoordinatorLayout = qacCloseAccountDetailsCoordinatorLayout;
    this.qacCloseAccountDetailsNestedScrollView = qacCloseAccountDetailsNestedScrollView;
    this.qacCloseAccountDetailsPageHeader = qacCloseAccountDetailsPageHeader;
    this.qacCloseAccountTitle = qacCloseAccountTitle;
    this.qacWhatHappensNextDescription1 = qacWhatHappensNextDescription1;
    this.qacWhatHappensNextDescription2 = qacWhatHappensNextDescription2;
    this.qacWhatHappensNextDescription3 = qacWhatHappensNextDescription3;
    this.qacWhatHappensNextDescription4 = qacWhatHappensNextDescription4;
    this.qacWhatHappensNextDescription5 = qacWhatHappensNextDescription5;
    this.qacWhatHappensNextTitle = qacWhatHappensNextTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QacCloseAccountDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's CoordinatorLayout root and not
    // parent; bind depends on that for its casts.
    View root = inflater.inflate(R.layout.fragment_qac_close_account_details, parent, false);
    // When attachToParent is true, parent is dereferenced and so must be non-null. When it is
    // false, parent may be null and serves only the inflater's layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QacCloseAccountDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Lookups run top to bottom, and the first null breaks out with id naming that view. For
    // example, if qacWhatHappensNextDescription3 is absent, descriptions 1 and 2 and everything
    // before them were found, and id is R.id.qacWhatHappensNextDescription3.
    missingId: {
      id = R.id.qacBonusInterestAlert;
      CampfireAlert qacBonusInterestAlert = ViewBindings.findChildViewById(rootView, id);
      if (qacBonusInterestAlert == null) {
        break missingId;
      }

      id = R.id.qacBtnCloseAccountDetailsNext;
      MaterialButton qacBtnCloseAccountDetailsNext = ViewBindings.findChildViewById(rootView, id);
      if (qacBtnCloseAccountDetailsNext == null) {
        break missingId;
      }

      id = R.id.qacCloseAccountDetails;
      CampfireTileRow qacCloseAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (qacCloseAccountDetails == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast and reused as this field. This step leaves id
      // unchanged and can never break out, and it throws ClassCastException right away if the root
      // is not a CoordinatorLayout.
      CoordinatorLayout qacCloseAccountDetailsCoordinatorLayout = (CoordinatorLayout) rootView;

      // id is reassigned before this lookup, so a failure here reports the scroll view and not the
      // earlier qacCloseAccountDetails id.
      id = R.id.qacCloseAccountDetailsNestedScrollView;
      NestedScrollView qacCloseAccountDetailsNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (qacCloseAccountDetailsNestedScrollView == null) {
        break missingId;
      }

      id = R.id.qacCloseAccountDetailsPageHeader;
      CampfirePageHeader qacCloseAccountDetailsPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (qacCloseAccountDetailsPageHeader == null) {
        break missingId;
      }

      id = R.id.qacCloseAccountTitle;
      CampfireTileHeaderRow qacCloseAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (qacCloseAccountTitle == null) {
        break missingId;
      }

      // The five description rows are looked up by separate ids in ascending order. Adding or
      // removing one means changing the fields, the constructor and this sequence together.
      id = R.id.qacWhatHappensNextDescription1;
      CampfireTileLabelRow qacWhatHappensNextDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextDescription1 == null) {
        break missingId;
      }

      id = R.id.qacWhatHappensNextDescription2;
      CampfireTileLabelRow qacWhatHappensNextDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextDescription2 == null) {
        break missingId;
      }

      id = R.id.qacWhatHappensNextDescription3;
      CampfireTileLabelRow qacWhatHappensNextDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextDescription3 == null) {
        break missingId;
      }

      id = R.id.qacWhatHappensNextDescription4;
      CampfireTileLabelRow qacWhatHappensNextDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextDescription4 == null) {
        break missingId;
      }

      id = R.id.qacWhatHappensNextDescription5;
      CampfireTileLabelRow qacWhatHappensNextDescription5 = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextDescription5 == null) {
        break missingId;
      }

      id = R.id.qacWhatHappensNextTitle;
      CampfireTileHeaderRow qacWhatHappensNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (qacWhatHappensNextTitle == null) {
        break missingId;
      }

      // The root is cast again to pass as rootView. It already passed the identical cast above, so
      // this one cannot fail.
      return new QacCloseAccountDetailsBinding((CoordinatorLayout) rootView,
          qacBonusInterestAlert, qacBtnCloseAccountDetailsNext, qacCloseAccountDetails,
          qacCloseAccountDetailsCoordinatorLayout, qacCloseAccountDetailsNestedScrollView,
          qacCloseAccountDetailsPageHeader, qacCloseAccountTitle, qacWhatHappensNextDescription1,
          qacWhatHappensNextDescription2, qacWhatHappensNextDescription3,
          qacWhatHappensNextDescription4, qacWhatHappensNextDescription5, qacWhatHappensNextTitle);
    }
    // Reached only by a break. getResourceName gives the full name for the id left by the failing
    // lookup, and the message appends it to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
