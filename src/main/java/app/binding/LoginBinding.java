/*
 * Holds typed references to 24 child views of one layout under a LinearLayout root, from text
 * views and buttons to text input fields and their wrappers, a ViewFlipper, a ScrollView, a Space
 * and two views typed only as View. The one-argument inflate forwards with no parent; the
 * three-argument form builds the tree, optionally attaches it, and hands it to bind. bind resolves
 * every child by id in a fixed order and either builds the holder or throws naming the first
 * absent view, so each child listed is required.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind gets it by a cast, not a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its field name differs from the resource id bind looks it up by, so search for that id when
   * tracing this view in the layout.
   */
  @NonNull
  public final TextView brirenixSerifText;

  @NonNull
  public final TextView btnContactUs;

  @NonNull
  public final TextView btnHelp;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final ImageView closeLoginHeader;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final LinearLayout imgLoginPanInfo;

  /**
   * A TextInputLayout wrapper; the typed text lives in its EditText child, reachable through the
   * wrapper's getEditText.
   */
  @NonNull
  public final TextInputLayout inputSecureCode;

  @NonNull
  public final ScrollView layoutLoginPanPwd;

  @NonNull
  public final LinearLayout loginHeader;

  @NonNull
  public final LinearLayout mainLoginLayout;

  /**
   * Typed as plain View, so only View methods are available without a cast; bind asks for no more
   * specific type.
   */
  @NonNull
  public final View panPwdFrame;

  @NonNull
  public final View panPwdHelpBar;

  @NonNull
  public final LinearLayout pinKeyboard;

  @NonNull
  public final RelativeLayout pinKeyboardLayout;

  /**
   * A Space draws nothing and only occupies room in the layout.
   */
  @NonNull
  public final Space spacePanPwdHelpBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView txtCancelRsa;

  @NonNull
  public final TextView txtLoginForgotSecureCode;

  @NonNull
  public final TextView txtLoginWithPin;

  /**
   * TextInputEditText; getText returns a live Editable that changes as the user types, so a copy
   * is needed to keep a value.
   */
  @NonNull
  public final TextInputEditText txtPan;

  @NonNull
  public final TextInputEditText txtSecureCode;

  @NonNull
  public final TextView txtTimeoutState;

  /**
   * A ViewFlipper shows one child at a time, switched by index or with showNext and showPrevious.
   */
  @NonNull
  public final ViewFlipper viewFlipperLogin;

  /**
   * Private; every instance comes from bind after all 24 lookups have returned a view.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull TextView brirenixSerifText,
      @NonNull TextView btnContactUs, @NonNull TextView btnHelp, @NonNull MaterialButton btnLogin,
      @NonNull ImageView closeLoginHeader, @NonNull ImageView imageViewLogo,
      @NonNull LinearLayout imgLoginPanInfo, @NonNull TextInputLayout inputSecureCode,
      @NonNull ScrollView layoutLoginPanPwd, @NonNull LinearLayout loginHeader,
      @NonNull LinearLayout mainLoginLayout, @NonNull View panPwdFrame, @NonNull View panPwdHelpBar,
      @NonNull LinearLayout pinKeyboard, @NonNull RelativeLayout pinKeyboardLayout,
      @NonNull Space spacePanPwdHelpBar, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView txtCancelRsa, @NonNull TextView txtLoginForgotSecureCode,
      @NonNull TextView txtLoginWithPin, @NonNull TextInputEditText txtPan,
      @NonNull TextInputEditText txtSecureCode, @NonNull TextView txtTimeoutState,
      @NonNull ViewFlipper viewFlipperLogin) {
    this.rootView = rootView;
    this.brirenixSerifText = brirenixSerifText;
    this.btnContactUs = btnContactUs;
    this.btnHelp = btnHelp;
    this.btnLogin = btnLogin;
    this.closeLoginHeader = closeLoginHeader;
    this.imageViewLogo = imageViewLogo;
    this.imgLoginPanInfo = imgLoginPanInfo;
    this.inputSecureCode = inputSecureCode;
    this.layoutLoginPanPwd = layoutLoginPanPwd;
    this.loginHeader = loginHeader;
    this.mainLoginLayout = mainLoginLayout;
    this.panPwdFrame = panPwdFrame;
    this.panPwdHelpBar = panPwdHelpBar;
    this.pinKeyboard = pinKeyboard;
    this.pinKeyboardLayout = pinKeyboardLayout;
    this.spacePanPwdHelpBar = spacePanPwdHelpBar;
    this.textInputLayout = textInputLayout;
    this.txtCancelRsa = txtCancelRsa;
    this.txtLoginForgotSecureCode = txtLoginForgotSecureCode;
    this.txtLoginWithPin = txtLoginWithPin;
    this.txtPan = txtPan;
    this.txtSecureCode = txtSecureCode;
    this.txtTimeoutState = txtTimeoutState;
    this.viewFlipperLogin = viewFlipperLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers without a parent: forwards null and false, so the tree gets no parent layout
   * parameters and stays unattached, as when used as a screen's whole content.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used only for layout parameters; attachment is done by hand below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // A null lookup anywhere breaks out with id naming that view; the return at the end is reached
    // only when all 24 lookups succeed.
    missingId: {
      // Checked first, so a layout missing this view and any later one reports this id.
      id = R.id.brirenixSerifTextView;
      TextView brirenixSerifText = ViewBindings.findChildViewById(rootView, id);
      if (brirenixSerifText == null) {
        break missingId;
      }

      id = R.id.btnContactUs;
      TextView btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btnHelp;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.closeLoginHeader;
      ImageView closeLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeLoginHeader == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imgLoginPanInfo;
      LinearLayout imgLoginPanInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginPanInfo == null) {
        break missingId;
      }

      id = R.id.inputSecureCode;
      TextInputLayout inputSecureCode = ViewBindings.findChildViewById(rootView, id);
      if (inputSecureCode == null) {
        break missingId;
      }

      id = R.id.layoutLoginPanPwd;
      ScrollView layoutLoginPanPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginPanPwd == null) {
        break missingId;
      }

      id = R.id.loginHeader;
      LinearLayout loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.mainLoginLayout;
      LinearLayout mainLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLoginLayout == null) {
        break missingId;
      }

      id = R.id.panPwdFrame;
      // findChildViewById is generic, so the declared type alone decides the cast, and a plain
      // View type cannot fail it.
      View panPwdFrame = ViewBindings.findChildViewById(rootView, id);
      if (panPwdFrame == null) {
        break missingId;
      }

      id = R.id.panPwdHelpBar;
      View panPwdHelpBar = ViewBindings.findChildViewById(rootView, id);
      if (panPwdHelpBar == null) {
        break missingId;
      }

      id = R.id.pinKeyboard;
      LinearLayout pinKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboard == null) {
        break missingId;
      }

      id = R.id.pinKeyboardLayout;
      RelativeLayout pinKeyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardLayout == null) {
        break missingId;
      }

      id = R.id.spacePanPwdHelpBar;
      Space spacePanPwdHelpBar = ViewBindings.findChildViewById(rootView, id);
      if (spacePanPwdHelpBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.txtCancelRsa;
      TextView txtCancelRsa = ViewBindings.findChildViewById(rootView, id);
      if (txtCancelRsa == null) {
        break missingId;
      }

      id = R.id.txtLoginForgotSecureCode;
      TextView txtLoginForgotSecureCode = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginForgotSecureCode == null) {
        break missingId;
      }

      id = R.id.txtLoginWithPin;
      TextView txtLoginWithPin = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginWithPin == null) {
        break missingId;
      }

      id = R.id.txtPan;
      TextInputEditText txtPan = ViewBindings.findChildViewById(rootView, id);
      if (txtPan == null) {
        break missingId;
      }

      id = R.id.txtSecureCode;
      TextInputEditText txtSecureCode = ViewBindings.findChildViewById(rootView, id);
      if (txtSecureCode == null) {
        break missingId;
      }

      id = R.id.txtTimeoutState;
      TextView txtTimeoutState = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeoutState == null) {
        break missingId;
      }

      // Last in order, so this id is reported only when every earlier view exists.
      id = R.id.viewFlipperLogin;
      ViewFlipper viewFlipperLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipperLogin == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup succeeds; a root of another type then
      // throws ClassCastException rather than the missing-view exception.
      return new LoginBinding((LinearLayout) rootView, brirenixSerifText, btnContactUs, btnHelp,
          btnLogin, closeLoginHeader, imageViewLogo, imgLoginPanInfo, inputSecureCode,
          layoutLoginPanPwd, loginHeader, mainLoginLayout, panPwdFrame, panPwdHelpBar, pinKeyboard,
          pinKeyboardLayout, spacePanPwdHelpBar, textInputLayout, txtCancelRsa,
          txtLoginForgotSecureCode, txtLoginWithPin, txtPan, txtSecureCode, txtTimeoutState,
          viewFlipperLogin);
    }
    // Reached only via break; getResourceName renders the id as its full resource name, and a
    // layout lacking both btnHelp and txtPan reports btnHelp, which is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
