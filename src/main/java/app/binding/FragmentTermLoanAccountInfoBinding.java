/*
 * Connects one inflated layout, whose root is a ViewSwitcher, to typed final fields so that
 * callers can reach each tile, row, button and container without repeating id lookups. Callers
 * either use inflate, which builds the hierarchy from the layout resource and passes it to bind,
 * or call bind themselves on a view they already hold. bind looks up every expected id in a fixed
 * sequence and hands the results to the private constructor, so an instance exists only when all
 * 48 lookups have succeeded. If any lookup comes back null, bind throws a NullPointerException
 * naming the first missing id and does not return a partly filled object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.TileRowLayout;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonTertiaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileScrollHeaderRow;

import com.google.android.material.button.MaterialButton;

/**
 * Holds only final references, each set once by the private constructor, so the set of views is
 * fixed for the life of an instance. To add a view, declare a field, add a constructor parameter
 * and its assignment, add a lookup in bind, and add the argument to the constructor call there.
 * Keep the parameter list and the argument list in the same order, because the call is positional.
 */
public final class FragmentTermLoanAccountInfoBinding implements ViewBinding {
  /**
   * The top of the inflated hierarchy, handed out by getRoot. bind casts the view it receives to
   * ViewSwitcher, so the layout's root must be one. A ViewSwitcher shows one of its two children
   * at a time.
   */
  @NonNull
  private final ViewSwitcher rootView;

  /**
   * Only the reference is stored. This class sets neither an adapter nor a layout manager on the
   * list, so both are left to the code that holds the binding.
   */
  @NonNull
  public final RecyclerView linkedOffsetAccountList;

  /**
   * Each field in this group has its own id and its own null check in bind, so the group's views
   * can be missing independently, and the error names whichever is reached first.
   */
  @NonNull
  public final CampfireAlert recurringPaymentsStatusAlert;

  @NonNull
  public final CampfireTileHeaderRow recurringPaymentsStatusAlertHeader;

  @NonNull
  public final CampfireTileRow recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow;

  /**
   * The capital U in MessageUs here differs from the lower-case u in the button field below. The
   * two are separate fields bound through separate R.id constants, so each name must match its id
   * exactly.
   */
  @NonNull
  public final TileRowLayout recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer;

  /**
   * This field is separate from the container above despite the near-identical name. Renaming
   * either one means changing the field, the constructor parameter, the assignment, the R.id
   * reference and the call argument together.
   */
  @NonNull
  public final CampfireButtonTertiaryLarge recurringPaymentsStatusAlertMessageusTertiaryButton;

  @NonNull
  public final CampfireTileRow recurringPaymentsStatusAlertScheduledPaymentsRow;

  @NonNull
  public final CampfireTile recurringPaymentsStatusAlertTile;

  /**
   * This and the following label-row fields share one type and sit next to each other in the
   * constructor. Swapping two of their arguments would still compile and would quietly bind the
   * wrong row to a field.
   */
  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountName;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountOpened;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoAccountDetailsHeader;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterest;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterestType;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsLimit;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsMethodOfOperation;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoAccountDetailsRemainingLoanTerm;

  @NonNull
  public final CampfireTile termLoanAccountInfoAccountDetailsTile;

  @NonNull
  public final CampfireTile termLoanAccountInfoCompletePackageFeesTile;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileDebitAccountRow;

  @NonNull
  public final CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileFeeRow;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoCompletePackageFeesTileHeader;

  /**
   * This is one of two MaterialButton fields, the other being the offset savings button further
   * down. Both are bare references, and no click listeners are attached in this class.
   */
  @NonNull
  public final MaterialButton termLoanAccountInfoCompletePackageFeesTileLearnMoreButton;

  @NonNull
  public final LinearLayout termLoanAccountInfoContainer;

  /**
   * This TextView, the loading ProgressBar and the ScrollView below are all found by id under the
   * switcher root. Which one is on screen depends on the switcher's displayed child and on the
   * caller, because this class changes no visibility or content.
   */
  @NonNull
  public final TextView termLoanAccountInfoError;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoLinkedOffsetHeader;

  @NonNull
  public final CampfireTile termLoanAccountInfoLinkedOffsetTile;

  @NonNull
  public final ProgressBar termLoanAccountInfoLoadingView;

  @NonNull
  public final CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow;

  @NonNull
  public final CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow;

  @NonNull
  public final CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow;

  @NonNull
  public final CampfireTile termLoanAccountInfoMakeTheMostOfYourHomeLoanTile;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader;

  @NonNull
  public final LinearLayout termLoanAccountInfoOffsetExpandableRowLayout;

  @NonNull
  public final CampfireTileExpandableRowOld termLoanAccountInfoOffsetSavingsExpandableRow;

  /**
   * The offset savings title and subtitle rows come in three pairs, and each title and each
   * subtitle is its own required lookup. A layout that keeps a title but drops its subtitle still
   * makes bind throw.
   */
  @NonNull
  public final CampfireTileContentRow termLoanAccountInfoOffsetSavingsFigureShowSubtitle;

  @NonNull
  public final CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsFigureShowTitle;

  @NonNull
  public final CampfireTileContentRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle;

  @NonNull
  public final CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle;

  @NonNull
  public final MaterialButton termLoanAccountInfoOffsetSavingsLearnMoreButton;

  @NonNull
  public final CampfireTile termLoanAccountInfoOffsetSavingsTile;

  @NonNull
  public final CampfireTileRow termLoanAccountInfoOffsetSavingsTileRow;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoOffsetSavingsTileRowHeader;

  @NonNull
  public final CampfireTileContentRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle;

  @NonNull
  public final CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle;

  @NonNull
  public final CampfireTileHeaderRow termLoanAccountInfoRepaymentsHeader;

  @NonNull
  public final CampfireTileRow termLoanAccountInfoRepaymentsMinimumMonthlyRepayment;

  @NonNull
  public final CampfireTile termLoanAccountInfoRepaymentsTile;

  @NonNull
  public final ScrollView termLoanAccountInfoScrollView;

  /**
   * This is the same object as rootView. bind fills both from casts of the one view it was given,
   * so getRoot() and switcher are interchangeable references.
   */
  @NonNull
  public final ViewSwitcher switcher;

  private FragmentTermLoanAccountInfoBinding(@NonNull ViewSwitcher rootView,
      @NonNull RecyclerView linkedOffsetAccountList,
      @NonNull CampfireAlert recurringPaymentsStatusAlert,
      @NonNull CampfireTileHeaderRow recurringPaymentsStatusAlertHeader,
      @NonNull CampfireTileRow recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow,
      @NonNull TileRowLayout recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer,
      @NonNull CampfireButtonTertiaryLarge recurringPaymentsStatusAlertMessageusTertiaryButton,
      @NonNull CampfireTileRow recurringPaymentsStatusAlertScheduledPaymentsRow,
      @NonNull CampfireTile recurringPaymentsStatusAlertTile,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountName,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountOpened,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoAccountDetailsHeader,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterest,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterestType,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsLimit,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsMethodOfOperation,
      @NonNull CampfireTileLabelRow termLoanAccountInfoAccountDetailsRemainingLoanTerm,
      @NonNull CampfireTile termLoanAccountInfoAccountDetailsTile,
      @NonNull CampfireTile termLoanAccountInfoCompletePackageFeesTile,
      @NonNull CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileDebitAccountRow,
      @NonNull CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileFeeRow,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoCompletePackageFeesTileHeader,
      @NonNull MaterialButton termLoanAccountInfoCompletePackageFeesTileLearnMoreButton,
      @NonNull LinearLayout termLoanAccountInfoContainer, @NonNull TextView termLoanAccountInfoError,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoLinkedOffsetHeader,
      @NonNull CampfireTile termLoanAccountInfoLinkedOffsetTile,
      @NonNull ProgressBar termLoanAccountInfoLoadingView,
      @NonNull CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow,
      @NonNull CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow,
      @NonNull CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow,
      @NonNull CampfireTile termLoanAccountInfoMakeTheMostOfYourHomeLoanTile,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader,
      @NonNull LinearLayout termLoanAccountInfoOffsetExpandableRowLayout,
      @NonNull CampfireTileExpandableRowOld termLoanAccountInfoOffsetSavingsExpandableRow,
      @NonNull CampfireTileContentRow termLoanAccountInfoOffsetSavingsFigureShowSubtitle,
      @NonNull CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsFigureShowTitle,
      @NonNull CampfireTileContentRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle,
      @NonNull CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle,
      @NonNull MaterialButton termLoanAccountInfoOffsetSavingsLearnMoreButton,
      @NonNull CampfireTile termLoanAccountInfoOffsetSavingsTile,
      @NonNull CampfireTileRow termLoanAccountInfoOffsetSavingsTileRow,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoOffsetSavingsTileRowHeader,
      @NonNull CampfireTileContentRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle,
      @NonNull CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle,
      @NonNull CampfireTileHeaderRow termLoanAccountInfoRepaymentsHeader,
      @NonNull CampfireTileRow termLoanAccountInfoRepaymentsMinimumMonthlyRepayment,
      @NonNull CampfireTile termLoanAccountInfoRepaymentsTile,
      @NonNull ScrollView termLoanAccountInfoScrollView, @NonNull ViewSwitcher switcher) {
    // The order of these assignments makes no difference. Only the argument order in bind's
    // constructor call must line up with the parameter list.
    this.rootView = rootView;
    this.linkedOffsetAccountList = linkedOffsetAccountList;
    this.recurringPaymentsStatusAlert = recurringPaymentsStatusAlert;
    this.recurringPaymentsStatusAlertHeader = recurringPaymentsStatusAlertHeader;
    this.recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow = recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow;
    this.recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer = recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer;
    this.recurringPaymentsStatusAlertMessageusTertiaryButton = recurringPaymentsStatusAlertMessageusTertiaryButton;
    this.recurringPaymentsStatusAlertScheduledPaymentsRow = recurringPaymentsStatusAlertScheduledPaymentsRow;
    this.recurringPaymentsStatusAlertTile = recurringPaymentsStatusAlertTile;
    this.termLoanAccountInfoAccountDetailsAccountName = termLoanAccountInfoAccountDetailsAccountName;
    this.termLoanAccountInfoAccountDetailsAccountOpened = termLoanAccountInfoAccountDetailsAccountOpened;
    this.termLoanAccountInfoAccountDetailsHeader = termLoanAccountInfoAccountDetailsHeader;
    this.termLoanAccountInfoAccountDetailsInterest = termLoanAccountInfoAccountDetailsInterest;
    this.termLoanAccountInfoAccountDetailsInterestType = termLoanAccountInfoAccountDetailsInterestType;
    this.termLoanAccountInfoAccountDetailsLimit = termLoanAccountInfoAccountDetailsLimit;
    this.termLoanAccountInfoAccountDetailsMethodOfOperation = termLoanAccountInfoAccountDetailsMethodOfOperation;
    this.termLoanAccountInfoAccountDetailsRemainingLoanTerm = termLoanAccountInfoAccountDetailsRemainingLoanTerm;
    this.termLoanAccountInfoAccountDetailsTile = termLoanAccountInfoAccountDetailsTile;
    this.termLoanAccountInfoCompletePackageFeesTile = termLoanAccountInfoCompletePackageFeesTile;
    this.termLoanAccountInfoCompletePackageFeesTileDebitAccountRow = termLoanAccountInfoCompletePackageFeesTileDebitAccountRow;
    this.termLoanAccountInfoCompletePackageFeesTileFeeRow = termLoanAccountInfoCompletePackageFeesTileFeeRow;
    this.termLoanAccountInfoCompletePackageFeesTileHeader = termLoanAccountInfoCompletePackageFeesTileHeader;
    this.termLoanAccountInfoCompletePackageFeesTileLearnMoreButton = termLoanAccountInfoCompletePackageFeesTileLearnMoreButton;
    this.termLoanAccountInfoContainer = termLoanAccountInfoContainer;
    this.termLoanAccountInfoError = termLoanAccountInfoError;
    this.termLoanAccountInfoLinkedOffsetHeader = termLoanAccountInfoLinkedOffsetHeader;
    this.termLoanAccountInfoLinkedOffsetTile = termLoanAccountInfoLinkedOffsetTile;
    this.termLoanAccountInfoLoadingView = termLoanAccountInfoLoadingView;
    this.termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow = termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow;
    this.termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow = termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow;
    this.termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow = termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow;
    this.termLoanAccountInfoMakeTheMostOfYourHomeLoanTile = termLoanAccountInfoMakeTheMostOfYourHomeLoanTile;
    this.termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader = termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader;
    this.termLoanAccountInfoOffsetExpandableRowLayout = termLoanAccountInfoOffsetExpandableRowLayout;
    this.termLoanAccountInfoOffsetSavingsExpandableRow = termLoanAccountInfoOffsetSavingsExpandableRow;
    this.termLoanAccountInfoOffsetSavingsFigureShowSubtitle = termLoanAccountInfoOffsetSavingsFigureShowSubtitle;
    this.termLoanAccountInfoOffsetSavingsFigureShowTitle = termLoanAccountInfoOffsetSavingsFigureShowTitle;
    this.termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle = termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle;
    this.termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle = termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle;
    this.termLoanAccountInfoOffsetSavingsLearnMoreButton = termLoanAccountInfoOffsetSavingsLearnMoreButton;
    this.termLoanAccountInfoOffsetSavingsTile = termLoanAccountInfoOffsetSavingsTile;
    this.termLoanAccountInfoOffsetSavingsTileRow = termLoanAccountInfoOffsetSavingsTileRow;
    this.termLoanAccountInfoOffsetSavingsTileRowHeader = termLoanAccountInfoOffsetSavingsTileRowHeader;
    this.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle = termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle;
    this.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle = termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle;
    this.termLoanAccountInfoRepaymentsHeader = termLoanAccountInfoRepaymentsHeader;
    this.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment = termLoanAccountInfoRepaymentsMinimumMonthlyRepayment;
    this.termLoanAccountInfoRepaymentsTile = termLoanAccountInfoRepaymentsTile;
    this.termLoanAccountInfoScrollView = termLoanAccountInfoScrollView;
    this.switcher = switcher;
  }

  /**
   * Implements ViewBinding.getRoot by returning the stored root rather than switcher, though both
   * refer to the same instance.
   */
  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. attachToParent decides only whether the new root
   * is added to parent. parent is still passed to the inflater either way, so the root gets layout
   * parameters that suit that parent.
   */
  @NonNull
  public static FragmentTermLoanAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the new root itself. With true and a
    // non-null parent, the inflater would return parent instead, and bind would then search from
    // the wrong view.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_term_loan_account_info, parent, false);
    // Callers passing true must supply a non-null parent, since addView is called on it here.
    if (attachToParent) {
      // The root is added before binding, but bind searches beneath the root in both cases, so
      // this order does not change which views are found.
      parent.addView(root);
    }
    // If bind throws here after the root was added, the exception propagates and the root stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, including one made elsewhere. Lookups run in the
   * sequence below and stop at the first null. A view found under an id but of a different class
   * fails its assignment with a ClassCastException. A root that is not a ViewSwitcher fails its
   * cast only after all 48 lookups have passed.
   */
  @NonNull
  public static FragmentTermLoanAccountInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // A labelled block: every failed lookup breaks out to the code after it, where id still holds
    // the failing constant. The only normal exit is the return inside, so reaching the code after
    // the block always means a view was missing.
    missingId: {
      // Worked case: if this lookup succeeds but the next one fails, id is overwritten with
      // R.id.recurringPaymentsStatusAlert before that second lookup. The break then fires there,
      // and the error names that id rather than this one.
      id = au.com.brirenix.mobile.R.id.linkedOffsetAccountList;
      // findChildViewById returns null when no view with this id is found below rootView. Its
      // result type is inferred from the declared variable, which is why no explicit cast appears.
      RecyclerView linkedOffsetAccountList = ViewBindings.findChildViewById(rootView, id);
      // Null is the only failure checked. If two views share an id, the lookup returns just one of
      // them and no error is raised.
      if (linkedOffsetAccountList == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlert;
      CampfireAlert recurringPaymentsStatusAlert = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlert == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertHeader;
      CampfireTileHeaderRow recurringPaymentsStatusAlertHeader = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow;
      CampfireTileRow recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer;
      TileRowLayout recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertMessageusTertiaryButton;
      CampfireButtonTertiaryLarge recurringPaymentsStatusAlertMessageusTertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertMessageusTertiaryButton == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertScheduledPaymentsRow;
      CampfireTileRow recurringPaymentsStatusAlertScheduledPaymentsRow = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertScheduledPaymentsRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.recurringPaymentsStatusAlertTile;
      CampfireTile recurringPaymentsStatusAlertTile = ViewBindings.findChildViewById(rootView, id);
      if (recurringPaymentsStatusAlertTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsAccountName;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountName = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsAccountName == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsAccountOpened;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsAccountOpened = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsAccountOpened == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsHeader;
      CampfireTileHeaderRow termLoanAccountInfoAccountDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsInterest;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterest = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsInterest == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsInterestType;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsInterestType = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsInterestType == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsLimit;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsLimit = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsLimit == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsMethodOfOperation;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsMethodOfOperation = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsMethodOfOperation == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsRemainingLoanTerm;
      CampfireTileLabelRow termLoanAccountInfoAccountDetailsRemainingLoanTerm = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsRemainingLoanTerm == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoAccountDetailsTile;
      CampfireTile termLoanAccountInfoAccountDetailsTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoAccountDetailsTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoCompletePackageFeesTile;
      CampfireTile termLoanAccountInfoCompletePackageFeesTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoCompletePackageFeesTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoCompletePackageFeesTileDebitAccountRow;
      CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileDebitAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoCompletePackageFeesTileDebitAccountRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoCompletePackageFeesTileFeeRow;
      CampfireTileLabelRow termLoanAccountInfoCompletePackageFeesTileFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoCompletePackageFeesTileFeeRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoCompletePackageFeesTileHeader;
      CampfireTileHeaderRow termLoanAccountInfoCompletePackageFeesTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoCompletePackageFeesTileHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoCompletePackageFeesTileLearnMoreButton;
      MaterialButton termLoanAccountInfoCompletePackageFeesTileLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoCompletePackageFeesTileLearnMoreButton == null) {
        break missingId;
      }

      // The error always names whichever missing view comes first in this sequence. It is not
      // necessarily the one highest in the layout, so when several views are absent, fixing one
      // may reveal the next.
      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoContainer;
      LinearLayout termLoanAccountInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoContainer == null) {
        break missingId;
      }

      // No lookup here is optional. A layout variant that leaves out this TextView, or any other
      // listed view, makes bind throw instead of leaving a field null.
      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoError;
      TextView termLoanAccountInfoError = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoError == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoLinkedOffsetHeader;
      CampfireTileHeaderRow termLoanAccountInfoLinkedOffsetHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoLinkedOffsetHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoLinkedOffsetTile;
      CampfireTile termLoanAccountInfoLinkedOffsetTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoLinkedOffsetTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoLoadingView;
      ProgressBar termLoanAccountInfoLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoLoadingView == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow;
      CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow;
      CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow;
      CampfireTileRow termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoMakeTheMostOfYourHomeLoanTile;
      CampfireTile termLoanAccountInfoMakeTheMostOfYourHomeLoanTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoMakeTheMostOfYourHomeLoanTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader;
      CampfireTileHeaderRow termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetExpandableRowLayout;
      LinearLayout termLoanAccountInfoOffsetExpandableRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetExpandableRowLayout == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsExpandableRow;
      CampfireTileExpandableRowOld termLoanAccountInfoOffsetSavingsExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsExpandableRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsFigureShowSubtitle;
      CampfireTileContentRow termLoanAccountInfoOffsetSavingsFigureShowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsFigureShowSubtitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsFigureShowTitle;
      CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsFigureShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsFigureShowTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle;
      CampfireTileContentRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle;
      CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsLearnMoreButton;
      MaterialButton termLoanAccountInfoOffsetSavingsLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsLearnMoreButton == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsTile;
      CampfireTile termLoanAccountInfoOffsetSavingsTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsTile == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsTileRow;
      CampfireTileRow termLoanAccountInfoOffsetSavingsTileRow = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsTileRow == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsTileRowHeader;
      CampfireTileHeaderRow termLoanAccountInfoOffsetSavingsTileRowHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsTileRowHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle;
      CampfireTileContentRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle;
      CampfireTileScrollHeaderRow termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoRepaymentsHeader;
      CampfireTileHeaderRow termLoanAccountInfoRepaymentsHeader = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoRepaymentsHeader == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoRepaymentsMinimumMonthlyRepayment;
      CampfireTileRow termLoanAccountInfoRepaymentsMinimumMonthlyRepayment = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoRepaymentsMinimumMonthlyRepayment == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoRepaymentsTile;
      CampfireTile termLoanAccountInfoRepaymentsTile = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoRepaymentsTile == null) {
        break missingId;
      }

      // This is the last lookup. Past this check every local is non-null, which is what lets the
      // constructor's @NonNull parameters hold.
      id = au.com.brirenix.mobile.R.id.termLoanAccountInfoScrollView;
      ScrollView termLoanAccountInfoScrollView = ViewBindings.findChildViewById(rootView, id);
      if (termLoanAccountInfoScrollView == null) {
        break missingId;
      }

      // The root is itself the switcher, so no lookup is made for it. When the root is some other
      // view type, this cast throws a ClassCastException rather than the missing-view error.
      ViewSwitcher switcher = (ViewSwitcher) rootView;

      // The cast is repeated for the rootView argument, so the two fields get one shared object.
      // Keep this argument list in exactly the constructor's parameter order, since several
      // neighbouring parameters share a type and a swap would compile.
      return new FragmentTermLoanAccountInfoBinding((ViewSwitcher) rootView, linkedOffsetAccountList,
          recurringPaymentsStatusAlert, recurringPaymentsStatusAlertHeader,
          recurringPaymentsStatusAlertHomeLoanRecurringPaymentsRow,
          recurringPaymentsStatusAlertMessageUsTertiaryButtonContainer,
          recurringPaymentsStatusAlertMessageusTertiaryButton,
          recurringPaymentsStatusAlertScheduledPaymentsRow, recurringPaymentsStatusAlertTile,
          termLoanAccountInfoAccountDetailsAccountName, termLoanAccountInfoAccountDetailsAccountOpened,
          termLoanAccountInfoAccountDetailsHeader, termLoanAccountInfoAccountDetailsInterest,
          termLoanAccountInfoAccountDetailsInterestType, termLoanAccountInfoAccountDetailsLimit,
          termLoanAccountInfoAccountDetailsMethodOfOperation,
          termLoanAccountInfoAccountDetailsRemainingLoanTerm, termLoanAccountInfoAccountDetailsTile,
          termLoanAccountInfoCompletePackageFeesTile,
          termLoanAccountInfoCompletePackageFeesTileDebitAccountRow,
          termLoanAccountInfoCompletePackageFeesTileFeeRow,
          termLoanAccountInfoCompletePackageFeesTileHeader,
          termLoanAccountInfoCompletePackageFeesTileLearnMoreButton, termLoanAccountInfoContainer,
          termLoanAccountInfoError, termLoanAccountInfoLinkedOffsetHeader,
          termLoanAccountInfoLinkedOffsetTile, termLoanAccountInfoLoadingView,
          termLoanAccountInfoMakeTheMostOfYourHomeLoanCalculatorRow,
          termLoanAccountInfoMakeTheMostOfYourHomeLoanOpenOffsetAccountRow,
          termLoanAccountInfoMakeTheMostOfYourHomeLoanPayOffFasterRow,
          termLoanAccountInfoMakeTheMostOfYourHomeLoanTile,
          termLoanAccountInfoMakeTheMostOfYourHomeLoanTileHeader,
          termLoanAccountInfoOffsetExpandableRowLayout, termLoanAccountInfoOffsetSavingsExpandableRow,
          termLoanAccountInfoOffsetSavingsFigureShowSubtitle,
          termLoanAccountInfoOffsetSavingsFigureShowTitle,
          termLoanAccountInfoOffsetSavingsHowDoWeCalculateSubtitle,
          termLoanAccountInfoOffsetSavingsHowDoWeCalculateTitle,
          termLoanAccountInfoOffsetSavingsLearnMoreButton, termLoanAccountInfoOffsetSavingsTile,
          termLoanAccountInfoOffsetSavingsTileRow, termLoanAccountInfoOffsetSavingsTileRowHeader,
          termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownSubtitle,
          termLoanAccountInfoOffsetSavingsWhereCanISeeBreakdownTitle,
          termLoanAccountInfoRepaymentsHeader, termLoanAccountInfoRepaymentsMinimumMonthlyRepayment,
          termLoanAccountInfoRepaymentsTile, termLoanAccountInfoScrollView, switcher);
    }
    // Reached only through a break, with id holding the first failing constant. getResourceName
    // turns it into the package:type/entry form used in the message. If the id is unknown to these
    // resources, getResourceName itself throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers never hold a
    // binding with empty fields. concat appends the resource name to the fixed prefix, so the
    // message ends with the full name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
