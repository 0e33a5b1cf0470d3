/*
 * Binds the goal-calculation screen layout, activity_goals_calculations, to seventeen typed child
 * fields under a CoordinatorLayout root. These include a continue button, a goal name row, two
 * images, three input layouts with their edit texts, calculated-value texts and hint texts. The
 * no-argument inflate delegates to the three-argument form, which inflates the layout and calls
 * bind. bind looks up each child by id and creates the binding only when all are found. Every
 * field is final, so one binding object corresponds to one inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class GoalCalculationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is assigned once, in the constructor, from a view that bind has checked to
   * be non-null, which is why all of them carry NonNull.
   */
  @NonNull
  public final Button btnGoalDetailContinue;

  @NonNull
  public final LinearLayout goalNameRow;

  @NonNull
  public final ImageView imgGoalCategory;

  @NonNull
  public final ImageView imgGoalDetailsNotice;

  /**
   * The three TextInputLayout fields and the three TextInputEditText fields are looked up
   * separately by their own ids; the shown code does not link one to the other.
   */
  @NonNull
  public final TextInputLayout layoutGoalAmount;

  @NonNull
  public final TextInputLayout layoutGoalFrequency;

  @NonNull
  public final TextInputLayout layoutGoalTargetDate;

  @NonNull
  public final TextView txtCalculatedAmount;

  @NonNull
  public final TextView txtCalculatedFrequency;

  @NonNull
  public final TextView txtCalculatedRepayment;

  @NonNull
  public final TextInputEditText txtGoalAmount;

  @NonNull
  public final TextView txtGoalAmountNotice;

  @NonNull
  public final TextInputEditText txtGoalFrequency;

  @NonNull
  public final TextView txtGoalName;

  @NonNull
  public final TextView txtGoalNameChange;

  @NonNull
  public final TextView txtGoalStartHint;

  @NonNull
  public final TextInputEditText txtGoalTargetDate;

  /**
   * Private, so bind is the only creator, and the arguments arrive in the same order bind found
   * them.
   */
  private GoalCalculationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnGoalDetailContinue, @NonNull LinearLayout goalNameRow,
      @NonNull ImageView imgGoalCategory, @NonNull ImageView imgGoalDetailsNotice,
      @NonNull TextInputLayout layoutGoalAmount, @NonNull TextInputLayout layoutGoalFrequency,
      @NonNull TextInputLayout layoutGoalTargetDate, @NonNull TextView txtCalculatedAmount,
      @NonNull TextView txtCalculatedFrequency, @NonNull TextView txtCalculatedRepayment,
      @NonNull TextInputEditText txtGoalAmount, @NonNull TextView txtGoalAmountNotice,
      @NonNull TextInputEditText txtGoalFrequency, @NonNull TextView txtGoalName,
      @NonNull TextView txtGoalNameChange, @NonNull TextView txtGoalStartHint,
      @NonNull TextInputEditText txtGoalTargetDate) {
    this.rootView = rootView;
    this.btnGoalDetailContinue = btnGoalDetailContinue;
    this.goalNameRow = goalNameRow;
    this.imgGoalCategory = imgGoalCategory;
    this.imgGoalDetailsNotice = imgGoalDetailsNotice;
    this.layoutGoalAmount = layoutGoalAmount;
    this.layoutGoalFrequency = layoutGoalFrequency;
    this.layoutGoalTargetDate = layoutGoalTargetDate;
    this.txtCalculatedAmount = txtCalculatedAmount;
    this.txtCalculatedFrequency = txtCalculatedFrequency;
    this.txtCalculatedRepayment = txtCalculatedRepayment;
    this.txtGoalAmount = txtGoalAmount;
    this.txtGoalAmountNotice = txtGoalAmountNotice;
    this.txtGoalFrequency = txtGoalFrequency;
    this.txtGoalName = txtGoalName;
    this.txtGoalNameChange = txtGoalNameChange;
    this.txtGoalStartHint = txtGoalStartHint;
    this.txtGoalTargetDate = txtGoalTargetDate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalCalculationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of the tree to the caller, for
    // example an activity passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoalCalculationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build matching LayoutParams; attaching is done by
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_goals_calculations, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoalCalculationsBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in alphabetical order of id name, from btn_goal_detail_continue to
    // txt_goal_target_date, and stop at the first missing view. For example, if both
    // img_goal_category and txt_goal_name are absent, only img_goal_category is reported.
    missingId: {
      id = R.id.btn_goal_detail_continue;
      // findChildViewById is generic, so the view's class is checked only at this assignment; a
      // view of another class under this id raises ClassCastException instead of the missing-view
      // exception.
      Button btnGoalDetailContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnGoalDetailContinue == null) {
        break missingId;
      }

      id = R.id.goal_name_row;
      LinearLayout goalNameRow = ViewBindings.findChildViewById(rootView, id);
      if (goalNameRow == null) {
        break missingId;
      }

      id = R.id.img_goal_category;
      ImageView imgGoalCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgGoalCategory == null) {
        break missingId;
      }

      id = R.id.img_goal_details_notice;
      ImageView imgGoalDetailsNotice = ViewBindings.findChildViewById(rootView, id);
      if (imgGoalDetailsNotice == null) {
        break missingId;
      }

      id = R.id.layout_goal_amount;
      TextInputLayout layoutGoalAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoalAmount == null) {
        break missingId;
      }

      id = R.id.layout_goal_frequency;
      TextInputLayout layoutGoalFrequency = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoalFrequency == null) {
        break missingId;
      }

      id = R.id.layout_goal_target_date;
      TextInputLayout layoutGoalTargetDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoalTargetDate == null) {
        break missingId;
      }

      id = R.id.txt_calculated_amount;
      TextView txtCalculatedAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtCalculatedAmount == null) {
        break missingId;
      }

      id = R.id.txt_calculated_frequency;
      TextView txtCalculatedFrequency = ViewBindings.findChildViewById(rootView, id);
      if (txtCalculatedFrequency == null) {
        break missingId;
      }

      id = R.id.txt_calculated_repayment;
      TextView txtCalculatedRepayment = ViewBindings.findChildViewById(rootView, id);
      if (txtCalculatedRepayment == null) {
        break missingId;
      }

      id = R.id.txt_goal_amount;
      // The edit-text fields are typed TextInputEditText, so an ordinary EditText under these ids
      // fails with ClassCastException at the assignment.
      TextInputEditText txtGoalAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalAmount == null) {
        break missingId;
      }

      id = R.id.txt_goal_amount_notice;
      TextView txtGoalAmountNotice = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalAmountNotice == null) {
        break missingId;
      }

      id = R.id.txt_goal_frequency;
      TextInputEditText txtGoalFrequency = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalFrequency == null) {
        break missingId;
      }

      id = R.id.txt_goal_name;
      TextView txtGoalName = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalName == null) {
        break missingId;
      }

      id = R.id.txt_goal_name_change;
      TextView txtGoalNameChange = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalNameChange == null) {
        break missingId;
      }

      id = R.id.txt_goal_start_hint;
      TextView txtGoalStartHint = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalStartHint == null) {
        break missingId;
      }

      id = R.id.txt_goal_target_date;
      TextInputEditText txtGoalTargetDate = ViewBindings.findChildViewById(rootView, id);
      if (txtGoalTargetDate == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a CoordinatorLayout is only detected after
      // all seventeen children have been found.
      return new GoalCalculationsBinding((CoordinatorLayout) rootView, btnGoalDetailContinue,
          goalNameRow, imgGoalCategory, imgGoalDetailsNotice, layoutGoalAmount,
          layoutGoalFrequency, layoutGoalTargetDate, txtCalculatedAmount, txtCalculatedFrequency,
          txtCalculatedRepayment, txtGoalAmount, txtGoalAmountNotice, txtGoalFrequency, txtGoalName,
          txtGoalNameChange, txtGoalStartHint, txtGoalTargetDate);
    }
    // id still holds the value assigned just before the failing lookup, so the message names
    // exactly the view that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
