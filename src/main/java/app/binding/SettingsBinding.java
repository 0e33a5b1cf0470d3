/*
 * Binds a settings layout with a ScrollView root to typed fields for twenty child views: text
 * views, buttons, group layouts and a fingerprint toggle. inflate builds the view detached,
 * attaches it only on request and passes it to bind. bind resolves all twenty children by id in
 * one fixed sequence and either builds the holder or throws, naming the first id it could not
 * find. The fields are final and set once, so callers read them only after a successful bind; the
 * root is reachable only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;

import com.google.android.material.button.MaterialButton;

public final class SettingsBinding implements ViewBinding {
  private final ScrollView rootView;

  /**
   * Declared as TextView, so only the TextView API is available on it without a cast, unlike
   * findOutHowButton, which is a MaterialButton.
   */
  public final TextView aboutAppButton;

  public final TextView changeForgotPinLoginButton;

  public final TextView changePinDisclaimer;

  public final LinearLayout contactDetailsGroupLayout;

  public final TextView contactInfoButton;

  public final TextView disclaimer4dpText;

  public final MaterialButton findOutHowButton;

  public final LinearLayout fingerprintLayout;

  /**
   * The project's SwipeSafeSwitch type is kept here, so its own methods need no cast.
   */
  public final SwipeSafeSwitch fingerprintLoginToggle;

  public final TextView fingerprintDisclaimer;

  public final TextView fingerprintLoginText;

  public final TextView payIdButton;

  public final LinearLayout paymentsGroupLayout;

  public final LinearLayout pinGroupLayout;

  public final TextView removePinLoginButton;

  /**
   * A LinearLayout found by id among the ScrollView root's children, separate from rootView
   * itself.
   */
  public final LinearLayout settingsLayout;

  public final TextView setPinLoginButton;

  public final TextView updateSecurityInformationText;

  public final TextView userInfoText;

  public final TextView viewObbButton;

  /**
   * Takes twenty-one arguments in field order, which differs from bind's lookup order; many share
   * the TextView type, so the compiler cannot catch two swapped arguments, and the call in bind
   * must stay aligned with this parameter list.
   */
  private SettingsBinding(ScrollView rootView, TextView aboutAppButton,
      TextView changeForgotPinLoginButton, TextView changePinDisclaimer,
      LinearLayout contactDetailsGroupLayout, TextView contactInfoButton, TextView disclaimer4dpText,
      MaterialButton findOutHowButton, LinearLayout fingerprintLayout,
      SwipeSafeSwitch fingerprintLoginToggle, TextView fingerprintDisclaimer,
      TextView fingerprintLoginText, TextView payIdButton, LinearLayout paymentsGroupLayout,
      LinearLayout pinGroupLayout, TextView removePinLoginButton, LinearLayout settingsLayout,
      TextView setPinLoginButton, TextView updateSecurityInformationText, TextView userInfoText,
      TextView viewObbButton) {
    this.rootView = rootView;
    this.aboutAppButton = aboutAppButton;
    this.changeForgotPinLoginButton = changeForgotPinLoginButton;
    this.changePinDisclaimer = changePinDisclaimer;
    this.contactDetailsGroupLayout = contactDetailsGroupLayout;
    this.contactInfoButton = contactInfoButton;
    this.disclaimer4dpText = disclaimer4dpText;
    this.findOutHowButton = findOutHowButton;
    this.fingerprintLayout = fingerprintLayout;
    this.fingerprintLoginToggle = fingerprintLoginToggle;
    this.fingerprintDisclaimer = fingerprintDisclaimer;
    this.fingerprintLoginText = fingerprintLoginText;
    this.payIdButton = payIdButton;
    this.paymentsGroupLayout = paymentsGroupLayout;
    this.pinGroupLayout = pinGroupLayout;
    this.removePinLoginButton = removePinLoginButton;
    this.settingsLayout = settingsLayout;
    this.setPinLoginButton = setPinLoginButton;
    this.updateSecurityInformationText = updateSecurityInformationText;
    this.userInfoText = userInfoText;
    this.viewObbButton = viewObbButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root layout params from that parent;
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out with id left at that child's id, so the message names it; if
    // both btnFindOutHow and txtFingerprintLogin are absent, btnFindOutHow is reported, being
    // searched first of all twenty.
    missingId: {
      id = R.id.btnFindOutHow;
      MaterialButton findOutHowButton = ViewBindings.findChildViewById(rootView, id);
      if (findOutHowButton == null) {
        break missingId;
      }

      id = R.id.settings4dpDisclaimer;
      TextView disclaimer4dpText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer4dpText == null) {
        break missingId;
      }

      id = R.id.settingsAboutAppButton;
      TextView aboutAppButton = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppButton == null) {
        break missingId;
      }

      id = R.id.settingsChangeForgotPinLoginButton;
      TextView changeForgotPinLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (changeForgotPinLoginButton == null) {
        break missingId;
      }

      id = R.id.settingsContactDetailsGroupLayout;
      LinearLayout contactDetailsGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsGroupLayout == null) {
        break missingId;
      }

      id = R.id.settingsContactInfoButton;
      TextView contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      id = R.id.settingsFingerprintLayout;
      LinearLayout fingerprintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLayout == null) {
        break missingId;
      }

      // Unlike rootView, this layout must exist as a child with this id; the root itself is never
      // matched by the child search.
      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settingsPayIdButton;
      TextView payIdButton = ViewBindings.findChildViewById(rootView, id);
      if (payIdButton == null) {
        break missingId;
      }

      id = R.id.settingsPaymentsGroupLayout;
      LinearLayout paymentsGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentsGroupLayout == null) {
        break missingId;
      }

      id = R.id.settingsPinGroupLayout;
      LinearLayout pinGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinGroupLayout == null) {
        break missingId;
      }

      id = R.id.settingsRemovePinLoginButton;
      TextView removePinLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (removePinLoginButton == null) {
        break missingId;
      }

      id = R.id.settingsSetPinLoginButton;
      TextView setPinLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (setPinLoginButton == null) {
        break missingId;
      }

      id = R.id.settingsUserInfoText;
      TextView userInfoText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoText == null) {
        break missingId;
      }

      id = R.id.settingsViewObb;
      TextView viewObbButton = ViewBindings.findChildViewById(rootView, id);
      if (viewObbButton == null) {
        break missingId;
      }

      // The toggle and the txt ids are searched last, so any missing one of them is reported only
      // when all the settings ids before them were found.
      id = R.id.toggleFingerprintLogin;
      SwipeSafeSwitch fingerprintLoginToggle = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLoginToggle == null) {
        break missingId;
      }

      id = R.id.txtChangePinDisclaimer;
      TextView changePinDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (changePinDisclaimer == null) {
        break missingId;
      }

      id = R.id.txtFingerprintDisclaimer;
      TextView fingerprintDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintDisclaimer == null) {
        break missingId;
      }

      id = R.id.txtFingerprintLogin;
      TextView fingerprintLoginText = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintLoginText == null) {
        break missingId;
      }

      id = R.id.txtUpdateSecurityInformation;
      TextView updateSecurityInformationText = ViewBindings.findChildViewById(rootView, id);
      if (updateSecurityInformationText == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all twenty lookups succeed, so a root of another
      // type surfaces as ClassCastException rather than a missing-id error.
      return new SettingsBinding((ScrollView) rootView, aboutAppButton, changeForgotPinLoginButton, changePinDisclaimer, contactDetailsGroupLayout, contactInfoButton, disclaimer4dpText, findOutHowButton, fingerprintLayout, fingerprintLoginToggle, fingerprintDisclaimer, fingerprintLoginText, payIdButton, paymentsGroupLayout, pinGroupLayout, removePinLoginButton, settingsLayout, setPinLoginButton, updateSecurityInformationText, userInfoText, viewObbButton);
    }
    // getResourceName converts the int id into its full resource name, so the exception message
    // identifies the absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
