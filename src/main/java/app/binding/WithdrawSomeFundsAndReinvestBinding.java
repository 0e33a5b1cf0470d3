/*
 * Gives typed access to the withdraw-some-funds-and-reinvest screen. Its CoordinatorLayout root
 * holds a scroll view, a page header, an amount text field, a tile, a tile header row, three label
 * rows and a next button. inflate produces the tree and delegates to bind, which resolves nine
 * children by ID in a fixed order and throws on the first missing one. A binding exists only when
 * every one of those views was found, so each field can be used without a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

public final class WithdrawSomeFundsAndReinvestBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * One of three CampfireTileLabelRow fields. They differ only by the ID each was found under:
   * tileLabelRowAvailableBalance, tileLabelRowLinkedAccount or tileLabelRowReinvestmentAmount.
   */
  @NonNull
  public final CampfireTileLabelRow availableBalanceRow;

  @NonNull
  public final CampfireTileLabelRow linkedAccountRow;

  @NonNull
  public final CampfireTileLabelRow reinvestmentAmountRow;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfirePageHeader pageHeader;

  /**
   * Found under R.id.tdWithdrawalAmountText. The field type is CampfireOutlineTextField, not a
   * plain text view.
   */
  @NonNull
  public final CampfireOutlineTextField withdrawalAmountField;

  @NonNull
  public final CampfireTileHeaderRow tileHeaderRow;

  @NonNull
  public final CampfireTile withdrawTile;

  /**
   * The three label-row parameters share a type and arrive by position after the header row. bind
   * passes them in the order available balance, linked account, reinvestment amount. Swapping them
   * would compile but misroute the fields.
   */
  private WithdrawSomeFundsAndReinvestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull CampfirePageHeader pageHeader,
      @NonNull MaterialButton nextButton,
      @NonNull CampfireOutlineTextField withdrawalAmountField,
      @NonNull CampfireTileHeaderRow tileHeaderRow,
      @NonNull CampfireTileLabelRow availableBalanceRow,
      @NonNull CampfireTileLabelRow linkedAccountRow,
      @NonNull CampfireTileLabelRow reinvestmentAmountRow, @NonNull CampfireTile withdrawTile) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.pageHeader = pageHeader;
    this.nextButton = nextButton;
    this.withdrawalAmountField = withdrawalAmountField;
    this.tileHeaderRow = tileHeaderRow;
    this.availableBalanceRow = availableBalanceRow;
    this.linkedAccountRow = linkedAccountRow;
    this.reinvestmentAmountRow = reinvestmentAmountRow;
    this.withdrawTile = withdrawTile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WithdrawSomeFundsAndReinvestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the view. The parent, if any, only shapes
    // its layout params, and addView handles attaching.
    View root = inflater.inflate(R.layout.fragment_withdraw_some_funds_and_reinvest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WithdrawSomeFundsAndReinvestBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in sequence, and each sets id first, so the error path can name
    // whichever view broke the chain.
    missingId: {
      id = R.id.fragmentWithdrawSomeFundAndReinvestScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderWithdrawSomeFundAndReinvest;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.tdWithdrawSomeFundAndReinvestNextBtn;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tdWithdrawalAmountText;
      CampfireOutlineTextField withdrawalAmountField = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalAmountField == null) {
        break missingId;
      }

      id = R.id.tileHeaderRowWithdrawSomeFundAndReinvest;
      CampfireTileHeaderRow tileHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderRow == null) {
        break missingId;
      }

      id = R.id.tileLabelRowAvailableBalance;
      CampfireTileLabelRow availableBalanceRow = ViewBindings.findChildViewById(rootView, id);
      if (availableBalanceRow == null) {
        break missingId;
      }

      id = R.id.tileLabelRowLinkedAccount;
      CampfireTileLabelRow linkedAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountRow == null) {
        break missingId;
      }

      id = R.id.tileLabelRowReinvestmentAmount;
      CampfireTileLabelRow reinvestmentAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (reinvestmentAmountRow == null) {
        break missingId;
      }

      id = R.id.tileWithdrawSomeFundAndReinvest;
      CampfireTile withdrawTile = ViewBindings.findChildViewById(rootView, id);
      if (withdrawTile == null) {
        break missingId;
      }

      // Only reached after every lookup succeeded, and the cast requires the supplied root to be a
      // CoordinatorLayout.
      return new WithdrawSomeFundsAndReinvestBinding((CoordinatorLayout) rootView, scrollView,
          pageHeader, nextButton, withdrawalAmountField, tileHeaderRow, availableBalanceRow,
          linkedAccountRow, reinvestmentAmountRow, withdrawTile);
    }
    // For example, if the reinvestment row is absent, id is R.id.tileLabelRowReinvestmentAmount
    // and the message ends with that resource's name. The tile lookup after it is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
