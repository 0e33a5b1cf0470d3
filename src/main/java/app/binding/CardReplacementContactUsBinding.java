/*
 * Binds the activity_card_replacement_contact_us layout, a ScrollView root holding four
 * MaterialButtons, two LinearLayouts and a CampfireTile, to public final fields. inflate creates
 * the tree, attaches it to parent only on request and defers to bind. bind resolves all seven ids
 * one after another and builds the binding only when none is missing. Callers reach the views
 * through the fields and the root through getRoot, which returns the same ScrollView that bind was
 * given.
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
import au.com.brirenix.mobile.campsite.CampfireTile;

import com.google.android.material.button.MaterialButton;

public final class CardReplacementContactUsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCardReplacementGotIt;

  @NonNull
  public final MaterialButton btnCardReplacementMessageUs;

  @NonNull
  public final MaterialButton btnCardReplacementUpdatePostalAddress;

  @NonNull
  public final LinearLayout cardReplacementContactUsFragmentParent;

  @NonNull
  public final LinearLayout cardReplacementTempLockContainer;

  @NonNull
  public final CampfireTile cardReplacementTempLockContainerTile;

  @NonNull
  public final MaterialButton txtCardReplacementContactUs;

  /**
   * Private so that instances come only from bind, which passes every view already checked for
   * null.
   */
  private CardReplacementContactUsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnCardReplacementGotIt,
      @NonNull MaterialButton btnCardReplacementMessageUs,
      @NonNull MaterialButton btnCardReplacementUpdatePostalAddress,
      @NonNull LinearLayout cardReplacementContactUsFragmentParent,
      @NonNull LinearLayout cardReplacementTempLockContainer,
      @NonNull CampfireTile cardReplacementTempLockContainerTile,
      @NonNull MaterialButton txtCardReplacementContactUs) {
    this.rootView = rootView;
    this.btnCardReplacementGotIt = btnCardReplacementGotIt;
    this.btnCardReplacementMessageUs = btnCardReplacementMessageUs;
    this.btnCardReplacementUpdatePostalAddress = btnCardReplacementUpdatePostalAddress;
    this.cardReplacementContactUsFragmentParent = cardReplacementContactUsFragmentParent;
    this.cardReplacementTempLockContainer = cardReplacementTempLockContainer;
    this.cardReplacementTempLockContainerTile = cardReplacementTempLockContainerTile;
    this.txtCardReplacementContactUs = txtCardReplacementContactUs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardReplacementContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: it inflates without a parent and never attaches, so no parent can supply
    // layout params and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReplacementContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root. With true it would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_card_replacement_contact_us, parent, false);
    // parent is dereferenced only here, so a null parent is allowed exactly when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReplacementContactUsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Seven lookups run in field order, and the first one that returns null breaks to the throw
    // below. The fourth id is the snake-case R.id.card_replacement_contact_us_fragment_parent,
    // although its field is camelCase.
    missingId: {
      id = R.id.btnCardReplacementGotIt;
      MaterialButton btnCardReplacementGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnCardReplacementGotIt == null) {
        break missingId;
      }

      id = R.id.btnCardReplacementMessageUs;
      MaterialButton btnCardReplacementMessageUs = ViewBindings.findChildViewById(rootView, id);
      if (btnCardReplacementMessageUs == null) {
        break missingId;
      }

      id = R.id.btnCardReplacementUpdatePostalAddress;
      MaterialButton btnCardReplacementUpdatePostalAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnCardReplacementUpdatePostalAddress == null) {
        break missingId;
      }

      id = R.id.card_replacement_contact_us_fragment_parent;
      LinearLayout cardReplacementContactUsFragmentParent = ViewBindings.findChildViewById(rootView, id);
      if (cardReplacementContactUsFragmentParent == null) {
        break missingId;
      }

      id = R.id.cardReplacementTempLockContainer;
      LinearLayout cardReplacementTempLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardReplacementTempLockContainer == null) {
        break missingId;
      }

      id = R.id.cardReplacementTempLockContainerTile;
      CampfireTile cardReplacementTempLockContainerTile = ViewBindings.findChildViewById(rootView, id);
      if (cardReplacementTempLockContainerTile == null) {
        break missingId;
      }

      id = R.id.txtCardReplacementContactUs;
      MaterialButton txtCardReplacementContactUs = ViewBindings.findChildViewById(rootView, id);
      if (txtCardReplacementContactUs == null) {
        break missingId;
      }

      // The cast demands a ScrollView root; any other root class fails with ClassCastException
      // even when all seven children were found.
      return new CardReplacementContactUsBinding((ScrollView) rootView,
          btnCardReplacementGotIt, btnCardReplacementMessageUs,
          btnCardReplacementUpdatePostalAddress, cardReplacementContactUsFragmentParent,
          cardReplacementTempLockContainer, cardReplacementTempLockContainerTile,
          txtCardReplacementContactUs);
    }
    // Only a break arrives here. If, say, cardReplacementTempLockContainerTile was missing, id
    // holds R.id.cardReplacementTempLockContainerTile and the message ends with its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
