/*
 * Gives typed access to the views of the fragment_transaction_details layout, rooted at a
 * CoordinatorLayout. Inflate inflates the layout without letting the inflater attach it,
 * optionally adds it to the parent itself, and hands the root to bind. Bind looks up eleven child
 * views by ID in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find. A binding is only constructed once all eleven are present, so its public fields are never
 * null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireImageHeaderTile;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonSecondaryLarge;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonTertiaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class TransactionDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names are shorter than their IDs: disputeButton comes from btnTransactionDetailsDispute
   * and searchButton from btnTransactionDetailsSearch.
   */
  @NonNull
  public final CampfireButtonSecondaryLarge disputeButton;

  @NonNull
  public final CampfireButtonTertiaryLarge searchButton;

  @NonNull
  public final CampfireTileExpandableRow expandableRow;

  @NonNull
  public final CampfireTileHeaderRow headerRow;

  /**
   * Bound from R.id.transactionDetailsLWCLink, whereas lwcTile below comes from
   * R.id.transactionDetailsLWCTile; keep the two apart when changing either.
   */
  @NonNull
  public final CampfireTileContentRow contentRow;

  @NonNull
  public final CampfireTile lwcTile;

  @NonNull
  public final CampfireTileRow narrativeRow;

  /**
   * A LinearLayout found by the ID transactionDetailsRootLayout somewhere beneath the root; it is
   * a separate view from rootView, which is what getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CampfireTileLabelRow categoryRow;

  @NonNull
  public final CampfireTileLabelRow dateRow;

  @NonNull
  public final CampfireImageHeaderTile imageHeaderTile;

  private TransactionDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireButtonSecondaryLarge disputeButton,
      @NonNull CampfireButtonTertiaryLarge searchButton,
      @NonNull CampfireTileExpandableRow expandableRow,
      @NonNull CampfireTileHeaderRow headerRow, @NonNull CampfireTileContentRow contentRow,
      @NonNull CampfireTile lwcTile, @NonNull CampfireTileRow narrativeRow,
      @NonNull LinearLayout rootLayout, @NonNull CampfireTileLabelRow categoryRow,
      @NonNull CampfireTileLabelRow dateRow, @NonNull CampfireImageHeaderTile imageHeaderTile) {
    this.rootView = rootView;
    this.disputeButton = disputeButton;
    this.searchButton = searchButton;
    this.expandableRow = expandableRow;
    this.headerRow = headerRow;
    this.contentRow = contentRow;
    this.lwcTile = lwcTile;
    this.narrativeRow = narrativeRow;
    this.rootLayout = rootLayout;
    this.categoryRow = categoryRow;
    this.dateRow = dateRow;
    this.imageHeaderTile = imageHeaderTile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers must pass a parent (or null) and the
   * attach flag; passing true with a null parent fails at addView.
   */
  @NonNull
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from returning the parent, so bind always receives
    // this layout's own root.
    View root = inflater.inflate(R.layout.fragment_transaction_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block and leaves id set to the failing ID; the
    // only other way out is the return at its end.
    missingId: {
      id = R.id.btnTransactionDetailsDispute;
      CampfireButtonSecondaryLarge disputeButton = ViewBindings.findChildViewById(rootView, id);
      if (disputeButton == null) {
        break missingId;
      }

      id = R.id.btnTransactionDetailsSearch;
      CampfireButtonTertiaryLarge searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.transactionDetailsExpandableRow;
      CampfireTileExpandableRow expandableRow = ViewBindings.findChildViewById(rootView, id);
      if (expandableRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailsHeader;
      CampfireTileHeaderRow headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailsLWCLink;
      CampfireTileContentRow contentRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailsLWCTile;
      CampfireTile lwcTile = ViewBindings.findChildViewById(rootView, id);
      if (lwcTile == null) {
        break missingId;
      }

      id = R.id.transactionDetailsNarrative;
      CampfireTileRow narrativeRow = ViewBindings.findChildViewById(rootView, id);
      if (narrativeRow == null) {
        break missingId;
      }

      // Because findChildViewById searches only below rootView, this ID must sit on a descendant;
      // placing it on the CoordinatorLayout root itself would be reported as missing.
      id = R.id.transactionDetailsRootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.transactionDetailsRowCategory;
      CampfireTileLabelRow categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailsRowDate;
      CampfireTileLabelRow dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailsTile;
      CampfireImageHeaderTile imageHeaderTile = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderTile == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a wrong root type surfaces as a
      // ClassCastException rather than a missing-view error.
      return new TransactionDetailsBinding((CoordinatorLayout) rootView, disputeButton, searchButton,
          expandableRow, headerRow, contentRow, lwcTile, narrativeRow, rootLayout, categoryRow,
          dateRow, imageHeaderTile);
    }
    // Example: with transactionDetailsRowDate absent, the lookups up to
    // transactionDetailsRowCategory pass, id holds R.id.transactionDetailsRowDate, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
