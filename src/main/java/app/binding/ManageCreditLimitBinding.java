/*
 * Collects six views of the manage credit limit layout into one object, using a CoordinatorLayout
 * as the root. The six views are a page header, an InterceptTouchEventLinearLayout, an outline
 * text field, current and new repayment rows, and a primary button. inflate builds the view tree
 * and calls bind. bind looks up each child by ID and passes them to the private constructor; if
 * any child is missing, it throws with that view's resource name instead of returning.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.components.creditlimit.InterceptTouchEventLinearLayout;

public final class ManageCreditLimitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireButtonPrimaryLarge continueButton;

  @NonNull
  public final CampfireTileLabelRow currentRepaymentsLabel;

  @NonNull
  public final InterceptTouchEventLinearLayout newLimitLayout;

  @NonNull
  public final CampfireOutlineTextField newLimitTextField;

  @NonNull
  public final CampfireTileLabelRow newRepaymentsLabel;

  @NonNull
  public final CampfirePageHeader pageHeader;

  private ManageCreditLimitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireButtonPrimaryLarge continueButton,
      @NonNull CampfireTileLabelRow currentRepaymentsLabel,
      @NonNull InterceptTouchEventLinearLayout newLimitLayout,
      @NonNull CampfireOutlineTextField newLimitTextField,
      @NonNull CampfireTileLabelRow newRepaymentsLabel, @NonNull CampfirePageHeader pageHeader) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.currentRepaymentsLabel = currentRepaymentsLabel;
    this.newLimitLayout = newLimitLayout;
    this.newLimitTextField = newLimitTextField;
    this.newRepaymentsLabel = newRepaymentsLabel;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageCreditLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Because attach is false, the call returns
    // the CoordinatorLayout root that bind casts, never the parent.
    View root = inflater.inflate(R.layout.fragment_manage_credit_limit, parent, false);
    // When this is true the parent must not be null, since the root is added to it with addView
    // before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageCreditLimitBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it names the view that failed. If the
      // button is found but the current repayments row is not, the error names the current
      // repayments label ID.
      id = R.id.manageCreditLimitContinueButton;
      CampfireButtonPrimaryLarge continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.manageCreditLimitCurrentRepaymentsLabel;
      CampfireTileLabelRow currentRepaymentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentRepaymentsLabel == null) {
        break missingId;
      }

      id = R.id.manageCreditLimitNewLimitLayout;
      // The variable's type fixes the class expected at this ID. A view of another class here
      // throws ClassCastException instead of being reported as missing.
      InterceptTouchEventLinearLayout newLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (newLimitLayout == null) {
        break missingId;
      }

      id = R.id.manageCreditLimitNewLimitTextField;
      CampfireOutlineTextField newLimitTextField = ViewBindings.findChildViewById(rootView, id);
      if (newLimitTextField == null) {
        break missingId;
      }

      id = R.id.manageCreditLimitNewRepaymentsLabel;
      CampfireTileLabelRow newRepaymentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (newRepaymentsLabel == null) {
        break missingId;
      }

      id = R.id.manageCreditLimitPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // The two CampfireTileLabelRow arguments sit next to each other. Swapping
      // currentRepaymentsLabel and newRepaymentsLabel would compile and show each value in the
      // other's row, so their order must match the constructor.
      return new ManageCreditLimitBinding((CoordinatorLayout) rootView, continueButton,
          currentRepaymentsLabel, newLimitLayout, newLimitTextField, newRepaymentsLabel, pageHeader);
    }
    // Reached only through a break, when id still holds the failing ID. The ID is turned into its
    // resource name so the message points at a named view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
