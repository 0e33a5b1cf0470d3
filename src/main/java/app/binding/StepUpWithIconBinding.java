/*
 * Binds the step-up verification layout, rooted in a ScrollView, to typed references for its
 * buttons, layout sections, icons, heading and description texts, and a TextInputEditText for the
 * code. inflate builds the tree detached, attaches it to the parent only on request, and passes
 * the root to bind. bind resolves sixteen ids in a fixed order and throws at the first missing
 * one, naming its resource. The root is cast last, when the binding is constructed. After that,
 * the binding performs no lookups and only exposes the references it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

public final class StepUpWithIconBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button confirmButton;

  public final Button getStepUpCodeButton;

  public final LinearLayout enterStepUpCodeLayout;

  public final LinearLayout getCodeLayout;

  public final ImageView getCodeIcon;

  public final ImageView stepUpIcon;

  /**
   * A LinearLayout despite its name; the email TextView itself is emailText, found under txtEmail.
   */
  public final LinearLayout stepUpEmailText;

  public final LinearLayout stepUpLayout;

  public final TextView emailText;

  public final TextView getCodeHeading;

  public final TextView getCodeSubtitle;

  public final TextView resendCodeText;

  public final TextView stepUpCodeSentDescription;

  public final TextView stepUpCodeSentHeader;

  public final TextView stepUpHeading;

  /**
   * Must be a TextInputEditText or a subclass; because it extends EditText, callers read the
   * entered code through getText().
   */
  public final TextInputEditText verifyCodeInput;

  /**
   * Private, so bind is its only caller. Seven parameters are TextViews and several are
   * LinearLayouts, so a swapped argument would still compile; bind's argument order must match
   * this list.
   */
  private StepUpWithIconBinding(ScrollView rootView, Button confirmButton, Button getStepUpCodeButton,
      LinearLayout enterStepUpCodeLayout, LinearLayout getCodeLayout, ImageView getCodeIcon,
      ImageView stepUpIcon, LinearLayout stepUpEmailText, LinearLayout stepUpLayout,
      TextView emailText, TextView getCodeHeading, TextView getCodeSubtitle,
      TextView resendCodeText, TextView stepUpCodeSentDescription, TextView stepUpCodeSentHeader,
      TextView stepUpHeading, TextInputEditText verifyCodeInput) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.getStepUpCodeButton = getStepUpCodeButton;
    this.enterStepUpCodeLayout = enterStepUpCodeLayout;
    this.getCodeLayout = getCodeLayout;
    this.getCodeIcon = getCodeIcon;
    this.stepUpIcon = stepUpIcon;
    this.stepUpEmailText = stepUpEmailText;
    this.stepUpLayout = stepUpLayout;
    this.emailText = emailText;
    this.getCodeHeading = getCodeHeading;
    this.getCodeSubtitle = getCodeSubtitle;
    this.resendCodeText = resendCodeText;
    this.stepUpCodeSentDescription = stepUpCodeSentDescription;
    this.stepUpCodeSentHeader = stepUpCodeSentHeader;
    this.stepUpHeading = stepUpHeading;
    this.verifyCodeInput = verifyCodeInput;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static StepUpWithIconBinding inflate(LayoutInflater inflater) {
    // A null parent gives the root no layout params from a container, and attachToParent stays
    // false because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  public static StepUpWithIconBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent; the manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_stepup_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StepUpWithIconBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id the error names; with both buttons missing,
      // only btnConfirm is reported, because btnGetStepUpCode is never reached.
      id = au.com.brirenix.mobile.R.id.btnConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.btnConfirm);
      if (confirmButton == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.btnGetStepUpCode;
      Button getStepUpCodeButton = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.btnGetStepUpCode);
      if (getStepUpCodeButton == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their descendants and returns null when
      // nothing matches. A view of the wrong class throws ClassCastException at the typed
      // assignment before the null check runs.
      id = au.com.brirenix.mobile.R.id.enterStepUpCodeLayout;
      LinearLayout enterStepUpCodeLayout = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.enterStepUpCodeLayout);
      if (enterStepUpCodeLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.getCodeLayout;
      LinearLayout getCodeLayout = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.getCodeLayout);
      if (getCodeLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.iconGetCodeIcon;
      ImageView getCodeIcon = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.iconGetCodeIcon);
      if (getCodeIcon == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.iconStepUpIcon;
      ImageView stepUpIcon = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.iconStepUpIcon);
      if (stepUpIcon == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.stepUpEmailText;
      // Assigned to LinearLayout, so a TextView placed under stepUpEmailText would fail here with
      // ClassCastException, not with the missing-view message.
      LinearLayout stepUpEmailText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.stepUpEmailText);
      if (stepUpEmailText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.stepUpLayout;
      LinearLayout stepUpLayout = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.stepUpLayout);
      if (stepUpLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtEmail;
      TextView emailText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtEmail);
      if (emailText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtGetCodeHeading;
      TextView getCodeHeading = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtGetCodeHeading);
      if (getCodeHeading == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtGetCodeSubtitle;
      TextView getCodeSubtitle = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtGetCodeSubtitle);
      if (getCodeSubtitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtResendCode;
      TextView resendCodeText = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtResendCode);
      if (resendCodeText == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtStepUpCodeSentDescription;
      TextView stepUpCodeSentDescription = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtStepUpCodeSentDescription);
      if (stepUpCodeSentDescription == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtStepUpCodeSentHeader;
      TextView stepUpCodeSentHeader = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtStepUpCodeSentHeader);
      if (stepUpCodeSentHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtStepUpHeading;
      TextView stepUpHeading = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtStepUpHeading);
      if (stepUpHeading == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.txtVerifyCode;
      // This is the last lookup. A plain EditText under txtVerifyCode would throw
      // ClassCastException, because the assignment requires TextInputEditText.
      TextInputEditText verifyCodeInput = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.txtVerifyCode);
      if (verifyCodeInput == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed, so a root that is not a
      // ScrollView is detected last.
      return new StepUpWithIconBinding((ScrollView) rootView, confirmButton, getStepUpCodeButton,
          enterStepUpCodeLayout, getCodeLayout, getCodeIcon, stepUpIcon, stepUpEmailText,
          stepUpLayout, emailText, getCodeHeading, getCodeSubtitle, resendCodeText,
          stepUpCodeSentDescription, stepUpCodeSentHeader, stepUpHeading, verifyCodeInput);
    }
    // For example, if only txtResendCode is absent, id holds that id when the break fires and the
    // message ends with id/txtResendCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
