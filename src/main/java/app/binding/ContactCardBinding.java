/*
 * Gives typed access to the fifteen children of a card layout whose root is a CardView. The
 * inflate overloads create the layout tree and hand its root to bind. bind resolves the children
 * in a fixed order and stores them with the root in a new, immutable instance. Every child is
 * mandatory: one absent id stops construction with an exception that names it. A returned binding
 * therefore holds a non-null reference for every child, and separate calls share no state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactCardBinding implements ViewBinding {
  private final CardView rootView;

  public final LinearLayout contactCardFacebook;

  public final ConstraintLayout contactCardPrimary;

  public final ConstraintLayout contactCardSecondary;

  public final LinearLayout contactCardTwitter;

  /**
   * Declared as a plain View, so any widget class the layout uses for this id passes the cast in
   * bind. imgContactCardKeyline below works the same way.
   */
  public final View imgContactCardBorder;

  public final ImageView imgContactCardIcon;

  public final View imgContactCardKeyline;

  public final TextView txtContactCardActionPartOne;

  public final TextView txtContactCardActionPartTwo;

  public final TextView txtContactCardDescriptionPartOne;

  public final TextView txtContactCardDescriptionPartTwo;

  public final TextView txtContactCardSecondaryAction;

  public final TextView txtContactCardTitle;

  public final TextView txtContactUsFacebook;

  public final TextView txtContactUsTwitter;

  /**
   * The arguments are positional and many share the type TextView or ConstraintLayout. If this
   * list and the call in bind get out of step, the code still compiles but fields are silently
   * swapped.
   */
  private ContactCardBinding(CardView rootView, LinearLayout contactCardFacebook,
      ConstraintLayout contactCardPrimary, ConstraintLayout contactCardSecondary,
      LinearLayout contactCardTwitter, View imgContactCardBorder, ImageView imgContactCardIcon,
      View imgContactCardKeyline, TextView txtContactCardActionPartOne,
      TextView txtContactCardActionPartTwo, TextView txtContactCardDescriptionPartOne,
      TextView txtContactCardDescriptionPartTwo, TextView txtContactCardSecondaryAction,
      TextView txtContactCardTitle, TextView txtContactUsFacebook, TextView txtContactUsTwitter) {
    this.rootView = rootView;
    this.contactCardFacebook = contactCardFacebook;
    this.contactCardPrimary = contactCardPrimary;
    this.contactCardSecondary = contactCardSecondary;
    this.contactCardTwitter = contactCardTwitter;
    this.imgContactCardBorder = imgContactCardBorder;
    this.imgContactCardIcon = imgContactCardIcon;
    this.imgContactCardKeyline = imgContactCardKeyline;
    this.txtContactCardActionPartOne = txtContactCardActionPartOne;
    this.txtContactCardActionPartTwo = txtContactCardActionPartTwo;
    this.txtContactCardDescriptionPartOne = txtContactCardDescriptionPartOne;
    this.txtContactCardDescriptionPartTwo = txtContactCardDescriptionPartTwo;
    this.txtContactCardSecondaryAction = txtContactCardSecondaryAction;
    this.txtContactCardTitle = txtContactCardTitle;
    this.txtContactUsFacebook = txtContactUsFacebook;
    this.txtContactUsTwitter = txtContactUsTwitter;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToRoot false so that LayoutInflater returns the card itself
   * rather than parent, and bind always receives the card. Attaching is then done by hand. parent
   * is still passed so the inflater can build layout params for the card. If attachToParent is
   * true while parent is null, addView throws NullPointerException.
   */
  public static ContactCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_contact_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Passes no parent and no attachment, so the returned root has no layout params from a parent,
   * and the caller must add it to a view hierarchy itself.
   */
  public static ContactCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lookup order is the two LinearLayouts and two ConstraintLayouts, then the border, icon and
   * keyline, then the eight text views. When several children are missing, only the first in this
   * order is reported.
   */
  public static ContactCardBinding bind(View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.contactCardFacebook;
      LinearLayout contactCardFacebook = ViewBindings.findChildViewById(rootView, id);
      if (contactCardFacebook == null) {
        break missingId;
      }

      id = R.id.contactCardPrimary;
      ConstraintLayout contactCardPrimary = ViewBindings.findChildViewById(rootView, id);
      if (contactCardPrimary == null) {
        break missingId;
      }

      id = R.id.contactCardSecondary;
      ConstraintLayout contactCardSecondary = ViewBindings.findChildViewById(rootView, id);
      if (contactCardSecondary == null) {
        break missingId;
      }

      id = R.id.contactCardTwitter;
      LinearLayout contactCardTwitter = ViewBindings.findChildViewById(rootView, id);
      if (contactCardTwitter == null) {
        break missingId;
      }

      id = R.id.imgContactCardBorder;
      // Example: if the layout lacks this child, the block is left here with id equal to
      // R.id.imgContactCardBorder. The exception names that id, and the nine lookups after it
      // never run.
      View imgContactCardBorder = ViewBindings.findChildViewById(rootView, id);
      if (imgContactCardBorder == null) {
        break missingId;
      }

      id = R.id.imgContactCardIcon;
      // The result is cast to ImageView at assignment, so a different widget class under this id
      // fails with ClassCastException instead of the missing-view error.
      ImageView imgContactCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgContactCardIcon == null) {
        break missingId;
      }

      id = R.id.imgContactCardKeyline;
      View imgContactCardKeyline = ViewBindings.findChildViewById(rootView, id);
      if (imgContactCardKeyline == null) {
        break missingId;
      }

      id = R.id.txtContactCardActionPartOne;
      TextView txtContactCardActionPartOne = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardActionPartOne == null) {
        break missingId;
      }

      id = R.id.txtContactCardActionPartTwo;
      TextView txtContactCardActionPartTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardActionPartTwo == null) {
        break missingId;
      }

      id = R.id.txtContactCardDescriptionPartOne;
      TextView txtContactCardDescriptionPartOne = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardDescriptionPartOne == null) {
        break missingId;
      }

      id = R.id.txtContactCardDescriptionPartTwo;
      TextView txtContactCardDescriptionPartTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardDescriptionPartTwo == null) {
        break missingId;
      }

      id = R.id.txtContactCardSecondaryAction;
      TextView txtContactCardSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardSecondaryAction == null) {
        break missingId;
      }

      id = R.id.txtContactCardTitle;
      TextView txtContactCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtContactCardTitle == null) {
        break missingId;
      }

      id = R.id.txtContactUsFacebook;
      TextView txtContactUsFacebook = ViewBindings.findChildViewById(rootView, id);
      if (txtContactUsFacebook == null) {
        break missingId;
      }

      id = R.id.txtContactUsTwitter;
      TextView txtContactUsTwitter = ViewBindings.findChildViewById(rootView, id);
      if (txtContactUsTwitter == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed, so a root that is not a CardView
      // throws ClassCastException here rather than earlier.
      return new ContactCardBinding((CardView) rootView, contactCardFacebook, contactCardPrimary,
          contactCardSecondary, contactCardTwitter, imgContactCardBorder, imgContactCardIcon,
          imgContactCardKeyline, txtContactCardActionPartOne, txtContactCardActionPartTwo,
          txtContactCardDescriptionPartOne, txtContactCardDescriptionPartTwo,
          txtContactCardSecondaryAction, txtContactCardTitle, txtContactUsFacebook,
          txtContactUsTwitter);
    }
    // Only the failing id is resolved to a name, so the message reports exactly one view even if
    // more are absent. Fixing it may expose the next missing one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
