/*
 * Wraps the fragment_overseas_travel_tips layout in an object whose public final fields reference
 * twenty required child views: tile rows, expandable rows, a header row, a page header, a nested
 * scroll view and a wrapper layout. inflate creates the view tree and hands its root to bind. bind
 * resolves every child by ID in the same order the fields are declared, then casts the root to
 * CoordinatorLayout and builds the instance. Any absent ID ends the search at once and is named in
 * a NullPointerException, so callers get either a fully populated binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for {@code fragment_overseas_travel_tips}.
 */
public final class OverseasTravelTipsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each field is assigned once in the constructor and never reassigned. bind checks every lookup
   * for null before construction, so none of these fields is null on a returned binding.
   */
  @NonNull
  public final CampfireTileRow brirenixCardOverseasContentRow;

  /**
   * Expandable rows are typed as CampfireTileExpandableRow, separately from the plain
   * CampfireTileRow fields, so callers can reach that class's members without casting.
   */
  @NonNull
  public final CampfireTileExpandableRow brirenixCardOverseasExpandableRow;

  @NonNull
  public final CampfireTileRow brirenixInternationalFeesRow;

  @NonNull
  public final CampfireTileRow brirenixOverseasExternalPaymentContentRow;

  @NonNull
  public final CampfireTileExpandableRow brirenixOverseasExternalPaymentExpandableRow;

  @NonNull
  public final CampfireTileExpandableRow brirenixOverseasOnlineBankingPaymentsExpandableRow;

  @NonNull
  public final CampfireTileRow brirenixOverseasPaymentsContentRow;

  @NonNull
  public final CampfireTileExpandableRow brirenixOverseasPaymentsExpandableRow;

  /**
   * The only CampfireTileHeaderRow in this layout. A view under this ID must be of that class or a
   * subclass.
   */
  @NonNull
  public final CampfireTileHeaderRow brirenixOverseasTravelFaqRow;

  @NonNull
  public final CampfireTileRow brirenixTransactionsOverseasContentRow;

  @NonNull
  public final CampfireTileExpandableRow brirenixTransactionsOverseasExpandableRow;

  @NonNull
  public final CampfireTileRow brirenixTravelTipsRow;

  @NonNull
  public final CampfireTileRow callMastercardInternationalNumberContentRow;

  @NonNull
  public final CampfireTileRow callVisaInternationalNumberContentRow;

  @NonNull
  public final CampfireTileRow contactUsInternationalCallersNumberRow;

  @NonNull
  public final CampfireTileExpandableRow damagedCardWhileOverseasExpandableRow;

  /**
   * Typed as NestedScrollView. The layout must declare this ID on a view of that class or a
   * subclass, or bind fails with ClassCastException at the assignment.
   */
  @NonNull
  public final NestedScrollView fragmentGoingOverseasTravelTipsScrollView;

  @NonNull
  public final CampfirePageHeader overseasZenveDorHeaderRow;

  /**
   * A LinearLayout found among the root's descendants. The root itself is never stored in a public
   * field of this class.
   */
  @NonNull
  public final LinearLayout overseasTravelTipsWrapper;

  @NonNull
  public final CampfireTileRow paymentsFromOnlineDetailContentRow;

  /**
   * Takes twenty-one parameters, with the root first. This order, the field list and the argument
   * list in bind must stay in step. Many parameters share a type, so swapping two rows of the same
   * class would compile but bind the wrong view.
   */
  private OverseasTravelTipsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileRow brirenixCardOverseasContentRow,
      @NonNull CampfireTileExpandableRow brirenixCardOverseasExpandableRow,
      @NonNull CampfireTileRow brirenixInternationalFeesRow,
      @NonNull CampfireTileRow brirenixOverseasExternalPaymentContentRow,
      @NonNull CampfireTileExpandableRow brirenixOverseasExternalPaymentExpandableRow,
      @NonNull CampfireTileExpandableRow brirenixOverseasOnlineBankingPaymentsExpandableRow,
      @NonNull CampfireTileRow brirenixOverseasPaymentsContentRow,
      @NonNull CampfireTileExpandableRow brirenixOverseasPaymentsExpandableRow,
      @NonNull CampfireTileHeaderRow brirenixOverseasTravelFaqRow,
      @NonNull CampfireTileRow brirenixTransactionsOverseasContentRow,
      @NonNull CampfireTileExpandableRow brirenixTransactionsOverseasExpandableRow,
      @NonNull CampfireTileRow brirenixTravelTipsRow,
      @NonNull CampfireTileRow callMastercardInternationalNumberContentRow,
      @NonNull CampfireTileRow callVisaInternationalNumberContentRow,
      @NonNull CampfireTileRow contactUsInternationalCallersNumberRow,
      @NonNull CampfireTileExpandableRow damagedCardWhileOverseasExpandableRow,
      @NonNull NestedScrollView fragmentGoingOverseasTravelTipsScrollView,
      @NonNull CampfirePageHeader overseasZenveDorHeaderRow,
      @NonNull LinearLayout overseasTravelTipsWrapper,
      @NonNull CampfireTileRow paymentsFromOnlineDetailContentRow) {
    this.rootView = rootView;
    this.brirenixCardOverseasContentRow = brirenixCardOverseasContentRow;
    this.brirenixCardOverseasExpandableRow = brirenixCardOverseasExpandableRow;
    this.brirenixInternationalFeesRow = brirenixInternationalFeesRow;
    this.brirenixOverseasExternalPaymentContentRow = brirenixOverseasExternalPaymentContentRow;
    this.brirenixOverseasExternalPaymentExpandableRow = brirenixOverseasExternalPaymentExpandableRow;
    this.brirenixOverseasOnlineBankingPaymentsExpandableRow = brirenixOverseasOnlineBankingPaymentsExpandableRow;
    this.brirenixOverseasPaymentsContentRow = brirenixOverseasPaymentsContentRow;
    this.brirenixOverseasPaymentsExpandableRow = brirenixOverseasPaymentsExpandableRow;
    this.brirenixOverseasTravelFaqRow = brirenixOverseasTravelFaqRow;
    this.brirenixTransactionsOverseasContentRow = brirenixTransactionsOverseasContentRow;
    this.brirenixTransactionsOverseasExpandableRow = brirenixTransactionsOverseasExpandableRow;
    this.brirenixTravelTipsRow = brirenixTravelTipsRow;
    this.callMastercardInternationalNumberContentRow = callMastercardInternationalNumberContentRow;
    this.callVisaInternationalNumberContentRow = callVisaInternationalNumberContentRow;
    this.contactUsInternationalCallersNumberRow = contactUsInternationalCallersNumberRow;
    this.damagedCardWhileOverseasExpandableRow = damagedCardWhileOverseasExpandableRow;
    this.fragmentGoingOverseasTravelTipsScrollView = fragmentGoingOverseasTravelTipsScrollView;
    this.overseasZenveDorHeaderRow = overseasZenveDorHeaderRow;
    this.overseasTravelTipsWrapper = overseasTravelTipsWrapper;
    this.paymentsFromOnlineDetailContentRow = paymentsFromOnlineDetailContentRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverseasTravelTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent, when given, only supplies layout
    // parameters for the root, and attaching happens in the step below.
    View root = inflater.inflate(R.layout.fragment_overseas_travel_tips, parent, false);
    // attachToParent true with a null parent makes parent.addView throw a NullPointerException, so
    // a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverseasTravelTipsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break. Code after the block runs only when some lookup returned null.
    missingId: {
      id = R.id.brirenixCardOverseasContentRow;
      // The generic return of findChildViewById is cast to the declared type at this assignment. A
      // wrong view class under this ID surfaces as ClassCastException, not as the missing-view
      // message.
      CampfireTileRow brirenixCardOverseasContentRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixCardOverseasContentRow == null) {
        break missingId;
      }

      id = R.id.brirenixCardOverseasExpandableRow;
      CampfireTileExpandableRow brirenixCardOverseasExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixCardOverseasExpandableRow == null) {
        break missingId;
      }

      id = R.id.brirenixInternationalFeesRow;
      CampfireTileRow brirenixInternationalFeesRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixInternationalFeesRow == null) {
        break missingId;
      }

      id = R.id.brirenixOverseasExternalPaymentContentRow;
      CampfireTileRow brirenixOverseasExternalPaymentContentRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasExternalPaymentContentRow == null) {
        break missingId;
      }

      id = R.id.brirenixOverseasExternalPaymentExpandableRow;
      CampfireTileExpandableRow brirenixOverseasExternalPaymentExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasExternalPaymentExpandableRow == null) {
        break missingId;
      }

      id = R.id.brirenixOverseasOnlineBankingPaymentsExpandableRow;
      CampfireTileExpandableRow brirenixOverseasOnlineBankingPaymentsExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasOnlineBankingPaymentsExpandableRow == null) {
        break missingId;
      }

      id = R.id.brirenixOverseasPaymentsContentRow;
      CampfireTileRow brirenixOverseasPaymentsContentRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasPaymentsContentRow == null) {
        break missingId;
      }

      id = R.id.brirenixOverseasPaymentsExpandableRow;
      CampfireTileExpandableRow brirenixOverseasPaymentsExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasPaymentsExpandableRow == null) {
        break missingId;
      }

      // Resolved after the eight lookups above. If one of those and this row are both missing,
      // only the earlier ID is reported.
      id = R.id.brirenixOverseasTravelFaqRow;
      CampfireTileHeaderRow brirenixOverseasTravelFaqRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixOverseasTravelFaqRow == null) {
        break missingId;
      }

      id = R.id.brirenixTransactionsOverseasContentRow;
      CampfireTileRow brirenixTransactionsOverseasContentRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixTransactionsOverseasContentRow == null) {
        break missingId;
      }

      id = R.id.brirenixTransactionsOverseasExpandableRow;
      CampfireTileExpandableRow brirenixTransactionsOverseasExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixTransactionsOverseasExpandableRow == null) {
        break missingId;
      }

      id = R.id.brirenixTravelTipsRow;
      CampfireTileRow brirenixTravelTipsRow = ViewBindings.findChildViewById(rootView, id);
      if (brirenixTravelTipsRow == null) {
        break missingId;
      }

      id = R.id.callMastercardInternationalNumberContentRow;
      CampfireTileRow callMastercardInternationalNumberContentRow = ViewBindings.findChildViewById(rootView, id);
      if (callMastercardInternationalNumberContentRow == null) {
        break missingId;
      }

      id = R.id.callVisaInternationalNumberContentRow;
      CampfireTileRow callVisaInternationalNumberContentRow = ViewBindings.findChildViewById(rootView, id);
      if (callVisaInternationalNumberContentRow == null) {
        break missingId;
      }

      id = R.id.contactUsInternationalCallersNumberRow;
      CampfireTileRow contactUsInternationalCallersNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (contactUsInternationalCallersNumberRow == null) {
        break missingId;
      }

      id = R.id.damagedCardWhileOverseasExpandableRow;
      CampfireTileExpandableRow damagedCardWhileOverseasExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (damagedCardWhileOverseasExpandableRow == null) {
        break missingId;
      }

      // Looked up as a descendant of the root, not assumed to be the root. The root is used only
      // through the cast in the return statement.
      id = R.id.fragmentGoingOverseasTravelTipsScrollView;
      NestedScrollView fragmentGoingOverseasTravelTipsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGoingOverseasTravelTipsScrollView == null) {
        break missingId;
      }

      id = R.id.overseasZenveDorHeaderRow;
      CampfirePageHeader overseasZenveDorHeaderRow = ViewBindings.findChildViewById(rootView, id);
      if (overseasZenveDorHeaderRow == null) {
        break missingId;
      }

      id = R.id.overseasTravelTipsWrapper;
      LinearLayout overseasTravelTipsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (overseasTravelTipsWrapper == null) {
        break missingId;
      }

      // The last lookup. Reaching the null check here means the nineteen lookups before it all
      // succeeded.
      id = R.id.paymentsFromOnlineDetailContentRow;
      CampfireTileRow paymentsFromOnlineDetailContentRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentsFromOnlineDetailContentRow == null) {
        break missingId;
      }

      // The root cast runs only after all twenty lookups succeed. If an ID is missing and the root
      // is also the wrong class, the missing ID is reported and the cast never runs.
      return new OverseasTravelTipsBinding((CoordinatorLayout) rootView,
          brirenixCardOverseasContentRow, brirenixCardOverseasExpandableRow,
          brirenixInternationalFeesRow, brirenixOverseasExternalPaymentContentRow,
          brirenixOverseasExternalPaymentExpandableRow,
          brirenixOverseasOnlineBankingPaymentsExpandableRow,
          brirenixOverseasPaymentsContentRow, brirenixOverseasPaymentsExpandableRow,
          brirenixOverseasTravelFaqRow, brirenixTransactionsOverseasContentRow,
          brirenixTransactionsOverseasExpandableRow, brirenixTravelTipsRow,
          callMastercardInternationalNumberContentRow, callVisaInternationalNumberContentRow,
          contactUsInternationalCallersNumberRow, damagedCardWhileOverseasExpandableRow,
          fragmentGoingOverseasTravelTipsScrollView, overseasZenveDorHeaderRow,
          overseasTravelTipsWrapper, paymentsFromOnlineDetailContentRow);
    }
    // id holds the ID of the lookup that broke out. For example, if only the header row under
    // R.id.brirenixOverseasTravelFaqRow is absent, the first eight lookups pass and the message
    // ends with that row's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
