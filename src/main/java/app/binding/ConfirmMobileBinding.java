/*
 * Binds the layout fragment_add_a_pay_id_confirm_mobile_num, whose root must be a
 * NestedScrollView, to fields for a button, a message text, page and modal headers, a tile and a
 * label row. inflate builds the tree, optionally attaches it to parent, and passes the root to
 * bind. bind checks each child id in turn and returns a complete binding only when all six are
 * found; otherwise it throws with the first missing id. The scroll view field and getRoot return
 * the same root object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class ConfirmMobileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnConfirmMobile;

  @NonNull
  public final TextView changeMobNumMessage;

  @NonNull
  public final CampfirePageHeader confirmMobileHeading;

  @NonNull
  public final CampfireModalHeader confirmMobileModalHeading;

  /**
   * Same object as rootView; it is taken from the root by a cast rather than by an id lookup.
   */
  @NonNull
  public final NestedScrollView confirmMobileScrollView;

  @NonNull
  public final CampfireTile mobileTile;

  @NonNull
  public final CampfireTileLabelRow tileMobileNumber;

  private ConfirmMobileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnConfirmMobile, @NonNull TextView changeMobNumMessage,
      @NonNull CampfirePageHeader confirmMobileHeading,
      @NonNull CampfireModalHeader confirmMobileModalHeading,
      @NonNull NestedScrollView confirmMobileScrollView, @NonNull CampfireTile mobileTile,
      @NonNull CampfireTileLabelRow tileMobileNumber) {
    this.rootView = rootView;
    this.btnConfirmMobile = btnConfirmMobile;
    this.changeMobNumMessage = changeMobNumMessage;
    this.confirmMobileHeading = confirmMobileHeading;
    this.confirmMobileModalHeading = confirmMobileModalHeading;
    this.confirmMobileScrollView = confirmMobileScrollView;
    this.mobileTile = mobileTile;
    this.tileMobileNumber = tileMobileNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root rather than parent; attaching,
    // when asked, happens by hand. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_add_a_pay_id_confirm_mobile_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmMobileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnConfirmMobile;
      // findChildViewById searches the root's children and their subtrees, so each view is found
      // wherever it sits below the root without first locating its container.
      MaterialButton btnConfirmMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmMobile == null) {
        break missingId;
      }

      id = R.id.changeMobNumMessage;
      TextView changeMobNumMessage = ViewBindings.findChildViewById(rootView, id);
      if (changeMobNumMessage == null) {
        break missingId;
      }

      id = R.id.confirmMobileHeading;
      CampfirePageHeader confirmMobileHeading = ViewBindings.findChildViewById(rootView, id);
      if (confirmMobileHeading == null) {
        break missingId;
      }

      id = R.id.confirmMobileModalHeading;
      CampfireModalHeader confirmMobileModalHeading = ViewBindings.findChildViewById(rootView, id);
      if (confirmMobileModalHeading == null) {
        break missingId;
      }

      // No id check here, because the scroll view is the root itself and a search of the root's
      // children would not return it. The cast also runs before mobileTile and tileMobileNumber
      // are checked, so a root of another type throws ClassCastException even if those views are
      // missing.
      NestedScrollView confirmMobileScrollView = (NestedScrollView) rootView;

      id = R.id.mobileTile;
      CampfireTile mobileTile = ViewBindings.findChildViewById(rootView, id);
      if (mobileTile == null) {
        break missingId;
      }

      id = R.id.tileMobileNumber;
      CampfireTileLabelRow tileMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tileMobileNumber == null) {
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields.
      return new ConfirmMobileBinding((NestedScrollView) rootView, btnConfirmMobile,
          changeMobNumMessage, confirmMobileHeading, confirmMobileModalHeading,
          confirmMobileScrollView, mobileTile, tileMobileNumber);
    }
    // Example: if only tileMobileNumber is absent, the five earlier checks pass and id still holds
    // R.id.tileMobileNumber, which the message then names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
