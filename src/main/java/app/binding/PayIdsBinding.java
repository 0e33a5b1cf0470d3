/*
 * Binds the views of the fragment_payids layout to typed fields under a CoordinatorLayout root.
 * inflate creates the tree and passes its root to bind, which looks up nine children by ID in a
 * fixed order. A missing child ends the lookup with a NullPointerException that names its ID. Both
 * the empty-state views and the non-empty tile are required, so the layout must contain all of
 * them together for a binding to exist.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;


public final class PayIdsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Declared as a plain Button, while learnMoreButton below is a MaterialButton. Each lookup
   * result is cast to these declared types, so changing a view's class in the layout can raise
   * ClassCastException.
   */
  @NonNull
  public final Button addPayIdButton;

  @NonNull
  public final MaterialButton learnMoreButton;

  /**
   * Bound from R.id.emptyState and required alongside notEmptyStateTile. bind only checks that
   * each exists, not which one is visible.
   */
  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateHeading;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final NestedScrollView paddedScrollView;

  @NonNull
  public final CampfireTile notEmptyStateTile;

  /**
   * Bound from R.id.payIdList. bind only finds this list and sets nothing on it.
   */
  @NonNull
  public final RecyclerView payIdList;

  @NonNull
  public final CampfireTileHeaderRow payIdsTitleRow;

  /**
   * Private, so bind is the only way to create an instance, after each view has been null-checked.
   */
  private PayIdsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addPayIdButton,
      @NonNull MaterialButton learnMoreButton, @NonNull LinearLayout emptyStateLayout,
      @NonNull TextView emptyStateHeading, @NonNull TextView emptyStateText,
      @NonNull NestedScrollView paddedScrollView, @NonNull CampfireTile notEmptyStateTile,
      @NonNull RecyclerView payIdList, @NonNull CampfireTileHeaderRow payIdsTitleRow) {
    this.rootView = rootView;
    this.addPayIdButton = addPayIdButton;
    this.learnMoreButton = learnMoreButton;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateHeading = emptyStateHeading;
    this.emptyStateText = emptyStateText;
    this.paddedScrollView = paddedScrollView;
    this.notEmptyStateTile = notEmptyStateTile;
    this.payIdList = payIdList;
    this.payIdsTitleRow = payIdsTitleRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is passed to inflate with attaching disabled, so it only shapes layout parameters.
   * The root is added to the parent here when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static PayIdsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payids, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a layout that has every ID except emptyStateTxt passes the first four lookups and
   * breaks at the fifth. The exception names that ID, and the later four are never looked up.
   */
  @NonNull
  public static PayIdsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.btnAddAPayId;
      Button addPayIdButton = ViewBindings.findChildViewById(rootView, id);
      if (addPayIdButton == null) {
        break missingId;
      }

      id = R.id.btnLearnMore;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateHeading;
      TextView emptyStateHeading = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateHeading == null) {
        break missingId;
      }

      id = R.id.emptyStateTxt;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.fragmentPayIdsPaddedScrollView;
      NestedScrollView paddedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (paddedScrollView == null) {
        break missingId;
      }

      id = R.id.notEmptyState;
      CampfireTile notEmptyStateTile = ViewBindings.findChildViewById(rootView, id);
      if (notEmptyStateTile == null) {
        break missingId;
      }

      id = R.id.payIdList;
      RecyclerView payIdList = ViewBindings.findChildViewById(rootView, id);
      if (payIdList == null) {
        break missingId;
      }

      id = R.id.payIdsTitle;
      CampfireTileHeaderRow payIdsTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (payIdsTitleRow == null) {
        break missingId;
      }

      // Reached only after all nine lookups have succeeded. The CoordinatorLayout cast is the last
      // check performed.
      return new PayIdsBinding((CoordinatorLayout) rootView, addPayIdButton, learnMoreButton,
          emptyStateLayout, emptyStateHeading, emptyStateText, paddedScrollView, notEmptyStateTile,
          payIdList, payIdsTitleRow);
    }
    // id holds the integer of the failed lookup, and getResourceName expands it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
