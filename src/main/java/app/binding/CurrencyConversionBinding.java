/*
 * Binds the views of the fragment_currency_conversion layout to typed fields, so callers can reach
 * them without looking each one up. inflate builds the view tree from that layout and hands its
 * root to bind. bind can also be called on its own with a root that was inflated elsewhere. bind
 * resolves thirteen child views by ID in a fixed order and returns an instance only when every one
 * is found. After that the fields never change, and getRoot returns the same root object that bind
 * received.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireSelect;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;


public final class CurrencyConversionBinding implements ViewBinding {
  /**
   * Root of the layout, private and reached through getRoot. bind casts it to NestedScrollView, so
   * a layout with a different root class fails with ClassCastException, but only after all
   * thirteen children have been found.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound from R.id.chooseForeignCurrencyViewTile. Field names in this class differ from their
   * layout IDs, so bind is where one is matched to the other.
   */
  @NonNull
  public final CampfireTile foreignCurrencyTile;

  @NonNull
  public final CampfireTileHeaderRow foreignCurrencyHeaderRow;

  @NonNull
  public final CampfireSelect currencySelect;

  @NonNull
  public final CampfireTileLabelRow exchangeRateRow;

  @NonNull
  public final CampfireTileLabelRow estimatedAmountRow;

  @NonNull
  public final TextView lastUpdateNotes;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireTile thingsToKnowTile;

  @NonNull
  public final CampfireTileHeaderRow thingsToKnowHeaderRow;

  @NonNull
  public final CampfireTileRow thingsToKnowRow;

  @NonNull
  public final CampfireTile toggleTile;

  @NonNull
  public final CampfireTileRow toggleRow;

  @NonNull
  public final CampfireTileRow bankingFeesRow;

  /**
   * Private, so instances come only from bind, which passes each reference only after checking it
   * is non-null. Every argument is stored unchanged.
   */
  private CurrencyConversionBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTile foreignCurrencyTile,
      @NonNull CampfireTileHeaderRow foreignCurrencyHeaderRow,
      @NonNull CampfireSelect currencySelect, @NonNull CampfireTileLabelRow exchangeRateRow,
      @NonNull CampfireTileLabelRow estimatedAmountRow, @NonNull TextView lastUpdateNotes,
      @NonNull CampfirePageHeader pageHeader, @NonNull CampfireTile thingsToKnowTile,
      @NonNull CampfireTileHeaderRow thingsToKnowHeaderRow,
      @NonNull CampfireTileRow thingsToKnowRow, @NonNull CampfireTile toggleTile,
      @NonNull CampfireTileRow toggleRow, @NonNull CampfireTileRow bankingFeesRow) {
    this.rootView = rootView;
    this.foreignCurrencyTile = foreignCurrencyTile;
    this.foreignCurrencyHeaderRow = foreignCurrencyHeaderRow;
    this.currencySelect = currencySelect;
    this.exchangeRateRow = exchangeRateRow;
    this.estimatedAmountRow = estimatedAmountRow;
    this.lastUpdateNotes = lastUpdateNotes;
    this.pageHeader = pageHeader;
    this.thingsToKnowTile = thingsToKnowTile;
    this.thingsToKnowHeaderRow = thingsToKnowHeaderRow;
    this.thingsToKnowRow = thingsToKnowRow;
    this.toggleTile = toggleTile;
    this.toggleRow = toggleRow;
    this.bankingFeesRow = bankingFeesRow;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The inflater gets attachToRoot false, so the parent only supplies layout parameters; the root
   * is added to the parent here when the flag asks for it. A true flag therefore needs a non-null
   * parent. The new tree then goes through bind, so a layout that lacks a required ID fails here
   * too.
   */
  @NonNull
  public static CurrencyConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_currency_conversion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. When several views are missing, the error names the first one in
   * this sequence: a layout lacking both the page header and the toggle tile reports the page
   * header's ID.
   */
  @NonNull
  public static CurrencyConversionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.chooseForeignCurrencyViewTile;
      // findChildViewById is generic, so the assignment casts the result. A view found under this
      // ID but of another class throws ClassCastException rather than breaking out.
      CampfireTile foreignCurrencyTile = ViewBindings.findChildViewById(rootView, id);
      if (foreignCurrencyTile == null) {
        break missingId;
      }

      id = R.id.chooseForeignCurrencyViewTileHeaderRow;
      CampfireTileHeaderRow foreignCurrencyHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (foreignCurrencyHeaderRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionCampfireSelect;
      CampfireSelect currencySelect = ViewBindings.findChildViewById(rootView, id);
      if (currencySelect == null) {
        break missingId;
      }

      id = R.id.currencyConversionCurrentExchangeRateTileLabelRow;
      CampfireTileLabelRow exchangeRateRow = ViewBindings.findChildViewById(rootView, id);
      if (exchangeRateRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionEstimatedAvailableAmountTileLabelRow;
      CampfireTileLabelRow estimatedAmountRow = ViewBindings.findChildViewById(rootView, id);
      if (estimatedAmountRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionLastUpdateNotesTextView;
      TextView lastUpdateNotes = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateNotes == null) {
        break missingId;
      }

      id = R.id.currencyConversionPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.currencyConversionThingsYouShouldKnowTile;
      CampfireTile thingsToKnowTile = ViewBindings.findChildViewById(rootView, id);
      if (thingsToKnowTile == null) {
        break missingId;
      }

      id = R.id.currencyConversionThingsYouShouldKnowTileHeaderRow;
      CampfireTileHeaderRow thingsToKnowHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (thingsToKnowHeaderRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionThingsYouShouldKnowTileRow;
      CampfireTileRow thingsToKnowRow = ViewBindings.findChildViewById(rootView, id);
      if (thingsToKnowRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionToggleTile;
      CampfireTile toggleTile = ViewBindings.findChildViewById(rootView, id);
      if (toggleTile == null) {
        break missingId;
      }

      id = R.id.currencyConversionToggleTileRow;
      CampfireTileRow toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }

      id = R.id.currencyConversionYourGuideToBankingFeesTileRow;
      CampfireTileRow bankingFeesRow = ViewBindings.findChildViewById(rootView, id);
      if (bankingFeesRow == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so the constructor never receives a null
      // view.
      return new CurrencyConversionBinding((NestedScrollView) rootView, foreignCurrencyTile,
          foreignCurrencyHeaderRow, currencySelect, exchangeRateRow, estimatedAmountRow,
          lastUpdateNotes, pageHeader, thingsToKnowTile, thingsToKnowHeaderRow, thingsToKnowRow,
          toggleTile, toggleRow, bankingFeesRow);
    }
    // getResourceName turns the integer ID left in id into its full resource name, so the message
    // names the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
