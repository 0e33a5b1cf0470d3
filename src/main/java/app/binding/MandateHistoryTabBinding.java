/*
 * Binds the fragment_mandate_history_tab layout, a CoordinatorLayout root with four required
 * children, to typed fields. inflate builds the tree and defers to bind. bind finds each child by
 * ID in order and throws on the first one that is absent. Only when all four are found is the root
 * cast and an instance returned.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;


public final class MandateHistoryTabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Keeps its layout ID as its field name. The three rows and tile below are renamed:
   * agreementHistoryRow from R.id.rowMandateAgreementHistory, transactionHistoryRow from
   * R.id.rowMandateTransactionHistory, and mandateHistoryTile from R.id.tileMandateHistory.
   */
  @NonNull
  public final ScrollView fragmentMandateHistoryScrollView;

  @NonNull
  public final CampfireTileRow agreementHistoryRow;

  @NonNull
  public final CampfireTileRow transactionHistoryRow;

  @NonNull
  public final CampfireTile mandateHistoryTile;

  private MandateHistoryTabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ScrollView fragmentMandateHistoryScrollView,
      @NonNull CampfireTileRow agreementHistoryRow,
      @NonNull CampfireTileRow transactionHistoryRow,
      @NonNull CampfireTile mandateHistoryTile) {
    this.rootView = rootView;
    this.fragmentMandateHistoryScrollView = fragmentMandateHistoryScrollView;
    this.agreementHistoryRow = agreementHistoryRow;
    this.transactionHistoryRow = transactionHistoryRow;
    this.mandateHistoryTile = mandateHistoryTile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only provides layout parameters during inflation. Attaching happens afterwards when
   * the flag is set, which then requires a non-null parent.
   */
  @NonNull
  public static MandateHistoryTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mandate_history_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if both rows exist but the tile does not, the first three lookups pass and the fourth
   * breaks out. The message then ends with the resource name for tileMandateHistory.
   */
  @NonNull
  public static MandateHistoryTabBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.fragmentMandateHistoryScrollView;
      ScrollView fragmentMandateHistoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMandateHistoryScrollView == null) {
        break missingId;
      }

      id = R.id.rowMandateAgreementHistory;
      CampfireTileRow agreementHistoryRow = ViewBindings.findChildViewById(rootView, id);
      if (agreementHistoryRow == null) {
        break missingId;
      }

      id = R.id.rowMandateTransactionHistory;
      CampfireTileRow transactionHistoryRow = ViewBindings.findChildViewById(rootView, id);
      if (transactionHistoryRow == null) {
        break missingId;
      }

      id = R.id.tileMandateHistory;
      CampfireTile mandateHistoryTile = ViewBindings.findChildViewById(rootView, id);
      if (mandateHistoryTile == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after all four lookups, so a wrong root class is reported
      // only when every child is present.
      return new MandateHistoryTabBinding((CoordinatorLayout) rootView, fragmentMandateHistoryScrollView,
          agreementHistoryRow, transactionHistoryRow, mandateHistoryTile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
