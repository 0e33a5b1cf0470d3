/*
 * Gives typed access to the views of the fragment_periodical_payments_choose_non_bw_account
 * layout, whose root is a NestedScrollView. inflate builds the layout and passes its root to bind.
 * bind first casts the root for the scrollView field, then looks up a button, a page header, two
 * tile label rows, two tile header rows, two tiles and a tile content row by id. A failed lookup
 * stops the sequence and is named in a NullPointerException; otherwise the binding is built with
 * the root stored twice.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeriodicalPaymentsChooseNonBwAccountBinding implements ViewBinding {
  
  @NonNull
  private final NestedScrollView root;
  
  /**
   * Refers to the same object as root; bind assigns the cast root view to both.
   */
  @NonNull
  public final NestedScrollView scrollView;
  
  @NonNull
  public final MaterialButton exitSetupButton;
  
  @NonNull
  public final CampfirePageHeader header;
  
  @NonNull
  public final CampfireTileLabelRow manualPayTileRow;
  
  @NonNull
  public final CampfireTileHeaderRow nominateHeaderRow;
  
  @NonNull
  public final CampfireTile nominateTile;
  
  @NonNull
  public final CampfireTileContentRow nominateTileContent;
  
  @NonNull
  public final CampfireTileHeaderRow otherOptionsHeaderRow;
  
  @NonNull
  public final CampfireTile otherOptionsTile;
  
  @NonNull
  public final CampfireTileLabelRow visitWebTileRow;
  
  private PeriodicalPaymentsChooseNonBwAccountBinding(@NonNull NestedScrollView root,
      @NonNull NestedScrollView scrollView, @NonNull MaterialButton exitSetupButton,
      @NonNull CampfirePageHeader header, @NonNull CampfireTileLabelRow manualPayTileRow,
      @NonNull CampfireTileHeaderRow nominateHeaderRow, @NonNull CampfireTile nominateTile,
      @NonNull CampfireTileContentRow nominateTileContent,
      @NonNull CampfireTileHeaderRow otherOptionsHeaderRow,
      @NonNull CampfireTile otherOptionsTile, @NonNull CampfireTileLabelRow visitWebTileRow) {
    this.root = root;
    this.scrollView = scrollView;
    this.exitSetupButton = exitSetupButton;
    this.header = header;
    this.manualPayTileRow = manualPayTileRow;
    this.nominateHeaderRow = nominateHeaderRow;
    this.nominateTile = nominateTile;
    this.nominateTileContent = nominateTileContent;
    this.otherOptionsHeaderRow = otherOptionsHeaderRow;
    this.otherOptionsTile = otherOptionsTile;
    this.visitWebTileRow = visitWebTileRow;
  }
  
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }
  
  @NonNull
  public static PeriodicalPaymentsChooseNonBwAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException at
      // once. id needs no value yet, because no break can occur before the first lookup assigns
      // it, which keeps id definitely assigned at the throw below.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.periodicalPaymentsChooseNonBWAccountExitSetupBtn;
      // The generic result is cast on assignment, so a view of another class under this id fails
      // with ClassCastException rather than with the NullPointerException below.
      MaterialButton exitSetupButton = ViewBindings.findChildViewById(rootView, id);
      if (exitSetupButton == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountHeaders;
      CampfirePageHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountManualPayTileRow;
      CampfireTileLabelRow manualPayTileRow = ViewBindings.findChildViewById(rootView, id);
      if (manualPayTileRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountNominateHeaderRow;
      CampfireTileHeaderRow nominateHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (nominateHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountNominateTile;
      // nominateTile and otherOptionsTile share the CampfireTile type, and the two header rows
      // share CampfireTileHeaderRow. Each pair is told apart only by id.
      CampfireTile nominateTile = ViewBindings.findChildViewById(rootView, id);
      if (nominateTile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountNominateTileContent;
      // Searched from rootView like the others, not from inside nominateTile, so this row may sit
      // anywhere below the root.
      CampfireTileContentRow nominateTileContent = ViewBindings.findChildViewById(rootView, id);
      if (nominateTileContent == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountOtherOptionsHeaderRow;
      CampfireTileHeaderRow otherOptionsHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsHeaderRow == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountOtherOptionsTile;
      CampfireTile otherOptionsTile = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsTile == null) {
        break missingId;
      }

      id = R.id.periodicalPaymentsChooseNonBWAccountVisitWebTileRow;
      CampfireTileLabelRow visitWebTileRow = ViewBindings.findChildViewById(rootView, id);
      if (visitWebTileRow == null) {
        break missingId;
      }

      // rootView is cast once more for root; scrollView holds the same reference, so the two
      // fields can be used interchangeably.
      return new PeriodicalPaymentsChooseNonBwAccountBinding((NestedScrollView) rootView, scrollView,
          exitSetupButton, header, manualPayTileRow, nominateHeaderRow, nominateTile,
          nominateTileContent, otherOptionsHeaderRow, otherOptionsTile, visitWebTileRow);
    }
    // The name is resolved only on failure, so the normal path never calls getResourceName. For
    // example, if the button lookup fails, the message names
    // periodicalPaymentsChooseNonBWAccountExitSetupBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  @NonNull
  public static PeriodicalPaymentsChooseNonBwAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the NestedScrollView root rather than parent, which is what the
    // cast at the start of bind requires. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_periodical_payments_choose_non_bw_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
