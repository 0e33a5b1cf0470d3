/*
 * Wraps the views of the activity_transaction_details_old layout so callers get typed, non-null
 * references instead of repeated findViewById calls. Control runs from either inflate overload
 * into the three-argument inflate, which inflates the layout, optionally adds it to a parent and
 * hands the root to bind. bind resolves each required child by id in a fixed order, casts the root
 * to ScrollViewRootView and passes everything to the private constructor. If any view is missing,
 * bind throws before a binding exists. The binding holds only final references into the inflated
 * hierarchy and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRowOld;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the transaction details layout, rooted at a ScrollViewRootView. All fields
 * are set once by bind and are never null.
 */
public final class TransactionDetailsOldBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as svTransactionDetails, because bind passes the cast
   * root into both parameters.
   */
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final MaterialButton btnTransactionDetailsDispute;

  @NonNull
  public final MaterialButton btnTransactionDetailsSearch;

  /**
   * bind assigns the generic result of findChildViewById to this type, so a view of another class
   * under this id throws ClassCastException in bind.
   */
  @NonNull
  public final CampfireTileExpandableRowOld transactionDetailExpandableRow;

  @NonNull
  public final CampfireTileHeaderRow transactionDetailHeader;

  /**
   * Unlike the address, category, date, description, email, phone, processed and website rows,
   * this is a CampfireTileRow rather than a CampfireTileLabelRow, so label-row methods are not
   * available on it.
   */
  @NonNull
  public final CampfireTileRow transactionDetailNarrative;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowAddress;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowCategory;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowDate;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowDescription;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowEmail;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowPhone;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowProcessed;

  @NonNull
  public final CampfireTileLabelRow transactionDetailRowWebsite;

  @NonNull
  public final CampfireTile transactionDetailTable;

  /**
   * Required like the other views: bind throws if this id is absent, even though only the map
   * parts use it.
   */
  @NonNull
  public final LinearLayout transactionDetailsMapContainer;

  @NonNull
  public final ProgressBar transactionDetailsMapProgress;

  /**
   * This is the same view as rootView. It is exposed under its own name because the root is
   * reached by cast, not by id lookup.
   */
  @NonNull
  public final ScrollViewRootView svTransactionDetails;

  @NonNull
  public final TextView txtTransactionDetailsLwc;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so it does no null or
   * type checks of its own.
   */
  private TransactionDetailsOldBinding(@NonNull ScrollViewRootView rootView,
      @NonNull MaterialButton btnTransactionDetailsDispute,
      @NonNull MaterialButton btnTransactionDetailsSearch,
      @NonNull CampfireTileExpandableRowOld transactionDetailExpandableRow,
      @NonNull CampfireTileHeaderRow transactionDetailHeader,
      @NonNull CampfireTileRow transactionDetailNarrative,
      @NonNull CampfireTileLabelRow transactionDetailRowAddress,
      @NonNull CampfireTileLabelRow transactionDetailRowCategory,
      @NonNull CampfireTileLabelRow transactionDetailRowDate,
      @NonNull CampfireTileLabelRow transactionDetailRowDescription,
      @NonNull CampfireTileLabelRow transactionDetailRowEmail,
      @NonNull CampfireTileLabelRow transactionDetailRowPhone,
      @NonNull CampfireTileLabelRow transactionDetailRowProcessed,
      @NonNull CampfireTileLabelRow transactionDetailRowWebsite,
      @NonNull CampfireTile transactionDetailTable,
      @NonNull LinearLayout transactionDetailsMapContainer,
      @NonNull ProgressBar transactionDetailsMapProgress,
      @NonNull ScrollViewRootView svTransactionDetails, @NonNull TextView txtTransactionDetailsLwc) {
    // Each field stores the reference it was given, so a change made through any field changes the
    // live view in the inflated hierarchy.
    this.rootView = rootView;
    this.btnTransactionDetailsDispute = btnTransactionDetailsDispute;
    this.btnTransactionDetailsSearch = btnTransactionDetailsSearch;
    this.transactionDetailExpandableRow = transactionDetailExpandableRow;
    this.transactionDetailHeader = transactionDetailHeader;
    this.transactionDetailNarrative = transactionDetailNarrative;
    this.transactionDetailRowAddress = transactionDetailRowAddress;
    this.transactionDetailRowCategory = transactionDetailRowCategory;
    this.transactionDetailRowDate = transactionDetailRowDate;
    this.transactionDetailRowDescription = transactionDetailRowDescription;
    this.transactionDetailRowEmail = transactionDetailRowEmail;
    this.transactionDetailRowPhone = transactionDetailRowPhone;
    this.transactionDetailRowProcessed = transactionDetailRowProcessed;
    this.transactionDetailRowWebsite = transactionDetailRowWebsite;
    this.transactionDetailTable = transactionDetailTable;
    this.transactionDetailsMapContainer = transactionDetailsMapContainer;
    this.transactionDetailsMapProgress = transactionDetailsMapProgress;
    this.svTransactionDetails = svTransactionDetails;
    this.txtTransactionDetailsLwc = txtTransactionDetailsLwc;
  }

  /**
   * Declared with the narrower ScrollViewRootView return type, so callers need no cast to use
   * scroll-specific members.
   */
  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDetailsOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and with false it is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDetailsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent can still supply layout params. Passing attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_transaction_details_old, parent, false);
    // The root is added to the parent before bind runs. If bind then throws, the root stays
    // attached to the parent even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen here, after inflation, so a missing view shows up as an exception from
    // inflate rather than later at first use.
    return bind(root);
  }

  /**
   * Can also be called directly on a view inflated elsewhere. That view must be a
   * ScrollViewRootView and must contain every required id.
   */
  @NonNull
  public static TransactionDetailsOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the message. If both the dispute button and txtTransactionDetailsLwc are
      // missing, only btnTransactionDetailsDispute is named.
      id = R.id.btnTransactionDetailsDispute;
      // findChildViewById searches below rootView for the id. The match is cast to MaterialButton
      // at this assignment, so a matching view of another class throws ClassCastException instead
      // of breaking.
      MaterialButton btnTransactionDetailsDispute = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactionDetailsDispute == null) {
        break missingId;
      }

      id = R.id.btnTransactionDetailsSearch;
      MaterialButton btnTransactionDetailsSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnTransactionDetailsSearch == null) {
        break missingId;
      }

      // Type mismatches are not caught by the null check. Only an absent id leads to the
      // missing-view message.
      id = R.id.transactionDetailExpandableRow;
      CampfireTileExpandableRowOld transactionDetailExpandableRow = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailExpandableRow == null) {
        break missingId;
      }

      id = R.id.transactionDetailHeader;
      CampfireTileHeaderRow transactionDetailHeader = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailHeader == null) {
        break missingId;
      }

      id = R.id.transactionDetailNarrative;
      CampfireTileRow transactionDetailNarrative = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailNarrative == null) {
        break missingId;
      }

      // The eight label-row lookups from here on share one type, so swapping two of their ids
      // would compile and silently bind the wrong rows.
      id = R.id.transactionDetailRowAddress;
      CampfireTileLabelRow transactionDetailRowAddress = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowAddress == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowCategory;
      CampfireTileLabelRow transactionDetailRowCategory = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowCategory == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowDate;
      CampfireTileLabelRow transactionDetailRowDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowDate == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowDescription;
      CampfireTileLabelRow transactionDetailRowDescription = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowDescription == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowEmail;
      CampfireTileLabelRow transactionDetailRowEmail = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowEmail == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowPhone;
      CampfireTileLabelRow transactionDetailRowPhone = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowPhone == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowProcessed;
      CampfireTileLabelRow transactionDetailRowProcessed = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowProcessed == null) {
        break missingId;
      }

      id = R.id.transactionDetailRowWebsite;
      CampfireTileLabelRow transactionDetailRowWebsite = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailRowWebsite == null) {
        break missingId;
      }

      id = R.id.transactionDetailTable;
      CampfireTile transactionDetailTable = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailTable == null) {
        break missingId;
      }

      id = R.id.transactionDetailsMapContainer;
      LinearLayout transactionDetailsMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailsMapContainer == null) {
        break missingId;
      }

      // The progress bar and the map container are looked up independently, and the code does not
      // require one to be inside the other.
      id = R.id.transactionDetailsMapProgress;
      ProgressBar transactionDetailsMapProgress = ViewBindings.findChildViewById(rootView, id);
      if (transactionDetailsMapProgress == null) {
        break missingId;
      }

      // The cast comes after fifteen lookups. A root of the wrong type therefore surfaces as
      // ClassCastException only when all fifteen views were found.
      ScrollViewRootView svTransactionDetails = (ScrollViewRootView) rootView;

      // This lookup follows the root cast. A root of the wrong type that also lacks this view
      // therefore throws ClassCastException, not the missing-view NullPointerException.
      id = R.id.txtTransactionDetailsLwc;
      TextView txtTransactionDetailsLwc = ViewBindings.findChildViewById(rootView, id);
      if (txtTransactionDetailsLwc == null) {
        // Being last, a break here means every earlier view was found.
        break missingId;
      }

      // rootView is passed twice, as the root and as svTransactionDetails. Both fields refer to
      // the one view.
      return new TransactionDetailsOldBinding((ScrollViewRootView) rootView,
          btnTransactionDetailsDispute, btnTransactionDetailsSearch, transactionDetailExpandableRow,
          transactionDetailHeader, transactionDetailNarrative, transactionDetailRowAddress,
          transactionDetailRowCategory, transactionDetailRowDate, transactionDetailRowDescription,
          transactionDetailRowEmail, transactionDetailRowPhone, transactionDetailRowProcessed,
          transactionDetailRowWebsite, transactionDetailTable, transactionDetailsMapContainer,
          transactionDetailsMapProgress, svTransactionDetails, txtTransactionDetailsLwc);
    }
    // Reached only through a break, so id holds the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException. Callers that catch failures from inflate or bind must handle
    // this type, and ClassCastException for wrong types, separately.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
