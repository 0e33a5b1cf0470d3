/*
 * Binds the fragment_payment_limit_friction layout, rooted at a ScrollView, into six typed view
 * fields and the root. inflate creates the tree and passes its root to bind. bind resolves each
 * child id in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class PaymentLimitFrictionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under paymentLimitFrictionAlert. modalHeader and subtitleRow are likewise found under
   * paymentLimitFrictionHeader and paymentLimitFrictionSubtitle, so their field names differ from
   * their ids.
   */
  @NonNull
  public final CampfireAlert frictionAlert;

  /**
   * Shares the CampfireTileRow type with subtitleRow, so only the id lookup in bind tells the two
   * apart.
   */
  @NonNull
  public final CampfireTileRow checkboxTileRow;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final CampfireModalHeader modalHeader;

  @NonNull
  public final CampfireTileRow subtitleRow;

  @NonNull
  public final MaterialButton tertiaryButton;

  /**
   * Called only from bind, once all six lookups have returned views.
   */
  private PaymentLimitFrictionBinding(@NonNull ScrollView rootView,
      @NonNull CampfireAlert frictionAlert, @NonNull CampfireTileRow checkboxTileRow,
      @NonNull MaterialButton confirmButton, @NonNull CampfireModalHeader modalHeader,
      @NonNull CampfireTileRow subtitleRow, @NonNull MaterialButton tertiaryButton) {
    this.rootView = rootView;
    this.frictionAlert = frictionAlert;
    this.checkboxTileRow = checkboxTileRow;
    this.confirmButton = confirmButton;
    this.modalHeader = modalHeader;
    this.subtitleRow = subtitleRow;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the new root, not parent, reaches bind. parent still
   * provides layout params, and it must be non-null when attachToParent is true.
   */
  @NonNull
  public static PaymentLimitFrictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_limit_friction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentLimitFrictionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so it names the failed view when the block is left by
    // break.
    int id;
    missingId:
    {
      id = R.id.paymentLimitFrictionAlert;
      CampfireAlert frictionAlert = ViewBindings.findChildViewById(rootView, id);
      if (frictionAlert == null) {
        break missingId;
      }

      id = R.id.paymentLimitFrictionCheckboxTileRow;
      CampfireTileRow checkboxTileRow = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTileRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitFrictionConfirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.paymentLimitFrictionHeader;
      CampfireModalHeader modalHeader = ViewBindings.findChildViewById(rootView, id);
      if (modalHeader == null) {
        break missingId;
      }

      id = R.id.paymentLimitFrictionSubtitle;
      CampfireTileRow subtitleRow = ViewBindings.findChildViewById(rootView, id);
      if (subtitleRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitFrictionTertiaryButton;
      MaterialButton tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. If it is not a ScrollView, this throws
      // ClassCastException. Both MaterialButton arguments share a type, so their order matters.
      return new PaymentLimitFrictionBinding((ScrollView) rootView, frictionAlert, checkboxTileRow,
          confirmButton, modalHeader, subtitleRow, tertiaryButton);
    }
    // For example, if paymentLimitFrictionConfirmButton is absent, the alert and checkbox row are
    // found, id holds that button's id, and the message ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
