/*
 * Binds the fragment_payment_details layout, a ScrollView holding twenty-six child views: detail
 * rows of three row classes, two MaterialButtons, several LinearLayout groups, a plain View
 * separator, and TextViews for labels, footers, reference and status text. inflate creates the
 * tree and passes the root to bind, which resolves every view by id in a fixed sequence and stops
 * at the first one missing. Only when all are present does bind call the private constructor, so
 * each public final field is non-null for the life of the binding. getRoot returns the same
 * ScrollView the lookups searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.DetailRow;
import au.com.brirenix.mobile.components.DetailRowWithChevron;
import au.com.brirenix.mobile.components.DetailRowWithLabel;

import com.google.android.material.button.MaterialButton;

public final class PaymentDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView; every field below was found inside this view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DetailRowWithLabel amountRow;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton editButton;

  /**
   * Declared as a TextView even though it is looked up like the two MaterialButtons above; any
   * TextView subclass with this id satisfies the lookup, and callers see only TextView methods
   * through it.
   */
  @NonNull
  public final TextView shareButton;

  @NonNull
  public final DetailRowWithLabel createdDateRow;

  @NonNull
  public final DetailRow descriptionRow;

  @NonNull
  public final DetailRow endToEndRow;

  @NonNull
  public final DetailRow etaRow;

  @NonNull
  public final DetailRow frequencyRow;

  /**
   * fromRow and toRow use DetailRowWithChevron, a different class from the plain DetailRow rows,
   * so a layout that swapped these view classes would make bind fail with ClassCastException.
   */
  @NonNull
  public final DetailRowWithChevron fromRow;

  @NonNull
  public final DetailRow fromNameShareRow;

  @NonNull
  public final LinearLayout oskoLogo;

  @NonNull
  public final LinearLayout receiptReference;

  /**
   * Declared as plain View, so this lookup cannot fail on type: any view with the id is accepted.
   */
  @NonNull
  public final View referenceSeparator;

  @NonNull
  public final LinearLayout retailButtons;

  /**
   * A LinearLayout group; the status label and status description TextViews further down are bound
   * as separate fields rather than reached through this container.
   */
  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final DetailRowWithLabel processedDateRow;

  @NonNull
  public final DetailRowWithChevron toRow;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView multipleRecipientsFooter;

  @NonNull
  public final TextView nppEtaFooter;

  @NonNull
  public final TextView referenceDescription;

  @NonNull
  public final TextView referenceLabel;

  @NonNull
  public final TextView statusDescription;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final DetailRowWithLabel whenDateRow;

  /**
   * Takes the twenty-six views in the same order bind finds them and stores each unchanged; being
   * private, it is reached only after bind has checked that none is null.
   */
  private PaymentDetailsBinding(@NonNull ScrollView rootView,
      @NonNull DetailRowWithLabel amountRow, @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton editButton, @NonNull TextView shareButton,
      @NonNull DetailRowWithLabel createdDateRow, @NonNull DetailRow descriptionRow,
      @NonNull DetailRow endToEndRow, @NonNull DetailRow etaRow, @NonNull DetailRow frequencyRow,
      @NonNull DetailRowWithChevron fromRow, @NonNull DetailRow fromNameShareRow,
      @NonNull LinearLayout oskoLogo, @NonNull LinearLayout receiptReference,
      @NonNull View referenceSeparator, @NonNull LinearLayout retailButtons,
      @NonNull LinearLayout statusRow, @NonNull DetailRowWithLabel processedDateRow,
      @NonNull DetailRowWithChevron toRow, @NonNull TextView label,
      @NonNull TextView multipleRecipientsFooter, @NonNull TextView nppEtaFooter,
      @NonNull TextView referenceDescription, @NonNull TextView referenceLabel,
      @NonNull TextView statusDescription, @NonNull TextView statusLabel,
      @NonNull DetailRowWithLabel whenDateRow) {
    this.rootView = rootView;
    this.amountRow = amountRow;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.shareButton = shareButton;
    this.createdDateRow = createdDateRow;
    this.descriptionRow = descriptionRow;
    this.endToEndRow = endToEndRow;
    this.etaRow = etaRow;
    this.frequencyRow = frequencyRow;
    this.fromRow = fromRow;
    this.fromNameShareRow = fromNameShareRow;
    this.oskoLogo = oskoLogo;
    this.receiptReference = receiptReference;
    this.referenceSeparator = referenceSeparator;
    this.retailButtons = retailButtons;
    this.statusRow = statusRow;
    this.processedDateRow = processedDateRow;
    this.toRow = toRow;
    this.label = label;
    this.multipleRecipientsFooter = multipleRecipientsFooter;
    this.nppEtaFooter = nppEtaFooter;
    this.referenceDescription = referenceDescription;
    this.referenceLabel = referenceLabel;
    this.statusDescription = statusDescription;
    this.statusLabel = statusLabel;
    this.whenDateRow = whenDateRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only uses parent for layout parameters.
    // Attaching happens in the next step, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup below sets id first, then breaks out of this block if the view is absent, so the
    // code after the block sees the id that failed. Later lookups are skipped after the first
    // miss: if txtLabel and whenDateRow are both absent, only txtLabel is reported, since it comes
    // first.
    missingId: {
      id = R.id.amountRow;
      // findChildViewById is generic, so the cast to DetailRowWithLabel happens at this
      // assignment; a view with this id of another class throws ClassCastException, not the
      // missing-view exception.
      DetailRowWithLabel amountRow = ViewBindings.findChildViewById(rootView, id);
      if (amountRow == null) {
        break missingId;
      }

      id = R.id.btnDeletePayment;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btnEditPayment;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.btnPaymentDetailShare;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.createdDateRow;
      DetailRowWithLabel createdDateRow = ViewBindings.findChildViewById(rootView, id);
      if (createdDateRow == null) {
        break missingId;
      }

      id = R.id.descriptionRow;
      DetailRow descriptionRow = ViewBindings.findChildViewById(rootView, id);
      if (descriptionRow == null) {
        break missingId;
      }

      id = R.id.endToEndRow;
      DetailRow endToEndRow = ViewBindings.findChildViewById(rootView, id);
      if (endToEndRow == null) {
        break missingId;
      }

      id = R.id.etaRow;
      DetailRow etaRow = ViewBindings.findChildViewById(rootView, id);
      if (etaRow == null) {
        break missingId;
      }

      id = R.id.frequencyRow;
      DetailRow frequencyRow = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRow == null) {
        break missingId;
      }

      id = R.id.fromDetailRow;
      DetailRowWithChevron fromRow = ViewBindings.findChildViewById(rootView, id);
      if (fromRow == null) {
        break missingId;
      }

      id = R.id.fromNameShareRow;
      DetailRow fromNameShareRow = ViewBindings.findChildViewById(rootView, id);
      if (fromNameShareRow == null) {
        break missingId;
      }

      id = R.id.oskoLogo;
      LinearLayout oskoLogo = ViewBindings.findChildViewById(rootView, id);
      if (oskoLogo == null) {
        break missingId;
      }

      id = R.id.paymentDetailReceiptReference;
      LinearLayout receiptReference = ViewBindings.findChildViewById(rootView, id);
      if (receiptReference == null) {
        break missingId;
      }

      id = R.id.paymentDetailReferenceSeparator;
      View referenceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (referenceSeparator == null) {
        break missingId;
      }

      id = R.id.paymentDetailRetailButtons;
      LinearLayout retailButtons = ViewBindings.findChildViewById(rootView, id);
      if (retailButtons == null) {
        break missingId;
      }

      id = R.id.paymentDetailsStatusRow;
      LinearLayout statusRow = ViewBindings.findChildViewById(rootView, id);
      if (statusRow == null) {
        break missingId;
      }

      id = R.id.processedDateRow;
      DetailRowWithLabel processedDateRow = ViewBindings.findChildViewById(rootView, id);
      if (processedDateRow == null) {
        break missingId;
      }

      id = R.id.toDetailRow;
      DetailRowWithChevron toRow = ViewBindings.findChildViewById(rootView, id);
      if (toRow == null) {
        break missingId;
      }

      id = R.id.txtLabel;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.txtMultipleRecipientsFooter;
      TextView multipleRecipientsFooter = ViewBindings.findChildViewById(rootView, id);
      if (multipleRecipientsFooter == null) {
        break missingId;
      }

      id = R.id.txtNppEtaFooter;
      TextView nppEtaFooter = ViewBindings.findChildViewById(rootView, id);
      if (nppEtaFooter == null) {
        break missingId;
      }

      id = R.id.txtPaymentDetailReferenceDescription;
      TextView referenceDescription = ViewBindings.findChildViewById(rootView, id);
      if (referenceDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentDetailReferenceLabel;
      TextView referenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (referenceLabel == null) {
        break missingId;
      }

      id = R.id.txtPaymentDetailsStatusDescription;
      TextView statusDescription = ViewBindings.findChildViewById(rootView, id);
      if (statusDescription == null) {
        break missingId;
      }

      id = R.id.txtPaymentDetailsStatusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.whenDateRow;
      DetailRowWithLabel whenDateRow = ViewBindings.findChildViewById(rootView, id);
      if (whenDateRow == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned views. The ScrollView cast throws
      // ClassCastException if the layout's top-level view is of another type, and because it
      // follows the lookups, that failure shows up only once every child exists.
      return new PaymentDetailsBinding((ScrollView) rootView, amountRow, deleteButton, editButton,
          shareButton, createdDateRow, descriptionRow, endToEndRow, etaRow, frequencyRow, fromRow,
          fromNameShareRow, oskoLogo, receiptReference, referenceSeparator, retailButtons,
          statusRow, processedDateRow, toRow, label, multipleRecipientsFooter, nppEtaFooter,
          referenceDescription, referenceLabel, statusDescription, statusLabel, whenDateRow);
    }
    // Converts the numeric id to its full resource name, package:type/entry, for the message;
    // getResourceName throws Resources.NotFoundException instead if the id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException with the name appended by concat; for
    // example, a missing whenDateRow gives the fixed prefix followed by that id's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
