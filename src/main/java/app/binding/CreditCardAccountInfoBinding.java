/*
 * Builds a typed handle over the credit card account info layout. inflate creates the view tree
 * and hands its root to bind. bind finds thirty-one child views by resource ID and passes them,
 * with the root, to the private constructor. The resulting object only holds references to views
 * in that one tree, which callers reach through the public fields and through getRoot. If any
 * required view is absent, bind throws instead of returning a partly filled object.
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
 * Instances can only come from bind, because the constructor is private, so every field is
 * non-null and taken from the same view tree. The fields are final, so a binding stays tied to the
 * tree it was made from; a fresh view needs a new inflate or bind.
 */
public final class CreditCardAccountInfoBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot. bind obtains it by casting the view it was
   * given, so the layout's root element has to be a ViewSwitcher.
   */
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final CampfireTileHeaderRow accountDetailsHeader;

  @NonNull
  public final CampfireTile accountDetailsTile;

  @NonNull
  public final CampfireTileLabelRow accountName;

  @NonNull
  public final CampfireTileHeaderRow cardLockHeader;

  @NonNull
  public final CampfireTile cardLockTile;

  @NonNull
  public final CampfireTileHeaderRow closeAccountHeader;

  @NonNull
  public final CampfireTileRow closeAccountRow;

  @NonNull
  public final CampfireTile closeAccountTile;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CampfireTile creditCardTypeTile;

  @NonNull
  public final CampfireTileHeaderRow creditCardTypeTileHeader;

  @NonNull
  public final CampfireTileRow creditCardTypeTileRow;

  @NonNull
  public final CampfireTileHeaderRow currencyConversionHeader;

  @NonNull
  public final CampfireTileRow currencyConversionRow;

  @NonNull
  public final CampfireTile currencyConversionTile;

  @NonNull
  public final TextView creditCardAccountInfoError;

  @NonNull
  public final CampfireTileLabelRow limit;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CampfireTileHeaderRow specialOfferHeader;

  @NonNull
  public final CampfireTile specialOfferTile;

  @NonNull
  public final CampfireTileLabelRow statementBalanceAndMonthlyEasyInstallment;

  @NonNull
  public final CampfireTileLabelRow statementDate;

  @NonNull
  public final CampfireTileHeaderRow statementDetailsHeader;

  @NonNull
  public final CampfireTileLabelRow statementMinimumAmount;

  @NonNull
  public final CampfireTileLabelRow statementMinimumAmountAndMonthlyEasyInstallment;

  @NonNull
  public final CampfireTileLabelRow statementPaymentDue;

  @NonNull
  public final CampfireTileLabelRow statementBalance;

  @NonNull
  public final CampfireTile statementDetailsTile;

  @NonNull
  public final CampfireTileLabelRow creditCardAccountInfoTrackEasyInstalment;

  @NonNull
  public final CampfireTileLabelRow creditCardAccountInfoViewAllOffer;

  /**
   * Refers to the same object as rootView. bind casts the root view again rather than looking up a
   * child, so changing the displayed child through this field changes it on the root itself.
   */
  @NonNull
  public final ViewSwitcher switcher;

  /**
   * Stores the views exactly as bind found them and does no checks of its own. The non-null
   * guarantee therefore rests on bind having thrown for any view it could not find.
   */
  private CreditCardAccountInfoBinding(@NonNull ViewSwitcher rootView,
      @NonNull CampfireTileHeaderRow accountDetailsHeader,
      @NonNull CampfireTile accountDetailsTile, @NonNull CampfireTileLabelRow accountName,
      @NonNull CampfireTileHeaderRow cardLockHeader, @NonNull CampfireTile cardLockTile,
      @NonNull CampfireTileHeaderRow closeAccountHeader,
      @NonNull CampfireTileRow closeAccountRow, @NonNull CampfireTile closeAccountTile,
      @NonNull LinearLayout container, @NonNull CampfireTile creditCardTypeTile,
      @NonNull CampfireTileHeaderRow creditCardTypeTileHeader,
      @NonNull CampfireTileRow creditCardTypeTileRow,
      @NonNull CampfireTileHeaderRow currencyConversionHeader,
      @NonNull CampfireTileRow currencyConversionRow,
      @NonNull CampfireTile currencyConversionTile, @NonNull TextView creditCardAccountInfoError,
      @NonNull CampfireTileLabelRow limit, @NonNull ProgressBar loadingView,
      @NonNull ScrollView scrollView, @NonNull CampfireTileHeaderRow specialOfferHeader,
      @NonNull CampfireTile specialOfferTile,
      @NonNull CampfireTileLabelRow statementBalanceAndMonthlyEasyInstallment,
      @NonNull CampfireTileLabelRow statementDate,
      @NonNull CampfireTileHeaderRow statementDetailsHeader,
      @NonNull CampfireTileLabelRow statementMinimumAmount,
      @NonNull CampfireTileLabelRow statementMinimumAmountAndMonthlyEasyInstallment,
      @NonNull CampfireTileLabelRow statementPaymentDue,
      @NonNull CampfireTileLabelRow statementBalance, @NonNull CampfireTile statementDetailsTile,
      @NonNull CampfireTileLabelRow creditCardAccountInfoTrackEasyInstalment,
      @NonNull CampfireTileLabelRow creditCardAccountInfoViewAllOffer, @NonNull ViewSwitcher switcher) {
    this.rootView = rootView;
    this.accountDetailsHeader = accountDetailsHeader;
    this.accountDetailsTile = accountDetailsTile;
    this.accountName = accountName;
    this.cardLockHeader = cardLockHeader;
    this.cardLockTile = cardLockTile;
    this.closeAccountHeader = closeAccountHeader;
    this.closeAccountRow = closeAccountRow;
    this.closeAccountTile = closeAccountTile;
    this.container = container;
    this.creditCardTypeTile = creditCardTypeTile;
    this.creditCardTypeTileHeader = creditCardTypeTileHeader;
    this.creditCardTypeTileRow = creditCardTypeTileRow;
    this.currencyConversionHeader = currencyConversionHeader;
    this.currencyConversionRow = currencyConversionRow;
    this.currencyConversionTile = currencyConversionTile;
    this.creditCardAccountInfoError = creditCardAccountInfoError;
    this.limit = limit;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.specialOfferHeader = specialOfferHeader;
    this.specialOfferTile = specialOfferTile;
    this.statementBalanceAndMonthlyEasyInstallment = statementBalanceAndMonthlyEasyInstallment;
    this.statementDate = statementDate;
    this.statementDetailsHeader = statementDetailsHeader;
    this.statementMinimumAmount = statementMinimumAmount;
    this.statementMinimumAmountAndMonthlyEasyInstallment = statementMinimumAmountAndMonthlyEasyInstallment;
    this.statementPaymentDue = statementPaymentDue;
    this.statementBalance = statementBalance;
    this.statementDetailsTile = statementDetailsTile;
    this.creditCardAccountInfoTrackEasyInstalment = creditCardAccountInfoTrackEasyInstalment;
    this.creditCardAccountInfoViewAllOffer = creditCardAccountInfoViewAllOffer;
    this.switcher = switcher;
  }

  /**
   * Declared to return ViewSwitcher rather than plain View, which narrows the ViewBinding return
   * type so callers can use switcher methods on the root without a cast.
   */
  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the new root is then added to it with addView. When it is false, parent is
   * used only during inflation and the root is left unattached for the caller to place.
   */
  @NonNull
  public static CreditCardAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters that
    // suit the parent without adding the view. It also makes inflate return the layout root rather
    // than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_credit_card_account_info, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the parent's last child. This happens before binding, so the
      // parent already holds the view while bind looks up its children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks that each required child exists under rootView, then checks that rootView itself is a
   * ViewSwitcher, then builds the binding. It works on any view whose tree contains all the listed
   * IDs with matching view classes, not only one produced by inflate.
   */
  @NonNull
  public static CreditCardAccountInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its resource name.
    int id;
    // The labelled block is left by break as soon as a lookup returns null. The block otherwise
    // ends only through the return, so the code after it handles the missing-view case only, with
    // id still holding the ID that failed.
    missingId: {
      // Each step stores the ID in id before searching, which lets the code after the block name
      // the exact view that was missing. For example, if the header and tile are found but the
      // account name row is not, id equals the account name ID when the break happens.
      id = R.id.creditCardAccountInfoAccountDetailsHeader;
      // findChildViewById searches the views below rootView and returns the match typed as the
      // variable it is assigned to. A view with this ID but of an unrelated class would fail here
      // with ClassCastException rather than produce the missing-view error.
      CampfireTileHeaderRow accountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoAccountDetailsTile;
      CampfireTile accountDetailsTile = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoAccountName;
      CampfireTileLabelRow accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCardLockHeader;
      CampfireTileHeaderRow cardLockHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardLockHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCardLockTile;
      CampfireTile cardLockTile = ViewBindings.findChildViewById(rootView, id);
      if (cardLockTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCloseAccountHeader;
      CampfireTileHeaderRow closeAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCloseAccountRow;
      CampfireTileRow closeAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountRow == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCloseAccountTile;
      CampfireTile closeAccountTile = ViewBindings.findChildViewById(rootView, id);
      if (closeAccountTile == null) {
        break missingId;
      }

      // The order of these lookups decides which ID is reported when several views are missing.
      // Only the first failure in this sequence is named, so one message can hide further missing
      // views behind it.
      id = R.id.creditCardAccountInfoContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCreditCardTypeTile;
      CampfireTile creditCardTypeTile = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCreditCardTypeTileHeader;
      CampfireTileHeaderRow creditCardTypeTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeTileHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCreditCardTypeTileRow;
      CampfireTileRow creditCardTypeTileRow = ViewBindings.findChildViewById(rootView, id);
      if (creditCardTypeTileRow == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCurrencyConversionHeader;
      CampfireTileHeaderRow currencyConversionHeader = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCurrencyConversionRow;
      CampfireTileRow currencyConversionRow = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionRow == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoCurrencyConversionTile;
      CampfireTile currencyConversionTile = ViewBindings.findChildViewById(rootView, id);
      if (currencyConversionTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoError;
      TextView creditCardAccountInfoError = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAccountInfoError == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoLimit;
      CampfireTileLabelRow limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoLoadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoSpecialOfferHeader;
      CampfireTileHeaderRow specialOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoSpecialOfferTile;
      CampfireTile specialOfferTile = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsBalanceAndMonthlyEasyInstallment;
      CampfireTileLabelRow statementBalanceAndMonthlyEasyInstallment = ViewBindings.findChildViewById(rootView, id);
      if (statementBalanceAndMonthlyEasyInstallment == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsDate;
      CampfireTileLabelRow statementDate = ViewBindings.findChildViewById(rootView, id);
      if (statementDate == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsHeader;
      CampfireTileHeaderRow statementDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (statementDetailsHeader == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsMinimumAmount;
      CampfireTileLabelRow statementMinimumAmount = ViewBindings.findChildViewById(rootView, id);
      if (statementMinimumAmount == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsMinimumAmountAndMonthlyEasyInstalment;
      CampfireTileLabelRow statementMinimumAmountAndMonthlyEasyInstallment = ViewBindings.findChildViewById(rootView, id);
      if (statementMinimumAmountAndMonthlyEasyInstallment == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsPaymentDue;
      CampfireTileLabelRow statementPaymentDue = ViewBindings.findChildViewById(rootView, id);
      if (statementPaymentDue == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsStatementBalance;
      CampfireTileLabelRow statementBalance = ViewBindings.findChildViewById(rootView, id);
      if (statementBalance == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoStatementDetailsTile;
      CampfireTile statementDetailsTile = ViewBindings.findChildViewById(rootView, id);
      if (statementDetailsTile == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoTrackEasyInstalment;
      CampfireTileLabelRow creditCardAccountInfoTrackEasyInstalment = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAccountInfoTrackEasyInstalment == null) {
        break missingId;
      }

      id = R.id.creditCardAccountInfoViewAllOffer;
      CampfireTileLabelRow creditCardAccountInfoViewAllOffer = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAccountInfoViewAllOffer == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A layout with missing children therefore
      // reports the missing ID, even if its root is also not a ViewSwitcher.
      ViewSwitcher switcher = (ViewSwitcher) rootView;

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type, such as the CampfireTileLabelRow statement rows, so swapping two of them would still
      // compile and bind a field to the wrong row.
      return new CreditCardAccountInfoBinding((ViewSwitcher) rootView, accountDetailsHeader,
          accountDetailsTile, accountName, cardLockHeader, cardLockTile, closeAccountHeader,
          closeAccountRow, closeAccountTile, container, creditCardTypeTile,
          creditCardTypeTileHeader, creditCardTypeTileRow, currencyConversionHeader,
          currencyConversionRow, currencyConversionTile, creditCardAccountInfoError, limit, loadingView, scrollView,
          specialOfferHeader, specialOfferTile, statementBalanceAndMonthlyEasyInstallment, statementDate,
          statementDetailsHeader, statementMinimumAmount, statementMinimumAmountAndMonthlyEasyInstallment, statementPaymentDue,
          statementBalance, statementDetailsTile, creditCardAccountInfoTrackEasyInstalment, creditCardAccountInfoViewAllOffer, switcher);
    }
    // Turns the failing numeric ID into its full resource name, in the form package:type/entry, so
    // the message identifies the view within the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the rule that no caller ever receives a
    // binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
