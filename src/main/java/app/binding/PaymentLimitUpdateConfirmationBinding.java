/*
 * Inflates fragment_payment_limit_update_confirmation and binds its ScrollView root plus six
 * descendants: two CampfireTileRows, a CampfireTileHeaderRow, a MaterialButton, a CampfireTile and
 * a CampfireModalHeader. inflate produces the tree and delegates to bind, which resolves the six
 * ids one after another. It builds the binding only when every lookup returns a view; the first
 * failure ends the labelled block and is reported by resource name.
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
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Holds view references only; no listener, text or state is set here, so configuring the views is
 * left to callers.
 */
public final class PaymentLimitUpdateConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CampfireTileRow changeAnotherLimitRow;

  @NonNull
  public final CampfireTileRow makePaymentRow;

  @NonNull
  public final CampfireTileHeaderRow nextStepsRow;

  @NonNull
  public final MaterialButton returnButton;

  @NonNull
  public final CampfireTile tile;

  @NonNull
  public final CampfireModalHeader titleHeader;

  private PaymentLimitUpdateConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull CampfireTileRow changeAnotherLimitRow, @NonNull CampfireTileRow makePaymentRow,
      @NonNull CampfireTileHeaderRow nextStepsRow, @NonNull MaterialButton returnButton,
      @NonNull CampfireTile tile, @NonNull CampfireModalHeader titleHeader) {
    this.rootView = rootView;
    this.changeAnotherLimitRow = changeAnotherLimitRow;
    this.makePaymentRow = makePaymentRow;
    this.nextStepsRow = nextStepsRow;
    this.returnButton = returnButton;
    this.tile = tile;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentLimitUpdateConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the layout's root, the view that bind expects
    // to be a ScrollView.
    View root = inflater.inflate(R.layout.fragment_payment_limit_update_confirmation, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentLimitUpdateConfirmationBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      // The two CampfireTileRow lookups come first, and since the rows share a type, only the ids
      // decide which row lands in which field.
      id = R.id.paymentLimitUpdateConfirmationChangeAnotherLimitRow;
      CampfireTileRow changeAnotherLimitRow = ViewBindings.findChildViewById(rootView, id);
      if (changeAnotherLimitRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateConfirmationMakePaymentRow;
      CampfireTileRow makePaymentRow = ViewBindings.findChildViewById(rootView, id);
      if (makePaymentRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateConfirmationNextSteps;
      // The lookup's result is cast to the declared type on assignment, so if this id matched a
      // view of another class it would throw ClassCastException instead of reaching the
      // missing-view path.
      CampfireTileHeaderRow nextStepsRow = ViewBindings.findChildViewById(rootView, id);
      if (nextStepsRow == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateConfirmationReturnButton;
      MaterialButton returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateConfirmationTile;
      CampfireTile tile = ViewBindings.findChildViewById(rootView, id);
      if (tile == null) {
        break missingId;
      }

      id = R.id.paymentLimitUpdateConfirmationTitle;
      CampfireModalHeader titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // The root cast comes last, so a layout rooted in something other than a ScrollView fails
      // only after all six children were found.
      return new PaymentLimitUpdateConfirmationBinding((ScrollView) rootView,
          changeAnotherLimitRow, makePaymentRow, nextStepsRow, returnButton, tile, titleHeader);
    }
    // For example, if only the title is missing, five lookups succeed and the exception names
    // paymentLimitUpdateConfirmationTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
