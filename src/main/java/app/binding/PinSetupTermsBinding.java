/*
 * Gives typed access to the views of R.layout.fragment_pin_setup_terms: a header text, a
 * terms-of-use text, three image and text pairs for password, privacy and spy, three constraint
 * Barriers, and an OK button. inflate builds the layout, optionally adds it to a parent, then
 * delegates to bind. bind finds the twelve children by id, one after another. It builds the
 * binding only when all twelve are present; otherwise it throws, naming the first id it could not
 * find.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class PinSetupTermsBinding implements ViewBinding {
  /**
   * The root is the inflated view itself, cast to LinearLayout in bind, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view; it is bound and required like the visible views, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier passwordBarrier;

  @NonNull
  public final Barrier privacyBarrier;

  @NonNull
  public final Barrier spyBarrier;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageView passwordImage;

  @NonNull
  public final ImageView privacyImage;

  @NonNull
  public final ImageView spyImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView termsOfUseText;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView spyText;

  /**
   * Arguments arrive already null-checked from bind, the only caller, in the same order as the
   * lookups there.
   */
  private PinSetupTermsBinding(@NonNull LinearLayout rootView, @NonNull Barrier passwordBarrier,
      @NonNull Barrier privacyBarrier, @NonNull Barrier spyBarrier, @NonNull Button okButton,
      @NonNull ImageView passwordImage, @NonNull ImageView privacyImage, @NonNull ImageView spyImage,
      @NonNull TextView headerText, @NonNull TextView termsOfUseText,
      @NonNull TextView passwordText, @NonNull TextView privacyText, @NonNull TextView spyText) {
    this.rootView = rootView;
    this.passwordBarrier = passwordBarrier;
    this.privacyBarrier = privacyBarrier;
    this.spyBarrier = spyBarrier;
    this.okButton = okButton;
    this.passwordImage = passwordImage;
    this.privacyImage = privacyImage;
    this.spyImage = spyImage;
    this.headerText = headerText;
    this.termsOfUseText = termsOfUseText;
    this.passwordText = passwordText;
    this.privacyText = privacyText;
    this.spyText = spyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinSetupTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params; it is not yet the root's parent.
    View root = inflater.inflate(R.layout.fragment_pin_setup_terms, parent, false);
    // addView is called on parent directly, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinSetupTermsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Setting id first means a break leaves it naming this lookup; if barrierPinTermsPassword is
      // absent, the block exits here and none of the remaining eleven lookups run.
      id = R.id.barrierPinTermsPassword;
      Barrier passwordBarrier = ViewBindings.findChildViewById(rootView, id);
      if (passwordBarrier == null) {
        break missingId;
      }

      id = R.id.barrierPinTermsPrivacy;
      Barrier privacyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (privacyBarrier == null) {
        break missingId;
      }

      id = R.id.barrierPinTermsSpy;
      Barrier spyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (spyBarrier == null) {
        break missingId;
      }

      id = R.id.btnPinTermsOk;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.imgPinTermsPassword;
      ImageView passwordImage = ViewBindings.findChildViewById(rootView, id);
      if (passwordImage == null) {
        break missingId;
      }

      id = R.id.imgPinTermsPrivacy;
      ImageView privacyImage = ViewBindings.findChildViewById(rootView, id);
      if (privacyImage == null) {
        break missingId;
      }

      id = R.id.imgPinTermsSpy;
      ImageView spyImage = ViewBindings.findChildViewById(rootView, id);
      if (spyImage == null) {
        break missingId;
      }

      id = R.id.txtPinTermsHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.txtPinTermsOfUse;
      TextView termsOfUseText = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseText == null) {
        break missingId;
      }

      id = R.id.txtPinTermsPassword;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.txtPinTermsPrivacy;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.txtPinTermsSpy;
      TextView spyText = ViewBindings.findChildViewById(rootView, id);
      if (spyText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the LinearLayout cast throws
      // ClassCastException if the root is some other type.
      return new PinSetupTermsBinding((LinearLayout) rootView, passwordBarrier, privacyBarrier,
          spyBarrier, okButton, passwordImage, privacyImage, spyImage, headerText, termsOfUseText,
          passwordText, privacyText, spyText);
    }
    // Converts the id recorded at the break into its resource name, so the exception text shows a
    // named id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
