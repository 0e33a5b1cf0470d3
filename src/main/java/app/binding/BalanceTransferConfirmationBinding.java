/*
 * Wraps the balance transfer confirmation layout so callers reach its three required views as
 * typed fields instead of looking them up by id. Callers get an instance either from inflate,
 * which builds the tree and hands it to bind, or from bind on a tree that already exists. bind
 * resolves every view before the private constructor runs, so a returned instance never holds a
 * null field. A tree lacking any of the three ids fails in bind with a NullPointerException naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BalanceTransferConfirmationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout balanceTransferDetailsFragmentContainer;

  @NonNull
  public final CampfireButtonPrimaryLarge completeBalanceTransferConfirmationButton;

  @NonNull
  public final CampfireModalHeader pageHeaderBalanceTransferConfirmation;

  private BalanceTransferConfirmationBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout balanceTransferDetailsFragmentContainer,
      @NonNull CampfireButtonPrimaryLarge completeBalanceTransferConfirmationButton,
      @NonNull CampfireModalHeader pageHeaderBalanceTransferConfirmation) {
    this.rootView = rootView;
    this.balanceTransferDetailsFragmentContainer = balanceTransferDetailsFragmentContainer;
    this.completeBalanceTransferConfirmationButton = completeBalanceTransferConfirmationButton;
    this.pageHeaderBalanceTransferConfirmation = pageHeaderBalanceTransferConfirmation;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceTransferConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so that inflate returns the layout root, which bind needs,
    // rather than parent. Passing parent still lets the inflater give the root layout params that
    // fit that parent. If attachToParent is true, the root is added next, and that call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_balance_transfer_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceTransferConfirmationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A failed lookup breaks out of this block and skips the return, so control reaches the throw
    // below only when a view is missing. Lookups run in field order: if the button and the header
    // were both absent, the message would name the button's id.
    missingId: {
      id = R.id.balanceTransferDetailsFragmentContainer;
      FrameLayout balanceTransferDetailsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferDetailsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.completeBalanceTransferConfirmationButton;
      CampfireButtonPrimaryLarge completeBalanceTransferConfirmationButton = ViewBindings.findChildViewById(rootView, id);
      if (completeBalanceTransferConfirmationButton == null) {
        break missingId;
      }

      id = R.id.pageHeaderBalanceTransferConfirmation;
      CampfireModalHeader pageHeaderBalanceTransferConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderBalanceTransferConfirmation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // NestedScrollView.
      return new BalanceTransferConfirmationBinding((NestedScrollView) rootView,
          balanceTransferDetailsFragmentContainer, completeBalanceTransferConfirmationButton,
          pageHeaderBalanceTransferConfirmation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
