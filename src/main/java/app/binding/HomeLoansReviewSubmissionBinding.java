/*
 * Binds the home loan review-and-submit layout: a NestedScrollView root holding a page header, a
 * tile with its header row, four label rows, a footer text and a submit button. inflate creates
 * the tree and passes it to bind. bind resolves all nine views by ID, stops at the first missing
 * one with a NullPointerException carrying the resource name, and only then builds the binding.
 * The constructor is private and only bind calls it, so every public field is final and non-null
 * once an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeLoansReviewSubmissionBinding implements ViewBinding {
  private final NestedScrollView rootView;

  /**
   * The submit button is exposed without a click listener; wiring its clicks is up to the code
   * that holds the binding.
   */
  public final MaterialButton btnHomeLoansReviewSubmissionSubmit;

  /**
   * The four CampfireTileLabelRow fields share a type, so only their IDs tell them apart. Swapping
   * two of those IDs in the layout would not make binding fail, but each field would then refer to
   * the other row.
   */
  public final CampfireTileLabelRow homeLoansReviewSubmissionBorrowingAmount;

  public final CampfireTileLabelRow homeLoansReviewSubmissionDeposit;

  public final CampfireTileLabelRow homeLoansReviewSubmissionDuration;

  public final TextView homeLoansReviewSubmissionFooter;

  public final CampfireModalPageHeader homeLoansReviewSubmissionPageHeader;

  public final CampfireTileLabelRow homeLoansReviewSubmissionProperty;

  /**
   * The tile and its header row are bound as separate fields. bind only checks that both IDs exist
   * below the root, not that the header row sits inside the tile.
   */
  public final CampfireTile homeLoansReviewSubmissionTile;

  public final CampfireTileHeaderRow homeLoansReviewSubmissionTileHeader;

  /**
   * Parameters are in alphabetical order of field name, not layout order, and bind passes them by
   * position. A new view must go in the matching slot in both places.
   */
  private HomeLoansReviewSubmissionBinding(NestedScrollView rootView,
      MaterialButton btnHomeLoansReviewSubmissionSubmit,
      CampfireTileLabelRow homeLoansReviewSubmissionBorrowingAmount,
      CampfireTileLabelRow homeLoansReviewSubmissionDeposit,
      CampfireTileLabelRow homeLoansReviewSubmissionDuration,
      TextView homeLoansReviewSubmissionFooter,
      CampfireModalPageHeader homeLoansReviewSubmissionPageHeader,
      CampfireTileLabelRow homeLoansReviewSubmissionProperty,
      CampfireTile homeLoansReviewSubmissionTile,
      CampfireTileHeaderRow homeLoansReviewSubmissionTileHeader) {
    this.rootView = rootView;
    this.btnHomeLoansReviewSubmissionSubmit = btnHomeLoansReviewSubmissionSubmit;
    this.homeLoansReviewSubmissionBorrowingAmount = homeLoansReviewSubmissionBorrowingAmount;
    this.homeLoansReviewSubmissionDeposit = homeLoansReviewSubmissionDeposit;
    this.homeLoansReviewSubmissionDuration = homeLoansReviewSubmissionDuration;
    this.homeLoansReviewSubmissionFooter = homeLoansReviewSubmissionFooter;
    this.homeLoansReviewSubmissionPageHeader = homeLoansReviewSubmissionPageHeader;
    this.homeLoansReviewSubmissionProperty = homeLoansReviewSubmissionProperty;
    this.homeLoansReviewSubmissionTile = homeLoansReviewSubmissionTile;
    this.homeLoansReviewSubmissionTileHeader = homeLoansReviewSubmissionTileHeader;
  }

  /**
   * Typed as NestedScrollView, so callers can scroll the page without casting the result.
   */
  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params to the inflater. Attachment, when requested, is done
   * afterwards by addView and needs a non-null parent.
   */
  public static HomeLoansReviewSubmissionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_loans_review_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind(root) searches only within this inflated tree, even when parent already contains views
    // with the same IDs.
    return bind(root);
  }

  /**
   * Nine checks run in sequence. For example, if the layout lacked both the footer and the tile,
   * the footer check comes first and the exception names homeLoansReviewSubmissionFooter.
   */
  public static HomeLoansReviewSubmissionBinding bind(View rootView) {
    MaterialButton btnHomeLoansReviewSubmissionSubmit = ViewBindings.findChildViewById(rootView, R.id.btnHomeLoansReviewSubmissionSubmit);
    if (btnHomeLoansReviewSubmissionSubmit == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btnHomeLoansReviewSubmissionSubmit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileLabelRow homeLoansReviewSubmissionBorrowingAmount = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionBorrowingAmount);
    if (homeLoansReviewSubmissionBorrowingAmount == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionBorrowingAmount);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileLabelRow homeLoansReviewSubmissionDeposit = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionDeposit);
    if (homeLoansReviewSubmissionDeposit == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionDeposit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileLabelRow homeLoansReviewSubmissionDuration = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionDuration);
    if (homeLoansReviewSubmissionDuration == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionDuration);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView homeLoansReviewSubmissionFooter = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionFooter);
    if (homeLoansReviewSubmissionFooter == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionFooter);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireModalPageHeader homeLoansReviewSubmissionPageHeader = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionPageHeader);
    if (homeLoansReviewSubmissionPageHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionPageHeader);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileLabelRow homeLoansReviewSubmissionProperty = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionProperty);
    if (homeLoansReviewSubmissionProperty == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionProperty);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTile homeLoansReviewSubmissionTile = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionTile);
    if (homeLoansReviewSubmissionTile == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionTile);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileHeaderRow homeLoansReviewSubmissionTileHeader = ViewBindings.findChildViewById(rootView, R.id.homeLoansReviewSubmissionTileHeader);
    if (homeLoansReviewSubmissionTileHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.homeLoansReviewSubmissionTileHeader);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast follows the nine lookups, so a wrong root type is reported as
    // ClassCastException only when every child was found.
    return new HomeLoansReviewSubmissionBinding((NestedScrollView) rootView,
        btnHomeLoansReviewSubmissionSubmit, homeLoansReviewSubmissionBorrowingAmount,
        homeLoansReviewSubmissionDeposit, homeLoansReviewSubmissionDuration,
        homeLoansReviewSubmissionFooter, homeLoansReviewSubmissionPageHeader,
        homeLoansReviewSubmissionProperty, homeLoansReviewSubmissionTile,
        homeLoansReviewSubmissionTileHeader);
  }
}
