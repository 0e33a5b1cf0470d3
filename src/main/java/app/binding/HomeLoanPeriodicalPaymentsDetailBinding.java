/*
 * Gives typed access to the five label rows of the home loan periodical payments detail layout,
 * whose root is a NestedScrollView. inflate creates the tree and passes its root to bind. bind
 * finds each row by ID and hands them to the private constructor, or throws an error naming the
 * first ID it could not find.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

/**
 * Holds only final references set once in the constructor, so each instance is tied to a single
 * inflated tree.
 */
public final class HomeLoanPeriodicalPaymentsDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireTileLabelRow amountRow;

  @NonNull
  public final CampfireTileLabelRow frequencyRow;

  @NonNull
  public final CampfireTileLabelRow fromAccountRow;

  @NonNull
  public final CampfireTileLabelRow nextPaymentDateRow;

  @NonNull
  public final CampfireTileLabelRow toAccountRow;

  private HomeLoanPeriodicalPaymentsDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTileLabelRow amountRow, @NonNull CampfireTileLabelRow frequencyRow,
      @NonNull CampfireTileLabelRow fromAccountRow,
      @NonNull CampfireTileLabelRow nextPaymentDateRow,
      @NonNull CampfireTileLabelRow toAccountRow) {
    this.rootView = rootView;
    this.amountRow = amountRow;
    this.frequencyRow = frequencyRow;
    this.fromAccountRow = fromAccountRow;
    this.nextPaymentDateRow = nextPaymentDateRow;
    this.toAccountRow = toAccountRow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanPeriodicalPaymentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root, not the parent, which is what bind
    // expects. The parent only supplies matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_home_loan_periodical_payments_detail, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView, so that
    // combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanPeriodicalPaymentsDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before each search so that, after a break, it holds the ID of the row that was
      // missing. If only the to-account row is absent, the message names that last ID.
      id = R.id.homeLoanPeriodicalPaymentsDetailAmountRow;
      CampfireTileLabelRow amountRow = ViewBindings.findChildViewById(rootView, id);
      if (amountRow == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsDetailFrequencyRow;
      CampfireTileLabelRow frequencyRow = ViewBindings.findChildViewById(rootView, id);
      if (frequencyRow == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsDetailFromAccountRow;
      CampfireTileLabelRow fromAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (fromAccountRow == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsDetailNextPaymentDateRow;
      CampfireTileLabelRow nextPaymentDateRow = ViewBindings.findChildViewById(rootView, id);
      if (nextPaymentDateRow == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsDetailToAccountRow;
      CampfireTileLabelRow toAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (toAccountRow == null) {
        break missingId;
      }

      // The NestedScrollView cast is made after all five lookups. A missing row is therefore
      // reported before a root of the wrong type would fail with ClassCastException.
      return new HomeLoanPeriodicalPaymentsDetailBinding((NestedScrollView) rootView, amountRow,
          frequencyRow, fromAccountRow, nextPaymentDateRow, toAccountRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
