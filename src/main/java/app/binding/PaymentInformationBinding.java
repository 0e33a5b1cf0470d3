/*
 * Binds a layout rooted in a LinearLayout that shows payment details. It covers an alert, nine
 * label rows for amount, description, from and to accounts, reference, repeat, timing, estimated
 * arrival and payment number, and a row made of a text label and an image. inflate creates the
 * layout and passes the root to bind, which resolves the thirteen views by id in a fixed order.
 * Either every field ends up set and non-null, or bind throws with the first missing id and no
 * binding is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

public final class PaymentInformationBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, the same type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfireAlert nameCheckPaymentInformationAlert;

  /**
   * Field names do not always repeat their id: amountRow, fromAccountRow and toAccountRow are read
   * from ids prefixed paymentInformation.
   */
  @NonNull
  public final CampfireTileLabelRow amountRow;

  @NonNull
  public final CampfireTileLabelRow paymentInformationDescriptionRow;

  @NonNull
  public final CampfireTileLabelRow fromAccountRow;

  @NonNull
  public final CampfireTileLabelRow paymentInformationReferenceRow;

  @NonNull
  public final CampfireTileLabelRow paymentInformationRepeatRow;

  @NonNull
  public final CampfireTileLabelRow toAccountRow;

  @NonNull
  public final CampfireTileLabelRow paymentInformationWhenRow;

  @NonNull
  public final CampfireTileLabelRow paymentReceiptEstimatedArrivalRow;

  @NonNull
  public final CampfireTileLabelRow paymentReceiptPaymentNumberRow;

  @NonNull
  public final TextView paymentViaLabel;

  /**
   * The label, the row and the image are each found by their own id anywhere under the root. bind
   * does not check that the label and image are children of this row.
   */
  @NonNull
  public final LinearLayout paymentViaRow;

  /**
   * Typed as ImageView, so the view with this id must be an ImageView or subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView paymentViaTitle;

  /**
   * Private and called only from bind. Nine parameters are CampfireTileLabelRow, so a reordering
   * in the call from bind would still compile but would put rows in the wrong fields.
   */
  private PaymentInformationBinding(@NonNull LinearLayout rootView,
      @NonNull CampfireAlert nameCheckPaymentInformationAlert, @NonNull CampfireTileLabelRow amountRow,
      @NonNull CampfireTileLabelRow paymentInformationDescriptionRow, @NonNull CampfireTileLabelRow fromAccountRow,
      @NonNull CampfireTileLabelRow paymentInformationReferenceRow, @NonNull CampfireTileLabelRow paymentInformationRepeatRow,
      @NonNull CampfireTileLabelRow toAccountRow, @NonNull CampfireTileLabelRow paymentInformationWhenRow,
      @NonNull CampfireTileLabelRow paymentReceiptEstimatedArrivalRow,
      @NonNull CampfireTileLabelRow paymentReceiptPaymentNumberRow, @NonNull TextView paymentViaLabel,
      @NonNull LinearLayout paymentViaRow, @NonNull ImageView paymentViaTitle) {
    this.rootView = rootView;
    this.nameCheckPaymentInformationAlert = nameCheckPaymentInformationAlert;
    this.amountRow = amountRow;
    this.paymentInformationDescriptionRow = paymentInformationDescriptionRow;
    this.fromAccountRow = fromAccountRow;
    this.paymentInformationReferenceRow = paymentInformationReferenceRow;
    this.paymentInformationRepeatRow = paymentInformationRepeatRow;
    this.toAccountRow = toAccountRow;
    this.paymentInformationWhenRow = paymentInformationWhenRow;
    this.paymentReceiptEstimatedArrivalRow = paymentReceiptEstimatedArrivalRow;
    this.paymentReceiptPaymentNumberRow = paymentReceiptPaymentNumberRow;
    this.paymentViaLabel = paymentViaLabel;
    this.paymentViaRow = paymentViaRow;
    this.paymentViaTitle = paymentViaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. A true attachToParent
    // needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_payment_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The alert is checked first, so a layout missing both the alert and any row reports the
      // alert's id.
      id = R.id.nameCheckPaymentInformationAlert;
      // The generic lookup casts to the declared local type. A view with the right id but the
      // wrong class throws a ClassCastException here rather than breaking out of the block.
      CampfireAlert nameCheckPaymentInformationAlert = ViewBindings.findChildViewById(rootView, id);
      if (nameCheckPaymentInformationAlert == null) {
        break missingId;
      }

      id = R.id.paymentInformationAmountRow;
      CampfireTileLabelRow amountRow = ViewBindings.findChildViewById(rootView, id);
      if (amountRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationDescriptionRow;
      CampfireTileLabelRow paymentInformationDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationDescriptionRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationFromAccountRow;
      CampfireTileLabelRow fromAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationReferenceRow;
      CampfireTileLabelRow paymentInformationReferenceRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationReferenceRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationRepeatRow;
      CampfireTileLabelRow paymentInformationRepeatRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationRepeatRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationToAccountRow;
      CampfireTileLabelRow toAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (toAccountRow == null) {
        break missingId;
      }

      id = R.id.paymentInformationWhenRow;
      CampfireTileLabelRow paymentInformationWhenRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationWhenRow == null) {
        break missingId;
      }

      id = R.id.paymentReceiptEstimatedArrivalRow;
      CampfireTileLabelRow paymentReceiptEstimatedArrivalRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentReceiptEstimatedArrivalRow == null) {
        break missingId;
      }

      id = R.id.paymentReceiptPaymentNumberRow;
      CampfireTileLabelRow paymentReceiptPaymentNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentReceiptPaymentNumberRow == null) {
        break missingId;
      }

      id = R.id.paymentReceiptPaymentViaLabel;
      TextView paymentViaLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentViaLabel == null) {
        break missingId;
      }

      id = R.id.paymentReceiptPaymentViaRow;
      LinearLayout paymentViaRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentViaRow == null) {
        break missingId;
      }

      id = R.id.paymentReceiptPaymentViaTitle;
      ImageView paymentViaTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentViaTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all thirteen lookups succeed, so a root of another
      // type fails here and not before.
      return new PaymentInformationBinding((LinearLayout) rootView, nameCheckPaymentInformationAlert, amountRow,
          paymentInformationDescriptionRow, fromAccountRow, paymentInformationReferenceRow, paymentInformationRepeatRow, toAccountRow, paymentInformationWhenRow,
          paymentReceiptEstimatedArrivalRow, paymentReceiptPaymentNumberRow, paymentViaLabel, paymentViaRow, paymentViaTitle);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
