/*
 * Binds the fragment_periodical_payments_summary layout to typed fields: a NestedScrollView root
 * holding a continue button, a page header, two tiles, five label rows, an alert, a header row,
 * and three expandable rows with three content rows. inflate builds the layout, adds it to the
 * parent if asked, and passes the root to bind. bind resolves seventeen children by id in a fixed
 * order and throws a NullPointerException naming the first one missing, so a returned binding has
 * no null field. The root is held twice, as rootView and scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class PeriodicalPaymentsSummaryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * The same object as rootView. bind fills it by casting the root, because findChildViewById
   * looks only among the root's descendants and would not find the root by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader headers;

  @NonNull
  public final CampfireTileLabelRow estimatedAmountRow;

  @NonNull
  public final CampfireTileLabelRow estimatedStartDateRow;

  @NonNull
  public final CampfireTile faqsTile;

  /**
   * Each of the three FAQ entries is held as two fields, an expandable row and a content row. bind
   * requires both views of every entry and fails if either one is absent.
   */
  @NonNull
  public final CampfireTileContentRow faqsChangeRecurringContentRow;

  @NonNull
  public final CampfireTileExpandableRow faqsChangeRecurringExpandableRow;

  @NonNull
  public final CampfireTileContentRow faqsFirstDeductionContentRow;

  @NonNull
  public final CampfireTileExpandableRow faqsFirstDeductionExpandableRow;

  @NonNull
  public final CampfireTileHeaderRow faqsHeaderRow;

  @NonNull
  public final CampfireTileContentRow faqsRecurringApprovalContentRow;

  @NonNull
  public final CampfireTileExpandableRow faqsRecurringApprovalExpandableRow;

  @NonNull
  public final CampfireTileLabelRow frequencyRow;

  @NonNull
  public final CampfireTileLabelRow fromAccountRow;

  @NonNull
  public final CampfireAlert infoAlert;

  @NonNull
  public final CampfireTile summaryTile;

  @NonNull
  public final CampfireTileLabelRow toAccountRow;

  /**
   * Called only from bind, after every lookup has returned a view, so no argument reaching here is
   * null.
   */
  private PeriodicalPaymentsSummaryBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton continueButton, @NonNull NestedScrollView scrollView,
      @NonNull CampfirePageHeader headers, @NonNull CampfireTileLabelRow estimatedAmountRow,
      @NonNull CampfireTileLabelRow estimatedStartDateRow, @NonNull CampfireTile faqsTile,
      @NonNull CampfireTileContentRow faqsChangeRecurringContentRow,
      @NonNull CampfireTileExpandableRow faqsChangeRecurringExpandableRow,
      @NonNull CampfireTileContentRow faqsFirstDeductionContentRow,
      @NonNull CampfireTileExpandableRow faqsFirstDeductionExpandableRow,
      @NonNull CampfireTileHeaderRow faqsHeaderRow,
      @NonNull CampfireTileContentRow faqsRecurringApprovalContentRow,
      @NonNull CampfireTileExpandableRow faqsRecurringApprovalExpandableRow,
      @NonNull CampfireTileLabelRow frequencyRow, @NonNull CampfireTileLabelRow fromAccountRow,
      @NonNull CampfireAlert infoAlert, @NonNull CampfireTile summaryTile,
      @NonNull CampfireTileLabelRow toAccountRow) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.scrollView = scrollView;
    this.headers = headers;
    this.estimatedAmountRow = estimatedAmountRow;
    this.estimatedStartDateRow = estimatedStartDateRow;
    this.faqsTile = faqsTile;
    this.faqsChangeRecurringContentRow = faqsChangeRecurringContentRow;
    this.faqsChangeRecurringExpandableRow = faqsChangeRecurringExpandableRow;
    this.faqsFirstDeductionContentRow = faqsFirstDeductionContentRow;
    this.faqsFirstDeductionExpandableRow = faqsFirstDeductionExpandableRow;
    this.faqsHeaderRow = faqsHeaderRow;
    this.faqsRecurringApprovalContentRow = faqsRecurringApprovalContentRow;
    this.faqsRecurringApprovalExpandableRow = faqsRecurringApprovalExpandableRow;
    this.frequencyRow = frequencyRow;
    this.fromAccountRow = fromAccountRow;
    this.infoAlert = infoAlert;
    this.summaryTile = summaryTile;
    this.toAccountRow = toAccountRow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Each failed check breaks out of the labeled block and lands on the throw, skipping the
   * constructor call; a full run returns from inside the block. The order matters for the message:
   * if both periodicalPaymentsSummaryFAQs and periodicalPaymentsSummaryToAccountTileRow are
   * missing, the break happens at the FAQs lookup, id still holds
   * R.id.periodicalPaymentsSummaryFAQs, and only that name is reported. Adding a view means adding
   * a lookup, a field and a constructor argument in matching positions.
   */
  @NonNull
  public static PeriodicalPaymentsSummaryBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the error.
    int id;
    missingId: {
      // This lookup runs first, so a missing continue button is reported even when later views are
      // also missing.
      id = R.id.btnPeriodicalPaymentsSummaryContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast sits after the first lookup. Once the continue button is found, a root that is
      // not a NestedScrollView fails here with ClassCastException before any other child is
      // checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.fragmentPeriodicalPaymentsSummaryHeaders;
      CampfirePageHeader headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryEstimatedAmountTileRow;
      CampfireTileLabelRow estimatedAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedAmountRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryEstimatedStartDateTileRow;
      CampfireTileLabelRow estimatedStartDateRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedStartDateRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQs;
      CampfireTile faqsTile = ViewBindings.findChildViewById(rootView, id);
      if (faqsTile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsChangeRecurringContentRow;
      CampfireTileContentRow faqsChangeRecurringContentRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsChangeRecurringContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsChangeRecurringExpandableTileRow;
      CampfireTileExpandableRow faqsChangeRecurringExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsChangeRecurringExpandableRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsFirstDeductionContentRow;
      CampfireTileContentRow faqsFirstDeductionContentRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsFirstDeductionContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsFirstDeductionExpandableTileRow;
      CampfireTileExpandableRow faqsFirstDeductionExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsFirstDeductionExpandableRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsHeader;
      CampfireTileHeaderRow faqsHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsRecurringApprovalContentRow;
      CampfireTileContentRow faqsRecurringApprovalContentRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsRecurringApprovalContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFAQsRecurringApprovalExpandableTileRow;
      CampfireTileExpandableRow faqsRecurringApprovalExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsRecurringApprovalExpandableRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFrequencyTileRow;
      CampfireTileLabelRow frequencyRow = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryFromAccountTileRow;
      CampfireTileLabelRow fromAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryInfoAlert;
      CampfireAlert infoAlert = ViewBindings.findChildViewById(rootView, id);
      if (infoAlert == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryTile;
      CampfireTile summaryTile = ViewBindings.findChildViewById(rootView, id);
      if (summaryTile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsSummaryToAccountTileRow;
      CampfireTileLabelRow toAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (toAccountRow == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the root and as scrollView. The arguments must
      // follow the constructor's parameter order, since several neighbours share a type and a swap
      // would still compile.
      return new PeriodicalPaymentsSummaryBinding((NestedScrollView) rootView, continueButton,
          scrollView, headers, estimatedAmountRow, estimatedStartDateRow, faqsTile,
          faqsChangeRecurringContentRow, faqsChangeRecurringExpandableRow,
          faqsFirstDeductionContentRow, faqsFirstDeductionExpandableRow, faqsHeaderRow,
          faqsRecurringApprovalContentRow, faqsRecurringApprovalExpandableRow, frequencyRow,
          fromAccountRow, infoAlert, summaryTile, toAccountRow);
    }
    // Reached only through a break, when id holds the lookup that returned null. getResourceName
    // renders it in the package:type/entry form, so the message shows the id's name instead of its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PeriodicalPaymentsSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the root. It must be non-null whenever
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_periodical_payments_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
