/*
 * Binds the confirm-pending-account screen layout to final, typed fields. inflate builds the tree
 * without letting the inflater attach it and then calls bind. bind looks up six child ids in order
 * and throws a NullPointerException naming the first one that is absent. The root
 * CoordinatorLayout is also stored as contentLayout, so both fields refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QaoConfirmPendingAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton confirmAccountButton;

  @NonNull
  public final MaterialButton declineAccountButton;

  @NonNull
  public final MaterialButton learnMoreButton;

  /**
   * Not a child lookup: this is the root cast to CoordinatorLayout, identical to rootView.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final CampfireModalPageHeader heading;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTileRow productRow;

  /**
   * Private, so instances come only from bind. The three buttons share a type, so the argument
   * order in bind's final call must match this one exactly.
   */
  private QaoConfirmPendingAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton confirmAccountButton, @NonNull MaterialButton declineAccountButton,
      @NonNull MaterialButton learnMoreButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull CampfireModalPageHeader heading, @NonNull NestedScrollView scrollView,
      @NonNull CampfireTileRow productRow) {
    this.rootView = rootView;
    this.confirmAccountButton = confirmAccountButton;
    this.declineAccountButton = declineAccountButton;
    this.learnMoreButton = learnMoreButton;
    this.contentLayout = contentLayout;
    this.heading = heading;
    this.scrollView = scrollView;
    this.productRow = productRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoConfirmPendingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and the explicit addView attaches only when
    // asked. A true flag therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qao_confirm_pending_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoConfirmPendingAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The three buttons are checked first, so a missing button is reported ahead of any missing
      // header, scroll view or row.
      id = R.id.btnQaoConfirmPendingAccount;
      MaterialButton confirmAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmAccountButton == null) {
        break missingId;
      }

      id = R.id.btnQaoDeclinePendingAccount;
      MaterialButton declineAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (declineAccountButton == null) {
        break missingId;
      }

      id = R.id.btnQaoLearnMore;
      MaterialButton learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException only if all three buttons were found; otherwise the missing button is
      // reported instead.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.qaoConfirmPendingAccountHeading;
      CampfireModalPageHeader heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.qaoConfirmPendingAccountNestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qaoConfirmPendingProductRow;
      CampfireTileRow productRow = ViewBindings.findChildViewById(rootView, id);
      if (productRow == null) {
        break missingId;
      }

      // Repeats the cast done above, which has already succeeded by this point.
      return new QaoConfirmPendingAccountBinding((CoordinatorLayout) rootView,
          confirmAccountButton, declineAccountButton, learnMoreButton, contentLayout, heading,
          scrollView, productRow);
    }
    // id still names the lookup that broke out. For example, a missing decline button leaves id at
    // btnQaoDeclinePendingAccount, and the learn-more button is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
