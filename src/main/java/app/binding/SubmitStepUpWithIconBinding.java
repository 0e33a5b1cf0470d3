/*
 * Binds the step-up layout with an icon. inflate builds it from
 * R.layout.fragment_submit_stepup_with_icon, and bind resolves five views under the ScrollView
 * root: a resend-code button, a confirm button, a container layout, a heading tile row and a code
 * text field. Lookups run in a fixed order; the first null ends bind with an exception naming that
 * id, and no partial binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

import com.google.android.material.button.MaterialButton;

public final class SubmitStepUpWithIconBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton resendCodeButton;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge confirmButton;

  @NonNull
  public final LinearLayout stepUpLayout;

  @NonNull
  public final CampfireTileRow stepUpHeading;

  @NonNull
  public final CampfireOutlineTextField verifyCodeField;

  private SubmitStepUpWithIconBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton resendCodeButton,
      @NonNull CampfirePrimaryNetworkButtonLarge confirmButton,
      @NonNull LinearLayout stepUpLayout, @NonNull CampfireTileRow stepUpHeading,
      @NonNull CampfireOutlineTextField verifyCodeField) {
    this.rootView = rootView;
    this.resendCodeButton = resendCodeButton;
    this.confirmButton = confirmButton;
    this.stepUpLayout = stepUpLayout;
    this.stepUpHeading = stepUpHeading;
    this.verifyCodeField = verifyCodeField;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form is offered, so callers always choose a parent and whether to
   * attach.
   */
  @NonNull
  public static SubmitStepUpWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the ScrollView itself; attachment, if wanted,
    // is the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_submit_stepup_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be the layout's ScrollView; for any other type, the cast in the constructor
   * call fails after all lookups pass.
   */
  @NonNull
  public static SubmitStepUpWithIconBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out here, skipping the constructor and falling through to the
    // resource-name lookup and throw.
    missingId: {
      id = R.id.btnResendCode;
      MaterialButton resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.confirmPrimaryNetworkButton;
      CampfirePrimaryNetworkButtonLarge confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.stepUpLayout;
      LinearLayout stepUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepUpLayout == null) {
        break missingId;
      }

      id = R.id.textStepUpHeading;
      CampfireTileRow stepUpHeading = ViewBindings.findChildViewById(rootView, id);
      if (stepUpHeading == null) {
        break missingId;
      }

      id = R.id.txtVerifyCode;
      CampfireOutlineTextField verifyCodeField = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeField == null) {
        break missingId;
      }

      return new SubmitStepUpWithIconBinding((ScrollView) rootView, resendCodeButton, confirmButton,
          stepUpLayout, stepUpHeading, verifyCodeField);
    }
    // For example, if btnResendCode and confirmPrimaryNetworkButton are found but stepUpLayout is
    // not, id is R.id.stepUpLayout when the block exits, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
