/*
 * Binds the older PIN keyboard layout, a LinearLayout root, to one final field per view. Number
 * keys are TextViews; ImageViews cover delete, fingerprint and the btnDigit and btnLine ids;
 * container layouts and title, help and warning text sit around them. inflate builds the tree and
 * hands its root to bind. bind checks each id in sequence and throws with the resource name of the
 * first one missing; otherwise it passes every view positionally to the private constructor.
 * rootContainer is not looked up, because it is the root itself.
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

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so instances come only through bind, and every public field is set
 * once and is never null afterwards.
 */
public final class PinKeyboardOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  /**
   * digitButton through digitButton4 are ImageViews bound from btnDigit to btnDigit4. They are
   * separate from the number keys oneButton to zeroButton, which are TextViews, so code handling
   * one set cannot treat the other the same way.
   */
  @NonNull
  public final ImageView digitButton;

  @NonNull
  public final ImageView digitButton2;

  @NonNull
  public final ImageView digitButton3;

  @NonNull
  public final ImageView digitButton4;

  @NonNull
  public final TextView eightButton;

  /**
   * fingerprintButton and fingerprintPlaceholder come from distinct ids, and bind requires both to
   * be present in the layout.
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
   * Filled from R.id.btnLine through btnLine4. The field names differ from the ids, so search by
   * id when editing the layout.
   */
  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView lineImage2;

  @NonNull
  public final ImageView lineImage3;

  @NonNull
  public final ImageView lineImage4;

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

  @NonNull
  public final LinearLayout keyboardFrame;

  /**
   * Same object as rootView, taken by cast in bind rather than by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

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

  @NonNull
  public final TextView loginWithPanPwdText;

  @NonNull
  public final TextView pinKeyboardSubtitle;

  @NonNull
  public final TextView pinKeyboardTitle;

  @NonNull
  public final TextView pinKeyboardWarning;

  /**
   * Every parameter is positional and many neighbours share a type; for example, eightButton,
   * fiveButton and fourButton are all TextViews. A misordered argument in bind still compiles and
   * silently binds the wrong key to a field.
   */
  private PinKeyboardOldBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView digitButton, @NonNull ImageView digitButton2,
      @NonNull ImageView digitButton3, @NonNull ImageView digitButton4,
      @NonNull TextView eightButton, @NonNull ImageView fingerprintButton,
      @NonNull ImageView fingerprintPlaceholder, @NonNull TextView fiveButton,
      @NonNull TextView fourButton, @NonNull ImageView lineImage, @NonNull ImageView lineImage2,
      @NonNull ImageView lineImage3, @NonNull ImageView lineImage4, @NonNull TextView nineButton,
      @NonNull TextView oneButton, @NonNull TextView sevenButton, @NonNull TextView sixButton,
      @NonNull TextView threeButton, @NonNull TextView twoButton, @NonNull TextView zeroButton,
      @NonNull LinearLayout keyboardFrame, @NonNull LinearLayout rootContainer,
      @NonNull RelativeLayout pinEntryLayout, @NonNull LinearLayout pinKeyboardBackground,
      @NonNull LinearLayout pinKeyboardWrapper, @NonNull LinearLayout pinLoginHelpBar,
      @NonNull TextView pinLoginHelpButton, @NonNull TextView loginWithPanPwdText,
      @NonNull TextView pinKeyboardSubtitle, @NonNull TextView pinKeyboardTitle,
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
    this.lineImage = lineImage;
    this.lineImage2 = lineImage2;
    this.lineImage3 = lineImage3;
    this.lineImage4 = lineImage4;
    this.nineButton = nineButton;
    this.oneButton = oneButton;
    this.sevenButton = sevenButton;
    this.sixButton = sixButton;
    this.threeButton = threeButton;
    this.twoButton = twoButton;
    this.zeroButton = zeroButton;
    this.keyboardFrame = keyboardFrame;
    this.rootContainer = rootContainer;
    this.pinEntryLayout = pinEntryLayout;
    this.pinKeyboardBackground = pinKeyboardBackground;
    this.pinKeyboardWrapper = pinKeyboardWrapper;
    this.pinLoginHelpBar = pinLoginHelpBar;
    this.pinLoginHelpButton = pinLoginHelpButton;
    this.loginWithPanPwdText = loginWithPanPwdText;
    this.pinKeyboardSubtitle = pinKeyboardSubtitle;
    this.pinKeyboardTitle = pinKeyboardTitle;
    this.pinKeyboardWarning = pinKeyboardWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that rootContainer holds.
    return rootView;
  }

  @NonNull
  public static PinKeyboardOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated LinearLayout itself rather than the parent, which bind requires.
    // Layout parameters still come from the parent when one is given.
    View root = inflater.inflate(R.layout.fragment_pin_keyboard_old, parent, false);
    // attachToParent set to true with a null parent fails at addView, since parent is used
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinKeyboardOldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in alphabetical order of the id names, not in keypad order. When several views
    // are missing, the one reported is the first in this list: missing btnFive and btnEight
    // together reports btnEight.
    missingId: {
      id = R.id.btnDelete;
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

      // findChildViewById returns whatever type the variable expects. A layout that puts a view of
      // another class under this id fails with ClassCastException at this assignment, not with the
      // missing-view message below.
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
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.btnLine2;
      ImageView lineImage2 = ViewBindings.findChildViewById(rootView, id);
      if (lineImage2 == null) {
        break missingId;
      }

      id = R.id.btnLine3;
      ImageView lineImage3 = ViewBindings.findChildViewById(rootView, id);
      if (lineImage3 == null) {
        break missingId;
      }

      id = R.id.btnLine4;
      ImageView lineImage4 = ViewBindings.findChildViewById(rootView, id);
      if (lineImage4 == null) {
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

      // keyboardFrame is found by id and is a child distinct from the root, unlike rootContainer
      // just below.
      id = R.id.keyboardFrame;
      LinearLayout keyboardFrame = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFrame == null) {
        break missingId;
      }

      // No lookup and no null check here, because findChildViewById only searches descendants, so
      // the root is cast instead. id keeps R.id.keyboardFrame, but the next step overwrites it
      // before any break can use it.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // This is the only view bound as a RelativeLayout; the other containers are LinearLayouts.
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
      TextView pinKeyboardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardSubtitle == null) {
        break missingId;
      }

      id = R.id.txtPinKeyboardTitle;
      TextView pinKeyboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardTitle == null) {
        break missingId;
      }

      // Last check: reaching the return means every view was found, so no field of the result is
      // null.
      id = R.id.txtPinKeyboardWarning;
      TextView pinKeyboardWarning = ViewBindings.findChildViewById(rootView, id);
      if (pinKeyboardWarning == null) {
        break missingId;
      }

      // The cast repeats the one done for rootContainer above, so both fields hold the same root.
      return new PinKeyboardOldBinding((LinearLayout) rootView, deleteButton, digitButton,
          digitButton2, digitButton3, digitButton4, eightButton, fingerprintButton,
          fingerprintPlaceholder, fiveButton, fourButton, lineImage, lineImage2, lineImage3,
          lineImage4, nineButton, oneButton, sevenButton, sixButton, threeButton, twoButton,
          zeroButton, keyboardFrame, rootContainer, pinEntryLayout, pinKeyboardBackground,
          pinKeyboardWrapper, pinLoginHelpBar, pinLoginHelpButton, loginWithPanPwdText,
          pinKeyboardSubtitle, pinKeyboardTitle, pinKeyboardWarning);
    }
    // Reached only by a break, so id names the first lookup in order that returned null, and
    // getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
