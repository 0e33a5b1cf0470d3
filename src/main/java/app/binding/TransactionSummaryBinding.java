/*
 * Binds the activity_transaction_summary layout, rooted at a CoordinatorLayout, into nine typed
 * child views: a continue button, a ScrollView, a LinearLayout, a CampfireTile, two
 * CampfireTileLabelRow rows, a ProgressBar and two TextViews. Callers get an instance from either
 * inflate overload, or by calling bind on an existing view. bind looks up each id in field order
 * and throws a NullPointerException naming the first one missing. The fields are final, so an
 * instance keeps the views found at bind time and is not refreshed if views are later added or
 * removed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class TransactionSummaryBinding implements ViewBinding {
  /**
   * Private; getRoot returns it with its CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnTransactionSummaryContinue;

  /**
   * The lookup searches all descendants of the root, so this ScrollView may sit at any depth under
   * the CoordinatorLayout.
   */
  @NonNull
  public final ScrollView transactionSummaryContent;

  @NonNull
  public final LinearLayout transactionSummaryCustomDates;

  @NonNull
  public final CampfireTile transactionSummaryDates;

  @NonNull
  public final CampfireTileLabelRow transactionSummaryFrom;

  /**
   * Required like every other field: a layout without this ProgressBar cannot be bound, even if
   * the bar is never shown.
   */
  @NonNull
  public final ProgressBar transactionSummaryProgress;

  @NonNull
  public final CampfireTileLabelRow transactionSummaryTo;

  @NonNull
  public final TextView txtTransactionSummaryRange;

  @NonNull
  public final TextView txtTransactionSummaryRangeError;

  /**
   * Takes ten parameters in field order. The two CampfireTileLabelRow parameters and the two
   * TextView parameters share types, so swapping either pair in bind would compile and cross-wire
   * the fields.
   */
  private TransactionSummaryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnTransactionSummaryContinue,
      @NonNull ScrollView transactionSummaryContent,
      @NonNull LinearLayout transactionSummaryCustomDates,
      @NonNull CampfireTile transactionSummaryDates,
      @NonNull CampfireTileLabelRow transactionSummaryFrom,
      @NonNull ProgressBar transactionSummaryProgress,
      @NonNull CampfireTileLabelRow transactionSummaryTo,
      @NonNull TextView txtTransactionSummaryRange,
      @NonNull TextView txtTransactionSummaryRangeError) {
    this.rootView = rootView;
    this.btnTransactionSummaryContinue = btnTransactionSummaryContinue;
    this.transactionSummaryContent = transactionSummaryContent;
    this.transactionSummaryCustomDates = transactionSummaryCustomDates;
    this.transactionSummaryDates = transactionSummaryDates;
    this.transactionSummaryFrom = transactionSummaryFrom;
    this.transactionSummaryProgress = transactionSummaryProgress;
    this.transactionSummaryTo = transactionSummaryTo;
    this.txtTransactionSummaryRange = txtTransactionSummaryRange;
    this.txtTransactionSummaryRangeError = txtTransactionSummaryRangeError;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no layout params from a container and is not attached
   * to one.
   */
  @NonNull
  public static TransactionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the returned view as the layout root. When a parent is given, it
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_transaction_summary, parent, false);
    // Requires a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionSummaryBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnTransactionSummaryContinue;
      // Each step sets id before the search, so a break reports exactly this view. A found view of
      // another class throws ClassCastException at the assignment instead.
      MaterialButton btnTransactionSummaryContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactionSummaryContinue == null) {
        break missingId;
      }

      id = R.id.transactionSummaryContent;
      ScrollView transactionSummaryContent = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryContent == null) {
        break missingId;
      }

      id = R.id.transactionSummaryCustomDates;
      LinearLayout transactionSummaryCustomDates = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryCustomDates == null) {
        break missingId;
      }

      id = R.id.transactionSummaryDates;
      CampfireTile transactionSummaryDates = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryDates == null) {
        break missingId;
      }

      // The From and To rows are separate lookups. If only transactionSummaryTo is missing, the
      // block breaks after the From row succeeds and the message names transactionSummaryTo.
      id = R.id.transactionSummaryFrom;
      CampfireTileLabelRow transactionSummaryFrom = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryFrom == null) {
        break missingId;
      }

      id = R.id.transactionSummaryProgress;
      ProgressBar transactionSummaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryProgress == null) {
        break missingId;
      }

      id = R.id.transactionSummaryTo;
      CampfireTileLabelRow transactionSummaryTo = ViewBindings.findChildViewById(rootView, id);
      if (transactionSummaryTo == null) {
        break missingId;
      }

      id = R.id.txtTransactionSummaryRange;
      TextView txtTransactionSummaryRange = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionSummaryRange == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all nine ids were found.
      id = R.id.txtTransactionSummaryRangeError;
      TextView txtTransactionSummaryRangeError = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionSummaryRangeError == null) {
        break missingId;
      }

      // The root is cast only here, after all the lookups. A root that is not a CoordinatorLayout
      // therefore shows up as ClassCastException, not as the missing-view message.
      return new TransactionSummaryBinding((CoordinatorLayout) rootView,
          btnTransactionSummaryContinue, transactionSummaryContent, transactionSummaryCustomDates,
          transactionSummaryDates, transactionSummaryFrom, transactionSummaryProgress,
          transactionSummaryTo, txtTransactionSummaryRange, txtTransactionSummaryRangeError);
    }
    // id holds the failing lookup. getResourceName converts it to a readable package:type/name
    // string, and would itself throw if the resources did not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
