/*
 * Gives typed access to four required views of a screen whose root is a CoordinatorLayout. inflate
 * creates the layout without attaching it, adds it to the parent only on request, then hands it to
 * bind. bind resolves each child by id in a fixed order and either builds the holder or throws,
 * naming the first id it could not find. Callers read the public final fields after a successful
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.NestedScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class EasyInstalmentOfferDetailsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final NestedScrollViewRootView planTermsScrollView;

  public final CampfireTileRow paymentScheduleTile;

  public final CampfireTileRow planDetailsTile;

  public final CampfireTileContentRow selectedTranTile;

  private EasyInstalmentOfferDetailsBinding(CoordinatorLayout rootView,
      NestedScrollViewRootView planTermsScrollView, CampfireTileRow paymentScheduleTile,
      CampfireTileRow planDetailsTile, CampfireTileContentRow selectedTranTile) {
    this.rootView = rootView;
    this.planTermsScrollView = planTermsScrollView;
    this.paymentScheduleTile = paymentScheduleTile;
    this.planDetailsTile = planDetailsTile;
    this.selectedTranTile = selectedTranTile;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed and attachToParent is false, so the null parent never reaches addView.
   */
  public static EasyInstalmentOfferDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EasyInstalmentOfferDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the parent shape the layout params
    // during inflation while attachment stays under attachToParent's control.
    View root = inflater.inflate(R.layout.activity_easy_instalment_always_on_offer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EasyInstalmentOfferDetailsBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // A break leaves this block with id still holding the id just tried, so the code below names
    // exactly that view; if planDetailsTile is absent, the message names it and selectedTranTile
    // is never searched.
    missingId: {
      id = R.id.easyInstalmentBalancePlanTermsScroll;
      NestedScrollViewRootView planTermsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (planTermsScrollView == null) {
        break missingId;
      }

      id = R.id.paymentScheduleTile;
      CampfireTileRow paymentScheduleTile = ViewBindings.findChildViewById(rootView, id);
      if (paymentScheduleTile == null) {
        break missingId;
      }

      id = R.id.planDetailsTile;
      CampfireTileRow planDetailsTile = ViewBindings.findChildViewById(rootView, id);
      if (planDetailsTile == null) {
        break missingId;
      }

      id = R.id.selectedTranTile;
      CampfireTileContentRow selectedTranTile = ViewBindings.findChildViewById(rootView, id);
      if (selectedTranTile == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of the wrong type surfaces
      // as ClassCastException rather than a missing-id error.
      return new EasyInstalmentOfferDetailsBinding((CoordinatorLayout) rootView,
          planTermsScrollView, paymentScheduleTile, planDetailsTile, selectedTranTile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
