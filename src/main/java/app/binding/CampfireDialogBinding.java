/*
 * Binds the shared dialog layout, fragment_campfire_dialog, to typed fields for its header,
 * scrolling content, two buttons, card and guidelines. The no-argument inflate delegates to the
 * three-argument form, which inflates the layout and hands the tree to bind. bind looks up eight
 * children by id in a fixed order and casts the root to ConstraintLayout. The root is stored
 * twice: as the private rootView returned by getRoot and as the public layout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CampfireDialogBinding implements ViewBinding {
  /**
   * The root view that this binding is managing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first dialog button.
   */
  @NonNull
  public final MaterialButton firstButton;

  /**
   * The second dialog button.
   */
  @NonNull
  public final MaterialButton secondButton;

  /**
   * The root layout of the dialog.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * The card holding the dialog.
   */
  @NonNull
  public final MaterialCardView cardView;

  /**
   * The bottom guideline of the dialog.
   */
  @NonNull
  public final Guideline guidelineBottom;

  /**
   * The top guideline of the dialog.
   */
  @NonNull
  public final Guideline guidelineTop;

  /**
   * The scrolling element for the content of the dialog.
   */
  @NonNull
  public final ScrollView contentScroll;

  /**
   * The main text content of the dialog.
   */
  @NonNull
  public final TextView contentText;

  /**
   * The dialog header.
   */
  @NonNull
  public final TextView headerText;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded and the root cast has passed.
   */
  private CampfireDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
      @NonNull ConstraintLayout layout, @NonNull MaterialCardView cardView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineTop,
      @NonNull ScrollView contentScroll, @NonNull TextView contentText,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.layout = layout;
    this.cardView = cardView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.contentScroll = contentScroll;
    this.contentText = contentText;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-specific LayoutParams are created for the root and nothing is
    // attached; the caller decides where the view goes, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampfireDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attachToRoot is
    // false because attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_campfire_dialog, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireDialogBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The two buttons are looked up first, so if a button and a later view are both missing, the
      // exception names the button.
      id = R.id.button1;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // layout is the root itself, not a child. Because this cast comes before the card lookup, a
      // root that is not a ConstraintLayout raises ClassCastException before any later id is
      // searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.campfireDialogTile;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.dialogGuidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.dialogGuidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.scrollViewCampfireDialogContent;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.txtCampfireDialogContent;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.txtCampfireDialogHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // rootView and layout receive the same object, so getRoot() and the layout field always
      // refer to one view.
      return new CampfireDialogBinding((ConstraintLayout) rootView, firstButton, secondButton,
          layout, cardView, guidelineBottom, guidelineTop, contentScroll, contentText, headerText);
    }
    // Reached only through a break, so id holds the id whose lookup returned null, and
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
