/*
 * Holds typed references to the views of one form layout, so callers reach each view through a
 * field instead of repeated id lookups. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and hands it to bind. bind finds each required child by id and
 * builds the holder, or throws naming the first view it could not find. The root is a
 * NestedScrollView that also fills the scrollView field, and no field changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BalanceTransferFormBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; the same object as scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireOutlineTextField balanceTransferAmount;

  @NonNull
  public final CampfireOutlineTextField balanceTransferCardNumber;

  @NonNull
  public final CampfireModalPageHeader balanceTransferFormHeader;

  @NonNull
  public final CampfireButtonPrimaryLarge balanceTransferNextButton;

  /**
   * bind fills this by casting the root, not by an id lookup, so it is the root view itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so every instance comes from bind, which has already checked that each child view
   * exists.
   */
  private BalanceTransferFormBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireOutlineTextField balanceTransferAmount,
      @NonNull CampfireOutlineTextField balanceTransferCardNumber,
      @NonNull CampfireModalPageHeader balanceTransferFormHeader,
      @NonNull CampfireButtonPrimaryLarge balanceTransferNextButton,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.balanceTransferAmount = balanceTransferAmount;
    this.balanceTransferCardNumber = balanceTransferCardNumber;
    this.balanceTransferFormHeader = balanceTransferFormHeader;
    this.balanceTransferNextButton = balanceTransferNextButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceTransferFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout parameters, then added
    // by hand below; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_balance_transfer_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceTransferFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with id still set to the view that was not found. Lookups run in a fixed order, so a
    // layout missing both the amount and card number views reports only the amount id.
    missingId: {
      id = R.id.balanceTransferAmount;
      CampfireOutlineTextField balanceTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferAmount == null) {
        break missingId;
      }

      id = R.id.balanceTransferCardNumber;
      CampfireOutlineTextField balanceTransferCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferCardNumber == null) {
        break missingId;
      }

      id = R.id.balanceTransferFormHeader;
      CampfireModalPageHeader balanceTransferFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferFormHeader == null) {
        break missingId;
      }

      id = R.id.balanceTransferNextButton;
      CampfireButtonPrimaryLarge balanceTransferNextButton = ViewBindings.findChildViewById(rootView, id);
      if (balanceTransferNextButton == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root itself is taken by a
      // cast; a root of another type throws ClassCastException rather than the missing-view
      // exception.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      return new BalanceTransferFormBinding((NestedScrollView) rootView, balanceTransferAmount,
          balanceTransferCardNumber, balanceTransferFormHeader, balanceTransferNextButton,
          scrollView);
    }
    // Reached only through a break; getResourceName turns the id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
