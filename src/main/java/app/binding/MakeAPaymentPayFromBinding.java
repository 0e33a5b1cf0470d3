/*
 * Binds the fragment_make_a_payment_pay_from layout, a NestedScrollView root holding a
 * CampfireModalHeader, a CampfireTile with its header row, and two RecyclerViews. inflate builds
 * the view detached, attaches it on request, and passes it to bind. bind casts the root before any
 * lookup, then checks five children in order and builds the binding only when all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MakeAPaymentPayFromBinding implements ViewBinding {
  /**
   * Held privately for getRoot; scrollView is the same object exposed publicly.
   */
  private final NestedScrollView rootScrollView;

  public final NestedScrollView scrollView;

  public final CampfireModalHeader payFromHeader;

  public final CampfireTile linkedAccountsTile;

  public final CampfireTileHeaderRow linkedAccountsTileHeader;

  public final RecyclerView accountList;

  public final RecyclerView linkedAccountsList;

  private MakeAPaymentPayFromBinding(NestedScrollView rootScrollView,
      NestedScrollView scrollView, CampfireModalHeader payFromHeader,
      CampfireTile linkedAccountsTile,
      CampfireTileHeaderRow linkedAccountsTileHeader, RecyclerView accountList,
      RecyclerView linkedAccountsList) {
    this.rootScrollView = rootScrollView;
    this.scrollView = scrollView;
    this.payFromHeader = payFromHeader;
    this.linkedAccountsTile = linkedAccountsTile;
    this.linkedAccountsTileHeader = linkedAccountsTileHeader;
    this.accountList = accountList;
    this.linkedAccountsList = linkedAccountsList;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootScrollView;
  }

  public static MakeAPaymentPayFromBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_make_a_payment_pay_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MakeAPaymentPayFromBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    NestedScrollView scrollView = (NestedScrollView) rootView;
    int id;
    missingId: {
      id = R.id.payFromHeader;
      CampfireModalHeader payFromHeader =
          (CampfireModalHeader) ViewBindings.findChildViewById(rootView, id);
      if (payFromHeader == null) {
        break missingId;
      }

      id = R.id.payFromLinkedAccountsTile;
      CampfireTile linkedAccountsTile = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsTile == null) {
        break missingId;
      }

      id = R.id.payFromLinkedAccountsTileHeader;
      CampfireTileHeaderRow linkedAccountsTileHeader =
          (CampfireTileHeaderRow) ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsTileHeader == null) {
        break missingId;
      }

      id = R.id.selectPayFromAccountList;
      // Both RecyclerViews are required: if either id is absent, bind throws and no binding is
      // returned, even though every earlier view was found.
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.selectPayFromLinkedAccountsList;
      RecyclerView linkedAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsList == null) {
        break missingId;
      }

      // rootView is cast a second time here; it and scrollView end up as the same instance.
      return new MakeAPaymentPayFromBinding((NestedScrollView) rootView, scrollView, payFromHeader,
          linkedAccountsTile, linkedAccountsTileHeader, accountList, linkedAccountsList);
    }
    // With payFromHeader missing, id is R.id.payFromHeader, the first id set, so the message names
    // that view before any later ones are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
