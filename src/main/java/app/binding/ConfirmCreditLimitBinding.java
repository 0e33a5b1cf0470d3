/*
 * Binds the credit limit confirmation layout, whose root must be a CoordinatorLayout, to typed
 * fields for two label rows, a page header and a large network button. inflate creates the view
 * tree and optionally attaches it, then hands it to bind. bind looks up each child by id in a
 * fixed order and either returns a fully populated binding or throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

public final class ConfirmCreditLimitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CampfireTileLabelRow confirmCreditLimitCurrentLimitLabel;

  @NonNull
  public final CampfireTileLabelRow confirmCreditLimitNewLimitLabel;

  @NonNull
  public final CampfirePageHeader confirmCreditLimitPageHeader;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge confirmCreditLimitUpdateLimitButton;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ConfirmCreditLimitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CampfireTileLabelRow confirmCreditLimitCurrentLimitLabel,
      @NonNull CampfireTileLabelRow confirmCreditLimitNewLimitLabel,
      @NonNull CampfirePageHeader confirmCreditLimitPageHeader,
      @NonNull CampfirePrimaryNetworkButtonLarge confirmCreditLimitUpdateLimitButton) {
    this.rootView = rootView;
    this.confirmCreditLimitCurrentLimitLabel = confirmCreditLimitCurrentLimitLabel;
    this.confirmCreditLimitNewLimitLabel = confirmCreditLimitNewLimitLabel;
    this.confirmCreditLimitPageHeader = confirmCreditLimitPageHeader;
    this.confirmCreditLimitUpdateLimitButton = confirmCreditLimitUpdateLimitButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers always pass parent and the attach flag.
   * parent may be null only when attachToParent is false; otherwise addView throws
   * NullPointerException.
   */
  @NonNull
  public static ConfirmCreditLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because the inflater would otherwise return parent instead of
    // the new root. parent still supplies layout params, and attaching is done by hand so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_confirm_credit_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmCreditLimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order. For example, if both label rows are missing, only
      // confirmCreditLimitCurrentLimitLabel is reported, because the block exits on the first
      // failure.
      id = R.id.confirmCreditLimitCurrentLimitLabel;
      CampfireTileLabelRow confirmCreditLimitCurrentLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmCreditLimitCurrentLimitLabel == null) {
        break missingId;
      }

      id = R.id.confirmCreditLimitNewLimitLabel;
      CampfireTileLabelRow confirmCreditLimitNewLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmCreditLimitNewLimitLabel == null) {
        break missingId;
      }

      id = R.id.confirmCreditLimitPageHeader;
      CampfirePageHeader confirmCreditLimitPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmCreditLimitPageHeader == null) {
        break missingId;
      }

      id = R.id.confirmCreditLimitUpdateLimitButton;
      CampfirePrimaryNetworkButtonLarge confirmCreditLimitUpdateLimitButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmCreditLimitUpdateLimitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, when the root is
      // not a CoordinatorLayout.
      return new ConfirmCreditLimitBinding((CoordinatorLayout) rootView,
          confirmCreditLimitCurrentLimitLabel, confirmCreditLimitNewLimitLabel,
          confirmCreditLimitPageHeader, confirmCreditLimitUpdateLimitButton);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
