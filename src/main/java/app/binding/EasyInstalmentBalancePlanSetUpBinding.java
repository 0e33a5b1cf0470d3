/*
 * Binds the views of the instalment balance plan set-up layout, whose root is a CoordinatorLayout,
 * to typed fields so callers reach them without repeated lookups. The inflate methods inflate that
 * layout and hand the root to bind. bind finds each required child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. Instances come only
 * from bind, since the constructor is private.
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

import au.com.brirenix.mobile.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EasyInstalmentBalancePlanSetUpBinding implements ViewBinding {
  /**
   * The inflated root itself, exposed through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout learnMoreButton;

  @NonNull
  public final ImageView learnMoreImage;

  @NonNull
  public final TextInputEditText howMuchInput;

  @NonNull
  public final LinearLayout learnMoreLayout;

  @NonNull
  public final TextInputLayout monthlyRepaymentLayout;

  @NonNull
  public final TextView balanceAmountText;

  @NonNull
  public final TextView balanceLabelText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView currentText;

  @NonNull
  public final TextView interestAmountText;

  @NonNull
  public final TextView interestLabelText;

  @NonNull
  public final TextView learnMoreMeaningText;

  @NonNull
  public final TextView youWouldPayText;

  /**
   * Only bind calls this, after every lookup has returned a view, so each field is non-null.
   */
  private EasyInstalmentBalancePlanSetUpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button continueButton, @NonNull LinearLayout learnMoreButton,
      @NonNull ImageView learnMoreImage, @NonNull TextInputEditText howMuchInput,
      @NonNull LinearLayout learnMoreLayout, @NonNull TextInputLayout monthlyRepaymentLayout,
      @NonNull TextView balanceAmountText, @NonNull TextView balanceLabelText,
      @NonNull TextView contactText, @NonNull TextView currentText,
      @NonNull TextView interestAmountText, @NonNull TextView interestLabelText,
      @NonNull TextView learnMoreMeaningText, @NonNull TextView youWouldPayText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.learnMoreButton = learnMoreButton;
    this.learnMoreImage = learnMoreImage;
    this.howMuchInput = howMuchInput;
    this.learnMoreLayout = learnMoreLayout;
    this.monthlyRepaymentLayout = monthlyRepaymentLayout;
    this.balanceAmountText = balanceAmountText;
    this.balanceLabelText = balanceLabelText;
    this.contactText = contactText;
    this.currentText = currentText;
    this.interestAmountText = interestAmountText;
    this.interestLabelText = interestLabelText;
    this.learnMoreMeaningText = learnMoreMeaningText;
    this.youWouldPayText = youWouldPayText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyInstalmentBalancePlanSetUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root are not turned into layout parameters for
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentBalancePlanSetUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters for
    // that parent while the adding is left to the step below. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_easy_instalment_balance_plan_set_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyInstalmentBalancePlanSetUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break exits this block straight to the throw below. The return inside the block is reached
    // only when all fourteen lookups succeed.
    missingId: {
      id = R.id.btnEasyInstalmentBalancePlanContinue;
      // findChildViewById searches the descendants of rootView, so each view may sit anywhere
      // below the root.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.btnInstalmentSetUpLearnMore;
      LinearLayout learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.imgInstalmentSetUpLearnMore;
      // For example, if the button and the learn-more row are found but this image is not, id is
      // left as R.id.imgInstalmentSetUpLearnMore and the error names that resource.
      ImageView learnMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreImage == null) {
        break missingId;
      }

      id = R.id.inputInstalmentSetUpHowMuch;
      TextInputEditText howMuchInput = ViewBindings.findChildViewById(rootView, id);
      if (howMuchInput == null) {
        break missingId;
      }

      id = R.id.instalmentSetUpLearnMore;
      LinearLayout learnMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      id = R.id.layoutMonthlyRepayment;
      TextInputLayout monthlyRepaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRepaymentLayout == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpBalanceAmount;
      TextView balanceAmountText = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmountText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpBalanceLabel;
      TextView balanceLabelText = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabelText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpContact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpCurrent;
      TextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpInterestAmount;
      TextView interestAmountText = ViewBindings.findChildViewById(rootView, id);
      if (interestAmountText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpInterestLabel;
      TextView interestLabelText = ViewBindings.findChildViewById(rootView, id);
      if (interestLabelText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpLearnMoreMeaning;
      TextView learnMoreMeaningText = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreMeaningText == null) {
        break missingId;
      }

      id = R.id.txtInstalmentSetUpYouWouldPay;
      TextView youWouldPayText = ViewBindings.findChildViewById(rootView, id);
      if (youWouldPayText == null) {
        break missingId;
      }

      // The cast needs the given root to be a CoordinatorLayout; any other root type throws
      // ClassCastException even when every child is present.
      return new EasyInstalmentBalancePlanSetUpBinding((CoordinatorLayout) rootView, continueButton,
          learnMoreButton, learnMoreImage, howMuchInput, learnMoreLayout, monthlyRepaymentLayout,
          balanceAmountText, balanceLabelText, contactText, currentText, interestAmountText,
          interestLabelText, learnMoreMeaningText, youWouldPayText);
    }
    // getResourceName turns the failing id into its full resource name, so the message identifies
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
