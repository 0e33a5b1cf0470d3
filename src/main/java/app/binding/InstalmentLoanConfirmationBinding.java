/*
 * Binds the instalment loan confirmation screen so callers get sixteen typed view references plus
 * the coordinator-layout root. The one-argument inflate delegates to the three-argument form with
 * no parent, and that form inflates the layout and passes the root to bind. bind resolves each
 * view by id in alphabetical order of field name, breaks at the first lookup returning null and
 * throws a NullPointerException naming that id. A returned binding therefore always has every
 * field set, and the constructor only stores the references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.DetailRow;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InstalmentLoanConfirmationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnNextApplyForPlan;

  /**
   * A scroll container found below the root, separate from rootView; the root is a
   * CoordinatorLayout, not this scroll view.
   */
  @NonNull
  public final ScrollView confirmationContainer;

  @NonNull
  public final TextInputEditText editTxtLoanName;

  @NonNull
  public final TextView lblEnsureCorrectMessage;

  @NonNull
  public final LinearLayout onBoardingEasyInstalmentsPlanName;

  @NonNull
  public final TextView onBoardingEasyInstalmentsPlanNameDismiss;

  @NonNull
  public final TextView onBoardingEasyInstalmentsPlanNameText;

  @NonNull
  public final TextView planNameAccessibilityHint;

  /**
   * Seven DetailRow fields start here, and each one is required under its own id.
   */
  @NonNull
  public final DetailRow rowCreditCard;

  @NonNull
  public final DetailRow rowEstimatedTotalRepayment;

  @NonNull
  public final DetailRow rowFees;

  @NonNull
  public final DetailRow rowInterest;

  @NonNull
  public final DetailRow rowMonthlyRepayment;

  @NonNull
  public final DetailRow rowTerm;

  @NonNull
  public final DetailRow rowTranAmount;

  @NonNull
  public final TextInputLayout txtLoanNameLayout;

  /**
   * Takes every view that bind has already resolved. The argument order matches the alphabetical
   * lookup order, so adding a view means updating the field, this signature, the lookup block and
   * the return call together.
   */
  private InstalmentLoanConfirmationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnNextApplyForPlan, @NonNull ScrollView confirmationContainer,
      @NonNull TextInputEditText editTxtLoanName, @NonNull TextView lblEnsureCorrectMessage,
      @NonNull LinearLayout onBoardingEasyInstalmentsPlanName,
      @NonNull TextView onBoardingEasyInstalmentsPlanNameDismiss,
      @NonNull TextView onBoardingEasyInstalmentsPlanNameText,
      @NonNull TextView planNameAccessibilityHint, @NonNull DetailRow rowCreditCard,
      @NonNull DetailRow rowEstimatedTotalRepayment, @NonNull DetailRow rowFees,
      @NonNull DetailRow rowInterest, @NonNull DetailRow rowMonthlyRepayment,
      @NonNull DetailRow rowTerm, @NonNull DetailRow rowTranAmount,
      @NonNull TextInputLayout txtLoanNameLayout) {
    this.rootView = rootView;
    this.btnNextApplyForPlan = btnNextApplyForPlan;
    this.confirmationContainer = confirmationContainer;
    this.editTxtLoanName = editTxtLoanName;
    this.lblEnsureCorrectMessage = lblEnsureCorrectMessage;
    this.onBoardingEasyInstalmentsPlanName = onBoardingEasyInstalmentsPlanName;
    this.onBoardingEasyInstalmentsPlanNameDismiss = onBoardingEasyInstalmentsPlanNameDismiss;
    this.onBoardingEasyInstalmentsPlanNameText = onBoardingEasyInstalmentsPlanNameText;
    this.planNameAccessibilityHint = planNameAccessibilityHint;
    this.rowCreditCard = rowCreditCard;
    this.rowEstimatedTotalRepayment = rowEstimatedTotalRepayment;
    this.rowFees = rowFees;
    this.rowInterest = rowInterest;
    this.rowMonthlyRepayment = rowMonthlyRepayment;
    this.rowTerm = rowTerm;
    this.rowTranAmount = rowTranAmount;
    this.txtLoanNameLayout = txtLoanNameLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalmentLoanConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached; the caller must
    // place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalmentLoanConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the inflater returns the layout root itself, which bind
    // casts. When attachToParent is true, the root is added next, and that needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_instalment_loan_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalmentLoanConfirmationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The block's only normal exit is the return, so reaching the code after it always means some
    // break ran. Among the sixteen checks, a layout lacking both rowFees and rowTerm reports
    // rowFees, the earlier of the two.
    missingId: {
      id = R.id.btnNextApplyForPlan;
      Button btnNextApplyForPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnNextApplyForPlan == null) {
        break missingId;
      }

      id = R.id.confirmationContainer;
      ScrollView confirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmationContainer == null) {
        break missingId;
      }

      id = R.id.editTxtLoanName;
      // findChildViewById is generic, so if this id belonged to a plain EditText rather than a
      // TextInputEditText, the assignment would throw ClassCastException instead of breaking.
      TextInputEditText editTxtLoanName = ViewBindings.findChildViewById(rootView, id);
      if (editTxtLoanName == null) {
        break missingId;
      }

      id = R.id.lblEnsureCorrectMessage;
      TextView lblEnsureCorrectMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblEnsureCorrectMessage == null) {
        break missingId;
      }

      // The container and its dismiss and text views are three separate required lookups against
      // rootView. The binding does not check that the latter two sit inside the former.
      id = R.id.onBoardingEasyInstalmentsPlanName;
      LinearLayout onBoardingEasyInstalmentsPlanName = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingEasyInstalmentsPlanName == null) {
        break missingId;
      }

      id = R.id.onBoardingEasyInstalmentsPlanNameDismiss;
      TextView onBoardingEasyInstalmentsPlanNameDismiss = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingEasyInstalmentsPlanNameDismiss == null) {
        break missingId;
      }

      id = R.id.onBoardingEasyInstalmentsPlanNameText;
      TextView onBoardingEasyInstalmentsPlanNameText = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingEasyInstalmentsPlanNameText == null) {
        break missingId;
      }

      id = R.id.planNameAccessibilityHint;
      TextView planNameAccessibilityHint = ViewBindings.findChildViewById(rootView, id);
      if (planNameAccessibilityHint == null) {
        break missingId;
      }

      id = R.id.rowCreditCard;
      DetailRow rowCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (rowCreditCard == null) {
        break missingId;
      }

      id = R.id.rowEstimatedTotalRepayment;
      DetailRow rowEstimatedTotalRepayment = ViewBindings.findChildViewById(rootView, id);
      if (rowEstimatedTotalRepayment == null) {
        break missingId;
      }

      id = R.id.rowFees;
      DetailRow rowFees = ViewBindings.findChildViewById(rootView, id);
      if (rowFees == null) {
        break missingId;
      }

      id = R.id.rowInterest;
      DetailRow rowInterest = ViewBindings.findChildViewById(rootView, id);
      if (rowInterest == null) {
        break missingId;
      }

      id = R.id.rowMonthlyRepayment;
      DetailRow rowMonthlyRepayment = ViewBindings.findChildViewById(rootView, id);
      if (rowMonthlyRepayment == null) {
        break missingId;
      }

      id = R.id.rowTerm;
      DetailRow rowTerm = ViewBindings.findChildViewById(rootView, id);
      if (rowTerm == null) {
        break missingId;
      }

      id = R.id.rowTranAmount;
      DetailRow rowTranAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowTranAmount == null) {
        break missingId;
      }

      id = R.id.txtLoanNameLayout;
      TextInputLayout txtLoanNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtLoanNameLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a CoordinatorLayout. Because it
      // runs after all lookups, a root of the wrong type with every id present fails here.
      return new InstalmentLoanConfirmationBinding((CoordinatorLayout) rootView,
          btnNextApplyForPlan, confirmationContainer, editTxtLoanName, lblEnsureCorrectMessage,
          onBoardingEasyInstalmentsPlanName, onBoardingEasyInstalmentsPlanNameDismiss,
          onBoardingEasyInstalmentsPlanNameText, planNameAccessibilityHint, rowCreditCard,
          rowEstimatedTotalRepayment, rowFees, rowInterest, rowMonthlyRepayment, rowTerm,
          rowTranAmount, txtLoanNameLayout);
    }
    // getResourceName yields the full package:id/name form, so the message identifies the layout
    // id exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
