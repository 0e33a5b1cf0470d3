/*
 * Binds the views of the fragment_demand_deposit_account_info layout into one object of typed
 * final fields; the layout's root is a ViewSwitcher. inflate builds the view tree from that layout
 * and passes its root to bind. bind looks up each required child by resource id in a fixed order
 * and stops at the first lookup that finds nothing, throwing a NullPointerException that names
 * that id. Only bind calls the private constructor, so an instance exists only when every view was
 * found. The root is exposed twice, through getRoot and through switcher, and is never looked up
 * by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

/**
 * Holds view references and nothing else; the views themselves stay owned by the hierarchy under
 * rootView.
 */
public final class DemandDepositAccountInfoBinding implements ViewBinding {
  /**
   * This is the same object as switcher, because bind casts the one root view to ViewSwitcher for
   * both.
   */
  @NonNull
  private final ViewSwitcher rootView;

  /**
   * Found under id demandDepositAccountInfoAccountDetailsAccountName. Several fields here drop
   * that id's demandDepositAccountInfo prefix, so trace a field through the id used in bind, not
   * through its own name.
   */
  @NonNull
  public final CampfireTileLabelRow accountDetailsAccountName;

  @NonNull
  public final CampfireTileHeaderRow accountDetailsHeader;

  @NonNull
  public final CampfireTileLabelRow accountDetailsLimit;

  @NonNull
  public final CampfireTileLabelRow accountDetailsMethodOfOperation;

  @NonNull
  public final CampfireTile demandDepositAccountInfoAccountDetailsTile;

  @NonNull
  public final CampfireTileHeaderRow cardLockHeader;

  @NonNull
  public final CampfireTile demandDepositAccountInfoCardLockTile;

  @NonNull
  public final CampfireTileHeaderRow closeAccountHeader;

  @NonNull
  public final CampfireTileRow closeAccountRow;

  @NonNull
  public final CampfireTile demandDepositAccountInfoCloseAccountTile;

  /**
   * Found under id demandDepositAccountInfoContainer.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CampfireTileHeaderRow currencyConversionHeader;

  @NonNull
  public final CampfireTileRow currencyConversionRow;

  @NonNull
  public final CampfireTile currencyConversionTile;

  /**
   * Unlike most fields, this one keeps its id name unchanged: demandDepositAccountInfoError.
   */
  @NonNull
  public final TextView demandDepositAccountInfoError;

  @NonNull
  public final CampfireTileHeaderRow interestHeader;

  @NonNull
  public final CampfireTile demandDepositAccountInfoInterestTile;

  /**
   * Found under id demandDepositAccountInfoLoadingView.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final CampfireTileHeaderRow payIdsHeader;

  @NonNull
  public final CampfireTileRow demandDepositAccountInfoPayIdsRow;

  @NonNull
  public final CampfireTile demandDepositAccountInfoPayIdsTile;

  /**
   * Found under id demandDepositAccountInfoScrollView. It is a descendant of the root, not the
   * root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Not found by id. bind sets it to the root view cast to ViewSwitcher, so it is the object
   * getRoot returns.
   */
  @NonNull
  public final ViewSwitcher switcher;

  private DemandDepositAccountInfoBinding(@NonNull ViewSwitcher rootView,
      @NonNull CampfireTileLabelRow accountDetailsAccountName,
      @NonNull CampfireTileHeaderRow accountDetailsHeader,
      @NonNull CampfireTileLabelRow accountDetailsLimit,
      @NonNull CampfireTileLabelRow accountDetailsMethodOfOperation,
      @NonNull CampfireTile demandDepositAccountInfoAccountDetailsTile, @NonNull CampfireTileHeaderRow cardLockHeader,
      @NonNull CampfireTile demandDepositAccountInfoCardLockTile, @NonNull CampfireTileHeaderRow closeAccountHeader,
      @NonNull CampfireTileRow closeAccountRow, @NonNull CampfireTile demandDepositAccountInfoCloseAccountTile,
      @NonNull LinearLayout container,
      @NonNull CampfireTileHeaderRow currencyConversionHeader,
      @NonNull CampfireTileRow currencyConversionRow,
      @NonNull CampfireTile currencyConversionTile, @NonNull TextView demandDepositAccountInfoError,
      @NonNull CampfireTileHeaderRow interestHeader, @NonNull CampfireTile demandDepositAccountInfoInterestTile,
      @NonNull ProgressBar loadingView, @NonNull CampfireTileHeaderRow payIdsHeader,
      @NonNull CampfireTileRow demandDepositAccountInfoPayIdsRow, @NonNull CampfireTile demandDepositAccountInfoPayIdsTile,
      @NonNull ScrollView scrollView, @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.accountDetailsAccountName = accountDetailsAccountName;
    this.accountDetailsHeader = accountDetailsHeader;
    this.accountDetailsLimit = accountDetailsLimit;
    this.accountDetailsMethodOfOperation = accountDetailsMethodOfOperation;
    this.demandDepositAccountInfoAccountDetailsTile = demandDepositAccountInfoAccountDetailsTile;
    this.cardLockHeader = cardLockHeader;
    this.demandDepositAccountInfoCardLockTile = demandDepositAccountInfoCardLockTile;
    this.closeAccountHeader = closeAccountHeader;
    this.closeAccountRow = closeAccountRow;
    this.demandDepositAccountInfoCloseAccountTile = demandDepositAccountInfoCloseAccountTile;
    this.container = container;
    this.currencyConversionHeader = currencyConversionHeader;
    this.currencyConversionRow = currencyConversionRow;
    this.currencyConversionTile = currencyConversionTile;
    this.demandDepositAccountInfoError = demandDepositAccountInfoError;
    this.interestHeader = interestHeader;
    this.demandDepositAccountInfoInterestTile = demandDepositAccountInfoInterestTile;
    this.loadingView = loadingView;
    this.payIdsHeader = payIdsHeader;
    this.demandDepositAccountInfoPayIdsRow = demandDepositAccountInfoPayIdsRow;
    this.demandDepositAccountInfoPayIdsTile = demandDepositAccountInfoPayIdsTile;
    this.scrollView = scrollView;
    this.switcher = switcher;
  }

  /**
   * Narrows the ViewBinding return type to ViewSwitcher, so callers can use the switcher's methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  /**
   * Passes parent but with attachToRoot false, which lets LayoutInflater build the root's layout
   * params from parent. With true, inflate would return parent instead of the new root, so
   * attaching is done by hand. parent must be non-null when attachToParent is true, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static DemandDepositAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_demand_deposit_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If the layout lacks a required id, bind throws here, and by then the root may already be
    // attached to parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, provided its root is a ViewSwitcher and every id
   * below exists under it. The labeled block missingId sends each failed lookup through one break
   * to the single throw at the end.
   */
  @NonNull
  public static DemandDepositAccountInfoBinding bind(@NonNull View rootView) {
    // Declared outside the block so the throw can read it. Each step assigns it before its lookup,
    // so after any break it holds the id that was not found.
    int id;
    missingId:
    {
      // ViewBindings.findChildViewById searches the descendants of rootView, never rootView
      // itself, and returns null when no view has the id.
      id = R.id.demandDepositAccountInfoAccountDetailsAccountName;
      CampfireTileLabelRow accountDetailsAccountName = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsAccountName == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoAccountDetailsHeader;
      CampfireTileHeaderRow accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoAccountDetailsLimit;
      CampfireTileLabelRow accountDetailsLimit = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLimit == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoAccountDetailsMethodOfOperation;
      CampfireTileLabelRow accountDetailsMethodOfOperation = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsMethodOfOperation == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoAccountDetailsTile;
      CampfireTile demandDepositAccountInfoAccountDetailsTile = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoAccountDetailsTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCardLockHeader;
      CampfireTileHeaderRow cardLockHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardLockHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCardLockTile;
      CampfireTile demandDepositAccountInfoCardLockTile = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoCardLockTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCloseAccountHeader;
      CampfireTileHeaderRow closeAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCloseAccountRow;
      CampfireTileRow closeAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountRow == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCloseAccountTile;
      CampfireTile demandDepositAccountInfoCloseAccountTile = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoCloseAccountTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCurrencyConversionHeader;
      CampfireTileHeaderRow currencyConversionHeader = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCurrencyConversionRow;
      CampfireTileRow currencyConversionRow = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionRow == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoCurrencyConversionTile;
      CampfireTile currencyConversionTile = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoError;
      TextView demandDepositAccountInfoError = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoError == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoInterestHeader;
      CampfireTileHeaderRow interestHeader = ViewBindings.findChildViewById(rootView, id);
      if (interestHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoInterestTile;
      CampfireTile demandDepositAccountInfoInterestTile = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoInterestTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoLoadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoPayIdsHeader;
      CampfireTileHeaderRow payIdsHeader = ViewBindings.findChildViewById(rootView, id);
      if (payIdsHeader == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoPayIdsRow;
      CampfireTileRow demandDepositAccountInfoPayIdsRow = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoPayIdsRow == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoPayIdsTile;
      CampfireTile demandDepositAccountInfoPayIdsTile = ViewBindings.findChildViewById(rootView, id);
      if (demandDepositAccountInfoPayIdsTile == null) {
        break missingId;
      }

      id = R.id.demandDepositAccountInfoScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the lookup skips rootView. If the root is
      // not a ViewSwitcher, this throws ClassCastException, and only after all nineteen lookups
      // have succeeded.
      ViewSwitcher switcher = (ViewSwitcher) rootView;

      // Arguments are positional and must follow the constructor's parameter order. Many share a
      // type, such as CampfireTile or CampfireTileHeaderRow, so a swap would still compile but
      // would bind the wrong views.
      return new DemandDepositAccountInfoBinding((ViewSwitcher) rootView,
          accountDetailsAccountName, accountDetailsHeader, accountDetailsLimit,
          accountDetailsMethodOfOperation, demandDepositAccountInfoAccountDetailsTile, cardLockHeader, demandDepositAccountInfoCardLockTile,
          closeAccountHeader, closeAccountRow, demandDepositAccountInfoCloseAccountTile, container,
          currencyConversionHeader, currencyConversionRow, currencyConversionTile, demandDepositAccountInfoError,
          interestHeader, demandDepositAccountInfoInterestTile, loadingView, payIdsHeader, demandDepositAccountInfoPayIdsRow, demandDepositAccountInfoPayIdsTile,
          scrollView, switcher);
    }
    // Reached only through break missingId. getResourceName turns the int id into its
    // package:type/entry form. For example, if demandDepositAccountInfoAccountDetailsLimit is
    // absent, the first three lookups succeed, the fourth breaks, and the message ends with
    // id/demandDepositAccountInfoAccountDetailsLimit.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
