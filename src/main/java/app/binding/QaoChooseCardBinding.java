/*
 * Binds the card-choice layout, whose root is a CoordinatorLayout holding a NestedScrollView, an
 * alert, a page header, a tile and two tile rows. inflate builds the tree and delegates to bind.
 * bind finds each of the six views by ID below the root, in parameter order, and throws
 * NullPointerException at the first one missing. The binding only hands out references; showing,
 * hiding or filling these views is left to its caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QaoChooseCardBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  /**
   * The scroll view is a child, not the root, so it is reached through this field. The other views
   * are found anywhere below the root, whether or not they sit inside it.
   */
  public final NestedScrollView qacProductNestedScrollView;

  public final CampfireAlert qaoChooseCardAlert;

  public final CampfireModalPageHeader qaoChooseCardHeading;

  public final CampfireTile qaoChooseCardList;

  /**
   * Both tile rows share a type, so only their IDs tell them apart. Mixing up the two IDs in the
   * layout would still bind without error, but the two fields would be swapped.
   */
  public final CampfireTileRow qaoChooseCardNoCard;

  public final CampfireTileRow qaoChooseCardRequestCard;

  private QaoChooseCardBinding(CoordinatorLayout rootView,
      NestedScrollView qacProductNestedScrollView, CampfireAlert qaoChooseCardAlert,
      CampfireModalPageHeader qaoChooseCardHeading, CampfireTile qaoChooseCardList,
      CampfireTileRow qaoChooseCardNoCard, CampfireTileRow qaoChooseCardRequestCard) {
    this.rootView = rootView;
    this.qacProductNestedScrollView = qacProductNestedScrollView;
    this.qaoChooseCardAlert = qaoChooseCardAlert;
    this.qaoChooseCardHeading = qaoChooseCardHeading;
    this.qaoChooseCardList = qaoChooseCardList;
    this.qaoChooseCardNoCard = qaoChooseCardNoCard;
    this.qaoChooseCardRequestCard = qaoChooseCardRequestCard;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and attaches with addView only when asked, so bind always
   * receives the inflated root rather than parent.
   */
  public static QaoChooseCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qao_choose_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in this order: scroll view, alert, heading, list, no-card row, request-card row.
   * For example, a layout missing only qaoChooseCardRequestCard passes five lookups and then
   * throws naming that ID.
   */
  public static QaoChooseCardBinding bind(View rootView) {
    NestedScrollView qacProductNestedScrollView = ViewBindings.findChildViewById(rootView, R.id.qacProductNestedScrollView);
    if (qacProductNestedScrollView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qacProductNestedScrollView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireAlert qaoChooseCardAlert = ViewBindings.findChildViewById(rootView, R.id.qaoChooseCardAlert);
    if (qaoChooseCardAlert == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qaoChooseCardAlert);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireModalPageHeader qaoChooseCardHeading = ViewBindings.findChildViewById(rootView, R.id.qaoChooseCardHeading);
    if (qaoChooseCardHeading == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qaoChooseCardHeading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTile qaoChooseCardList = ViewBindings.findChildViewById(rootView, R.id.qaoChooseCardList);
    if (qaoChooseCardList == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qaoChooseCardList);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileRow qaoChooseCardNoCard = ViewBindings.findChildViewById(rootView, R.id.qaoChooseCardNoCard);
    if (qaoChooseCardNoCard == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qaoChooseCardNoCard);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    CampfireTileRow qaoChooseCardRequestCard = ViewBindings.findChildViewById(rootView, R.id.qaoChooseCardRequestCard);
    if (qaoChooseCardRequestCard == null) {
      String missingId = rootView.getResources().getResourceName(R.id.qaoChooseCardRequestCard);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The CoordinatorLayout cast is the last check, made after all six lookups succeeded.
    return new QaoChooseCardBinding((CoordinatorLayout) rootView, qacProductNestedScrollView,
        qaoChooseCardAlert, qaoChooseCardHeading, qaoChooseCardList, qaoChooseCardNoCard,
        qaoChooseCardRequestCard);
  }
}
