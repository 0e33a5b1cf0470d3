/*
 * Binds the end-of-term deposit screen: a CoordinatorLayout root holding a scroll view, a page
 * header, a tile and two tile rows. inflate creates the layout and passes the root to bind. bind
 * looks up the five children and either builds the binding or throws with the missing view's
 * resource name.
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
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class ManageEndOfTermDepositBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTileRow chooseOptionsRow;

  @NonNull
  public final CampfireTileRow closeEarlyRow;

  @NonNull
  public final CampfirePageHeader header;

  /**
   * Unlike the root, this scroll view is a descendant found by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTile tile;

  private ManageEndOfTermDepositBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileRow chooseOptionsRow, @NonNull CampfireTileRow closeEarlyRow,
      @NonNull CampfirePageHeader header, @NonNull NestedScrollView scrollView,
      @NonNull CampfireTile tile) {
    this.rootView = rootView;
    this.chooseOptionsRow = chooseOptionsRow;
    this.closeEarlyRow = closeEarlyRow;
    this.header = header;
    this.scrollView = scrollView;
    this.tile = tile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageEndOfTermDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_manage_end_of_term_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageEndOfTermDepositBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow alphabetical order of the id names (scroll view, header, tile, then the two
      // rows), which differs from the constructor's parameter order. If several views are missing,
      // the scroll view is the one reported.
      id = R.id.fragmentManageEndOfTermDepositScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderManageEndOfTermDeposit;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tileManageEndOfTermDeposit;
      CampfireTile tile = ViewBindings.findChildViewById(rootView, id);
      if (tile == null) {
        break missingId;
      }

      id = R.id.tileRowChooseEndOfTermOptions;
      CampfireTileRow chooseOptionsRow = ViewBindings.findChildViewById(rootView, id);
      if (chooseOptionsRow == null) {
        break missingId;
      }

      id = R.id.tileRowCloseMyTermDepositEarly;
      CampfireTileRow closeEarlyRow = ViewBindings.findChildViewById(rootView, id);
      if (closeEarlyRow == null) {
        break missingId;
      }

      // chooseOptionsRow and closeEarlyRow are both CampfireTileRow, so exchanging them here would
      // compile but would bind each field to the other row.
      return new ManageEndOfTermDepositBinding((CoordinatorLayout) rootView, chooseOptionsRow,
          closeEarlyRow, header, scrollView, tile);
    }
    // Reached only by a break; id then holds the id that was last searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
