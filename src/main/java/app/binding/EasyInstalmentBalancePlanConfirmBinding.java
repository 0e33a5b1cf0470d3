/*
 * Binds the easy-instalment balance plan confirmation layout to typed fields. inflate builds the
 * tree from R.layout.activity_easy_instalment_balance_plan_confirm, and bind resolves sixteen
 * child views under the CoordinatorLayout root. These are the confirm button, six views around the
 * plan name input, seven DetailRow views and two further text views. bind checks the lookups in a
 * fixed order and throws on the first one that is missing, so a constructed binding never holds a
 * null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.DetailRow;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EasyInstalmentBalancePlanConfirmBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextInputEditText planNameEditText;

  @NonNull
  public final LinearLayout planNameLayout;

  @NonNull
  public final TextView planNameDismissText;

  @NonNull
  public final TextView planNameText;

  @NonNull
  public final DetailRow creditCardRow;

  @NonNull
  public final DetailRow estimatedInterestRow;

  @NonNull
  public final DetailRow estimatedReductionRow;

  @NonNull
  public final DetailRow estimatedTotalRepaymentRow;

  @NonNull
  public final DetailRow interestRateRow;

  @NonNull
  public final DetailRow monthlyInstalmentRow;

  @NonNull
  public final DetailRow termRow;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView checkDetailsText;

  @NonNull
  public final TextInputLayout planNameInputLayout;

  @NonNull
  public final TextView planNameHintText;

  /**
   * Parameters arrive in the order bind looks them up, which is sorted alphabetically by id rather
   * than grouped by role. Swapping two same-typed arguments, such as two DetailRows, would still
   * compile but would wire the wrong views.
   */
  private EasyInstalmentBalancePlanConfirmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button confirmButton, @NonNull TextInputEditText planNameEditText,
      @NonNull LinearLayout planNameLayout, @NonNull TextView planNameDismissText,
      @NonNull TextView planNameText, @NonNull DetailRow creditCardRow,
      @NonNull DetailRow estimatedInterestRow, @NonNull DetailRow estimatedReductionRow,
      @NonNull DetailRow estimatedTotalRepaymentRow, @NonNull DetailRow interestRateRow,
      @NonNull DetailRow monthlyInstalmentRow, @NonNull DetailRow termRow,
      @NonNull TextView headingText, @NonNull TextView checkDetailsText,
      @NonNull TextInputLayout planNameInputLayout, @NonNull TextView planNameHintText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.planNameEditText = planNameEditText;
    this.planNameLayout = planNameLayout;
    this.planNameDismissText = planNameDismissText;
    this.planNameText = planNameText;
    this.creditCardRow = creditCardRow;
    this.estimatedInterestRow = estimatedInterestRow;
    this.estimatedReductionRow = estimatedReductionRow;
    this.estimatedTotalRepaymentRow = estimatedTotalRepaymentRow;
    this.interestRateRow = interestRateRow;
    this.monthlyInstalmentRow = monthlyInstalmentRow;
    this.termRow = termRow;
    this.headingText = headingText;
    this.checkDetailsText = checkDetailsText;
    this.planNameInputLayout = planNameInputLayout;
    this.planNameHintText = planNameHintText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller must then place getRoot in a window or container.
   */
  @NonNull
  public static EasyInstalmentBalancePlanConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentBalancePlanConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned root is the
    // CoordinatorLayout; it is added to parent below only when requested.
    View root = inflater.inflate(R.layout.activity_easy_instalment_balance_plan_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentBalancePlanConfirmBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at the break it still identifies the view that was
    // missing.
    int id;
    // Any failed lookup leaves this block early and falls through to the exception; only a full
    // pass reaches the constructor call.
    missingId: {
      id = R.id.btnEasyInstalmentBalancePlanConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editTxtPlanName;
      TextInputEditText planNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (planNameEditText == null) {
        break missingId;
      }

      id = R.id.onBoardingPlanName;
      LinearLayout planNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (planNameLayout == null) {
        break missingId;
      }

      id = R.id.onBoardingPlanNameDismiss;
      TextView planNameDismissText = ViewBindings.findChildViewById(rootView, id);
      if (planNameDismissText == null) {
        break missingId;
      }

      id = R.id.onBoardingPlanNameText;
      TextView planNameText = ViewBindings.findChildViewById(rootView, id);
      if (planNameText == null) {
        break missingId;
      }

      // Seven DetailRow lookups follow. Because they share one type, only the id tells them apart,
      // and each result must go to the matching constructor parameter.
      id = R.id.rowCreditCard;
      DetailRow creditCardRow = ViewBindings.findChildViewById(rootView, id);
      if (creditCardRow == null) {
        break missingId;
      }

      id = R.id.rowEstimatedInterestPayable;
      DetailRow estimatedInterestRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedInterestRow == null) {
        break missingId;
      }

      id = R.id.rowEstimatedReductionInBalance;
      DetailRow estimatedReductionRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedReductionRow == null) {
        break missingId;
      }

      id = R.id.rowEstimatedTotalRepayment;
      DetailRow estimatedTotalRepaymentRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTotalRepaymentRow == null) {
        break missingId;
      }

      id = R.id.rowInterestRate;
      DetailRow interestRateRow = ViewBindings.findChildViewById(rootView, id);
      if (interestRateRow == null) {
        break missingId;
      }

      id = R.id.rowMonthlyInstalment;
      DetailRow monthlyInstalmentRow = ViewBindings.findChildViewById(rootView, id);
      if (monthlyInstalmentRow == null) {
        break missingId;
      }

      id = R.id.rowTerm;
      DetailRow termRow = ViewBindings.findChildViewById(rootView, id);
      if (termRow == null) {
        break missingId;
      }

      id = R.id.txtEasyInstalmentBalancePlanConfirmHeading;
      TextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentConfirmCheckDetails;
      TextView checkDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailsText == null) {
        break missingId;
      }

      id = R.id.txtPlanLayout;
      TextInputLayout planNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (planNameInputLayout == null) {
        break missingId;
      }

      id = R.id.txtPlanNameAccessibilityHint;
      TextView planNameHintText = ViewBindings.findChildViewById(rootView, id);
      if (planNameHintText == null) {
        break missingId;
      }

      // The root cast is done last, so a root that is not a CoordinatorLayout still fails here
      // even when all sixteen children are present.
      return new EasyInstalmentBalancePlanConfirmBinding((CoordinatorLayout) rootView, confirmButton,
          planNameEditText, planNameLayout, planNameDismissText, planNameText, creditCardRow,
          estimatedInterestRow, estimatedReductionRow, estimatedTotalRepaymentRow, interestRateRow,
          monthlyInstalmentRow, termRow, headingText, checkDetailsText, planNameInputLayout,
          planNameHintText);
    }
    // For example, if every view up to rowInterestRate exists but rowMonthlyInstalment does not,
    // id holds R.id.rowMonthlyInstalment and the message ends with its resource name. Later views
    // such as rowTerm are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
