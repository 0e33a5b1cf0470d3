/*
 * Gives final, typed references to the widgets of the periodical payments info layout. There are
 * thirteen public fields, one of them the root itself. inflate inflates the tree without attaching
 * it, attaches it by hand when asked, and calls bind. bind casts the root, then checks twelve
 * child ids in order and throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeriodicalPaymentsInfoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView, because bind casts the root once and passes that result
   * here.
   */
  @NonNull
  public final NestedScrollView contentView;

  @NonNull
  public final CampfireTileLabelRow estimatedInterestRateRow;

  @NonNull
  public final CampfireTileContentRow noteContentRow;

  /**
   * Each FAQs row below is found by searching from the root, not from this tile, so a row placed
   * elsewhere under the root still binds.
   */
  @NonNull
  public final CampfireTile loanInfoFaqsTile;

  @NonNull
  public final CampfireTileHeaderRow loanInfoFaqsHeaderRow;

  @NonNull
  public final CampfireTileContentRow repayDurationContentRow;

  @NonNull
  public final CampfireTileExpandableRow repayFrequencyExpandableRow;

  @NonNull
  public final CampfireTileContentRow repayFrequencyContentRow;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final CampfireTileExpandableRow repayDurationExpandableRow;

  @NonNull
  public final CampfireTileLabelRow monthlyRepaymentEstimationRow;

  @NonNull
  public final CampfirePageHeader repaymentInfoHeader;

  @NonNull
  public final CampfireTile monthlyRepaymentEstimateTile;

  /**
   * The parameter order must match the argument order in bind's final constructor call. Several
   * neighbours share a type, such as the two content rows and the two expandable rows, so a swap
   * would compile and bind the wrong row.
   */
  private PeriodicalPaymentsInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView contentView,
      @NonNull CampfireTileLabelRow estimatedInterestRateRow,
      @NonNull CampfireTileContentRow noteContentRow, @NonNull CampfireTile loanInfoFaqsTile,
      @NonNull CampfireTileHeaderRow loanInfoFaqsHeaderRow,
      @NonNull CampfireTileContentRow repayDurationContentRow,
      @NonNull CampfireTileExpandableRow repayFrequencyExpandableRow,
      @NonNull CampfireTileContentRow repayFrequencyContentRow, @NonNull MaterialButton nextButton,
      @NonNull CampfireTileExpandableRow repayDurationExpandableRow,
      @NonNull CampfireTileLabelRow monthlyRepaymentEstimationRow,
      @NonNull CampfirePageHeader repaymentInfoHeader,
      @NonNull CampfireTile monthlyRepaymentEstimateTile) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.estimatedInterestRateRow = estimatedInterestRateRow;
    this.noteContentRow = noteContentRow;
    this.loanInfoFaqsTile = loanInfoFaqsTile;
    this.loanInfoFaqsHeaderRow = loanInfoFaqsHeaderRow;
    this.repayDurationContentRow = repayDurationContentRow;
    this.repayFrequencyExpandableRow = repayFrequencyExpandableRow;
    this.repayFrequencyContentRow = repayFrequencyContentRow;
    this.nextButton = nextButton;
    this.repayDurationExpandableRow = repayDurationExpandableRow;
    this.monthlyRepaymentEstimationRow = monthlyRepaymentEstimationRow;
    this.repaymentInfoHeader = repaymentInfoHeader;
    this.monthlyRepaymentEstimateTile = monthlyRepaymentEstimateTile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PeriodicalPaymentsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the addView below attaches only on
    // request. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_periodical_payments_info_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeriodicalPaymentsInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a NestedScrollView fails with
      // ClassCastException even if every child is present.
      NestedScrollView contentView = (NestedScrollView) rootView;

      // Twelve lookups follow, and each sets id first, so a break leaves id naming the view that
      // failed. Example: if the first three are found but the FAQs header is absent, id is
      // periodicalPaymentsLoanInfoFAQsHeader and the eight later ids are never looked up.
      id = R.id.periodicalPaymentsEstimatedInterestRateRow;
      CampfireTileLabelRow estimatedInterestRateRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedInterestRateRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsInfoTileNoteContentRow;
      CampfireTileContentRow noteContentRow = ViewBindings.findChildViewById(rootView, id);
      if (noteContentRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsLoanInfoFAQs;
      CampfireTile loanInfoFaqsTile = ViewBindings.findChildViewById(rootView, id);
      if (loanInfoFaqsTile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsLoanInfoFAQsHeader;
      CampfireTileHeaderRow loanInfoFaqsHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (loanInfoFaqsHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsLoanInfoFAQsRepayDurationTileContentRow;
      CampfireTileContentRow repayDurationContentRow = ViewBindings.findChildViewById(rootView, id);
      if (repayDurationContentRow == null) {
        break missingId;
      }

      // The expandable and content rows for the same FAQ have distinct ids and types. If an id
      // points at a view of the other type, the assignment throws ClassCastException instead of
      // yielding null.
      id = R.id.periodicalPaymentsLoanInfoFAQsRepayFrequencyExpandableTileRow;
      CampfireTileExpandableRow repayFrequencyExpandableRow =
          ViewBindings.findChildViewById(rootView, id);
      if (repayFrequencyExpandableRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsLoanInfoFAQsRepayFrequencyTileContentRow;
      CampfireTileContentRow repayFrequencyContentRow =
          ViewBindings.findChildViewById(rootView, id);
      if (repayFrequencyContentRow == null) {
        break missingId;
      }

      // The next button sits in the middle of the lookup order, so it is reported as missing only
      // if every earlier row was found.
      id = R.id.periodicalPaymentsLoanInfoNextBtn;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsLoanInfoRepayDurationExpandableTileRow;
      CampfireTileExpandableRow repayDurationExpandableRow =
          ViewBindings.findChildViewById(rootView, id);
      if (repayDurationExpandableRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsMonthlyRepaymentEstimationRow;
      CampfireTileLabelRow monthlyRepaymentEstimationRow =
          ViewBindings.findChildViewById(rootView, id);
      if (monthlyRepaymentEstimationRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsRepaymentInfoHeaders;
      CampfirePageHeader repaymentInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (repaymentInfoHeader == null) {
        break missingId;
      }

      // This is the last check, so a missing estimate tile is reported only when all eleven
      // earlier views exist.
      id = R.id.tilePeriodicalPaymentsMonthlyRepaymentEstimate;
      CampfireTile monthlyRepaymentEstimateTile = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRepaymentEstimateTile == null) {
        break missingId;
      }

      // This second cast repeats the one at the start of the block and cannot fail at this point.
      return new PeriodicalPaymentsInfoBinding((NestedScrollView) rootView, contentView,
          estimatedInterestRateRow, noteContentRow, loanInfoFaqsTile, loanInfoFaqsHeaderRow,
          repayDurationContentRow, repayFrequencyExpandableRow, repayFrequencyContentRow,
          nextButton, repayDurationExpandableRow, monthlyRepaymentEstimationRow,
          repaymentInfoHeader, monthlyRepaymentEstimateTile);
    }
    // Only a break reaches this line, and getResourceName gives the readable name for the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
