/*
 * Wraps the periodical-payments list layout. inflate builds the view tree from
 * fragment_home_loan_periodical_payments_list and passes its root to bind. bind resolves twelve
 * child views by id and stores them, together with the root, in public final fields. The lookups
 * run in a fixed order and stop at the first id that is absent. A successful bind therefore leaves
 * every field non-null, and a failed one throws a NullPointerException that names the missing id.
 * Callers reach the widgets through the fields and the whole tree through getRoot.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;


public final class HomeLoanPeriodicalPaymentsListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(); bind passes the cast root both here and as scrollView, so the
   * two hold the same object.
   */
  @NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final CampfireTile accountsTile;

  @NonNull
  public final CampfireTile deferredAccountsTile;

  @NonNull
  public final CampfireTile faqsTile;

  @NonNull
  public final CampfireTileRow faqsContactUsRow;

  @NonNull
  public final CampfireTileRow faqsContentRow1;

  @NonNull
  public final CampfireTileRow faqsContentRow2;

  @NonNull
  public final CampfireTileRow faqsContentRow3;

  @NonNull
  public final CampfireTileHeaderRow faqsHeader;

  @NonNull
  public final CampfireTileExpandableRow faqsRow1;

  @NonNull
  public final CampfireTileExpandableRow faqsRow2;

  @NonNull
  public final CampfireTileExpandableRow faqsRow3;

  @NonNull
  public final CampfireModalPageHeader listHeader;

  /**
   * Not a separate child view: it is the root itself, so changing the layout's root type breaks
   * this field as well as getRoot().
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so bind is the only way to build an instance. Arguments are matched by position, and
   * several share a type: three CampfireTile, four CampfireTileRow and three
   * CampfireTileExpandableRow. Swapping two of the same type still compiles but puts widgets in
   * the wrong fields.
   */
  private HomeLoanPeriodicalPaymentsListBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTile accountsTile, @NonNull CampfireTile deferredAccountsTile,
      @NonNull CampfireTile faqsTile, @NonNull CampfireTileRow faqsContactUsRow,
      @NonNull CampfireTileRow faqsContentRow1, @NonNull CampfireTileRow faqsContentRow2,
      @NonNull CampfireTileRow faqsContentRow3, @NonNull CampfireTileHeaderRow faqsHeader,
      @NonNull CampfireTileExpandableRow faqsRow1, @NonNull CampfireTileExpandableRow faqsRow2,
      @NonNull CampfireTileExpandableRow faqsRow3, @NonNull CampfireModalPageHeader listHeader,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.accountsTile = accountsTile;
    this.deferredAccountsTile = deferredAccountsTile;
    this.faqsTile = faqsTile;
    this.faqsContactUsRow = faqsContactUsRow;
    this.faqsContentRow1 = faqsContentRow1;
    this.faqsContentRow2 = faqsContentRow2;
    this.faqsContentRow3 = faqsContentRow3;
    this.faqsHeader = faqsHeader;
    this.faqsRow1 = faqsRow1;
    this.faqsRow2 = faqsRow2;
    this.faqsRow3 = faqsRow3;
    this.listHeader = listHeader;
    this.scrollView = scrollView;
  }

  /**
   * Returns the concrete NestedScrollView type, so callers can use scroll-specific methods without
   * a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanPeriodicalPaymentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. A non-null parent here only supplies layout
    // parameters for the new root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_home_loan_periodical_payments_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly. The
    // view is added before bind runs, so it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanPeriodicalPaymentsListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the last id tried is still in scope for the error
    // message after a break.
    int id;
    // Leaves the block with the id of the first view not found.
    missingId: {
      // Cast before any lookup, so a root that is not a NestedScrollView fails with
      // ClassCastException rather than with the missing-view error.
      NestedScrollView scrollView = (NestedScrollView) rootView;
      id = R.id.homeLoanPeriodicalPaymentsAccountsTile;
      // Lookups follow this fixed order. If both the deferred-accounts tile and the FAQs header
      // are absent, only the tile's id is reported, because the break happens at the first null.
      CampfireTile accountsTile = ViewBindings.findChildViewById(rootView, id);
      if (accountsTile == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsDeferredAccountsTile;
      CampfireTile deferredAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (deferredAccountsTile == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQs;
      CampfireTile faqsTile = ViewBindings.findChildViewById(rootView, id);
      if (faqsTile == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsContactUsRow;
      CampfireTileRow faqsContactUsRow = ViewBindings.findChildViewById(rootView, id);
      if (faqsContactUsRow == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsContentRow1;
      CampfireTileRow faqsContentRow1 = ViewBindings.findChildViewById(rootView, id);
      if (faqsContentRow1 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsContentRow2;
      CampfireTileRow faqsContentRow2 = ViewBindings.findChildViewById(rootView, id);
      if (faqsContentRow2 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsContentRow3;
      CampfireTileRow faqsContentRow3 = ViewBindings.findChildViewById(rootView, id);
      if (faqsContentRow3 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsHeader;
      CampfireTileHeaderRow faqsHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqsHeader == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsRow1;
      CampfireTileExpandableRow faqsRow1 = ViewBindings.findChildViewById(rootView, id);
      if (faqsRow1 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsRow2;
      CampfireTileExpandableRow faqsRow2 = ViewBindings.findChildViewById(rootView, id);
      if (faqsRow2 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListFAQsRow3;
      CampfireTileExpandableRow faqsRow3 = ViewBindings.findChildViewById(rootView, id);
      if (faqsRow3 == null) {
        break missingId;
      }

      id = R.id.homeLoanPeriodicalPaymentsListHeader;
      CampfireModalPageHeader listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root is passed twice: once as the
      // private root and once as scrollView.
      return new HomeLoanPeriodicalPaymentsListBinding((NestedScrollView) rootView, accountsTile,
          deferredAccountsTile, faqsTile, faqsContactUsRow, faqsContentRow1, faqsContentRow2,
          faqsContentRow3, faqsHeader, faqsRow1, faqsRow2, faqsRow3, listHeader, scrollView);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
