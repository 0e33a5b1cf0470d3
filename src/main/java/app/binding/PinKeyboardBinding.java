/*
 * Binds the PIN keyboard layout, rooted in a LinearLayout, to typed fields for its keys, labels
 * and containers. inflate creates the tree and passes the root to bind. bind looks up each child
 * id in turn, stops at the first one absent and throws a NullPointerException naming it; otherwise
 * it passes every view to the private constructor, which stores each in a final field. The number
 * keys zeroButton to nineButton are TextViews, while the delete, fingerprint, digit and line keys
 * are ImageViews. The root is stored twice: privately for getRoot and publicly as pinRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class PinKeyboardBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the same object as pinRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  /**
   * The four digit fields come from R.id.btnDigit through btnDigit4; the first id has no number,
   * and all four are ImageViews, unlike the TextView number keys.
   */
  @NonNull
  public final ImageView digitButton;

  @NonNull
  public final ImageView digitButton2;

  @NonNull
  public final ImageView digitButton3;

  @NonNull
  public final ImageView digitButton4;

  /**
   * The ten number keys, from zeroButton to nineButton, are typed as TextView, so callers set or
   * read them as text views, not image views.
   */
  @NonNull
  public final TextView eightButton;

  /**
   * fingerprintButton and fingerprintPlaceholder have separate ids, and bind fails unless both are
   * present.
   */
  @NonNull
  public final ImageView fingerprintButton;

  @NonNull
  public final ImageView fingerprintPlaceholder;

  @NonNull
  public final TextView fiveButton;

  @NonNull
  public final TextView fourButton;

  /**
   * line1Button is read from R.id.btnLine, with no digit, while the other three come from btnLine2
   * to btnLine4.
   */
  @NonNull
  public final ImageView line1Button;

  @NonNull
  public final ImageView line2Button;

  @NonNull
  public final ImageView line3Button;

  @NonNull
  public final ImageView line4Button;

  @NonNull
  public final TextView nineButton;

  @NonNull
  public final TextView oneButton;

  @NonNull
  public final TextView sevenButton;

  @NonNull
  public final TextView sixButton;

  @NonNull
  public final TextView threeButton;

  @NonNull
  public final TextView twoButton;

  @NonNull
  public final TextView zeroButton;

  /**
   * keyboardFrame, pinKeyboardBackground, pinKeyboardWrapper and pinLoginHelpBar are LinearLayouts
   * found beneath the root; pinEntryLayout alone is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout keyboardFrame;

  /**
   * The root view itself, cast in bind, not a separate child.
   */
  @NonNull
  public final LinearLayout pinRoot;

  @NonNull
  public final RelativeLayout pinEntryLayout;

  @NonNull
  public final LinearLayout pinKeyboardBackground;

  @NonNull
  public final LinearLayout pinKeyboardWrapper;

  @NonNull
  public final LinearLayout pinLoginHelpBar;

  @NonNull
  public final TextView pinLoginHelpButton;

  /**
   * Read from R.id.txtLoginWithPanPwd. This field drops the txt prefix, as pinKeyboardTitle and
   * pinKeyboardWarning do, while txtPinKeyboardSubtitle keeps it; match the layout by id, not by
   * field name.
   */
  @NonNull
  public final TextView loginWithPanPwdText;

  @NonNull
  public final TextView txtPinKeyboardSubtitle;

  @NonNull
  public final TextView pinKeyboardTitle;

  @NonNull
  public final TextView pinKeyboardWarning;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no field is null once
   * built. The argument order must follow the parameter list exactly: many neighbouring parameters
   * share a type, so a swapped pair would still compile but bind the wrong views.
   */
  private PinKeyboardBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView digitButton, @NonNull ImageView digitButton2,
      @NonNull ImageView digitButton3, @NonNull ImageView digitButton4,
      @NonNull TextView eightButton, @NonNull ImageView fingerprintButton,
      @NonNull ImageView fingerprintPlaceholder, @NonNull TextView fiveButton,
      @NonNull TextView fourButton, @NonNull ImageView line1Button, @NonNull ImageView line2Button,
      @NonNull ImageView line3Button, @NonNull ImageView line4Button, @NonNull TextView nineButton,
      @NonNull TextView oneButton, @NonNull TextView sevenButton, @NonNull TextView sixButton,
      @NonNull TextView threeButton, @NonNull TextView twoButton, @NonNull TextView zeroButton,
      @NonNull LinearLayout keyboardFrame, @NonNull LinearLayout pinRoot,
      @NonNull RelativeLayout pinEntryLayout, @NonNull LinearLayout pinKeyboardBackground,
      @NonNull LinearLayout pinKeyboardWrapper, @NonNull LinearLayout pinLoginHelpBar,
      @NonNull TextView pinLoginHelpButton, @NonNull TextView loginWithPanPwdText,
      @NonNull TextView txtPinKeyboardSubtitle, @NonNull TextView pinKeyboardTitle,
      @NonNull TextView pinKeyboardWarning) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.digitButton = digitButton;
    this.digitButton2 = digitButton2;
    this.digitButton3 = digitButton3;
    this.digitButton4 = digitButton4;
    this.eightButton = eightButton;
    this.fingerprintButton = fingerprintButton;
    this.fingerprintPlaceholder = fingerprintPlaceholder;
    this.fiveButton = fiveButton;
    this.fourButton = fourButton;
    this.line1Button = line1Button;
    this.line2Button = line2Button;
    this.line3Button = line3Button;
    this.line4Button = line4Button;
    this.nineButton = nineButton;
    this.oneButton = oneButton;
    this.sevenButton = sevenButton;
    this.sixButton = sixButton;
    this.threeButton = threeButton;
    this.twoButton = twoButton;
    this.zeroButton = zeroButton;
    this.keyboardFrame = keyboardFrame;
    this.pinRoot = pinRoot;
    this.pinEntryLayout = pinEntryLayout;
    this.pinKeyboardBackground = pinKeyboardBackground;
    this.pinKeyboardWrapper = pinKeyboardWrapper;
    this.pinLoginHelpBar = pinLoginHelpBar;
    this.pinLoginHelpButton = pinLoginHelpButton;
    this.loginWithPanPwdText = loginWithPanPwdText;
    this.txtPinKeyboardSubtitle = txtPinKeyboardSubtitle;
    this.pinKeyboardTitle = pinKeyboardTitle;
    this.pinKeyboardWarning = pinKeyboardWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root; parent only supplies layout
    // params here, and when attachToParent is true it must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_pin_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed, and the first null skips the rest. For example, if btnFive and
   * btnNine are both absent, the lookups stop at btnFive and never reach btnNine, so the message
   * names btnFive alone.
   */
  @NonNull
  public static PinKeyboardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById infers its type from this variable, so a view of another class under
      // this id throws ClassCastException instead of taking the missing-view path.
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btnDigit;
      ImageView digitButton = ViewBindings.findChildViewById(rootView, id);
      if (digitButton == null) {
        break missingId;
      }

      id = R.id.btnDigit2;
      ImageView digitButton2 = ViewBindings.findChildViewById(rootView, id);
      if (digitButton2 == null) {
        break missingId;
      }

      id = R.id.btnDigit3;
      ImageView digitButton3 = ViewBindings.findChildViewById(rootView, id);
      if (digitButton3 == null) {
        break missingId;
      }

      id = R.id.btnDigit4;
      ImageView digitButton4 = ViewBindings.findChildViewById(rootView, id);
      if (digitButton4 == null) {
        break missingId;
      }

      id = R.id.btnEight;
      TextView eightButton = ViewBindings.findChildViewById(rootView, id);
      if (eightButton == null) {
        break missingId;
      }

      id = R.id.btnFingerprint;
      ImageView fingerprintButton = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintButton == null) {
        break missingId;
      }

      id = R.id.btnFingerprintPlaceholder;
      ImageView fingerprintPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintPlaceholder == null) {
        break missingId;
      }

      id = R.id.btnFive;
      TextView fiveButton = ViewBindings.findChildViewById(rootView, id);
      if (fiveButton == null) {
        break missingId;
      }

      id = R.id.btnFour;
      TextView fourButton = ViewBindings.findChildViewById(rootView, id);
      if (fourButton == null) {
        break missingId;
      }

      id = R.id.btnLine;
      ImageView line1Button = ViewBindings.findChildViewById(rootView, id);
      if (line1Button == null) {
        break missingId;
      }

      id = R.id.btnLine2;
      ImageView line2Button = ViewBindings.findChildViewById(rootView, id);
      if (line2Button == null) {
        break missingId;
      }

      id = R.id.btnLine3;
      ImageView line3Button = ViewBindings.findChildViewById(rootView, id);
      if (line3Button == null) {
        break missingId;
      }

      id = R.id.btnLine4;
      ImageView line4Button = ViewBindings.findChildViewById(rootView, id);
      if (line4Button == null) {
        break missingId;
      }

      id = R.id.btnNine;
      TextView nineButton = ViewBindings.findChildViewById(rootView, id);
      if (nineButton == null) {
        break missingId;
      }

      id = R.id.btnOne;
      TextView oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      id = R.id.btnSeven;
      TextView sevenButton = ViewBindings.findChildViewById(rootView, id);
      if (sevenButton == null) {
        break missingId;
      }

      id = R.id.btnSix;
      TextView sixButton = ViewBindings.findChildViewById(rootView, id);
      if (sixButton == null) {
        break missingId;
      }

      id = R.id.btnThree;
      TextView threeButton = ViewBindings.findChildViewById(rootView, id);
      if (threeButton == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      TextView twoButton = ViewBindings.findChildViewById(rootView, id);
      if (twoButton == null) {
        break missingId;
      }

      id = R.id.btnZero;
      TextView zeroButton = ViewBindings.findChildViewById(rootView, id);
      if (zeroButton == null) {
        break missingId;
      }

      id = R.id.keyboardFrame;
      LinearLayout keyboardFrame = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFrame == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById never matches rootView itself. A
      // root that is not a LinearLayout throws ClassCastException here, after the key lookups have
      // passed and before pinEntryLayout is checked.
      LinearLayout pinRoot = (LinearLayout) rootView;

      id = R.id.pinEntryLayout;
      RelativeLayout pinEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinEntryLayout == null) {
        break missingId;
      }

      id = R.id.pinKeyboardBackground;
      LinearLayout pinKeyboardBackground = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardBackground == null) {
        break missingId;
      }

      id = R.id.pinKeyboardWrapper;
      LinearLayout pinKeyboardWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardWrapper == null) {
        break missingId;
      }

      id = R.id.pinLoginHelpBar;
      LinearLayout pinLoginHelpBar = ViewBindings.findChildViewById(rootView, id);
      if (pinLoginHelpBar == null) {
        break missingId;
      }

      id = R.id.pinLoginHelpButton;
      TextView pinLoginHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (pinLoginHelpButton == null) {
        break missingId;
      }

      id = R.id.txtLoginWithPanPwd;
      TextView loginWithPanPwdText = ViewBindings.findChildViewById(rootView, id);
      if (loginWithPanPwdText == null) {
        break missingId;
      }

      id = R.id.txtPinKeyboardSubtitle;
      TextView txtPinKeyboardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPinKeyboardSubtitle == null) {
        break missingId;
      }

      id = R.id.txtPinKeyboardTitle;
      TextView pinKeyboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardTitle == null) {
        break missingId;
      }

      id = R.id.txtPinKeyboardWarning;
      TextView pinKeyboardWarning = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardWarning == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and pinRoot end up as one
      // object.
      return new PinKeyboardBinding((LinearLayout) rootView, deleteButton, digitButton, digitButton2,
          digitButton3, digitButton4, eightButton, fingerprintButton, fingerprintPlaceholder,
          fiveButton, fourButton, line1Button, line2Button, line3Button, line4Button, nineButton,
          oneButton, sevenButton, sixButton, threeButton, twoButton, zeroButton, keyboardFrame,
          pinRoot, pinEntryLayout, pinKeyboardBackground, pinKeyboardWrapper, pinLoginHelpBar,
          pinLoginHelpButton, loginWithPanPwdText, txtPinKeyboardSubtitle, pinKeyboardTitle,
          pinKeyboardWarning);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name, so the
    // message reads, for example, with id/btnFive at its end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
