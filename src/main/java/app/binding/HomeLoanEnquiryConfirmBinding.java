/*
 * Binds the activity_home_loan_enquiry_confirm layout, whose root is a ScrollViewRootView,
 * exposing a confirm button, a page header, three CampfireTileLabelRow fields and one
 * CampfireTileRow. Both inflate overloads end in bind; the one-argument form just passes a null
 * parent and no attaching. bind checks the six ids in field order and constructs the binding only
 * after all are found. Otherwise it throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Its fields never change after construction and keep references to the inflated views for as long
 * as the binding is kept.
 */
public final class HomeLoanEnquiryConfirmBinding implements ViewBinding {
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final MaterialButton homeLoanEnquiryConfirmButton;

  @NonNull
  public final CampfireTileLabelRow homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow;

  @NonNull
  public final CampfirePageHeader homeLoanEnquiryConfirmHeader;

  @NonNull
  public final CampfireTileLabelRow homeLoanEnquiryConfirmNameCampfireTileLabelRow;

  @NonNull
  public final CampfireTileLabelRow homeLoanEnquiryConfirmPhoneCampfireTileLabelRow;

  @NonNull
  public final CampfireTileRow homeLoanEnquiryConfirmTermsAndConditions;

  /**
   * Parameters follow the field order that bind uses. The three CampfireTileLabelRow arguments
   * share a type, so swapping any two still compiles while binding the wrong rows.
   */
  private HomeLoanEnquiryConfirmBinding(@NonNull ScrollViewRootView rootView,
      @NonNull MaterialButton homeLoanEnquiryConfirmButton,
      @NonNull CampfireTileLabelRow homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow,
      @NonNull CampfirePageHeader homeLoanEnquiryConfirmHeader,
      @NonNull CampfireTileLabelRow homeLoanEnquiryConfirmNameCampfireTileLabelRow,
      @NonNull CampfireTileLabelRow homeLoanEnquiryConfirmPhoneCampfireTileLabelRow,
      @NonNull CampfireTileRow homeLoanEnquiryConfirmTermsAndConditions) {
    this.rootView = rootView;
    this.homeLoanEnquiryConfirmButton = homeLoanEnquiryConfirmButton;
    this.homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow = homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow;
    this.homeLoanEnquiryConfirmHeader = homeLoanEnquiryConfirmHeader;
    this.homeLoanEnquiryConfirmNameCampfireTileLabelRow = homeLoanEnquiryConfirmNameCampfireTileLabelRow;
    this.homeLoanEnquiryConfirmPhoneCampfireTileLabelRow = homeLoanEnquiryConfirmPhoneCampfireTileLabelRow;
    this.homeLoanEnquiryConfirmTermsAndConditions = homeLoanEnquiryConfirmTermsAndConditions;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanEnquiryConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false is the only combination that is valid without a parent, because
    // addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLoanEnquiryConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching at inflate time keeps the returned view as this layout's root; with attaching,
    // the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_home_loan_enquiry_confirm, parent, false);
    // Manual attach, which is why parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanEnquiryConfirmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Each lookup sets id first, so a break leaves id on the failing view. If
    // homeLoanEnquiryConfirmPhoneCampfireTileLabelRow is absent, the button, type row, header and
    // name row were found and id is R.id.homeLoanEnquiryConfirmPhoneCampfireTileLabelRow.
    missingId: {
      id = R.id.homeLoanEnquiryConfirmButton;
      MaterialButton homeLoanEnquiryConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmButton == null) {
        break missingId;
      }

      id = R.id.homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow;
      CampfireTileLabelRow homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow == null) {
        break missingId;
      }

      id = R.id.homeLoanEnquiryConfirmHeader;
      CampfirePageHeader homeLoanEnquiryConfirmHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanEnquiryConfirmNameCampfireTileLabelRow;
      CampfireTileLabelRow homeLoanEnquiryConfirmNameCampfireTileLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmNameCampfireTileLabelRow == null) {
        break missingId;
      }

      id = R.id.homeLoanEnquiryConfirmPhoneCampfireTileLabelRow;
      CampfireTileLabelRow homeLoanEnquiryConfirmPhoneCampfireTileLabelRow = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmPhoneCampfireTileLabelRow == null) {
        break missingId;
      }

      id = R.id.homeLoanEnquiryConfirmTermsAndConditions;
      CampfireTileRow homeLoanEnquiryConfirmTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (homeLoanEnquiryConfirmTermsAndConditions == null) {
        break missingId;
      }

      // The root is cast to ScrollViewRootView, so a layout whose root is another class passes the
      // lookups and then fails here with ClassCastException.
      return new HomeLoanEnquiryConfirmBinding((ScrollViewRootView) rootView,
          homeLoanEnquiryConfirmButton, homeLoanEnquiryConfirmEnquiryTypeCampfireTileLabelRow,
          homeLoanEnquiryConfirmHeader, homeLoanEnquiryConfirmNameCampfireTileLabelRow,
          homeLoanEnquiryConfirmPhoneCampfireTileLabelRow, homeLoanEnquiryConfirmTermsAndConditions);
    }
    // Only a break from the block above reaches this line, and the NullPointerException carries
    // the prefix plus the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
