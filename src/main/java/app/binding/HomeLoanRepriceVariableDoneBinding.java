/*
 * Holds typed references to thirteen views inside a ScrollView-rooted layout: a container, a
 * continue button, a details tile with five label rows and an alert, a page header, and a second
 * tile with its header and content rows. inflate creates the tree and passes its root to bind.
 * bind looks each view up by id in a fixed order and builds the binding only when all thirteen are
 * found. Because the constructor is private and every field is final, any instance a caller holds
 * has every reference set, and those references never change after binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class HomeLoanRepriceVariableDoneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a ScrollView so callers
   * need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout doneContainer;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final CampfireTileLabelRow detailsAccountRow;

  @NonNull
  public final CampfireTileLabelRow detailsEffectiveDateRow;

  @NonNull
  public final CampfireTileLabelRow detailsRepaymentRow;

  @NonNull
  public final CampfireAlert repaymentAlert;

  @NonNull
  public final CampfireTileLabelRow detailsProductRow;

  @NonNull
  public final CampfireTileLabelRow detailsRateRow;

  @NonNull
  public final CampfireTile detailsTile;

  @NonNull
  public final CampfirePageHeader header;

  @NonNull
  public final CampfireTileRow nextStepsContent;

  @NonNull
  public final CampfireTileHeaderRow nextStepsHeader;

  @NonNull
  public final CampfireTile nextStepsTile;

  /**
   * Arguments arrive in the same order bind looks the views up, and each is stored unchanged in
   * its field.
   */
  private HomeLoanRepriceVariableDoneBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout doneContainer, @NonNull Button continueButton,
      @NonNull CampfireTileLabelRow detailsAccountRow,
      @NonNull CampfireTileLabelRow detailsEffectiveDateRow,
      @NonNull CampfireTileLabelRow detailsRepaymentRow, @NonNull CampfireAlert repaymentAlert,
      @NonNull CampfireTileLabelRow detailsProductRow,
      @NonNull CampfireTileLabelRow detailsRateRow, @NonNull CampfireTile detailsTile,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileRow nextStepsContent,
      @NonNull CampfireTileHeaderRow nextStepsHeader, @NonNull CampfireTile nextStepsTile) {
    this.rootView = rootView;
    this.doneContainer = doneContainer;
    this.continueButton = continueButton;
    this.detailsAccountRow = detailsAccountRow;
    this.detailsEffectiveDateRow = detailsEffectiveDateRow;
    this.detailsRepaymentRow = detailsRepaymentRow;
    this.repaymentAlert = repaymentAlert;
    this.detailsProductRow = detailsProductRow;
    this.detailsRateRow = detailsRateRow;
    this.detailsTile = detailsTile;
    this.header = header;
    this.nextStepsContent = nextStepsContent;
    this.nextStepsHeader = nextStepsHeader;
    this.nextStepsTile = nextStepsTile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanRepriceVariableDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build the root's layout
    // parameters from it without adding it; attaching is then done by hand below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_loan_reprice_variable_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanRepriceVariableDoneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path, and id still
    // holds the value of the lookup that failed, so the message names the first absent view in
    // this sequence. For example, if both the rate row and the next-steps tile are missing, the
    // rate row is reported because its lookup runs earlier.
    missingId: {
      id = R.id.homeLoanRepriceVariableDoneContainer;
      // findChildViewById returns an unchecked generic, so a view with this id that is not a
      // LinearLayout fails here with ClassCastException rather than with the missing-view error.
      LinearLayout doneContainer = ViewBindings.findChildViewById(rootView, id);
      if (doneContainer == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneContinueBtn;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsAccount;
      CampfireTileLabelRow detailsAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsAccountRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsEffectiveDate;
      CampfireTileLabelRow detailsEffectiveDateRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsEffectiveDateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsEstimatedMonthlyRepayment;
      CampfireTileLabelRow detailsRepaymentRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRepaymentRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsEstimatedMonthlyRepaymentAlert;
      CampfireAlert repaymentAlert = ViewBindings.findChildViewById(rootView, id);
      if (repaymentAlert == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsProduct;
      CampfireTileLabelRow detailsProductRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsProductRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsRate;
      CampfireTileLabelRow detailsRateRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneDetailsTile;
      // The details tile is checked after the six rows and the alert that precede it, so if it and
      // any of them are missing, the earlier one is named.
      CampfireTile detailsTile = ViewBindings.findChildViewById(rootView, id);
      if (detailsTile == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneHeader;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneNextStepsContent;
      CampfireTileRow nextStepsContent = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsContent == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneNextStepsHeader;
      CampfireTileHeaderRow nextStepsHeader = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanRepriceVariableDoneNextStepsTile;
      CampfireTile nextStepsTile = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsTile == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast assumes the layout's top-level
      // view is a ScrollView and throws ClassCastException otherwise.
      return new HomeLoanRepriceVariableDoneBinding((ScrollView) rootView, doneContainer,
          continueButton, detailsAccountRow, detailsEffectiveDateRow, detailsRepaymentRow,
          repaymentAlert, detailsProductRow, detailsRateRow, detailsTile, header, nextStepsContent,
          nextStepsHeader, nextStepsTile);
    }
    // getResourceName turns the failing id into its full name of the form package:type/entry, so
    // the exception text names the view; it throws Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
