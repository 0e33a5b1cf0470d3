/*
 * Inflates fragment_balance_transfer_success and binds three descendant views found by id, while
 * the NestedScrollView root is exposed twice, privately as rootView for getRoot and publicly as
 * scrollView. bind stops at the first id it cannot resolve and throws with that id's resource
 * name; otherwise it returns a binding with every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

public final class BalanceTransferSuccessBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CampfireButtonPrimaryLarge doneButton;

  @NonNull
  public final CampfireModalHeader header;

  @NonNull
  public final NestedScrollView scrollView;

  private BalanceTransferSuccessBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout container, @NonNull CampfireButtonPrimaryLarge doneButton,
      @NonNull CampfireModalHeader header, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.container = container;
    this.doneButton = doneButton;
    this.header = header;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceTransferSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root, not parent;
    // attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_balance_transfer_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceTransferSuccessBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.balanceTransferDetailsFragmentContainer;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.balanceTransferSuccessDoneButton;
      CampfireButtonPrimaryLarge doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.balanceTransferSuccessHeader;
      CampfireModalHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No lookup is done here: findChildViewById searches only below the root, so the root itself
      // is cast and reused as scrollView, and a root of another type throws ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new BalanceTransferSuccessBinding((NestedScrollView) rootView, container, doneButton,
          header, scrollView);
    }
    // The lookup that failed was the last to set id, so a missing balanceTransferSuccessHeader is
    // reported by that name even though the first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
