/*
 * Binds the transaction_details_npp layout, whose root is a CoordinatorLayout, into sixteen typed
 * child views: twelve CampfireTileLabelRow rows, two CampfireTile tiles, a LinearLayout and a
 * TextView. inflate builds the layout unattached, adds it to the parent only on request, and hands
 * the root to bind. bind resolves all sixteen ids in field order and stops at the first one
 * missing, throwing a NullPointerException with that id's resource name. No field is taken from
 * the root itself, so callers reach rootView only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TransactionDetailsNppBinding implements ViewBinding {
  /**
   * Private and typed as CoordinatorLayout; callers reach it through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTileLabelRow acknowledgementRow;

  @NonNull
  public final CampfireTileLabelRow amountPaidRow;

  @NonNull
  public final CampfireTileLabelRow categoryRow;

  @NonNull
  public final CampfireTileLabelRow dateRow;

  @NonNull
  public final CampfireTileLabelRow endToEndIdRow;

  @NonNull
  public final CampfireTileLabelRow fromDescriptionRow;

  @NonNull
  public final CampfireTileLabelRow fromRow;

  @NonNull
  public final CampfireTileLabelRow mandateIdRow;

  @NonNull
  public final CampfireTile mandateInformationTile;

  @NonNull
  public final CampfireTileLabelRow mandatePurposeRow;

  /**
   * Bound as a LinearLayout, so the view with this id must be a LinearLayout or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout paymentMethod;

  @NonNull
  public final CampfireTileLabelRow statusRow;

  @NonNull
  public final CampfireTileLabelRow toAccountRow;

  @NonNull
  public final CampfireTileLabelRow toDescriptionRow;

  @NonNull
  public final CampfireTile toTile;

  @NonNull
  public final TextView txtLabel;

  /**
   * Argument order mirrors field order. Twelve parameters share the CampfireTileLabelRow type, so
   * a swapped pair in bind would compile and silently put each row in the wrong field.
   */
  private TransactionDetailsNppBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileLabelRow acknowledgementRow,
      @NonNull CampfireTileLabelRow amountPaidRow, @NonNull CampfireTileLabelRow categoryRow,
      @NonNull CampfireTileLabelRow dateRow, @NonNull CampfireTileLabelRow endToEndIdRow,
      @NonNull CampfireTileLabelRow fromDescriptionRow, @NonNull CampfireTileLabelRow fromRow,
      @NonNull CampfireTileLabelRow mandateIdRow,
      @NonNull CampfireTile mandateInformationTile,
      @NonNull CampfireTileLabelRow mandatePurposeRow, @NonNull LinearLayout paymentMethod,
      @NonNull CampfireTileLabelRow statusRow, @NonNull CampfireTileLabelRow toAccountRow,
      @NonNull CampfireTileLabelRow toDescriptionRow, @NonNull CampfireTile toTile,
      @NonNull TextView txtLabel) {
    this.rootView = rootView;
    this.acknowledgementRow = acknowledgementRow;
    this.amountPaidRow = amountPaidRow;
    this.categoryRow = categoryRow;
    this.dateRow = dateRow;
    this.endToEndIdRow = endToEndIdRow;
    this.fromDescriptionRow = fromDescriptionRow;
    this.fromRow = fromRow;
    this.mandateIdRow = mandateIdRow;
    this.mandateInformationTile = mandateInformationTile;
    this.mandatePurposeRow = mandatePurposeRow;
    this.paymentMethod = paymentMethod;
    this.statusRow = statusRow;
    this.toAccountRow = toAccountRow;
    this.toDescriptionRow = toDescriptionRow;
    this.toTile = toTile;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
   * container.
   */
  @NonNull
  public static TransactionDetailsNppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDetailsNppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout root for bind. A non-null parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.transaction_details_npp, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDetailsNppBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and each one sets id first. A break therefore leaves id
      // pointing at exactly the view that was not found.
      id = R.id.acknowledgementRow;
      CampfireTileLabelRow acknowledgementRow = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgementRow == null) {
        break missingId;
      }

      id = R.id.amountPaidRow;
      CampfireTileLabelRow amountPaidRow = ViewBindings.findChildViewById(rootView, id);
      if (amountPaidRow == null) {
        break missingId;
      }

      id = R.id.categoryRow;
      CampfireTileLabelRow categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.dateRow;
      CampfireTileLabelRow dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.endToEndIdRow;
      CampfireTileLabelRow endToEndIdRow = ViewBindings.findChildViewById(rootView, id);
      if (endToEndIdRow == null) {
        break missingId;
      }

      id = R.id.fromDescriptionRow;
      CampfireTileLabelRow fromDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (fromDescriptionRow == null) {
        break missingId;
      }

      id = R.id.fromRow;
      CampfireTileLabelRow fromRow = ViewBindings.findChildViewById(rootView, id);
      if (fromRow == null) {
        break missingId;
      }

      id = R.id.mandateIdRow;
      CampfireTileLabelRow mandateIdRow = ViewBindings.findChildViewById(rootView, id);
      if (mandateIdRow == null) {
        break missingId;
      }

      id = R.id.mandateInformationTile;
      // A different type from the rows around it: an id match that is not a CampfireTile throws
      // ClassCastException here, not the missing-view error.
      CampfireTile mandateInformationTile = ViewBindings.findChildViewById(rootView, id);
      if (mandateInformationTile == null) {
        break missingId;
      }

      id = R.id.mandatePurposeRow;
      CampfireTileLabelRow mandatePurposeRow = ViewBindings.findChildViewById(rootView, id);
      if (mandatePurposeRow == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      LinearLayout paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.statusRow;
      CampfireTileLabelRow statusRow = ViewBindings.findChildViewById(rootView, id);
      if (statusRow == null) {
        break missingId;
      }

      id = R.id.toAccountRow;
      CampfireTileLabelRow toAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (toAccountRow == null) {
        break missingId;
      }

      id = R.id.toDescriptionRow;
      CampfireTileLabelRow toDescriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (toDescriptionRow == null) {
        break missingId;
      }

      id = R.id.toTile;
      CampfireTile toTile = ViewBindings.findChildViewById(rootView, id);
      if (toTile == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all sixteen lookups succeed. A wrong root
      // type therefore shows up only for a layout that is otherwise complete.
      return new TransactionDetailsNppBinding((CoordinatorLayout) rootView, acknowledgementRow,
          amountPaidRow, categoryRow, dateRow, endToEndIdRow, fromDescriptionRow, fromRow,
          mandateIdRow, mandateInformationTile, mandatePurposeRow, paymentMethod, statusRow,
          toAccountRow, toDescriptionRow, toTile, txtLabel);
    }
    // For example, if statusRow is absent, the eleven lookups before it succeed and the block
    // breaks with id set to R.id.statusRow. The message then ends with that id's resource name,
    // and toAccountRow and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
