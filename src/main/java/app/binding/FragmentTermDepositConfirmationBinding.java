/*
 * Binds a term deposit confirmation screen so a caller can fill and wire its views through typed
 * fields. The root is a CoordinatorLayout and the scrolling content is a separate NestedScrollView
 * found inside it, along with an alert, two buttons, a page header, three tiles, three tile header
 * rows, thirteen label rows and two tile rows. inflate builds the tree and hands it to bind. bind
 * resolves every child by ID in the order its blocks appear, throws at the first one absent, and
 * otherwise passes all of them positionally to the private constructor. The resulting binding
 * holds references only and never changes them after construction.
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
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class FragmentTermDepositConfirmationBinding implements ViewBinding {
  /**
   * Outermost container taken by casting the bound view; it is distinct from the scroll view
   * field, which is a descendant found by ID.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireAlert alertTermDepositClose;

  @NonNull
  public final CampfireButtonPrimaryLarge btnCloseTermDeposit;

  @NonNull
  public final MaterialButton btnYesReinvest;

  /**
   * Looked up as a child, not taken from the root, so the layout must give this scroll view its
   * own ID below the CoordinatorLayout.
   */
  @NonNull
  public final NestedScrollView fragmentConfirmTermDepositScrollView;

  @NonNull
  public final CampfirePageHeader pageHeaderTermDepositConfirmation;

  /**
   * The three tile fields share one type, so their IDs are the only thing that keeps them apart
   * when they are wired.
   */
  @NonNull
  public final CampfireTile tileAccountDetails;

  @NonNull
  public final CampfireTile tileGiveUsCall;

  /**
   * Three header rows share this type; each heads the content of its matching tile by name only,
   * and nothing in the binding checks that pairing.
   */
  @NonNull
  public final CampfireTileHeaderRow tileHeaderRowGiveUsCall;

  @NonNull
  public final CampfireTileHeaderRow tileHeaderRowThingsYouShouldKnow;

  @NonNull
  public final CampfireTileHeaderRow tileHeaderRowYourTermDepositAccountDetails;

  /**
   * The thirteen label rows share one type, so a wrong ID in bind or a swapped constructor
   * argument would still compile and show a value in the wrong row.
   */
  @NonNull
  public final CampfireTileLabelRow tileLabelRowEndOfTerm;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowEndOfTermInstructions;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowEstimatedPayout;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowInterestAccrued;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowInterestPaidFrequency;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowInterestRate;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowLinkedAccount;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowPotentialInterestEarned;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowStartOfTerm;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowStartingBalance;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowTerm;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowTotalReinvestmentAmount;

  @NonNull
  public final CampfireTileLabelRow tileLabelRowWithdrawalAmount;

  /**
   * These two rows are a different type from the header rows with similar names, so each needs its
   * own lookup.
   */
  @NonNull
  public final CampfireTileRow tileRowGiveUsCall;

  @NonNull
  public final CampfireTileRow tileRowThingsYouShouldKnow;

  @NonNull
  public final CampfireTile tileThingsYouShouldKnow;

  /**
   * Parameters are in the same order as the fields and as the arguments in bind; that order is
   * what ties each found view to the right field.
   */
  private FragmentTermDepositConfirmationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireAlert alertTermDepositClose,
      @NonNull CampfireButtonPrimaryLarge btnCloseTermDeposit,
      @NonNull MaterialButton btnYesReinvest,
      @NonNull NestedScrollView fragmentConfirmTermDepositScrollView,
      @NonNull CampfirePageHeader pageHeaderTermDepositConfirmation,
      @NonNull CampfireTile tileAccountDetails, @NonNull CampfireTile tileGiveUsCall,
      @NonNull CampfireTileHeaderRow tileHeaderRowGiveUsCall,
      @NonNull CampfireTileHeaderRow tileHeaderRowThingsYouShouldKnow,
      @NonNull CampfireTileHeaderRow tileHeaderRowYourTermDepositAccountDetails,
      @NonNull CampfireTileLabelRow tileLabelRowEndOfTerm,
      @NonNull CampfireTileLabelRow tileLabelRowEndOfTermInstructions,
      @NonNull CampfireTileLabelRow tileLabelRowEstimatedPayout,
      @NonNull CampfireTileLabelRow tileLabelRowInterestAccrued,
      @NonNull CampfireTileLabelRow tileLabelRowInterestPaidFrequency,
      @NonNull CampfireTileLabelRow tileLabelRowInterestRate,
      @NonNull CampfireTileLabelRow tileLabelRowLinkedAccount,
      @NonNull CampfireTileLabelRow tileLabelRowPotentialInterestEarned,
      @NonNull CampfireTileLabelRow tileLabelRowStartOfTerm,
      @NonNull CampfireTileLabelRow tileLabelRowStartingBalance,
      @NonNull CampfireTileLabelRow tileLabelRowTerm,
      @NonNull CampfireTileLabelRow tileLabelRowTotalReinvestmentAmount,
      @NonNull CampfireTileLabelRow tileLabelRowWithdrawalAmount,
      @NonNull CampfireTileRow tileRowGiveUsCall, @NonNull CampfireTileRow tileRowThingsYouShouldKnow,
      @NonNull CampfireTile tileThingsYouShouldKnow) {
    // Each field is assigned exactly once here and is final, so a binding never points at a view
    // from a different tree.
    this.rootView = rootView;
    this.alertTermDepositClose = alertTermDepositClose;
    this.btnCloseTermDeposit = btnCloseTermDeposit;
    this.btnYesReinvest = btnYesReinvest;
    this.fragmentConfirmTermDepositScrollView = fragmentConfirmTermDepositScrollView;
    this.pageHeaderTermDepositConfirmation = pageHeaderTermDepositConfirmation;
    this.tileAccountDetails = tileAccountDetails;
    this.tileGiveUsCall = tileGiveUsCall;
    this.tileHeaderRowGiveUsCall = tileHeaderRowGiveUsCall;
    this.tileHeaderRowThingsYouShouldKnow = tileHeaderRowThingsYouShouldKnow;
    this.tileHeaderRowYourTermDepositAccountDetails = tileHeaderRowYourTermDepositAccountDetails;
    this.tileLabelRowEndOfTerm = tileLabelRowEndOfTerm;
    this.tileLabelRowEndOfTermInstructions = tileLabelRowEndOfTermInstructions;
    this.tileLabelRowEstimatedPayout = tileLabelRowEstimatedPayout;
    this.tileLabelRowInterestAccrued = tileLabelRowInterestAccrued;
    this.tileLabelRowInterestPaidFrequency = tileLabelRowInterestPaidFrequency;
    this.tileLabelRowInterestRate = tileLabelRowInterestRate;
    this.tileLabelRowLinkedAccount = tileLabelRowLinkedAccount;
    this.tileLabelRowPotentialInterestEarned = tileLabelRowPotentialInterestEarned;
    this.tileLabelRowStartOfTerm = tileLabelRowStartOfTerm;
    this.tileLabelRowStartingBalance = tileLabelRowStartingBalance;
    this.tileLabelRowTerm = tileLabelRowTerm;
    this.tileLabelRowTotalReinvestmentAmount = tileLabelRowTotalReinvestmentAmount;
    this.tileLabelRowWithdrawalAmount = tileLabelRowWithdrawalAmount;
    this.tileRowGiveUsCall = tileRowGiveUsCall;
    this.tileRowThingsYouShouldKnow = tileRowThingsYouShouldKnow;
    this.tileThingsYouShouldKnow = tileThingsYouShouldKnow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists here, so callers always pass a parent choice and an attach
   * flag.
   */
  @NonNull
  public static FragmentTermDepositConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated CoordinatorLayout; with true it would
    // return the parent and the root cast in bind would fail.
    View root = inflater.inflate(R.layout.fragment_term_deposit_confirmation, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermDepositConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup leave with one break while id still holds the ID
    // that failed. Example: if the scroll view is present but the page header is absent, the first
    // five lookups set id in turn and the exception names pageHeaderTermDepositConfirmation.
    missingId: {
      // The lookups run in the same order as the fields, so when more than one view is absent only
      // the earliest in this sequence is reported.
      id = R.id.alertTermDepositClose;
      CampfireAlert alertTermDepositClose = ViewBindings.findChildViewById(rootView, id);
      if (alertTermDepositClose == null) {
        break missingId;
      }

      id = R.id.btnCloseTermDeposit;
      CampfireButtonPrimaryLarge btnCloseTermDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTermDeposit == null) {
        break missingId;
      }

      id = R.id.btnYesReinvest;
      MaterialButton btnYesReinvest = ViewBindings.findChildViewById(rootView, id);
      if (btnYesReinvest == null) {
        break missingId;
      }

      // findChildViewById searches only descendants of the root, so the scroll view is found here
      // as a child; if the layout made it the root instead, this lookup would fail and the root
      // cast would too.
      id = R.id.fragmentConfirmTermDepositScrollView;
      NestedScrollView fragmentConfirmTermDepositScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmTermDepositScrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderTermDepositConfirmation;
      CampfirePageHeader pageHeaderTermDepositConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderTermDepositConfirmation == null) {
        break missingId;
      }

      // Each tile is fetched separately even though its rows may be nested inside it, because the
      // search walks the whole subtree from the root.
      id = R.id.tileAccountDetails;
      CampfireTile tileAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (tileAccountDetails == null) {
        break missingId;
      }

      id = R.id.tileGiveUsCall;
      CampfireTile tileGiveUsCall = ViewBindings.findChildViewById(rootView, id);
      if (tileGiveUsCall == null) {
        break missingId;
      }

      id = R.id.tileHeaderRowGiveUsCall;
      CampfireTileHeaderRow tileHeaderRowGiveUsCall = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderRowGiveUsCall == null) {
        break missingId;
      }

      id = R.id.tileHeaderRowThingsYouShouldKnow;
      CampfireTileHeaderRow tileHeaderRowThingsYouShouldKnow = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderRowThingsYouShouldKnow == null) {
        break missingId;
      }

      id = R.id.tileHeaderRowYourTermDepositAccountDetails;
      CampfireTileHeaderRow tileHeaderRowYourTermDepositAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (tileHeaderRowYourTermDepositAccountDetails == null) {
        break missingId;
      }

      // The label row lookups all produce the same type, so the ID assigned on each block is the
      // only link between a row in the layout and its local variable.
      id = R.id.tileLabelRowEndOfTerm;
      CampfireTileLabelRow tileLabelRowEndOfTerm = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowEndOfTerm == null) {
        break missingId;
      }

      id = R.id.tileLabelRowEndOfTermInstructions;
      CampfireTileLabelRow tileLabelRowEndOfTermInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowEndOfTermInstructions == null) {
        break missingId;
      }

      id = R.id.tileLabelRowEstimatedPayout;
      CampfireTileLabelRow tileLabelRowEstimatedPayout = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowEstimatedPayout == null) {
        break missingId;
      }

      id = R.id.tileLabelRowInterestAccrued;
      CampfireTileLabelRow tileLabelRowInterestAccrued = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowInterestAccrued == null) {
        break missingId;
      }

      id = R.id.tileLabelRowInterestPaidFrequency;
      CampfireTileLabelRow tileLabelRowInterestPaidFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowInterestPaidFrequency == null) {
        break missingId;
      }

      id = R.id.tileLabelRowInterestRate;
      CampfireTileLabelRow tileLabelRowInterestRate = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowInterestRate == null) {
        break missingId;
      }

      id = R.id.tileLabelRowLinkedAccount;
      CampfireTileLabelRow tileLabelRowLinkedAccount = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowLinkedAccount == null) {
        break missingId;
      }

      id = R.id.tileLabelRowPotentialInterestEarned;
      CampfireTileLabelRow tileLabelRowPotentialInterestEarned = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowPotentialInterestEarned == null) {
        break missingId;
      }

      id = R.id.tileLabelRowStartOfTerm;
      CampfireTileLabelRow tileLabelRowStartOfTerm = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowStartOfTerm == null) {
        break missingId;
      }

      id = R.id.tileLabelRowStartingBalance;
      CampfireTileLabelRow tileLabelRowStartingBalance = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowStartingBalance == null) {
        break missingId;
      }

      id = R.id.tileLabelRowTerm;
      CampfireTileLabelRow tileLabelRowTerm = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowTerm == null) {
        break missingId;
      }

      id = R.id.tileLabelRowTotalReinvestmentAmount;
      CampfireTileLabelRow tileLabelRowTotalReinvestmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowTotalReinvestmentAmount == null) {
        break missingId;
      }

      // Last label row; reaching the next block means all thirteen label rows were found.
      id = R.id.tileLabelRowWithdrawalAmount;
      CampfireTileLabelRow tileLabelRowWithdrawalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tileLabelRowWithdrawalAmount == null) {
        break missingId;
      }

      id = R.id.tileRowGiveUsCall;
      CampfireTileRow tileRowGiveUsCall = ViewBindings.findChildViewById(rootView, id);
      if (tileRowGiveUsCall == null) {
        break missingId;
      }

      id = R.id.tileRowThingsYouShouldKnow;
      CampfireTileRow tileRowThingsYouShouldKnow = ViewBindings.findChildViewById(rootView, id);
      if (tileRowThingsYouShouldKnow == null) {
        break missingId;
      }

      // Final lookup; a missing tile here still throws, even though every earlier view was found.
      id = R.id.tileThingsYouShouldKnow;
      CampfireTile tileThingsYouShouldKnow = ViewBindings.findChildViewById(rootView, id);
      if (tileThingsYouShouldKnow == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast fails if the bound view is not a
      // CoordinatorLayout, and because many arguments share a type, the order here must stay
      // aligned with the constructor parameters.
      return new FragmentTermDepositConfirmationBinding((CoordinatorLayout) rootView,
          alertTermDepositClose, btnCloseTermDeposit, btnYesReinvest,
          fragmentConfirmTermDepositScrollView, pageHeaderTermDepositConfirmation, tileAccountDetails,
          tileGiveUsCall, tileHeaderRowGiveUsCall, tileHeaderRowThingsYouShouldKnow,
          tileHeaderRowYourTermDepositAccountDetails, tileLabelRowEndOfTerm,
          tileLabelRowEndOfTermInstructions, tileLabelRowEstimatedPayout, tileLabelRowInterestAccrued,
          tileLabelRowInterestPaidFrequency, tileLabelRowInterestRate, tileLabelRowLinkedAccount,
          tileLabelRowPotentialInterestEarned, tileLabelRowStartOfTerm, tileLabelRowStartingBalance,
          tileLabelRowTerm, tileLabelRowTotalReinvestmentAmount, tileLabelRowWithdrawalAmount,
          tileRowGiveUsCall, tileRowThingsYouShouldKnow, tileThingsYouShouldKnow);
    }
    // Builds the exception text from the full resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
