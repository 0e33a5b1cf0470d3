/*
 * Binds the damaged-card order layout so callers get its two buttons, header, scroll root and tile
 * as typed fields. Both inflate overloads build the tree and pass it to bind; the one-argument
 * form inflates with no parent and does not attach. bind looks up four child views by id, stops at
 * the first one missing and throws a NullPointerException naming it. It builds the binding only
 * once every lookup has succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardReplacementDamagedOrderBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCardReplacementOrderChangeAddress;

  @NonNull
  public final MaterialButton btnCardReplacementOrderConfirmation;

  @NonNull
  public final CampfireModalHeader cardReplacementConfirmAddressPageHeader;

  /**
   * Holds the same object as the private root, so this field and getRoot are interchangeable.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTile confirmAddressListView;

  private CardReplacementDamagedOrderBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCardReplacementOrderChangeAddress,
      @NonNull MaterialButton btnCardReplacementOrderConfirmation,
      @NonNull CampfireModalHeader cardReplacementConfirmAddressPageHeader,
      @NonNull NestedScrollView scrollView, @NonNull CampfireTile confirmAddressListView) {
    this.rootView = rootView;
    this.btnCardReplacementOrderChangeAddress = btnCardReplacementOrderChangeAddress;
    this.btnCardReplacementOrderConfirmation = btnCardReplacementOrderConfirmation;
    this.cardReplacementConfirmAddressPageHeader = cardReplacementConfirmAddressPageHeader;
    this.scrollView = scrollView;
    this.confirmAddressListView = confirmAddressListView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardReplacementDamagedOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is not
    // attached anywhere. The caller must place getRoot in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReplacementDamagedOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_replacement_damaged_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReplacementDamagedOrderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btnCardReplacementOrderChangeAddress;
      // findChildViewById is generic, so a view with this id but of another class fails the
      // assignment with ClassCastException rather than returning null.
      MaterialButton btnCardReplacementOrderChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnCardReplacementOrderChangeAddress == null) {
        break missingId;
      }

      id = R.id.btnCardReplacementOrderConfirmation;
      MaterialButton btnCardReplacementOrderConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (btnCardReplacementOrderConfirmation == null) {
        break missingId;
      }

      id = R.id.cardReplacementConfirmAddressPageHeader;
      CampfireModalHeader cardReplacementConfirmAddressPageHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardReplacementConfirmAddressPageHeader == null) {
        break missingId;
      }

      // scrollView names the root itself, so the root is cast rather than looked up. id keeps the
      // header's value at this point, which is harmless because nothing can break before the next
      // assignment.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.confirmAddressListView;
      CampfireTile confirmAddressListView = ViewBindings.findChildViewById(rootView, id);
      if (confirmAddressListView == null) {
        break missingId;
      }

      return new CardReplacementDamagedOrderBinding((NestedScrollView) rootView,
          btnCardReplacementOrderChangeAddress, btnCardReplacementOrderConfirmation,
          cardReplacementConfirmAddressPageHeader, scrollView, confirmAddressListView);
    }
    // id holds the value set just before the failing lookup; for example, it is
    // confirmAddressListView when only the tile is absent. getResourceName turns that id into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
