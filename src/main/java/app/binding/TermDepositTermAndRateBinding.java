/*
 * Binds the term deposit term-and-rate layout so callers reach a container, a scroll view, a page
 * header and a tile as typed fields over a coordinator-layout root. inflate builds the tree and
 * passes it to bind, which resolves the four ids in order, breaks out at the first null and throws
 * a NullPointerException naming that id. Otherwise bind constructs the binding with every field
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TermDepositTermAndRateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout campfireTilesRateContainer;

  /**
   * A scroll view found below the root rather than the root itself; the root stays a
   * CoordinatorLayout.
   */
  @NonNull
  public final NestedScrollView fragmentConfirmFeaturedTermDepositRateAndTermScrollView;

  @NonNull
  public final CampfirePageHeader pageHeaderTermDepositTermAndRate;

  @NonNull
  public final CampfireTile tileRates;

  private TermDepositTermAndRateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout campfireTilesRateContainer,
      @NonNull NestedScrollView fragmentConfirmFeaturedTermDepositRateAndTermScrollView,
      @NonNull CampfirePageHeader pageHeaderTermDepositTermAndRate,
      @NonNull CampfireTile tileRates) {
    this.rootView = rootView;
    this.campfireTilesRateContainer = campfireTilesRateContainer;
    this.fragmentConfirmFeaturedTermDepositRateAndTermScrollView = fragmentConfirmFeaturedTermDepositRateAndTermScrollView;
    this.pageHeaderTermDepositTermAndRate = pageHeaderTermDepositTermAndRate;
    this.tileRates = tileRates;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermDepositTermAndRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_term_deposit_term_and_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermDepositTermAndRateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups run in the order container, scroll view, header, tile. With the scroll view and
      // the tile both absent, the break happens at the scroll view, so only its id is reported.
      id = R.id.campfireTilesRateContainer;
      LinearLayout campfireTilesRateContainer = ViewBindings.findChildViewById(rootView, id);
      if (campfireTilesRateContainer == null) {
        break missingId;
      }

      id = R.id.fragmentConfirmFeaturedTermDepositRateAndTermScrollView;
      NestedScrollView fragmentConfirmFeaturedTermDepositRateAndTermScrollView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmFeaturedTermDepositRateAndTermScrollView == null) {
        break missingId;
      }

      id = R.id.pageHeaderTermDepositTermAndRate;
      CampfirePageHeader pageHeaderTermDepositTermAndRate = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderTermDepositTermAndRate == null) {
        break missingId;
      }

      id = R.id.tileRates;
      CampfireTile tileRates = ViewBindings.findChildViewById(rootView, id);
      if (tileRates == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast throws ClassCastException if
      // rootView is not a CoordinatorLayout.
      return new TermDepositTermAndRateBinding((CoordinatorLayout) rootView,
          campfireTilesRateContainer, fragmentConfirmFeaturedTermDepositRateAndTermScrollView,
          pageHeaderTermDepositTermAndRate, tileRates);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
