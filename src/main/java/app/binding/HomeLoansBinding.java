/*
 * Inflates fragment_home_loans and gathers its CoordinatorLayout root with six descendants: a
 * NestedScrollView, a CampfireImageHeaderTile and four CampfireTileRows. inflate creates the tree
 * without letting the inflater attach it and passes the root to bind. bind checks each id in order
 * and either builds the binding with all seven views or throws a NullPointerException naming the
 * first id that had no match.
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
import au.com.brirenix.mobile.campsite.CampfireImageHeaderTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

/**
 * One instance is tied to one inflated tree; each inflate call creates new views and a new
 * binding.
 */
public final class HomeLoansBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireImageHeaderTile headerTile;

  @NonNull
  public final CampfireTileRow enquireRow;

  @NonNull
  public final CampfireTileRow preApprovalRow;

  @NonNull
  public final CampfireTileRow startApplicationRow;

  @NonNull
  public final CampfireTileRow viewLoansRow;

  private HomeLoansBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull CampfireImageHeaderTile headerTile,
      @NonNull CampfireTileRow enquireRow, @NonNull CampfireTileRow preApprovalRow,
      @NonNull CampfireTileRow startApplicationRow, @NonNull CampfireTileRow viewLoansRow) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.headerTile = headerTile;
    this.enquireRow = enquireRow;
    this.preApprovalRow = preApprovalRow;
    this.startApplicationRow = startApplicationRow;
    this.viewLoansRow = viewLoansRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, inflate returns the layout's root view rather than parent, so bind always
    // receives the tree it is meant to search.
    View root = inflater.inflate(R.layout.fragment_home_loans, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a child is missing the exception is thrown after root
      // is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoansBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.fragmentHomeLoansScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.homeLoansCampfireImageHeaderTile;
      CampfireImageHeaderTile headerTile = ViewBindings.findChildViewById(rootView, id);
      if (headerTile == null) {
        break missingId;
      }

      id = R.id.homeLoansEnquireTileRow;
      CampfireTileRow enquireRow = ViewBindings.findChildViewById(rootView, id);
      if (enquireRow == null) {
        break missingId;
      }

      // The field is preApprovalRow but the id is homeLoansRequestConditionalPreApprovalTileRow;
      // the error message always uses the id's name.
      id = R.id.homeLoansRequestConditionalPreApprovalTileRow;
      CampfireTileRow preApprovalRow = ViewBindings.findChildViewById(rootView, id);
      if (preApprovalRow == null) {
        break missingId;
      }

      id = R.id.homeLoansStartHomeLoanApplicationTileRow;
      CampfireTileRow startApplicationRow = ViewBindings.findChildViewById(rootView, id);
      if (startApplicationRow == null) {
        break missingId;
      }

      id = R.id.homeLoansViewHomeLoansTileRow;
      CampfireTileRow viewLoansRow = ViewBindings.findChildViewById(rootView, id);
      if (viewLoansRow == null) {
        break missingId;
      }

      // The four tile rows share one type, so swapping their ids in the layout would still bind
      // without error but to the wrong fields; the arguments here follow the constructor's
      // parameter order.
      return new HomeLoansBinding((CoordinatorLayout) rootView, scrollView, headerTile, enquireRow,
          preApprovalRow, startApplicationRow, viewLoansRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
