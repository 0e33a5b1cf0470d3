/*
 * Wraps the balance transfer details screen: inflate builds the view tree from
 * R.layout.fragment_balance_transfer_details and hands it to bind. bind looks up seven required
 * label rows under the root and either returns a binding that holds them or throws, naming the
 * first id it could not find. All fields are final and set once in the private constructor, so a
 * binding stays tied to the one tree it was built from. Callers reach the rows through the public
 * fields.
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

public final class BalanceTransferDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsAmount;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsFrom;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsRate;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsTerm;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsTo;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsTransferFee;

  @NonNull
  public final CampfireTileLabelRow balanceTransferDetailsWhen;

  /**
   * Holds the same object as rootView. bind gets it by casting the root, because the child lookup
   * searches below the root and never matches the root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Reached only from bind, once every row has been found. Seven parameters share the
   * CampfireTileLabelRow type, so swapping two of them in the call still compiles and binds the
   * wrong rows.
   */
  private BalanceTransferDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTileLabelRow balanceTransferDetailsAmount,
      @NonNull CampfireTileLabelRow balanceTransferDetailsFrom,
      @NonNull CampfireTileLabelRow balanceTransferDetailsRate,
      @NonNull CampfireTileLabelRow balanceTransferDetailsTerm,
      @NonNull CampfireTileLabelRow balanceTransferDetailsTo,
      @NonNull CampfireTileLabelRow balanceTransferDetailsTransferFee,
      @NonNull CampfireTileLabelRow balanceTransferDetailsWhen,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.balanceTransferDetailsAmount = balanceTransferDetailsAmount;
    this.balanceTransferDetailsFrom = balanceTransferDetailsFrom;
    this.balanceTransferDetailsRate = balanceTransferDetailsRate;
    this.balanceTransferDetailsTerm = balanceTransferDetailsTerm;
    this.balanceTransferDetailsTo = balanceTransferDetailsTo;
    this.balanceTransferDetailsTransferFee = balanceTransferDetailsTransferFee;
    this.balanceTransferDetailsWhen = balanceTransferDetailsWhen;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so the parent only supplies layout parameters and the root
   * is added at most once, below. Passing attachToParent true with a null parent fails at addView
   * with NullPointerException.
   */
  @NonNull
  public static BalanceTransferDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_balance_transfer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceTransferDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // A failed lookup breaks out of this block to the throw below, and the later rows are not
    // checked. For example, if balanceTransferDetailsRate is absent, Amount and From have already
    // been found, id is left at R.id.balanceTransferDetailsRate, and Term, To, TransferFee and
    // When are skipped.
    missingId: {
      id = R.id.balanceTransferDetailsAmount;
      CampfireTileLabelRow balanceTransferDetailsAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsAmount == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsFrom;
      CampfireTileLabelRow balanceTransferDetailsFrom = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsFrom == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsRate;
      CampfireTileLabelRow balanceTransferDetailsRate = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsRate == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsTerm;
      CampfireTileLabelRow balanceTransferDetailsTerm = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsTerm == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsTo;
      CampfireTileLabelRow balanceTransferDetailsTo = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsTo == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsTransferFee;
      CampfireTileLabelRow balanceTransferDetailsTransferFee = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsTransferFee == null) {
        break missingId;
      }

      id = R.id.balanceTransferDetailsWhen;
      CampfireTileLabelRow balanceTransferDetailsWhen = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsWhen == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails here with ClassCastException, even though all
      // seven rows were already found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new BalanceTransferDetailsBinding((NestedScrollView) rootView,
          balanceTransferDetailsAmount, balanceTransferDetailsFrom, balanceTransferDetailsRate,
          balanceTransferDetailsTerm, balanceTransferDetailsTo, balanceTransferDetailsTransferFee,
          balanceTransferDetailsWhen, scrollView);
    }
    // getResourceName turns the int in id into its resource name, so the message names the layout
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
